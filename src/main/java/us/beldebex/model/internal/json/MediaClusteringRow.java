/*
 * Holds one clustering record, with a single value for each of the seven properties that
 * MediaClusteringOutput keeps as arrays, using camelCase JSON keys. All values are boxed, so any
 * key missing from the JSON leaves its field null rather than zero.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaClusteringRow implements Serializable
{
	@JsonIgnore
	private Integer	_childNum;
	@JsonIgnore
	private Integer	_clusterId;
	/**
	 * A Long here, while MediaClusteringOutput carries set ids as Strings, so copying a value
	 * between the two needs a String-to-Long conversion.
	 */
	@JsonIgnore
	private Long	_clusterSetId;
	/**
	 * Boxed Double, so a row with no distance holds null rather than 0.0.
	 */
	@JsonIgnore
	private Double	_distanceBetweenChildren;
	/**
	 * Also a Long, whereas media ids appear as Strings in the output arrays and in Media.
	 */
	@JsonIgnore
	private Long	_mediaId;
	@JsonIgnore
	private Integer	_parentClusterId;
	@JsonIgnore
	private Integer	_totalMedia;

	/* Getters and Setters */

	@JsonProperty("clusterSetId")
	public Long getClusterSetId()
	{
		return _clusterSetId;
	}

	@JsonProperty("clusterSetId")
	public void setClusterSetId( Long clusterSetId )
	{
		_clusterSetId = clusterSetId;
	}

	@JsonProperty("childNum")
	public Integer getChildNum()
	{
		return _childNum;
	}

	@JsonProperty("childNum")
	public void setChildNum( Integer childNum )
	{
		_childNum = childNum;
	}

	@JsonProperty("clusterId")
	public Integer getClusterId()
	{
		return _clusterId;
	}

	@JsonProperty("clusterId")
	public void setClusterId( Integer clusterId )
	{
		_clusterId = clusterId;
	}

	@JsonProperty("mediaId")
	public Long getMediaId()
	{
		return _mediaId;
	}

	@JsonProperty("mediaId")
	public void setMediaId( Long mediaId )
	{
		_mediaId = mediaId;
	}

	@JsonProperty("parentClusterId")
	public Integer getParentClusterId()
	{
		return _parentClusterId;
	}

	@JsonProperty("parentClusterId")
	public void setParentClusterId( Integer parentClusterId )
	{
		_parentClusterId = parentClusterId;
	}

	@JsonProperty("totalMedia")
	public Integer getTotalMedia()
	{
		return _totalMedia;
	}

	@JsonProperty("totalMedia")
	public void setTotalMedia( Integer totalMedia )
	{
		_totalMedia = totalMedia;
	}

	@JsonProperty("distanceBetweenChildren")
	public Double getDistanceBetweenChildren()
	{
		return _distanceBetweenChildren;
	}

	@JsonProperty("distanceBetweenChildren")
	public void setDistanceBetweenChildren( Double distanceBetweenChildren )
	{
		_distanceBetweenChildren = distanceBetweenChildren;
	}
}
