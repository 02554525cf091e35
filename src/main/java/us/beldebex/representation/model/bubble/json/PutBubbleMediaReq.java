package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Base request naming the media to update; subclasses add the change to apply. mediaIds is null if
 * the body omits it and may also be empty.
 */
public class PutBubbleMediaReq implements Serializable {

  // The list of mediaId to update
  @JsonIgnore
  private List<Long> _mediaIds;

  /**
   * Gets the value of mediaIds
   *
   * @return mediaIds
   */
  @JsonProperty("mediaIds")
  public List<Long> getMediaIds() {
    return _mediaIds;
  }

  /**
   * Sets the value of mediaIds
   *
   * @param mediaIds
   */
  @JsonProperty("mediaIds")
  public void setMediaIds(List<Long> mediaIds) {
    this._mediaIds = mediaIds;
  }
}
