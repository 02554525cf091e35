/*
 * Holds one account's external-target record as a Jackson 1.x JSON bean. Each private field is
 * marked ignored and is read and written through a getter and setter annotated with the same JSON
 * key. Setters store values with no checks.
 */
package us.beldebex.model.internal.account.externaltarget.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AccountExternalTarget implements Serializable {

    /**
     * A long defaults to 0, so an accountId missing from the JSON reads back as 0, not null.
     */
    @JsonIgnore
    private long _accountId;
    @JsonIgnore
    private String _externalTarget;
    @JsonIgnore
    private String _internalNotes;
    /**
     * The getter returns the stored Date itself, so a caller that mutates it changes this object.
     */
    @JsonIgnore
    private Date _tmLastUpdated;

    @JsonProperty("accountId")
    public long getAccountId() {
        return _accountId;
    }

    @JsonProperty("accountId")
    public void setAccountId(long accountId) {
        _accountId = accountId;
    }

    @JsonProperty("externalTarget")
    public String getExternalTarget() {
        return _externalTarget;
    }

    @JsonProperty("externalTarget")
    public void setExternalTarget(String externalTarget) {
        _externalTarget = externalTarget;
    }

    @JsonProperty("internalNotes")
    public String getInternalNotes() {
        return _internalNotes;
    }

    @JsonProperty("internalNotes")
    public void setInternalNotes(String internalNotes) {
        _internalNotes = internalNotes;
    }

    @JsonProperty("tmLastUpdated")
    public Date getTmLastUpdated() {
        return _tmLastUpdated;
    }

    @JsonProperty("tmLastUpdated")
    public void setTmLastUpdated(Date tmLastUpdated) {
        _tmLastUpdated = tmLastUpdated;
    }

}
