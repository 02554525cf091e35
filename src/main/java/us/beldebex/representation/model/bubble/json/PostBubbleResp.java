package us.beldebex.representation.model.bubble.json;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.json.Widgets;
import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.model.response.json.AbstractResp;
import us.beldebex.representation.model.response.json.TagResp;

public class PostBubbleResp extends AbstractResp {

  // The bubbleId associated with the bubble just created
  @JsonIgnore
  private long _bubbleId;
  // Beginning timestamp from which media can be added to a bubble
  @JsonIgnore
  private Date _tmStart;
  // Ending timestamp after which media can no longer be added to a bubble
  @JsonIgnore
  private Date _tmEnd;
  // The title of the bubble
  @JsonIgnore
  private String _title;
  // The list of newly discovered identities
  @JsonIgnore
  private List<Individuals> _newIndividuals;
  // The pin associated with the bubble
  @JsonIgnore
  private String _pin;
  // Flag indicating whether media added to the bubble needs approval
  @JsonIgnore
  private boolean _approvalNeeded;
  // Flag indicating whether the bubble is publicly viewable
  @JsonIgnore
  private boolean _publicBubble;
  // Flag indicating whether flagging media as inappropriate is enabled for the bubble
  @JsonIgnore
  private boolean _flaggingInappropriateEnabled;
  // Flag indicating whether the bubble has been auto protected
  @JsonIgnore
  private boolean _autoProtected;
  // Flag indicating whether the bubble can be re-shared
  @JsonIgnore
  private boolean _reshareAllowed;
  // Flag indicating whether a member is allowed to invite others
  @JsonIgnore
  private boolean _memberAllowedToInvite;
  // Flag indicating whether automontage is enabled for the bubble
  @JsonIgnore
  private boolean _automontageEnabled;
  // Flag indicating whether automontage music is enabled for the bubble
  @JsonIgnore
  private boolean _automontageMusicEnabled;
  // Flag indicating whether Auto or Suggested Tags are present for the user associated with the Auth token and bubble
  @JsonIgnore
  private boolean _areAutoOrSuggestedTagsPresent;
  // The description of the bubble
  @JsonIgnore
  private String _description;
  // The bubble type
  @JsonIgnore
  private String _bubbleType;
  // A list of widgets associated with the bubble
  @JsonIgnore
  private List<Widgets> _widgets;
  // A list of auto tags applied to the bubble
  @JsonIgnore
  private List<TagResp> _autoTags;
  // A list of suggested tags associated with the bubble
  @JsonIgnore
  private List<TagResp> _suggestedTags;
  // A list of tags that are combined with an AND operator and are used to determine whether media should be captured for the bubble
  @JsonIgnore
  private List<TagResp> _keywordAndTags;
  // A list of tags that are combined with an ANY operator and are used to determine whether media should be captured for the bubble
  @JsonIgnore
  private List<TagResp> _keywordAnyTags;

  /**
   * Gets the value of bubbleId
   *
   * @return bubbleId
   */
  @JsonProperty("bubbleId")
  public long getBubbleId() {
    // Holds 0 until set, since a long field cannot be null; a response built without calling the
    // setter reports bubbleId 0.
    return _bubbleId;
  }

  /**
   * Sets the value of bubbleId
   *
   * @param bubbleId
   */
  @JsonProperty("bubbleId")
  public void setBubbleId(long bubbleId) {
    this._bubbleId = bubbleId;
  }

  /**
   * Gets the value of title
   *
   * @return title
   */
  @JsonProperty("title")
  public String getTitle() {
    return _title;
  }

  /**
   * Sets the value of title
   *
   * @param title
   */
  @JsonProperty("title")
  public void setTitle(String title) {
    this._title = title;
  }

  /**
   * Gets the value of description
   *
   * @return description
   */
  @JsonProperty("description")
  public String getDescription() {
    return _description;
  }

  /**
   * Sets the value of description
   *
   * @param description
   */
  @JsonProperty("description")
  public void setDescription(String description) {
    this._description = description;
  }

  /**
   * Gets the value of memberAllowedToInvite
   *
   * @return memberAllowedToInvite
   */
  @JsonProperty("memberAllowedToInvite")
  public boolean getMemberAllowedToInvite() {
    // Boolean accessors use get rather than is, but the wire name comes only from the annotation,
    // so the prefix does not matter. Every flag in this class reads false until its setter is
    // called.
    return _memberAllowedToInvite;
  }

  /**
   * Sets the value of memberAllowedToInvite
   *
   * @param memberAllowedToInvite
   */
  @JsonProperty("memberAllowedToInvite")
  public void setMemberAllowedToInvite(boolean memberAllowedToInvite) {
    this._memberAllowedToInvite = memberAllowedToInvite;
  }

