/*
 * Full bubble response: it inherits the summary fields of BubbleMetaResp and adds reshare and
 * invite flags, thumbnails in two shapes, creator and member details, counts, ugc submission
 * settings, geofences, widgets, tag lists, tokens and links. Every property follows one pattern:
 * an ignored private field with a getter and setter both annotated with the same JSON key, so
 * renaming a key means changing both annotations together. Primitive flags default to false and
 * counts to 0, while object and collection fields stay null until set. Setters store references
 * without copying, so a caller that keeps mutating a list changes what gets serialized.
 */
package us.beldebex.representation.model.bubble.json;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.json.Widgets;
import us.beldebex.representation.model.geofence.json.GeofenceMetaResp;
import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaFilesResp;
import us.beldebex.representation.model.response.amr.json.ActionableMsgResp;
import us.beldebex.representation.model.response.json.MinUserResp;
import us.beldebex.representation.model.response.json.TagResp;

/**
 * Because it extends BubbleMetaResp, serialization writes the parent's nine keys along with these,
 * and the class is Serializable through that parent.
 */
public class BubbleResp extends BubbleMetaResp {

    /**
     * Primitive flag; a caller that never sets it sends false, so a client cannot tell a false
     * value from one that was never set.
     */
    @JsonIgnore
    private boolean _reshareAllowed;

    @JsonProperty("reshareAllowed")
    public boolean getReshareAllowed() {
        return _reshareAllowed;
    }

    @JsonProperty("reshareAllowed")
    public void setReshareAllowed(boolean _reshareAllowed) {
        this._reshareAllowed = _reshareAllowed;
    }

    @JsonIgnore
    private boolean _memberAllowedToInvite;

    @JsonProperty("memberAllowedToInvite")
    public boolean getMemberAllowedToInvite() {
        return _memberAllowedToInvite;
    }

    @JsonProperty("memberAllowedToInvite")
    public void setMemberAllowedToInvite(boolean _memberAllowedToInvite) {
        this._memberAllowedToInvite = _memberAllowedToInvite;
    }

    /**
     * Holds single MediaFileResp entries, while allFormatThumbnails below holds MediaFilesResp
     * entries; the two are set separately and nothing keeps them the same length or order.
     */
    @JsonIgnore
    private Collection<MediaFileResp> _thumbnails;

    @JsonProperty("thumbnails")
    public Collection<MediaFileResp> getThumbnails() {
        return _thumbnails;
    }

    @JsonProperty("thumbnails")
    public void setThumbnails(Collection<MediaFileResp> _thumbnails) {
        this._thumbnails = _thumbnails;
    }

    @JsonIgnore
    private Collection<MediaFilesResp> _allFormatThumbnails;

    @JsonProperty("allFormatThumbnails")
    public Collection<MediaFilesResp> getAllFormatThumbnails() {
        return _allFormatThumbnails;
    }

    @JsonProperty("allFormatThumbnails")
    public void setAllFormatThumbnails(Collection<MediaFilesResp> _allFormatThumbnails) {
        this._allFormatThumbnails = _allFormatThumbnails;
    }

    /**
     * Primitive flag with no link to the inherited live, future and past flags; each is set on its
     * own.
     */
    @JsonIgnore
    private boolean _open;

    @JsonProperty("open")
    public boolean getOpen() {
        return _open;
    }

    @JsonProperty("open")
    public void setOpen(boolean _open) {
        this._open = _open;
    }

    /**
     * The key creator here carries a MinUserResp object, whereas BubbleMemberResp uses the same
     * key for a boolean, so clients must read the key by its containing type.
     */
    @JsonIgnore
    private MinUserResp _creator;

    @JsonProperty("creator")
    public MinUserResp getCreator() {
        return _creator;
    }

    @JsonProperty("creator")
    public void setCreator(MinUserResp _creator) {
        this._creator = _creator;
    }

    /**
     * The count in totalMembers is a separate int and is not derived from this list's size, so the
     * two must be set separately and can differ.
     */
    @JsonIgnore
    private List<BubbleMemberResp> _members;

    @JsonProperty("members")
    public List<BubbleMemberResp> getMembers() {
        return _members;
    }

    @JsonProperty("members")
    public void setMembers(List<BubbleMemberResp> _members) {
        this._members = _members;
    }

    @JsonIgnore
    private int _totalMembers;

    @JsonProperty("totalMembers")
    public int getTotalMembers() {
        return _totalMembers;
    }

    @JsonProperty("totalMembers")
    public void setTotalMembers(int _totalMembers) {
        this._totalMembers = _totalMembers;
    }

