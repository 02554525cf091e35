package us.beldebex.representation.model.bubble.json;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.json.Widgets;
import us.beldebex.representation.model.bubble.ugc.json.UgcTermsAndConditionsMetaResp;
import us.beldebex.representation.model.geofence.json.GeofenceMetaResp;
import us.beldebex.representation.model.response.json.AbstractResp;
import us.beldebex.representation.model.response.json.TagResp;

/**
 * Response body for putting a bubble. Unlike the request, the id and most flags are primitives.
 * They always read as a number or true/false and default to 0 and false when never set. Only the
 * approval-for-UGC and anonymous-UGC flags stay Boolean and can be null.
 */
@SuppressWarnings("PMD")
public class PutBubbleResp extends AbstractResp {
    /**
     * Primitive long, so it defaults to 0 when never set, and 0 cannot be told apart from a
     * missing id.
     */
    @JsonIgnore
    private long _bubbleId;
    @JsonIgnore
    private String _title;
    @JsonIgnore
    private String _description;
    @JsonIgnore
    private Date _tmStart;
    @JsonIgnore
    private Date _tmEnd;
    /**
     * pin, publicToken and ugcToken exist only in the response. The request has no keys for them.
     */
    @JsonIgnore
    private String _pin;
    @JsonIgnore
    private boolean _publicBubble;
    @JsonIgnore
    private String _publicToken;

    /**
     * Primitive flags read as false when never set, so an unset flag looks the same as an explicit
     * false.
     */
    @JsonIgnore
    private boolean _memberAllowedToInvite;
    @JsonIgnore
    private boolean _reshareAllowed;
    @JsonIgnore
    private boolean _autoProtected;
    @JsonIgnore
    private boolean _automontageEnabled;
    @JsonIgnore
    private boolean _automontageMusicEnabled;
    @JsonIgnore
    private boolean _flaggingInappropriateEnabled;
    @JsonIgnore
    private boolean _approvalNeeded;


    @JsonIgnore
    private boolean _ugcSubmissionAllowed;
    /**
     * These two stay Boolean while ugcSubmissionAllowed just above is primitive. They can be null
     * whatever that flag says.
     */
    @JsonIgnore
    private Boolean _approvalRequiredForUgcSubmission;
    @JsonIgnore
    private Boolean _anonymousUgcSubmissionAllowed;
    @JsonIgnore
    private String _ugcSubmissionType;
    @JsonIgnore
    private UgcTermsAndConditionsMetaResp _ugcTermsAndConditions;
    @JsonIgnore
    private String _ugcToken;
    @JsonIgnore
    private String _ugcPromotionText;
    @JsonIgnore
    private String _bubbleType;

    @JsonIgnore
    private boolean _geofenced;
    /**
     * Carries geofence objects under "geofenceResps", not the "geofenceIds" key the request uses.
     */
    @JsonIgnore
    private List<GeofenceMetaResp> _geofenceResps;
    @JsonIgnore
    private List<Widgets> _widgets;
    /**
     * Answered under "putBubbleMembersResp", not the request's "putBubbleMembersReq" key.
     */
    @JsonIgnore
    private PutBubbleMembersResp _putBubbleMembersResp;
    /**
     * The four tag lists hold TagResp here but PutTagReq in the request, under the same JSON keys.
     */
    @JsonIgnore
    private List<TagResp> _autoTags;
    @JsonIgnore
    private List<TagResp> _suggestedTags;
    @JsonIgnore
    private List<TagResp> _keywordAndTags;
    @JsonIgnore
    private List<TagResp> _keywordAnyTags;
    /**
     * A stored flag set on its own. It is not worked out from the auto or suggested tag lists, and
     * nothing here keeps it in step with them.
     */
    @JsonIgnore
    private boolean _areAutoOrSuggestedTagsPresent;

    /**
     * Gets the bubble id.
     *
     * @return
     *        The bubble id.
     */
    @JsonProperty("bubbleId")
    public long getBubbleId() {
        return this._bubbleId;
    }

    /**
     * Sets the bubble id.
     *
     * @param bubbleId
     *        The bubble id.
     */
    @JsonProperty("bubbleId")
    public void setBubbleId(long bubbleId) {
        // Takes a primitive, so a null Long from the request cannot be passed in. Unboxing it
        // throws NullPointerException.
        this._bubbleId = bubbleId;
    }

    /**
     * Gets the title.
     *
     * @return
     *        The title.
     */
    @JsonProperty("title")
    public String getTitle() {
        return this._title;
    }

