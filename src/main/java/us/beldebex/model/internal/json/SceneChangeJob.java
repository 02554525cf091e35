/*
 * Extends BasicJob with camelCase keys for input file paths, a list of TranscodeOp and a list of
 * MediaMarker from the media json package. SceneChangeWorkerJob holds the same three kinds of data
 * as input_files, effects and scene_markers. However, its markers are SceneMarker rather than
 * MediaMarker, so the marker lists cannot be copied across as they are.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.media.json.MediaMarker;

public class SceneChangeJob extends BasicJob {

    @JsonIgnore
    private List<String> _inputMediaFilePaths;
    @JsonProperty("inputMediaFilePaths")
    public List<String> getInputMediaFilePaths() {
        return _inputMediaFilePaths;
    }

    @JsonProperty("inputMediaFilePaths")
    public void setInputMediaFilePaths(List<String> inputMediaFilePaths) {
        this._inputMediaFilePaths = inputMediaFilePaths;
    }

    /**
     * Element type TranscodeOp is the same as in SceneChangeWorkerJob's effects list, so the two
     * lists are type-compatible.
     */
    @JsonIgnore
    private List<TranscodeOp> _transcodeOps;
    @JsonProperty("transcodeOps")
    public List<TranscodeOp> getTranscodeOps() {
        return _transcodeOps;
    }

    @JsonProperty("transcodeOps")
    public void setTranscodeOps(List<TranscodeOp> transcodeOps) {
        this._transcodeOps = transcodeOps;
    }

    @JsonIgnore
    private List<MediaMarker> _sceneChangeMediaMarkers;
    @JsonProperty("sceneChangeMediaMarkers")
    public List<MediaMarker> getSceneChangeMediaMarkers() {
        return _sceneChangeMediaMarkers;
    }

    @JsonProperty("sceneChangeMediaMarkers")
    public void setSceneChangeMediaMarkers(List<MediaMarker> sceneChangeMediaMarkers) {
        this._sceneChangeMediaMarkers = sceneChangeMediaMarkers;
    }

}
