/*
 * Adds a single link property, keyed link in JSON, on top of AbstractRep; CommentResp,
 * CommentsResp and BurstResp extend it to carry that link.
 */
package us.beldebex.representation.model.response.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class AbstractResp extends AbstractRep {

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
