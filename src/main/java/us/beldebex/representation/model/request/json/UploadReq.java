package us.beldebex.representation.model.request.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class UploadReq
        extends AbstractRep {

    /**
     * statusId is a Short (-32768..32767), and status is a separate string. Nothing here keeps the
     * two in step, and either may be null.
     */
    @JsonIgnore
    private Short _statusId;

    @JsonIgnore
    private String _status;

    /**
     * Get status id.
     *
     * @return status id
     */
    @JsonProperty("statusId")
    public Short getStatusId() {
        return _statusId;
    }

    /**
     * Set status id.
     *
     * @param statusId status id
     */
    @JsonProperty("statusId")
    public void setStatusId(Short statusId) {
        this._statusId = statusId;
    }


    /**
     * Get status.
     *
     * @return status
     */
    @JsonProperty("status")
    public String getStatus() {
        return _status;
    }

    /**
     * Set status.
     *
     * @param status status
     */
    @JsonProperty("status")
    public void setStatus(String status) {
        this._status = status;
    }

}
