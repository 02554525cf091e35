/*
 * Describes one marker on a media item for JSON exchange: a type and type name, a start and end
 * offset, who marked it, a thumbnail link, a tag id and value, a confidence level and facial
 * coordinates. Each property is a single field, read and written by an annotated getter and setter
 * pair, with no checks or derived values.
 */
package us.beldebex.representation.model.media.json;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaMarkerResp implements Serializable {

	public MediaMarkerResp() {
	}

	@JsonProperty("type")
	public String getType() {
		return _type;
	}

	@JsonProperty("type")
	public void setType(final String type) {
		_type = type;
	}

	/**
	 * @return the startOffset
	 */
	@JsonProperty("startOffset")
	public Integer getStartOffset() {
		return _startOffset;
	}

	/**
	 * @param startTimeOffset
	 *            the startOffset to set
	 */
	@JsonProperty("startOffset")
	public void setStartOffset(final Integer startTimeOffset) {
		// Stored as given, with no requirement that it come at or before endOffset, and either
		// offset may be null.
		_startOffset = startTimeOffset;
	}

	/**
	 * @return the endOffset
	 */
	@JsonProperty("endOffset")
	public Integer getEndOffset() {
		return _endOffset;
	}

	/**
	 * @param endTimeOffset
	 *            the endOffset to set
	 */
	@JsonProperty("endOffset")
	public void setEndOffset(final Integer endTimeOffset) {
		_endOffset = endTimeOffset;
	}

	/**
	 * @return the markedByUid
	 */
	@JsonProperty("markedByUid")
	public Integer getMarkedByUid() {
		return _markedByUid;
	}

	/**
	 * @param markedByUid
	 *            the markedByUid to set
	 */
	@JsonProperty("markedByUid")
	public void setMarkedByUid(final Integer markedByUid) {
		_markedByUid = markedByUid;
	}

	/**
	 * @return the sceneChangeThumbnailURL
	 */
	@JsonProperty("sceneChangeThumbnailURL")
	public String getSceneChangeThumbnailURL() {
		// The JSON key keeps the upper-case URL suffix, so clients must send
		// sceneChangeThumbnailURL in exactly that case.
		return _sceneChangeThumbnailURL;
	}

	/**
	 * @param sceneChangeThumbnailURL
	 *            the sceneChangeThumbnailURL to set
	 */
	@JsonProperty("sceneChangeThumbnailURL")
	public void setSceneChangeThumbnailURL(
		final String sceneChangeThumbnailURL) {
		_sceneChangeThumbnailURL = sceneChangeThumbnailURL;
	}

	/**
	 * @return the tagId
	 */
	@JsonProperty("tagId")
	public Long getTagId() {
		return _tagId;
	}

	/**
	 * @param tagId
	 *            the tagId to set
	 */
	@JsonProperty("tagId")
	public void setTagId(final Long tagId) {
		_tagId = tagId;
	}

	@JsonProperty("confidenceLevel")
	public BigDecimal getConfidenceLevel() {
		// BigDecimal keeps the exact decimal digits received, so 0.95 stays 0.95 rather than
		// becoming the nearest binary double.
		return _confidenceLevel;
	}

	@JsonProperty("confidenceLevel")
	public void setConfidenceLevel(final BigDecimal confidenceLevel) {
		_confidenceLevel = confidenceLevel;
	}

	@JsonProperty("orgFacialCoordinates")
	public String getOrgFacialCoordinates() {
		return _orgFacialCoordinates;
	}

	@JsonProperty("orgFacialCoordinates")
	public void setOrgFacialCoordinates(
		final String orgFacialCoordinates) {
		// Kept as plain text and written as a JSON string, not parsed into numbers.
		_orgFacialCoordinates = orgFacialCoordinates;
	}

	@JsonProperty("markerTypeName")
	public String getMarkerTypeName() {
		return _markerTypeName;
	}

	@JsonProperty("markerTypeName")
	public void setMarkerTypeName(final String markerTypeName) {
		_markerTypeName = markerTypeName;
	}

	/**
	 * @return the _tagValue
	 */
	@JsonProperty("tagValue")
	public String getTagValue() {
		return _tagValue;
	}

	/**
	 * @param tagValue
	 *            the _tagValue to set
	 */
	@JsonProperty("tagValue")
	public void setTagValue(final String tagValue) {
		// tagValue is independent of tagId, and the two are not checked against each other.
		_tagValue = tagValue;
	}

	/**
	 * Jackson ignores all the fields directly, so the accessor annotations alone define the JSON
	 * names, and unset wrapper fields stay null.
	 */
	@JsonIgnore
	private String _markerTypeName;
	@JsonIgnore
	private String _orgFacialCoordinates;
	@JsonIgnore
	private String _type;
	@JsonIgnore
	private Integer _startOffset;
	@JsonIgnore
	private Integer _endOffset;
	@JsonIgnore
	private Integer _markedByUid;
	@JsonIgnore
	private String _sceneChangeThumbnailURL;
	@JsonIgnore
	private Long _tagId;
	@JsonIgnore
	private String _tagValue;
	@JsonIgnore
	private BigDecimal _confidenceLevel;
}// class
