/*
 * Snake_case JSON bean over BasicWorkerJob with input_files, effects and scene_markers. Each entry
 * of scene_markers is a SceneMarker holding start and end offsets plus a facial coordinate string.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class SceneChangeWorkerJob extends BasicWorkerJob {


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


    /**
     * Holds TranscodeOp items, the same type SceneChangeJob keeps under transcodeOps.
     */
    @JsonIgnore
    private List<TranscodeOp> _effects;
    @JsonProperty("effects")
    public List<TranscodeOp> getEffects() {
        return _effects;
    }

    @JsonProperty("effects")
    public void setEffects(List<TranscodeOp> effects) {
        this._effects = effects;
    }

    @JsonIgnore
    private List<SceneMarker> _scene_markers;
    @JsonProperty("scene_markers")
    public List<SceneMarker> getScene_markers() {
        return _scene_markers;
    }

    @JsonProperty("scene_markers")
    public void setScene_markers(List<SceneMarker> scene_markers) {
        this._scene_markers = scene_markers;
    }

}
