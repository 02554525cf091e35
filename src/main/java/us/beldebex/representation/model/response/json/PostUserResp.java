/*
 * Extends UserResp with two more JSON values, totalBubbles and latestBubbleId, which are only
 * stored and returned.
 */
package us.beldebex.representation.model.response.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostUserResp extends UserResp {

    /**
     * An int, so it reads 0 when unset, while the Long id below can be null.
     */
    @JsonIgnore
    private int _totalBubbles;

    @JsonProperty("totalBubbles")
    public int getTotalBubbles() {
        return _totalBubbles;
    }

    @JsonProperty("totalBubbles")
    public void setTotalBubbles(int totalBubbles) {
        this._totalBubbles = totalBubbles;
    }

    @JsonIgnore
    private Long _latestBubbleId;

    @JsonProperty("latestBubbleId")
    public Long getLatestBubbleId() {
        return _latestBubbleId;
    }

    @JsonProperty("latestBubbleId")
    public void setLatestBubbleId(Long latestBubbleId) {
        this._latestBubbleId = latestBubbleId;
    }
}
