/*
 * Holds one JSON record of a title, four boolean flags (past, live, future and associated) and a
 * bubbleId, which Jackson reads and writes through the annotated getters and setters. The fields
 * carry @JsonIgnore, so each JSON key is the string in the @JsonProperty on its accessor pair, not
 * the field name.
 */
package us.beldebex.model.internal.bubble.targetInstance.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BubbleTargetInstance implements Serializable {

  @JsonIgnore
  private String _title;

  /**
   * The four flags are primitive booleans, so any left out of the input JSON stay false. Nothing
   * here stops past, live and future from being true together.
   */
  @JsonIgnore
  private boolean _past;

  @JsonIgnore
  private boolean _live;

  @JsonIgnore
  private boolean _future;

  @JsonIgnore
  private boolean _associated;

  /**
   * bubbleId is a primitive long, so a missing key leaves 0 rather than null.
   */
  @JsonIgnore
  private long _bubbleId;

  @JsonProperty("title")
  public String getTitle() {
    return _title;
  }

  @JsonProperty("title")
  public void setTitle(String title) {
    this._title = title;
  }

  @JsonProperty("past")
  public boolean getPast() {
    return _past;
  }

  @JsonProperty("past")
  public void setPast(boolean past) {
    this._past = past;
  }

  @JsonProperty("live")
  public boolean getLive() {
    return _live;
  }

  @JsonProperty("live")
  public void setLive(boolean live) {
    this._live = live;
  }

  @JsonProperty("future")
  public boolean getFuture() {
    return _future;
  }

  @JsonProperty("future")
  public void setFuture(boolean future) {
    this._future = future;
  }

  @JsonProperty("associated")
  public boolean getAssociated() {
    return _associated;
  }

  @JsonProperty("associated")
  public void setAssociated(boolean associated) {
    this._associated = associated;
  }

  @JsonProperty("bubbleId")
  public long getBubbleId() {
    return _bubbleId;
  }

  @JsonProperty("bubbleId")
  public void setBubbleId(long bubbleId) {
    this._bubbleId = bubbleId;
  }
}
