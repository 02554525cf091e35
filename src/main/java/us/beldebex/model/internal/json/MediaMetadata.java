package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.joda.time.json.DateTime;

/**
 * Boxed fields (Long, Integer, Boolean, Short, Double) use null for "not set". montage and
 * geofenced are primitive and read as false when their keys are absent.
 */
public class MediaMetadata implements Serializable {

	@JsonIgnore private Long _mediaId;
	/**
	 * tmCaptured is a DateTime, while every other timestamp here is a java.util.Date. Its JSON
	 * form therefore follows that type's mapping rather than the Date one.
	 */
	@JsonIgnore private DateTime _tmCaptured;
	@JsonIgnore private Date _tmCapturedLocal;
	@JsonIgnore private Date _tmFirstUploaded;
	@JsonIgnore private String _title;
	@JsonIgnore private String _type;
	@JsonIgnore private Integer _ownerUid;
	@JsonIgnore private Integer _origOwnerUid;
	@JsonIgnore private Boolean _isReady;
	@JsonIgnore private Date _tmLastUpdated;
	@JsonIgnore private String _eventName;
	@JsonIgnore private String _eventDesc;
	/**
	 * eventTime is a String, not a Date, so no parsing or time zone handling is applied to it in
	 * this class.
	 */
	@JsonIgnore private String _eventTime;
	@JsonIgnore private String _mediaStatus;
	/**
	 * Short caps duration at 32767 in whatever unit callers use.
	 */
	@JsonIgnore private Short _duration;
	@JsonIgnore private String _city;
	@JsonIgnore private String _state;
	/**
	 * zip is a String, so a value like 00123 keeps the leading zeros a number would drop.
	 */
	@JsonIgnore private String _zip;
	@JsonIgnore private String _country;
	/**
	 * Boxed Doubles let latitude and longitude be null. Null is distinct from 0.0, which is a real
	 * coordinate.
	 */
	@JsonIgnore private Double _latitude;
	@JsonIgnore private Double _longitude;
	/**
	 * copiedFromMediaId is null when not set. Nothing here ties it to originMediaUuid or
	 * originalFileOrigin.
	 */
	@JsonIgnore private Long _copiedFromMediaId;
	@JsonIgnore private Boolean _hasBeml;
	@JsonIgnore private String _clientFileName;
	/**
	 * Unlike the Boolean isReady and hasBeml, montage and geofenced can never be null and default
	 * to false.
	 */
	@JsonIgnore private boolean _montage;
	@JsonIgnore private Date _tmContentLastChanged;
	@JsonIgnore private boolean _geofenced;
	@JsonIgnore private String _displayLocation;
	@JsonIgnore private String _displayCapturerName;
	/**
	 * captureTzOffset, captureTzName and captureTzAbbr are three independent strings. Nothing here
	 * checks that they describe the same zone.
	 */
	@JsonIgnore private String _captureTzOffset;
	@JsonIgnore private String _captureTzName;
	@JsonIgnore private String _captureTzAbbr;
	/**
	 * BigDecimal keeps the written scale, so 1.1 and 1.10 are unequal under equals. Compare
	 * versions with compareTo.
	 */
	@JsonIgnore private BigDecimal _montageTechVersion;
	@JsonIgnore private String _originalFileOrigin;
	@JsonIgnore private String _originMediaUuid;
	
	/**
	 * @return the mediaId
	 */
	@JsonProperty("mediaId")
	public Long getMediaId() {
		return _mediaId;
	}
	/**
	 * @param mediaId the mediaId to set
	 */
	@JsonProperty("mediaId")
	public void setMediaId(Long mediaId) {
		_mediaId = mediaId;
	}
	/**
	 * @return the tmCaptured
	 */
	@JsonProperty("tmCaptured")
	public DateTime getTmCaptured() {
		return _tmCaptured;
	}
	/**
	 * @param tmCaptured the tmCaptured to set
	 */
	@JsonProperty("tmCaptured")
	public void setTmCaptured(DateTime tmCaptured) {
		_tmCaptured = tmCaptured;
	}