    /**
     * Sets the title.
     *
     * @param title
     *        The title.
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this._title = title;
    }

    /**
     * Gets the description.
     *
     * @return
     *        The description.
     */
    @JsonProperty("description")
    public String getDescription() {
        return this._description;
    }

    /**
     * Sets the description.
     *
     * @param description
     *        The description.
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this._description = description;
    }

    /**
     * Gets the flag indicating whether members are allowed to invite.
     *
     * @return
     *        The flag indicating whether members are allowed to invite.
     */
    @JsonProperty("memberAllowedToInvite")
    public boolean getMemberAllowedToInvite() {
        return this._memberAllowedToInvite;
    }

    /**
     * Sets the flag indicating whether members are allowed to invite.
     *
     * @param memberAllowedToInvite
     *        The flag indicating whether members are allowed to invite.
     */
    @JsonProperty("memberAllowedToInvite")
    public void setMemberAllowedToInvite(boolean memberAllowedToInvite) {
        this._memberAllowedToInvite = memberAllowedToInvite;
    }

    /**
     * Gets the flag indicating whether reshare is allowed.
     *
     * @return
     *        The flag indicating whether reshare is allowed.
     */
    @JsonProperty("reshareAllowed")
    public boolean getReshareAllowed() {
        return this._reshareAllowed;
    }

    /**
     * Sets the flag indicating whether reshare is allowed.
     *
     * @param reshareAllowed
     *        The flag indicating whether reshare is allowed.
     */
    @JsonProperty("reshareAllowed")
    public void setReshareAllowed(boolean reshareAllowed) {
        this._reshareAllowed = reshareAllowed;
    }

    /**
     * Gets the start time.
     *
     * @return
     *        The start time.
     */
    @JsonProperty("tmStart")
    public Date getTmStart() {
        // Returns the stored Date itself. Date is mutable, so changing the returned object changes
        // this response.
        return this._tmStart;
    }

    /**
     * Sets the start time.
     *
     * @param tmStart
     *        The start time.
     */
    @JsonProperty("tmStart")
    public void setTmStart(Date tmStart) {
        // Keeps the caller's Date without copying.
        this._tmStart = tmStart;
    }

    /**
     * Gets the end time.
     *
     * @return
     *        The end time.
     */
    @JsonProperty("tmEnd")
    public Date getTmEnd() {
        return this._tmEnd;
    }

    /**
     * Sets the end time.
     *
     * @param tmEnd
     *        The end time.
     */
    @JsonProperty("tmEnd")
    public void setTmEnd(Date tmEnd) {
        this._tmEnd = tmEnd;
    }

    /**
     * Gets the pin.
     *
     * @return
     *        The pin.
     */
    @JsonProperty("pin")
    public String getPin() {
        return this._pin;
    }

    /**
     * Sets the pin.
     *
     * @param pin
     *        The pin.
     */
    @JsonProperty("pin")
    public void setPin(String pin) {
        this._pin = pin;
    }

    /**
     * Gets the flag indicating whether this is a public bubble.
     *
     * @return
     *        The flag indicating whether this is a public bubble.
     */
    @JsonProperty("publicBubble")
    public boolean getPublicBubble() {
        return this._publicBubble;
    }

    /**
     * Sets the flag indicating whether this is a public bubble.
     *
     * @param publicBubble
     *        The flag indicating whether this is a public bubble.
     */
    @JsonProperty("publicBubble")
    public void setPublicBubble(boolean publicBubble) {
        // Takes a primitive boolean, so a null Boolean from the request throws
        // NullPointerException on unboxing.
        this._publicBubble = publicBubble;
    }

    /**
     * Gets the public token.
     *
     * @return
     *        The public token.
     */
    @JsonProperty("publicToken")
    public String getPublicToken() {
        return this._publicToken;
    }

    /**
     * Sets the public token.
     *
     * @param publicToken
     *        The public token.
     */
    @JsonProperty("publicToken")
    public void setPublicToken(String publicToken) {
        this._publicToken = publicToken;
    }

    /**
     * Gets the flag indicating whether bubble is auto protected.
     *
     * @return
     *        The flag indicating whether bubble is auto protected.
     */
    @JsonProperty("autoProtected")
    public boolean getAutoProtected() {
        return this._autoProtected;
    }

    /**
     * Sets the flag indicating whether bubble is auto protected.
     *
     * @param autoProtected
     *        The flag indicating whether bubble is auto protected.
     */
    @JsonProperty("autoProtected")
    public void setAutoProtected(boolean autoProtected) {
        this._autoProtected = autoProtected;
    }

