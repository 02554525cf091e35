/*
 * Carries a list of LiveUgcBubblesInAccount entries as a JSON response body under the key
 * liveUgcBubbles, using Jackson 1.x annotations placed on the accessors.
 */
package us.beldebex.representation.model.account.live.ugc.bubbles.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.account.live.ugc.bubbles.json.LiveUgcBubblesInAccount;

public class LiveUgcBubblesInAccountResp implements Serializable{

    /**
     * The field is marked ignored, so JSON reads and writes go through the getter and setter,
     * which carry the key name.
     */
    @JsonIgnore
    private List<LiveUgcBubblesInAccount> _liveUgcBubbles;

    @JsonProperty("liveUgcBubbles")
    public List<LiveUgcBubblesInAccount> getLiveUgcBubbles() {
        return _liveUgcBubbles;
    }

    @JsonProperty("liveUgcBubbles")
    public void setLiveUgcBubbles(List<LiveUgcBubblesInAccount> _liveUgcBubbles) {
        this._liveUgcBubbles = _liveUgcBubbles;
    }
}
