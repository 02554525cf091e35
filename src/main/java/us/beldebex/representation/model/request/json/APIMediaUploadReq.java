package us.beldebex.representation.model.request.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Upload request body. Each field is mapped only through its annotated getter and setter, so the
 * JSON key is the name given there, not the underscore field name. Setters store values exactly as
 * sent, with no trimming or checks.
 */
public class APIMediaUploadReq
        implements Serializable {

    /**
     * Ids are wrapper types, so a key missing from the JSON leaves null rather than zero. Check
     * for null before unboxing.
     */
    @JsonIgnore
    private Long _accountId;

    @JsonIgnore
    private Long _bubbleId;

    /**
     * Capture time and zone values are plain strings with no format check. These keys use
     * "captured", while MediaReq uses "tmCaptured" and "captureTz...", so the two bodies are not
     * interchangeable.
     */
    @JsonIgnore
    private String _capturedDt;

    @JsonIgnore
    private String _capturedTzName;

    @JsonIgnore
    private String _capturedTzOffset;

    @JsonIgnore
    private String _fileName;

    @JsonIgnore
    private String _fileOrigin;

    /**
     * Latitude and longitude are text here, unlike the Double fields in MediaReq, so any string is
     * kept as sent.
     */
    @JsonIgnore
    private String _latitude;

    @JsonIgnore
    private String _longitude;

    /**
     * The media type is free text, not an enum, so an unknown value is accepted without error.
     */
    @JsonIgnore
    private String _mediaType;

    /**
     * The JSON key is "noOfBytes", not the "numBytes" key used by MediaReq. Changing it changes
     * the key clients must send.
     */
    @JsonIgnore
    private Long _noOfBytes;

    @JsonIgnore
    private String _title;

    /**
     * Name fields are optional strings, and an absent key leaves null.
     */
    @JsonIgnore
    private String _firstName;

    @JsonIgnore
    private String _lastName;

    /**
     * Get title for a media object.
     *
     * @return title for a media object
     */
    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    /**
     * Set title for a media object.
     *
     * @param title title for a media object
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        _title = title;
    }

    /**
     * Get time zone name in which media was captured.
     *
     * @return time zone name in which media was captured
     */
    @JsonProperty("capturedTzName")
    public String getCapturedTzName() {
        return _capturedTzName;
    }

    /**
     * Set time zone name in which media was captured.
     *
     * @param capturedTzName time zone name in which media was captured
     */
    @JsonProperty("capturedTzName")
    public void setCapturedTzName(String capturedTzName) {
        _capturedTzName = capturedTzName;
    }

    /**
     * Get timezone OffSet from UTC where media has been captured.
     *
     * @return timezone OffSet from UTC where media has been captured
     */
    @JsonProperty("capturedTzOffset")
    public String getCapturedTzOffset() {
        return _capturedTzOffset;
    }

    /**
     * Set timezone OffSet from UTC where media has been captured.
     *
     * @param capturedTzOffset timezone OffSet from UTC where media has been captured
     */
    @JsonProperty("capturedTzOffset")
    public void setCapturedTzOffset(String capturedTzOffset) {
        _capturedTzOffset = capturedTzOffset;
    }

    /**
     * Get file name for a mobile media.
     *
     * @return file name for a mobile media
     */
    @JsonProperty("fileName")
    public String getFileName() {
        return _fileName;
    }

    /**
     * Set file name for a mobile media.
     *
     * @param fileName file name for a mobile media
     */
    @JsonProperty("fileName")
    public void setFileName(String fileName) {
        _fileName = fileName;
    }

    /**
     * Get media origin such as mobile, web etc.
     *
     * @return media origin such as mobile, web etc
     */
    @JsonProperty("fileOrigin")
    public String getFileOrigin() {
        return _fileOrigin;
    }

    /**
     * Set media origin such as mobile, web etc.
     *
     * @param fileOrigin media origin such as mobile, web etc
     */
    @JsonProperty("fileOrigin")
    public void setFileOrigin(String fileOrigin) {
        _fileOrigin = fileOrigin;
    }

    /**
     * Get media type such as IMAGE etc.
     *
     * @return media type such as IMAGE etc
     */
    @JsonProperty("mediaType")
    public String getMediaType() {
        return _mediaType;
    }

    /**
     * Set media type such as IMAGE etc.
     *
     * @param mediaType media type such as IMAGE etc
     */
    @JsonProperty("mediaType")
    public void setMediaType(String mediaType) {
        _mediaType = mediaType;
    }

    /**
     * Get date when media was captured.
     *
     * @return date when media was captured
     */
    @JsonProperty("capturedDt")
    public String getCapturedDt() {
        return _capturedDt;
    }

    /**
     * Set date when media was captured.
     *
     * @param capturedDt date when media was captured
     */
    @JsonProperty("capturedDt")
    public void setCapturedDt(String capturedDt) {
        _capturedDt = capturedDt;
    }

    /**
     * Get latitude GeoLocation.
     *
     * @return latitude GeoLocation
     */
    @JsonProperty("latitude")
    public String getLatitude() {
        return _latitude;
    }

    /**
     * Set latitude GeoLocation.
     *
     * @param latitude latitude GeoLocation
     */
    @JsonProperty("latitude")
    public void setLatitude(String latitude) {
        _latitude = latitude;
    }

    /**
     * Get longitude GeoLocation.
     *
     * @return longitude GeoLocation
     */
    @JsonProperty("longitude")
    public String getLongitude() {
        return _longitude;
    }

    /**
     * Set longitude GeoLocation.
     *
     * @param longitude longitude GeoLocation
     */
    @JsonProperty("longitude")
    public void setLongitude(String longitude) {
        _longitude = longitude;
    }

    /**
     * Get length of media in terms of bytes.
     *
     * @return length of media in terms of bytes
     */
    @JsonProperty("noOfBytes")
    public Long getNoOfBytes() {
        return _noOfBytes;
    }

    /**
     * Set length of media in terms of bytes.
     *
     * @param noOfBytes length of media in terms of bytes
     */
    @JsonProperty("noOfBytes")
    public void setNoOfBytes(Long noOfBytes) {
        _noOfBytes = noOfBytes;
    }

    /**
     * Get bubble id.
     *
     * @return bubble id
     */
    @JsonProperty("bubbleId")
    public Long getBubbleId() {
        return _bubbleId;
    }

    /**
     * Set bubble id.
     *
     * @param bubbleId bubble id
     */
    @JsonProperty("bubbleId")
    public void setBubbleId(Long bubbleId) {
        _bubbleId = bubbleId;
    }

    /**
     * Get account id.
     *
     * @return account id
     */
    @JsonProperty("accountId")
    public Long getAccountId() {
        return _accountId;
    }

    /**
     * Set account id.
     *
     * @param accountId account id
     */
    @JsonProperty("accountId")
    public void setAccountId(Long accountId) {
        _accountId = accountId;
    }

    /**
     * Get first name of the user.
     *
     * @return first name of the user
     */
    @JsonProperty("firstName")
    public String getFirstName() {
        return _firstName;
    }

    /**
     * Set first name of the user.
     *
     * @param firstName first name of the user
     */
    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
        _firstName = firstName;
    }

    /**
     * Get last name of the user.
     *
     * @return last name of the user
     */
    @JsonProperty("lastName")
    public String getLastName() {
        return _lastName;
    }

    /**
     * Set last name of the user.
     *
     * @param lastName last name of the user
     */
    @JsonProperty("lastName")
    public void setLastName(String lastName) {
        _lastName = lastName;
    }

}
