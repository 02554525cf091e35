/*
 * Holds the fields of one job as a Jackson bean whose keys are snake_case, such as callback_url
 * and transcoding_started_at, matching the accessor names. CodemJob reaches it by nesting it under
 * the key job. Values are stored as given: timestamps as Date, progress as a float and filesize as
 * a string. No method checks state against the recorded times.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CodemJobInt implements Serializable
{

    /**
     * Boxed Integer, so a job without an id key keeps null here.
     */
    @JsonIgnore
    private Integer _id;
    @JsonIgnore
    private String _callback_url;
    /**
     * Five Date properties record job times. Each stays null unless its key is present, and
     * Jackson must be able to parse the incoming date format or reading fails.
     */
    @JsonIgnore
    private Date _completed_at;
    @JsonIgnore
    private Date _created_at;
    @JsonIgnore
    private String _destination_file;
    @JsonIgnore
    private Integer _duration;
    /**
     * Kept as a String, so any numeric use of filesize needs parsing first.
     */
    @JsonIgnore
    private String _filesize;
    @JsonIgnore
    private Integer _host_id;
    @JsonIgnore
    private String _message;
    @JsonIgnore
    private Integer _preset_id;
    /**
     * Primitive float, so a missing progress key reads as 0.0; it can never be null.
     */
    @JsonIgnore
    private float _progress;
    @JsonIgnore
    private String _remote_job_id;
    @JsonIgnore
    private String _source_file;
    /**
     * A plain string; no set of state values is enforced here.
     */
    @JsonIgnore
    private String _state;
    @JsonIgnore
    private Date _transcoding_started_at;
    @JsonIgnore
    private Date _updated_at;
    /**
     * Boxed Integer, so null means no retries key was given, which differs from a count of zero.
     */
    @JsonIgnore
    private Integer _retries;

    @JsonProperty( "id" )
    public Integer getId()
    {
	return _id;
    }

    @JsonProperty( "id" )
    public void setId( Integer _id )
    {
	this._id = _id;
    }

    /**
     * The accessor names keep the underscore so they line up with the snake_case key.
     */
    @JsonProperty( "callback_url" )
    public String getCallback_url()
    {
	return _callback_url;
    }

    @JsonProperty( "callback_url" )
    public void setCallback_url( String _callback_url )
    {
	this._callback_url = _callback_url;
    }

    @JsonProperty( "completed_at" )
    public Date getCompleted_at()
    {
	return _completed_at;
    }

    @JsonProperty( "completed_at" )
    public void setCompleted_at( Date _completed_at )
    {
	this._completed_at = _completed_at;
    }

    @JsonProperty( "created_at" )
    public Date getCreated_at()
    {
	return _created_at;
    }

    @JsonProperty( "created_at" )
    public void setCreated_at( Date _created_at )
    {
	this._created_at = _created_at;
    }

    @JsonProperty( "destination_file" )
    public String getDestination_file()
    {
	return _destination_file;
    }

    @JsonProperty( "destination_file" )
    public void setDestination_file( String _destination_file )
    {
	this._destination_file = _destination_file;
    }

    @JsonProperty( "duration" )
    public Integer getDuration()
    {
	return _duration;
    }

    @JsonProperty( "duration" )
    public void setDuration( Integer _duration )
    {
	this._duration = _duration;
    }

    @JsonProperty( "filesize" )
    public String getFilesize()
    {
	return _filesize;
    }

    @JsonProperty( "filesize" )
    public void setFilesize( String _filesize )
    {
	this._filesize = _filesize;
    }

    @JsonProperty( "host_id" )
    public Integer getHost_id()
    {
	return _host_id;
    }

    @JsonProperty( "host_id" )
    public void setHost_id( Integer _host_id )
    {
	this._host_id = _host_id;
    }

    @JsonProperty( "message" )
    public String getMessage()
    {
	return _message;
    }

    @JsonProperty( "message" )
    public void setMessage( String _message )
    {
	this._message = _message;
    }

    @JsonProperty( "preset_id" )
    public Integer getPreset_id()
    {
	return _preset_id;
    }

    @JsonProperty( "preset_id" )
    public void setPreset_id( Integer _preset_id )
    {
	this._preset_id = _preset_id;
    }

    @JsonProperty( "progress" )
    public float getProgress()
    {
	return _progress;
    }

    @JsonProperty( "progress" )
    public void setProgress( float _progress )
    {
	this._progress = _progress;
    }

    @JsonProperty( "remote_job_id" )
    public String getRemote_job_id()
    {
	return _remote_job_id;
    }

    @JsonProperty( "remote_job_id" )
    public void setRemote_job_id( String _remote_job_id )
    {
	this._remote_job_id = _remote_job_id;
    }

    @JsonProperty( "source_file" )
    public String getSource_file()
    {
	return _source_file;
    }

    @JsonProperty( "source_file" )
    public void setSource_file( String _source_file )
    {
	this._source_file = _source_file;
    }

    @JsonProperty( "state" )
    public String getState()
    {
	return _state;
    }

    @JsonProperty( "state" )
    public void setState( String _state )
    {
	this._state = _state;
    }

    @JsonProperty( "transcoding_started_at" )
    public Date getTranscoding_started_at()
    {
	return _transcoding_started_at;
    }

    @JsonProperty( "transcoding_started_at" )
    public void setTranscoding_started_at( Date _transcoding_started_at )
    {
	this._transcoding_started_at = _transcoding_started_at;
    }

    @JsonProperty( "updated_at" )
    public Date getUpdated_at()
    {
	return _updated_at;
    }

    @JsonProperty( "updated_at" )
    public void setUpdated_at( Date _updated_at )
    {
	this._updated_at = _updated_at;
    }

    @JsonProperty( "retries" )
    public Integer getRetries()
    {
	return _retries;
    }

    @JsonProperty( "retries" )
    public void setRetries( Integer _retries )
    {
	this._retries = _retries;
    }
}
