package us.beldebex.representation.model.request.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class WatermarkReq
        extends AbstractRep {

    /**
     * The URL is held as a plain string with no format check, and the setter keeps it as given. An
     * absent key leaves null.
     */
    @JsonIgnore
    private String _watermarkURL;

    /**
     * Get watermark URL of the watermark file.
     *
     * @return watermark URL of the watermark file
     */
    @JsonProperty("watermarkURL")
    public String getWatermarkURL() {
        return _watermarkURL;
    }

    /**
     * Set watermark URL of the watermark file.
     *
     * @param watermarkURL watermark URL of the watermark file
     */
    @JsonProperty("watermarkURL")
    public void setWatermarkURL(String watermarkURL) {
        this._watermarkURL = watermarkURL;
    }

}
