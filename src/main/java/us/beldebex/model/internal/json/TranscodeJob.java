/*
 * Describes a transcode job on top of the fields inherited from BasicJob. It holds the input file
 * paths, the output MediaFile entries and the ordered list of TranscodeOp steps. It also holds
 * metadata about the media, such as its creation time, latitude and longitude, city, state,
 * country and zip, plus flags for multipart assembly and a known time zone. The JSON keys are the
 * camelCase names in the @JsonProperty annotations on each getter and setter pair, while the
 * fields themselves are ignored. TranscodeWorkerJob holds the same kinds of values under
 * snake_case keys and with WorkerMediaFile outputs.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.joda.time.json.DateTime;

public class TranscodeJob extends BasicJob  {

	/**
	 * The setter stores the caller's list itself, so later changes to that list show through the
	 * getter and in the JSON written from this job.
	 */
	@JsonIgnore
	private List<String> _inputMediaFilePaths;

	@JsonIgnore
	private List<MediaFile> _outputMediaFiles;

	/**
	 * Kept as a List, so the getter returns the operations in the same order they had in the JSON.
	 */
	@JsonIgnore
	private List<TranscodeOp> _transcodeOps;

	@JsonIgnore
	private DateTime _mediaCreatedTime;

	/**
	 * Latitude and longitude are separate nullable Doubles, and nothing here checks their range or
	 * that both are set together.
	 */
	@JsonIgnore
	private Double _mediaLatitude;

	@JsonIgnore
	private Double _mediaLongitude;

	@JsonIgnore
	private String _mediaCity;

	@JsonIgnore
	private String _mediaState;

	@JsonIgnore
	private String _mediaCountry;

	@JsonIgnore
	private String _mediaZip;

	/**
	 * The two Boolean flags can be true, false or null, and a job gets null when the key is
	 * missing from the JSON.
	 */
	@JsonIgnore
	private Boolean _requiresMultipartAssembly;

	/**
	 * Held as a plain String, which this class neither parses nor checks for format.
	 */
	@JsonIgnore
	private String _orgFacialCoordinates;

	@JsonIgnore
	private Boolean _isTimezoneKnown;

	@JsonProperty("inputMediaFilePaths")
	public List<String> getInputMediaFilePaths() {
		return _inputMediaFilePaths;
	}

	@JsonProperty("inputMediaFilePaths")
	public void setInputMediaFilePaths(List<String> _inputMediaFilePaths) {
		this._inputMediaFilePaths = _inputMediaFilePaths;
	}

	@JsonProperty("outputMediaFiles")
	public List<MediaFile> getOutputMediaFiles() {
		return _outputMediaFiles;
	}

	@JsonProperty("outputMediaFiles")
	public void setOutputMediaFiles(List<MediaFile> _outputMediaFiles) {
		this._outputMediaFiles = _outputMediaFiles;
	}

	@JsonProperty("transcodeOps")
	public List<TranscodeOp> getTranscodeOps() {
		return _transcodeOps;
	}

	@JsonProperty("transcodeOps")
	public void setTranscodeOps(List<TranscodeOp> _transcodeOps) {
		this._transcodeOps = _transcodeOps;
	}

	@JsonProperty("mediaCreatedTime")
	public DateTime getMediaCreatedTime() {
		return _mediaCreatedTime;
	}

	@JsonProperty("mediaCreatedTime")
	public void setMediaCreatedTime(DateTime _mediaCreatedTime) {
		this._mediaCreatedTime = _mediaCreatedTime;
	}

	@JsonProperty("mediaLatitude")
	public Double getMediaLatitude() {
		return _mediaLatitude;
	}

	@JsonProperty("mediaLatitude")
	public void setMediaLatitude(Double _mediaLatitude) {
		this._mediaLatitude = _mediaLatitude;
	}

	@JsonProperty("mediaLongitude")
	public Double getMediaLongitude() {
		return _mediaLongitude;
	}

	@JsonProperty("mediaLongitude")
	public void setMediaLongitude(Double _mediaLongitude) {
		this._mediaLongitude = _mediaLongitude;
	}

	@JsonProperty("mediaCity")
	public String getMediaCity() {
		return _mediaCity;
	}

	@JsonProperty("mediaCity")
	public void setMediaCity(String _mediaCity) {
		this._mediaCity = _mediaCity;
	}

	@JsonProperty("mediaState")
	public String getMediaState() {
		return _mediaState;
	}

	@JsonProperty("mediaState")
	public void setMediaState(String _mediaState) {
		this._mediaState = _mediaState;
	}

	@JsonProperty("mediaCountry")
	public String getMediaCountry() {
		return _mediaCountry;
	}

	@JsonProperty("mediaCountry")
	public void setMediaCountry(String _mediaCountry) {
		this._mediaCountry = _mediaCountry;
	}

	@JsonProperty("mediaZip")
	public String getMediaZip() {
		return _mediaZip;
	}

	@JsonProperty("mediaZip")
	public void setMediaZip(String _mediaZip) {
		this._mediaZip = _mediaZip;
	}

	@JsonProperty("requiresMultipartAssembly")
	public Boolean getRequiresMultipartAssembly() {
		return _requiresMultipartAssembly;
	}

	@JsonProperty("requiresMultipartAssembly")
	public void setRequiresMultipartAssembly(Boolean _requiresMultipartAssembly) {
		this._requiresMultipartAssembly = _requiresMultipartAssembly;
	}

	@JsonProperty("orgFacialCoordinates")
	public String getOrgFacialCoordinates() {
		return _orgFacialCoordinates;
	}

	@JsonProperty("orgFacialCoordinates")
	public void setOrgFacialCoordinates(String _orgFacialCoordinates) {
		this._orgFacialCoordinates = _orgFacialCoordinates;
	}

	@JsonProperty("isTimezoneKnown")
	public Boolean getIsTimezoneKnown() {
		return _isTimezoneKnown;
	}

	@JsonProperty("isTimezoneKnown")
	public void setIsTimezoneKnown(Boolean _isTimezoneKnown) {
		this._isTimezoneKnown = _isTimezoneKnown;
	}

}
