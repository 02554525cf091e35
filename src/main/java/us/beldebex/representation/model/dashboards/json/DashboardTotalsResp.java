/*
 * Holds the same five dashboard counts and JSON keys as AccountDashboardTotalsResp. Because this
 * class extends AbstractLinkableResp, its JSON also carries whatever that superclass serializes.
 * Values are set and read one at a time, with no checking or derivation.
 */
package us.beldebex.representation.model.dashboards.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

/**
 * <pre>
 * This is quick stat totals for the dashboard
 * </pre>
 */
public class DashboardTotalsResp extends AbstractLinkableResp {

  /**
   * The int counts default to 0 when a key is absent, so zero and missing look the same, and none
   * can exceed 2,147,483,647.
   */
  @JsonIgnore
  private int _totalBubbles;
  
  @JsonIgnore
  private int _totalMoments;
  
  @JsonIgnore private int _totalWidgets;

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
  
  @JsonProperty(value = "totalMediaViews")
  public int getTotalMediaViews() {
    return _totalMediaViews;
  }
  
  @JsonProperty(value = "totalMediaViews")
  public void setTotalMediaViews(int totalMediaViews) {
    _totalMediaViews = totalMediaViews;
  }
  
}
