/*
 * Extends AccountResp with a description, a last-update time and a billing-status time, so its
 * JSON holds every AccountResp key plus description, tmLastUpdated and tmBillingStatus.
 */
package us.beldebex.representation.model.account.json;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AccountInternalDataResp extends AccountResp {
  
  @JsonIgnore
  private String _description;
  
  @JsonIgnore
  private Date _tmLastUpdated;
  
  /**
   * Shares a name with the billingStatus string inherited from AccountResp, but nothing here sets
   * one from the other or checks that they agree.
   */
  @JsonIgnore
  private Date _tmBillingStatus;
  
  @JsonProperty("description")
  public String getDescription() {

    return _description;
  }
  
  @JsonProperty("description")
  public void setDescription(final String description) {

    _description = description;
  }

  @JsonProperty("tmLastUpdated")
  public Date getTmLastUpdated() {

    return _tmLastUpdated;
  }

  @JsonProperty("tmLastUpdated")
  public void setTmLastUpdated(final Date tmLastUpdated) {

    _tmLastUpdated = tmLastUpdated;
  }

  @JsonProperty("tmBillingStatus")
  public Date getTmBillingStatus() {

    return _tmBillingStatus;
  }

  @JsonProperty("tmBillingStatus")
  public void setTmBillingStatus(final Date tmBillingStatus) {

    _tmBillingStatus = tmBillingStatus;
  }

}
