package us.beldebex.representation.model.request.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;
import us.beldebex.representation.json.KeyValuePair;

/**
 * Media request body. Each field is mapped only through its annotated getter and setter, so JSON
 * keys are the names given there. Setters store values as given, with no trimming or validation.
 */
public class MediaReq
        extends AbstractRep {

    @JsonIgnore
    private String _title;

    /**
     * Capture times are strings, not parsed dates. tmCaptured and tmCapturedLocal are independent,
     * and nothing here keeps them consistent with each other or with the zone fields.
     */
    @JsonIgnore
    private String _tmCaptured;

    @JsonIgnore
    private String _tmCapturedLocal;

    /**
     * The type is free text, not an enum, so an unknown or misspelt value is accepted without
     * error.
     */
    @JsonIgnore
    private String _type;

    @JsonIgnore
    private String _eventName;

    @JsonIgnore
    private String _eventDesc;

    /**
     * The event time is also plain text, and its format is whatever the client sends.
     */
    @JsonIgnore
    private String _eventTime;

    /**
     * Address fields are all optional strings. Because zip is text, leading zeros survive: "02134"
     * stays five characters rather than becoming 2134.
     */
    @JsonIgnore
    private String _city;

    @JsonIgnore
    private String _state;

    @JsonIgnore
    private String _zip;

    @JsonIgnore
    private String _country;

    /**
     * Unlike APIMediaUploadReq, coordinates here are Double. An absent key leaves null, and
     * nothing limits latitude to -90..90 or longitude to -180..180.
     */
    @JsonIgnore
    private Double _latitude;

    @JsonIgnore
    private Double _longitude;

    /**
     * displayLocation and displayCapturerName are stored apart from the address and name fields
     * and are not derived from them here.
     */
    @JsonIgnore
    private String _displayLocation;

    @JsonIgnore
    private String _displayCapturerName;

    /**
     * Offset, abbreviation and zone name are three independent strings. Nothing here checks that
     * values such as "-0500", "EST" and "America/New_York" agree.
     */
    @JsonIgnore
    private String _captureTzOffset;

    @JsonIgnore
    private String _captureTzAbbr;

    /**
     * clientFileName and originalFilename are distinct keys, and both are kept exactly as sent.
     */
    @JsonIgnore
    private String _clientFileName;

    @JsonIgnore
    private String _captureTzName;

    /**
     * A Short limits the id to -32768..32767, so a larger JSON number does not fit this field.
     */
    @JsonIgnore
    private Short _mimeTypeId;

    /**
     * contentType is the textual type and mimeTypeId the numeric id. Nothing here keeps them in
     * step.
     */
    @JsonIgnore
    private String _contentType;

    /**
     * Long, so an absent size reads as null, not zero.
     */
    @JsonIgnore
    private Long _numBytes;

    @JsonIgnore
    private String _originalFilename;

    @JsonIgnore
    private String _fileOrigin;

    /**
     * Also a Short, with the same -32768..32767 range as mimeTypeId.
     */
    @JsonIgnore
    private Short _clientQualityProfileId;

    /**
     * The setter keeps the caller's collection itself, not a copy, so later changes to it show
     * through the getter. An absent key leaves null, not an empty collection.
     */
    @JsonIgnore
    private Collection<KeyValuePair> _objectMetadata;

    /**
     * Ids are Long wrappers. An absent key leaves null, so check before unboxing.
     */
    @JsonIgnore
    private Long _accountId;

    @JsonIgnore
    private Long _bubbleId;

    /**
     * These name keys match "firstName" and "lastName" in APIMediaUploadReq.
     */
    @JsonIgnore
    private String _firstName;

    @JsonIgnore
    private String _lastName;

    /**
     * Get title of an object such as APOD.
     *
     * @return title of an object such as APOD
     */
    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    /**
     * Set title of an object such as APOD.
     *
     * @param title title of an object such as APOD
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this._title = title;
    }

    /**
     * Get captured date of the media object.
     *
     * @return captured date of the media object
     */
    @JsonProperty("tmCaptured")
    public String getTmCaptured() {
        return _tmCaptured;
    }

    /**
     * Set captured date of the media object.
     *
     * @param tmCaptured captured date of the media object
     */
    @JsonProperty("tmCaptured")
    public void setTmCaptured(String tmCaptured) {
        this._tmCaptured = tmCaptured;
    }

    /**
     * Get local captured date of the media object.
     *
     * @return local captured date of the media object
     */
    @JsonProperty("tmCapturedLocal")
    public String getTmCapturedLocal() {
        return _tmCapturedLocal;
    }

    /**
     * Set local captured date of the media object.
     *
     * @param tmCapturedLocal local captured date of the media object
     */
    @JsonProperty("tmCapturedLocal")
    public void setTmCapturedLocal(String tmCapturedLocal) {
        this._tmCapturedLocal = tmCapturedLocal;
    }

    /**
     * Get type of the object such as IMAGE.
     *
     * @return type of the object such as IMAGE
     */
    @JsonProperty("type")
    public String getType() {
        return _type;
    }

    /**
     * Set type of the object such as IMAGE.
     *
     * @param type type of the object such as IMAGE
     */
    @JsonProperty("type")
    public void setType(String type) {
        this._type = type;
    }

    /**
     * Get event name such as DungYatra.
     *
     * @return event name such as DungYatra
     */
    @JsonProperty("eventName")
    public String getEventName() {
        return _eventName;
    }

    /**
     * Set event name such as DungYatra.
     *
     * @param eventName event name such as DungYatra
     */
    @JsonProperty("eventName")
    public void setEventName(String eventName) {
        this._eventName = eventName;
    }

    /**
     * Get event description such as HanumanDung Yatra.
     *
     * @return event description such as HanumanDung Yatra
     */
    @JsonProperty("eventDesc")
    public String getEventDesc() {
        return _eventDesc;
    }

    /**
     * Set event description such as HanumanDung Yatra.
     *
     * @param eventDesc event description such as HanumanDung Yatra
     */
    @JsonProperty("eventDesc")
    public void setEventDesc(String eventDesc) {
        this._eventDesc = eventDesc;
    }

    /**
     * Get time at which event was captured.
     *
     * @return time at which event was captured
     */
    @JsonProperty("eventTime")
    public String getEventTime() {
        return _eventTime;
    }

    /**
     * Set time at which event was captured.
     *
     * @param eventTime time at which event was captured
     */
    @JsonProperty("eventTime")
    public void setEventTime(String eventTime) {
        this._eventTime = eventTime;
    }

    /**
     * Get city from which media was captured.
     *
     * @return city from which media was captured
     */
    @JsonProperty("city")
    public String getCity() {
        return _city;
    }

    /**
     * Set city from which media was captured.
     *
     * @param city city from which media was captured
     */
    @JsonProperty("city")
    public void setCity(String city) {
        this._city = city;
    }

    /**
     * Get state from which media was captured.
     *
     * @return state from which media was captured
     */
    @JsonProperty("state")
    public String getState() {
        return _state;
    }

    /**
     * Set state from which media was captured.
     *
     * @param state state from which media was captured
     */
    @JsonProperty("state")
    public void setState(String state) {
        this._state = state;
    }

    /**
     * Get zip code of the place from which media was captured.
     *
     * @return zip code of the place from which media was captured
     */
    @JsonProperty("zip")
    public String getZip() {
        return _zip;
    }

    /**
     * Set zip code of the place from which media was captured.
     *
     * @param zip zip code of the place from which media was captured
     */
    @JsonProperty("zip")
    public void setZip(String zip) {
        this._zip = zip;
    }

    /**
     * Get country from which media was captured.
     *
     * @return country from which media was captured
     */
    @JsonProperty("country")
    public String getCountry() {
        return _country;
    }

    /**
     * Set country from which media was captured.
     *
     * @param country country from which media was captured
     */
    @JsonProperty("country")
    public void setCountry(String country) {
        this._country = country;
    }

    /**
     * Get latitude on a geographic coordinate system at which media was captured.
     *
     * @return latitude on a geographic coordinate system at which media was captured
     */
    @JsonProperty("latitude")
    public Double getLatitude() {
        return _latitude;
    }

    /**
     * Set latitude on a geographic coordinate system at which media was captured.
     *
     * @param latitude latitude on a geographic coordinate system at which media was captured
     */
    @JsonProperty("latitude")
    public void setLatitude(Double latitude) {
        this._latitude = latitude;
    }

    /**
     * Get longitude on a geographic coordinate system at which media was captured.
     *
     * @return longitude on a geographic coordinate system at which media was captured
     */
    @JsonProperty("longitude")
    public Double getLongitude() {
        return _longitude;
    }

    /**
     * Set longitude on a geographic coordinate system at which media was captured.
     *
     * @param longitude longitude on a geographic coordinate system at which media was captured
     */
    @JsonProperty("longitude")
    public void setLongitude(Double longitude) {
        this._longitude = longitude;
    }

    /**
     * Get display location for an object.
     *
     * @return display location for an object
     */
    @JsonProperty("displayLocation")
    public String getDisplayLocation() {
        return _displayLocation;
    }

    /**
     * Set display location for an object.
     *
     * @param displayLocation display location for an object
     */
    @JsonProperty("displayLocation")
    public void setDisplayLocation(String displayLocation) {
        this._displayLocation = displayLocation;
    }

    /**
     * Get display name of the user that has captured the object.
     *
     * @return display name of the user that has captured the object
     */
    @JsonProperty("displayCapturerName")
    public String getDisplayCapturerName() {
        return _displayCapturerName;
    }

    /**
     * Set display name of the user that has captured the object.
     *
     * @param displayCapturerName display name of the user that has captured the object
     */
    @JsonProperty("displayCapturerName")
    public void setDisplayCapturerName(String displayCapturerName) {
        this._displayCapturerName = displayCapturerName;
    }

    /**
     * Get time zone offset from UTC to captured city such as -0500.
     *
     * @return time zone offset from UTC to captured city such as -0500
     */
    @JsonProperty("captureTzOffset")
    public String getCaptureTzOffset() {
        return _captureTzOffset;
    }

    /**
     * Set time zone offset from UTC to captured city such as -0500.
     *
     * @param captureTzOffset time zone offset from UTC to captured city such as -0500
     */
    @JsonProperty("captureTzOffset")
    public void setCaptureTzOffset(String captureTzOffset) {
        this._captureTzOffset = captureTzOffset;
    }

    /**
     * Get time zone abbreviation at the time of capture such as EST.
     *
     * @return Time zone abbreviation at the time of capture such as EST.
     */
    @JsonProperty("captureTzAbbr")
    public String getCaptureTzAbbr() {
        return _captureTzAbbr;
    }

    /**
     * Set time zone abbreviation at the time of capture such as EST.
     *
     * @param captureTzAbbr time zone abbreviation at the time of capture such as EST.
     */
    @JsonProperty("captureTzAbbr")
    public void setCaptureTzAbbr(String captureTzAbbr) {
        this._captureTzAbbr = captureTzAbbr;
    }

    /**
     * Get client's file name.
     *
     * @return client's file name
     */
    @JsonProperty("clientFileName")
    public String getClientFileName() {
        return _clientFileName;
    }

    /**
     * Set client's file name.
     *
     * @param clientFileName client's file name
     */
    @JsonProperty("clientFileName")
    public void setClientFileName(String clientFileName) {
        this._clientFileName = clientFileName;
    }

    /**
     * Get time zone name at the time of capture such as America/New_York.
     *
     * @return time zone name at the time of capture such as America/New_York
     */
    @JsonProperty("captureTzName")
    public String getCaptureTzName() {
        return _captureTzName;
    }

    /**
     * Set time zone name at the time of capture such as America/New_York.
     *
     * @param captureTzName time zone name at the time of capture such as America/New_York
     */
    @JsonProperty("captureTzName")
    public void setCaptureTzName(String captureTzName) {
        this._captureTzName = captureTzName;
    }

    /**
     * Get mime type id.
     *
     * @return mime type id
     */
    @JsonProperty("mimeTypeId")
    public Short getMimeTypeId() {
        return _mimeTypeId;
    }

    /**
     * Set mime type id.
     *
     * @param mimeTypeId mime type id
     */
    @JsonProperty("mimeTypeId")
    public void setMimeTypeId(Short mimeTypeId) {
        this._mimeTypeId = mimeTypeId;
    }

    /**
     * Get content type such as image/jpg.
     *
     * @return content type such as image/jpg
     */
    @JsonProperty("contentType")
    public String getContentType() {
        return _contentType;
    }

    /**
     * Set content type such as image/jpg.
     *
     * @param contentType content type such as image/jpg
     */
    @JsonProperty("contentType")
    public void setContentType(String contentType) {
        this._contentType = contentType;
    }

    /**
     * Get number of bytes in a file.
     *
     * @return number of bytes in a file
     */
    @JsonProperty("numBytes")
    public Long getNumBytes() {
        return _numBytes;
    }

    /**
     * Set number of bytes in a file.
     *
     * @param numBytes number of bytes in a file
     */
    @JsonProperty("numBytes")
    public void setNumBytes(Long numBytes) {
        this._numBytes = numBytes;
    }

    /**
     * Get file name such as HDCymbalMoth.JPG.
     *
     * @return file name such as HDCymbalMoth.JPG
     */
    @JsonProperty("originalFilename")
    public String getOriginalFilename() {
        return _originalFilename;
    }

    /**
     * Set file name such as HDCymbalMoth.JPG.
     *
     * @param originalFilename file name such as HDCymbalMoth.JPG
     */
    @JsonProperty("originalFilename")
    public void setOriginalFilename(String originalFilename) {
        this._originalFilename = originalFilename;
    }

    /**
     * Get origin of a media object such as Web or Mobile etc.
     *
     * @return origin of a media object such as Web or Mobile etc
     */
    @JsonProperty("fileOrigin")
    public String getFileOrigin() {
        return _fileOrigin;
    }

    /**
     * Set origin of a media object such as Web or Mobile etc.
     *
     * @param fileOrigin origin of a media object such as Web or Mobile etc
     */
    @JsonProperty("fileOrigin")
    public void setFileOrigin(String fileOrigin) {
        this._fileOrigin = fileOrigin;
    }

    /**
     * Get client quality profile id.
     *
     * @return client quality profile id
     */
    @JsonProperty("clientQualityProfileId")
    public Short getClientQualityProfileId() {
        return _clientQualityProfileId;
    }

    /**
     * Set client quality profile id.
     *
     * @param clientQualityProfileId client quality profile id
     */
    @JsonProperty("clientQualityProfileId")
    public void setClientQualityProfileId(Short clientQualityProfileId) {
        this._clientQualityProfileId = clientQualityProfileId;
    }

    /**
     * Get Object meta data.
     *
     * @return Object meta data
     */
    @JsonProperty("objectMetadata")
    public Collection<KeyValuePair> getObjectMetadata() {
        return _objectMetadata;
    }

    /**
     * Set Object meta data.
     *
     * @param objectMetadata Object meta data
     */
    @JsonProperty("objectMetadata")
    public void setObjectMetadata(Collection<KeyValuePair> objectMetadata) {
        this._objectMetadata = objectMetadata;
    }

    /**
     * Get first name.
     *
     * @return first name
     */
    @JsonProperty("firstName")
    public String getFirstName() {
        return _firstName;
    }

    /**
     * Set first name.
     *
     * @param firstName first name
     */
    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
        this._firstName = firstName;
    }

    /**
     * Get last name.
     *
     * @return last name
     */
    @JsonProperty("lastName")
    public String getLastName() {
        return _lastName;
    }

    /**
     * Set last name.
     *
     * @param lastName last name
     */
    @JsonProperty("lastName")
    public void setLastName(String lastName) {
        this._lastName = lastName;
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
        this._bubbleId = bubbleId;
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
        this._accountId = accountId;
    }

}
