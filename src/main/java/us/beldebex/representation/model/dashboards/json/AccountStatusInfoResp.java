/*
 * Describes an account's current period and status for the dashboard: start and end times, a
 * remaining time in milliseconds, and paired status and billing strings. Every value is stored
 * exactly as set. Nothing here computes one field from another or checks that they agree.
 */
package us.beldebex.representation.model.dashboards.json;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class AccountStatusInfoResp extends AbstractLinkableResp {

  /**
   * Both dates default to null and are written in whatever date form the mapper is configured for.
   */
  @JsonIgnore
  private Date _tmStart;
  
  @JsonIgnore
  private Date _tmEnd;
  
  /**
   * A boxed Long, so null stays distinct from zero remaining time. Nothing derives it from tmStart
   * and tmEnd, so whoever fills this object must keep the three consistent.
   */
  @JsonIgnore
  private Long _tmRemainingMillis;

  /**
   * status and statusCode are separate free strings, as are billingStatus and
   * billingStatusDisplayName; this class holds no mapping between the two members of either pair.
   */
  @JsonIgnore
  private String _status;
  
  @JsonIgnore
  private String _statusCode;
  
  @JsonIgnore
  private String _billingStatus;
  
  @JsonIgnore
  private String _billingStatusDisplayName;
  
  @JsonProperty(value = "tmStart")
  public Date getTmStart() {
    return _tmStart;
  }

  @JsonProperty(value = "tmStart")
  public void setTmStart(Date tmStart) {
    _tmStart = tmStart;
  }

  @JsonProperty(value = "tmEnd")
  public Date getTmEnd() {
    return _tmEnd;
  }

  @JsonProperty(value = "tmEnd")
  public void setTmEnd(Date tmEnd) {
    _tmEnd = tmEnd;
  }

  @JsonProperty(value = "tmRemainingMillis")
  public Long getTmRemainingMillis() {
    return _tmRemainingMillis;
  }

  @JsonProperty(value = "tmRemainingMillis")
  public void setTmRemainingMillis(Long tmRemainingMillis) {
    _tmRemainingMillis = tmRemainingMillis;
  }

  @JsonProperty(value = "status")
  public String getStatus() {
    return _status;
  }

  @JsonProperty(value = "status")
  public void setStatus(String status) {
    _status = status;
  }

  @JsonProperty(value = "statusCode")
  public String getStatusCode() {
    return _statusCode;
  }

  @JsonProperty(value = "statusCode")
  public void setStatusCode(String statusCode) {
    _statusCode = statusCode;
  }

  @JsonProperty(value = "billingStatus")
  public String getBillingStatus() {
    return _billingStatus;
  }

  @JsonProperty(value = "billingStatus")
  public void setBillingStatus(String billingStatus) {
    _billingStatus = billingStatus;
  }

  @JsonProperty(value = "billingStatusDisplayName")
  public String getBillingStatusDisplayName() {
    return _billingStatusDisplayName;
  }

  @JsonProperty(value = "billingStatusDisplayName")
  public void setBillingStatusDisplayName(String billingStatusDisplayName) {
    _billingStatusDisplayName = billingStatusDisplayName;
  }

}
