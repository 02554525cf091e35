/*
 * User details posted as JSON: type, name, email, password, gender, birth date, phone, postal
 * code, referral data, twitter handle and account id. It extends AbstractRep and adds one property
 * per field. Each property is bound to its key by an annotated getter and setter, while the
 * @JsonIgnore fields stay out of the mapping. Every value is a reference type, so an absent key
 * leaves null, and any checking of the values is left to the code that reads them.
 */
package us.beldebex.representation.model.request.post.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class PostUserReq extends AbstractRep {

	@JsonIgnore
	private String _userType;
	@JsonIgnore
	private String _firstName;
	@JsonIgnore
	private String _lastName;
	@JsonIgnore
	private String _email;
	/**
	 * The getter is annotated too, so a serialized instance includes the password value.
	 */
	@JsonIgnore
	private String _password;
	@JsonIgnore
	private String _gender;
	/**
	 * The birth date is kept as raw text, so no date format is enforced when the body is parsed.
	 */
	@JsonIgnore
	private String _dtBirth;
	@JsonIgnore
	private String _phoneNumber;
	@JsonIgnore
	private String _postalCode;
	@JsonIgnore
	private String _referralCode;
	@JsonIgnore
	private String _referrerUrl;
	/**
	 * Long ids accept JSON integers; a value beyond the 64-bit range cannot bind.
	 */
	@JsonIgnore
	private Long _referrerBubbleId;
	@JsonIgnore
	private String _twitterHandle;
	@JsonIgnore
	private Long _accountId;
	
	@JsonProperty("email")
	public String getEmail() {
		return _email;
	}
	@JsonProperty("email")
	public void setEmail(String email) {
		_email = email;
	}
	@JsonProperty("password")
	public String getPassword() {
		return _password;
	}
	@JsonProperty("password")
	public void setPassword(String password) {
		_password = password;
	}
	@JsonProperty("firstName")
	public String getFirstName() {
		return _firstName;
	}
	@JsonProperty("firstName")
	public void setFirstName(String firstName) {
		_firstName = firstName;
	}
	@JsonProperty("lastName")
	public String getLastName() {
		return _lastName;
	}
	@JsonProperty("lastName")
	public void setLastName(String lastName) {
		_lastName = lastName;
	}
	@JsonProperty("dtBirth")
	public String getDtBirth() {
		return _dtBirth;
	}
	@JsonProperty("dtBirth")
	public void setDtBirth(String dtBirth) {
		_dtBirth = dtBirth;
	}
	@JsonProperty("gender")
	public String getGender() {
		return _gender;
	}
	@JsonProperty("gender")
	public void setGender(String gender) {
		_gender = gender;
	}
	@JsonProperty("phoneNumber")
	public String getPhoneNumber() {
		return _phoneNumber;
	}
	@JsonProperty("phoneNumber")
	public void setPhoneNumber(String phoneNumber) {
		_phoneNumber = phoneNumber;
	}
	@JsonProperty("postalCode")
	public String getPostalCode() {
		return _postalCode;
	}
	@JsonProperty("postalCode")
	public void setPostalCode(String postalCode) {
		_postalCode = postalCode;
	}
	@JsonProperty("referralCode")
	public String getReferralCode() {
		return _referralCode;
	}
	@JsonProperty("referralCode")
	public void setReferralCode(String referralCode) {
		_referralCode = referralCode;
	}
	@JsonProperty("referrerUrl")
	public String getReferrerUrl() {
		return _referrerUrl;
	}
	/**
	 * Parameter names here and on the following setters differ from the property names, but
	 * binding uses only the annotation key.
	 */
	@JsonProperty("referrerUrl")
	public void setReferrerUrl(String referralUrl) {
		_referrerUrl = referralUrl;
	}
	@JsonProperty("referrerBubbleId")
	public Long getReferrerBubbleId() {
		return _referrerBubbleId;
	}
	@JsonProperty("referrerBubbleId")
	public void setReferrerBubbleId(Long refBubbleId) {
		_referrerBubbleId = refBubbleId;
	}
	@JsonProperty("twitterHandle")
	public String getTwitterHandle() {
		return _twitterHandle;
	}
	@JsonProperty("twitterHandle")
	public void setTwitterHandle(String twhdl) {
		_twitterHandle = twhdl;
	}
	@JsonProperty("accountId")
	public Long getAccountId() {
		return _accountId;
	}
	@JsonProperty("accountId")
	public void setAccountId(Long accountId) {
		_accountId = accountId;
	}
	/**
	 * userType is declared first but its accessors come last; Jackson binds by key, so member
	 * order does not affect parsing.
	 */
	@JsonProperty("userType")
	public String getUserType() {
		return _userType;
	}
	@JsonProperty("userType")
	public void setUserType(String userType) {
		_userType = userType;
	}	
}
