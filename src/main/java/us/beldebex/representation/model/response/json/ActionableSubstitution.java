package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * An Actionable Substitution represents a substitution in an Actionable Message.
 *
 * It takes a text, an API, a link and extra info. The text represents the substituted token; the api and link tell
 * how the action behind it is invoked.
 */
public class ActionableSubstitution implements Serializable {

    @JsonIgnore
    private String _text;

    @JsonIgnore
    private String _api;

    @JsonIgnore
    private String _link;

    /**
     * The values are typed String, so each extraInfo entry must be a JSON scalar; nested objects
     * or arrays will not bind. A null map is stored as given.
     */
    @JsonIgnore
    private Map<String, String> _extraInfo;


    @JsonProperty(value="text")
    public String getText() {
        return _text;
    }

    @JsonProperty(value="text")
    public void setText(String text) {
        _text = text;
    }

    @JsonProperty(value="api")
    public String getApi() {
        return _api;
    }

    @JsonProperty(value="api")
    public void setApi(String api) {
        _api = api;
    }

    @JsonProperty(value="link")
    public String getLink() {
        return _link;
    }

    @JsonProperty(value="link")
    public void setLink(String link) {
        _link = link;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this object.
     */
    @JsonProperty(value="extraInfo")
    public Map<String, String> getExtraInfo() {
        return _extraInfo;
    }

    @JsonProperty(value="extraInfo")
    public void setExtraInfo(Map<String, String> extraInfo) {
        _extraInfo = extraInfo;
    }

}
