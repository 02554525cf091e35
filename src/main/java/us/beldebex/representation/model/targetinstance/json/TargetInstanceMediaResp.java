/*
 * Wraps a list of TargetInstanceMedia entries under the JSON property "targetInstanceMedia", so
 * the response is an object holding an array rather than a bare array.
 */
package us.beldebex.representation.model.targetinstance.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TargetInstanceMediaResp implements Serializable {

    @JsonIgnore
    private List<TargetInstanceMedia> _targetInstanceMedia;

    @JsonProperty("targetInstanceMedia")
    public List<TargetInstanceMedia> getTargetInstanceMedia() {
        return _targetInstanceMedia;
    }

    /**
     * Keeps the caller's list reference; no copy is made.
     */
    @JsonProperty("targetInstanceMedia")
    public void setTargetInstanceMedia(List<TargetInstanceMedia> _targetInstanceMedia) {
        this._targetInstanceMedia = _targetInstanceMedia;
    }
}
