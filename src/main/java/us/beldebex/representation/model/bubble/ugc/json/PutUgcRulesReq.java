/*
 * Request body for a PUT of ugc rules. It carries page headlines, titles and tip text, per-field
 * rules, terms-and-conditions settings, a return URL, styling values, a logo file id and a
 * c11nJson string. Every field is private and marked @JsonIgnore, while its getter and setter
 * carry @JsonProperty with the camel-case name. Jackson therefore reads and writes the JSON keys
 * named on the accessors and never the underscored field names. The class only stores values: no
 * setter validates, trims or converts its input.
 */
package us.beldebex.representation.model.bubble.ugc.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutUgcRulesReq implements Serializable
{
	/**
	 * String values are stored exactly as received. A key missing from the JSON leaves its field
	 * null, and a JSON null also stores null, so a null here cannot tell the two cases apart.
	 */
	@JsonIgnore
	private String _landingPageHeadlineText;

	@JsonIgnore
	private String _landingPageTitle;
	
	@JsonIgnore
	private String _landingPageTipText;
	
	/**
	 * Like the other "...Rule" fields, this is a plain String rather than an enum, so this class
	 * accepts any value and defines no set of allowed ones.
	 */
	@JsonIgnore
	private String _landingPageLogoRule;
	
	@JsonIgnore
	private String _formPageHeadlineText;

	@JsonIgnore
	private String _formPageTitle;
	
	@JsonIgnore
	private String _mediaTitleFieldRule;
	
	@JsonIgnore
	private String _postalCodeFieldRule;
	
	/**
	 * The flow rule, the session-repeat flag, the page title and the two accept texts are
	 * independent fields. Nothing here requires them to be set together or ties them to
	 * termsAndConditionsId further down.
	 */
	@JsonIgnore
	private String _termsAndConditionsFlowRule;
	
	/**
	 * Because this is a boxed Boolean, it has three states: true, false, or null when the key is
	 * absent or sent as null.
	 */
	@JsonIgnore
	private Boolean _termsAndConditionsSessionRepeatRule;

	@JsonIgnore
	private String _termsAndConditionsPageTitle;

	@JsonIgnore
	private String _termsAndConditionsAutoAcceptText;

	@JsonIgnore
	private String _termsAndConditionsManualAcceptText;

	
	/**
	 * The return URL is stored as a plain string and is not parsed as a URL here, so a malformed
	 * value passes through unchanged.
	 */
	@JsonIgnore
	private String _returnUrl;
	
	/**
	 * This uses the same JSON key and the same String type as in GetUgcSubmissionTypeResp, so a
	 * value read from one can be copied into the other without conversion.
	 */
	@JsonIgnore
	private String _ugcSubmissionType;
	
	@JsonIgnore
	private String _mediaTypeRule;

	/**
	 * As with the other Boolean fields, null here means the client sent no value, which is
	 * distinct from an explicit false.
	 */
	@JsonIgnore
	private Boolean _enableBrowserLocationPromptRule;

	/**
	 * Colour and font values are free-form strings with no format check in this class.
	 */
	@JsonIgnore
	private String _bgColor;

	@JsonIgnore
	private String _fontName;

	@JsonIgnore
	private String _fontColor;

	/**
	 * Because this is a primitive int, it cannot be null, unlike the boxed fields. An absent key
	 * leaves 0, which is indistinguishable from a client sending 0.
	 */
	@JsonIgnore
	private int _termsAndConditionsId;

	@JsonIgnore
	private String _twitterHandleFieldRule;

	@JsonIgnore
	private String _emailFieldRule;

    /**
     * Both the field and the JSON key keep the "is" prefix. The key is fixed by the annotation, so
     * renaming the accessor while leaving the annotation alone would not change
     * "isUgcEmailVerificationRequired".
     */
    @JsonIgnore
    private Boolean _isUgcEmailVerificationRequired;

	/**
	 * The logo id arrives both as a Long and as a String in separate fields. Setting one never
	 * updates the other, so the two can disagree, or one can be null while the other is set.
	 */
	@JsonIgnore
	private Long _ugcLogoFileId;
	
	@JsonIgnore
	private String _ugcLogoFileIdStr;
	
	/**
	 * This is typed as String, so its content is held as text and never parsed or checked here.
	 */
	@JsonIgnore
	private String _c11nJson;
	
	@JsonProperty("landingPageHeadlineText")
	public String getLandingPageHeadlineText() {
		return _landingPageHeadlineText;
	}

	@JsonProperty("landingPageHeadlineText")
	public void setLandingPageHeadlineText(final String landingPageHeadlineText) {
		_landingPageHeadlineText = landingPageHeadlineText;
	}
	
	@JsonProperty("landingPageTitle")
	public String getLandingPageTitle() {
		return _landingPageTitle;
	}

	@JsonProperty("landingPageTitle")
	public void setLandingPageTitle(final String landingPageTitle) {
		_landingPageTitle = landingPageTitle;
	}
	
	@JsonProperty("landingPageTipText")
	public String getLandingPageTipText() {
		return _landingPageTipText;
	}

	@JsonProperty("landingPageTipText")
	public void setLandingPageTipText(final String landingPageTipText) {
		_landingPageTipText = landingPageTipText;
	}
	
	@JsonProperty("landingPageLogoRule")
	public String getLandingPageLogoRule() {
		return _landingPageLogoRule;
	}

	@JsonProperty("landingPageLogoRule")
	public void setLandingPageLogoRule(final String landingPageLogoRule) {
		_landingPageLogoRule = landingPageLogoRule;
	}
	
	@JsonProperty("formPageHeadlineText")
	public String getFormPageHeadlineText() {
		return _formPageHeadlineText;
	}

	@JsonProperty("formPageHeadlineText")
	public void setFormPageHeadlineText(final String formPageHeadlineText) {
		_formPageHeadlineText = formPageHeadlineText;
	}

	@JsonProperty("formPageTitle")
	public String getFormPageTitle() {
		return _formPageTitle;
	}

	@JsonProperty("formPageTitle")
	public void setFormPageTitle(final String formPageTitle) {
		_formPageTitle = formPageTitle;
	}
	
	@JsonProperty("mediaTitleFieldRule")
	public String getMediaTitleFieldRule() {
		return _mediaTitleFieldRule;
	}

	@JsonProperty("mediaTitleFieldRule")
	public void setMediaTitleFieldRule(final String mediaTitleFieldRule) {
		_mediaTitleFieldRule = mediaTitleFieldRule;
	}

	@JsonProperty("postalCodeFieldRule")
	public String getPostalCodeFieldRule() {
		return _postalCodeFieldRule;
	}

	@JsonProperty("postalCodeFieldRule")
	public void setPostalCodeFieldRule(final String postalCodeFieldRule) {
		_postalCodeFieldRule = postalCodeFieldRule;
	}
	
	@JsonProperty("termsAndConditionsFlowRule")
	public String getTermsAndConditionsFlowRule() {
		return _termsAndConditionsFlowRule;
	}

	@JsonProperty("termsAndConditionsFlowRule")
	public void setTermsAndConditionsFlowRule(final String termsAndConditionsFlowRule) {
		_termsAndConditionsFlowRule = termsAndConditionsFlowRule;
	}
	
	@JsonProperty("termsAndConditionsSessionRepeatRule")
	public Boolean getTermsAndConditionsSessionRepeatRule() {
		return _termsAndConditionsSessionRepeatRule;
	}

	@JsonProperty("termsAndConditionsSessionRepeatRule")
	public void setTermsAndConditionsSessionRepeatRule(final Boolean termsAndConditionsSessionRepeatRule) {
		_termsAndConditionsSessionRepeatRule = termsAndConditionsSessionRepeatRule;
	}
	
	@JsonProperty("termsAndConditionsPageTitle")
	public String getTermsAndConditionsPageTitle() {
		return _termsAndConditionsPageTitle;
	}

	@JsonProperty("termsAndConditionsPageTitle")
	public void setTermsAndConditionsPageTitle(final String termsAndConditionsPageTitle) {
		_termsAndConditionsPageTitle = termsAndConditionsPageTitle;
	}
	
	@JsonProperty("termsAndConditionsAutoAcceptText")
	public String getTermsAndConditionsAutoAcceptText() {
		return _termsAndConditionsAutoAcceptText;
	}

	@JsonProperty("termsAndConditionsAutoAcceptText")
	public void setTermsAndConditionsAutoAcceptText(final String termsAndConditionsAutoAcceptText) {
		_termsAndConditionsAutoAcceptText = termsAndConditionsAutoAcceptText;
	}
	
	@JsonProperty("termsAndConditionsManualAcceptText")
	public String getTermsAndConditionsManualAcceptText() {
		return _termsAndConditionsManualAcceptText;
	}

	@JsonProperty("termsAndConditionsManualAcceptText")
	public void setTermsAndConditionsManualAcceptText(final String termsAndConditionsManualAcceptText) {
		_termsAndConditionsManualAcceptText = termsAndConditionsManualAcceptText;
	}
	
	@JsonProperty("returnUrl")
	public String getReturnUrl() {
		return _returnUrl;
	}

	@JsonProperty("returnUrl")
	public void setReturnUrl(final String returnUrl) {
		_returnUrl = returnUrl;
	}

	@JsonProperty("ugcSubmissionType")
	public String getUgcSubmissionType() {
		return _ugcSubmissionType;
	}

	@JsonProperty("ugcSubmissionType")
	public void setUgcSubmissionType(final String ugcSubmissionType) {
		_ugcSubmissionType = ugcSubmissionType;
	}
	
	@JsonProperty("mediaTypeRule")
	public String getMediaTypeRule() {
		return _mediaTypeRule;
	}

	@JsonProperty("mediaTypeRule")
	public void setMediaTypeRule(final String mediaTypeRule) {
		_mediaTypeRule = mediaTypeRule;
	}

	@JsonProperty("enableBrowserLocationPromptRule")
	public Boolean getEnableBrowserLocationPromptRule() {
		return _enableBrowserLocationPromptRule;
	}

	@JsonProperty("enableBrowserLocationPromptRule")
	public void setEnableBrowserLocationPromptRule(final Boolean enableBrowserLocationPromptRule) {
		_enableBrowserLocationPromptRule = enableBrowserLocationPromptRule;
	}

	@JsonProperty("bgColor")
	public String getBgColor() {
		return _bgColor;
	}

	@JsonProperty("bgColor")
	public void setBgColor(final String bgColor) {
		_bgColor = bgColor;
	}

	@JsonProperty("fontName")
	public String getFontName() {
		return _fontName;
	}

	@JsonProperty("fontName")
	public void setFontName(final String fontName) {
		_fontName = fontName;
	}

	@JsonProperty("fontColor")
	public String getFontColor() {
		return _fontColor;
	}

	@JsonProperty("fontColor")
	public void setFontColor(final String fontColor) {
		_fontColor = fontColor;
	}

	@JsonProperty("termsAndConditionsId")
	public int getTermsAndConditionsId() {
		return _termsAndConditionsId;
	}

	@JsonProperty("termsAndConditionsId")
	public void setTermsAndConditionsId(int termsAndConditionsId) {
		_termsAndConditionsId = termsAndConditionsId;
	}

	@JsonProperty("twitterHandleFieldRule")
	public String getTwitterHandleFieldRule() {
		return _twitterHandleFieldRule;
	}

	@JsonProperty("twitterHandleFieldRule")
	public void setTwitterHandleFieldRule(String twitterHandleFieldRule) {
		_twitterHandleFieldRule = twitterHandleFieldRule;
	}
	
	@JsonProperty("emailFieldRule")
	public String getEmailFieldRule() {
		return _emailFieldRule;
	}

	@JsonProperty("emailFieldRule")
	public void setEmailFieldRule(String emailFieldRule) {
		_emailFieldRule = emailFieldRule;
	}

    @JsonProperty("isUgcEmailVerificationRequired")
    public Boolean getIsUgcEmailVerificationRequired() {
        return _isUgcEmailVerificationRequired;
    }

    @JsonProperty("isUgcEmailVerificationRequired")
    public void setIsUgcEmailVerificationRequired(final Boolean isUgcEmailVerificationRequired) {
        _isUgcEmailVerificationRequired = isUgcEmailVerificationRequired;
    }

    @JsonProperty("ugcLogoFileId")
	public Long getUgcLogoFileId() {
		return _ugcLogoFileId;
	}
	
	@JsonProperty("ugcLogoFileId")
	public void setUgcLogoFileId(final Long ugcLogoFileId) {
		_ugcLogoFileId = ugcLogoFileId;
	}
	
	@JsonProperty("ugcLogoFileIdStr")
	public String getUgcLogoFileIdStr() {
		return _ugcLogoFileIdStr;
	}
	
	@JsonProperty("ugcLogoFileIdStr")
	public void setUgcLogoFileIdStr(final String ugcLogoFileIdStr) {
		_ugcLogoFileIdStr = ugcLogoFileIdStr;
	}
	
	/**
	 * The getter returns the stored text unchanged, leaving any parsing of its JSON content to the
	 * caller.
	 */
	@JsonProperty("c11nJson")
	public String getC11nJson() {
		return _c11nJson;
	}
	
	@JsonProperty("c11nJson")
	public void setC11nJson(final String c11nJson) {
		_c11nJson = c11nJson;
	}
	
}
