package us.beldebex.representation.model.bubble.json;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.json.Widgets;
import us.beldebex.representation.json.AbstractRep;
import us.beldebex.representation.model.request.put.json.PutTagReq;

/**
 * Request body for putting a bubble. Every member is a boxed type or an object reference. A key
 * the client leaves out of the JSON therefore leaves its field null, not false or zero.
 */
@SuppressWarnings("PMD")
public class PutBubbleReq extends AbstractRep {
    @JsonIgnore
    private Long _bubbleId;
    @JsonIgnore
    private String _title;
    @JsonIgnore
    private String _description;
    /**
     * tmStart and tmEnd are stored as given. Nothing here checks that either is set or that the
     * start comes before the end.
     */
    @JsonIgnore
    private Date _tmStart;
    @JsonIgnore
    private Date _tmEnd;
    /**
     * Each flag below is a Boolean, so it has three states: true, false, and null when the key was
     * absent. Unboxing a null one into boolean throws NullPointerException.
     */
    @JsonIgnore
    private Boolean _memberAllowedToInvite;
    @JsonIgnore
    private Boolean _reshareAllowed;
    @JsonIgnore
    private Boolean _publicBubble;
    @JsonIgnore
    private Boolean _flaggingInappropriateEnabled;
    @JsonIgnore
    private Boolean _approvalNeeded;
    @JsonIgnore
    private Boolean _autoProtected;
    @JsonIgnore
    private Boolean _automontageEnabled;
    @JsonIgnore
    private Boolean _automontageMusicEnabled;
    /**
     * The widget list is kept under the same "widgets" key in the response.
     */
    @JsonIgnore
    private List<Widgets> _widgets;
    /**
     * Sent under "putBubbleMembersReq", while the response answers under the different key
     * "putBubbleMembersResp".
     */
    @JsonIgnore
    private PutBubbleMembersReq _putBubbleMembersReq;
    @JsonIgnore
    private Boolean _ugcSubmissionAllowed;
    @JsonIgnore
    private Boolean _approvalRequiredForUgcSubmission;
    @JsonIgnore
    private Boolean _anonymousUgcSubmissionAllowed;
    @JsonIgnore
    private String _ugcSubmissionType;
    @JsonIgnore
    private String _ugcPromotionText;
    @JsonIgnore
    private String _bubbleType;
    /**
     * The geofenced flag and the id list are set independently. Nothing here requires ids when the
     * flag is true or clears them when it is false.
     */
    @JsonIgnore
    private Boolean _geofenced;
    /**
     * Geofences go in as ids under "geofenceIds", but the response returns full geofence objects
     * under "geofenceResps".
     */
    @JsonIgnore
    private List<Long> _geofenceIds;
    /**
     * The four tag lists hold PutTagReq here but TagResp in the response, under the same four JSON
     * keys.
     */
    @JsonIgnore
    private List<PutTagReq> _autoTags;
    @JsonIgnore
    private List<PutTagReq> _suggestedTags;
    @JsonIgnore
    private List<PutTagReq> _keywordAndTags;
    @JsonIgnore
    private List<PutTagReq> _keywordAnyTags;

    /**
     * Gets the bubble id.
     *
     * @return
     *        The bubble id.
     */
    @JsonProperty("bubbleId")
    public Long getBubbleId() {
        // Null when the key was absent. Passing it to the response's primitive long setter unboxes
        // it and throws NullPointerException.
        return this._bubbleId;
    }

