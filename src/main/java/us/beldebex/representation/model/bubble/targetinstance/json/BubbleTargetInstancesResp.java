/*
 * Wraps one list for a JSON response under the key "bubbleIdList". Despite that key, each element
 * is a full BubbleTargetInstance object, which Jackson writes as a nested JSON object. The setter
 * stores the list reference as given.
 */
package us.beldebex.representation.model.bubble.targetinstance.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.targetInstance.json.BubbleTargetInstance;

public class BubbleTargetInstancesResp implements Serializable {
    @JsonIgnore
    private List<BubbleTargetInstance> _bubbleIdList;

    @JsonProperty("bubbleIdList")
    public List<BubbleTargetInstance> getBubbleIdList() {
        return _bubbleIdList;
    }

    @JsonProperty("bubbleIdList")
    public void setBubbleIdList(List<BubbleTargetInstance> bubbleIdList) {
        _bubbleIdList = bubbleIdList;
    }
}
