package us.beldebex.representation.model.bubble.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Adds target and removal bubble id lists to the fields inherited from PutBubbleMediaReq.
 */
public class PutBubblesMediaReq extends PutBubbleMediaReq {
    @JsonIgnore
    private List<Long> _bubbleIds;
    /**
     * Nothing here keeps an id out of both lists or removes duplicates. Either list is null when
     * its key is absent.
     */
    @JsonIgnore
    private List<Long> _removalBubbleIds;

    /**
     * @return the list of bubble ids to which you want to add the media.
     */
    @JsonProperty("bubbleIds")
    public List<Long> getBubbleIds() {
        // Returns the stored list itself, not a copy.
        return _bubbleIds;
    }

    /**
     * Sets the list of bubble ids to which you want to add the media.
     * @param dBubbleIds list of bubble ids to which you want to add the media.
     */
    @JsonProperty("bubbleIds")
    public void setBubbleIds(List<Long> dBubbleIds) {
        this._bubbleIds = dBubbleIds;
    }

    /**
     * @return the list of bubble ids from which you want to remove the media.
     */
    @JsonProperty("removalBubbleIds")
    public List<Long> getRemovalBubbleIds() {
        return _removalBubbleIds;
    }


    /**
     * Sets the list of bubble ids from which you want to remove the media.
     * @param removalBubbleIds list of bubble ids from which you want to remove the media
     */
    @JsonProperty("removalBubbleIds")
    public void setRemovalBubbleIds(List<Long> removalBubbleIds) {
        this._removalBubbleIds = removalBubbleIds;
    }
}
