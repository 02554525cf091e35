package us.beldebex.model.target.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Same mapping rules as ExternalTarget: keys come from the accessor annotations, and the JVM
 * derives the serialization id from the field layout. Every field is a wrapper or reference and
 * starts out null.
 */
public class TargetInstance implements Serializable {
    @JsonIgnore private Long _instanceId;
    @JsonIgnore private String _instanceName;
    @JsonIgnore private Long _acctId;
    /**
     * Written as a nested JSON object under "externalTarget". The field is not transient, so Java
     * serialization of this class also writes the ExternalTarget, which must remain Serializable.
     */
    @JsonIgnore private ExternalTarget _externalTarget;
    @JsonIgnore private String _clientInstallId;
    @JsonIgnore private String _outputFolder;
    /**
     * Date is mutable, and both accessors pass the same object through without copying. A caller
     * that changes the returned Date changes this instance as well.
     */
    @JsonIgnore private Date _lastConnected;
    @JsonIgnore private Date _tokenExpires;
    @JsonIgnore private String _accountName;
    /**
     * These flags are Boolean wrappers, so a missing key leaves null, which is neither true nor
     * false. Unboxing without a null check throws.
     */
    @JsonIgnore private Boolean _canHandleMetadata;
    @JsonIgnore private Boolean _sendTestMedia;
    @JsonIgnore private Boolean _sendLogFiles;

    /**
     * @return the instanceId
     */
    @JsonProperty("instanceId")
    public Long getInstanceId() {
        return _instanceId;
    }

    /**
     * @param instanceId the instanceId to set
     */
    @JsonProperty("instanceId")
    public void setInstanceId(Long instanceId) {
        _instanceId = instanceId;
    }

    /**
     * @return the instanceName
     */
    @JsonProperty("instanceName")
    public String getInstanceName() {
        return _instanceName;
    }

    /**
     * @param instanceName the instanceName to set
     */
    @JsonProperty("instanceName")
    public void setInstanceName(String instanceName) {
        _instanceName = instanceName;
    }

    /**
     * @return the acctId
     */
    @JsonProperty("acctId")
    public Long getAcctId() {
        return _acctId;
    }

    /**
     * @param acctId the acctId to set
     */
    @JsonProperty("acctId")
    public void setAcctId(Long acctId) {
        _acctId = acctId;
    }

    /**
     * @return the externalTarget
     */
    @JsonProperty("externalTarget")
    public ExternalTarget getExternalTarget() {
        // Returns the held object itself, so changes made through it show up in this
        // TargetInstance.
        return _externalTarget;
    }

    /**
     * @param externalTarget the externalTarget to set
     */
    @JsonProperty("externalTarget")
    public void setExternalTarget(ExternalTarget externalTarget) {
        _externalTarget = externalTarget;
    }

    /**
     * @return the clientInstallId
     */
    @JsonProperty("clientInstallId")
    public String getClientInstallId() {
        return _clientInstallId;
    }

    /**
     * @param clientInstallId the clientInstallId to set
     */
    @JsonProperty("clientInstallId")
    public void setClientInstallId(String clientInstallId) {
        _clientInstallId = clientInstallId;
    }

    /**
     * @return the outputFolder
     */
    @JsonProperty("outputFolder")
    public String getOutputFolder() {
        return _outputFolder;
    }

    /**
     * @param outputFolder the outputFolder to set
     */
    @JsonProperty("outputFolder")
    public void setOutputFolder(String outputFolder) {
        _outputFolder = outputFolder;
    }

    /**
     * @return the lastConnected
     */
    @JsonProperty("lastConnected")
    public Date getLastConnected() {
        return _lastConnected;
    }

    /**
     * @param lastConnected the lastConnected to set
     */
    @JsonProperty("lastConnected")
    public void setLastConnected(Date lastConnected) {
        _lastConnected = lastConnected;
    }

    /**
     * @return the tokenExpires
     */
    @JsonProperty("tokenExpires")
    public Date getTokenExpires() {
        return _tokenExpires;
    }

    /**
     * @param tokenExpires the tokenExpires to set
     */
    @JsonProperty("tokenExpires")
    public void setTokenExpires(Date tokenExpires) {
        _tokenExpires = tokenExpires;
    }

    /**
     * @return the accountName
     */
    @JsonProperty("accountName")
    public String getAccountName() {
        return _accountName;
    }

    /**
     * @param accountName the accountName to set
     */
    @JsonProperty("accountName")
    public void setAccountName(String accountName) {
        _accountName = accountName;
    }

    /**
     * @return the canHandleMetadata
     */
    @JsonProperty("canHandleMetadata")
    public Boolean getCanHandleMetadata() {
        return _canHandleMetadata;
    }

    /**
     * @param canHandleMetadata the canHandleMetadata to set
     */
    @JsonProperty("canHandleMetadata")
    public void setCanHandleMetadata(Boolean canHandleMetadata) {
        _canHandleMetadata = canHandleMetadata;
    }

    /**
     * @return the sendTestMedia
     */
    @JsonProperty("sendTestMedia")
    public Boolean getSendTestMedia() {
        return _sendTestMedia;
    }

    /**
     * @param sendTestMedia the sendTestMedia to set
     */
    @JsonProperty("sendTestMedia")
    public void setSendTestMedia(Boolean sendTestMedia) {
        _sendTestMedia = sendTestMedia;
    }

    /**
     * @return the sendLogFiles
     */
    @JsonProperty("sendLogFiles")
    public Boolean getSendLogFiles() {
        return _sendLogFiles;
    }

    /**
     * @param sendLogFiles the sendLogFiles to set
     */
    @JsonProperty("sendLogFiles")
    public void setSendLogFiles(Boolean sendLogFiles) {
        _sendLogFiles = sendLogFiles;
    }
}
