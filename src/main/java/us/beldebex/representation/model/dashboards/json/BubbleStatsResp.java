/*
 * Carries one bubble's statistics as a JSON object: id, title, creation time, creator, view
 * counts, ratios and a thumbnail. Each field is hidden from Jackson and exposed through an
 * annotated getter/setter pair, so the JSON keys are the names without underscores. Values are
 * only stored; nothing is summed or checked here. For that reason totalMediaViews is not computed
 * from the video and photo totals and can disagree with them.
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
 * A bubble stat representation.
 * Note that this json has only the minimum creator info in it.
 * </pre>
 */
public class BubbleStatsResp implements Serializable {

  /**
   * A primitive long, so a missing bubbleId key deserializes as 0, not null, and 0 cannot signal
   * absence.
   */
  @JsonIgnore
  private long _bubbleId;

  @JsonIgnore
  private String _title;

  @JsonIgnore
  private Date _tmCreated;

  @JsonIgnore
  private MinUserResp _creator;

  /**
   * this is nbu (number of unique) views on the widget
   */
  @JsonIgnore
  private long _nbuWidgetViews;

  /**
   * The view counters are set one by one: setting totalVideoViews to 30 and totalPhotoViews to 12
   * leaves totalMediaViews at whatever it was, 0 by default.
   */
  @JsonIgnore
  private long _totalVideoViews;

  @JsonIgnore
  private long _totalPhotoViews;

  @JsonIgnore
  private long _totalMediaViews;

  /**
   * The only double here, so a fractional value such as 1.5 keeps its fraction in the JSON.
   */
  @JsonIgnore
  private double _viewsPerVisit;

  /**
   * An int with no unit fixed by this class; it defaults to 0 when the key is absent.
   */
  @JsonIgnore
  private int _avgTimeWatchedPerVideo;

  /**
   * Stored as given; nothing clamps it to the 0–100 range.
   */
  @JsonIgnore
  private int _percentMobile;

  @JsonIgnore
  private MediaFilesResp _thumbnail;

  /**
   * The no-argument constructor lets Jackson create the object before calling the setters during
   * deserialization.
   */
  public BubbleStatsResp() {
  }

  @JsonProperty(value = "bubbleId")
  public long getBubbleId() {
    return _bubbleId;
  }

  @JsonProperty(value = "bubbleId")
  public void setBubbleId(long bubbleId) {
    _bubbleId = bubbleId;
  }

  @JsonProperty(value = "title")
  public String getTitle() {
    return _title;
  }

  @JsonProperty(value = "title")
  public void setTitle(String title) {
    _title = title;
  }

  @JsonProperty(value = "tmCreated")
  public Date getTmCreated() {
    return _tmCreated;
  }

  @JsonProperty(value = "tmCreated")
  public void setTmCreated(Date tmCreated) {
    _tmCreated = tmCreated;
  }

  @JsonProperty(value = "creator")
  public MinUserResp getCreator() {
    return _creator;
  }

  @JsonProperty(value = "creator")
  public void setCreator(MinUserResp creator) {
    _creator = creator;
  }

  @JsonProperty(value = "nbuWidgetViews")
  public long getNbuWidgetViews() {
    return _nbuWidgetViews;
  }

  @JsonProperty(value = "nbuWidgetViews")
  public void setNbuWidgetViews(long nbuWidgetViews) {
    _nbuWidgetViews = nbuWidgetViews;
  }

  @JsonProperty(value = "totalVideoViews")
  public long getTotalVideoViews() {
    return _totalVideoViews;
  }

  @JsonProperty(value = "totalVideoViews")
  public void setTotalVideoViews(long totalVideoViews) {
    _totalVideoViews = totalVideoViews;
  }

  @JsonProperty(value = "totalPhotoViews")
  public long getTotalPhotoViews() {
    return _totalPhotoViews;
  }

  @JsonProperty(value = "totalPhotoViews")
  public void setTotalPhotoViews(long totalPhotoViews) {
    _totalPhotoViews = totalPhotoViews;
  }

  @JsonProperty(value = "totalMediaViews")
  public long getTotalMediaViews() {
    return _totalMediaViews;
  }

  @JsonProperty(value = "totalMediaViews")
  public void setTotalMediaViews(long totalMediaViews) {
    _totalMediaViews = totalMediaViews;
  }

  @JsonProperty(value = "viewsPerVisit")
  public double getViewsPerVisit() {
    return _viewsPerVisit;
  }

  @JsonProperty(value = "viewsPerVisit")
  public void setViewsPerVisit(double viewsPerVisit) {
    _viewsPerVisit = viewsPerVisit;
  }

  @JsonProperty(value = "avgTimeWatchedPerVideo")
  public int getAvgTimeWatchedPerVideo() {
    return _avgTimeWatchedPerVideo;
  }

  @JsonProperty(value = "avgTimeWatchedPerVideo")
  public void setAvgTimeWatchedPerVideo(int avgTimeWatchedPerVideo) {
    _avgTimeWatchedPerVideo = avgTimeWatchedPerVideo;
  }

  @JsonProperty(value = "percentMobile")
  public int getPercentMobile() {
    return _percentMobile;
  }

  @JsonProperty(value = "percentMobile")
  public void setPercentMobile(int percentMobile) {
    _percentMobile = percentMobile;
  }

  @JsonProperty(value = "thumbnail")
  public MediaFilesResp getThumbnail() {
    return _thumbnail;
  }

  @JsonProperty(value = "thumbnail")
  public void setThumbnail(MediaFilesResp thumbnail) {
    _thumbnail = thumbnail;
  }

}
