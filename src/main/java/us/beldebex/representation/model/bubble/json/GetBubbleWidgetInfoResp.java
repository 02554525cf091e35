/*
 * Holds one bubble's widget information as a JSON response body, read and written by Jackson 1.x
 * through annotated getter and setter pairs. Each private field is marked @JsonIgnore and each
 * accessor pair carries the JSON key, which is the field name without its leading underscore.
 * Setters store values as given and getters hand them back as stored, with no checks, copies or
 * derived values. Unset primitives serialize as false or 0 and unset object fields as null. The
 * class also implements Serializable.
 */
package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.json.Widgets;
import us.beldebex.representation.model.response.json.MinUserResp;

/**
 * Plain data holder with no constructor logic: instances start from Java defaults and are filled
 * one setter at a time.
 */
public class GetBubbleWidgetInfoResp implements Serializable {

    /**
     * Primitive long, so it is 0 until set and stays 0 when a parsed body has no bubbleId key; 0
     * and an absent id cannot be told apart here.
     */
    @JsonIgnore
    private long _bubbleId;

    @JsonIgnore
    private String _title;

    @JsonIgnore
    private String _description;

    @JsonIgnore
    private String _publicToken;

    /**
     * Held as given by setCreator, and getCreator hands back the same object, so edits through
     * either reference show in the response.
     */
    @JsonIgnore
    private MinUserResp _creator;

    @JsonIgnore
    private boolean _flaggingInappropriateEnabled;

    @JsonIgnore
    private boolean _ugcSubmissionAllowed;

    /**
     * The only wrapper Boolean among the flags here, so it has three states: null when never set
     * or sent as null, otherwise true or false, where the primitive flags fall back to false.
     */
    @JsonIgnore
    private Boolean _anonymousUgcSubmissionAllowed;

    @JsonIgnore
    private String _ugcSubmissionType;

    @JsonIgnore
    private boolean _geofenced;

    @JsonIgnore
    private String _ugcPromotionText;

    /**
     * Stores the caller's list reference, not a copy, so adding to that list after setWidgets also
     * changes what this object serializes.
     */
    @JsonIgnore
    private List<Widgets> _widgets;

    /**
     * Set independently of _additionalMediaAvailable; this class does not derive one from the
     * other.
     */
    @JsonIgnore
    private BubbleWidgetMediaResp _firstMedia;

    @JsonIgnore
    private boolean _additionalMediaAvailable;

    /**
     * Declared as Collection rather than Set, so nothing in this class removes duplicate entries.
     */
    @JsonIgnore
    private Collection<String> _clientZipCodeSet;

    @JsonIgnore
    private Collection<String> _clientCountryCodeSet;

    @JsonIgnore
    private String _widgetLogoRule;

    @JsonIgnore
    private String _widgetLogoClickthroughUrl;

    @JsonIgnore
    private boolean _autoplayInWidget;

    @JsonIgnore
    private String _companyLogoSignedUrl;

    @JsonIgnore
    private boolean _allowSocialSharing;

    @JsonIgnore
    private boolean _autoPlayIncludeFirstItem;

    @JsonIgnore
    private boolean _beta;

    @JsonIgnore
    private boolean _burstWatermarkEnabled;

    /**
     * The key bubbleId comes from this annotation and is repeated on the setter; both must change
     * together or reading and writing would use different keys.
     */
    @JsonProperty("bubbleId")
    public long getBubbleId() {
        return this._bubbleId;
    }

    @JsonProperty("bubbleId")
    public void setBubbleId(long aBubbleId) {
        this._bubbleId = aBubbleId;
    }

    @JsonProperty("title")
    public String getTitle() {
        return this._title;
    }

    @JsonProperty("title")
    public void setTitle(String aTitle) {
        this._title = aTitle;
    }

    @JsonProperty("description")
    public String getDescription() {
        return this._description;
    }

    @JsonProperty("description")
    public void setDescription(String aDescription) {
        this._description = aDescription;
    }

