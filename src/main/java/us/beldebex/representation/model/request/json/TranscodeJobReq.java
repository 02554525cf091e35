package us.beldebex.representation.model.request.json;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.json.TranscodeOp;

/**
 * Transcode job body. The ops are typed as a List, which keeps their order, while mediaFilePaths
 * is only a Collection, so code using the paths should not rely on order.
 */
public class TranscodeJobReq
        implements Serializable {

    /**
     * Integer, so an absent key leaves null. No range check or default is applied here.
     */
    @JsonIgnore
    private Integer _priority;

    @JsonIgnore
    private Collection<String> _mediaFilePaths;

    @JsonIgnore
    private Long _businessId;

    /**
     * Setters keep the caller's list and collection themselves, not copies.
     */
    @JsonIgnore
    private List<TranscodeOp> _transcodeOps;

    /**
     * Get priority.
     *
     * @return priority
     */
    @JsonProperty("priority")
    public Integer getPriority() {
        return _priority;
    }

    /**
     * Set priority.
     *
     * @param priority priority
     */
    @JsonProperty("priority")
    public void setPriority(Integer priority) {
        this._priority = priority;
    }

    /**
     * Get media file paths.
     *
     * @return media file paths
     */
    @JsonProperty("mediaFilePaths")
    public Collection<String> getMediaFilePaths() {
        return _mediaFilePaths;
    }

    /**
     * Set media file paths.
     *
     * @param mediaFilePaths media file paths
     */
    @JsonProperty("mediaFilePaths")
    public void setMediaFilePaths(Collection<String> mediaFilePaths) {
        this._mediaFilePaths = mediaFilePaths;
    }

    /**
     * Get businessId.
     *
     * @return businessId
     */
    @JsonProperty("businessId")
    public Long getBusinessId() {
        return _businessId;
    }

    /**
     * Set businessId.
     *
     * @param businessId businessId
     */
    @JsonProperty("businessId")
    public void setBusinessId(Long businessId) {
        this._businessId = businessId;
    }

    /**
     * Get a list of transcodeOps.
     *
     * @return a list of transcodeOps
     */
    @JsonProperty("transcodeOps")
    public List<TranscodeOp> getTranscodeOps() {
        return _transcodeOps;
    }

    /**
     * Set a list of TranscodeOps.
     *
     * @param transcodeOps list of ops
     */
    @JsonProperty("transcodeOps")
    public void setTranscodeOps(List<TranscodeOp> transcodeOps) {
        this._transcodeOps = transcodeOps;
    }

}
