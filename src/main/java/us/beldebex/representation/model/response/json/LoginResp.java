/*
 * Holds the profile, account and permission data returned after a login as a serializable JSON
 * data holder. Every field is declared first, private and marked @JsonIgnore. The accessor pairs
 * below expose those fields under the JSON keys named in their @JsonProperty annotations, so
 * renaming a key means editing both the getter and the setter annotation. The methods only store
 * and return values; nothing is checked, derived or defaulted beyond Java's own field defaults.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.GrantedAuthorityRep;
import us.beldebex.representation.model.dashboards.json.AccountStatusInfoResp;

/**
 * Because the class implements Serializable, every non-transient field's runtime value, including
 * the AccountStatusInfoResp, the GrantedAuthorityRep elements and the collection implementations
 * passed in, must also be serializable for Java serialization of a LoginResp to succeed.
 */
public class LoginResp implements Serializable {

    @JsonIgnore
    private Long _accountId;

    @JsonIgnore
    private String _accountName;

    @JsonIgnore
    private String _accountPrimaryContact;

    @JsonIgnore
    private String _accountPrimaryEmail;

    @JsonIgnore
    private String _accountStatus;

    @JsonIgnore
    private AccountStatusInfoResp _accountStatusInfo;

    /**
     * The setter stores the caller's collection reference and the getter returns that same
     * reference. Later changes to it by either side therefore show up in this response, and null
     * stays null. The same applies to _featurePermissions.
     */
    @JsonIgnore
    private Collection<GrantedAuthorityRep> _authorities;

    @JsonIgnore
    private String _billingProviderPortalURL;

    /**
     * The primitive booleans here (_businessUser, _firstTimeCapturer, _firstTimeReceiver,
     * _has_burst_password, _verified) read false until set and cannot be null. The wrapper
     * _useCdnForWidgets can be null.
     */
    @JsonIgnore
    private boolean _businessUser;

    /**
     * The birth date is held as a String, not a Date, so it is passed through in whatever format
     * the caller set.
     */
    @JsonIgnore
    private String _dtBirth;

    @JsonIgnore
    private String _email;

    /**
     * Short wrappers may be left null and can only hold values from -32768 to 32767; the same
     * applies to _paymentTierId.
     */
    @JsonIgnore
    private Short _featureBundleId;

    @JsonIgnore
    private String _featureBundleName;

    @JsonIgnore
    private Collection<String> _featurePermissions;

    @JsonIgnore
    private String _firstName;

    @JsonIgnore
    private boolean _firstTimeCapturer;

    @JsonIgnore
    private boolean _firstTimeReceiver;

    @JsonIgnore
    private String _gender;

    @JsonIgnore
    private boolean _has_burst_password;

    @JsonIgnore
    private String _lastName;

    @JsonIgnore
    private String _link;

    @JsonIgnore
    private Short _paymentTierId;

    @JsonIgnore
    private String _phoneNumber;

    /**
     * Unlike _tmLastPeople, _tmLastProfile and _tmLastUsertags, which are Dates, this timestamp is
     * a String and is stored without any parsing.
     */
    @JsonIgnore
    private String _tmLastMedia;

    /**
     * These Date fields are mutable objects returned by reference, so a caller altering a returned
     * Date alters this response as well.
     */
    @JsonIgnore
    private Date _tmLastPeople;

    @JsonIgnore
    private Date _tmLastProfile;

    @JsonIgnore
    private Date _tmLastUsertags;

    @JsonIgnore
    private Integer _uid;

    /**
     * As a Boolean wrapper this has three states: true, false, or null when never set.
     */
    @JsonIgnore
    private Boolean _useCdnForWidgets;

    @JsonIgnore
    private boolean _verified;


    @JsonProperty("uid")
    public Integer getUid() {
        return _uid;
    }

    @JsonProperty("uid")
    public void setUid(Integer uid) {
        this._uid = uid;
    }

    @JsonProperty("email")
    public String getEmail() {
        return _email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this._email = email;
    }

