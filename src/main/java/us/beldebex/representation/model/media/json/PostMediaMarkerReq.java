/*
 * Carries the body of a request that posts one media marker: a type string plus start and end
 * offsets, bound by Jackson through annotated getter and setter pairs that share each key.
 */
package us.beldebex.representation.model.media.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostMediaMarkerReq implements Serializable {

    @JsonIgnore
    private String _type;
    /**
     * The offsets are Integer, so either may be null when absent, and the class does not compare
     * start with end.
     */
    @JsonIgnore
    private Integer _startOffset;
    @JsonIgnore
    private Integer _endOffset;

    @JsonProperty("type")
    public String getType() {
        return _type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        _type = type;
    }

    @JsonProperty("startOffset")
    public Integer getStartOffset() {
        return _startOffset;
    }

    @JsonProperty("startOffset")
    public void setStartOffset(Integer startOffset) {
        _startOffset = startOffset;
    }

    @JsonProperty("endOffset")
    public Integer getEndOffset() {
        return _endOffset;
    }

    @JsonProperty("endOffset")
    public void setEndOffset(Integer endOffset) {
        _endOffset = endOffset;
    }
}
