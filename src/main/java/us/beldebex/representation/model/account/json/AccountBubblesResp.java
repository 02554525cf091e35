/*
 * Response that lists BubbleResp items under bubbles, with an int count under total.
 */
package us.beldebex.representation.model.account.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.bubble.json.BubbleResp;

public class AccountBubblesResp implements Serializable {

  @JsonIgnore
  private List<BubbleResp> _bubbles;
  
  /**
   * Set apart from bubbles, so nothing here ties it to the list's size; as a primitive int it is 0
   * until set.
   */
  @JsonIgnore
  private int _total;
  
  @JsonProperty("bubbles")
  public List<BubbleResp> getBubbles() {

    return _bubbles;
  }
  
  @JsonProperty("bubbles")
  public void setBubbles(List<BubbleResp> bubbles) {

    _bubbles = bubbles;
  }
  
  @JsonProperty("total")
  public int getTotal() {

    return _total;
  }
  
  @JsonProperty("total")
  public void setTotal(final int total) {

    _total = total;
  }
  
}
