package us.beldebex.model.target.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ExternalTarget implements Serializable {
    @JsonIgnore private String _externalTarget;
    @JsonIgnore private String _externalTargetName;
    /**
     * Short holds only -32768 to 32767. Being a wrapper, it stays null when the key is absent, and
     * unboxing that null into a short throws NullPointerException.
     */
    @JsonIgnore private Short _mimeTypeId;
    /**
     * Both tag ids are Long wrappers, so a missing key gives null rather than 0. Check for null
     * before comparing or unboxing.
     */
    @JsonIgnore private Long _approvalTagId;
    @JsonIgnore private Long _readyTagId;
    @JsonIgnore private String _agentVersion;
    @JsonIgnore private String _agentDownloadUrl;
    @JsonIgnore private String _externalTargetsXSL;
    @JsonIgnore private String _vendorName;
    @JsonIgnore private String _vendorSystemName;
    @JsonIgnore private String _vendorSupportEmail;
    @JsonIgnore private String _vendorSupportText;
    @JsonIgnore private String _configData;
    @JsonIgnore private String _approvalTagValue;
    /**
     * Three states: null when the key is absent or JSON null, otherwise true or false. A bare if
     * (getXcodingNeeded()) throws NullPointerException on null.
     */
    @JsonIgnore private Boolean _xcodingNeeded;
    @JsonIgnore private String _versionNew;

    /**
     * @return the externalTarget
     */
    @JsonProperty("externalTarget")
    public String getExternalTarget() {
        // Getter and setter must carry the same key string; if they drift apart, the key written
        // out differs from the key read back.
        return _externalTarget;
    }

    /**
     * @param externalTarget the externalTarget to set
     */
    @JsonProperty("externalTarget")
    public void setExternalTarget(String externalTarget) {
        // No check is made here; null, empty or any other string is stored as given.
        _externalTarget = externalTarget;
    }

    /**
     * @return the externalTargetName
     */
    @JsonProperty("externalTargetName")
    public String getExternalTargetName() {
        return _externalTargetName;
    }

    /**
     * @param externalTargetName the externalTargetName to set
     */
    @JsonProperty("externalTargetName")
    public void setExternalTargetName(String externalTargetName) {
        _externalTargetName = externalTargetName;
    }

    /**
     * @return the mimeTypeId
     */
    @JsonProperty("mimeTypeId")
    public Short getMimeTypeId() {
        return _mimeTypeId;
    }

    /**
     * @param mimeTypeId the mimeTypeId to set
     */
    @JsonProperty("mimeTypeId")
    public void setMimeTypeId(Short mimeTypeId) {
        _mimeTypeId = mimeTypeId;
    }

    /**
     * @return the approvalTagId
     */
    @JsonProperty("approvalTagId")
    public Long getApprovalTagId() {
        return _approvalTagId;
    }

    /**
     * @param approvalTagId the approvalTagId to set
     */
    @JsonProperty("approvalTagId")
    public void setApprovalTagId(Long approvalTagId) {
        _approvalTagId = approvalTagId;
    }

    /**
     * @return the readyTagId
     */
    @JsonProperty("readyTagId")
    public Long getReadyTagId() {
        return _readyTagId;
    }

    /**
     * @param readyTagId the readyTagId to set
     */
    @JsonProperty("readyTagId")
    public void setReadyTagId(Long readyTagId) {
        _readyTagId = readyTagId;
    }

    /**
     * @return the agentVersion
     */
    @JsonProperty("agentVersion")
    public String getAgentVersion() {
        return _agentVersion;
    }

    /**
     * @param agentVersion the agentVersion to set
     */
    @JsonProperty("agentVersion")
    public void setAgentVersion(String agentVersion) {
        _agentVersion = agentVersion;
    }

    /**
     * @return the agentDownloadUrl
     */
    @JsonProperty("agentDownloadUrl")
    public String getAgentDownloadUrl() {
        return _agentDownloadUrl;
    }

    /**
     * @param agentDownloadUrl the agentDownloadUrl to set
     */
    @JsonProperty("agentDownloadUrl")
    public void setAgentDownloadUrl(String agentDownloadUrl) {
        _agentDownloadUrl = agentDownloadUrl;
    }

    /**
     * @return the externalTargetsXSL
     */
    @JsonProperty("externalTargetsXSL")
    public String getExternalTargetsXSL() {
        return _externalTargetsXSL;
    }

    /**
     * @param externalTargetsXSL the externalTargetsXSL to set
     */
    @JsonProperty("externalTargetsXSL")
    public void setExternalTargetsXSL(String externalTargetsXSL) {
        _externalTargetsXSL = externalTargetsXSL;
    }

    /**
     * @return the vendorName
     */
    @JsonProperty("vendorName")
    public String getVendorName() {
        return _vendorName;
    }

    /**
     * @param vendorName the vendorName to set
     */
    @JsonProperty("vendorName")
    public void setVendorName(String vendorName) {
        _vendorName = vendorName;
    }

    /**
     * @return the vendorSystemName
     */
    @JsonProperty("vendorSystemName")
    public String getVendorSystemName() {
        return _vendorSystemName;
    }

    /**
     * @param vendorSystemName the vendorSystemName to set
     */
    @JsonProperty("vendorSystemName")
    public void setVendorSystemName(String vendorSystemName) {
        _vendorSystemName = vendorSystemName;
    }

    /**
     * @return the vendorSupportEmail
     */
    @JsonProperty("vendorSupportEmail")
    public String getVendorSupportEmail() {
        return _vendorSupportEmail;
    }

    /**
     * @param vendorSupportEmail the vendorSupportEmail to set
     */
    @JsonProperty("vendorSupportEmail")
    public void setVendorSupportEmail(String vendorSupportEmail) {
        _vendorSupportEmail = vendorSupportEmail;
    }

    /**
     * @return the vendorSupportText
     */
    @JsonProperty("vendorSupportText")
    public String getVendorSupportText() {
        return _vendorSupportText;
    }

    /**
     * @param vendorSupportText the vendorSupportText to set
     */
    @JsonProperty("vendorSupportText")
    public void setVendorSupportText(String vendorSupportText) {
        _vendorSupportText = vendorSupportText;
    }

    /**
     * @return the configData
     */
    @JsonProperty("configData")
    public String getConfigData() {
        return _configData;
    }

    /**
     * @param configData the configData to set
     */
    @JsonProperty("configData")
    public void setConfigData(String configData) {
        _configData = configData;
    }

    /**
     * @return the approvalTagValue
     */
    @JsonProperty("approvalTagValue")
    public String getApprovalTagValue() {
        return _approvalTagValue;
    }

    /**
     * @param approvalTagValue the approvalTagValue to set
     */
    @JsonProperty("approvalTagValue")
    public void setApprovalTagValue(String approvalTagValue) {
        _approvalTagValue = approvalTagValue;
    }

    /**
     * @return the xcodingNeeded
     */
    @JsonProperty("xcodingNeeded")
    public Boolean getXcodingNeeded() {
        return _xcodingNeeded;
    }

    /**
     * @param xcodingNeeded the xcodingNeeded to set
     */
    @JsonProperty("xcodingNeeded")
    public void setXcodingNeeded(Boolean xcodingNeeded) {
        _xcodingNeeded = xcodingNeeded;
    }

    /**
     * @return the versionNew
     */
    @JsonProperty("versionNew")
    public String getVersionNew() {
        return _versionNew;
    }

    /**
     * @param versionNew the versionNew to set
     */
    @JsonProperty("versionNew")
    public void setVersionNew(String versionNew) {
        _versionNew = versionNew;
    }

}
