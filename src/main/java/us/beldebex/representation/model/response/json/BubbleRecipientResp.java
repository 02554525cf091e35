/*
 * Describes a bubble as a recipient: its id, link, display name, open state, direction, whether
 * the caller belongs to it and a nested member listing, alongside the unburst flag and unshare
 * link inherited from AbstractRecipientResp. Every field maps to a JSON key equal to its name
 * without the underscore, through the annotated getter and setter pair.
 */
package us.beldebex.representation.model.response.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.bubble.json.GetBubbleMembersResp;

public class BubbleRecipientResp extends AbstractRecipientResp {

    @JsonIgnore
    private String _displayName;

    /**
     * Primitive boolean, so a bubble whose state was never set reads as not open.
     */
    @JsonIgnore
    private boolean _open;

    /**
     * Primitive long defaulting to 0 when setBubbleId is never called, so an id of 0 cannot be
     * told apart from an unset one.
     */
    @JsonIgnore
    private long _bubbleId;

    @JsonIgnore
    private String _bubbleLink;

    /**
     * False unless set; like open, it has no null state.
     */
    @JsonIgnore
    private boolean _callerAMember;

    /**
     * Nested member listing written whole under membersInfo; it stays null until setMembersInfo
     * runs.
     */
    @JsonIgnore
    private GetBubbleMembersResp _membersInfo;

    /**
     * Free-form string; this class puts no restriction on its values.
     */
    @JsonIgnore
    private String _direction;

    @JsonProperty(value="displayName")
    public String getDisplayName() {
        return _displayName;
    }

    @JsonProperty(value="displayName")
    public void setDisplayName(String displayName) {
        _displayName = displayName;
    }

    @JsonProperty(value="open")
    public boolean getOpen() {
        return _open;
    }

    @JsonProperty(value="open")
    public void setOpen(boolean open) {
        _open = open;
    }

    @JsonProperty(value="bubbleId")
    public long getBubbleId() {
        return _bubbleId;
    }

    @JsonProperty(value="bubbleId")
    public void setBubbleId(long bubbleId) {
        _bubbleId = bubbleId;
    }

    @JsonProperty(value="bubbleLink")
    public String getBubbleLink() {
        return _bubbleLink;
    }

    @JsonProperty(value="bubbleLink")
    public void setBubbleLink(String bubbleLink) {
        _bubbleLink = bubbleLink;
    }

    @JsonProperty(value="callerAMember")
    public boolean getCallerAMember() {
        return _callerAMember;
    }

    @JsonProperty(value="callerAMember")
    public void setCallerAMember(boolean callerAMember) {
        _callerAMember = callerAMember;
    }

    @JsonProperty(value="membersInfo")
    public GetBubbleMembersResp getMembersInfo() {
        return _membersInfo;
    }

    @JsonProperty(value="membersInfo")
    public void setMembersInfo(GetBubbleMembersResp membersInfo) {
        _membersInfo = membersInfo;
    }

    @JsonProperty(value="direction")
    public String getDirection() {
        return _direction;
    }

    @JsonProperty(value="direction")
    public void setDirection(String direction) {
        _direction = direction;
    }

}
