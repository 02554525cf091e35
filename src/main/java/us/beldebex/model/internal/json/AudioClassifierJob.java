/*
 * Extends BasicJob's camelCase job record with two lists: input media file paths and MediaMarker
 * values, under the keys inputMediaFilePaths and audioMarkers.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.media.json.MediaMarker;

public class AudioClassifierJob extends BasicJob {

  @JsonIgnore
  private List<String> _inputMediaFilePaths;

  @JsonProperty("inputMediaFilePaths")
  public List<String> getInputMediaFilePaths() {
    return _inputMediaFilePaths;
  }

  @JsonProperty("inputMediaFilePaths")
  public void setInputMediaFilePaths(List<String> _inputMediaFilePaths) {
    // The list is stored by reference, not copied, so later changes through the caller's list or
    // the getter show up in this job.
    this._inputMediaFilePaths = _inputMediaFilePaths;
  }

  @JsonIgnore
  private List<MediaMarker> _audioMarkers;

  @JsonProperty("audioMarkers")
  public List<MediaMarker> getAudioMarkers() {
    return _audioMarkers;
  }

  @JsonProperty("audioMarkers")
  public void setAudioMarkers(List<MediaMarker> _audioMarkers) {
    this._audioMarkers = _audioMarkers;
  }

}
