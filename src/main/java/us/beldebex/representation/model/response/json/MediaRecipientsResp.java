/*
 * Groups the recipients of one media item, identified by mediaId, into four separate lists by
 * recipient kind (group, social, individual, bubble), plus paging data: nextLink and two counts.
 * It is a plain Jackson data holder. Each list setter keeps the given list reference and each
 * getter returns it, so a list left unset stays null rather than empty.
 */
package us.beldebex.representation.model.response.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaRecipientsResp extends AbstractResp {

    @JsonIgnore
    private Long _mediaId;

    @JsonProperty("mediaId")
    public Long getMediaId() {
        return _mediaId;
    }

    @JsonProperty("mediaId")
    public void setMediaId(Long mediaId) {
        this._mediaId = mediaId;
    }

    /**
     * Jackson writes a List in its iteration order, so recipients appear in the JSON array in the
     * order the caller's list holds them.
     */
    @JsonIgnore
    private List<GroupRecipientResp> _groupRecipientResps;

    @JsonProperty("groupRecipientResps")
    public List<GroupRecipientResp> getGroupRecipientResps() {
        return _groupRecipientResps;
    }

    @JsonProperty("groupRecipientResps")
    public void setGroupRecipientResps(List<GroupRecipientResp> groupRecipientResps) {
        this._groupRecipientResps = groupRecipientResps;
    }

    @JsonIgnore
    private List<SocialRecipientResp> _socialRecipientResps;

    @JsonProperty("socialRecipientResps")
    public List<SocialRecipientResp> getSocialRecipientResps() {
        return _socialRecipientResps;
    }

    @JsonProperty("socialRecipientResps")
    public void setSocialRecipientResps(List<SocialRecipientResp> socialRecipientResps) {
        this._socialRecipientResps = socialRecipientResps;
    }

    @JsonIgnore
    private List<IndividualRecipientResp> _individualRecipientResps;

    @JsonProperty("individualRecipientResps")
    public List<IndividualRecipientResp> getIndividualRecipientResps() {
        return _individualRecipientResps;
    }

    @JsonProperty("individualRecipientResps")
    public void setIndividualRecipientResps(List<IndividualRecipientResp> individualRecipientResps) {
        this._individualRecipientResps = individualRecipientResps;
    }

    @JsonIgnore
    private List<BubbleRecipientResp> _bubbleRecipientResps;

    @JsonProperty("bubbleRecipientResps")
    public List<BubbleRecipientResp> getBubbleRecipientResps() {
        return _bubbleRecipientResps;
    }

    @JsonProperty("bubbleRecipientResps")
    public void setBubbleRecipientResps(List<BubbleRecipientResp> bubbleRecipientResps) {
        this._bubbleRecipientResps = bubbleRecipientResps;
    }

    @JsonIgnore
    private String _nextLink;

    @JsonProperty("nextLink")
    public String getNextLink() {
        return _nextLink;
    }

    @JsonProperty("nextLink")
    public void setNextLink(String nextLink) {
        this._nextLink = nextLink;
    }

    /**
     * int fields default to 0 and cannot be null, so an unset total reads the same as a real count
     * of zero.
     */
    @JsonIgnore
    private int _total;

    @JsonProperty("total")
    public int getTotal() {
        return _total;
    }

    @JsonProperty("total")
    public void setTotal(int total) {
        this._total = total;
    }

    /**
     * This count is kept apart from _total. Nothing here ties either count to the sizes of the
     * lists, so each must be set explicitly.
     */
    @JsonIgnore
    private int _totalBubbles;

    @JsonProperty("totalBubbles")
    public int getTotalBubbles() {
        return _totalBubbles;
    }

    /**
     * The parameter is named total, but it writes _totalBubbles, not _total.
     */
    @JsonProperty("totalBubbles")
    public void setTotalBubbles(int total) {
        this._totalBubbles = total;
    }
}
