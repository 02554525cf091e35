/*
 * Holds the settings for one ugc submission flow as a single Jackson 1.x bean: landing page, form
 * page and terms page text, per-field rules, styling, logo references and a return address.
 * Callers fill it through its setters, and it is written out or read in as flat JSON. Each value
 * sits in an underscore-prefixed field marked @JsonIgnore. Its getter and setter carry
 * @JsonProperty with the unprefixed name, so those annotations, not the field names, fix the JSON
 * names. No method touches any field but its own, so the setters can be called in any order.
 */
package us.beldebex.representation.model.bubble.ugc.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Setters store what they are given with no check, trim or conversion, so a null is kept and a
 * mapper with default settings writes it as JSON null. Every field is a String, a primitive or a
 * boxed primitive, so an instance can also pass through Java serialization as declared.
 */
public class UgcRulesResp implements Serializable
{
  /**
   * Where a text value has a default twin (headline, title, tip text, terms texts), both are kept
   * and sent as separate JSON properties. Nothing in this class falls back from the set value to
   * the default one, so a reader that wants a fallback has to choose between the two itself.
   */
  @JsonIgnore
  private String _landingPageHeadlineText; 
  @JsonIgnore
  private String _defaultLandingPageHeadlineText; 
  @JsonIgnore
  private String _landingPageTitle; 
  @JsonIgnore
  private String _defaultLandingPageTitle; 
  @JsonIgnore
  private String _landingPageTipText;
  @JsonIgnore
  private String _defaultLandingPageTipText; 
  /**
   * The logo values here and further down (_landingPageLogoUrl, _ugcLogoFileId, _ugcLogoFileIdStr,
   * _landingPageAccountLogoUrl) are set independently. No setter derives one from another.
   */
  @JsonIgnore
  private String _landingPageLogoRule; 
  @JsonIgnore
  private String _landingPageLogoUrl; 
  @JsonIgnore
  private String _formPageHeadlineText; 
  @JsonIgnore
  private String _defaultFormPageHeadlineText; 
  @JsonIgnore
  private String _formPageTitle; 
  @JsonIgnore
  private String _defaultFormPageTitle; 
  /**
   * The fields whose names end in Rule are plain strings. Their allowed values are not checked
   * anywhere in this class, so any string, including null or empty, is accepted and passed through
   * to JSON unchanged.
   */
  @JsonIgnore
  private String _mediaTitleFieldRule;
  @JsonIgnore
  private String _postalCodeFieldRule;
  @JsonIgnore
  private String _termsAndConditionsFlowRule; 
  /**
   * A primitive boolean, so a JSON input that omits this property leaves it false. A default
   * mapper always writes it as true or false, never as null.
   */
  @JsonIgnore
  private boolean _termsAndConditionsSessionRepeatRule;
  @JsonIgnore
  private String _termsAndConditionsPageTitle; 
  @JsonIgnore
  private String _defaultTermsAndConditionsPageTitle; 
  @JsonIgnore
  private String _termsAndConditionsAutoAcceptText; 
  @JsonIgnore
  private String _defaultTermsAndConditionsAutoAcceptText; 
  @JsonIgnore
  private String _termsAndConditionsManualAcceptText; 
  @JsonIgnore
  private String _defaultTermsAndConditionsManualAcceptText; 
  /**
   * Stored as given. No URL format or scheme check is made before it is sent back out.
   */
  @JsonIgnore
  private String _returnUrl; 
  @JsonIgnore
  private String _ugcSubmissionType; 
  @JsonIgnore
  private String _mediaTypeRule; 
  /**
   * Like the session repeat rule, these two flags are primitive booleans and read false when the
   * input omits them.
   */
  @JsonIgnore
  private boolean _enableBrowserLocationPromptRule; 
  @JsonIgnore
  private boolean _hasNonUserInfoFormFields; 
  @JsonIgnore
  private String _bgColor; 
  @JsonIgnore
  private String _fontName; 
  @JsonIgnore
  private String _fontColor;
  /**
   * A primitive int, so an id that was never set reads as 0 and cannot be told apart from an
   * explicit 0.
   */
  @JsonIgnore
  private int _termsAndConditionsId;
  @JsonIgnore
  private String _emailFieldRule;
  @JsonIgnore
  private String _twitterHandleFieldRule;
  /**
   * A boxed Boolean, unlike the primitive flags above, so it has a third state. It stays null when
   * never set or when absent from the input, and a reader can tell that apart from false.
   */
  @JsonIgnore
  private Boolean _isUgcEmailVerificationRequired;
  /**
   * The boxed Long stays null until set. The string form in _ugcLogoFileIdStr is a separate field
   * that setUgcLogoFileId does not update, so the two hold the same id only if a caller sets both.
   */
  @JsonIgnore
  private Long _ugcLogoFileId; 
  @JsonIgnore
  private String _ugcLogoFileIdStr;
  @JsonIgnore
  private String _landingPageAccountLogoUrl;
  /**
   * Emitted as one JSON string value, not as a nested object. The mapper escapes its quotes and
   * braces, so a client has to parse the string a second time to reach the config inside.
   */
  @JsonIgnore
  private String _c11nJson; //a string of json config
 