    /**
     * Gets the flag indicating whether automontage is enabled.
     *
     * @return
     *        The flag indicating whether automontage is enabled.
     */
    @JsonProperty("automontageEnabled")
    public boolean getAutomontageEnabled() {
        return this._automontageEnabled;
    }

    /**
     * Sets the flag indicating whether automontage is enabled.
     *
     * @param automontageEnabled
     *        The flag indicating whether automontage is enabled.
     */
    @JsonProperty("automontageEnabled")
    public void setAutomontageEnabled(boolean automontageEnabled) {
        this._automontageEnabled = automontageEnabled;
    }

    /**
     * Gets the flag indicating whether automontage music is enabled.
     *
     * @return
     *        The flag indicating whether automontage music is enabled.
     */
    @JsonProperty("automontageMusicEnabled")
    public boolean getAutomontageMusicEnabled() {
        return this._automontageMusicEnabled;
    }

    /**
     * Sets the flag indicating whether automontage music is enabled.
     *
     * @param automontageMusicEnabled
     *        The flag indicating whether automontage music is enabled.
     */
    @JsonProperty("automontageMusicEnabled")
    public void setAutomontageMusicEnabled(boolean automontageMusicEnabled) {
        this._automontageMusicEnabled = automontageMusicEnabled;
    }

    /**
     * Gets the flag indicating whether flagging inappropriate content is enabled.
     *
     * @return
     *        The flag indicating whether flagging inappropriate content is enabled.
     */
    @JsonProperty("flaggingInappropriateEnabled")
    public boolean getFlaggingInappropriateEnabled() {
        return this._flaggingInappropriateEnabled;
    }

    /**
     * Sets the flag indicating whether flagging inappropriate content is enabled.
     *
     * @param flaggingInappropriateEnabled
     *        The flag indicating whether flagging inappropriate content is enabled.
     */
    @JsonProperty("flaggingInappropriateEnabled")
    public void setFlaggingInappropriateEnabled(boolean flaggingInappropriateEnabled) {
        this._flaggingInappropriateEnabled = flaggingInappropriateEnabled;
    }

    /**
     * Gets the flag indicating whether approval is needed.
     *
     * @return
     *        The flag indicating whether approval is needed.
     */
    @JsonProperty("approvalNeeded")
    public boolean getApprovalNeeded() {
        return this._approvalNeeded;
    }

    /**
     * Sets the flag indicating whether approval is needed.
     *
     * @param approvalNeeded
     *        The flag indicating whether approval is needed.
     */
    @JsonProperty("approvalNeeded")
    public void setApprovalNeeded(boolean approvalNeeded) {
        this._approvalNeeded = approvalNeeded;
    }

    /**
     * Gets the flag indicating whether ugc submission is allowed.
     *
     * @return
     *        The flag indicating whether ugc submission is allowed.
     */
    @JsonProperty("ugcSubmissionAllowed")
    public boolean getUgcSubmissionAllowed() {
        return this._ugcSubmissionAllowed;
    }

    /**
     * Sets the flag indicating whether ugc submission is allowed.
     *
     * @param ugcSubmissionAllowed
     *        The flag indicating whether ugc submission is allowed.
     */
    @JsonProperty("ugcSubmissionAllowed")
    public void setUgcSubmissionAllowed(boolean ugcSubmissionAllowed) {
        this._ugcSubmissionAllowed = ugcSubmissionAllowed;
    }

    /**
     * Gets the flag indicating whether approval is required for ugc submission.
     *
     * @return
     *        The flag indicating whether approval is required for ugc submission.
     */
    @JsonProperty("approvalRequiredForUgcSubmission")
    public Boolean getApprovalRequiredForUgcSubmission() {
        // Can return null, unlike the primitive flag getters in this class.
        return this._approvalRequiredForUgcSubmission;
    }

    /**
     * Sets the flag indicating whether approval is required for ugc submission.
     *
     * @param approvalRequiredForUgcSubmission
     *        The flag indicating whether approval is required for ugc submission.
     */
    @JsonProperty("approvalRequiredForUgcSubmission")
    public void setApprovalRequiredForUgcSubmission(Boolean approvalRequiredForUgcSubmission) {
        this._approvalRequiredForUgcSubmission = approvalRequiredForUgcSubmission;
    }

