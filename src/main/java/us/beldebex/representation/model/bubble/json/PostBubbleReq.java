/*
 * Holds the fields a client sends as JSON to create a bubble, bound by Jackson 1.x through
 * annotated getter and setter pairs and extending AbstractRep. Each field is @JsonIgnore while
 * each accessor pair carries the JSON key, which is the field name without its leading underscore.
 * Setters store values as given and getters return them as stored. No field is checked against or
 * derived from another. Keys missing from the body leave primitives at false or 0 and object
 * fields at null.
 */
package us.beldebex.representation.model.bubble.json;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.json.Widgets;
import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.json.AbstractRep;
import us.beldebex.representation.model.request.post.json.BuOrNbuReq;
import us.beldebex.representation.model.request.put.json.PutTagReq;

public class PostBubbleReq extends AbstractRep {

    /**
     * Free-form string; nothing here limits it to a fixed set of values.
     */
    @JsonIgnore
    private String _bubbleType;

    @JsonIgnore
    private List<PutTagReq> _autoTags;

    @JsonIgnore
    private List<PutTagReq> _suggestedTags;

    @JsonIgnore
    private String _title;

    @JsonIgnore
    private String _description;

    /**
     * Primitive flags such as this one default to false, so a body that omits
     * memberAllowedToInvite turns the option off.
     */
    @JsonIgnore
    private boolean _memberAllowedToInvite;

    @JsonIgnore
    private boolean _reshareAllowed;

    /**
     * Bound as a java.util.Date, so the formats accepted and written follow the mapper's date
     * settings; null when tmStart is absent.
     */
    @JsonIgnore
    private Date _tmStart;

    @JsonIgnore
    private Date _tmEnd;

    /**
     * Typed as Collection, so the JSON array is bound without removing duplicate ids; null when
     * contactIds is absent.
     */
    @JsonIgnore
    private Collection<Long> _contactIds;

    @JsonIgnore
    private Collection<Long> _listIds;

    /**
     * Null when the key is absent, which is distinct from an empty list when the body sends an
     * empty array.
     */
    @JsonIgnore
    private List<Individuals> _newIndividuals;

    @JsonIgnore
    private boolean _publicBubble;

    @JsonIgnore
    private boolean _flaggingInappropriateEnabled;

    @JsonIgnore
    private boolean _approvalNeeded;

    /**
     * Wrapper Boolean, one of three here with _automontageEnabled and _automontageMusicEnabled, so
     * null can mean not sent, distinct from an explicit false.
     */
    @JsonIgnore
    private Boolean _autoProtected;

    @JsonIgnore
    private List<Widgets> _widgets;

    /**
     * Kept as a separate list from _keywordAnyTags though both hold PutTagReq; a tag sent under
     * one key never appears in the other.
     */
    @JsonIgnore
    private List<PutTagReq> _keywordAndTags;

    @JsonIgnore
    private List<PutTagReq> _keywordAnyTags;

    @JsonIgnore
    private Collection<BuOrNbuReq> _buOrNbus;

    @JsonIgnore
    private Boolean _automontageEnabled;

    @JsonIgnore
    private Boolean _automontageMusicEnabled;

    @JsonIgnore
    private boolean _copyBubble;

    /**
     * Primitive long: 0 when sourceBubbleId is missing from the body, so 0 and not sent look the
     * same to code reading this request.
     */
    @JsonIgnore
    private long _sourceBubbleId;

    /**
     * Each key name appears on both the getter and the setter; renaming it in one place only would
     * split the property into two.
     */
    @JsonProperty("bubbleType")
    public String getBubbleType() {
        return _bubbleType;
    }

    @JsonProperty("bubbleType")
    public void setBubbleType(String aBubbleType) {
        this._bubbleType = aBubbleType;
    }

    @JsonProperty("autoTags")
    public List<PutTagReq> getAutoTags() {
        return _autoTags;
    }

    @JsonProperty("autoTags")
    public void setAutoTags(List<PutTagReq> aAutoTags) {
        this._autoTags = aAutoTags;
    }

    @JsonProperty("suggestedTags")
    public List<PutTagReq> getSuggestedTags() {
        return _suggestedTags;
    }

    @JsonProperty("suggestedTags")
    public void setSuggestedTags(List<PutTagReq> aSuggestedTags) {
        this._suggestedTags = aSuggestedTags;
    }

    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    @JsonProperty("title")
    public void setTitle(String aTitle) {
        this._title = aTitle;
    }

    @JsonProperty("description")
    public String getDescription() {
        return _description;
    }

    @JsonProperty("description")
    public void setDescription(String aDescription) {
        this._description = aDescription;
    }

    @JsonProperty("memberAllowedToInvite")
    public boolean getMemberAllowedToInvite() {
        return _memberAllowedToInvite;
    }

    @JsonProperty("memberAllowedToInvite")
    public void setMemberAllowedToInvite(boolean aMemberAllowedToInvite) {
        this._memberAllowedToInvite = aMemberAllowedToInvite;
    }

    @JsonProperty("reshareAllowed")
    public boolean getReshareAllowed() {
        return _reshareAllowed;
    }

    @JsonProperty("reshareAllowed")
    public void setReshareAllowed(boolean aReshareAllowed) {
        this._reshareAllowed = aReshareAllowed;
    }

    /**
     * Returns the stored Date itself; Date is mutable, so calling setTime on the result changes
     * this request.
     */
    @JsonProperty("tmStart")
    public Date getTmStart() {
        return _tmStart;
    }

