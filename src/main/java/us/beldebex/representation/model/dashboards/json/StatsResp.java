/*
 * Pairs bubble statistics and moment statistics in one linkable JSON object under "bubblesStats"
 * and "momentsStats"; MomentsStatsResp in turn holds the per-media statistics list.
 */
package us.beldebex.representation.model.dashboards.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class StatsResp extends AbstractLinkableResp {

    /**
     * Both fields start null and nothing in the class fills them, so each stays null until its
     * setter runs.
     */
    @JsonIgnore
    private BubblesStatsResp _bubblesStats;

    @JsonIgnore
    private MomentsStatsResp _momentsStats;

    /**
     * @return the bubblesStats
     */
    @JsonProperty("bubblesStats")
    public BubblesStatsResp getBubblesStats() {
        return _bubblesStats;
    }

    /**
     * @param _bubblesStats the bubblesStats to set
     */
    @JsonProperty("bubblesStats")
    public void setBubblesStats(BubblesStatsResp _bubblesStats) {
        this._bubblesStats = _bubblesStats;
    }

    /**
     * @return the momentsStats
     */
    @JsonProperty("momentsStats")
    public MomentsStatsResp getMomentsStats() {
        return _momentsStats;
    }

    /**
     * @param _momentsStats the momentsStats to set
     */
    @JsonProperty("momentsStats")
    public void setMomentsStats(MomentsStatsResp _momentsStats) {
        // Stores the reference it is given, so one MomentsStatsResp can be shared with other
        // responses.
        this._momentsStats = _momentsStats;
    }
}
