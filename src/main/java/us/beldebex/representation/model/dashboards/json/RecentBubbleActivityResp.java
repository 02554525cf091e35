/*
 * Carries a list of BubbleResp under the JSON key "bubbles", forming the bubble half nested inside
 * RecentActivityResp.
 */
package us.beldebex.representation.model.dashboards.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.bubble.json.BubbleResp;

public class RecentBubbleActivityResp implements Serializable {

    @JsonIgnore
    private List<BubbleResp> _bubbles;

    /**
     * @return the bubbles
     */
    @JsonProperty("bubbles")
    public List<BubbleResp> getBubbles() {
        return _bubbles;
    }

    /**
     * @param _bubbles the bubbles to set
     */
    @JsonProperty("bubbles")
    public void setBubbles(List<BubbleResp> _bubbles) {
        // The list is stored by reference and not checked, so a null or empty list passes through
        // unchanged.
        this._bubbles = _bubbles;
    }
}