  /**
   * Jackson 1.x uses this no-argument constructor to create an instance before calling the setters
   * when reading JSON. Every field then starts as null, false or 0 until a setter runs.
   */
  public UgcRulesResp()
  {
    super();
  }

  @JsonProperty("landingPageHeadlineText")
  public String getLandingPageHeadlineText()
  {
    return _landingPageHeadlineText;
  }

  @JsonProperty("landingPageHeadlineText")
  public void setLandingPageHeadlineText(String landingPageHeadlineText)
  {
    this._landingPageHeadlineText = landingPageHeadlineText;
  }

  @JsonProperty("defaultLandingPageHeadlineText")
  public String getDefaultLandingPageHeadlineText()
  {
    return _defaultLandingPageHeadlineText;
  } 

  @JsonProperty("defaultLandingPageHeadlineText")
  public void setDefaultLandingPageHeadlineText(String defaultLandingPageHeadlineText)
  {
    this._defaultLandingPageHeadlineText = defaultLandingPageHeadlineText;
  }

  @JsonProperty("landingPageTitle")
  public String getLandingPageTitle()
  {
    return _landingPageTitle;
  }

  @JsonProperty("landingPageTitle")
  public void setLandingPageTitle(String landingPageTitle)
  {
    this._landingPageTitle = landingPageTitle;
  }

  @JsonProperty("defaultLandingPageTitle")
  public String getDefaultLandingPageTitle()
  {
    return _defaultLandingPageTitle;
  }

  @JsonProperty("defaultLandingPageTitle")
  public void setDefaultLandingPageTitle(String defaultLandingPageTitle)
  {
    this._defaultLandingPageTitle = defaultLandingPageTitle;
  }

  @JsonProperty("landingPageTipText")
  public String getLandingPageTipText()
  {
    return _landingPageTipText;
  }

  @JsonProperty("landingPageTipText")
  public void setLandingPageTipText(String landingPageTipText)
  {
    this._landingPageTipText = landingPageTipText;
  }

  @JsonProperty("defaultLandingPageTipText")
  public String getDefaultLandingPageTipText()
  {
    return _defaultLandingPageTipText;
  }
  
  @JsonProperty("defaultLandingPageTipText")
  public void setDefaultLandingPageTipText(String defaultLandingPageTipText)
  {
    this._defaultLandingPageTipText = defaultLandingPageTipText;
  }

  @JsonProperty("landingPageLogoRule")
  public String getLandingPageLogoRule()
  {
    return _landingPageLogoRule;
  }

  @JsonProperty("landingPageLogoRule")
  public void setLandingPageLogoRule(String landingPageLogoRule)
  {
    this._landingPageLogoRule = landingPageLogoRule;
  }

  @JsonProperty("landingPageLogoUrl")
  public String getLandingPageLogoUrl()
  {
    return _landingPageLogoUrl;
  }

  @JsonProperty("landingPageLogoUrl")
  public void setLandingPageLogoUrl(String landingPageLogoUrl)
  {
    this._landingPageLogoUrl = landingPageLogoUrl;
  }

  @JsonProperty("formPageHeadlineText")
  public String getFormPageHeadlineText()
  {
    return _formPageHeadlineText;
  }

