/*
 * Holds clustering results as seven separate arrays, each mapped to a snake_case JSON key through
 * its accessor pair. The arrays are stored and returned by reference, and this class does not
 * check that they have equal lengths or relate to one another. MediaClusteringRow has a matching
 * camelCase property for each array, but here the set ids and media ids are String arrays where
 * that class uses Long values.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaClusteringOutput implements Serializable
{
	@JsonIgnore
	private Integer[]	_childnums;

	@JsonIgnore
	private Integer[]	_cluster_ids;

	@JsonIgnore
	private String[]	_cluster_set_ids;

	/**
	 * Elements are boxed Doubles, so individual entries may be null when the JSON array holds
	 * null.
	 */
	@JsonIgnore
	private Double[]	_distances_between_children;

	@JsonIgnore
	private String[]	_media_ids;

	@JsonIgnore
	private Integer[]	_parent_cluster_ids;

	@JsonIgnore
	private Integer[]	_totals_media;

	/**
	 * No-argument constructor that Jackson uses to instantiate the class before calling the array
	 * setters.
	 */
	public MediaClusteringOutput()
	{

	}

	@JsonProperty("cluster_set_ids")
	public String[] getCluster_set_ids()
	{
		return _cluster_set_ids;
	}

	@JsonProperty("cluster_set_ids")
	public void setCluster_set_ids( String[] cluster_set_ids )
	{
		_cluster_set_ids = cluster_set_ids;
	}

	@JsonProperty("cluster_ids")
	public Integer[] getCluster_ids()
	{
		return _cluster_ids;
	}

	@JsonProperty("cluster_ids")
	public void setCluster_ids( Integer[] cluster_ids )
	{
		_cluster_ids = cluster_ids;
	}

	@JsonProperty("media_ids")
	public String[] getMedia_ids()
	{
		return _media_ids;
	}

	@JsonProperty("media_ids")
	public void setMedia_ids( String[] media_ids )
	{
		_media_ids = media_ids;
	}

	@JsonProperty("parent_cluster_ids")
	public Integer[] getParent_cluster_ids()
	{
		return _parent_cluster_ids;
	}

	@JsonProperty("parent_cluster_ids")
	public void setParent_cluster_ids( Integer[] parent_cluster_ids )
	{
		_parent_cluster_ids = parent_cluster_ids;
	}

	@JsonProperty("childnums")
	public Integer[] getChildnums()
	{
		return _childnums;
	}

	@JsonProperty("childnums")
	public void setChildnums( Integer[] childnums )
	{
		_childnums = childnums;
	}

	@JsonProperty("totals_media")
	public Integer[] getTotals_media()
	{
		return _totals_media;
	}

	@JsonProperty("totals_media")
	public void setTotals_media( Integer[] totals_media )
	{
		_totals_media = totals_media;
	}

	@JsonProperty("distances_between_children")
	public Double[] getDistances_between_children()
	{
		return _distances_between_children;
	}

	@JsonProperty("distances_between_children")
	public void setDistances_between_children( Double[] distances_between_children )
	{
		_distances_between_children = distances_between_children;
	}

}
