/*
 * Carries a job record under snake_case JSON keys: id, created_at and updated_at, a
 * depends_on_job_id link, host, a float progress, job type and subtype, input and output business
 * id and type, message, state and status_reason, priority, retries, callback_url, memo and three
 * durations in seconds. Its fields run parallel to BasicJob's, with state and status_reason where
 * BasicJob has jobStatus and jobStatusReason. The two classes share no code, and no conversion
 * between them is defined here. AudioClassifierWorkerJob extends it.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BasicWorkerJob  implements Serializable {

  /**
   * id is a boxed Long, so a record without an id key holds null, and unboxing that to a long
   * throws NullPointerException.
   */
  @JsonIgnore
  private Long _id;

  @JsonProperty("id")
  public Long getId() {
    return _id;
  }

  @JsonProperty("id")
  public void setId(Long id) {
    this._id = id;
  }

  /**
   * created_at and updated_at are Dates kept by reference; nothing here keeps updated_at at or
   * after created_at.
   */
  @JsonIgnore
  private Date _created_at;

  @JsonProperty("created_at")
  public Date getCreated_at() {
    return _created_at;
  }

  @JsonProperty("created_at")
  public void setCreated_at(Date created_at) {
    this._created_at = created_at;
  }

  @JsonIgnore
  private Long _depends_on_job_id;

  @JsonProperty("depends_on_job_id")
  public Long getDepends_on_job_id() {
    return _depends_on_job_id;
  }

  @JsonProperty("depends_on_job_id")
  public void setDepends_on_job_id(Long depends_on_job_id) {
    this._depends_on_job_id = depends_on_job_id;
  }

   @JsonIgnore
   private Date _updated_at;

   @JsonProperty("updated_at")
   public Date getUpdated_at() {
     return _updated_at;
   }

   @JsonProperty("updated_at")
   public void setUpdated_at(Date updated_at) {
     this._updated_at = updated_at;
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
   * progress is a primitive float, the one field here that cannot be null. A missing key leaves
   * 0.0, so a zero reading cannot tell an unreported value from zero progress. No range is
   * enforced, so values below 0 or above any scale pass through.
   */
  @JsonIgnore
  private float _progress;

  @JsonProperty("progress")
  public float getProgress() {
    return _progress;
  }

  @JsonProperty("progress")
  public void setProgress(float progress) {
    this._progress = progress;
  }

  /**
   * job_type, job_sub_type, state and status_reason are plain strings, not checked against any
   * fixed set of values.
   */
  @JsonIgnore
  private String _job_type;

  @JsonProperty("job_type")
  public String getJob_type() {
    return _job_type;
  }

  @JsonProperty("job_type")
  public void setJob_type(String job_type) {
    this._job_type = job_type;
  }

  @JsonIgnore
  private String _job_sub_type;

  @JsonProperty("job_sub_type")
  public String getJob_sub_type() {
    return _job_sub_type;
  }

  @JsonProperty("job_sub_type")
  public void setJob_sub_type(String job_sub_type) {
    this._job_sub_type = job_sub_type;
  }

  @JsonIgnore
  private Long _business_id;

  @JsonProperty("business_id")
  public Long getBusiness_id() {
    return _business_id;
  }

  @JsonProperty("business_id")
  public void setBusiness_id(Long businessId) {
    this._business_id = businessId;
  }

  @JsonIgnore
  private String _business_type;

  @JsonProperty("business_type")
  public String getBusiness_type() {
    return _business_type;
  }

  @JsonProperty("business_type")
  public void setBusiness_type(String business_type) {
    this._business_type = business_type;
  }

  /**
   * out_business_id and out_business_type form a pair apart from business_id and business_type,
   * and each of the four is set on its own.
   */
  @JsonIgnore
  private Long _out_business_id;

  @JsonProperty("out_business_id")
  public Long getOut_business_id() {
    return _out_business_id;
  }

  @JsonProperty("out_business_id")
  public void setOut_business_id(Long out_business_id) {
    this._out_business_id = out_business_id;
  }

  @JsonIgnore
  private String _out_business_type;

  @JsonProperty("out_business_type")
  public String getOut_business_type() {
    return _out_business_type;
  }

  @JsonProperty("out_business_type")
  public void setOut_business_type(String _out_business_type) {
    this._out_business_type = _out_business_type;
  }

  @JsonIgnore
  private String _message;

  @JsonProperty("message")
  public String getMessage() {
    return _message;
  }

  @JsonProperty("message")
  public void setMessage(String _message) {
    this._message = _message;
  }

  @JsonIgnore
  private String _state;

  @JsonProperty("state")
  public String getState() {
    return _state;
  }

  @JsonProperty("state")
  public void setState(String state) {
    this._state = state;
  }

  @JsonIgnore
  private String _status_reason;

  @JsonProperty("status_reason")
  public String getStatus_reason() {
    return _status_reason;
  }

  @JsonProperty("status_reason")
  public void setStatus_reason(String status_reason) {
    this._status_reason = status_reason;
  }

  /**
   * priority and retries are boxed Integers, so null stays distinct from 0.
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
   * callback_url is held as a plain String, with no parsing or format check when set.
   */
  @JsonIgnore
  private String _callback_url;

  @JsonProperty("callback_url")
  public String getCallback_url() {
    return _callback_url;
  }

  @JsonProperty("callback_url")
  public void setCallback_url(String callback_url) {
    this._callback_url = callback_url;
  }

  /**
   * memo sits beside message as a second free-text field.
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

  /**
   * The three durations are BigDecimal seconds, keeping fractional values exactly as parsed; they
   * mirror BasicJob's camelCase duration keys such as timeToDownloadFromS3InSeconds.
   */
  @JsonIgnore
  private BigDecimal _time_to_download_from_s3_in_seconds;

  @JsonProperty("time_to_download_from_s3_in_seconds")
  public BigDecimal getTime_to_download_from_s3_in_seconds() {
    return _time_to_download_from_s3_in_seconds;
  }

  @JsonProperty("time_to_download_from_s3_in_seconds")
  public void setTime_to_download_from_s3_in_seconds(BigDecimal time_to_download_from_s3_in_seconds) {
    this._time_to_download_from_s3_in_seconds = time_to_download_from_s3_in_seconds;
  }

  @JsonIgnore
  private BigDecimal _time_to_transcode_in_seconds;

  @JsonProperty("time_to_transcode_in_seconds")
  public BigDecimal getTime_to_transcode_in_seconds() {
    return _time_to_transcode_in_seconds;
  }

  @JsonProperty("time_to_transcode_in_seconds")
  public void setTime_to_transcode_in_seconds(BigDecimal time_to_transcode_in_seconds) {
    this._time_to_transcode_in_seconds = time_to_transcode_in_seconds;
  }

  @JsonIgnore
  private BigDecimal _time_to_upload_to_s3_in_seconds;

  @JsonProperty("time_to_upload_to_s3_in_seconds")
  public BigDecimal getTime_to_upload_to_s3_in_seconds() {
    return _time_to_upload_to_s3_in_seconds;
  }

  /**
   * As with the other setters, a null argument simply clears the stored value.
   */
  @JsonProperty("time_to_upload_to_s3_in_seconds")
  public void setTime_to_upload_to_s3_in_seconds(BigDecimal time_to_upload_to_s3_in_seconds) {
    this._time_to_upload_to_s3_in_seconds = time_to_upload_to_s3_in_seconds;
  }

}
