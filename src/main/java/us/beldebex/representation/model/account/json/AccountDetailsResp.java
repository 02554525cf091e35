/*
 * Response that describes one account: its id and name, primary contact and email, last-update and
 * creation times, its feature bundle by id and by name, a nested AccountStatusInfoResp, and four
 * flags for deletable, editable, company logo and UGC logo. It extends AbstractResp, and nothing
 * here is computed; every value comes in through a setter. Each private field is marked
 * @JsonIgnore, while its getter and setter share one @JsonProperty key, so the JSON names come
 * from those annotations.
 */
package us.beldebex.representation.model.account.json;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.dashboards.json.AccountStatusInfoResp;
import us.beldebex.representation.model.response.json.AbstractResp;

public class AccountDetailsResp extends AbstractResp {
  
  /**
   * Primitive long, so an id that is never set reads as 0 and can't be told apart from a real id
   * of 0.
   */
  @JsonIgnore
  private long _accountId;
  
  @JsonIgnore
  private String _accountName;
  
  @JsonIgnore
  private String _accountPrimaryContact;
  
  @JsonIgnore
  private String _accountPrimaryEmail;
  
  /**
   * Separate from the creation time below; both are java.util.Date values, and how they are
   * written to JSON depends on how the Jackson mapper is configured.
   */
  @JsonIgnore
  private Date _tmLastUpdated;
  
  // Date account was created
  @JsonIgnore
  private Date _tmCreated;
  
  /**
   * Boxed Short, so it is null when no bundle is given; nothing here keeps it in step with the
   * bundle name below, so a caller must set both together.
   */
  @JsonIgnore
  private Short _featureBundleId;
  
  // Feature bundle currently associated with account
  @JsonIgnore
  private String _featureBundleName;
  
  /**
   * Nested status object, written as a JSON object under accountStatusInfo and null until set.
   */
  @JsonIgnore
  private AccountStatusInfoResp _accountStatusInfo;
  
  @JsonIgnore
  private boolean _deletable;
  
  @JsonIgnore
  private boolean _editable;
  
  @JsonIgnore
  private boolean _hasCompanyLogo;
  
  @JsonIgnore
  private boolean _hasUgcLogo;
  
  @JsonProperty("accountId")
  public long getAccountId() {

    return _accountId;
  }

  @JsonProperty("accountId")
  public void setAccountId(final long accountId) {

    _accountId = accountId;
  }

  @JsonProperty("accountName")
  public String getAccountName() {

    return _accountName;
  }

  @JsonProperty("accountName")
  public void setAccountName(final String accountName) {

    _accountName = accountName;
  }

  @JsonProperty("accountPrimaryContact")
  public String getAccountPrimaryContact() {

    return _accountPrimaryContact;
  }

  @JsonProperty("accountPrimaryContact")
  public void setAccountPrimaryContact(String accountPrimaryContact) {

    _accountPrimaryContact = accountPrimaryContact;
  }

  @JsonProperty("accountPrimaryEmail")
  public String getAccountPrimaryEmail() {

    return _accountPrimaryEmail;
  }

  @JsonProperty("accountPrimaryEmail")
  public void setAccountPrimaryEmail(final String accountPrimaryEmail) {

    _accountPrimaryEmail = accountPrimaryEmail;
  }

  @JsonProperty("tmLastUpdated")
  public Date getTmLastUpdated() {

    return _tmLastUpdated;
  }

  @JsonProperty("tmLastUpdated")
  public void setTmLastUpdated(final Date tmLastUpdated) {

    _tmLastUpdated = tmLastUpdated;
  }

  @JsonProperty("tmCreated")
  public Date getTmCreated() {

    return _tmCreated;
  }

  @JsonProperty("tmCreated")
  public void setTmCreated(final Date tmCreated) {

    _tmCreated = tmCreated;
  }

  @JsonProperty("featureBundleId")
  public Short getFeatureBundleId() {

    return _featureBundleId;
  }

  @JsonProperty("featureBundleId")
  public void setFeatureBundleId(final Short featureBundleId) {

    _featureBundleId = featureBundleId;
  }

  @JsonProperty("featureBundleName")
  public String getFeatureBundleName() {

    return _featureBundleName;
  }

  @JsonProperty("featureBundleName")
  public void setFeatureBundleName(final String featureBundleName) {

    _featureBundleName = featureBundleName;
  }

  @JsonProperty("accountStatusInfo")
  public AccountStatusInfoResp getAccountStatusInfo() {

    return _accountStatusInfo;
  }

  @JsonProperty("accountStatusInfo")
  public void setAccountStatusInfo(final AccountStatusInfoResp accountStatusInfo) {

    _accountStatusInfo = accountStatusInfo;
  }

  @JsonProperty("deletable")
  public boolean getDeletable() {

    return _deletable;
  }
  
  @JsonProperty("deletable")
  public void setDeletable(final boolean deletable) {

    _deletable = deletable;
  }
  
  @JsonProperty("editable")
  public boolean getEditable() {

    return _editable;
  }

  @JsonProperty("editable")
  public void setEditable(final boolean editable) {

    _editable = editable;
  }
  
  @JsonProperty("hasCompanyLogo")
  public boolean getHasCompanyLogo() {

    return _hasCompanyLogo;
  }

  @JsonProperty("hasCompanyLogo")
  public void setHasCompanyLogo(final boolean hasCompanyLogo) {

    _hasCompanyLogo = hasCompanyLogo;
  }
  
  @JsonProperty("hasUgcLogo")
  public boolean getHasUgcLogo() {

    return _hasUgcLogo;
  }

  @JsonProperty("hasUgcLogo")
  public void setHasUgcLogo(boolean hasUgcLogo) {

    _hasUgcLogo = hasUgcLogo;
  }

}
