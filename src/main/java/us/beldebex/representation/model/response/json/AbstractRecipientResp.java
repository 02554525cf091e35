/*
 * Shared base for recipient responses, adding an unburstAllowed flag and an unshareLink string
 * that subclasses such as BubbleRecipientResp inherit.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AbstractRecipientResp implements Serializable {

    /**
     * Primitive boolean defaulting to false, so a recipient reports unburst as not allowed unless
     * setUnburstAllowed(true) is called.
     */
    @JsonIgnore
    private boolean _unburstAllowed;

    @JsonIgnore
    private String _unshareLink;


    @JsonProperty(value="unburstAllowed")
    public boolean getUnburstAllowed() {
        return _unburstAllowed;
    }

    @JsonProperty(value="unburstAllowed")
    public void setUnburstAllowed(boolean unburstAllowed) {
        _unburstAllowed = unburstAllowed;
    }

    @JsonProperty(value="unshareLink")
    public String getUnshareLink() {
        return _unshareLink;
    }

    @JsonProperty(value="unshareLink")
    public void setUnshareLink(String unshareLink) {
        _unshareLink = unshareLink;
    }

}
