package us.beldebex.representation.model.bubble.json;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.StreamingUrlResp;
import us.beldebex.representation.model.response.json.AbstractResp;
import us.beldebex.representation.model.response.json.MinUserResp;

public class BubbleWidgetMediaResp extends AbstractResp {

	/**
	 * Typed as Collection, so output order follows whatever collection the caller passes in.
	 */
	@JsonIgnore
	private Collection<MediaFileResp> _mediaFileResps;
	
	@JsonIgnore
	private Long _mediaId;
	
	/**
	 * Short, so duration must fit in -32768 to 32767; larger values cannot be held here.
	 */
	@JsonIgnore
	private Short _duration;
	
	/**
	 * The three capture time zone strings are stored as given, with no check that abbreviation,
	 * name and offset agree.
	 */
	@JsonIgnore
	private String _captureTzAbbr;
	
	@JsonIgnore
	private String _captureTzName;
	
	@JsonIgnore
	private String _captureTzOffset;

	@JsonIgnore
	private String _type;

	/**
	 * Capture time is held twice, as this Date and as the tmCaptured string. The two setters are
	 * independent, so nothing keeps them in step.
	 */
	@JsonIgnore
	private Date _tmCapturedLocal;

	@JsonIgnore
	private MinUserResp _owner;

	@JsonIgnore
	private String _tmCaptured;

	@JsonIgnore
	private String _title;

	@JsonIgnore
	private String _city;
	
	@JsonIgnore
	private String _state;
	
	@JsonIgnore
	private String _zip;
	
	@JsonIgnore
	private String _country;
	
	@JsonIgnore
	private String _countryName;
	
	/**
	 * Boolean, so isMontage and isReady can be null when unknown. geofenced is a primitive and
	 * reads false when never set.
	 */
	@JsonIgnore
	private Boolean _isMontage;
	
	@JsonIgnore
	private boolean _geofenced;

	@JsonIgnore
	private Boolean _isReady;
	
	@JsonIgnore
	private String _mediaStatus;
	
	@JsonIgnore
	private String _displayCapturerName;
	
	@JsonIgnore
	private String _displayLocation;
	
	@JsonIgnore
	private String _eventName;
	
	@JsonIgnore
	private String _eventDesc;
	
	/**
	 * The single streamingUrl and the streamingUrls list are set separately and are not kept in
	 * sync.
	 */
	@JsonIgnore
	private String _streamingUrl;
	
	@JsonIgnore
	private String _originalFileOrigin;
	
	@JsonIgnore
	private String _streamingDRM;
	
	@JsonIgnore
	private List<StreamingUrlResp> _streamingUrls;

	/**
	 * @return the mediaId
	 */
	@JsonProperty("mediaId")
	public Long getMediaId() {
		return _mediaId;
	}

	/**
	 * @param mediaId
	 * the mediaId to set
	 */
	@JsonProperty("mediaId")
	public void setMediaId(Long mediaId) {
		_mediaId = mediaId;
	}

	/**
	 * @return the type
	 */
	@JsonProperty("type")
	public String getType() {
		return _type;
	}

	/**
	 * @param type
	 * the type to set
	 */
	@JsonProperty("type")
	public void setType(String type) {
		_type = type;
	}

	/**
	 * @return the tmCaptured
	 */
	@JsonProperty("tmCaptured")
	public String getTmCaptured() {
		return _tmCaptured;
	}

	/**
	 * @param tmCaptured
	 * the tmCaptured to set
	 */
	@JsonProperty("tmCaptured")
	public void setTmCaptured(String tmCaptured) {
		_tmCaptured = tmCaptured;
	}

	/**
	 * @return the tmCapturedLocal
	 */
	@JsonProperty("tmCapturedLocal")
	public Date getTmCapturedLocal() {
		// The Date is stored and returned by reference, so changing it after setting also changes
		// this response.
		return _tmCapturedLocal;
	}

	/**
	 * @param tmCapturedLocal
	 * the tmCapturedLocal to set
	 */
	@JsonProperty("tmCapturedLocal")
	public void setTmCapturedLocal(Date tmCapturedLocal) {
		_tmCapturedLocal = tmCapturedLocal;
	}

	/**
	 * @return the title
	 */
	@JsonProperty("title")
	public String getTitle() {
		return _title;
	}

	/**
	 * @param title
	 * the title to set
	 */
	@JsonProperty("title")
	public void setTitle(String title) {
		_title = title;
	}

	/**
	 * @return the owner
	 */
	@JsonProperty("owner")
	public MinUserResp getOwner() {
		return _owner;
	}

	/**
	 * @param owner
	 * the owner to set
	 */
	@JsonProperty("owner")
	public void setOwner(MinUserResp owner) {
		_owner = owner;
	}

	/**
	 * @return the mediaFileResps
	 */
	@JsonProperty("mediaFileResps")
	public Collection<MediaFileResp> getMediaFileResps() {
		// Returns the held collection itself; callers share it with this object.
		return _mediaFileResps;
	}

	/**
	 * @param mediaFileResps
	 * the mediaFileResps to set
	 */
	@JsonProperty("mediaFileResps")
	public void setMediaFileResps(Collection<MediaFileResp> mediaFileResps) {
		_mediaFileResps = mediaFileResps;
	}

	/**
	 * @return the duration
	 */
	@JsonProperty("duration")
	public Short getDuration() {
		return _duration;
	}

	/**
	 * @param duration
	 * the duration to set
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
	 * @param city
	 * the city to set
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
	 * @param state
	 * the state to set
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
	 * @param zip
	 * the zip to set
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
	 * @param country
	 * the country to set
	 */
	@JsonProperty("country")
	public void setCountry(String country) {
		_country = country;
	}