    @JsonProperty("publicToken")
    public String getPublicToken() {
        return this._publicToken;
    }

    @JsonProperty("publicToken")
    public void setPublicToken(String aPublicToken) {
        this._publicToken = aPublicToken;
    }

    @JsonProperty("creator")
    public MinUserResp getCreator() {
        return this._creator;
    }

    @JsonProperty("creator")
    public void setCreator(MinUserResp aCreator) {
        this._creator = aCreator;
    }

    @JsonProperty("flaggingInappropriateEnabled")
    public boolean getFlaggingInappropriateEnabled() {
        return this._flaggingInappropriateEnabled;
    }

    @JsonProperty("flaggingInappropriateEnabled")
    public void setFlaggingInappropriateEnabled(boolean aFlaggingInappropriateEnabled) {
        this._flaggingInappropriateEnabled = aFlaggingInappropriateEnabled;
    }

    @JsonProperty("ugcSubmissionAllowed")
    public boolean getUgcSubmissionAllowed() {
        return this._ugcSubmissionAllowed;
    }

    @JsonProperty("ugcSubmissionAllowed")
    public void setUgcSubmissionAllowed(boolean aUgcSubmissionAllowed) {
        this._ugcSubmissionAllowed = aUgcSubmissionAllowed;
    }

    /**
     * Returns null when unset; assigning the result straight to a primitive boolean then throws
     * NullPointerException on unboxing.
     */
    @JsonProperty("anonymousUgcSubmissionAllowed")
    public Boolean getAnonymousUgcSubmissionAllowed() {
        return this._anonymousUgcSubmissionAllowed;
    }

    @JsonProperty("anonymousUgcSubmissionAllowed")
    public void setAnonymousUgcSubmissionAllowed(Boolean aAnonymousUgcSubmissionAllowed) {
        this._anonymousUgcSubmissionAllowed = aAnonymousUgcSubmissionAllowed;
    }

    @JsonProperty("ugcSubmissionType")
    public String getUgcSubmissionType() {
        return this._ugcSubmissionType;
    }

    @JsonProperty("ugcSubmissionType")
    public void setUgcSubmissionType(String aUgcSubmissionType) {
        this._ugcSubmissionType = aUgcSubmissionType;
    }

    @JsonProperty("geofenced")
    public boolean getGeofenced() {
        return this._geofenced;
    }

    @JsonProperty("geofenced")
    public void setGeofenced(boolean aGeofenced) {
        this._geofenced = aGeofenced;
    }

    @JsonProperty("ugcPromotionText")
    public String getUgcPromotionText() {
        return this._ugcPromotionText;
    }

    @JsonProperty("ugcPromotionText")
    public void setUgcPromotionText(String aUgcPromotionText) {
        this._ugcPromotionText = aUgcPromotionText;
    }

    /**
     * Returns the stored list itself; a null field writes the widgets key with a null value unless
     * the mapper is configured to skip nulls.
     */
    @JsonProperty("widgets")
    public List<Widgets> getWidgets() {
        return this._widgets;
    }

    @JsonProperty("widgets")
    public void setWidgets(List<Widgets> aWidgets) {
        this._widgets = aWidgets;
    }

    @JsonProperty("firstMedia")
    public BubbleWidgetMediaResp getFirstMedia() {
        return this._firstMedia;
    }

    @JsonProperty("firstMedia")
    public void setFirstMedia(BubbleWidgetMediaResp aFirstMedia) {
        this._firstMedia = aFirstMedia;
    }

    @JsonProperty("additionalMediaAvailable")
    public boolean getAdditionalMediaAvailable() {
        return this._additionalMediaAvailable;
    }

    @JsonProperty("additionalMediaAvailable")
    public void setAdditionalMediaAvailable(boolean aAdditionalMediaAvailable) {
        this._additionalMediaAvailable = aAdditionalMediaAvailable;
    }