    /**
     * Gets the flag indicating whether anonymous ugc submission is allowed.
     *
     * @return
     *        The flag indicating whether anonymous ugc submission is allowed.
     */
    @JsonProperty("anonymousUgcSubmissionAllowed")
    public Boolean getAnonymousUgcSubmissionAllowed() {
        // Can return null, unlike the primitive flag getters in this class.
        return this._anonymousUgcSubmissionAllowed;
    }

    /**
     * Sets the flag indicating whether anonymous ugc submission is allowed.
     *
     * @param anonymousUgcSubmissionAllowed
     *        The flag indicating whether anonymous ugc submission is allowed.
     */
    @JsonProperty("anonymousUgcSubmissionAllowed")
    public void setAnonymousUgcSubmissionAllowed(Boolean anonymousUgcSubmissionAllowed) {
        this._anonymousUgcSubmissionAllowed = anonymousUgcSubmissionAllowed;
    }

    /**
     * Gets the ugc submission type.
     *
     * @return
     *        The ugc submission type.
     */
    @JsonProperty("ugcSubmissionType")
    public String getUgcSubmissionType() {
        return this._ugcSubmissionType;
    }

    /**
     * Sets the ugc submission type.
     *
     * @param ugcSubmissionType
     *        The ugc submission type.
     */
    @JsonProperty("ugcSubmissionType")
    public void setUgcSubmissionType(String ugcSubmissionType) {
        this._ugcSubmissionType = ugcSubmissionType;
    }

    /**
     * Gets the ugc terms and conditions.
     *
     * @return
     *        The ugc terms and conditions.
     */
    @JsonProperty("ugcTermsAndConditions")
    public UgcTermsAndConditionsMetaResp getUgcTermsAndConditions() {
        return this._ugcTermsAndConditions;
    }

    /**
     * Sets the ugc terms and conditions.
     *
     * @param ugcTermsAndConditions
     *        The ugc terms and conditions.
     */
    @JsonProperty("ugcTermsAndConditions")
    public void setUgcTermsAndConditions(UgcTermsAndConditionsMetaResp ugcTermsAndConditions) {
        this._ugcTermsAndConditions = ugcTermsAndConditions;
    }

    /**
     * Gets the flag indicating whether bubble is geofenced.
     *
     * @return
     *        The flag indicating whether bubble is geofenced.
     */
    @JsonProperty("geofenced")
    public boolean getGeofenced() {
        return this._geofenced;
    }

    /**
     * Sets the flag indicating whether bubble is geofenced.
     *
     * @param geofenced
     *        The flag indicating whether bubble is geofenced.
     */
    @JsonProperty("geofenced")
    public void setGeofenced(boolean geofenced) {
        // Takes a primitive boolean, so a null geofenced value from the request cannot be passed
        // without a NullPointerException.
        this._geofenced = geofenced;
    }

    /**
     * Gets the geofences.
     *
     * @return
     *        The geofences.
     */
    @JsonProperty("geofenceResps")
    public List<GeofenceMetaResp> getGeofenceResps() {
        // Returns the stored list itself, so changes made through it change this response.
        return this._geofenceResps;
    }

    /**
     * Sets the geofences.
     *
     * @param geofenceResps
     *        The geofences.
     */
    @JsonProperty("geofenceResps")
    public void setGeofenceResps(List<GeofenceMetaResp> geofenceResps) {
        // Keeps the caller's list without copying; null is stored as given.
        this._geofenceResps = geofenceResps;
    }

    /**
     * Gets the ugc promotion text.
     *
     * @return
     *        The ugc promotion text.
     */
    @JsonProperty("ugcPromotionText")
    public String getUgcPromotionText() {
        return this._ugcPromotionText;
    }

    /**
     * Sets the ugc promotion text.
     *
     * @param ugcPromotionText
     *        The ugc promotion text.
     */
    @JsonProperty("ugcPromotionText")
    public void setUgcPromotionText(String ugcPromotionText) {
        this._ugcPromotionText = ugcPromotionText;
    }

    /**
     * Gets the widgets.
     *
     * @return
     *        The widgets.
     */
    @JsonProperty("widgets")
    public List<Widgets> getWidgets() {
        // Returns the stored list itself, not a copy.
        return this._widgets;
    }

    /**
     * Sets the widgets.
     *
     * @param widgets
     *        The widgets.
     */
    @JsonProperty("widgets")
    public void setWidgets(List<Widgets> widgets) {
        this._widgets = widgets;
    }

    /**
     * Gets the members to be added.
     *
     * @return
     *        The members to be added.
     */
    @JsonProperty("putBubbleMembersResp")
    public PutBubbleMembersResp getPutBubbleMembersResp() {
        return this._putBubbleMembersResp;
    }

