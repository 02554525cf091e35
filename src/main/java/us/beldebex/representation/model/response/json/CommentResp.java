/*
 * Represents one comment on a media item: its id, text, media id, time, commenter, and flags for
 * notes to self and burst messages, plus the inherited link. The ids use wrapper types and can be
 * null, while the two flags are primitives that default to false.
 */
package us.beldebex.representation.model.response.json;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CommentResp extends AbstractResp {

    /**
     * Long wrapper, so a null id stays distinguishable from 0.
     */
    @JsonIgnore
    private Long _commentId;

    @JsonIgnore
    private String _commentText;

    @JsonIgnore
    private Long _mediaId;

    /**
     * Time of the comment, mapped as tmCommented; null until set.
     */
    @JsonIgnore
    private Date _tmCommented;

    /**
     * Both accessors name the key isNoteToSelf explicitly, so the JSON key keeps its is prefix;
     * false unless set.
     */
    @JsonIgnore
    private boolean _isNoteToSelf;

    @JsonIgnore
    private boolean _burstMessage;

    /**
     * Nested MinUserResp object written under commenter.
     */
    @JsonIgnore
    private MinUserResp _commenter;


    @JsonProperty(value="commentId")
    public Long getCommentId() {
        return _commentId;
    }

    @JsonProperty(value="commentId")
    public void setCommentId(Long commentId) {
        _commentId = commentId;
    }

    @JsonProperty(value="commentText")
    public String getCommentText() {
        return _commentText;
    }

    @JsonProperty(value="commentText")
    public void setCommentText(String commentText) {
        _commentText = commentText;
    }

    @JsonProperty(value="mediaId")
    public Long getMediaId() {
        return _mediaId;
    }

    @JsonProperty(value="mediaId")
    public void setMediaId(Long mediaId) {
        _mediaId = mediaId;
    }

    @JsonProperty(value="tmCommented")
    public Date getTmCommented() {
        return _tmCommented;
    }

    @JsonProperty(value="tmCommented")
    public void setTmCommented(Date tmCommented) {
        _tmCommented = tmCommented;
    }

    @JsonProperty(value="isNoteToSelf")
    public boolean getIsNoteToSelf() {
        return _isNoteToSelf;
    }

    /**
     * The parameter is named notToSelf, and it sets the isNoteToSelf flag.
     */
    @JsonProperty(value="isNoteToSelf")
    public void setIsNoteToSelf(boolean notToSelf) {
        _isNoteToSelf = notToSelf;
    }

    @JsonProperty(value="burstMessage")
    public boolean getBurstMessage() {
        return _burstMessage;
    }

    @JsonProperty(value="burstMessage")
    public void setBurstMessage(boolean burstMessage) {
        _burstMessage = burstMessage;
    }

    @JsonProperty(value="commenter")
    public MinUserResp getCommenter() {
        return _commenter;
    }

    @JsonProperty(value="commenter")
    public void setCommenter(MinUserResp commenter) {
        _commenter = commenter;
    }

}