  /**
   * Gets the value of reshareAllowed
   *
   * @return reshareAllowed
   */
  @JsonProperty("reshareAllowed")
  public boolean getReshareAllowed() {
    return _reshareAllowed;
  }

  /**
   * Sets the value of reshareAllowed
   *
   * @param reshareAllowed
   */
  @JsonProperty("reshareAllowed")
  public void setReshareAllowed(boolean reshareAllowed) {
    this._reshareAllowed = reshareAllowed;
  }

  /**
   * Gets the value of tmStart
   *
   * @return tmStart
   */
  @JsonProperty("tmStart")
  public Date getTmStart() {
    // Returns the stored Date itself, not a copy, so changing it through the returned reference
    // changes this response too.
    return _tmStart;
  }

  /**
   * Sets the value of tmStart
   *
   * @param tmStart
   */
  @JsonProperty("tmStart")
  public void setTmStart(Date tmStart) {
    // Keeps the caller's Date object, so later changes the caller makes to it show up here.
    // Nothing here checks that tmStart comes before tmEnd.
    this._tmStart = tmStart;
  }

  /**
   * Gets the value of tmEnd
   *
   * @return tmEnd
   */
  @JsonProperty("tmEnd")
  public Date getTmEnd() {
    return _tmEnd;
  }

  /**
   * Sets the value of tmEnd
   *
   * @param tmEnd
   */
  @JsonProperty("tmEnd")
  public void setTmEnd(Date tmEnd) {
    this._tmEnd = tmEnd;
  }

  /**
   * Gets the value of newIndividuals
   *
   * @return newIndividuals
   */
  @JsonProperty("newIndividuals")
  public List<Individuals> getNewIndividuals() {
    // The list is kept and returned by reference and is null when never set.
    return _newIndividuals;
  }

  /**
   * Sets the value of newIndividuals
   *
   * @param newIndividuals
   */
  @JsonProperty("newIndividuals")
  public void setNewIndividuals(List<Individuals> newIndividuals) {
    this._newIndividuals = newIndividuals;
  }

  /**
   * Gets the value of pin
   *
   * @return pin
   */
  @JsonProperty("pin")
  public String getPin() {
    // The pin is passed through as given; this class enforces no format or length.
    return _pin;
  }

  /**
   * Sets the value of pin
   *
   * @param pin
   */
  @JsonProperty("pin")
  public void setPin(String pin) {
    this._pin = pin;
  }

  /**
   * Gets the value of publicBubble
   *
   * @return publicBubble
   */
  @JsonProperty("publicBubble")
  public boolean getPublicBubble() {
    return _publicBubble;
  }

  /**
   * Sets the value of publicBubble
   *
   * @param publicBubble
   */
  @JsonProperty("publicBubble")
  public void setPublicBubble(boolean publicBubble) {
    this._publicBubble = publicBubble;
  }

  /**
   * Gets the value of flaggingInappropriateEnabled
   *
   * @return flaggingInappropriateEnabled
   */
  @JsonProperty("flaggingInappropriateEnabled")
  public boolean getFlaggingInappropriateEnabled() {
    return _flaggingInappropriateEnabled;
  }

  /**
   * Sets the value of flaggingInappropriateEnabled
   *
   * @param flaggingInappropriateEnabled
   */
  @JsonProperty("flaggingInappropriateEnabled")
  public void setFlaggingInappropriateEnabled(boolean flaggingInappropriateEnabled) {
    this._flaggingInappropriateEnabled = flaggingInappropriateEnabled;
  }

  /**
   * Gets the value of approvalNeeded
   *
   * @return approvalNeeded
   */
  @JsonProperty("approvalNeeded")
  public boolean getApprovalNeeded() {
    return _approvalNeeded;
  }

  /**
   * Sets the value of approvalNeeded
   *
   * @param approvalNeeded
   */
  @JsonProperty("approvalNeeded")
  public void setApprovalNeeded(boolean approvalNeeded) {
    this._approvalNeeded = approvalNeeded;
  }

  /**
   * Gets the value of autoProtected
   *
   * @return autoProtected
   */
  @JsonProperty("autoProtected")
  public boolean getAutoProtected() {
    return _autoProtected;
  }

  /**
   * Sets the value of autoProtected
   *
   * @param autoProtected
   */
  @JsonProperty("autoProtected")
  public void setAutoProtected(boolean autoProtected) {
    this._autoProtected = autoProtected;
  }

  /**
   * Gets the value of automontageEnabled
   *
   * @return automontageEnabled
   */
  @JsonProperty("automontageEnabled")
  public boolean getAutomontageEnabled() {
    return _automontageEnabled;
  }