    @JsonProperty("tmStart")
    public void setTmStart(Date aTmStart) {
        this._tmStart = aTmStart;
    }

    @JsonProperty("tmEnd")
    public Date getTmEnd() {
        return _tmEnd;
    }

    @JsonProperty("tmEnd")
    public void setTmEnd(Date aTmEnd) {
        this._tmEnd = aTmEnd;
    }

    @JsonProperty("contactIds")
    public Collection<Long> getContactIds() {
        return _contactIds;
    }

    @JsonProperty("contactIds")
    public void setContactIds(Collection<Long> aContactIds) {
        this._contactIds = aContactIds;
    }

    @JsonProperty("listIds")
    public Collection<Long> getListIds() {
        return _listIds;
    }

    @JsonProperty("listIds")
    public void setListIds(Collection<Long> aListIds) {
        this._listIds = aListIds;
    }

    @JsonProperty("newIndividuals")
    public List<Individuals> getNewIndividuals() {
        return _newIndividuals;
    }

    @JsonProperty("newIndividuals")
    public void setNewIndividuals(List<Individuals> aNewIndividuals) {
        this._newIndividuals = aNewIndividuals;
    }

    @JsonProperty("publicBubble")
    public boolean getPublicBubble() {
        return _publicBubble;
    }

    @JsonProperty("publicBubble")
    public void setPublicBubble(boolean aPublicBubble) {
        this._publicBubble = aPublicBubble;
    }

    @JsonProperty("flaggingInappropriateEnabled")
    public boolean getFlaggingInappropriateEnabled() {
        return _flaggingInappropriateEnabled;
    }

    @JsonProperty("flaggingInappropriateEnabled")
    public void setFlaggingInappropriateEnabled(boolean aFlaggingInappropriateEnabled) {
        this._flaggingInappropriateEnabled = aFlaggingInappropriateEnabled;
    }

    @JsonProperty("approvalNeeded")
    public boolean getApprovalNeeded() {
        return _approvalNeeded;
    }

    @JsonProperty("approvalNeeded")
    public void setApprovalNeeded(boolean aApprovalNeeded) {
        this._approvalNeeded = aApprovalNeeded;
    }

    /**
     * May return null; unboxing it into a boolean without a check throws NullPointerException.
     */
    @JsonProperty("autoProtected")
    public Boolean getAutoProtected() {
        return _autoProtected;
    }

    @JsonProperty("autoProtected")
    public void setAutoProtected(Boolean aAutoProtected) {
        this._autoProtected = aAutoProtected;
    }

    @JsonProperty("widgets")
    public List<Widgets> getWidgets() {
        return _widgets;
    }

    @JsonProperty("widgets")
    public void setWidgets(List<Widgets> aWidgets) {
        this._widgets = aWidgets;
    }

    @JsonProperty("keywordAndTags")
    public List<PutTagReq> getKeywordAndTags() {
        return _keywordAndTags;
    }

    /**
     * Stores the list reference directly, with no copy or null check.
     */
    @JsonProperty("keywordAndTags")
    public void setKeywordAndTags(List<PutTagReq> aKeywordAndTags) {
        _keywordAndTags = aKeywordAndTags;
    }

    @JsonProperty("keywordAnyTags")
    public List<PutTagReq> getKeywordAnyTags() {
        return _keywordAnyTags;
    }

    @JsonProperty("keywordAnyTags")
    public void setKeywordAnyTags(List<PutTagReq> aKeywordAnyTags) {
        _keywordAnyTags = aKeywordAnyTags;
    }

    /**
     * Values are bound as given from the buOrNbus array; this class adds no checks on them.
     */
    @JsonProperty("buOrNbus")
    public Collection<BuOrNbuReq> getBuOrNbus() {
        return _buOrNbus;
    }

    @JsonProperty("buOrNbus")
    public void setBuOrNbus(Collection<BuOrNbuReq> aBuOrNbus) {
        _buOrNbus = aBuOrNbus;
    }

    @JsonProperty("automontageEnabled")
    public Boolean getAutomontageEnabled() {
        return _automontageEnabled;
    }

    @JsonProperty("automontageEnabled")
    public void setAutomontageEnabled(Boolean aAutomontageEnabled) {
        _automontageEnabled = aAutomontageEnabled;
    }

    @JsonProperty("automontageMusicEnabled")
    public Boolean getAutomontageMusicEnabled() {
        return _automontageMusicEnabled;
    }

    @JsonProperty("automontageMusicEnabled")
    public void setAutomontageMusicEnabled(Boolean aAutomontageMusicEnabled) {
        _automontageMusicEnabled = aAutomontageMusicEnabled;
    }

    @JsonProperty("copyBubble")
    public boolean getCopyBubble() {
        return _copyBubble;
    }

    /**
     * Sets only this flag; sourceBubbleId has its own setter and is not touched here.
     */
    @JsonProperty("copyBubble")
    public void setCopyBubble(boolean aCopyBubble) {
        _copyBubble = aCopyBubble;
    }

    @JsonProperty("sourceBubbleId")
    public long getSourceBubbleId() {
        return _sourceBubbleId;
    }

    /**
     * Accepts any long, including 0 and negatives; no range check is made here.
     */
    @JsonProperty("sourceBubbleId")
    public void setSourceBubbleId(long aSourceBubbleId) {
        _sourceBubbleId = aSourceBubbleId;
    }
}
