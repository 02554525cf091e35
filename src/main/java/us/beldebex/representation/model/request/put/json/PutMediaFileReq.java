/*
 * Carries the details of one media file in a PUT request body, which Jackson maps to and from JSON
 * through the annotated getter and setter pairs. Every field is a nullable wrapper or reference
 * with no default, so a property missing from the JSON stays null. No setter checks or converts
 * its value.
 */
package us.beldebex.representation.model.request.put.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.KeyValuePair;

public class PutMediaFileReq implements Serializable {

	/**
	 * Each field is marked ignored, so Jackson binds only the accessor names, such as mimeTypeId,
	 * and never the underscored field names.
	 */
	@JsonIgnore
	private Short _mimeTypeId;

	@JsonIgnore
	private String _contentType;

	@JsonIgnore
	private Long _numBytes;

	@JsonIgnore
	private String _originalFilename;

	/**
	 * A Short holds only -32768 to 32767, so ids outside that range cannot be carried here.
	 */
	@JsonIgnore
	private Short _clientQualityProfileId;

	/**
	 * The setter stores the reference it is given and does not copy it. Java serialization of this
	 * object also needs the collection and its elements to be serializable.
	 */
	@JsonIgnore
	private Collection<KeyValuePair> _objectMetadata;

	@JsonIgnore
	private String _fileOrigin;
	
	public PutMediaFileReq() {
		
	}

	@JsonProperty("mimeTypeId")
	public Short getMimeTypeId() {
		return _mimeTypeId;
	}

	@JsonProperty("mimeTypeId")
	public void setMimeTypeId(Short mimeTypeId) {
		this._mimeTypeId = mimeTypeId;
	}

	@JsonProperty("contentType")
	public String getContentType() {
		return _contentType;
	}

	@JsonProperty("contentType")
	public void setContentType(String contentType) {
		this._contentType = contentType;
	}

	@JsonProperty("numBytes")
	public Long getNumBytes() {
		return _numBytes;
	}

	@JsonProperty("numBytes")
	public void setNumBytes(Long numBytes) {
		this._numBytes = numBytes;
	}

	@JsonProperty("originalFilename")
	public String getOriginalFilename() {
		return _originalFilename;
	}

	@JsonProperty("originalFilename")
	public void setOriginalFilename(String originalFilename) {
		this._originalFilename = originalFilename;
	}

	@JsonProperty("clientQualityProfileId")
	public Short getClientQualityProfileId() {
		return _clientQualityProfileId;
	}

	@JsonProperty("clientQualityProfileId")
	public void setClientQualityProfileId(Short clientQualityProfileId) {
		this._clientQualityProfileId = clientQualityProfileId;
	}

	@JsonProperty("objectMetadata")
	public Collection<KeyValuePair> getObjectMetadata() {
		return _objectMetadata;
	}

	@JsonProperty("objectMetadata")
	public void setObjectMetadata(Collection<KeyValuePair> objectMetadata) {
		this._objectMetadata = objectMetadata;
	}

	@JsonProperty("fileOrigin")
	public String getFileOrigin() {
		return _fileOrigin;
	}

	@JsonProperty("fileOrigin")
	public void setFileOrigin(String fileOrigin) {
		this._fileOrigin = fileOrigin;
	}
}
