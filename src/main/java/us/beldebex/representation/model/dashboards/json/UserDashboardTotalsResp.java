package us.beldebex.representation.model.dashboards.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Counts are primitive ints, so an unset or absent total reads as 0 and cannot be told apart from
 * a real zero.
 */
public class UserDashboardTotalsResp implements Serializable {

    @JsonIgnore
    private int _totalBubbles;

    @JsonIgnore
    private int _totalMoments;

    @JsonIgnore
    private int _totalWidgets;

    /**
     * Like the other totals, this holds at most 2,147,483,647. A larger count cannot reach the
     * setter without narrowing, and narrowing can wrap it to a wrong or negative value.
     */
    @JsonIgnore
    private int _totalMediaViews;

    /**
     * @return the totalBubbles
     */
    @JsonProperty("totalBubbles")
    public int getTotalBubbles() {
        return _totalBubbles;
    }

    /**
     * @param _totalBubbles the totalBubbles to set
     */
    @JsonProperty("totalBubbles")
    public void setTotalBubbles(int _totalBubbles) {
        this._totalBubbles = _totalBubbles;
    }

    /**
     * @return the totalMoments
     */
    @JsonProperty("totalMoments")
    public int getTotalMoments() {
        return _totalMoments;
    }

    /**
     * @param _totalMoments the totalMoments to set
     */
    @JsonProperty("totalMoments")
    public void setTotalMoments(int _totalMoments) {
        this._totalMoments = _totalMoments;
    }

    /**
     * @return the totalWidgets
     */
    @JsonProperty("totalWidgets")
    public int getTotalWidgets() {
        return _totalWidgets;
    }

    /**
     * @param _totalWidgets the totalWidgets to set
     */
    @JsonProperty("totalWidgets")
    public void setTotalWidgets(int _totalWidgets) {
        this._totalWidgets = _totalWidgets;
    }

    /**
     * @return the totalMediaViews
     */
    @JsonProperty("totalMediaViews")
    public int getTotalMediaViews() {
        return _totalMediaViews;
    }

    /**
     * @param _totalMediaViews the totalMediaViews to set
     */
    @JsonProperty("totalMediaViews")
    public void setTotalMediaViews(int _totalMediaViews) {
        this._totalMediaViews = _totalMediaViews;
    }
}
