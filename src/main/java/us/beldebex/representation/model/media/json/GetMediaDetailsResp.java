package us.beldebex.representation.model.media.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Detail record for one media item. Every property except mediaId is a String, so numeric or
 * structured values travel as text.
 */
public class GetMediaDetailsResp implements Serializable {

	/**
	 * @return the objectJson
	 */
	@JsonProperty("objectJson")
	public String getObjectJson() {
		// Held as text, so Jackson writes it as a quoted JSON string and not as a nested object. A
		// reader has to parse it a second time.
		return _objectJson;
	}

	/**
	 * @param objectJson
	 *            the objectJson to set
	 */
	@JsonProperty("objectJson")
	public void setObjectJson(final String objectJson) {
		_objectJson = objectJson;
	}

	/**
	 * @return the _mediaId
	 */
	@JsonProperty("mediaId")
	public Long getMediaId() {

		// Long wrapper, so an unset id stays null and is written as JSON null rather than 0.
		return _mediaId;
	}

	/**
	 * @param mediaId
	 *            the _mediaId to set
	 */
	@JsonProperty("mediaId")
	public void setMediaId(final Long mediaId) {

		_mediaId = mediaId;
	}

	/**
	 * @return the _hashVector
	 */
	@JsonProperty("hashVector")
	public String getHashVector() {
		return _hashVector;
	}

	/**
	 * @param hashVector
	 *            the _hashVector to set
	 */
	@JsonProperty("hashVector")
	public void setHashVector(final String hashVector) {
		_hashVector = hashVector;
	}

	/**
	 * @return the _colorDetails
	 */
	@JsonProperty("colorDetails")
	public String getColorDetails() {
		return _colorDetails;
	}

	/**
	 * @param colorDetails
	 *            the _colorDetails to set
	 */
	@JsonProperty("colorDetails")
	public void setColorDetails(final String colorDetails) {
		_colorDetails = colorDetails;
	}

	/**
	 * @return the _edgeDetails
	 */
	@JsonProperty("edgeDetails")
	public String getEdgeDetails() {
		return _edgeDetails;
	}

	/**
	 * @param edgeDetails
	 *            the _edgeDetails to set
	 */
	@JsonProperty("edgeDetails")
	public void setEdgeDetails(final String edgeDetails) {
		_edgeDetails = edgeDetails;
	}

	/**
	 * @return the _montageScore
	 */
	@JsonProperty("montageScore")
	public String getMontageScore() {
		// The score is text, so it is quoted in JSON and no numeric range is checked here.
		return _montageScore;
	}

	/**
	 * @param montageScore
	 *            the _montageScore to set
	 */
	@JsonProperty("montageScore")
	public void setMontageScore(final String montageScore) {
		_montageScore = montageScore;
	}

	@JsonIgnore
	private String _objectJson;
	@JsonIgnore
	private Long _mediaId;
	@JsonIgnore
	private String _hashVector;
	@JsonIgnore
	private String _colorDetails;
	@JsonIgnore
	private String _edgeDetails;
	@JsonIgnore
	private String _montageScore;
}// class