	/**
	 * @return the countryName
	 */
	@JsonProperty("countryName")
	public String getCountryName() {
		return _countryName;
	}

	/**
	 * @param countryName
	 * the countryName to set
	 */
	@JsonProperty("countryName")
	public void setCountryName(String countryName) {
		_countryName = countryName;
	}

	/**
	 * @return the isMontage
	 */
	@JsonProperty("isMontage")
	public Boolean getIsMontage() {
		return _isMontage;
	}

	/**
	 * @param isMontage
	 * the isMontage to set
	 */
	@JsonProperty("isMontage")
	public void setIsMontage(Boolean isMontage) {
		_isMontage = isMontage;
	}

	/**
	 * @return the geofenced
	 */
	@JsonProperty("geofenced")
	public boolean getGeofenced() {
		// A primitive boolean getter named get rather than is; the explicit @JsonProperty fixes
		// the key as geofenced either way.
		return _geofenced;
	}

	/**
	 * @param geofenced
	 * the geofenced to set
	 */
	@JsonProperty("geofenced")
	public void setGeofenced(boolean geofenced) {
		_geofenced = geofenced;
	}
	
	/**
	 * @return the isReady
	 */
	@JsonProperty("isReady")
	public Boolean getIsReady() {
		return _isReady;
	}

	/**
	 * @param isReady
	 * the isReady to set
	 */
	@JsonProperty("isReady")
	public void setIsReady(Boolean isReady) {
		_isReady = isReady;
	}

	/**
	 * @return the mediaStatus
	 */
	@JsonProperty("mediaStatus")
	public String getMediaStatus() {
		return _mediaStatus;
	}

	/**
	 * @param mediaStatus
	 * the mediaStatus to set
	 */
	@JsonProperty("mediaStatus")
	public void setMediaStatus(String mediaStatus) {
		_mediaStatus = mediaStatus;
	}

	/**
	 * @return the displayCapturerName
	 */
	@JsonProperty("displayCapturerName")
	public String getDisplayCapturerName() {
		return _displayCapturerName;
	}

	/**
	 * @param displayCapturerName
	 * the displayCapturerName to set
	 */
	@JsonProperty("displayCapturerName")
	public void setDisplayCapturerName(String displayCapturerName) {
		_displayCapturerName = displayCapturerName;
	}

	/**
	 * @return the displayLocation
	 */
	@JsonProperty("displayLocation")
	public String getDisplayLocation() {
		return _displayLocation;
	}

	/**
	 * @param displayLocation
	 * the displayLocation to set
	 */
	@JsonProperty("displayLocation")
	public void setDisplayLocation(String displayLocation) {
		_displayLocation = displayLocation;
	}
	
	/**
	 * @return the eventName
	 */
	@JsonProperty("eventName")
	public String getEventName() {
		return _eventName;
	}

	/**
	 * @param eventName
	 * the eventName to set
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
	 * @param eventDesc
	 * the eventDesc to set
	 */
	@JsonProperty("eventDesc")
	public void setEventDesc(String eventDesc) {
		_eventDesc = eventDesc;
	}

	/**
	 * @return the streamingUrl
	 */
	@JsonProperty("streamingUrl")
	public String getStreamingUrl() {
		return _streamingUrl;
	}

	/**
	 * @param streamingUrl
	 * the streamingUrl to set
	 */
	@JsonProperty("streamingUrl")
	public void setStreamingUrl(String streamingUrl) {
		_streamingUrl = streamingUrl;
	}

	/**
	 * @return the originalFileOrigin
	 */
	@JsonProperty("originalFileOrigin")
	public String getOriginalFileOrigin() {
		return _originalFileOrigin;
	}

	/**
	 * @param originalFileOrigin
	 * the originalFileOrigin to set
	 */
	@JsonProperty("originalFileOrigin")
	public void setOriginalFileOrigin(String originalFileOrigin) {
		_originalFileOrigin = originalFileOrigin;
	}

	/**
	 * @return the streamingDRM
	 */
	@JsonProperty("streamingDRM")
	public String getStreamingDRM() {
		return _streamingDRM;
	}

	/**
	 * @param streamingDRM
	 * the streamingDRM to set
	 */
	@JsonProperty("streamingDRM")
	public void setStreamingDRM(String streamingDRM) {
		_streamingDRM = streamingDRM;
	}

	/**
	 * @return the streamingUrls
	 */
	@JsonProperty("streamingUrls")
	public List<StreamingUrlResp> getStreamingUrls() {
		// Returns the stored list, so caller edits show in later output.
		return _streamingUrls;
	}

	/**
	 * @param streamingUrls
	 * the streamingUrls to set
	 */
	@JsonProperty("streamingUrls")
	public void setStreamingUrls(List<StreamingUrlResp> streamingUrls) {
		_streamingUrls = streamingUrls;
	}
	
	/**
	 * @return the captureTzOffset
	 */
	@JsonProperty("captureTzOffset")
	public String getCaptureTzOffset() {
		return _captureTzOffset;
	}

	/**
	 * @param captureTzOffset
	 * the captureTzOffset to set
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
	 * @param captureTzName
	 * the captureTzName to set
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
	 * @param captureTzAbbr
	 * the captureTzAbbr to set
	 */
	@JsonProperty("captureTzAbbr")
	public void setCaptureTzAbbr(String captureTzAbbr) {
		_captureTzAbbr = captureTzAbbr;
	}

}
