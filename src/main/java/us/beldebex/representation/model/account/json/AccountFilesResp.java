/*
 * Response that wraps a list of AccountFile objects under the key accountFiles. The setter stores
 * the caller's list itself and the getter returns that same list, so a change made through either
 * side is shared.
 */
package us.beldebex.representation.model.account.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.user.json.AccountFile;

public class AccountFilesResp implements Serializable {
  
  @JsonIgnore
  private List<AccountFile> _accountFiles;
  
  @JsonProperty("accountFiles")
  public List<AccountFile> getAccountFiles() {

    return _accountFiles;
  }

  @JsonProperty("accountFiles")
  public void setAccountFiles(final List<AccountFile> accountFiles) {

    _accountFiles = accountFiles;
  }

}
