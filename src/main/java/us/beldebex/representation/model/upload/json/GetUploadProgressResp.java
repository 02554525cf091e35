/*
 * Reports which numbered parts of an upload have arrived and which have not, as two integer
 * arrays, alongside whatever AbstractLinkableResp adds to the response.
 */
package us.beldebex.representation.model.upload.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class GetUploadProgressResp extends AbstractLinkableResp {

    /**
     * The two lists are set independently; nothing here keeps them disjoint or sorted, or makes
     * them cover every part number.
     */
    @JsonIgnore
    private List<Integer> _uploadedPartNumbers;

    @JsonIgnore
    private List<Integer> _nonUploadedPartNumbers;

    @JsonProperty("uploadedPartNumbers")
    public List<Integer> getUploadedPartNumbers() {
        return _uploadedPartNumbers;
    }

    @JsonProperty("uploadedPartNumbers")
    public void setUploadedPartNumbers(List<Integer> _uploadedPartNumbers) {
        this._uploadedPartNumbers = _uploadedPartNumbers;
    }

    @JsonProperty("nonUploadedPartNumbers")
    public List<Integer> getNonUploadedPartNumbers() {
        return _nonUploadedPartNumbers;
    }

    /**
     * Stores the reference as given; null is kept.
     */
    @JsonProperty("nonUploadedPartNumbers")
    public void setNonUploadedPartNumbers(List<Integer> _nonUploadedPartNumbers) {
        this._nonUploadedPartNumbers = _nonUploadedPartNumbers;
    }
}
