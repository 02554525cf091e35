package us.beldebex.representation.model.bubble.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

/**
 * Widget statistics posted by a client. Width and height are ints, so a payload that omits them
 * leaves 0 rather than null, and a missing size cannot be told apart from a real zero.
 */
public class PostWidgetStats extends AbstractRep {

  // The url of the referring domain on which the widget is located
  @JsonIgnore
  private String _referrerUrl;
  // The calculated width of the widget
  @JsonIgnore
  private int _widthOfWidget;
  // The calculated height of the widget
  @JsonIgnore
  private int _heightOfWidget;

  /**
   * @return the {@link #_referrerUrl}
   */
  @JsonProperty("referrerUrl")
  public String getReferrerUrl() {
    return _referrerUrl;
  }

  /**
   * @param referrerUrl the {@link #_referrerUrl} to set
   */
  @JsonProperty("referrerUrl")
  public void setReferrerUrl(String referrerUrl) {
    // The referrer URL is stored as given; it is not parsed or validated here.
    this._referrerUrl = referrerUrl;
  }

  /**
   * @return the {@link #_widthOfWidget}
   */
  @JsonProperty("widthOfWidget")
  public int getWidthOfWidget() {
    return _widthOfWidget;
  }

  /**
   * @param widthOfWidget the {@link #_widthOfWidget} to set
   */
  @JsonProperty("widthOfWidget")
  public void setWidthOfWidget(int widthOfWidget) {
    this._widthOfWidget = widthOfWidget;
  }

  /**
   * @return the {@link #_heightOfWidget}
   */
  @JsonProperty("heightOfWidget")
  public int getHeightOfWidget() {
    return _heightOfWidget;
  }

  /**
   * @param heightOfWidget the {@link #_heightOfWidget} to set
   */
  @JsonProperty("heightOfWidget")
  public void setHeightOfWidget(int heightOfWidget) {
    this._heightOfWidget = heightOfWidget;
  }
}
