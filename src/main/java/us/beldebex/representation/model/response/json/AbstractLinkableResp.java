/*
 * Serializable base holding one string, written to JSON under the key link, for subclasses to
 * inherit.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AbstractLinkableResp implements Serializable {

    @JsonIgnore
    private String _link;

    @JsonProperty(value="link")
    public String getLink() {
        return _link;
    }

    @JsonProperty(value="link")
    public void setLink(String link) {
        _link = link;
    }

}