	/**
	 * @return the tmCapturedLocal
	 */
	@JsonProperty("tmCapturedLocal")
	public Date getTmCapturedLocal() {
		// java.util.Date is mutable, and the Date getters return the stored instance. A caller
		// that changes the returned value changes this object too.
		return _tmCapturedLocal;
	}

	/**
	 * @param tmCapturedLocal the tmCapturedLocal to set
	 */
	@JsonProperty("tmCapturedLocal")
	public void setTmCapturedLocal(Date tmCapturedLocal) {
		_tmCapturedLocal = tmCapturedLocal;
	}

	/**
	 * @return the tmFirstUploaded
	 */
	@JsonProperty("tmFirstUploaded")
	public Date getTmFirstUploaded() {
		return _tmFirstUploaded;
	}
	/**
	 * @param tmFirstUploaded the tmFirstUploaded to set
	 */
	@JsonProperty("tmFirstUploaded")
	public void setTmFirstUploaded(Date tmFirstUploaded) {
		_tmFirstUploaded = tmFirstUploaded;
	}
	/**
	 * @return the title
	 */
	@JsonProperty("title")
	public String getTitle() {
		return _title;
	}
	/**
	 * @param title the title to set
	 */
	@JsonProperty("title")
	public void setTitle(String title) {
		_title = title;
	}
	/**
	 * @return the type
	 */
	@JsonProperty("type")
	public String getType() {
		return _type;
	}
	/**
	 * @param type the type to set
	 */
	@JsonProperty("type")
	public void setType(String type) {
		_type = type;
	}
	/**
	 * @return the ownerUid
	 */
	@JsonProperty("ownerUid")
	public Integer getOwnerUid() {
		return _ownerUid;
	}
	/**
	 * @param ownerUid the ownerUid to set
	 */
	@JsonProperty("ownerUid")
	public void setOwnerUid(Integer ownerUid) {
		_ownerUid = ownerUid;
	}
	/**
	 * @return the origOwnerUid
	 */
	@JsonProperty("origOwnerUid")
	public Integer getOrigOwnerUid() {
		return _origOwnerUid;
	}
	/**
	 * @param origOwnerUid the origOwnerUid to set
	 */
	@JsonProperty("origOwnerUid")
	public void setOrigOwnerUid(Integer origOwnerUid) {
		_origOwnerUid = origOwnerUid;
	}
	/**
	 * @return the isReady
	 */
	@JsonProperty("isReady")
	public Boolean getIsReady() {
		return _isReady;
	}
	/**
	 * @param isReady the isReady to set
	 */
	@JsonProperty("isReady")
	public void setIsReady(Boolean isReady) {
		_isReady = isReady;
	}
	/**
	 * @return the tmLastUpdated
	 */
	@JsonProperty("tmLastUpdated")
	public Date getTmLastUpdated() {
		return _tmLastUpdated;
	}
	/**
	 * @param tmLastUpdated the tmLastUpdated to set
	 */
	@JsonProperty("tmLastUpdated")
	public void setTmLastUpdated(Date tmLastUpdated) {
		_tmLastUpdated = tmLastUpdated;
	}
	/**
	 * @return the eventName
	 */
	@JsonProperty("eventName")
	public String getEventName() {
		return _eventName;
	}
	/**
	 * @param eventName the eventName to set
	 */
	@JsonProperty("eventName")
	public void setEventName(String eventName) {
		_eventName = eventName;
	}
	/**
	 * @return the eventDesc
	 */
	@JsonProperty("eventDesc")
	public String getEventDesc() {
		return _eventDesc;
	}
	/**
	 * @param eventDesc the eventDesc to set
	 */
	@JsonProperty("eventDesc")
	public void setEventDesc(String eventDesc) {
		_eventDesc = eventDesc;
	}
	/**
	 * @return the eventTime
	 */
	@JsonProperty("eventTime")
	public String getEventTime() {
		return _eventTime;
	}
	/**
	 * @param eventTime the eventTime to set
	 */
	@JsonProperty("eventTime")
	public void setEventTime(String eventTime) {
		_eventTime = eventTime;
	}
	/**
	 * @return the mediaStatus
	 */
	@JsonProperty("mediaStatus")
	public String getMediaStatus() {
		return _mediaStatus;
	}
	/**
	 * @param mediaStatus the mediaStatus to set
	 */
	@JsonProperty("mediaStatus")
	public void setMediaStatus(String mediaStatus) {
		_mediaStatus = mediaStatus;
	}
	/**
	 * @return the duration
	 */
	@JsonProperty("duration")
	public Short getDuration() {
		return _duration;
	}
	/**
	 * @param duration the duration to set
	 */
	@JsonProperty("duration")
	public void setDuration(Short duration) {
		_duration = duration;
	}
	/**
	 * @return the city
	 */
	@JsonProperty("city")
	public String getCity() {
		return _city;
	}
	/**
	 * @param city the city to set
	 */
	@JsonProperty("city")
	public void setCity(String city) {
		_city = city;
	}
	/**
	 * @return the state
	 */
	@JsonProperty("state")
	public String getState() {
		return _state;
	}
	/**
	 * @param state the state to set
	 */
	@JsonProperty("state")
	public void setState(String state) {
		_state = state;
	}
	/**
	 * @return the zip
	 */
	@JsonProperty("zip")
	public String getZip() {
		return _zip;
	}
	/**
	 * @param zip the zip to set
	 */
	@JsonProperty("zip")
	public void setZip(String zip) {
		_zip = zip;
	}
	/**
	 * @return the country
	 */
	@JsonProperty("country")
	public String getCountry() {
		return _country;
	}
	/**
	 * @param country the country to set
	 */
	@JsonProperty("country")
	public void setCountry(String country) {
		_country = country;
	}
	/**
	 * @return the latitude
	 */
	@JsonProperty("latitude")
	public Double getLatitude() {
		return _latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	@JsonProperty("latitude")
	public void setLatitude(Double latitude) {
		_latitude = latitude;
	}
	/**
	 * @return the longitude
	 */
	@JsonProperty("longitude")
	public Double getLongitude() {
		return _longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	@JsonProperty("longitude")
	public void setLongitude(Double longitude) {
		_longitude = longitude;
	}
	/**
	 * @return the copiedFromMediaId
	 */
	@JsonProperty("copiedFromMediaId")
	public Long getCopiedFromMediaId() {
		return _copiedFromMediaId;
	}
	/**
	 * @param copiedFromMediaId the copiedFromMediaId to set
	 */
	@JsonProperty("copiedFromMediaId")
	public void setCopiedFromMediaId(Long copiedFromMediaId) {
		_copiedFromMediaId = copiedFromMediaId;
	}
	/**
	 * @return the hasBeml
	 */
	@JsonProperty("hasBeml")
	public Boolean getHasBeml() {
		return _hasBeml;
	}
	/**
	 * @param hasBeml the hasBeml to set
	 */
	@JsonProperty("hasBeml")
	public void setHasBeml(Boolean hasBeml) {
		_hasBeml = hasBeml;
	}

	/**
	 * @return the clientFileName
	 */
	@JsonProperty("clientFileName")
	public String getClientFileName() {
		return _clientFileName;
	}

	/**
	 * @param clientFileName the clientFileName to set
	 */
	@JsonProperty("clientFileName")
	public void setClientFileName(String clientFileName) {
		_clientFileName = clientFileName;
	}

	/**
	 * @return the montage
	 */
	@JsonProperty("montage")
	public boolean getMontage() {
		return _montage;
	}

	/**
	 * @param montage the montage to set
	 */
	@JsonProperty("montage")
	public void setMontage(boolean montage) {
		_montage = montage;
	}

	/**
	 * @return the tmContentLastChanged
	 */
	@JsonProperty("tmContentLastChanged")
	public Date getTmContentLastChanged() {
		return _tmContentLastChanged;
	}

	/**
	 * @param tmContentLastChanged the tmContentLastChanged to set
	 */
	@JsonProperty("tmContentLastChanged")
	public void setTmContentLastChanged(Date tmContentLastChanged) {
		_tmContentLastChanged = tmContentLastChanged;
	}

	/**
	 * @return the geofenced
	 */
	@JsonProperty("geofenced")
	public boolean getGeofenced() {
		return _geofenced;
	}

	/**
	 * @param geofenced the geofenced to set
	 */
	@JsonProperty("geofenced")
	public void setGeofenced(boolean geofenced) {
		_geofenced = geofenced;
	}

	/**
	 * @return the displayLocation
	 */
	@JsonProperty("displayLocation")
	public String getDisplayLocation() {
		return _displayLocation;
	}

	/**
	 * @param displayLocation the displayLocation to set
	 */
	@JsonProperty("displayLocation")
	public void setDisplayLocation(String displayLocation) {
		_displayLocation = displayLocation;
	}

	/**
	 * @return the displayCapturerName
	 */
	@JsonProperty("displayCapturerName")
	public String getDisplayCapturerName() {
		return _displayCapturerName;
	}

	/**
	 * @param displayCapturerName the displayCapturerName to set
	 */
	@JsonProperty("displayCapturerName")
	public void setDisplayCapturerName(String displayCapturerName) {
		_displayCapturerName = displayCapturerName;
	}

	/**
	 * @return the captureTzOffset
	 */
	@JsonProperty("captureTzOffset")
	public String getCaptureTzOffset() {
		return _captureTzOffset;
	}

	/**
	 * @param captureTzOffset the captureTzOffset to set
	 */
	@JsonProperty("captureTzOffset")
	public void setCaptureTzOffset(String captureTzOffset) {
		_captureTzOffset = captureTzOffset;
	}

	/**
	 * @return the captureTzName
	 */
	@JsonProperty("captureTzName")
	public String getCaptureTzName() {
		return _captureTzName;
	}

	/**
	 * @param captureTzName the captureTzName to set
	 */
	@JsonProperty("captureTzName")
	public void setCaptureTzName(String captureTzName) {
		_captureTzName = captureTzName;
	}

	/**
	 * @return the captureTzAbbr
	 */
	@JsonProperty("captureTzAbbr")
	public String getCaptureTzAbbr() {
		return _captureTzAbbr;
	}

	/**
	 * @param captureTzAbbr the captureTzAbbr to set
	 */
	@JsonProperty("captureTzAbbr")
	public void setCaptureTzAbbr(String captureTzAbbr) {
		_captureTzAbbr = captureTzAbbr;
	}

	/**
	 * @return the montageTechVersion
	 */
	@JsonProperty("montageTechVersion")
	public BigDecimal getMontageTechVersion() {
		return _montageTechVersion;
	}

	/**
	 * @param montageTechVersion the montageTechVersion to set
	 */
	@JsonProperty("montageTechVersion")
	public void setMontageTechVersion(BigDecimal montageTechVersion) {
		_montageTechVersion = montageTechVersion;
	}

	/**
	 * @return the originalFileOrigin
	 */
	@JsonProperty("originalFileOrigin")
	public String getOriginalFileOrigin() {
		return _originalFileOrigin;
	}

	/**
	 * @param originalFileOrigin the originalFileOrigin to set
	 */
	@JsonProperty("originalFileOrigin")
	public void setOriginalFileOrigin(String originalFileOrigin) {
		_originalFileOrigin = originalFileOrigin;
	}

	/**
	 * @return the origin media uuid
	 */
	@JsonProperty("originMediaUuid")
	public String getOriginMediaUuid() {
		return _originMediaUuid;
	}

	/**
	 * @param originMediaUuid the origin media uuid to set
	 */
	@JsonProperty("originMediaUuid")
	public void setOriginMediaUuid(String originMediaUuid) {
		_originMediaUuid = originMediaUuid;
	}
}