    /**
     * Set directly as an int rather than counted from any list held here; it reads 0 when absent.
     */
    @JsonIgnore
    private int _totalComments;

    @JsonProperty("totalComments")
    public int getTotalComments() {
        return _totalComments;
    }

    @JsonProperty("totalComments")
    public void setTotalComments(int _totalComments) {
        this._totalComments = _totalComments;
    }

    /**
     * Holds a nested ActionableMsgResp that stays null unless set; with Jackson's default settings
     * the key is then written with a null value.
     */
    @JsonIgnore
    private ActionableMsgResp _rectifyAction;

    @JsonProperty("rectifyAction")
    public ActionableMsgResp getRectifyAction() {
        return _rectifyAction;
    }

    @JsonProperty("rectifyAction")
    public void setRectifyAction(ActionableMsgResp _rectifyAction) {
        this._rectifyAction = _rectifyAction;
    }

    /**
     * Primitive flag; a response built without calling the setter reports false.
     */
    @JsonIgnore
    private boolean _processingInclusions;

    @JsonProperty("processingInclusions")
    public boolean getProcessingInclusions() {
        return _processingInclusions;
    }

    @JsonProperty("processingInclusions")
    public void setProcessingInclusions(boolean _processingInclusions) {
        this._processingInclusions = _processingInclusions;
    }


    /**
     * Plain string with no format check here; it stays null unless set.
     */
    @JsonIgnore
    private String _publicToken;

    @JsonProperty("publicToken")
    public String getPublicToken() {
        return _publicToken;
    }

    @JsonProperty("publicToken")
    public void setPublicToken(String _publicToken) {
        this._publicToken = _publicToken;
    }

    /**
     * Stored apart from publicToken and publicShareLink; nothing here keeps this flag and those
     * strings consistent.
     */
    @JsonIgnore
    private boolean _publicBubble;

    @JsonProperty("publicBubble")
    public boolean getPublicBubble() {
        return _publicBubble;
    }

    @JsonProperty("publicBubble")
    public void setPublicBubble(boolean _publicBubble) {
        this._publicBubble = _publicBubble;
    }

    /**
     * Kept as a free-form String rather than an enum, so any value passes through unchecked on
     * both read and write.
     */
    @JsonIgnore
    private String _bubbleType;

    @JsonProperty("bubbleType")
    public String getBubbleType() {
        return _bubbleType;
    }

    @JsonProperty("bubbleType")
    public void setBubbleType(String _bubbleType) {
        this._bubbleType = _bubbleType;
    }

    /**
     * Also a free-form string like bubbleType, with no allowed values enforced here.
     */
    @JsonIgnore
    private String _direction;

    @JsonProperty("direction")
    public String getDirection() {
        return _direction;
    }

    @JsonProperty("direction")
    public void setDirection(String _direction) {
        this._direction = _direction;
    }

    @JsonIgnore
    private boolean _flaggingInappropriateEnabled;

    @JsonProperty("flaggingInappropriateEnabled")
    public boolean getFlaggingInappropriateEnabled() {
        return _flaggingInappropriateEnabled;
    }

    @JsonProperty("flaggingInappropriateEnabled")
    public void setFlaggingInappropriateEnabled(boolean _flaggingInappropriateEnabled) {
        this._flaggingInappropriateEnabled = _flaggingInappropriateEnabled;
    }

    @JsonIgnore
    private boolean _approvalNeeded;

    @JsonProperty("approvalNeeded")
    public boolean getApprovalNeeded() {
        return _approvalNeeded;
    }

    @JsonProperty("approvalNeeded")
    public void setApprovalNeeded(boolean _approvalNeeded) {
        this._approvalNeeded = _approvalNeeded;
    }

    @JsonIgnore
    private boolean _autoProtected;

    @JsonProperty("autoProtected")
    public boolean getAutoProtected() {
        return _autoProtected;
    }

    @JsonProperty("autoProtected")
    public void setAutoProtected(boolean _autoProtected) {
        this._autoProtected = _autoProtected;
    }

    @JsonIgnore
    private boolean _automontageEnabled;

    @JsonProperty("automontageEnabled")
    public boolean getAutomontageEnabled() {
        return _automontageEnabled;
    }

    @JsonProperty("automontageEnabled")
    public void setAutomontageEnabled(boolean _automontageEnabled) {
        this._automontageEnabled = _automontageEnabled;
    }

    /**
     * A separate flag from automontageEnabled; nothing here requires that flag to be true when
     * this one is set.
     */
    @JsonIgnore
    private boolean _automontageMusicEnabled;

    @JsonProperty("automontageMusicEnabled")
    public boolean getAutomontageMusicEnabled() {
        return _automontageMusicEnabled;
    }