    /**
     * Sets the members to be added.
     *
     * @param putBubbleMembersResp
     *        The members to be added.
     */
    @JsonProperty("putBubbleMembersResp")
    public void setPutBubbleMembersResp(PutBubbleMembersResp putBubbleMembersResp) {
        this._putBubbleMembersResp = putBubbleMembersResp;
    }

    /**
     * Gets the auto tags.
     *
     * @return
     *        The auto tags.
     */
    @JsonProperty("autoTags")
    public List<TagResp> getAutoTags() {
        // Returns the stored list itself; null unless a list was set.
        return this._autoTags;
    }

    /**
     * Sets the auto tags.
     *
     * @param autoTags
     *        The auto tags.
     */
    @JsonProperty("autoTags")
    public void setAutoTags(List<TagResp> autoTags) {
        // Does not touch areAutoOrSuggestedTagsPresent; that flag must be set separately.
        this._autoTags = autoTags;
    }

    /**
     * Gets the suggested tags.
     *
     * @return
     *        The suggested tags.
     */
    @JsonProperty("suggestedTags")
    public List<TagResp> getSuggestedTags() {
        return this._suggestedTags;
    }

    /**
     * Sets the suggested tags.
     *
     * @param suggestedTags
     *        The suggested tags.
     */
    @JsonProperty("suggestedTags")
    public void setSuggestedTags(List<TagResp> suggestedTags) {
        // Does not touch areAutoOrSuggestedTagsPresent; that flag must be set separately.
        this._suggestedTags = suggestedTags;
    }

    /**
     * Gets the keyword and tags.
     *
     * @return
     *        The keyword and tags.
     */
    @JsonProperty("keywordAndTags")
    public List<TagResp> getKeywordAndTags() {
        return this._keywordAndTags;
    }

    /**
     * Sets the keyword and tags.
     *
     * @param keywordAndTags
     *        The keyword and tags.
     */
    @JsonProperty("keywordAndTags")
    public void setKeywordAndTags(List<TagResp> keywordAndTags) {
        this._keywordAndTags = keywordAndTags;
    }

    /**
     * Gets the keyword any tags.
     *
     * @return
     *        The keyword any tags.
     */
    @JsonProperty("keywordAnyTags")
    public List<TagResp> getKeywordAnyTags() {
        return this._keywordAnyTags;
    }

    /**
     * Sets the keyword any tags.
     *
     * @param keywordAnyTags
     *        The keyword any tags.
     */
    @JsonProperty("keywordAnyTags")
    public void setKeywordAnyTags(List<TagResp> keywordAnyTags) {
        this._keywordAnyTags = keywordAnyTags;
    }

    /**
     * Gets the bubble type.
     *
     * @return
     *        The bubble type.
     */
    @JsonProperty("bubbleType")
    public String getBubbleType() {
        return this._bubbleType;
    }

    /**
     * Sets the bubble type.
     *
     * @param bubbleType
     *        The bubble type.
     */
    @JsonProperty("bubbleType")
    public void setBubbleType(String bubbleType) {
        this._bubbleType = bubbleType;
    }

    /**
     * Gets the flag indicating whether auto or suggested tags are present.
     *
     * @return
     *        The flag indicating whether auto or suggested tags are present.
     */
    @JsonProperty("areAutoOrSuggestedTagsPresent")
    public boolean getAreAutoOrSuggestedTagsPresent() {
        // Returns the flag as last set. A null or empty tag list does not change it, and it is
        // false when never set.
        return this._areAutoOrSuggestedTagsPresent;
    }

    /**
     * Sets the flag indicating whether auto or suggested tags are present.
     *
     * @param areAutoOrSuggestedTagsPresent
     *        The flag indicating whether auto or suggested tags are present.
     */
    @JsonProperty("areAutoOrSuggestedTagsPresent")
    public void setAreAutoOrSuggestedTagsPresent(boolean areAutoOrSuggestedTagsPresent) {
        this._areAutoOrSuggestedTagsPresent = areAutoOrSuggestedTagsPresent;
    }

    /**
     * Gets the ugc token.
     *
     * @return
     *        The ugc token.
     */
    @JsonProperty("ugcToken")
    public String getUgcToken() {
        return this._ugcToken;
    }

    /**
     * Sets the ugc token.
     *
     * @param ugcToken
     *        The ugc token.
     */
    @JsonProperty("ugcToken")
    public void setUgcToken(String ugcToken) {
        this._ugcToken = ugcToken;
    }
}
