package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Token response for a newly created bubble. Unlike PostBubbleResp it does not extend AbstractResp
 * and implements Serializable itself, so it carries none of AbstractResp's members.
 */
public class PostBubbleTokenResp implements Serializable {

  // The bubbleId associated with the bubble just created
  @JsonIgnore
  private long _bubbleId;
  // The bubbleToken associated with the bubble just created
  @JsonIgnore
  private String _bubbleToken;
  // The udToken associated with the user who just created the bubble
  @JsonIgnore
  private String _udToken;

  /**
   * Gets the value of bubbleId
   *
   * @return bubbleId
   */
  @JsonProperty("bubbleId")
  public long getBubbleId() {
    return _bubbleId;
  }

  /**
   * Sets the value of bubbleId
   *
   * @param bubbleId
   */
  @JsonProperty("bubbleId")
  public void setBubbleId(long bubbleId) {
    this._bubbleId = bubbleId;
  }

  /**
   * Gets the value of bubbleToken
   *
   * @return bubbleToken
   */
  @JsonProperty("bubbleToken")
  public String getBubbleToken() {
    return _bubbleToken;
  }

  /**
   * Sets the value of bubbleToken
   *
   * @param bubbleToken
   */
  @JsonProperty("bubbleToken")
  public void setBubbleToken(String bubbleToken) {
    this._bubbleToken = bubbleToken;
  }

  /**
   * @return the {@link #_udToken}
   */
  @JsonProperty("udToken")
  public String getUdToken() {
    // Returns null until setUdToken is called; the JSON key is udToken.
    return _udToken;
  }

  /**
   * @param udToken the {@link #_udToken} to set
   */
  @JsonProperty("udToken")
  public void setUdToken(String udToken) {
    this._udToken = udToken;
  }
}
