package us.beldebex.model.internal.user.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Account File Master Domain Class
 */
public class AccountFile implements Serializable {

    /**
     * Every field is boxed or an array, so each getter may return null when the value was never
     * set or the JSON left it out.
     */
    @JsonIgnore
    private Long _userFileId;

    /**
     * Paths and URLs in this class are stored exactly as given; no format check is made here.
     */
    @JsonIgnore
    private String _filePath;

    @JsonIgnore
    private String _clientFileName;

    @JsonIgnore
    private String _signedDownloadUrl;

    @JsonIgnore
    private Integer _uid;

    @JsonIgnore
    private Long _accountId;

    /**
     * A Long, so sizes above 2,147,483,647 bytes (2 GiB) still fit. Null means unknown, not zero.
     */
    @JsonIgnore
    private Long _sizeInBytes;

    /**
     * The Date is shared by reference, so a change to the instance passed in or returned also
     * changes this record.
     */
    @JsonIgnore
    private Date _tmUploaded;

    @JsonIgnore
    private String _s3DownloadUrl;

    /**
     * Kept separately from _userFileId, and neither setter updates the other. The two can
     * disagree, so callers that need both must set both.
     */
    @JsonIgnore
    private String _userFileIdStr;

    /**
     * The three association flags are independent Booleans. Null means unknown rather than false,
     * and unboxing an unset one throws.
     */
    @JsonIgnore
    private Boolean _accountAssociation;

    @JsonIgnore
    private Boolean _widgetAssociation;

    /**
     * Arrays are stored and returned as the same instance, not copied. Writes a caller makes into
     * the array show up in this object, and the other way round.
     */
    @JsonIgnore
    private Long[] _ugcRulesBubbleIds;

    /**
     * Draft ids are held apart from the list above. Nothing here keeps an id out of both lists or
     * removes duplicates within one.
     */
    @JsonIgnore
    private Long[] _ugcRulesDraftBubbleIds;

    @JsonIgnore
    private Boolean _accountCompanyAssociation;

    /**
     * File Id
     *
     * @return - the _userFileId value
     */
    @JsonProperty("userFileId")
    public Long getUserFileId() {
        return _userFileId;
    }

    /**
     * File Id
     *
     * @param _userFileId - the _userFileId value to set
     */
    @JsonProperty("userFileId")
    public void setUserFileId(Long _userFileId) {
        // The parameter name matches the field, so the this. qualifier is required for the
        // assignment to land on the field. Every setter in this class relies on the same rule.
        this._userFileId = _userFileId;
    }

    /**
     * File Upload Path
     *
     * @return - the _filePath value
     */
    @JsonProperty("filePath")
    public String getFilePath() {
        return _filePath;
    }

    /**
     * File Upload Path
     *
     * @param _filePath - the _filePath value to set
     */
    @JsonProperty("filePath")
    public void setFilePath(String _filePath) {
        this._filePath = _filePath;
    }

    /**
     * Client File Name
     *
     * @return - the _clientFileName value
     */
    @JsonProperty("clientFileName")
    public String getClientFileName() {
        return _clientFileName;
    }

    /**
     * Client File Name
     *
     * @param _clientFileName - the _clientFileName value to set
     */
    @JsonProperty("clientFileName")
    public void setClientFileName(String _clientFileName) {
        this._clientFileName = _clientFileName;
    }

    /**
     * Signed Download Url
     *
     * @return - the _signedDownloadUrl value
     */
    @JsonProperty("signedDownloadUrl")
    public String getSignedDownloadUrl() {
        return _signedDownloadUrl;
    }

    /**
     * Signed Download Url
     *
     * @param _signedDownloadUrl - the _signedDownloadUrl value to set
     */
    @JsonProperty("signedDownloadUrl")
    public void setSignedDownloadUrl(String _signedDownloadUrl) {
        this._signedDownloadUrl = _signedDownloadUrl;
    }

    /**
     * User Identification Id
     *
     * @return - the _uid value
     */
    @JsonProperty("uid")
    public Integer getUid() {
        return _uid;
    }

    /**
     * User Identification Id
     *
     * @param _uid - the _uid value to set
     */
    @JsonProperty("uid")
    public void setUid(Integer _uid) {
        this._uid = _uid;
    }

    /**
     * Account Id
     *
     * @return - the _accountId value
     */
    @JsonProperty("accountId")
    public Long getAccountId() {
        return _accountId;
    }

    /**
     * Account Id
     *
     * @param _accountId - the _accountId value to set
     */
    @JsonProperty("accountId")
    public void setAccountId(Long _accountId) {
        this._accountId = _accountId;
    }

    /**
     * Size in Bytes
     *
     * @return - the _sizeInBytes value
     */
    @JsonProperty("sizeInBytes")
    public Long getSizeInBytes() {
        return _sizeInBytes;
    }