  /**
   * Sets the value of automontageEnabled
   *
   * @param automontageEnabled
   */
  @JsonProperty("automontageEnabled")
  public void setAutomontageEnabled(boolean automontageEnabled) {
    this._automontageEnabled = automontageEnabled;
  }

  /**
   * Gets the value of automontageMusicEnabled
   *
   * @return automontageMusicEnabled
   */
  @JsonProperty("automontageMusicEnabled")
  public boolean getAutomontageMusicEnabled() {
    return _automontageMusicEnabled;
  }

  /**
   * Sets the value of automontageMusicEnabled
   *
   * @param automontageMusicEnabled
   */
  @JsonProperty("automontageMusicEnabled")
  public void setAutomontageMusicEnabled(boolean automontageMusicEnabled) {
    this._automontageMusicEnabled = automontageMusicEnabled;
  }

  /**
   * Gets the value of widgets
   *
   * @return widgets
   */
  @JsonProperty("widgets")
  public List<Widgets> getWidgets() {
    return _widgets;
  }

  /**
   * Sets the value of widgets
   *
   * @param widgets
   */
  @JsonProperty("widgets")
  public void setWidgets(List<Widgets> widgets) {
    this._widgets = widgets;
  }

  /**
   * Gets the value of areAutoOrSuggestedTagsPresent
   *
   * @return areAutoOrSuggestedTagsPresent
   */
  @JsonProperty("areAutoOrSuggestedTagsPresent")
  public boolean getAreAutoOrSuggestedTagsPresent() {
    // Set independently of autoTags and suggestedTags; nothing here keeps this flag in step with
    // whether those lists are empty.
    return _areAutoOrSuggestedTagsPresent;
  }

  /**
   * Sets the value of areAutoOrSuggestedTagsPresent
   *
   * @param areAutoOrSuggestedTagsPresent
   */
  @JsonProperty("areAutoOrSuggestedTagsPresent")
  public void setAreAutoOrSuggestedTagsPresent(boolean areAutoOrSuggestedTagsPresent) {
    this._areAutoOrSuggestedTagsPresent = areAutoOrSuggestedTagsPresent;
  }

  /**
   * Gets the value of autoTags
   *
   * @return autoTags
   */
  @JsonProperty("autoTags")
  public List<TagResp> getAutoTags() {
    return _autoTags;
  }

  /**
   * Sets the value of autoTags
   *
   * @param autoTags
   */
  @JsonProperty("autoTags")
  public void setAutoTags(List<TagResp> autoTags) {
    this._autoTags = autoTags;
  }

  /**
   * Gets the value of suggestedTags
   *
   * @return suggestedTags
   */
  @JsonProperty("suggestedTags")
  public List<TagResp> getSuggestedTags() {
    return _suggestedTags;
  }

  /**
   * Sets the value of suggestedTags
   *
   * @param suggestedTags
   */
  @JsonProperty("suggestedTags")
  public void setSuggestedTags(List<TagResp> suggestedTags) {
    this._suggestedTags = suggestedTags;
  }

  /**
   * Gets the value of keywordAndTags
   *
   * @return keywordAndTags
   */
  @JsonProperty("keywordAndTags")
  public List<TagResp> getKeywordAndTags() {
    // Every tag in this list must match, while keywordAnyTags needs just one. The two lists are
    // separate properties and either may be null.
    return _keywordAndTags;
  }

  /**
   * Sets the value of keywordAndTags
   *
   * @param keywordAndTags
   */
  @JsonProperty("keywordAndTags")
  public void setKeywordAndTags(List<TagResp> keywordAndTags) {
    this._keywordAndTags = keywordAndTags;
  }

  /**
   * Gets the value of keywordAnyTags
   *
   * @return keywordAnyTags
   */
  @JsonProperty("keywordAnyTags")
  public List<TagResp> getKeywordAnyTags() {
    return _keywordAnyTags;
  }

  /**
   * Sets the value of keywordAnyTags
   *
   * @param keywordAnyTags
   */
  @JsonProperty("keywordAnyTags")
  public void setKeywordAnyTags(List<TagResp> keywordAnyTags) {
    this._keywordAnyTags = keywordAnyTags;
  }

  /**
   * Gets the value of bubbleType
   *
   * @return bubbleType
   */
  @JsonProperty("bubbleType")
  public String getBubbleType() {
    return _bubbleType;
  }

  /**
   * Sets the value of bubbleType
   *
   * @param bubbleType
   */
  @JsonProperty("bubbleType")
  public void setBubbleType(String bubbleType) {
    // bubbleType is a free string; no set of allowed values is checked here.
    this._bubbleType = bubbleType;
  }
}
