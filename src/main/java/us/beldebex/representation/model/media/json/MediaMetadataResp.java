/*
 * Holds the flat metadata of one media item (ids, capture and update times, event text, place,
 * coordinates, status flags and capture time zone) as a Jackson 1.x bean, and is the base that
 * MediaResp extends with nested users, files and tags. Every field is private and marked
 * @JsonIgnore, and each is reached through a getter and setter that carry the same @JsonProperty
 * name, so that name is the one JSON key used for both writing and reading. No accessor checks or
 * converts its argument: each setter stores what it is given and each getter returns it.
 * Wrapper-typed fields stay null until set, while the one primitive flag starts false.
 */
package us.beldebex.representation.model.media.json;

import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractResp;

/**
 * This class has no two getters/setters both modifying the same internal variable.
 */
public class MediaMetadataResp extends AbstractResp {
    /**
     * Long rather than long, so an id that was never set stays null instead of reading as 0.
     */
    @JsonIgnore
    private Long _mediaId;
    @JsonIgnore
    private String _type;
    /**
     * Kept as the String it was given, unlike the Date-typed times below, so no parsing or
     * formatting happens for this key; the Date fields go through the mapper's date handling, so
     * their JSON form depends on how the mapper is configured.
     */
    @JsonIgnore
    private String _tmCaptured;
    @JsonIgnore
    private Date _tmCapturedLocal;
    @JsonIgnore
    private Date _tmFirstUploaded;
    @JsonIgnore
    private String _title;
    /**
     * _ownerUid and _origOwnerUid are separate values; nothing here copies one into the other, so
     * _origOwnerUid is null unless it is set, even when _ownerUid has a value.
     */
    @JsonIgnore
    private Integer _ownerUid;
    @JsonIgnore
    private Integer _origOwnerUid;
    /**
     * _isReady and _isMontage are Boolean, so each has three states: true, false, and null when
     * never set.
     */
    @JsonIgnore
    private Boolean _isReady;
    @JsonIgnore
    private Boolean _isMontage;
    /**
     * _tmFirstUploaded, _tmLastUpdated and _tmContentLastChanged are independent Dates; the class
     * neither requires nor checks any order among them.
     */
    @JsonIgnore
    private Date _tmLastUpdated;
    @JsonIgnore
    private String _eventName;
    @JsonIgnore
    private String _eventDesc;
    /**
     * _eventTime is a String, not a Date, so its format is whatever the caller stored.
     */
    @JsonIgnore
    private String _eventTime;
    @JsonIgnore
    private String _mediaStatus;
    /**
     * Short caps the value at 32767, so a longer duration cannot be held in this field.
     */
    @JsonIgnore
    private Short _duration;
    /**
     * City, state, zip and country are separate Strings; zip being a String keeps leading zeros,
     * so 02134 stays 02134 instead of becoming 2134.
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
     * Latitude and longitude are set separately and are not checked against each other, so one can
     * be null while the other holds a value.
     */
    @JsonIgnore
    private Double _latitude;
    @JsonIgnore
    private Double _longitude;
    @JsonIgnore
    private Date _tmContentLastChanged;
    /**
     * Primitive boolean, unlike the Boolean flags above: it starts false and cannot be null, so an
     * object that never had it set reports false, which a reader cannot tell apart from an
     * explicit false.
     */
    @JsonIgnore
    private boolean _geofenced;
    /**
     * Stored apart from the address parts above; the class does not build it from city, state or
     * country.
     */
    @JsonIgnore
    private String _displayLocation;
    @JsonIgnore
    private String _displayCapturerName;
    /**
     * The three capture time-zone fields are plain Strings stored independently; nothing here
     * derives the name or abbreviation from the offset or keeps them consistent.
     */
    @JsonIgnore
    private String _captureTzOffset;
    @JsonIgnore
    private String _captureTzName;
    @JsonIgnore
    private String _captureTzAbbr;

    /**
     * Each getter and setter pair repeats the same key; renaming only one side would make the bean
     * write one key and read another, so that value would not survive a round trip.
     */
    @JsonProperty("mediaId")
    public Long getMediaId() {
        return _mediaId;
    }

    @JsonProperty("mediaId")
    public void setMediaId(Long mediaId) {
        _mediaId = mediaId;
    }

    @JsonProperty("type")
    public String getType() {
        return _type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        _type = type;
    }

    @JsonProperty("tmCaptured")
    public String getTmCaptured() {
        return _tmCaptured;
    }

    @JsonProperty("tmCaptured")
    public void setTmCaptured(String tmCaptured) {
        _tmCaptured = tmCaptured;
    }

    @JsonProperty("tmCapturedLocal")
    public Date getTmCapturedLocal() {
        return _tmCapturedLocal;
    }

    @JsonProperty("tmCapturedLocal")
    public void setTmCapturedLocal(Date tmCapturedLocal) {
        _tmCapturedLocal = tmCapturedLocal;
    }

    @JsonProperty("tmFirstUploaded")
    public Date getTmFirstUploaded() {
        return _tmFirstUploaded;
    }

