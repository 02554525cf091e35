/*
 * Groups four nested dashboard sections (totals, account status, recent activity and stats) into
 * one JSON object, each under its own key and each serialized by its own class's accessors. The
 * sections are set independently, and any left unset stay null.
 */
package us.beldebex.representation.model.dashboards.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class AccountDashboardResp extends AbstractLinkableResp {

  /**
   * References are stored as passed, not copied, so changes made to a section object after setting
   * it show up in this response.
   */
  @JsonIgnore
  private AccountDashboardTotalsResp _totals;
  
  @JsonIgnore
  private AccountStatusInfoResp _accountStatusInfo;
  
  @JsonIgnore
  private RecentActivityResp _recentActivity;
  
  @JsonIgnore
  private StatsResp _stats;

  @JsonProperty(value = "totals")
  public AccountDashboardTotalsResp getTotals() {
    return _totals;
  }

  @JsonProperty(value = "totals")
  public void setTotals(AccountDashboardTotalsResp totals) {
    _totals = totals;
  }

  @JsonProperty(value = "accountStatusInfo")
  public AccountStatusInfoResp getAccountStatusInfo() {
    return _accountStatusInfo;
  }

  @JsonProperty(value = "accountStatusInfo")
  public void setAccountStatusInfo(AccountStatusInfoResp accountStatusInfo) {
    _accountStatusInfo = accountStatusInfo;
  }

  @JsonProperty(value = "recentActivity")
  public RecentActivityResp getRecentActivity() {
    return _recentActivity;
  }

  @JsonProperty(value = "recentActivity")
  public void setRecentActivity(RecentActivityResp recentActivity) {
    _recentActivity = recentActivity;
  }

  @JsonProperty(value = "stats")
  public StatsResp getStats() {
    return _stats;
  }

  @JsonProperty(value = "stats")
  public void setStats(StatsResp stats) {
    _stats = stats;
  }
  
}