    @JsonProperty("automontageMusicEnabled")
    public void setAutomontageMusicEnabled(boolean _automontageMusicEnabled) {
        this._automontageMusicEnabled = _automontageMusicEnabled;
    }

    /**
     * Primitive, so it always has a value; the two related ugc options below are boxed and can be
     * null.
     */
    @JsonIgnore
    private boolean _ugcSubmissionAllowed;

    @JsonProperty("ugcSubmissionAllowed")
    public boolean getUgcSubmissionAllowed() {
        return _ugcSubmissionAllowed;
    }

    @JsonProperty("ugcSubmissionAllowed")
    public void setUgcSubmissionAllowed(boolean _ugcSubmissionAllowed) {
        this._ugcSubmissionAllowed = _ugcSubmissionAllowed;
    }

    /**
     * Boxed Boolean, unlike ugcSubmissionAllowed, so it has three states: true, false, or null
     * when not set; unboxing a null result into a boolean throws NullPointerException.
     */
    @JsonIgnore
    private Boolean _approvalRequiredForUgcSubmission;

    @JsonProperty("approvalRequiredForUgcSubmission")
    public Boolean getApprovalRequiredForUgcSubmission() {
        return _approvalRequiredForUgcSubmission;
    }

    @JsonProperty("approvalRequiredForUgcSubmission")
    public void setApprovalRequiredForUgcSubmission(Boolean _approvalRequiredForUgcSubmission) {
        this._approvalRequiredForUgcSubmission = _approvalRequiredForUgcSubmission;
    }

    /**
     * Also boxed, so the same null case applies when the value is read into a primitive.
     */
    @JsonIgnore
    private Boolean _anonymousUgcSubmissionAllowed;

    @JsonProperty("anonymousUgcSubmissionAllowed")
    public Boolean getAnonymousUgcSubmissionAllowed() {
        return _anonymousUgcSubmissionAllowed;
    }

    @JsonProperty("anonymousUgcSubmissionAllowed")
    public void setAnonymousUgcSubmissionAllowed(Boolean _anonymousUgcSubmissionAllowed) {
        this._anonymousUgcSubmissionAllowed = _anonymousUgcSubmissionAllowed;
    }

    /**
     * A free-form string like bubbleType; no value is checked against the ugc flags above.
     */
    @JsonIgnore
    private String _ugcSubmissionType;

    @JsonProperty("ugcSubmissionType")
    public String getUgcSubmissionType() {
        return _ugcSubmissionType;
    }

    @JsonProperty("ugcSubmissionType")
    public void setUgcSubmissionType(String _ugcSubmissionType) {
        this._ugcSubmissionType = _ugcSubmissionType;
    }

    /**
     * Separate from geofenceResps: the flag is not derived from whether that list is empty, so set
     * both together.
     */
    @JsonIgnore
    private boolean _geofenced;

    @JsonProperty("geofenced")
    public boolean getGeofenced() {
        return _geofenced;
    }

    @JsonProperty("geofenced")
    public void setGeofenced(boolean _geofenced) {
        this._geofenced = _geofenced;
    }

    @JsonIgnore
    private List<GeofenceMetaResp> _geofenceResps;

    @JsonProperty("geofenceResps")
    public List<GeofenceMetaResp> getGeofenceResps() {
        return _geofenceResps;
    }

    @JsonProperty("geofenceResps")
    public void setGeofenceResps(List<GeofenceMetaResp> _geofenceResps) {
        this._geofenceResps = _geofenceResps;
    }

    @JsonIgnore
    private String _ugcPromotionText;

    @JsonProperty("ugcPromotionText")
    public String getUgcPromotionText() {
        return _ugcPromotionText;
    }

    @JsonProperty("ugcPromotionText")
    public void setUgcPromotionText(String _ugcPromotionText) {
        this._ugcPromotionText = _ugcPromotionText;
    }

    /**
     * List of Widgets from the internal model package, serialized as nested objects; the list
     * reference is stored as given.
     */
    @JsonIgnore
    private List<Widgets> _widgets;

    @JsonProperty("widgets")
    public List<Widgets> getWidgets() {
        return _widgets;
    }

    @JsonProperty("widgets")
    public void setWidgets(List<Widgets> _widgets) {
        this._widgets = _widgets;
    }

    /**
     * Not computed from autoTags or suggestedTags; the caller must set it to match those lists,
     * and it stays false otherwise.
     */
    @JsonIgnore
    private boolean _areAutoOrSuggestedTagsPresent;

    @JsonProperty("areAutoOrSuggestedTagsPresent")
    public boolean getAreAutoOrSuggestedTagsPresent() {
        return _areAutoOrSuggestedTagsPresent;
    }

