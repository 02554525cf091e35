/*
 * Wraps a collection of CommentResp objects with a total count and the link inherited from
 * AbstractResp.
 */
package us.beldebex.representation.model.response.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CommentsResp extends AbstractResp {

    /**
     * Set separately from _commentResps, so a response can report, for example, a total of 40
     * while carrying 10 comments; nothing here enforces either way.
     */
    @JsonIgnore
    private Integer _total;

    @JsonIgnore
    private Collection<CommentResp> _commentResps;


    @JsonProperty(value="commentResps")
    public Collection<CommentResp> getCommentResps() {
        return _commentResps;
    }

    @JsonProperty(value="commentResps")
    public void setCommentResps(Collection<CommentResp> commentResps) {
        _commentResps = commentResps;
    }

    @JsonProperty(value="total")
    public Integer getTotal() {
        return _total;
    }

    @JsonProperty(value="total")
    public void setTotal(Integer total) {
        _total = total;
    }

}