  @JsonProperty("formPageHeadlineText")  
  public void setFormPageHeadlineText(String formPageHeadlineText)
  {
    this._formPageHeadlineText = formPageHeadlineText;
  }
 
  @JsonProperty("defaultFormPageHeadlineText")
  public String getDefaultFormPageHeadlineText()
  {
    return _defaultFormPageHeadlineText;
  }

  @JsonProperty("defaultFormPageHeadlineText")
  public void setDefaultFormPageHeadlineText(String defaultFormPageHeadlineText)
  {
    this._defaultFormPageHeadlineText = defaultFormPageHeadlineText;
  }
  
  @JsonProperty("formPageTitle")
  public String getFormPageTitle()
  {
    return _formPageTitle;
  }

  @JsonProperty("formPageTitle")
  public void setFormPageTitle(String formPageTitle)
  {
    this._formPageTitle = formPageTitle;
  }
 
  @JsonProperty("defaultFormPageTitle")
  public String getDefaultFormPageTitle()
  {
    return _defaultFormPageTitle;
  }

  @JsonProperty("defaultFormPageTitle")
  public void setDefaultFormPageTitle(String defaultFormPageTitle)
  {
    this._defaultFormPageTitle = defaultFormPageTitle;
  }

  @JsonProperty("mediaTitleFieldRule")
  public String getMediaTitleFieldRule()
  {
    return _mediaTitleFieldRule;
  }

  @JsonProperty("mediaTitleFieldRule")
  public void setMediaTitleFieldRule(String mediaTitleFieldRule)
  {
    this._mediaTitleFieldRule = mediaTitleFieldRule;
  }

  @JsonProperty("postalCodeFieldRule")
  public String getPostalCodeFieldRule()
  {
    return _postalCodeFieldRule;
  }

  @JsonProperty("postalCodeFieldRule")
  public void setPostalCodeFieldRule(String postalCodeFieldRule)
  {
    this._postalCodeFieldRule = postalCodeFieldRule;
  }

  /**
   * Returned exactly as stored; no value is derived from the session repeat flag or the terms id.
   */
  @JsonProperty("termsAndConditionsFlowRule")
  public String getTermsAndConditionsFlowRule()
  {
    return _termsAndConditionsFlowRule;
  }

  @JsonProperty("termsAndConditionsFlowRule")
  public void setTermsAndConditionsFlowRule(String termsAndConditionsFlowRule)
  {
    this._termsAndConditionsFlowRule = termsAndConditionsFlowRule;
  }
 
  /**
   * Returns false when the flag was never set or was absent from the input JSON.
   */
  @JsonProperty("termsAndConditionsSessionRepeatRule")
  public boolean getTermsAndConditionsSessionRepeatRule()
  {
    return _termsAndConditionsSessionRepeatRule;
  }

  @JsonProperty("termsAndConditionsSessionRepeatRule")
  public void setTermsAndConditionsSessionRepeatRule(boolean termsAndConditionsSessionRepeatRule)
  {
    this._termsAndConditionsSessionRepeatRule = termsAndConditionsSessionRepeatRule;
  }

  @JsonProperty("termsAndConditionsPageTitle")
  public String getTermsAndConditionsPageTitle()
  {
    return _termsAndConditionsPageTitle;
  }

  @JsonProperty("termsAndConditionsPageTitle")
  public void setTermsAndConditionsPageTitle(String termsAndConditionsPageTitle)
  {
    this._termsAndConditionsPageTitle = termsAndConditionsPageTitle;
  }
 
  @JsonProperty("defaultTermsAndConditionsPageTitle")
  public String getDefaultTermsAndConditionsPageTitle()
  {
    return _defaultTermsAndConditionsPageTitle;
  }

  @JsonProperty("defaultTermsAndConditionsPageTitle")
  public void setDefaultTermsAndConditionsPageTitle(String defaultTermsAndConditionsPageTitle)
  {
    this._defaultTermsAndConditionsPageTitle = defaultTermsAndConditionsPageTitle;
  }

  @JsonProperty("termsAndConditionsAutoAcceptText")
  public String getTermsAndConditionsAutoAcceptText()
  {
    return _termsAndConditionsAutoAcceptText;
  }

