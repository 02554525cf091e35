/*
 * Response that reports whether a transfer succeeded, along with a count held under s3MediaCount.
 */
package us.beldebex.representation.model.account.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AccountUserTransferResp implements Serializable {
  
  /**
   * Primitive boolean, so it reads false unless it is set to true.
   */
  @JsonIgnore
  private boolean _transferSuccess;
  
  /**
   * Primitive long that is 0 until set; it is stored with no range check, so a negative count is
   * kept as given.
   */
  @JsonIgnore
  private long _s3MediaCount;
  
  public AccountUserTransferResp() {

  }
  
  @JsonProperty("transferSuccess")
  public boolean getTransferSuccess() {

    return _transferSuccess;
  }

  @JsonProperty("transferSuccess")
  public void setTransferSuccess(final boolean transferSuccess) {

    _transferSuccess = transferSuccess;
  }

  @JsonProperty("s3MediaCount")
  public long getS3MediaCount() {

    return _s3MediaCount;
  }

  @JsonProperty("s3MediaCount")
  public void setS3MediaCount(final long s3MediaCount) {

    _s3MediaCount = s3MediaCount;
  }
  
}
