/*
 * Pairs a list of per-bubble statistics with a separate total count in one JSON object.
 */
package us.beldebex.representation.model.dashboards.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

/**
 * <pre>
 * A list of bubble statistics with total bubbles
 * </pre>
 */
public class BubblesStatsResp extends AbstractLinkableResp {
  
  /**
   * The list is kept by reference, not copied, and total is not taken from its size. A list of 10
   * entries with a total of 42 can therefore be represented, and each value must be set on its
   * own.
   */
  @JsonIgnore
  private List<BubbleStatsResp> _bubbleStatsList;

  @JsonIgnore
  private int _total;

  @JsonProperty(value = "bubbleStatsList")
  public List<BubbleStatsResp> getBubbleStatsList() {
    return _bubbleStatsList;
  }

  @JsonProperty(value = "bubbleStatsList")
  public void setBubbleStatsList(List<BubbleStatsResp> bubbleStatsList) {
    _bubbleStatsList = bubbleStatsList;
  }

  @JsonProperty(value = "total")
  public int getTotal() {
    return _total;
  }

  @JsonProperty(value = "total")
  public void setTotal(int total) {
    _total = total;
  }
  
}
