/*
 * Request that names a source user and a target user for a transfer, by Integer id, under
 * fromUserId and toUserId.
 */
package us.beldebex.representation.model.account.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AccountUserTransferReq implements Serializable {
  
  /**
   * Boxed Integer, so an omitted id stays null; nothing here rejects a request whose two ids are
   * equal.
   */
  @JsonIgnore
  private Integer _fromUserId;
  
  @JsonIgnore
  private Integer _toUserId;
  
  /**
   * Explicit no-argument constructor; both ids start as null.
   */
  public AccountUserTransferReq() {

  }
  
  @JsonProperty("fromUserId")
  public Integer getFromUserId() {

    return _fromUserId;
  }

  @JsonProperty("fromUserId")
  public void setFromUserId(Integer fromUserId) {

    _fromUserId = fromUserId;
  }

  @JsonProperty("toUserId")
  public Integer getToUserId() {

    return _toUserId;
  }

  @JsonProperty("toUserId")
  public void setToUserId(Integer toUserId) {

    _toUserId = toUserId;
  }
  
}
