/*
 * Holds five whole-number dashboard counts as a flat JSON object, mapped key by key through
 * annotated accessor pairs. Unlike DashboardTotalsResp, which carries the same keys, it implements
 * Serializable directly instead of extending AbstractLinkableResp.
 */
package us.beldebex.representation.model.dashboards.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AccountDashboardTotalsResp implements Serializable {

  /**
   * Every count is a primitive int: an absent key deserializes as 0, so zero and missing look
   * alike, and no value above 2,147,483,647 fits.
   */
  @JsonIgnore
  private int _totalBubbles;

  @JsonIgnore
  private int _totalMoments;

  @JsonIgnore
  private int _totalWidgets;

  @JsonIgnore
  private int _totalUsers;

  @JsonIgnore
  private int _totalMediaViews;

  @JsonProperty(value = "totalBubbles")
  public int getTotalBubbles() {
    return _totalBubbles;
  }

  @JsonProperty(value = "totalBubbles")
  public void setTotalBubbles(int totalBubbles) {
    this._totalBubbles = totalBubbles;
  }

  @JsonProperty(value = "totalMoments")
  public int getTotalMoments() {
    return _totalMoments;
  }

  @JsonProperty(value = "totalMoments")
  public void setTotalMoments(int totalMoments) {
    _totalMoments = totalMoments;
  }

  @JsonProperty(value = "totalWidgets")  
  public int getTotalWidgets() {    
    return _totalWidgets;
  }

  @JsonProperty(value = "totalWidgets")  
  public void setTotalWidgets(int totalWidgets) {
    _totalWidgets = totalWidgets;
  }

  @JsonProperty(value = "totalUsers")
  public int getTotalUsers() {
    return _totalUsers;
  }

  @JsonProperty(value = "totalUsers")
  public void setTotalUsers(int totalUsers) {
    _totalUsers = totalUsers;
  }

  /**
   * totalMediaViews is an int here, while BubbleStatsResp keeps its per-bubble view totals as
   * long.
   */
  @JsonProperty(value = "totalMediaViews")
  public int getTotalMediaViews() {
    return _totalMediaViews;
  }

  @JsonProperty(value = "totalMediaViews")
  public void setTotalMediaViews(int totalMediaViews) {
    _totalMediaViews = totalMediaViews;
  }
}
