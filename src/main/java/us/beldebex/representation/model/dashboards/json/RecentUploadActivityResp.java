/*
 * Carries a list of MediaResp under the JSON key "uploads", forming the upload half nested inside
 * RecentActivityResp.
 */
package us.beldebex.representation.model.dashboards.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaResp;

public class RecentUploadActivityResp implements Serializable {

    @JsonIgnore
    private List<MediaResp> _uploads;

    /**
     * @return the uploads
     */
    @JsonProperty("uploads")
    public List<MediaResp> getUploads() {
        return _uploads;
    }

    /**
     * @param _uploads the uploads to set
     */
    @JsonProperty("uploads")
    public void setUploads(List<MediaResp> _uploads) {
        // Stores the caller's list without a copy or a null check, so the JSON reflects that
        // list's contents when serialization runs.
        this._uploads = _uploads;
    }
}
