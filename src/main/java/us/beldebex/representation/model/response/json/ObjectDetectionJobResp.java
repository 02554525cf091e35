/*
 * Reports one object detection job: its id, owning business id, status string, and four timestamps
 * for receipt, scheduling, start and end. It is a Jackson data holder with no logic. Nothing here
 * checks that the times are in order or that the status takes particular values, and any unset
 * field stays null.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Serializable works here because every field is a Long, String or Date, all of which are
 * themselves serializable.
 */
public class ObjectDetectionJobResp implements Serializable {

	@JsonIgnore
	private Long _jobId;

	@JsonProperty("jobId")
	public Long getJobId() {
		return _jobId;
	}

	@JsonProperty("jobId")
	public void setJobId(Long jobId) {
		this._jobId = jobId;
	}

	
	@JsonIgnore
	private Long _businessId;
	
	@JsonProperty("businessId")
	public Long getBusinessId() {
		return _businessId;
	}

	@JsonProperty("businessId")
	public void setBusinessId(Long businessId) {
		this._businessId = businessId;
	}
	
	@JsonIgnore
	private String _jobStatus;
	
	@JsonProperty("jobStatus")
	public String getJobStatus() {
		return _jobStatus;
	}

	@JsonProperty("jobStatus")
	public void setJobStatus(String jobStatus) {
		this._jobStatus = jobStatus;
	}
	
	/**
	 * Each Date getter returns the stored object itself, so a caller mutating it changes this
	 * response too.
	 */
	@JsonIgnore
	private Date _timeReceived;
	
	@JsonProperty("timeReceived")
	public Date getTimeReceived() {
		return _timeReceived;
	}

	@JsonProperty("timeReceived")
	public void setTimeReceived(Date timeReceived) {
		this._timeReceived = timeReceived;
	}
	
	@JsonIgnore
	private Date _timeScheduled;
	
	@JsonProperty("timeScheduled")
	public Date getTimeScheduled() {
		return _timeScheduled;
	}

	@JsonProperty("timeScheduled")
	public void setTimeScheduled(Date timeScheduled) {
		this._timeScheduled = timeScheduled;
	}
	
	@JsonIgnore
	private Date _timeStarted;
	
	@JsonProperty("timeStarted")
	public Date getTimeStarted() {
		return _timeStarted;
	}

	@JsonProperty("timeStarted")
	public void setTimeStarted(Date timeStarted) {
		this._timeStarted = timeStarted;
	}
	
	@JsonIgnore
	private Date _timeEnded;
	
	@JsonProperty("timeEnded")
	public Date getTimeEnded() {
		return _timeEnded;
	}

	@JsonProperty("timeEnded")
	public void setTimeEnded(Date timeEnded) {
		this._timeEnded = timeEnded;
	}
	
}
