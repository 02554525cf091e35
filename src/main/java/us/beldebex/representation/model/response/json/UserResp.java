/*
 * Carries a user's profile, account and activity data as a JSON-mapped bean, extending
 * AbstractResp. Each private field has a leading-underscore name and is excluded from mapping,
 * while its getter and setter carry the same @JsonProperty key, so Jackson uses that key for both
 * writing and reading. No method does more than return or assign its field. Values come out
 * exactly as a caller set them, and nothing checks ranges, formats or consistency between fields,
 * such as disabled against accountStatus.
 */
package us.beldebex.representation.model.response.json;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class UserResp extends AbstractResp {

	/**
	 * Marking the field ignored keeps Jackson from treating it as a second property under its raw
	 * name; the JSON key comes from the accessors, so _uid travels as "uid".
	 */
	@JsonIgnore private Integer _uid;
	@JsonIgnore private String _email;
	@JsonIgnore private Long _accountId;
	@JsonIgnore private Long _profilePhotoMediaId;
	@JsonIgnore private String _firstName;
	@JsonIgnore private String _lastName;
	@JsonIgnore private String _gender;
	/**
	 * Birth date is kept as a String, so it is written and read as plain text with no date parsing
	 * or formatting, unlike the Date-typed tm fields below.
	 */
	@JsonIgnore private String _dtBirth;
	@JsonIgnore private String _phoneNumber;
	@JsonIgnore private String _postalCode;
	/**
	 * Short and the other wrapper ids stay null until set, which lets a reader tell an unset id
	 * from a real 0.
	 */
	@JsonIgnore private Short _paymentTierId;
	@JsonIgnore private Short _featureBundleId;
	/**
	 * tmLastMedia is a String while the four tm fields after it are Dates, so only the Dates go
	 * through the mapper's date handling; this one is emitted as whatever text was set.
	 */
	@JsonIgnore private String _tmLastMedia;
	@JsonIgnore private Date _tmLastPeople;
	@JsonIgnore private Date _tmLastProfile;
	@JsonIgnore private Date _tmLastUsertags;
	@JsonIgnore private Date _tmLastLogin;
	/**
	 * Primitive booleans start as false, so an unset flag, or a key missing from incoming JSON,
	 * reads as false rather than absent.
	 */
	@JsonIgnore private boolean _verified;
	/**
	 * The JSON key keeps the underscores, "has_burst_password", matching the annotations on its
	 * accessors.
	 */
	@JsonIgnore private boolean _has_burst_password;
	@JsonIgnore private List<UserHandleResp> _handles;
	@JsonIgnore private boolean _anonymous;
	@JsonIgnore private boolean _disabled;
	/**
	 * Any Collection implementation is accepted; its iteration order decides the order of the JSON
	 * array.
	 */
	@JsonIgnore private Collection<String> _featurePermissions;
	@JsonIgnore private boolean _businessUser;
	@JsonIgnore private String _accountStatus;
	@JsonIgnore private String _twitterHandle;
	
	@JsonProperty("uid")
	public Integer getUid() {
		return _uid;
	}
	/**
	 * Like every setter here, stores the argument unchecked, null included.
	 */
	@JsonProperty("uid")
	public void setUid(Integer uid) {
		_uid = uid;
	}
	@JsonProperty("email")
	public String getEmail() {
		return _email;
	}
	@JsonProperty("email")
	public void setEmail(String email) {
		_email = email;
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
	@JsonProperty("paymentTierId")
	public Short getPaymentTierId() {
		return _paymentTierId;
	}
	@JsonProperty("paymentTierId")
	public void setPaymentTierId(Short paymentTierId) {
		_paymentTierId = paymentTierId;
	}
	@JsonProperty("profilePhotoMediaId")
	public Long getProfilePhotoMediaId() {
		return _profilePhotoMediaId;
	}
	@JsonProperty("profilePhotoMediaId")
	public void setProfilePhotoMediaId(Long profilePhotoMediaId) {
		_profilePhotoMediaId = profilePhotoMediaId;
	}
	
	@JsonProperty("tmLastMedia")
	public String getTmLastMedia() {
		return _tmLastMedia;
	}
	@JsonProperty("tmLastMedia")
	public void setTmLastMedia(String tmLastMedia) {
		_tmLastMedia = tmLastMedia;
	}
	
	@JsonProperty("tmLastPeople")
	public Date getTmLastPeople() {
		return _tmLastPeople;
	}
	@JsonProperty("tmLastPeople")
	public void setTmLastPeople(Date tmLastPeople) {
		_tmLastPeople = tmLastPeople;
	}
	
	@JsonProperty("tmLastProfile")
	public Date getTmLastProfile() {
		return _tmLastProfile;
	}
	@JsonProperty("tmLastProfile")
	public void setTmLastProfile(Date tmLastProfile) {
		_tmLastProfile = tmLastProfile;
	}
	
	@JsonProperty("tmLastUsertags")
	public Date getTmLastUsertags() {
		return _tmLastUsertags;
	}
	@JsonProperty("tmLastUsertags")
	public void setTmLastUsertags(Date tmLastUsertags) {
		_tmLastUsertags = tmLastUsertags;
	}
	
	@JsonProperty("tmLastLogin")
	public Date getTmLastLogin() {
		return _tmLastLogin;
	}
	@JsonProperty("tmLastLogin")
	public void setTmLastLogin(Date tmLastLogin) {
		_tmLastLogin = tmLastLogin;
	}
	
	@JsonProperty("verified")
	public boolean getVerified() {
		return _verified;
	}
	@JsonProperty("verified")
	public void setVerified(boolean verified) {
		_verified = verified;
	}
	@JsonProperty("has_burst_password")
	public boolean getHas_burst_password() {
		return _has_burst_password;
	}
	@JsonProperty("has_burst_password")
	public void setHas_burst_password(boolean has_burst_password) {
		_has_burst_password = has_burst_password;
	}
	@JsonProperty("handles")
	public List<UserHandleResp> getHandles() {
		return _handles;
	}
	/**
	 * Keeps a reference to the caller's list, not a copy, so changes the caller makes afterwards
	 * appear when this object is serialized.
	 */
	@JsonProperty("handles")
	public void setHandles(List<UserHandleResp> handles) {
		_handles = handles;
	}
	@JsonProperty("accountId")
	public Long getAccountId() {
		return _accountId;
	}
	@JsonProperty("accountId")
	public void setAccountId(Long accountId) {
		_accountId = accountId;
	}
	@JsonProperty("anonymous")
	public boolean getAnonymous() {
		return _anonymous;
	}
	@JsonProperty("anonymous")
	public void setAnonymous(boolean anonymous) {
		_anonymous = anonymous;
	}
	@JsonProperty("disabled")
	public boolean getDisabled() {
		return _disabled;
	}
	@JsonProperty("disabled")
	public void setDisabled(boolean disabled) {
		_disabled = disabled;
	}
	@JsonProperty("featurePermissions")
	public Collection<String> getFeaturePermissions() {
		return _featurePermissions;
	}
	@JsonProperty("featurePermissions")
	public void setFeaturePermissions(Collection<String> featurePermissions) {
		_featurePermissions = featurePermissions;
	}
	@JsonProperty("featureBundleId")
	public Short getFeatureBundleId() {
		return _featureBundleId;
	}
	@JsonProperty("featureBundleId")
	public void setFeatureBundleId(Short featureBundleId) {
		_featureBundleId = featureBundleId;
	}
	@JsonProperty("businessUser")
	public boolean getBusinessUser() {
		return _businessUser;
	}
	@JsonProperty("businessUser")
	public void setBusinessUser(boolean businessUser) {
		_businessUser = businessUser;
	}
	
	@JsonProperty("accountStatus")
	public String getAccountStatus() {
		return _accountStatus;
	}
	@JsonProperty("accountStatus")
	public void setAccountStatus(String accountStatus) {
		_accountStatus = accountStatus;
	}
	
	@JsonProperty("twitterHandle")
	public String getTwitterHandle() {
		return _twitterHandle;
	}
	@JsonProperty("twitterHandle")
	public void setTwitterHandle(String twitterHandle) {
		_twitterHandle = twitterHandle;
	}
}
