/*
 * Extends BasicJob with the input media file paths and a JSON payload held as a string, under the
 * camelCase keys inputMediaFilePaths and objectJson.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ObjectDetectionJob extends BasicJob {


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
     * Kept as raw text: Jackson reads and writes it as a JSON string value, so any nested JSON is
     * escaped rather than parsed into objects.
     */
    @JsonIgnore
    private String _objectJson;

    @JsonProperty("objectJson")
    public String getObjectJson() {
        return _objectJson;
    }

    @JsonProperty("objectJson")
    public void setObjectJson(String objectJson) {
        this._objectJson = objectJson;
    }

}
