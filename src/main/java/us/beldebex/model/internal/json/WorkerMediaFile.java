/*
 * Describes one media file in a worker job: where it came from, its path, byte size, width,
 * height, duration, a mime type id and a metadata JSON string. Jackson ignores the fields, and
 * each getter and setter pair names the camelCase JSON key. Every value is a nullable wrapper.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class WorkerMediaFile implements Serializable {

	@JsonIgnore
	private String _fileOrigin;

	@JsonIgnore
	private String _filepath;

	/**
	 * A Long, so sizes above the 2,147,483,647 limit of an int still fit.
	 */
	@JsonIgnore
	private Long _sizeInBytes;

	/**
	 * Width, height and duration are Shorts, so each must lie between -32768 and 32767; a larger
	 * value does not fit these fields.
	 */
	@JsonIgnore
	private Short _width;

	@JsonIgnore
	private Short _height;

	@JsonIgnore
	private Short _duration;

	@JsonIgnore
	private Short _mimeTypeId;

	/**
	 * Kept as a String, so Jackson writes it as one quoted, escaped JSON string rather than as a
	 * nested object.
	 */
	@JsonIgnore
	private String _fileMetadataJson;

	@JsonProperty("fileOrigin")
	public String getFileOrigin() {
		return _fileOrigin;
	}

	@JsonProperty("fileOrigin")
	public void setFileOrigin(String _fileOrigin) {
		this._fileOrigin = _fileOrigin;
	}

	@JsonProperty("filepath")
	public String getFilepath() {
		return _filepath;
	}

	@JsonProperty("filepath")
	public void setFilepath(String _filepath) {
		this._filepath = _filepath;
	}

	@JsonProperty("sizeInBytes")
	public Long getSizeInBytes() {
		return _sizeInBytes;
	}

	@JsonProperty("sizeInBytes")
	public void setSizeInBytes(Long _sizeInBytes) {
		this._sizeInBytes = _sizeInBytes;
	}

	@JsonProperty("width")
	public Short getWidth() {
		return _width;
	}

	@JsonProperty("width")
	public void setWidth(Short _width) {
		this._width = _width;
	}

	@JsonProperty("height")
	public Short getHeight() {
		return _height;
	}

	@JsonProperty("height")
	public void setHeight(Short _height) {
		this._height = _height;
	}

	@JsonProperty("duration")
	public Short getDuration() {
		return _duration;
	}

	@JsonProperty("duration")
	public void setDuration(Short _duration) {
		this._duration = _duration;
	}

	@JsonProperty("mimeTypeId")
	public Short getMimeTypeId() {
		return _mimeTypeId;
	}

	@JsonProperty("mimeTypeId")
	public void setMimeTypeId(Short _mimeTypeId) {
		this._mimeTypeId = _mimeTypeId;
	}

	@JsonProperty("fileMetadataJson")
	public String getFileMetadataJson() {
		return _fileMetadataJson;
	}

	@JsonProperty("fileMetadataJson")
	public void setFileMetadataJson(String _fileMetadataJson) {
		this._fileMetadataJson = _fileMetadataJson;
	}

}
