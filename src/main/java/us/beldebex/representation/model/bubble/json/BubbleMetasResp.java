/*
 * Wraps a list of bubble summaries under the key bubbleMetaResps; the setter stores the given list
 * reference, and the getter returns null until it is set.
 */
package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BubbleMetasResp implements Serializable {

    @JsonIgnore
    private List<BubbleMetaResp> _bubbleMetaResps;

    @JsonProperty("bubbleMetaResps")
    public List<BubbleMetaResp> getBubbleMetaResps() {
        return _bubbleMetaResps;
    }

    @JsonProperty("bubbleMetaResps")
    public void setBubbleMetaResps(List<BubbleMetaResp> _bubbleMetaResps) {
        this._bubbleMetaResps = _bubbleMetaResps;
    }
}