    @JsonProperty("firstName")
    public String getFirstName() {
        return _firstName;
    }

    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
        this._firstName = firstName;
    }

    @JsonProperty("lastName")
    public String getLastName() {
        return _lastName;
    }

    @JsonProperty("lastName")
    public void setLastName(String lastName) {
        this._lastName = lastName;
    }

    @JsonProperty("dtBirth")
    public String getDtBirth() {
        return _dtBirth;
    }

    @JsonProperty("dtBirth")
    public void setDtBirth(String dtBirth) {
        this._dtBirth = dtBirth;
    }

    @JsonProperty("gender")
    public String getGender() {
        return _gender;
    }

    @JsonProperty("gender")
    public void setGender(String gender) {
        this._gender = gender;
    }

    @JsonProperty("phoneNumber")
    public String getPhoneNumber() {
        return _phoneNumber;
    }

    @JsonProperty("phoneNumber")
    public void setPhoneNumber(String phoneNumber) {
        this._phoneNumber = phoneNumber;
    }

    @JsonProperty("link")
    public String getLink() {
        return _link;
    }

    @JsonProperty("link")
    public void setLink(String link) {
        this._link = link;
    }

    /**
     * Jackson writes the collection as a JSON array, one element per GrantedAuthorityRep, in the
     * collection's iteration order.
     */
    @JsonProperty("authorities")
    public Collection<GrantedAuthorityRep> getAuthorities() {
        return _authorities;
    }

    @JsonProperty("authorities")
    public void setAuthorities(Collection<GrantedAuthorityRep> authorities) {
        this._authorities = authorities;
    }

    /**
     * Each permission String becomes one array element; duplicates appear in the output if the
     * supplied collection holds them.
     */
    @JsonProperty("featurePermissions")
    public Collection<String> getFeaturePermissions() {
        return _featurePermissions;
    }

    @JsonProperty("featurePermissions")
    public void setFeaturePermissions(Collection<String> featurePermissions) {
        this._featurePermissions = featurePermissions;
    }

    @JsonProperty("tmLastMedia")
    public String getTmLastMedia() {
        return _tmLastMedia;
    }

    @JsonProperty("tmLastMedia")
    public void setTmLastMedia(String tmLastMedia) {
        this._tmLastMedia = tmLastMedia;
    }

    @JsonProperty("tmLastPeople")
    public Date getTmLastPeople() {
        return _tmLastPeople;
    }

    @JsonProperty("tmLastPeople")
    public void setTmLastPeople(Date tmLastPeople) {
        this._tmLastPeople = tmLastPeople;
    }

    @JsonProperty("tmLastProfile")
    public Date getTmLastProfile() {
        return _tmLastProfile;
    }

    @JsonProperty("tmLastProfile")
    public void setTmLastProfile(Date tmLastProfile) {
        this._tmLastProfile = tmLastProfile;
    }

    @JsonProperty("tmLastUsertags")
    public Date getTmLastUsertags() {
        return _tmLastUsertags;
    }

    @JsonProperty("tmLastUsertags")
    public void setTmLastUsertags(Date tmLastUsertags) {
        this._tmLastUsertags = tmLastUsertags;
    }

    @JsonProperty("paymentTierId")
    public Short getPaymentTierId() {
        return _paymentTierId;
    }

    @JsonProperty("paymentTierId")
    public void setPaymentTierId(Short paymentTierId) {
        this._paymentTierId = paymentTierId;
    }

    @JsonProperty("verified")
    public boolean getVerified() {
        return _verified;
    }

    @JsonProperty("verified")
    public void setVerified(boolean verified) {
        this._verified = verified;
    }

    @JsonProperty("firstTimeCapturer")
    public boolean getFirstTimeCapturer() {
        return _firstTimeCapturer;
    }

    @JsonProperty("firstTimeCapturer")
    public void setFirstTimeCapturer(boolean firstTimeCapturer) {
        this._firstTimeCapturer = firstTimeCapturer;
    }

    @JsonProperty("firstTimeReceiver")
    public boolean getFirstTimeReceiver() {
        return _firstTimeReceiver;
    }

    @JsonProperty("firstTimeReceiver")
    public void setFirstTimeReceiver(boolean firstTimeReceiver) {
        this._firstTimeReceiver = firstTimeReceiver;
    }

    /**
     * The key keeps its underscores exactly as "has_burst_password", unlike the camel-case keys
     * elsewhere, so clients must use that spelling.
     */
    @JsonProperty("has_burst_password")
    public boolean getHas_burst_password() {
        return _has_burst_password;
    }

    @JsonProperty("has_burst_password")
    public void setHas_burst_password(boolean has_burst_password) {
        this._has_burst_password = has_burst_password;
    }

    @JsonProperty("featureBundleId")
    public Short getFeatureBundleId() {
        return _featureBundleId;
    }

    @JsonProperty("featureBundleId")
    public void setFeatureBundleId(Short featureBundleId) {
        this._featureBundleId = featureBundleId;
    }

    @JsonProperty("featureBundleName")
    public String getFeatureBundleName() {
        return _featureBundleName;
    }

    @JsonProperty("featureBundleName")
    public void setFeatureBundleName(String featureBundleName) {
        this._featureBundleName = featureBundleName;
    }

    @JsonProperty("businessUser")
    public boolean getBusinessUser() {
        return _businessUser;
    }

    @JsonProperty("businessUser")
    public void setBusinessUser(boolean businessUser) {
        this._businessUser = businessUser;
    }

    @JsonProperty("accountStatus")
    public String getAccountStatus() {
        return _accountStatus;
    }

    @JsonProperty("accountStatus")
    public void setAccountStatus(String accountStatus) {
        this._accountStatus = accountStatus;
    }

    @JsonProperty("accountId")
    public Long getAccountId() {
        return _accountId;
    }

    @JsonProperty("accountId")
    public void setAccountId(Long accountId) {
        this._accountId = accountId;
    }


    @JsonProperty("accountName")
    public String getAccountName() {
        return _accountName;
    }

    @JsonProperty("accountName")
    public void setAccountName(String accountName) {
        this._accountName = accountName;
    }

    @JsonProperty("accountPrimaryContact")
    public String getAccountPrimaryContact() {
        return _accountPrimaryContact;
    }

    @JsonProperty("accountPrimaryContact")
    public void setAccountPrimaryContact(String accountPrimaryContact) {
        this._accountPrimaryContact = accountPrimaryContact;
    }

    @JsonProperty("accountPrimaryEmail")
    public String getAccountPrimaryEmail() {
        return _accountPrimaryEmail;
    }

    @JsonProperty("accountPrimaryEmail")
    public void setAccountPrimaryEmail(String accountPrimaryEmail) {
        this._accountPrimaryEmail = accountPrimaryEmail;
    }

    @JsonProperty("accountStatusInfo")
    public AccountStatusInfoResp getAccountStatusInfo() {
        return _accountStatusInfo;
    }

    @JsonProperty("accountStatusInfo")
    public void setAccountStatusInfo(AccountStatusInfoResp accountStatusInfo) {
        this._accountStatusInfo = accountStatusInfo;
    }

    @JsonProperty("billingProviderPortalURL")
    public String getBillingProviderPortalURL() {
        return _billingProviderPortalURL;
    }

    @JsonProperty("billingProviderPortalURL")
    public void setBillingProviderPortalURL(String billingProviderPortalURL) {
        this._billingProviderPortalURL = billingProviderPortalURL;
    }

    /**
     * This returns the wrapper, so a caller unboxing it straight to boolean gets a
     * NullPointerException when it was never set.
     */
    @JsonProperty("useCdnForWidgets")
    public Boolean getUseCdnForWidgets() {
        return _useCdnForWidgets;
    }

    @JsonProperty("useCdnForWidgets")
    public void setUseCdnForWidgets(Boolean useCdnForWidgets) {
        this._useCdnForWidgets = useCdnForWidgets;
    }
}
