/*
 * Adds one string, visibilityLevel, to the inherited media response; Jackson writes it beside the
 * parent's properties, and it stays null until set.
 */
package us.beldebex.representation.model.bubble.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaResp;

public class BubbleMediaResp extends MediaResp {

    @JsonIgnore
    private String _visibilityLevel;

    @JsonProperty("visibilityLevel")
    public String getVisibilityLevel() {
        return _visibilityLevel;
    }

    @JsonProperty("visibilityLevel")
    public void setVisibilityLevel(String _visibilityLevel) {
        this._visibilityLevel = _visibilityLevel;
    }
}
