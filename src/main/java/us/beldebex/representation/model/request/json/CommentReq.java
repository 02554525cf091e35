package us.beldebex.representation.model.request.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class CommentReq
        extends AbstractRep {

    @JsonIgnore
    private String _commentText;

    @JsonIgnore
    private Long _burstId;

    @JsonIgnore
    private boolean _isNoteToSelf;

    /**
     * User ids are Integer here while burstId is Long. An absent key leaves the list null, not
     * empty.
     */
    @JsonIgnore
    private List<Integer> _uids;

    /**
     * Get comment text.
     *
     * @return comment text
     */
    @JsonProperty("commentText")
    public String getCommentText() {
        return _commentText;
    }

    /**
     * Set comment text.
     *
     * @param commentText comment text
     */
    @JsonProperty("commentText")
    public void setCommentText(String commentText) {
        this._commentText = commentText;
    }

    /**
     * Get burst id.
     *
     * @return burst id
     */
    @JsonProperty("burstId")
    public Long getBurstId() {
        return _burstId;
    }

    /**
     * Set burst id.
     *
     * @param burstId burst id
     */
    @JsonProperty("burstId")
    public void setBurstId(Long burstId) {
        this._burstId = burstId;
    }

    /**
     * Get whether the comment is a note to self.
     *
     * @return is note to self or not
     */
    @JsonProperty("isNoteToSelf")
    public boolean getIsNoteToSelf() {
        return _isNoteToSelf;
    }

    /**
     * Set whether the comment is a note to self.
     *
     * @param isNoteToSelf comment note to self status
     */
    @JsonProperty("isNoteToSelf")
    public void setIsNoteToSelf(boolean isNoteToSelf) {
        this._isNoteToSelf = isNoteToSelf;
    }

    /**
     * Get user ids.
     *
     * @return user ids
     */
    @JsonProperty("uids")
    public List<Integer> getUids() {
        return _uids;
    }

    /**
     * Set user ids.
     *
     * @param uids user ids
     */
    @JsonProperty("uids")
    public void setUids(List<Integer> uids) {
        this._uids = uids;
    }

}
