package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Job status snapshot. The four Date fields are written as epoch milliseconds under default mapper
 * settings. Any of them may be null, and nothing here checks that received, scheduled, started and
 * ended come in order.
 */
public class TranscodeJobResp implements Serializable{

	@JsonIgnore
	private Long _jobId;
	
	@JsonIgnore
	private Long _businessId;
	
	/**
	 * This is a free string; no fixed set of status values is enforced here.
	 */
	@JsonIgnore
	private String _jobStatus;
	
	/**
	 * The given Date instance is stored, not copied, so changing it later alters this response.
	 */
	@JsonIgnore
	private Date _timeReceived;
	
	@JsonIgnore
	private Date _timeScheduled;
	
	@JsonIgnore
	private Date _timeStarted;
	
	@JsonIgnore
	private Date _timeEnded;

	
	/**
	 * @return the jobId
	 */
	@JsonProperty("jobId")
	public Long getJobId() {
		return _jobId;
	}

	/**
	 * @param jobId the jobId to set
	 */
	@JsonProperty("jobId")
	public void setJobId(Long jobId) {
		_jobId = jobId;
	}

	/**
	 * @return the businessId
	 */
	@JsonProperty("businessId")
	public Long getBusinessId() {
		return _businessId;
	}

	/**
	 * @param businessId the businessId to set
	 */
	@JsonProperty("businessId")
	public void setBusinessId(Long businessId) {
		_businessId = businessId;
	}

	/**
	 * @return the jobStatus
	 */
	@JsonProperty("jobStatus")
	public String getJobStatus() {
		return _jobStatus;
	}

	/**
	 * @param jobStatus the jobStatus to set
	 */
	@JsonProperty("jobStatus")
	public void setJobStatus(String jobStatus) {
		_jobStatus = jobStatus;
	}

	/**
	 * @return the timeReceived
	 */
	@JsonProperty("timeReceived")
	public Date getTimeReceived() {
		return _timeReceived;
	}

	/**
	 * @param timeReceived the timeReceived to set
	 */
	@JsonProperty("timeReceived")
	public void setTimeReceived(Date timeReceived) {
		_timeReceived = timeReceived;
	}

	/**
	 * @return the timeScheduled
	 */
	@JsonProperty("timeScheduled")
	public Date getTimeScheduled() {
		return _timeScheduled;
	}

	/**
	 * @param timeScheduled the timeScheduled to set
	 */
	@JsonProperty("timeScheduled")
	public void setTimeScheduled(Date timeScheduled) {
		_timeScheduled = timeScheduled;
	}

	/**
	 * @return the timeStarted
	 */
	@JsonProperty("timeStarted")
	public Date getTimeStarted() {
		return _timeStarted;
	}

	/**
	 * @param timeStarted the timeStarted to set
	 */
	@JsonProperty("timeStarted")
	public void setTimeStarted(Date timeStarted) {
		_timeStarted = timeStarted;
	}

	/**
	 * @return the timeEnded
	 */
	@JsonProperty("timeEnded")
	public Date getTimeEnded() {
		return _timeEnded;
	}

	/**
	 * @param timeEnded the timeEnded to set
	 */
	@JsonProperty("timeEnded")
	public void setTimeEnded(Date timeEnded) {
		_timeEnded = timeEnded;
	}
}
