/*
 * Carries two lists of Long ids that Jackson binds from the JSON keys "associatedBubblesList" and
 * "disassociatedBubblesList". The key names come from the annotated accessors, not from the
 * underscored fields.
 */
package us.beldebex.representation.model.bubble.targetinstance.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BubbleTargetInstanceReq implements Serializable {
    /**
     * The setter stores the list it is given by reference, and a missing key leaves the field
     * null. Nothing here rejects duplicate ids or an id that also appears in the disassociated
     * list.
     */
    @JsonIgnore
    private List<Long> _associatedBubblesList;

    @JsonIgnore
    private List<Long> _disassociatedBubblesList;

    @JsonProperty("associatedBubblesList")
    public List<Long> getAssociatedBubblesList() {
        return _associatedBubblesList;
    }

    @JsonProperty("associatedBubblesList")
    public void setAssociatedBubblesList(List<Long> associatedBubblesList) {
        _associatedBubblesList = associatedBubblesList;
    }

    @JsonProperty("disassociatedBubblesList")
    public List<Long> getDisassociatedBubblesList() {
        return _disassociatedBubblesList;
    }

    @JsonProperty("disassociatedBubblesList")
    public void setDisassociatedBubblesList(List<Long> disassociatedBubblesList) {
        _disassociatedBubblesList = disassociatedBubblesList;
    }
}
