package us.beldebex.representation.model.bubble.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Applies one visibilityLevel to every id in the inherited mediaIds. The level is a free string
 * that is not checked against any set of values here.
 */
public class PutBubbleMediaVisibilityLevelReq extends PutBubbleMediaReq {

  // The visibility level to assign to the designated mediaIds
  @JsonIgnore
  private String _visibilityLevel;

  /**
   * Gets the value of visibilityLevel
   *
   * @return visibilityLevel
   */
  @JsonProperty("visibilityLevel")
  public String getVisibilityLevel() {
    return _visibilityLevel;
  }

  /**
   * Sets the value of visibilityLevel
   *
   * @param visibilityLevel
   */
  @JsonProperty("visibilityLevel")
  public void setVisibilityLevel(String visibilityLevel) {
    this._visibilityLevel = visibilityLevel;
  }
}
