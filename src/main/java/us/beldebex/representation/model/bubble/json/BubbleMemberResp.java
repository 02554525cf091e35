/*
 * Extends the public user info response with a removal link string and a creator flag, both
 * exposed to JSON through annotated accessors.
 */
package us.beldebex.representation.model.bubble.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.PublicUserInfoResp;

public class BubbleMemberResp extends PublicUserInfoResp {

    @JsonIgnore
    private String _removalLink;

    @JsonProperty("removalLink")
    public String getRemovalLink() {
        return _removalLink;
    }

    @JsonProperty("removalLink")
    public void setRemovalLink(String _removalLink) {
        this._removalLink = _removalLink;
    }

    /**
     * Primitive boolean, so a member is reported with creator false unless the setter is called
     * with true.
     */
    @JsonIgnore
    private boolean _creator;

    @JsonProperty("creator")
    public boolean getCreator() {
        return _creator;
    }

    @JsonProperty("creator")
    public void setCreator(boolean _creator) {
        this._creator = _creator;
    }
}
