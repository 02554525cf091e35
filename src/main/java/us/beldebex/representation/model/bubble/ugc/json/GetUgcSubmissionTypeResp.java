/*
 * Reports as JSON whether a ugc submission may be made and under which type. It holds three
 * boolean flags, a bubble id, and two nested rules and terms objects, on top of whatever
 * AbstractLinkableResp contributes. Each field is private and @JsonIgnore-marked, and it is
 * exposed only through its @JsonProperty getter and setter. Jackson therefore reads and writes the
 * annotated names and never the underscored field names.
 */
package us.beldebex.representation.model.bubble.ugc.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class GetUgcSubmissionTypeResp extends AbstractLinkableResp {

    /**
     * Primitive booleans start out false. A response built without calling these setters therefore
     * reports that submission is not allowed, that the user is not authenticated, and that the
     * user is not a burst user.
     */
    @JsonIgnore
    private boolean _ugcSubmissionAllowed;

    @JsonIgnore
    private String _ugcSubmissionType;

    @JsonIgnore
    private boolean _authenticated;

    @JsonIgnore
    private boolean _burstUser;
    
    /**
     * This is a primitive long, so when it is never set it serialises as 0 rather than being left
     * out or written as null.
     */
    @JsonIgnore
    private long _bubbleId;
    
    @JsonIgnore
    private UgcRulesResp _ugcRules;

    @JsonIgnore
    private UgcTermsAndConditionsResp _ugcTermsAndConditionsResp;

    @JsonProperty("ugcSubmissionAllowed")
    public boolean getUgcSubmissionAllowed() {
        return _ugcSubmissionAllowed;
    }

    @JsonProperty("ugcSubmissionAllowed")
    public void setUgcSubmissionAllowed(boolean ugcSubmissionAllowed) {
        _ugcSubmissionAllowed = ugcSubmissionAllowed;
    }

    @JsonProperty("ugcSubmissionType")
    public String getUgcSubmissionType() {
        return _ugcSubmissionType;
    }

    @JsonProperty("ugcSubmissionType")
    public void setUgcSubmissionType(String ugcSubmissionType) {
        _ugcSubmissionType = ugcSubmissionType;
    }
    
    @JsonProperty("authenticated")
    public boolean getAuthenticated() {
        return _authenticated;
    }

    @JsonProperty("authenticated")
    public void setAuthenticated(boolean authenticated) {
        _authenticated = authenticated;
    }

    @JsonProperty("burstUser")
    public boolean getBurstUser() {
        return _burstUser;
    }

    @JsonProperty("burstUser")
    public void setBurstUser(boolean burstUser) {
        _burstUser = burstUser;
    }

    @JsonProperty("bubbleId")
    public long getBubbleId() {
        return _bubbleId;
    }

    @JsonProperty("bubbleId")
    public void setBubbleId(long bubbleId) {
        _bubbleId = bubbleId;
    }    
    
    @JsonProperty("ugcRules")
    public UgcRulesResp getUgcRules() {
        return _ugcRules;
    }

    @JsonProperty("ugcRules")
    public void setUgcRules(UgcRulesResp ugcRules) {
        _ugcRules = ugcRules;
    }

    /**
     * Unlike "ugcRules", this JSON key keeps the "Resp" suffix, so clients see it as
     * "ugcTermsAndConditionsResp".
     */
    @JsonProperty("ugcTermsAndConditionsResp")
    public UgcTermsAndConditionsResp getUgcTermsAndConditionsResp() {
        return _ugcTermsAndConditionsResp;
    }

    @JsonProperty("ugcTermsAndConditionsResp")
    public void setUgcTermsAndConditionsResp(UgcTermsAndConditionsResp ugcTermsAndConditionsResp) {
        _ugcTermsAndConditionsResp = ugcTermsAndConditionsResp;
    }
}
