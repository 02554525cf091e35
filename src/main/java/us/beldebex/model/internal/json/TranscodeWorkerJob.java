/*
 * Describes a transcode job in a form that extends BasicWorkerJob. It holds the input file paths,
 * the output WorkerMediaFile entries and the TranscodeOp list under the key effects. It also holds
 * media metadata such as creation time, coordinates, city, state, country and zip, with flags for
 * multipart assembly and a known time zone. Every JSON key is snake_case, set by @JsonProperty on
 * both the getter and the setter, and the accessor names use the same underscores. It carries the
 * same kinds of values as TranscodeJob under different names; for example, transcodeOps there is
 * effects here, and orgFacialCoordinates there is facial_coordinates here.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.joda.time.json.DateTime;

public class TranscodeWorkerJob extends BasicWorkerJob  {

	/**
	 * The setter keeps the caller's list as given without making a copy, so edits made to it after
	 * setting show up in the JSON.
	 */
	@JsonIgnore
	private List<String> _input_files;

	/**
	 * The elements are WorkerMediaFile objects, whose own keys are camelCase even though this
	 * class uses snake_case.
	 */
	@JsonIgnore
	private List<WorkerMediaFile> _output_files;

	/**
	 * Uses the same TranscodeOp type as TranscodeJob, kept in list order under the key effects.
	 */
	@JsonIgnore
	private List<TranscodeOp> _effects;

	@JsonIgnore
	private DateTime _media_created_time;

	/**
	 * The coordinates are nullable Doubles with no range check here.
	 */
	@JsonIgnore
	private Double _media_latitude;

	@JsonIgnore
	private Double _media_longitude;

	@JsonIgnore
	private String _media_city;

	@JsonIgnore
	private String _media_state;

	@JsonIgnore
	private String _media_country;

	@JsonIgnore
	private String _media_zip;

	/**
	 * Both Boolean flags are three-state: a key absent from the JSON leaves null, which is
	 * distinct from false.
	 */
	@JsonIgnore
	private Boolean _requires_multipart_assembly;

	/**
	 * A plain String, stored and emitted without parsing.
	 */
	@JsonIgnore
	private String _facial_coordinates;

	@JsonIgnore
	private Boolean _is_timezone_known;

	@JsonProperty("input_files")
	public List<String> getInput_files() {
		return _input_files;
	}

	@JsonProperty("input_files")
	public void setInput_files(List<String> _input_files) {
		this._input_files = _input_files;
	}

	@JsonProperty("output_files")
	public List<WorkerMediaFile> getOutput_files() {
		return _output_files;
	}

	@JsonProperty("output_files")
	public void setOutput_files(List<WorkerMediaFile> _output_files) {
		this._output_files = _output_files;
	}

	@JsonProperty("effects")
	public List<TranscodeOp> getEffects() {
		return _effects;
	}

	@JsonProperty("effects")
	public void setEffects(List<TranscodeOp> _effects) {
		this._effects = _effects;
	}

	@JsonProperty("media_created_time")
	public DateTime getMedia_created_time() {
		return _media_created_time;
	}

	@JsonProperty("media_created_time")
	public void setMedia_created_time(DateTime _media_created_time) {
		this._media_created_time = _media_created_time;
	}

	@JsonProperty("media_latitude")
	public Double getMedia_latitude() {
		return _media_latitude;
	}

	@JsonProperty("media_latitude")
	public void setMedia_latitude(Double _media_latitude) {
		this._media_latitude = _media_latitude;
	}

	@JsonProperty("media_longitude")
	public Double getMedia_longitude() {
		return _media_longitude;
	}

	@JsonProperty("media_longitude")
	public void setMedia_longitude(Double _media_longitude) {
		this._media_longitude = _media_longitude;
	}

	@JsonProperty("media_city")
	public String getMedia_city() {
		return _media_city;
	}

	@JsonProperty("media_city")
	public void setMedia_city(String _media_city) {
		this._media_city = _media_city;
	}

	@JsonProperty("media_state")
	public String getMedia_state() {
		return _media_state;
	}

	@JsonProperty("media_state")
	public void setMedia_state(String _media_state) {
		this._media_state = _media_state;
	}

	@JsonProperty("media_country")
	public String getMedia_country() {
		return _media_country;
	}

	@JsonProperty("media_country")
	public void setMedia_country(String _media_country) {
		this._media_country = _media_country;
	}

	@JsonProperty("media_zip")
	public String getMedia_zip() {
		return _media_zip;
	}

	@JsonProperty("media_zip")
	public void setMedia_zip(String _media_zip) {
		this._media_zip = _media_zip;
	}

	@JsonProperty("requires_multipart_assembly")
	public Boolean getRequires_multipart_assembly() {
		return _requires_multipart_assembly;
	}

	@JsonProperty("requires_multipart_assembly")
	public void setRequires_multipart_assembly(Boolean _requires_multipart_assembly) {
		this._requires_multipart_assembly = _requires_multipart_assembly;
	}

	@JsonProperty("facial_coordinates")
	public String getFacial_coordinates() {
		return _facial_coordinates;
	}

	@JsonProperty("facial_coordinates")
	public void setFacial_coordinates(String _facial_coordinates) {
		this._facial_coordinates = _facial_coordinates;
	}

	@JsonProperty("is_timezone_known")
	public Boolean getIs_timezone_known() {
		return _is_timezone_known;
	}

	@JsonProperty("is_timezone_known")
	public void setIs_timezone_known(Boolean _is_timezone_known) {
		this._is_timezone_known = _is_timezone_known;
	}
}
