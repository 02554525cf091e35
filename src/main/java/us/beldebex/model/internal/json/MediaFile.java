package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaFile implements Serializable {

	@JsonIgnore private Long _mediaId;
	@JsonIgnore private Long _mediaFileId;
	/**
	 * The profile and mime type ids are Short, so every value must lie within -32768..32767.
	 */
	@JsonIgnore private Short _qualityProfileId;
	@JsonIgnore private Short _mimeTypeId;
	@JsonIgnore private Short _clientQualityProfileId;
	@JsonIgnore private Short _detectedQualityProfileId;
	/**
	 * mimeType, mimeTypeId and mimeTypeDescription are set independently, as are each quality
	 * profile id and its name. Nothing in this class keeps a pair consistent.
	 */
	@JsonIgnore private String _mimeType;
	@JsonIgnore private String _mediaType;
	@JsonIgnore private String _fileType;
	@JsonIgnore private Short _highestQualityProfileId;
	@JsonIgnore private String _fileOrigin;
	@JsonIgnore private String _downloadUrl;
	@JsonIgnore private String _attachmentDownloadUrl;
	/**
	 * hasBeml and isReady are primitive booleans, so they can never be null. A fresh object or a
	 * missing key reads as false. MediaMetadata holds the same two flags as Boolean, where an
	 * absent value stays null.
	 */
	@JsonIgnore private boolean _hasBeml;
	@JsonIgnore private boolean _isReady;
	/**
	 * This is a plain String, so the metadata travels as one escaped string value, not as a nested
	 * JSON object.
	 */
	@JsonIgnore private String _fileMetadataJson;
	@JsonIgnore private String _filepath;
	/**
	 * A Long is needed because an int tops out at 2147483647. A file of 3000000000 bytes would not
	 * fit in an int.
	 */
	@JsonIgnore private Long _sizeInBytes;
	/**
	 * width, height and duration are Short, so any value above 32767 does not fit. A width of
	 * 40000 is one example.
	 */
	@JsonIgnore private Short _width;
	@JsonIgnore private Short _height;
	@JsonIgnore private Short _duration;
	@JsonIgnore private String _fileOriginName;
	@JsonIgnore private String _mimeTypeDescription;
	@JsonIgnore private String _clientQualityProfileName;
	@JsonIgnore private String _detectedQualityProfileName;
	@JsonIgnore private String _clientFileName;

	/**
	 * @return the mediaId
	 */
	@JsonProperty("mediaId")
	public Long getMediaId() {
		return _mediaId;
	}

	/**
	 * @param mediaId the mediaId to set
	 */
	@JsonProperty("mediaId")
	public void setMediaId(Long mediaId) {
		_mediaId = mediaId;
	}

	/**
	 * @return the mediaFileId
	 */
	@JsonProperty("mediaFileId")
	public Long getMediaFileId() {
		return _mediaFileId;
	}

	/**
	 * @param mediaFileId the mediaFileId to set
	 */
	@JsonProperty("mediaFileId")
	public void setMediaFileId(Long mediaFileId) {
		_mediaFileId = mediaFileId;
	}

	/**
	 * @return the qualityProfileId
	 */
	@JsonProperty("qualityProfileId")
	public Short getQualityProfileId() {
		return _qualityProfileId;
	}

	/**
	 * @param qualityProfileId the qualityProfileId to set
	 */
	@JsonProperty("qualityProfileId")
	public void setQualityProfileId(Short qualityProfileId) {
		_qualityProfileId = qualityProfileId;
	}

	/**
	 * @return the mimeTypeId
	 */
	@JsonProperty("mimeTypeId")
	public Short getMimeTypeId() {
		return _mimeTypeId;
	}

	/**
	 * @param mimeTypeId the mimeTypeId to set
	 */
	@JsonProperty("mimeTypeId")
	public void setMimeTypeId(Short mimeTypeId) {
		_mimeTypeId = mimeTypeId;
	}

	/**
	 * @return the clientQualityProfileId
	 */
	@JsonProperty("clientQualityProfileId")
	public Short getClientQualityProfileId() {
		return _clientQualityProfileId;
	}

	/**
	 * @param clientQualityProfileId the clientQualityProfileId to set
	 */
	@JsonProperty("clientQualityProfileId")
	public void setClientQualityProfileId(Short clientQualityProfileId) {
		_clientQualityProfileId = clientQualityProfileId;
	}

	/**
	 * @return the detectedQualityProfileId
	 */
	@JsonProperty("detectedQualityProfileId")
	public Short getDetectedQualityProfileId() {
		return _detectedQualityProfileId;
	}

	/**
	 * @param detectedQualityProfileId the detectedQualityProfileId to set
	 */
	@JsonProperty("detectedQualityProfileId")
	public void setDetectedQualityProfileId(Short detectedQualityProfileId) {
		_detectedQualityProfileId = detectedQualityProfileId;
	}

	/**
	 * @return the mimeType
	 */
	@JsonProperty("mimeType")
	public String getMimeType() {
		return _mimeType;
	}

	/**
	 * @param mimeType the mimeType to set
	 */
	@JsonProperty("mimeType")
	public void setMimeType(String mimeType) {
		_mimeType = mimeType;
	}

	/**
	 * @return the mediaType
	 */
	@JsonProperty("mediaType")
	public String getMediaType() {
		return _mediaType;
	}

	/**
	 * @param mediaType the mediaType to set
	 */
	@JsonProperty("mediaType")
	public void setMediaType(String mediaType) {
		_mediaType = mediaType;
	}

	/**
	 * @return the fileType
	 */
	@JsonProperty("fileType")
	public String getFileType() {
		return _fileType;
	}

	/**
	 * @param fileType the fileType to set
	 */
	@JsonProperty("fileType")
	public void setFileType(String fileType) {
		_fileType = fileType;
	}

	/**
	 * @return the highestQualityProfileId
	 */
	@JsonProperty("highestQualityProfileId")
	public Short getHighestQualityProfileId() {
		return _highestQualityProfileId;
	}

	/**
	 * @param highestQualityProfileId the highestQualityProfileId to set
	 */
	@JsonProperty("highestQualityProfileId")
	public void setHighestQualityProfileId(Short highestQualityProfileId) {
		_highestQualityProfileId = highestQualityProfileId;
	}

	/**
	 * @return the fileOrigin
	 */
	@JsonProperty("fileOrigin")
	public String getFileOrigin() {
		return _fileOrigin;
	}

	/**
	 * @param fileOrigin the fileOrigin to set
	 */
	@JsonProperty("fileOrigin")
	public void setFileOrigin(String fileOrigin) {
		_fileOrigin = fileOrigin;
	}

	/**
	 * @return the downloadUrl
	 */
	@JsonProperty("downloadUrl")
	public String getDownloadUrl() {
		return _downloadUrl;
	}

	/**
	 * @param downloadUrl the downloadUrl to set
	 */
	@JsonProperty("downloadUrl")
	public void setDownloadUrl(String downloadUrl) {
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
	 * @param attachmentDownloadUrl the attachmentDownloadUrl to set
	 */
	@JsonProperty("attachmentDownloadUrl")
	public void setAttachmentDownloadUrl(String attachmentDownloadUrl) {
		_attachmentDownloadUrl = attachmentDownloadUrl;
	}

	/**
	 * @return the hasBeml
	 */
	@JsonProperty("hasBeml")
	public boolean getHasBeml() {
		return _hasBeml;
	}

	/**
	 * @param hasBeml the hasBeml to set
	 */
	@JsonProperty("hasBeml")
	public void setHasBeml(boolean hasBeml) {
		_hasBeml = hasBeml;
	}

	/**
	 * @return the isReady
	 */
	@JsonProperty("isReady")
	public boolean getIsReady() {
		return _isReady;
	}

	/**
	 * @param isReady the isReady to set
	 */
	@JsonProperty("isReady")
	public void setIsReady(boolean isReady) {
		_isReady = isReady;
	}

	/**
	 * @return the fileMetadataJson
	 */
	@JsonProperty("fileMetadataJson")
	public String getFileMetadataJson() {
		return _fileMetadataJson;
	}

	/**
	 * @param fileMetadataJson the fileMetadataJson to set
	 */
	@JsonProperty("fileMetadataJson")
	public void setFileMetadataJson(String fileMetadataJson) {
		_fileMetadataJson = fileMetadataJson;
	}

	/**
	 * @return the filepath
	 */
	@JsonProperty("filepath")
	public String getFilepath() {
		return _filepath;
	}

	/**
	 * @param filepath the filepath to set
	 */
	@JsonProperty("filepath")
	public void setFilepath(String filepath) {
		_filepath = filepath;
	}

	/**
	 * @return the sizeInBytes
	 */
	@JsonProperty("sizeInBytes")
	public Long getSizeInBytes() {
		return _sizeInBytes;
	}

	/**
	 * @param sizeInBytes the sizeInBytes to set
	 */
	@JsonProperty("sizeInBytes")
	public void setSizeInBytes(Long sizeInBytes) {
		_sizeInBytes = sizeInBytes;
	}

	/**
	 * @return the width
	 */
	@JsonProperty("width")
	public Short getWidth() {
		return _width;
	}

	/**
	 * @param width the width to set
	 */
	@JsonProperty("width")
	public void setWidth(Short width) {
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
	 * @param height the height to set
	 */
	@JsonProperty("height")
	public void setHeight(Short height) {
		_height = height;
	}

	/**
	 * @return the duration
	 */
	@JsonProperty("duration")
	public Short getDuration() {
		return _duration;
	}

	/**
	 * @param duration the duration to set
	 */
	@JsonProperty("duration")
	public void setDuration(Short duration) {
		_duration = duration;
	}

	/**
	 * @return the mimeTypeDescription
	 */
	@JsonProperty("mimeTypeDescription")
	public String getMimeTypeDescription() {
		return _mimeTypeDescription;
	}

	/**
	 * @param mimeTypeDescription the mimeTypeDescription to set
	 */
	@JsonProperty("mimeTypeDescription")
	public void setMimeTypeDescription(String mimeTypeDescription) {
		_mimeTypeDescription = mimeTypeDescription;
	}

	/**
	 * @return the fileOriginName
	 */
	@JsonProperty("fileOriginName")
	public String getFileOriginName() {
		return _fileOriginName;
	}

	/**
	 * @param fileOriginName the fileOriginName to set
	 */
	@JsonProperty("fileOriginName")
	public void setFileOriginName(String fileOriginName) {
		_fileOriginName = fileOriginName;
	}

	/**
	 * @return the clientQualityProfileName
	 */
	@JsonProperty("clientQualityProfileName")
	public String getClientQualityProfileName() {
		return _clientQualityProfileName;
	}

	/**
	 * @param clientQualityProfileName the clientQualityProfileName to set
	 */
	@JsonProperty("clientQualityProfileName")
	public void setClientQualityProfileName(String clientQualityProfileName) {
		_clientQualityProfileName = clientQualityProfileName;
	}

	/**
	 * @return the detectedQualityProfileName
	 */
	@JsonProperty("detectedQualityProfileName")
	public String getDetectedQualityProfileName() {
		return _detectedQualityProfileName;
	}

	/**
	 * @param detectedQualityProfileName the detectedQualityProfileName to set
	 */
	@JsonProperty("detectedQualityProfileName")
	public void setDetectedQualityProfileName(String detectedQualityProfileName) {
		_detectedQualityProfileName = detectedQualityProfileName;
	}

	/**
	 * @return the clientFileName
	 */
	@JsonProperty("clientFileName")
	public String getClientFileName() {
		return _clientFileName;
	}

	/**
	 * @param clientFileName the clientFileName to set
	 */
	@JsonProperty("clientFileName")
	public void setClientFileName(String clientFileName) {
		_clientFileName = clientFileName;
	}
}