  @JsonProperty("termsAndConditionsAutoAcceptText")
  public void setTermsAndConditionsAutoAcceptText(String termsAndConditionsAutoAcceptText)
  {
    this._termsAndConditionsAutoAcceptText = termsAndConditionsAutoAcceptText;
  }
 
  @JsonProperty("defaultTermsAndConditionsAutoAcceptText")
  public String getDefaultTermsAndConditionsAutoAcceptText()
  {
    return _defaultTermsAndConditionsAutoAcceptText;
  }

  @JsonProperty("defaultTermsAndConditionsAutoAcceptText")
  public void setDefaultTermsAndConditionsAutoAcceptText(String defaultTermsAndConditionsAutoAcceptText)
  {
    this._defaultTermsAndConditionsAutoAcceptText = defaultTermsAndConditionsAutoAcceptText;
  }

  @JsonProperty("termsAndConditionsManualAcceptText")
  public String getTermsAndConditionsManualAcceptText()
  {
    return _termsAndConditionsManualAcceptText;
  }

  @JsonProperty("termsAndConditionsManualAcceptText")
  public void setTermsAndConditionsManualAcceptText(String termsAndConditionsManualAcceptText)
  {
    this._termsAndConditionsManualAcceptText = termsAndConditionsManualAcceptText;
  }
 
  @JsonProperty("defaultTermsAndConditionsManualAcceptText")
  public String getDefaultTermsAndConditionsManualAcceptText()
  {
    return _defaultTermsAndConditionsManualAcceptText;
  }

  @JsonProperty("defaultTermsAndConditionsManualAcceptText")
  public void setDefaultTermsAndConditionsManualAcceptText(String defaultTermsAndConditionsManualAcceptText)
  {
    this._defaultTermsAndConditionsManualAcceptText = defaultTermsAndConditionsManualAcceptText;
  }

  /**
   * Returns null when never set. No default return address is substituted here.
   */
  @JsonProperty("returnUrl")
  public String getReturnUrl()
  {
    return _returnUrl;
  }

  @JsonProperty("returnUrl")
  public void setReturnUrl(String returnUrl)
  {
    this._returnUrl = returnUrl;
  }

  /**
   * A free-form string. No fixed set of submission types is enforced by this class.
   */
  @JsonProperty("ugcSubmissionType")
  public String getUgcSubmissionType()
  {
    return _ugcSubmissionType;
  }

  @JsonProperty("ugcSubmissionType")
  public void setUgcSubmissionType(String ugcSubmissionType)
  {
    this._ugcSubmissionType = ugcSubmissionType;
  }
 
  /**
   * Set and read independently of ugcSubmissionType; neither setter checks the other value.
   */
  @JsonProperty("mediaTypeRule")
  public String getMediaTypeRule()
  {
    return _mediaTypeRule;
  }

  @JsonProperty("mediaTypeRule")
  public void setMediaTypeRule(String mediaTypeRule)
  {
    this._mediaTypeRule = mediaTypeRule;
  }

  @JsonProperty("enableBrowserLocationPromptRule")
  public boolean getEnableBrowserLocationPromptRule()
  {
    return _enableBrowserLocationPromptRule;
  }

  @JsonProperty("enableBrowserLocationPromptRule")
  public void setEnableBrowserLocationPromptRule(boolean enableBrowserLocationPromptRule)
  {
    this._enableBrowserLocationPromptRule = enableBrowserLocationPromptRule;
  }

  @JsonProperty("hasNonUserInfoFormFields")
  public boolean getHasNonUserInfoFormFields()
  {
    return _hasNonUserInfoFormFields;
  }

  @JsonProperty("hasNonUserInfoFormFields")
  public void setHasNonUserInfoFormFields(boolean hasNonUserInfoFormFields)
  {
    this._hasNonUserInfoFormFields = hasNonUserInfoFormFields;
  }

  /**
   * bgColor, fontName and fontColor are free-form strings copied straight to JSON. No colour or
   * font format is validated.
   */
  @JsonProperty("bgColor")
  public String getBgColor() 
  {
    return _bgColor;
  }
  