    /**
     * Size in Bytes
     *
     * @param _sizeInBytes - the _sizeInBytes value to set
     */
    @JsonProperty("sizeInBytes")
    public void setSizeInBytes(Long _sizeInBytes) {
        this._sizeInBytes = _sizeInBytes;
    }

    /**
     * Uploaded Time
     *
     * @return - the _tmUploaded value
     */
    @JsonProperty("tmUploaded")
    public Date getTmUploaded() {
        return _tmUploaded;
    }

    /**
     * Uploaded Time
     *
     * @param _tmUploaded - the _tmUploaded value to set
     */
    @JsonProperty("tmUploaded")
    public void setTmUploaded(Date _tmUploaded) {
        this._tmUploaded = _tmUploaded;
    }

    /**
     * S3 Download Url
     *
     * @return - the _s3DownloadUrl value
     */
    @JsonProperty("s3DownloadUrl")
    public String getS3DownloadUrl() {
        return _s3DownloadUrl;
    }

    /**
     * S3 Download Url
     *
     * @param _s3DownloadUrl - the _s3DownloadUrl value to set
     */
    @JsonProperty("s3DownloadUrl")
    public void setS3DownloadUrl(String _s3DownloadUrl) {
        this._s3DownloadUrl = _s3DownloadUrl;
    }

    /**
     * File Id Represented as a String
     *
     * @return - the _userFileIdStr value
     */
    @JsonProperty("userFileIdStr")
    public String getUserFileIdStr() {
        return _userFileIdStr;
    }

    /**
     * File Id Represented as a String
     *
     * @param _userFileIdStr - the _userFileIdStr value to set
     */
    @JsonProperty("userFileIdStr")
    public void setUserFileIdStr(String _userFileIdStr) {
        this._userFileIdStr = _userFileIdStr;
    }

    /**
     * Is File Associated with an Account
     *
     * @return - the _accountAssociation value
     */
    @JsonProperty("accountAssociation")
    public Boolean getAccountAssociation() {
        return _accountAssociation;
    }

    /**
     * Is File Associated with an Account
     *
     * @param _accountAssociation - the _accountAssociation value to set
     */
    @JsonProperty("accountAssociation")
    public void setAccountAssociation(Boolean _accountAssociation) {
        this._accountAssociation = _accountAssociation;
    }

    /**
     * Is File Associated with an Widget
     *
     * @return - the _widgetAssociation value
     */
    @JsonProperty("widgetAssociation")
    public Boolean getWidgetAssociation() {
        return _widgetAssociation;
    }

    /**
     * Is File Associated with an Widget
     *
     * @param _widgetAssociation - the _widgetAssociation value to set
     */
    @JsonProperty("widgetAssociation")
    public void setWidgetAssociation(Boolean _widgetAssociation) {
        this._widgetAssociation = _widgetAssociation;
    }

    /**
     * Associated Terms & Conditions Bubble Ids
     *
     * @return - the _ugcRulesBubbleIds value
     */
    @JsonProperty("ugcRulesBubbleIds")
    public Long[] getUgcRulesBubbleIds() {
        return _ugcRulesBubbleIds;
    }

    /**
     * Associated Terms & Conditions Bubble Ids
     *
     * @param _ugcRulesBubbleIds - the _ugcRulesBubbleIds value to set
     */
    @JsonProperty("ugcRulesBubbleIds")
    public void setUgcRulesBubbleIds(Long[] _ugcRulesBubbleIds) {
        this._ugcRulesBubbleIds = _ugcRulesBubbleIds;
    }

    /**
     * Associated Terms & Conditions Draft Bubble Ids
     *
     * @return - the _ugcRulesDraftBubbleIds value
     */
    @JsonProperty("ugcRulesDraftBubbleIds")
    public Long[] getUgcRulesDraftBubbleIds() {
        return _ugcRulesDraftBubbleIds;
    }

    /**
     * Associated Terms & Conditions Draft Bubble Ids
     *
     * @param _ugcRulesDraftBubbleIds - the _ugcRulesDraftBubbleIds value to set
     */
    @JsonProperty("ugcRulesDraftBubbleIds")
    public void setUgcRulesDraftBubbleIds(Long[] _ugcRulesDraftBubbleIds) {
        this._ugcRulesDraftBubbleIds = _ugcRulesDraftBubbleIds;
    }

    /**
     * Is File Associated with an Account Company
     *
     * @return - the _accountCompanyAssociation value
     */
    @JsonProperty("accountCompanyAssociation")
    public Boolean getAccountCompanyAssociation() {
        return _accountCompanyAssociation;
    }

    /**
     * Is File Associated with an Account Company
     *
     * @param _accountCompanyAssociation - the _accountCompanyAssociation value to set
     */
    @JsonProperty("accountCompanyAssociation")
    public void setAccountCompanyAssociation(Boolean _accountCompanyAssociation) {
        this._accountCompanyAssociation = _accountCompanyAssociation;
    }
}
