/*
 * Describes a burst: the media it carries, its comment, expiry date and reason, open and expired
 * flags, recipient count and an ActionableMsgResp under rectifyAction, plus the link inherited
 * from AbstractResp. Each value passes straight through its annotated getter and setter, with no
 * derivation between fields.
 */
package us.beldebex.representation.model.response.json;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.response.amr.json.ActionableMsgResp;

public class BurstResp extends AbstractResp {

    /**
     * A List, so media keep the order the caller set; each MediaResp is written as a nested
     * object.
     */
    @JsonIgnore
    private List<MediaResp> _listMediaResp;

    @JsonIgnore
    private Date _expiresOn;

    @JsonIgnore
    private String _burstComment;

    /**
     * Boolean wrappers give _isOpen and _isExpired three states, true, false or null when never
     * set, and nothing here keeps them consistent with each other or with _expiresOn.
     */
    @JsonIgnore
    private Boolean _isOpen;

    @JsonIgnore
    private Boolean _isExpired;

    /**
     * Not counted from any list here; it is whatever the caller sets, and 0 by default since it is
     * a primitive int.
     */
    @JsonIgnore
    private int _numRecipients;

    @JsonIgnore
    private String _expirationReason;

    /**
     * Nested actionable message whose message tokens are filled from its substitutions; null until
     * setRectifyAction is called.
     */
    @JsonIgnore
    private ActionableMsgResp _rectifyAction;


    /**
     * The getter is named getIsOpen, and the explicit name fixes the JSON key as isOpen for both
     * getter and setter.
     */
    @JsonProperty(value="isOpen")
    public Boolean getIsOpen() {
        return _isOpen;
    }

    @JsonProperty(value="isOpen")
    public void setIsOpen(Boolean isOpen) {
        _isOpen = isOpen;
    }

    @JsonProperty(value="expiresOn")
    public Date getExpiresOn() {
        return _expiresOn;
    }

    @JsonProperty(value="expiresOn")
    public void setExpiresOn(Date expiresOn) {
        _expiresOn = expiresOn;
    }

    @JsonProperty(value="listMediaResp")
    public List<MediaResp> getListMediaResp() {
        return _listMediaResp;
    }

    @JsonProperty(value="listMediaResp")
    public void setListMediaResp(List<MediaResp> listMediaResp) {
        _listMediaResp = listMediaResp;
    }

    @JsonProperty(value="burstComment")
    public String getBurstComment() {
        return _burstComment;
    }

    @JsonProperty(value="burstComment")
    public void setBurstComment(String burstComment) {
        _burstComment = burstComment;
    }

    @JsonProperty(value="isExpired")
    public Boolean getIsExpired() {
        return _isExpired;
    }

    @JsonProperty(value="isExpired")
    public void setIsExpired(Boolean isExpired) {
        _isExpired = isExpired;
    }

    @JsonProperty(value="numRecipients")
    public int getNumRecipients() {
        return _numRecipients;
    }

    @JsonProperty(value="numRecipients")
    public void setNumRecipients(int numRecipients) {
        _numRecipients = numRecipients;
    }

    @JsonProperty(value="expirationReason")
    public String getExpirationReason() {
        return _expirationReason;
    }

    @JsonProperty(value="expirationReason")
    public void setExpirationReason(String expirationReason) {
        _expirationReason = expirationReason;
    }

    @JsonProperty(value="rectifyAction")
    public ActionableMsgResp getRectifyAction() {
        return _rectifyAction;
    }

    @JsonProperty(value="rectifyAction")
    public void setRectifyAction(ActionableMsgResp rectifyAction) {
        _rectifyAction = rectifyAction;
    }

}
