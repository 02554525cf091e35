/*
 * Groups the two kinds of recent activity, uploads and bubbles, into one JSON object with the keys
 * "recentUploadActivity" and "recentBubbleActivity", alongside whatever AbstractLinkableResp
 * contributes.
 */
package us.beldebex.representation.model.dashboards.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class RecentActivityResp extends AbstractLinkableResp {

    /**
     * Either part may stay null: nothing here sets a default, so each holds null until its setter
     * has been called.
     */
    @JsonIgnore
    private RecentUploadActivityResp _recentUploadActivity;

    @JsonIgnore
    private RecentBubbleActivityResp _recentBubbleActivity;

    /**
     * @return the recentUploadActivity
     */
    @JsonProperty("recentUploadActivity")
    public RecentUploadActivityResp getRecentUploadActivity() {
        return _recentUploadActivity;
    }

    /**
     * @param _recentUploadActivity the recentUploadActivity to set
     */
    @JsonProperty("recentUploadActivity")
    public void setRecentUploadActivity(RecentUploadActivityResp _recentUploadActivity) {
        // Keeps the caller's object by reference, so changing it after the set changes what this
        // response carries.
        this._recentUploadActivity = _recentUploadActivity;
    }

    /**
     * @return the recentBubbleActivity
     */
    @JsonProperty("recentBubbleActivity")
    public RecentBubbleActivityResp getRecentBubbleActivity() {
        return _recentBubbleActivity;
    }

    /**
     * @param _recentBubbleActivity the recentBubbleActivity to set
     */
    @JsonProperty("recentBubbleActivity")
    public void setRecentBubbleActivity(RecentBubbleActivityResp _recentBubbleActivity) {
        this._recentBubbleActivity = _recentBubbleActivity;
    }
}
