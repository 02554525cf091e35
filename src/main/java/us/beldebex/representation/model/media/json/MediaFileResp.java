/*
 * Describes one stored file of a media item as a JSON object. It adds to the MediaMimeTypeResp
 * properties the download links, quality profile, size, pixel dimensions, orientation, origin,
 * metadata and client file name. Each accessor pair reads or writes one private field, and each
 * JSON key is the literal in its annotation. All values use wrapper types, so absent ones stay
 * null instead of defaulting to zero.
 */
package us.beldebex.representation.model.media.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaFileResp extends MediaMimeTypeResp {

	public MediaFileResp() {
	}
	
	@JsonProperty("downloadUrl")
	public String getDownloadUrl() {
		return _downloadUrl;
	}

	@JsonProperty("downloadUrl")
	public void setDownloadUrl(final String downloadUrl) {
		_downloadUrl = downloadUrl;
	}

	/**
	 * @return the attachmentDownloadUrl
	 */
	@JsonProperty("attachmentDownloadUrl")
	public String getAttachmentDownloadUrl() {
		return _attachmentDownloadUrl;
	}

	/**
	 * @param attachmentDownloadUrl
	 *            the attachmentDownloadUrl to set
	 */
	@JsonProperty("attachmentDownloadUrl")
	public void setAttachmentDownloadUrl(final String attachmentDownloadUrl) {
		_attachmentDownloadUrl = attachmentDownloadUrl;
	}

	/**
	 * @return the qualityProfileId
	 */
	@JsonProperty("qualityProfileId")
	public Short getQualityProfileId() {
		return _qualityProfileId;
	}

	/**
	 * @param qualityProfileId
	 *            the qualityProfileId to set
	 */
	@JsonProperty("qualityProfileId")
	public void setQualityProfileId(final Short qualityProfileId) {
		this._qualityProfileId = qualityProfileId;
	}

	/**
	 * @return the sizeInBytes
	 */
	@JsonProperty("sizeInBytes")
	public Long getSizeInBytes() {
		// A Long holds sizes past the int limit of 2147483647 bytes, for example a 3 GiB file of
		// 3221225472 bytes.
		return _sizeInBytes;
	}

	/**
	 * @param sizeInBytes
	 *            the sizeInBytes to set
	 */
	@JsonProperty("sizeInBytes")
	public void setSizeInBytes(final Long sizeInBytes) {
		_sizeInBytes = sizeInBytes;
	}

	/**
	 * @return the width
	 */
	@JsonProperty("width")
	public Short getWidth() {
		// Width and height are Short, so each holds at most 32767, and a dimension such as 40000
		// pixels cannot be stored here.
		return _width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	@JsonProperty("width")
	public void setWidth(final Short width) {
		_width = width;
	}

	/**
	 * @return the height
	 */
	@JsonProperty("height")
	public Short getHeight() {
		return _height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	@JsonProperty("height")
	public void setHeight(final Short height) {
		_height = height;
	}

	/**
	 * @return the orientation
	 */
	@JsonProperty("orientation")
	public String getOrientation() {
		return _orientation;
	}

	/**
	 * @param orientation
	 *            the orientation to set
	 */
	@JsonProperty("orientation")
	public void setOrientation(final String orientation) {
		_orientation = orientation;
	}

	/**
	 * @return the fileOrigin
	 */
	@JsonProperty("fileOrigin")
	public String getFileOrigin() {
		return _fileOrigin;
	}

	/**
	 * @param fileOrigin
	 *            the fileOrigin to set
	 */
	@JsonProperty("fileOrigin")
	public void setFileOrigin(final String fileOrigin) {
		_fileOrigin = fileOrigin;
	}

	/**
	 * @return the fileMetadataJson
	 */
	@JsonProperty("fileMetadataJson")
	public String getFileMetadataJson() {
		// The metadata is kept as raw text, so Jackson writes it as a quoted JSON string and not a
		// nested object: {"a":1} is sent as "{\"a\":1}".
		return _fileMetadataJson;
	}

	/**
	 * @param test
	 *            the fileMetadataJson to set
	 */
	@JsonProperty("fileMetadataJson")
	public void setFileMetadataJson(final String test) {
		this._fileMetadataJson = test;
	}

	@JsonProperty("fileOriginName")
	public String getFileOriginName() {
		return _fileOriginName;
	}

	@JsonProperty("fileOriginName")
	public void setFileOriginName(final String fileOriginName) {
		// fileOrigin and fileOriginName are set separately, and nothing here keeps the name
		// matching the origin value.
		_fileOriginName = fileOriginName;
	}

	@JsonProperty("qualityProfileName")
	public String getQualityProfileName() {
		return _qualityProfileName;
	}

	@JsonProperty("qualityProfileName")
	public void setQualityProfileName(final String qualityProfileName) {
		// Like the origin pair, qualityProfileName is independent of qualityProfileId and may be
		// null while the id is set.
		this._qualityProfileName = qualityProfileName;
	}

	@JsonProperty("orgFacialCoordinates")
	public String getOrgFacialCoordinates() {
		return _orgFacialCoordinates;
	}

	@JsonProperty("orgFacialCoordinates")
	public void setOrgFacialCoordinates(
		final String orgFacialCoordinates) {
		// Stored as plain text and written as a JSON string, so any coordinate format is left to
		// whoever produces and reads it.
		_orgFacialCoordinates = orgFacialCoordinates;
	}

	@JsonProperty("clientFileName")
	public String getClientFileName() {
		return _clientFileName;
	}

	@JsonProperty("clientFileName")
	public void setClientFileName(final String clientFileName) {
		_clientFileName = clientFileName;
	}

	/**
	 * The fields are declared ignored so that Jackson takes the JSON names only from the annotated
	 * accessors.
	 */
	@JsonIgnore
	private String _orgFacialCoordinates;
	@JsonIgnore
	private String _qualityProfileName;
	@JsonIgnore
	private String _fileOriginName;
	@JsonIgnore
	private String _fileMetadataJson;
	@JsonIgnore
	private String _downloadUrl;
	@JsonIgnore
	private String _attachmentDownloadUrl;
	@JsonIgnore
	private Short _qualityProfileId;
	@JsonIgnore
	private Long _sizeInBytes;
	@JsonIgnore
	private Short _width;
	@JsonIgnore
	private Short _height;
	@JsonIgnore
	private String _orientation;
	@JsonIgnore
	private String _fileOrigin;
	@JsonIgnore
	private String _clientFileName;

}// class
