package us.beldebex.representation.model.response.amr.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.ActionableSubstitution;

/**
 * This class corresponds to an Actionable Message response; it is meant to be used like a Java DTO, when submitting to
 * (and returning from) a REST API.
 *
 * - icon represents the state of the message
 * - message represents the message text, with tokens to be filled in by the substitutions
 * - subs represent the substitutions for the tokens in the message
 * - type represents the Actionable Message type
 */
public class ActionableMsgResp implements Serializable {

    @JsonIgnore
    private String _message;

    @JsonIgnore
    private String _icon;

    @JsonIgnore
    private List<ActionableSubstitution> _subs;

    @JsonIgnore
    private String _type;


    @JsonProperty(value="message")
    public String getMessage() {
        return _message;
    }

    @JsonProperty(value="message")
    public void setMessage(String message) {
        _message = message;
    }

    @JsonProperty(value="icon")
    public String getIcon() {
        return _icon;
    }

    @JsonProperty(value="icon")
    public void setIcon(String icon) {
        _icon = icon;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this response. It is
     * null if never set.
     */
    @JsonProperty(value="subs")
    public List<ActionableSubstitution> getSubs() {
        return _subs;
    }

    @JsonProperty(value="subs")
    public void setSubs(List<ActionableSubstitution> subs) {
        _subs = subs;
    }

    @JsonProperty(value="type")
    public String getType() {
        return _type;
    }

    @JsonProperty(value="type")
    public void setType(String type) {
        _type = type;
    }

}
