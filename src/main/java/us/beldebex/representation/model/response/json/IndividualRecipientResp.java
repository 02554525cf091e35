/*
 * Carries one individual recipient's details as a JSON data holder built on AbstractRecipientResp.
 * Each value sits in a private underscore-prefixed field marked @JsonIgnore, and Jackson reads and
 * writes it only through the getter and setter pair whose @JsonProperty gives the JSON key. There
 * is no logic or validation, so whatever a setter receives, including null, is stored and returned
 * unchanged.
 */
package us.beldebex.representation.model.response.json;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class IndividualRecipientResp extends AbstractRecipientResp {

    @JsonIgnore
    private String _displayName;

    @JsonProperty("displayName")
    public String getDisplayName() {
        return _displayName;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this._displayName = displayName;
    }

    @JsonIgnore
    private String _firstName;

    @JsonProperty("firstName")
    public String getFirstName() {
        return _firstName;
    }

    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
        this._firstName = firstName;
    }

    @JsonIgnore
    private String _lastName;

    @JsonProperty("lastName")
    public String getLastName() {
        return _lastName;
    }

    @JsonProperty("lastName")
    public void setLastName(String lastName) {
        this._lastName = lastName;
    }

    @JsonIgnore
    private String _email;

    @JsonProperty("email")
    public String getEmail() {
        return _email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this._email = email;
    }

    @JsonIgnore
    private String _phoneNumber;

    @JsonProperty("phoneNumber")
    public String getPhoneNumber() {
        return _phoneNumber;
    }

    @JsonProperty("phoneNumber")
    public void setPhoneNumber(String phoneNumber) {
        this._phoneNumber = phoneNumber;
    }

    /**
     * Primitive boolean, so it reads false until set and can never be null, unlike the Integer ids
     * below.
     */
    @JsonIgnore
    private boolean _burstUser;

    @JsonProperty("burstUser")
    public boolean getBurstUser() {
        return _burstUser;
    }

    @JsonProperty("burstUser")
    public void setBurstUser(boolean burstUser) {
        this._burstUser = burstUser;
    }

    /**
     * Integer wrappers let uid and nbuid stay null when no id was set, whereas a missing boolean
     * such as _open collapses to false.
     */
    @JsonIgnore
    private Integer _uid;

    @JsonProperty("uid")
    public Integer getUid() {
        return _uid;
    }

    @JsonProperty("uid")
    public void setUid(Integer uid) {
        this._uid = uid;
    }

    @JsonIgnore
    private Integer _nbuid;

    @JsonProperty("nbuid")
    public Integer getNbuid() {
        return _nbuid;
    }

    @JsonProperty("nbuid")
    public void setNbuid(Integer nbuid) {
        this._nbuid = nbuid;
    }

    @JsonIgnore
    private boolean _open;

    @JsonProperty("open")
    public boolean getOpen() {
        return _open;
    }

    @JsonProperty("open")
    public void setOpen(boolean open) {
        this._open = open;
    }


    /**
     * java.util.Date is mutable and the getter hands out the stored object itself, so changing the
     * returned Date also changes this response; the same holds for _tmExpiry.
     */
    @JsonIgnore
    private Date _tmShared;

    @JsonProperty("tmShared")
    public Date getTmShared() {
        return _tmShared;
    }

    @JsonProperty("tmShared")
    public void setTmShared(Date tmShared) {
        this._tmShared = tmShared;
    }

    @JsonIgnore
    private Date _tmExpiry;

    @JsonProperty("tmExpiry")
    public Date getTmExpiry() {
        return _tmExpiry;
    }

    @JsonProperty("tmExpiry")
    public void setTmExpiry(Date tmExpiry) {
        this._tmExpiry = tmExpiry;
    }
}
