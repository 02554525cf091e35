/*
 * Adds to BasicWorkerJob's snake_case job record a list of input file strings and a list of
 * AudioMarker entries, under the keys input_files and audio_markers.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AudioClassifierWorkerJob extends BasicWorkerJob {

  @JsonIgnore
  private List<String> _input_files;

  @JsonProperty("input_files")
  public List<String> getInput_files() {
    return _input_files;
  }

  @JsonProperty("input_files")
  public void setInput_files(List<String> input_files) {
    this._input_files = input_files;
  }

  @JsonIgnore
  private List<AudioMarker> _audio_markers;

  @JsonProperty("audio_markers")
  public List<AudioMarker> getAudio_markers() {
    return _audio_markers;
  }

  /**
   * As with input_files, the list is kept by reference, and a missing key leaves it null rather
   * than empty.
   */
  @JsonProperty("audio_markers")
  public void setAudio_markers(List<AudioMarker> audio_markers) {
    this._audio_markers = audio_markers;
  }

}
