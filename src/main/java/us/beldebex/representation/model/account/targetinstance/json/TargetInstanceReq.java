/*
 * Binds a request body describing one target instance: its name, an externalTarget string, a token
 * expiry Date, internal notes and three boolean flags (canHandleMetadata, sendTestMedia,
 * sendLogFiles). Each setter stores the value as received; nothing here checks that externalTarget
 * matches any entry that TargetInstanceResp offers in availableExternalTargetList.
 */
package us.beldebex.representation.model.account.targetinstance.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TargetInstanceReq implements Serializable {

    @JsonIgnore
    private String _targetInstanceName;

    @JsonIgnore
    private String _externalTarget;

    /**
     * A java.util.Date; Jackson's default handling reads it from epoch milliseconds or a date
     * string.
     */
    @JsonIgnore
    private Date _tmTokenExpires;

    @JsonIgnore
    private String _internalNotes;

    /**
     * The three flags are primitive booleans, so a body that omits one leaves it false rather than
     * null, and an omitted flag cannot be told apart from an explicit false.
     */
    @JsonIgnore
    private boolean _canHandleMetadata;

    @JsonIgnore
    private boolean _sendTestMedia;

    @JsonIgnore
    private boolean _sendLogFiles;


    @JsonProperty("targetInstanceName")
    public String getTargetInstanceName() {
        return _targetInstanceName;
    }

    @JsonProperty("targetInstanceName")
    public void setTargetInstanceName(String _targetInstanceName) {
        this._targetInstanceName = _targetInstanceName;
    }

    @JsonProperty("externalTarget")
    public String getExternalTarget() {
        return _externalTarget;
    }

    @JsonProperty("externalTarget")
    public void setExternalTarget(String _externalTarget) {
        this._externalTarget = _externalTarget;
    }

    @JsonProperty("tmTokenExpires")
    public Date getTmTokenExpires() {
        return _tmTokenExpires;
    }

    @JsonProperty("tmTokenExpires")
    public void setTmTokenExpires(Date _tmTokenExpires) {
        this._tmTokenExpires = _tmTokenExpires;
    }

    @JsonProperty("internalNotes")
    public String getInternalNotes() {
        return _internalNotes;
    }

    @JsonProperty("internalNotes")
    public void setInternalNotes(String _internalNotes) {
        this._internalNotes = _internalNotes;
    }

    /**
     * Boolean getters here use the get prefix; the annotation fixes the key name regardless.
     */
    @JsonProperty("canHandleMetadata")
    public boolean getCanHandleMetadata() {
        return _canHandleMetadata;
    }

    @JsonProperty("canHandleMetadata")
    public void setCanHandleMetadata(boolean _canHandleMetadata) {
        this._canHandleMetadata = _canHandleMetadata;
    }

    @JsonProperty("sendTestMedia")
    public boolean getSendTestMedia() {
        return _sendTestMedia;
    }

    @JsonProperty("sendTestMedia")
    public void setSendTestMedia(boolean _sendTestMedia) {
        this._sendTestMedia = _sendTestMedia;
    }

    @JsonProperty("sendLogFiles")
    public boolean getSendLogFiles() {
        return _sendLogFiles;
    }

    @JsonProperty("sendLogFiles")
    public void setSendLogFiles(boolean _sendLogFiles) {
        this._sendLogFiles = _sendLogFiles;
    }
}
