package us.beldebex.model.internal.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaClusteringWorkerJob extends BasicWorkerJob {

	@JsonIgnore private String _cluster_set_id;
	@JsonIgnore private String _cluster_method;
	/**
	 * Media ids are held as strings here, not as the Long ids used by MediaFile and MediaMetadata.
	 */
	@JsonIgnore private Collection<String> _media_ids;
	@JsonIgnore private MediaClusteringOutput _output;

	/**
	 * @return the media_ids
	 */
	@JsonProperty("media_ids")
	public Collection<String> getMedia_ids() {
		return _media_ids;
	}

	/**
	 * @param media_ids the media_ids to set
	 */
	@JsonProperty("media_ids")
	public void setMedia_ids(Collection<String> media_ids) {
		// Stores the caller's collection itself, so later changes to it show through getMedia_ids,
		// and null stays null.
		_media_ids = media_ids;
	}

	/**
	 * @return the cluster_set_id
	 */
	@JsonProperty("cluster_set_id")
	public String getCluster_set_id() {
		return _cluster_set_id;
	}

	/**
	 * @param cluster_set_id the cluster_set_id to set
	 */
	@JsonProperty("cluster_set_id")
	public void setCluster_set_id(String cluster_set_id) {
		_cluster_set_id = cluster_set_id;
	}

	/**
	 * @return the cluster_method
	 */
	@JsonProperty("cluster_method")
	public String getCluster_method() {
		return _cluster_method;
	}

	/**
	 * @param cluster_method the cluster_method to set
	 */
	@JsonProperty("cluster_method")
	public void setCluster_method(String cluster_method) {
		_cluster_method = cluster_method;
	}

	/**
	 * @return the output
	 */
	@JsonProperty("output")
	public MediaClusteringOutput getOutput() {
		return _output;
	}

	/**
	 * @param output the output to set
	 */
	@JsonProperty("output")
	public void setOutput(MediaClusteringOutput output) {
		_output = output;
	}
}