    /**
     * Sets the bubble id.
     *
     * @param bubbleId
     *        The bubble id.
     */
    @JsonProperty("bubbleId")
    public void setBubbleId(Long bubbleId) {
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
     * Gets the start time.
     *
     * @return
     *        The start time.
     */
    @JsonProperty("tmStart")
    public Date getTmStart() {
        // Returns the stored Date itself. Date is mutable, so changing the returned object changes
        // this request.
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
        // Keeps the caller's Date without copying, so later changes to it show up here.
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
     * Gets the flag indicating whether members are allowed to invite.
     *
     * @return
     *        The flag indicating whether members are allowed to invite.
     */
    @JsonProperty("memberAllowedToInvite")
    public Boolean getMemberAllowedToInvite() {
        // Null when the key was absent, which is distinct from an explicit false.
        return this._memberAllowedToInvite;
    }

    /**
     * Sets the flag indicating whether members are allowed to invite.
     *
     * @param memberAllowedToInvite
     *        The flag indicating whether members are allowed to invite.
     */
    @JsonProperty("memberAllowedToInvite")
    public void setMemberAllowedToInvite(Boolean memberAllowedToInvite) {
        this._memberAllowedToInvite = memberAllowedToInvite;
    }

    /**
     * Gets the flag indicating whether reshare is allowed.
     *
     * @return
     *        The flag indicating whether reshare is allowed.
     */
    @JsonProperty("reshareAllowed")
    public Boolean getReshareAllowed() {
        return this._reshareAllowed;
    }

    /**
     * Sets the flag indicating whether reshare is allowed.
     *
     * @param reshareAllowed
     *        The flag indicating whether reshare is allowed.
     */
    @JsonProperty("reshareAllowed")
    public void setReshareAllowed(Boolean reshareAllowed) {
        this._reshareAllowed = reshareAllowed;
    }

    /**
     * Gets the flag indicating whether this is a public bubble.
     *
     * @return
     *        The flag indicating whether this is a public bubble.
     */
    @JsonProperty("publicBubble")
    public Boolean getPublicBubble() {
        return this._publicBubble;
    }

    /**
     * Sets the flag indicating whether this is a public bubble.
     *
     * @param publicBubble
     *        The flag indicating whether this is a public bubble.
     */
    @JsonProperty("publicBubble")
    public void setPublicBubble(Boolean publicBubble) {
        this._publicBubble = publicBubble;
    }

    /**
     * Gets the flag indicating whether flagging inappropriate content is enabled.
     *
     * @return
     *        The flag indicating whether flagging inappropriate content is enabled.
     */
    @JsonProperty("flaggingInappropriateEnabled")
    public Boolean getFlaggingInappropriateEnabled() {
        return this._flaggingInappropriateEnabled;
    }

    /**
     * Sets the flag indicating whether flagging inappropriate content is enabled.
     *
     * @param flaggingInappropriateEnabled
     *        The flag indicating whether flagging inappropriate content is enabled.
     */
    @JsonProperty("flaggingInappropriateEnabled")
    public void setFlaggingInappropriateEnabled(Boolean flaggingInappropriateEnabled) {
        this._flaggingInappropriateEnabled = flaggingInappropriateEnabled;
    }

    /**
     * Gets the flag indicating whether approval is needed.
     *
     * @return
     *        The flag indicating whether approval is needed.
     */
    @JsonProperty("approvalNeeded")
    public Boolean getApprovalNeeded() {
        return this._approvalNeeded;
    }

    /**
     * Sets the flag indicating whether approval is needed.
     *
     * @param approvalNeeded
     *        The flag indicating whether approval is needed.
     */
    @JsonProperty("approvalNeeded")
    public void setApprovalNeeded(Boolean approvalNeeded) {
        this._approvalNeeded = approvalNeeded;
    }

    /**
     * Gets the flag indicating whether bubble is auto protected.
     *
     * @return
     *        The flag indicating whether bubble is auto protected.
     */
    @JsonProperty("autoProtected")
    public Boolean getAutoProtected() {
        return this._autoProtected;
    }

    /**
     * Sets the flag indicating whether bubble is auto protected.
     *
     * @param autoProtected
     *        The flag indicating whether bubble is auto protected.
     */
    @JsonProperty("autoProtected")
    public void setAutoProtected(Boolean autoProtected) {
        this._autoProtected = autoProtected;
    }

    /**
     * Gets the flag indicating whether automontage is enabled.
     *
     * @return
     *        The flag indicating whether automontage is enabled.
     */
    @JsonProperty("automontageEnabled")
    public Boolean getAutomontageEnabled() {
        return this._automontageEnabled;
    }

    /**
     * Sets the flag indicating whether automontage is enabled.
     *
     * @param automontageEnabled
     *        The flag indicating whether automontage is enabled.
     */
    @JsonProperty("automontageEnabled")
    public void setAutomontageEnabled(Boolean automontageEnabled) {
        this._automontageEnabled = automontageEnabled;
    }

    /**
     * Gets the flag indicating whether automontage music is enabled.
     *
     * @return
     *        The flag indicating whether automontage music is enabled.
     */
    @JsonProperty("automontageMusicEnabled")
    public Boolean getAutomontageMusicEnabled() {
        return this._automontageMusicEnabled;
    }

    /**
     * Sets the flag indicating whether automontage music is enabled.
     *
     * @param automontageMusicEnabled
     *        The flag indicating whether automontage music is enabled.
     */
    @JsonProperty("automontageMusicEnabled")
    public void setAutomontageMusicEnabled(Boolean automontageMusicEnabled) {
        this._automontageMusicEnabled = automontageMusicEnabled;
    }

    /**
     * Gets the widgets.
     *
     * @return
     *        The widgets.
     */
    @JsonProperty("widgets")
    public List<Widgets> getWidgets() {
        // Returns the stored list itself, so adding or removing through it changes this request.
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
        // Keeps the caller's list without copying. A null or empty list is stored as given.
        this._widgets = widgets;
    }

    /**
     * Gets the members to be added.
     *
     * @return
     *        The members to be added.
     */
    @JsonProperty("putBubbleMembersReq")
    public PutBubbleMembersReq getPutBubbleMembersReq() {
        return this._putBubbleMembersReq;
    }

    /**
     * Sets the members to be added.
     *
     * @param putBubbleMembersReq
     *        The members to be added.
     */
    @JsonProperty("putBubbleMembersReq")
    public void setPutBubbleMembersReq(PutBubbleMembersReq putBubbleMembersReq) {
        this._putBubbleMembersReq = putBubbleMembersReq;
    }

    /**
     * Gets the flag indicating whether ugc submission is allowed.
     *
     * @return
     *        The flag indicating whether ugc submission is allowed.
     */
    @JsonProperty("ugcSubmissionAllowed")
    public Boolean getUgcSubmissionAllowed() {
        return this._ugcSubmissionAllowed;
    }

    /**
     * Sets the flag indicating whether ugc submission is allowed.
     *
     * @param ugcSubmissionAllowed
     *        The flag indicating whether ugc submission is allowed.
     */
    @JsonProperty("ugcSubmissionAllowed")
    public void setUgcSubmissionAllowed(Boolean ugcSubmissionAllowed) {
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
     * Gets the is bubble geofenced.
     *
     * @return
     *        The is bubble geofenced.
     */
    @JsonProperty("geofenced")
    public Boolean getGeofenced() {
        return this._geofenced;
    }

    /**
     * Sets the is bubble geofenced.
     *
     * @param isBubbleGeofenced
     *        The is bubble geofenced.
     */
    @JsonProperty("geofenced")
    public void setGeofenced(Boolean isBubbleGeofenced) {
        // The parameter name differs from the JSON key, which stays "geofenced".
        this._geofenced = isBubbleGeofenced;
    }

    /**
     * Gets the geo fence ids.
     *
     * @return
     *        The geo fence ids.
     */
    @JsonProperty("geofenceIds")
    public List<Long> getGeofenceIds() {
        // Null when the key was absent, and empty when the client sent an empty array.
        return this._geofenceIds;
    }

    /**
     * Sets the geo fence ids.
     *
     * @param geofenceIds
     *        The geo fence ids.
     */
    @JsonProperty("geofenceIds")
    public void setGeofenceIds(List<Long> geofenceIds) {
        this._geofenceIds = geofenceIds;
    }

    /**
     * Gets the auto tags.
     *
     * @return
     *        The auto tags.
     */
    @JsonProperty("autoTags")
    public List<PutTagReq> getAutoTags() {
        // Returns the stored list itself; null when "autoTags" was absent.
        return this._autoTags;
    }

    /**
     * Sets the auto tags.
     *
     * @param autoTags
     *        The auto tags.
     */
    @JsonProperty("autoTags")
    public void setAutoTags(List<PutTagReq> autoTags) {
        this._autoTags = autoTags;
    }

    /**
     * Gets the suggested tags.
     *
     * @return
     *        The suggested tags.
     */
    @JsonProperty("suggestedTags")
    public List<PutTagReq> getSuggestedTags() {
        return this._suggestedTags;
    }

    /**
     * Sets the suggested tags.
     *
     * @param suggestedTags
     *        The suggested tags.
     */
    @JsonProperty("suggestedTags")
    public void setSuggestedTags(List<PutTagReq> suggestedTags) {
        this._suggestedTags = suggestedTags;
    }

    /**
     * Gets the key word and tags.
     *
     * @return
     *        The key word and tags.
     */
    @JsonProperty("keywordAndTags")
    public List<PutTagReq> getKeywordAndTags() {
        // Returns the stored list itself; null when "keywordAndTags" was absent.
        return this._keywordAndTags;
    }

    /**
     * Sets the key word and tags.
     *
     * @param keywordAndTags
     *        The key word and tags.
     */
    @JsonProperty("keywordAndTags")
    public void setKeywordAndTags(List<PutTagReq> keywordAndTags) {
        this._keywordAndTags = keywordAndTags;
    }

    /**
     * Gets the key word any tags.
     *
     * @return
     *        The key word any tags.
     */
    @JsonProperty("keywordAnyTags")
    public List<PutTagReq> getKeywordAnyTags() {
        return this._keywordAnyTags;
    }

    /**
     * Sets the key word any tags.
     *
     * @param keywordAnyTags
     *        The key word any tags.
     */
    @JsonProperty("keywordAnyTags")
    public void setKeywordAnyTags(List<PutTagReq> keywordAnyTags) {
        this._keywordAnyTags = keywordAnyTags;
    }
}
