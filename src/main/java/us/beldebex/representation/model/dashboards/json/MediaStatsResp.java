/*
 * Carries one media item's statistics as JSON: identity, type, montage flag, duration, owner,
 * title, capture and upload times, view count, mobile share, size and thumbnail. Fields are hidden
 * from Jackson and reached only through accessor pairs whose @JsonProperty names set the keys.
 * Some values are boxed (Boolean, Short, Long) and can be null. mediaId, totalViews and
 * percentMobile are primitives that default to 0 when absent. Nothing is computed here; each value
 * is stored as supplied.
 */
package us.beldebex.representation.model.dashboards.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaFilesResp;
import us.beldebex.representation.model.response.json.MinUserResp;

/**
 * <pre>
 * A media stat representation.
 * Note that this json has only the minimum owner info in it.
 * </pre>
 */
public class MediaStatsResp implements Serializable {
  
  @JsonIgnore
  private long _mediaId;
  
  @JsonIgnore
  private String _type;
  
  /**
   * A boxed Boolean lets a response say true, false or null. The getter returns the boxed value,
   * so callers that unbox it must handle null.
   */
  @JsonIgnore
  private Boolean _isMontage;
  
  /**
   * A Short, so duration is either null or at most 32767 in whatever unit the producer uses.
   */
  @JsonIgnore
  private Short _duration;
  
  @JsonIgnore
  private MinUserResp _owner;
  
  @JsonIgnore
  private String _title;
  
  /**
   * Two capture times are kept side by side: tmCapturedLocal as a Date written per the mapper's
   * date settings, and tmCaptured as a String passed through with no parsing or format check.
   */
  @JsonIgnore
  private Date _tmCapturedLocal;
  
  @JsonIgnore
  private String _tmCaptured;
  
  @JsonIgnore
  private Date _tmFirstUploaded;

  @JsonIgnore
  private long _totalViews;
  
  /**
   * A Short like duration, so null means not provided and values stop at 32767.
   */
  @JsonIgnore
  private Short _avgTimeWatched;
  
  @JsonIgnore
  private int _percentMobile;
  
  /**
   * A Long rather than long, so an unknown size stays null instead of 0.
   */
  @JsonIgnore
  private Long _sizeInBytes;
  
  @JsonIgnore
  private MediaFilesResp _thumbnail;

  /**
   * An explicit no-argument constructor that Jackson uses to create the object before applying the
   * setters.
   */
  public MediaStatsResp() {
  }
  
  @JsonProperty(value = "mediaId")
  public long getMediaId() {
    return _mediaId;
  }
  
  @JsonProperty(value = "mediaId")
  public void setMediaId(long mediaId) {
    _mediaId = mediaId;
  }

  @JsonProperty(value = "type")
  public String getType() {
    return _type;
  }
  
  @JsonProperty(value = "type")
  public void setType(String type) {
    this._type = type;
  }
  
  @JsonProperty(value = "isMontage")
  public Boolean getIsMontage() {
    return _isMontage;
  }
  
  @JsonProperty(value = "isMontage")
  public void setIsMontage(Boolean isMontage) {
    this._isMontage = isMontage;
  }
  
  @JsonProperty(value = "duration")
  public Short getDuration() {
    return _duration;
  }
  
  @JsonProperty(value = "duration")
  public void setDuration(Short duration) {
    this._duration = duration;
  }
  
  @JsonProperty(value = "owner")
  public MinUserResp getOwner() {
    return _owner;
  }
  
  @JsonProperty(value = "owner")
  public void setOwner(MinUserResp owner) {
    this._owner = owner;
  }
  
  @JsonProperty(value = "title")
  public String getTitle() {
    return _title;
  }
  
  @JsonProperty(value = "title")
  public void setTitle(String title) {
    this._title = title;
  }
    
  @JsonProperty(value = "tmCapturedLocal")
  public Date getTmCapturedLocal() {
    return _tmCapturedLocal;
  }
  
  @JsonProperty(value = "tmCapturedLocal")
  public void setTmCapturedLocal(Date tmCapturedLocal) {
    this._tmCapturedLocal = tmCapturedLocal;
  }
  
  @JsonProperty(value = "tmCaptured")
  public String getTmCaptured() {
    return _tmCaptured;
  }

  @JsonProperty(value = "tmCaptured")
  public void setTmCaptured(String tmCaptured) {
    _tmCaptured = tmCaptured;
  }
  
  @JsonProperty(value = "tmFirstUploaded")
  public Date getTmFirstUploaded() {
    return _tmFirstUploaded;
  }
  
  @JsonProperty(value = "tmFirstUploaded")
  public void setTmFirstUploaded(Date tmFirstUploaded) {
    this._tmFirstUploaded = tmFirstUploaded;
  }
  
  @JsonProperty(value = "totalViews")
  public long getTotalViews() {
    return _totalViews;
  }
  
  @JsonProperty(value = "totalViews")
  public void setTotalViews(long totalViews) {
    this._totalViews = totalViews;
  }
  
  @JsonProperty(value = "avgTimeWatched")
  public Short getAvgTimeWatched() {
    return _avgTimeWatched;
  }

  @JsonProperty(value = "avgTimeWatched")
  public void setAvgTimeWatched(Short avgTimeWatched) {
    _avgTimeWatched = avgTimeWatched;
  }
  
  @JsonProperty(value = "percentMobile")
  public int getPercentMobile() {
    return _percentMobile;
  }
  
  @JsonProperty(value = "percentMobile")
  public void setPercentMobile(int percentMobile) {
    this._percentMobile = percentMobile;
  }
   
  @JsonProperty(value = "thumbnail")
  public MediaFilesResp getThumbnail() {
    return _thumbnail;
  }
  
  @JsonProperty(value = "thumbnail")
  public void setThumbnail(MediaFilesResp thumbnail) {
    this._thumbnail = thumbnail;
  }

  @JsonProperty(value = "sizeInBytes")
  public Long getSizeInBytes() {
    return _sizeInBytes;
  }
  
  @JsonProperty(value = "sizeInBytes")
  public void setSizeInBytes(Long sizeInBytes) {
    this._sizeInBytes = sizeInBytes;
  }
  
}
