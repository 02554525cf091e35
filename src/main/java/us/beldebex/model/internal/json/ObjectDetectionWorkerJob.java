/*
 * The snake_case counterpart of ObjectDetectionJob, built on BasicWorkerJob, with the keys
 * input_files and object_json.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ObjectDetectionWorkerJob extends BasicWorkerJob {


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
     * A plain string, so embedded JSON is carried escaped and left to callers to parse.
     */
    @JsonIgnore
    private String _object_json;
    @JsonProperty("object_json")
    public String getObject_json() {
        return _object_json;
    }

    @JsonProperty("object_json")
    public void setObject_json(String object_json) {
        this._object_json = object_json;
    }

}
