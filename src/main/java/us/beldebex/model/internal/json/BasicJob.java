/*
 * Carries the common fields of a job under camelCase JSON keys: a jobId and a dependsOnJobId link,
 * a status and its reason, a type and subtype, an input and an output business id with their
 * types, four Date stamps, a message and host, three durations in seconds, priority, retries and a
 * memo. AudioClassifierJob extends it, so these keys sit beside that class's own keys in one JSON
 * object. All values are boxed types or references, so a key missing from the input leaves its
 * field null. No setter checks or converts what it is given.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BasicJob implements Serializable {

  /**
   * jobId is a boxed Long, so a job whose JSON has no jobId holds null, not 0, and unboxing it to
   * a long throws NullPointerException.
   */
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

  /**
   * dependsOnJobId is a second Long next to jobId; nothing here checks that it names another job
   * or differs from jobId.
   */
  @JsonIgnore
  private Long _dependsOnJobId;

  @JsonProperty("dependsOnJobId")
  public Long getDependsOnJobId() {
    return _dependsOnJobId;
  }

  @JsonProperty("dependsOnJobId")
  public void setDependsOnJobId(Long dependsOnJobId) {
    this._dependsOnJobId = dependsOnJobId;
  }

  /**
   * Status, type and subtype are plain strings rather than enums, so any text in the input is kept
   * as is, with no check against a fixed set of values.
   */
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

  @JsonIgnore
  private String _jobStatusReason;

  @JsonProperty("jobStatusReason")
  public String getJobStatusReason() {
    return _jobStatusReason;
  }

  @JsonProperty("jobStatusReason")
  public void setJobStatusReason(String jobStatusReason) {
    this._jobStatusReason = jobStatusReason;
  }

  @JsonIgnore
  private String _jobType;

  @JsonProperty("jobType")
  public String getJobType() {
    return _jobType;
  }

  @JsonProperty("jobType")
  public void setJobType(String jobType) {
    this._jobType = jobType;
  }

  @JsonIgnore
  private String _jobSubType;

  @JsonProperty("jobSubType")
  public String getJobSubType() {
    return _jobSubType;
  }

  @JsonProperty("jobSubType")
  public void setJobSubType(String jobSubType) {
    this._jobSubType = jobSubType;
  }

  /**
   * The input pair (businessId and businessType) and the output pair (outBusinessId and
   * outBusinessType) are four independent fields; setting one never fills or clears its partner.
   */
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
  private String _businessType;

  @JsonProperty("businessType")
  public String getBusinessType() {
    return _businessType;
  }

  @JsonProperty("businessType")
  public void setBusinessType(String businessType) {
    this._businessType = businessType;
  }

  @JsonIgnore
  private Long _outBusinessId;

  @JsonProperty("outBusinessId")
  public Long getOutBusinessId() {
    return _outBusinessId;
  }

  @JsonProperty("outBusinessId")
  public void setOutBusinessId(Long outBusinessId) {
    this._outBusinessId = outBusinessId;
  }

  @JsonIgnore
  private String _outBusinessType;

  @JsonProperty("outBusinessType")
  public String getOutBusinessType() {
    return _outBusinessType;
  }

  @JsonProperty("outBusinessType")
  public void setOutBusinessType(String outBusinessType) {
    this._outBusinessType = outBusinessType;
  }

  /**
   * The four timestamps are java.util.Date objects kept by reference and not ordered against each
   * other here, so timeStarted may be set without timeScheduled, or with an earlier value.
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

  @JsonIgnore
  private String _message;

  @JsonProperty("message")
  public String getMessage() {
    return _message;
  }

  @JsonProperty("message")
  public void setMessage(String message) {
    this._message = message;
  }

  @JsonIgnore
  private String _host;

  @JsonProperty("host")
  public String getHost() {
    return _host;
  }

  @JsonProperty("host")
  public void setHost(String host) {
    this._host = host;
  }

  /**
   * The three durations are BigDecimal seconds, which keep fractional values such as 1.25 exactly
   * as parsed; null stays distinct from zero.
   */
  @JsonIgnore
  private BigDecimal _timeToDownloadFromS3InSeconds;

  @JsonProperty("timeToDownloadFromS3InSeconds")
  public BigDecimal getTimeToDownloadFromS3InSeconds() {
    return _timeToDownloadFromS3InSeconds;
  }

  @JsonProperty("timeToDownloadFromS3InSeconds")
  public void setTimeToDownloadFromS3InSeconds(BigDecimal timeToDownloadFromS3InSeconds) {
    this._timeToDownloadFromS3InSeconds = timeToDownloadFromS3InSeconds;
  }

  @JsonIgnore
  private BigDecimal _timeToTranscodeInSeconds;

  @JsonProperty("timeToTranscodeInSeconds")
  public BigDecimal getTimeToTranscodeInSeconds() {
    return _timeToTranscodeInSeconds;
  }

  @JsonProperty("timeToTranscodeInSeconds")
  public void setTimeToTranscodeInSeconds(BigDecimal timeToTranscodeInSeconds) {
    this._timeToTranscodeInSeconds = timeToTranscodeInSeconds;
  }

  @JsonIgnore
  private BigDecimal _timeToUploadToS3InSeconds;

  @JsonProperty("timeToUploadToS3InSeconds")
  public BigDecimal getTimeToUploadToS3InSeconds() {
    return _timeToUploadToS3InSeconds;
  }

  @JsonProperty("timeToUploadToS3InSeconds")
  public void setTimeToUploadToS3InSeconds(BigDecimal timeToUploadToS3InSeconds) {
    this._timeToUploadToS3InSeconds = timeToUploadToS3InSeconds;
  }

  /**
   * priority and retries are boxed Integers, so null stays distinct from 0, and any sign or size
   * an Integer can hold is accepted.
   */
  @JsonIgnore
  private Integer _priority;

  @JsonProperty("priority")
  public Integer getPriority() {
    return _priority;
  }

  @JsonProperty("priority")
  public void setPriority(Integer priority) {
    this._priority = priority;
  }

  @JsonIgnore
  private Integer _retries;

  @JsonProperty("retries")
  public Integer getRetries() {
    return _retries;
  }

  @JsonProperty("retries")
  public void setRetries(Integer retries) {
    this._retries = retries;
  }

  /**
   * memo is a free-text string kept alongside message, with no limit on length here.
   */
  @JsonIgnore
  private String _memo;

  @JsonProperty("memo")
  public String getMemo() {
    return _memo;
  }

  @JsonProperty("memo")
  public void setMemo(String memo) {
    this._memo = memo;
  }
}
