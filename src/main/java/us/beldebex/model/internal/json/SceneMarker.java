/*
 * One marked span in snake_case JSON: start_offset, end_offset and facial_coordinate.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class SceneMarker implements Serializable {


    /**
     * Offsets are boxed Integers. Nothing here checks that start_offset is at most end_offset, or
     * that either one is non-null.
     */
    @JsonIgnore
    private Integer _start_offset;

    @JsonProperty("start_offset")
    public Integer getStart_offset() {
        return _start_offset;
    }

    @JsonProperty("start_offset")
    public void setStart_offset(Integer start_offset) {
        this._start_offset = start_offset;
    }

    @JsonIgnore
    private Integer _end_offset;

    @JsonProperty("end_offset")
    public Integer getEnd_offset() {
        return _end_offset;
    }

    @JsonProperty("end_offset")
    public void setEnd_offset(Integer end_offset) {
        this._end_offset = end_offset;
    }


    /**
     * Stored as an opaque string; its format is neither parsed nor checked in this class.
     */
    @JsonIgnore
    private String _facial_coordinate;

    @JsonProperty("facial_coordinate")
    public String getFacial_coordinate() {
        return _facial_coordinate;
    }

    @JsonProperty("facial_coordinate")
    public void setFacial_coordinate(String facial_coordinate) {
        this._facial_coordinate = facial_coordinate;
    }
}
