/*
 * Lists the bubble ids to associate with a terms-and-conditions entry and those to dissociate from
 * it, as two JSON arrays of numbers.
 */
package us.beldebex.representation.model.termsconditions.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TermsAndConditionsWithBubblesReq implements Serializable {

    /**
     * Either list is null when its property is absent from the request; the class itself checks
     * for neither nulls, duplicates nor an id present in both lists.
     */
    @JsonIgnore
    private List<Long> _associatedBubblesList;

    @JsonIgnore
    private List<Long> _dissociatedBubblesList;

    @JsonProperty("associatedBubblesList")
    public List<Long> getAssociatedBubblesList() {
        return _associatedBubblesList;
    }

    @JsonProperty("associatedBubblesList")
    public void setAssociatedBubblesList(List<Long> _associatedBubblesList) {
        this._associatedBubblesList = _associatedBubblesList;
    }

    @JsonProperty("dissociatedBubblesList")
    public List<Long> getDissociatedBubblesList() {
        return _dissociatedBubblesList;
    }

    @JsonProperty("dissociatedBubblesList")
    public void setDissociatedBubblesList(List<Long> _dissociatedBubblesList) {
        this._dissociatedBubblesList = _dissociatedBubblesList;
    }
}
