/*
 * Describes one account user in a managed-users listing: identity and name fields, an email plus
 * an array of further emails, the user's RoleResp, an AccountUserInviteStatusResp status, a media
 * count and an editability flag. The nested role and status objects serialize as JSON objects
 * under the keys role and status.
 */
package us.beldebex.representation.model.account.management.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ManagedUserResp implements Serializable{

    /**
     * Boxed Integer, so uid and totalMedia serialize as null when unset, unlike the primitive flag
     * further down.
     */
    @JsonIgnore
    private Integer _uid;

    @JsonIgnore
    private String _firstName;

    @JsonIgnore
    private String _lastName;

    @JsonIgnore
    private String _displayName;

    @JsonIgnore
    private String _email;

    /**
     * Same RoleResp type that GetAccountRolesResp lists, so a user's role serializes with roleId,
     * roleName and description.
     */
    @JsonIgnore
    private RoleResp _role;

    @JsonIgnore
    private AccountUserInviteStatusResp _status;

    @JsonIgnore
    private Integer _totalMedia;

    /**
     * Primitive boolean: false unless set. Its getter uses the get prefix rather than is, and the
     * annotation fixes the JSON key either way.
     */
    @JsonIgnore
    private boolean _userInfoEditable;

    /**
     * String array serialized as a JSON array; null when unset.
     */
    @JsonIgnore
    private String[] _userEmails;


    @JsonProperty("uid")
    public Integer getUid() {
        return _uid;
    }

    @JsonProperty("uid")
    public void setUid(Integer _uid) {
        this._uid = _uid;
    }


    @JsonProperty("firstName")
    public String getFirstName() {
        return _firstName;
    }

    @JsonProperty("firstName")
    public void setFirstName(String _firstName) {
        this._firstName = _firstName;
    }

    @JsonProperty("lastName")
    public String getLastName() {
        return _lastName;
    }

    @JsonProperty("lastName")
    public void setLastName(String _lastName) {
        this._lastName = _lastName;
    }

    @JsonProperty("displayName")
    public String getDisplayName() {
        return _displayName;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String _displayName) {
        this._displayName = _displayName;
    }

    @JsonProperty("email")
    public String getEmail() {
        return _email;
    }

    @JsonProperty("email")
    public void setEmail(String _email) {
        this._email = _email;
    }

    @JsonProperty("role")
    public RoleResp getRole() {
        return _role;
    }

    @JsonProperty("role")
    public void setRole(RoleResp _role) {
        this._role = _role;
    }

    @JsonProperty("status")
    public AccountUserInviteStatusResp getStatus() {
        return _status;
    }

    @JsonProperty("status")
    public void setStatus(AccountUserInviteStatusResp _status) {
        this._status = _status;
    }

    @JsonProperty("totalMedia")
    public Integer getTotalMedia() {
        return _totalMedia;
    }

    @JsonProperty("totalMedia")
    public void setTotalMedia(Integer _totalMedia) {
        this._totalMedia = _totalMedia;
    }

    @JsonProperty("userInfoEditable")
    public boolean getUserInfoEditable() {
        return _userInfoEditable;
    }

    @JsonProperty("userInfoEditable")
    public void setUserInfoEditable(boolean _userInfoEditable) {
        this._userInfoEditable = _userInfoEditable;
    }

    /**
     * Hands back the stored array itself, so a caller writing into it changes this object.
     */
    @JsonProperty("userEmails")
    public String[] getUserEmails() {
        return _userEmails;
    }

    @JsonProperty("userEmails")
    public void setUserEmails(String[] _userEmails) {
        this._userEmails = _userEmails;
    }
}