  @JsonProperty("bgColor")
  public void setBgColor(String bgColor) 
  {
    this._bgColor = bgColor;
  }
  
  @JsonProperty("fontName")
  public String getFontName() 
  {
    return _fontName;
  }
  
  @JsonProperty("fontName")
  public void setFontName(String fontName) 
  {
    this._fontName = fontName;
  }
 
  @JsonProperty("fontColor")
  public String getFontColor() 
  {
    return _fontColor;
  }
  
  @JsonProperty("fontColor")
  public void setFontColor(String fontColor) 
  {
    this._fontColor = fontColor;
  }

  /**
   * Returns 0 when no id was set, as the int field has no null state.
   */
  @JsonProperty("termsAndConditionsId")
  public int getTermsAndConditionsId() 
  {
    return _termsAndConditionsId;
  }

  @JsonProperty("termsAndConditionsId")
  public void setTermsAndConditionsId(int termsAndConditionsId) 
  {
    this._termsAndConditionsId = termsAndConditionsId;
  }

  /**
   * emailFieldRule and twitterHandleFieldRule follow the same unchecked string pattern as the
   * other field rules.
   */
  @JsonProperty("emailFieldRule")
  public String getEmailFieldRule()
  {
    return _emailFieldRule;
  }

  @JsonProperty("emailFieldRule")
  public void setEmailFieldRule(String emailFieldRule)
  {
    this._emailFieldRule = emailFieldRule;
  }

  @JsonProperty("twitterHandleFieldRule")
  public String getTwitterHandleFieldRule()
  {
    return _twitterHandleFieldRule;
  }

  @JsonProperty("twitterHandleFieldRule")
  public void setTwitterHandleFieldRule(String twitterHandleFieldRule)
  {
    this._twitterHandleFieldRule = twitterHandleFieldRule;
  }
 
  /**
   * Can return null. A caller that unboxes the result straight into a boolean gets a
   * NullPointerException whenever the value was never set.
   */
  @JsonProperty("isUgcEmailVerificationRequired")
  public Boolean getIsUgcEmailVerificationRequired()
  {
    return _isUgcEmailVerificationRequired;
  }

  @JsonProperty("isUgcEmailVerificationRequired")
  public void setIsUgcEmailVerificationRequired(Boolean isUgcEmailVerificationRequired)
  {
    this._isUgcEmailVerificationRequired = isUgcEmailVerificationRequired;
  }

  /**
   * Returns null until set. The value is not converted from or to the string id below.
   */
  @JsonProperty("ugcLogoFileId")
  public Long getUgcLogoFileId()
  {
    return _ugcLogoFileId;
  }

  @JsonProperty("ugcLogoFileId")
  public void setUgcLogoFileId(Long ugcLogoFileId)
  {
    this._ugcLogoFileId = ugcLogoFileId;
  }

  /**
   * Kept as text exactly as set and never parsed, so it may hold a value that does not match
   * getUgcLogoFileId.
   */
  @JsonProperty("ugcLogoFileIdStr")
  public String getUgcLogoFileIdStr()
  {
    return _ugcLogoFileIdStr;
  }

  @JsonProperty("ugcLogoFileIdStr")
  public void setUgcLogoFileIdStr(String ugcLogoFileIdStr)
  {
    this._ugcLogoFileIdStr = ugcLogoFileIdStr;
  }
  
  @JsonProperty("landingPageAccountLogoUrl")
  public String getLandingPageAccountLogoUrl()
  {
    return _landingPageAccountLogoUrl;
  }

  @JsonProperty("landingPageAccountLogoUrl")
  public void setLandingPageAccountLogoUrl(String landingPageAccountLogoUrl)
  {
    this._landingPageAccountLogoUrl = landingPageAccountLogoUrl;
  }

  /**
   * Returns the raw stored text with no parsing or validation. Malformed JSON inside it therefore
   * goes out unchanged as an ordinary string value.
   */
  @JsonProperty("c11nJson")
  public String getC11nJson()
  {
    return _c11nJson;
  }
  
  @JsonProperty("c11nJson")
  public void setC11nJson(String c11nJson) 
  {
    this._c11nJson = c11nJson;
  }
}
