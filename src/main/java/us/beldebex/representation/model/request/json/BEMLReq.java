package us.beldebex.representation.model.request.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

/**
 * JSON representation class for BEML request
 *
 */

public class BEMLReq
        extends AbstractRep {

    /**
     * The path is held as text, with no check that it names an existing object. An absent key
     * leaves null.
     */
    @JsonIgnore
    private String _bemlS3FilePath;

    /**
     * Get S3 file path to BEML.
     *
     * @return S3 file path to BEML
     */
    @JsonProperty("bemlS3FilePath")
    public String getBemlS3FilePath() {
        return _bemlS3FilePath;
    }

    /**
     * Set S3 file path to BEML.
     *
     * @param bemlS3FilePath S3 file path to BEML
     */
    @JsonProperty("bemlS3FilePath")
    public void setBemlS3FilePath(String bemlS3FilePath) {
        this._bemlS3FilePath = bemlS3FilePath;
    }

}
