/*
 * Response pairing a list of AccountExternalTarget objects with a list of available external
 * target names held as plain strings. Both lists are stored and returned by reference, so a caller
 * who changes a returned list changes this response.
 */
package us.beldebex.representation.model.account.externaltarget.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.account.externaltarget.json.AccountExternalTarget;

public class AccountExternalTargetResp implements Serializable {

  /**
   * Kept exactly as given: neither setter copies, filters or removes duplicates from its list, and
   * either list may be null.
   */
  @JsonIgnore
  private List<AccountExternalTarget> _accountExternalTargetList;
  
  @JsonIgnore
  private List<String> _availableExternalTargetList;
  
  @JsonProperty("accountExternalTargetList")
  public List<AccountExternalTarget> getAccountExternalTargetList() {

    return _accountExternalTargetList;
  }
  
  @JsonProperty("accountExternalTargetList")
  public void setAccountExternalTargetList(final List<AccountExternalTarget> accountExternalTargetList) {

    _accountExternalTargetList = accountExternalTargetList;
  }  
  
  @JsonProperty("availableExternalTargetList")
  public List<String> getAvailableExternalTargetList() {

    return _availableExternalTargetList;
  }
  
  @JsonProperty("availableExternalTargetList")
  public void setAvailableExternalTargetList(final List<String> availableExternalTargetList) {

    _availableExternalTargetList = availableExternalTargetList;
  }

}