    @JsonProperty("areAutoOrSuggestedTagsPresent")
    public void setAreAutoOrSuggestedTagsPresent(boolean _areAutoOrSuggestedTagsPresent) {
        this._areAutoOrSuggestedTagsPresent = _areAutoOrSuggestedTagsPresent;
    }

    /**
     * autoTags, suggestedTags, keywordAndTags and keywordAnyTags share the TagResp element type
     * but are separate lists; a tag may appear in more than one, as nothing here removes
     * duplicates across them.
     */
    @JsonIgnore
    private List<TagResp> _autoTags;

    @JsonProperty("autoTags")
    public List<TagResp> getAutoTags() {
        return _autoTags;
    }

    @JsonProperty("autoTags")
    public void setAutoTags(List<TagResp> _autoTags) {
        this._autoTags = _autoTags;
    }

    @JsonIgnore
    private List<TagResp> _suggestedTags;

    @JsonProperty("suggestedTags")
    public List<TagResp> getSuggestedTags() {
        return _suggestedTags;
    }

    @JsonProperty("suggestedTags")
    public void setSuggestedTags(List<TagResp> _suggestedTags) {
        this._suggestedTags = _suggestedTags;
    }

    @JsonIgnore
    private List<TagResp> _keywordAndTags;

    @JsonProperty("keywordAndTags")
    public List<TagResp> getKeywordAndTags() {
        return _keywordAndTags;
    }

    @JsonProperty("keywordAndTags")
    public void setKeywordAndTags(List<TagResp> _keywordAndTags) {
        this._keywordAndTags = _keywordAndTags;
    }

    @JsonIgnore
    private List<TagResp> _keywordAnyTags;

    @JsonProperty("keywordAnyTags")
    public List<TagResp> getKeywordAnyTags() {
        return _keywordAnyTags;
    }

    @JsonProperty("keywordAnyTags")
    public void setKeywordAnyTags(List<TagResp> _keywordAnyTags) {
        this._keywordAnyTags = _keywordAnyTags;
    }

    /**
     * Sits beside the inherited tmStart and tmEnd dates and, like them, is a mutable Date kept by
     * reference.
     */
    @JsonIgnore
    private Date _tmLastUpdated;

    @JsonProperty("tmLastUpdated")
    public Date getTmLastUpdated() {
        return _tmLastUpdated;
    }

    @JsonProperty("tmLastUpdated")
    public void setTmLastUpdated(Date _tmLastUpdated) {
        this._tmLastUpdated = _tmLastUpdated;
    }

    /**
     * String stored as given; no link format is checked here.
     */
    @JsonIgnore
    private String _publicShareLink;

    @JsonProperty("publicShareLink")
    public String getPublicShareLink() {
        return _publicShareLink;
    }

    @JsonProperty("publicShareLink")
    public void setPublicShareLink(String _publicShareLink) {
        this._publicShareLink = _publicShareLink;
    }

    /**
     * Primitive flag independent of the widgets list; setting it does not change that list.
     */
    @JsonIgnore
    private boolean _manageWidgetAllowed;

    @JsonProperty("manageWidgetAllowed")
    public boolean getManageWidgetAllowed() {
        return _manageWidgetAllowed;
    }

    @JsonProperty("manageWidgetAllowed")
    public void setManageWidgetAllowed(boolean _manageWidgetAllowed) {
        this._manageWidgetAllowed = _manageWidgetAllowed;
    }

    @JsonIgnore
    private boolean _broadcastEnabled;

    @JsonProperty("broadcastEnabled")
    public boolean getBroadcastEnabled() {
        return _broadcastEnabled;
    }

    @JsonProperty("broadcastEnabled")
    public void setBroadcastEnabled(boolean _broadcastEnabled) {
        this._broadcastEnabled = _broadcastEnabled;
    }

    /**
     * Separate from publicToken though both are plain strings; each has its own key and setter.
     */
    @JsonIgnore
    private String _ugcToken;

    @JsonProperty("ugcToken")
    public String getUgcToken() {
        return _ugcToken;
    }

    @JsonProperty("ugcToken")
    public void setUgcToken(String _ugcToken) {
        this._ugcToken = _ugcToken;
    }

    /**
     * Primitive flag, false unless the setter is called with true.
     */
    @JsonIgnore
    private boolean _inCallerAccount;

    @JsonProperty("inCallerAccount")
    public boolean getInCallerAccount() {
        return _inCallerAccount;
    }

    @JsonProperty("inCallerAccount")
    public void setInCallerAccount(boolean _inCallerAccount) {
        this._inCallerAccount = _inCallerAccount;
    }
}
