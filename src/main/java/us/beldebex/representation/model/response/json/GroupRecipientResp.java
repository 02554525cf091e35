/*
 * Describes a group as a recipient: its historical group id, its name, the individual recipients
 * in it and a member count. Unlike BubbleRecipientResp it implements Serializable directly instead
 * of extending AbstractRecipientResp, so it has no unburst flag or unshare link.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GroupRecipientResp implements Serializable {

    @JsonIgnore
    private Long _historicalGroupId;

    @JsonIgnore
    private String _groupName;

    /**
     * Each IndividualRecipientResp is written as a nested object; the collection may hold fewer or
     * more entries than _totalMembers, since the two are set separately.
     */
    @JsonIgnore
    private Collection<IndividualRecipientResp> _individualRecipientResps;

    /**
     * Primitive int defaulting to 0, so a group built without setTotalMembers reports zero members
     * even when recipients are listed.
     */
    @JsonIgnore
    private int _totalMembers;


    @JsonProperty(value="historicalGroupId")
    public Long getHistoricalGroupId() {
        return _historicalGroupId;
    }

    @JsonProperty(value="historicalGroupId")
    public void setHistoricalGroupId(Long historicalGroupId) {
        _historicalGroupId = historicalGroupId;
    }

    @JsonProperty(value="groupName")
    public String getGroupName() {
        return _groupName;
    }

    @JsonProperty(value="groupName")
    public void setGroupName(String groupName) {
        _groupName = groupName;
    }

    @JsonProperty(value="individualRecipientResps")
    public Collection<IndividualRecipientResp> getIndividualRecipientResps() {
        return _individualRecipientResps;
    }

    @JsonProperty(value="individualRecipientResps")
    public void setIndividualRecipientResps(Collection<IndividualRecipientResp> individualRecipientResps) {
        _individualRecipientResps = individualRecipientResps;
    }

    @JsonProperty(value="totalMembers")
    public int getTotalMembers() {
        return _totalMembers;
    }

    @JsonProperty(value="totalMembers")
    public void setTotalMembers(int totalMembers) {
        _totalMembers = totalMembers;
    }

}
