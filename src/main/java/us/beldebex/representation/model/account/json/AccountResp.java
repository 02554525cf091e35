/*
 * Response that describes one account: its id and name, primary contact and email, phone number,
 * creation time, a list of UserResp users, a status with its display name, a billing status and
 * the last-billed time. It extends AbstractResp and is itself extended by AccountInternalDataResp.
 * Each value is stored as given through a setter and read back through a getter, and both carry
 * the same @JsonProperty key; no value is derived here.
 */
package us.beldebex.representation.model.account.json;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractResp;
import us.beldebex.representation.model.response.json.UserResp;

public class AccountResp extends AbstractResp {
  
  /**
   * Primitive long, so an id that is never set reads as 0, not null.
   */
  @JsonIgnore
  private long _accountId;
  
  @JsonIgnore
  private String _accountName;
  
  @JsonIgnore
  private String _accountPrimaryContact;
  
  @JsonIgnore
  private String _accountPrimaryEmail;
  
  @JsonIgnore
  private String _phoneNumber;
  
  @JsonIgnore
  private Date _tmCreated;
  
  /**
   * Stored by reference: the getter returns the very list the caller passed in, and a null list
   * stays distinct from an empty one.
   */
  @JsonIgnore
  private List<UserResp> _users;
  
  /**
   * The raw status and its display name are set separately and neither is derived from the other,
   * so a caller must set both to keep them consistent.
   */
  @JsonIgnore
  private String _status;
  
  @JsonIgnore
  private String _statusDisplayName;
  
  /**
   * Held as a String rather than an enum, so any value, including null, is accepted without a
   * check.
   */
  @JsonIgnore
  private String _billingStatus;
  
  /**
   * Null until set, like the other Date fields, and not compared against tmCreated.
   */
  @JsonIgnore
  private Date _tmLastBilled;
  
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
  public void setAccountPrimaryContact(final String accountPrimaryContact) {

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

  @JsonProperty("phoneNumber")
  public String getPhoneNumber() {

    return _phoneNumber;
  }

  @JsonProperty("phoneNumber")
  public void setPhoneNumber(final String phoneNumber) {

    _phoneNumber = phoneNumber;
  }

  @JsonProperty("tmCreated")
  public Date getTmCreated() {

    return _tmCreated;
  }

  @JsonProperty("tmCreated")
  public void setTmCreated(final Date tmCreated) {

    _tmCreated = tmCreated;
  }

  @JsonProperty("users")
  public List<UserResp> getUsers() {

    return _users;
  }

  @JsonProperty("users")
  public void setUsers(final List<UserResp> users) {

    _users = users;
  }

  @JsonProperty("status")
  public String getStatus() {

    return _status;
  }

  @JsonProperty("status")
  public void setStatus(final String status) {

    _status = status;
  }

  @JsonProperty("statusDisplayName")
  public String getStatusDisplayName() {

    return _statusDisplayName;
  }

  @JsonProperty("statusDisplayName")
  public void setStatusDisplayName(final String statusDisplayName) {

    _statusDisplayName = statusDisplayName;
  }

  @JsonProperty("billingStatus")
  public String getBillingStatus() {

    return _billingStatus;
  }

  @JsonProperty("billingStatus")
  public void setBillingStatus(final String billingStatus) {

    _billingStatus = billingStatus;
  }

  @JsonProperty("tmLastBilled")
  public Date getTmLastBilled() {

    return _tmLastBilled;
  }

  @JsonProperty("tmLastBilled")
  public void setTmLastBilled(final Date tmLastBilled) {

    _tmLastBilled = tmLastBilled;
  }
  
}
