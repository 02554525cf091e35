package us.beldebex.model.internal.media.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Tag Master Domain Class
 */
public class MediaTag implements Serializable {

    /**
     * Both ids are boxed, so each reads back null until set. No link between the two ids is
     * checked here.
     */
    @JsonIgnore
    private Long _mediaId;

    @JsonIgnore
    private Long _approvalTagId;

    /**
     * Media Id
     *
     * @return - the _mediaId value
     */
    @JsonProperty("mediaId")
    public Long getMediaId() {
        return _mediaId;
    }

    /**
     * Media Id
     *
     * @param mediaId - the _mediaId value to set
     */
    @JsonProperty("mediaId")
    public void setMediaId(Long mediaId) {
        this._mediaId = mediaId;
    }

    /**
     * Approval Tag Id
     *
     * @return - the _approvalTagId value
     */
    @JsonProperty("approvalTagId")
    public Long getApprovalTagId() {
        return _approvalTagId;
    }

    /**
     * Approval Tag Id
     *
     * @param approvalTagId - the _approvalTagId value to set
     */
    @JsonProperty("approvalTagId")
    public void setApprovalTagId(Long approvalTagId) {
        this._approvalTagId = approvalTagId;
    }
}
