/*
 * Pairs a part number with the URL for that part's upload, under the JSON keys partNumber and
 * uploadUrl.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class EngagePartUploadInfo implements Serializable {

    /**
     * Integer, so a missing part number stays null; no range or ordering is checked here.
     */
    @JsonIgnore
    private Integer _partNumber;

    @JsonIgnore
    private String _uploadUrl;


    @JsonProperty(value="partNumber")
    public Integer getPartNumber() {
        return _partNumber;
    }

    @JsonProperty(value="partNumber")
    public void setPartNumber(Integer partNumber) {
        _partNumber = partNumber;
    }

    @JsonProperty(value="uploadUrl")
    public String getUploadUrl() {
        return _uploadUrl;
    }

    @JsonProperty(value="uploadUrl")
    public void setUploadUrl(String uploadUrl) {
        _uploadUrl = uploadUrl;
    }

}
