/*
 * Carries one target instance of an account as a Jackson 1.x JSON bean, and is nested inside
 * AccountTargetInstanceResp under the key accountTargetInstance. Each private field is marked
 * ignored, and its getter and setter carry the same @JsonProperty key, so JSON names come only
 * from the accessors. Setters store what they get with no checks, and getters hand back the stored
 * value or reference, so nothing here ties fields together or needs calls in any order.
 */
package us.beldebex.model.internal.account.targetinstance.json;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AccountTargetInstance implements Serializable {

    @JsonIgnore
    private String _targetInstanceName;
    @JsonIgnore
    private String _externalTarget;
    /**
     * Both Date fields are null until set and are returned by reference, so a caller that mutates
     * the returned Date also changes this instance.
     */
    @JsonIgnore
    private Date _tmTokenExpires;
    @JsonIgnore
    private String _internalNotes;
    /**
     * Typed as String rather than boolean, so whatever text the JSON carries is kept as given.
     */
    @JsonIgnore
    private String _canHandleMetadata;
    /**
     * The account id is a long while targetInstanceId below is an int, so only this one takes
     * values past the 32-bit range; when absent from the JSON, either reads back as 0.
     */
    @JsonIgnore
    private long _accountId;
    @JsonIgnore
    private String _lastAgentVersionNumber;
    @JsonIgnore
    private String _lastConnectIp;
    @JsonIgnore
    private Date _tmLastConnected;
    @JsonIgnore
    private String _outputPathOrEndpoint;
    @JsonIgnore
    private String _clientInstallId;
    @JsonIgnore
    private String _instanceToken;
    @JsonIgnore
    private int _targetInstanceId;
    @JsonIgnore
    private int _bubblesCount;
    /**
     * Keys are strings and counts are boxed Integers, so a count can be null; the map is null when
     * the key is absent, and the getter returns the same instance, so edits through it change this
     * object.
     */
    @JsonIgnore
    private Map<String, Integer> _mediaDeliveryCounts;
    @JsonIgnore
    private boolean _sendTestMedia;
    @JsonIgnore
    private boolean _sendLogFiles;

    @JsonProperty("targetInstanceName")
    public String getTargetInstanceName() {
        return _targetInstanceName;
    }

    @JsonProperty("targetInstanceName")
    public void setTargetInstanceName(String targetInstanceName) {
        _targetInstanceName = targetInstanceName;
    }

    @JsonProperty("externalTarget")
    public String getExternalTarget() {
        return _externalTarget;
    }

    @JsonProperty("externalTarget")
    public void setExternalTarget(String externalTarget) {
        _externalTarget = externalTarget;
    }

    @JsonProperty("tmTokenExpires")
    public Date getTmTokenExpires() {
        return _tmTokenExpires;
    }

    @JsonProperty("tmTokenExpires")
    public void setTmTokenExpires(Date tmTokenExpires) {
        _tmTokenExpires = tmTokenExpires;
    }

    @JsonProperty("internalNotes")
    public String getInternalNotes() {
        return _internalNotes;
    }

    @JsonProperty("internalNotes")
    public void setInternalNotes(String internalNotes) {
        _internalNotes = internalNotes;
    }

    @JsonProperty("canHandleMetadata")
    public String getCanHandleMetadata() {
        return _canHandleMetadata;
    }

    @JsonProperty("canHandleMetadata")
    public void setCanHandleMetadata(String canHandleMetadata) {
        _canHandleMetadata = canHandleMetadata;
    }

    @JsonProperty("accountId")
    public long getAccountId() {
        return _accountId;
    }

    @JsonProperty("accountId")
    public void setAccountId(long accountId) {
        _accountId = accountId;
    }

    @JsonProperty("lastAgentVersionNumber")
    public String getLastAgentVersionNumber() {
        return _lastAgentVersionNumber;
    }

    @JsonProperty("lastAgentVersionNumber")
    public void setLastAgentVersionNumber(String lastAgentVersionNumber) {
        _lastAgentVersionNumber = lastAgentVersionNumber;
    }

    @JsonProperty("lastConnectIp")
    public String getLastConnectIp() {
        return _lastConnectIp;
    }

    @JsonProperty("lastConnectIp")
    public void setLastConnectIp(String lastConnectIp) {
        _lastConnectIp = lastConnectIp;
    }

    @JsonProperty("tmLastConnected")
    public Date getTmLastConnected() {
        return _tmLastConnected;
    }

    @JsonProperty("tmLastConnected")
    public void setTmLastConnected(Date tmLastConnected) {
        _tmLastConnected = tmLastConnected;
    }

    @JsonProperty("outputPathOrEndpoint")
    public String getOutputPathOrEndpoint() {
        return _outputPathOrEndpoint;
    }

    @JsonProperty("outputPathOrEndpoint")
    public void setOutputPathOrEndpoint(String outputPathOrEndpoint) {
        _outputPathOrEndpoint = outputPathOrEndpoint;
    }

    @JsonProperty("clientInstallId")
    public String getClientInstallId() {
        return _clientInstallId;
    }

    @JsonProperty("clientInstallId")
    public void setClientInstallId(String clientInstallId) {
        _clientInstallId = clientInstallId;
    }

    @JsonProperty("instanceToken")
    public String getInstanceToken() {
        return _instanceToken;
    }

    @JsonProperty("instanceToken")
    public void setInstanceToken(String instanceToken) {
        _instanceToken = instanceToken;
    }

    @JsonProperty("targetInstanceId")
    public int getTargetInstanceId() {
        return _targetInstanceId;
    }

    @JsonProperty("targetInstanceId")
    public void setTargetInstanceId(int targetInstanceId) {
        _targetInstanceId = targetInstanceId;
    }

    @JsonProperty("bubblesCount")
    public int getBubblesCount() {
        return _bubblesCount;
    }

    @JsonProperty("bubblesCount")
    public void setBubblesCount(int bubblesCount) {
        _bubblesCount = bubblesCount;
    }

    @JsonProperty("mediaDeliveryCounts")
    public Map<String,Integer> getMediaDeliveryCounts() {
        return _mediaDeliveryCounts;
    }

    @JsonProperty("mediaDeliveryCounts")
    public void setMediaDeliveryCounts(Map<String,Integer> mediaDeliveryCounts) {
        _mediaDeliveryCounts = mediaDeliveryCounts;
    }

    @JsonProperty("sendTestMedia")
    public boolean getSendTestMedia() {
        return _sendTestMedia;
    }

    @JsonProperty("sendTestMedia")
    public void setSendTestMedia(boolean sendTestMedia) {
        _sendTestMedia = sendTestMedia;
    }

    @JsonProperty("sendLogFiles")
    public boolean getSendLogFiles() {
        return _sendLogFiles;
    }

    @JsonProperty("sendLogFiles")
    public void setSendLogFiles(boolean sendLogFiles) {
        _sendLogFiles = sendLogFiles;
    }

}
