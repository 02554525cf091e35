package us.beldebex.representation.model.dashboards.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;
import us.beldebex.representation.model.response.json.MinUserResp;

/**
 * Root of the user dashboard response. Its four parts (totals, recent activity, stats, user) are
 * independent and each is null until set, so a caller may fill only some of them.
 */
public class UserDashboardResp extends AbstractLinkableResp {

    @JsonIgnore
    private UserDashboardTotalsResp _totals;

    @JsonIgnore
    private RecentActivityResp _recentActivity;

    @JsonIgnore
    private StatsResp _stats;

    /**
     * The key is "user" from the accessor annotations. The underscore field name never reaches the
     * JSON.
     */
    @JsonIgnore
    private MinUserResp _user;

    /**
     * @return the totals
     */
    @JsonProperty("totals")
    public UserDashboardTotalsResp getTotals() {
        return _totals;
    }

    /**
     * @param _totals the totals to set
     */
    @JsonProperty("totals")
    public void setTotals(UserDashboardTotalsResp _totals) {
        this._totals = _totals;
    }

    /**
     * @return the recentActivity
     */
    @JsonProperty("recentActivity")
    public RecentActivityResp getRecentActivity() {
        return _recentActivity;
    }

    /**
     * @param _recentActivity the recentActivity to set
     */
    @JsonProperty("recentActivity")
    public void setRecentActivity(RecentActivityResp _recentActivity) {
        this._recentActivity = _recentActivity;
    }

    /**
     * @return the stats
     */
    @JsonProperty("stats")
    public StatsResp getStats() {
        return _stats;
    }

    /**
     * @param _stats the stats to set
     */
    @JsonProperty("stats")
    public void setStats(StatsResp _stats) {
        this._stats = _stats;
    }

    /**
     * @return the user
     */
    @JsonProperty("user")
    public MinUserResp getUser() {
        return _user;
    }

    /**
     * @param _user the user to set
     */
    @JsonProperty("user")
    public void setUser(MinUserResp _user) {
        this._user = _user;
    }
}