    @JsonProperty("clientZipCodeSet")
    public Collection<String> getClientZipCodeSet() {
        return this._clientZipCodeSet;
    }

    /**
     * Keeps the passed collection reference, so a caller that goes on changing it after this call
     * changes this response too.
     */
    @JsonProperty("clientZipCodeSet")
    public void setClientZipCodeSet(Collection<String> aClientZipCodeSet) {
        this._clientZipCodeSet = aClientZipCodeSet;
    }

    @JsonProperty("clientCountryCodeSet")
    public Collection<String> getClientCountryCodeSet() {
        return this._clientCountryCodeSet;
    }

    @JsonProperty("clientCountryCodeSet")
    public void setClientCountryCodeSet(Collection<String> aClientCountryCodeSet) {
        this._clientCountryCodeSet = aClientCountryCodeSet;
    }

    @JsonProperty("widgetLogoRule")
    public String getWidgetLogoRule() {
        return this._widgetLogoRule;
    }

    @JsonProperty("widgetLogoRule")
    public void setWidgetLogoRule(String aWidgetLogoRule) {
        this._widgetLogoRule = aWidgetLogoRule;
    }

    @JsonProperty("widgetLogoClickthroughUrl")
    public String getWidgetLogoClickthroughUrl() {
        return this._widgetLogoClickthroughUrl;
    }

    @JsonProperty("widgetLogoClickthroughUrl")
    public void setWidgetLogoClickthroughUrl(String aWidgetLogoClickthroughUrl) {
        this._widgetLogoClickthroughUrl = aWidgetLogoClickthroughUrl;
    }

    /**
     * Key spelled autoplayInWidget with a lower-case p, while autoPlayIncludeFirstItem uses a
     * capital P; JSON keys are matched case by case, so each spelling must be kept exactly.
     */
    @JsonProperty("autoplayInWidget")
    public boolean getAutoplayInWidget() {
        return this._autoplayInWidget;
    }

    @JsonProperty("autoplayInWidget")
    public void setAutoplayInWidget(boolean aAutoplayInWidget) {
        this._autoplayInWidget = aAutoplayInWidget;
    }

    @JsonProperty("companyLogoSignedUrl")
    public String getCompanyLogoSignedUrl() {
        return this._companyLogoSignedUrl;
    }

    @JsonProperty("companyLogoSignedUrl")
    public void setCompanyLogoSignedUrl(String aCompanyLogoSignedUrl) {
        this._companyLogoSignedUrl = aCompanyLogoSignedUrl;
    }

    @JsonProperty("allowSocialSharing")
    public boolean getAllowSocialSharing() {
        return this._allowSocialSharing;
    }

    @JsonProperty("allowSocialSharing")
    public void setAllowSocialSharing(boolean aAllowSocialSharing) {
        this._allowSocialSharing = aAllowSocialSharing;
    }

    @JsonProperty("autoPlayIncludeFirstItem")
    public boolean getAutoPlayIncludeFirstItem() {
        return this._autoPlayIncludeFirstItem;
    }

    @JsonProperty("autoPlayIncludeFirstItem")
    public void setAutoPlayIncludeFirstItem(boolean aAutoPlayIncludeFirstItem) {
        this._autoPlayIncludeFirstItem = aAutoPlayIncludeFirstItem;
    }

    /**
     * Like the other primitive flags, false when never set, so a response built without calling
     * setBeta reports beta as false.
     */
    @JsonProperty("beta")
    public boolean getBeta() {
        return this._beta;
    }

    @JsonProperty("beta")
    public void setBeta(boolean aBeta) {
        this._beta = aBeta;
    }

    @JsonProperty("burstWatermarkEnabled")
    public boolean getBurstWatermarkEnabled() {
        return this._burstWatermarkEnabled;
    }

    @JsonProperty("burstWatermarkEnabled")
    public void setBurstWatermarkEnabled(boolean aBurstWatermarkEnabled) {
        this._burstWatermarkEnabled = aBurstWatermarkEnabled;
    }
}