    @JsonProperty("tmFirstUploaded")
    public void setTmFirstUploaded(Date tmFirstUploaded) {
        _tmFirstUploaded = tmFirstUploaded;
    }

    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        _title = title;
    }

    @JsonProperty("ownerUid")
    public Integer getOwnerUid() {
        return _ownerUid;
    }

    @JsonProperty("ownerUid")
    public void setOwnerUid(Integer ownerUid) {
        _ownerUid = ownerUid;
    }

    @JsonProperty("origOwnerUid")
    public Integer getOrigOwnerUid() {
        return _origOwnerUid;
    }

    @JsonProperty("origOwnerUid")
    public void setOrigOwnerUid(Integer origOwnerUid) {
        _origOwnerUid = origOwnerUid;
    }

    /**
     * The annotation fixes the key as isReady, keeping the "is" prefix, and the setter reads that
     * same key.
     */
    @JsonProperty("isReady")
    public Boolean getIsReady() {
        return _isReady;
    }

    @JsonProperty("isReady")
    public void setIsReady(Boolean isReady) {
        _isReady = isReady;
    }

    @JsonProperty("isMontage")
    public Boolean getIsMontage() {
        return _isMontage;
    }

    @JsonProperty("isMontage")
    public void setIsMontage(Boolean isMontage) {
        _isMontage = isMontage;
    }

    @JsonProperty("tmLastUpdated")
    public Date getTmLastUpdated() {
        return _tmLastUpdated;
    }

    @JsonProperty("tmLastUpdated")
    public void setTmLastUpdated(Date tmLastUpdated) {
        _tmLastUpdated = tmLastUpdated;
    }

    @JsonProperty("eventName")
    public String getEventName() {
        return _eventName;
    }

    @JsonProperty("eventName")
    public void setEventName(String eventName) {
        _eventName = eventName;
    }

    @JsonProperty("eventDesc")
    public String getEventDesc() {
        return _eventDesc;
    }

    @JsonProperty("eventDesc")
    public void setEventDesc(String eventDesc) {
        _eventDesc = eventDesc;
    }

    @JsonProperty("eventTime")
    public String getEventTime() {
        return _eventTime;
    }

    @JsonProperty("eventTime")
    public void setEventTime(String eventTime) {
        _eventTime = eventTime;
    }

    @JsonProperty("mediaStatus")
    public String getMediaStatus() {
        return _mediaStatus;
    }

    @JsonProperty("mediaStatus")
    public void setMediaStatus(String mediaStatus) {
        _mediaStatus = mediaStatus;
    }

    @JsonProperty("duration")
    public Short getDuration() {
        return _duration;
    }

    /**
     * Takes a Short, so a caller holding an int must cast it, and values above 32767 wrap on the
     * cast; for example, (short) 40000 becomes -25536.
     */
    @JsonProperty("duration")
    public void setDuration(Short duration) {
        _duration = duration;
    }

    @JsonProperty("city")
    public String getCity() {
        return _city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        _city = city;
    }

    @JsonProperty("state")
    public String getState() {
        return _state;
    }

    @JsonProperty("state")
    public void setState(String state) {
        _state = state;
    }

    @JsonProperty("zip")
    public String getZip() {
        return _zip;
    }

    @JsonProperty("zip")
    public void setZip(String zip) {
        _zip = zip;
    }

    @JsonProperty("country")
    public String getCountry() {
        return _country;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        _country = country;
    }

    @JsonProperty("latitude")
    public Double getLatitude() {
        return _latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(Double latitude) {
        _latitude = latitude;
    }

    @JsonProperty("longitude")
    public Double getLongitude() {
        return _longitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(Double longitude) {
        _longitude = longitude;
    }

    @JsonProperty("tmContentLastChanged")
    public Date getTmContentLastChanged() {
        return _tmContentLastChanged;
    }

    @JsonProperty("tmContentLastChanged")
    public void setTmContentLastChanged(Date tmContentLastChanged) {
        _tmContentLastChanged = tmContentLastChanged;
    }

    /**
     * Named getGeofenced rather than isGeofenced; the explicit annotation fixes the key as
     * geofenced either way.
     */
    @JsonProperty("geofenced")
    public boolean getGeofenced() {
        return _geofenced;
    }

    @JsonProperty("geofenced")
    public void setGeofenced(boolean geofenced) {
        _geofenced = geofenced;
    }

    @JsonProperty("displayLocation")
    public String getDisplayLocation() {
        return _displayLocation;
    }

    @JsonProperty("displayLocation")
    public void setDisplayLocation(String displayLocation) {
        _displayLocation = displayLocation;
    }

    @JsonProperty("displayCapturerName")
    public String getDisplayCapturerName() {
        return _displayCapturerName;
    }

    @JsonProperty("displayCapturerName")
    public void setDisplayCapturerName(String displayCapturerName) {
        _displayCapturerName = displayCapturerName;
    }

    @JsonProperty("captureTzOffset")
    public String getCaptureTzOffset() {
        return _captureTzOffset;
    }

    @JsonProperty("captureTzOffset")
    public void setCaptureTzOffset(String captureTzOffset) {
        _captureTzOffset = captureTzOffset;
    }

    @JsonProperty("captureTzName")
    public String getCaptureTzName() {
        return _captureTzName;
    }

    @JsonProperty("captureTzName")
    public void setCaptureTzName(String captureTzName) {
        _captureTzName = captureTzName;
    }

    @JsonProperty("captureTzAbbr")
    public String getCaptureTzAbbr() {
        return _captureTzAbbr;
    }

    @JsonProperty("captureTzAbbr")
    public void setCaptureTzAbbr(String captureTzAbbr) {
        _captureTzAbbr = captureTzAbbr;
    }

    /**
     * BigDecimal keeps the version's exact decimal digits, whereas a Double would hold a value
     * such as 1.1 only approximately.
     */
    @JsonIgnore
    private BigDecimal _montageTechVersion;

    @JsonProperty("montageTechVersion")
    public BigDecimal getMontageTechVersion() {
        return _montageTechVersion;
    }

    @JsonProperty("montageTechVersion")
    public void setMontageTechVersion(BigDecimal montageTechVersion) {
        _montageTechVersion = montageTechVersion;
    }
}
