/*
 * Request body holding a list of media ids under the JSON key mediaIds, bound by Jackson through
 * the annotated accessors; the list is null when the key is absent.
 */
package us.beldebex.representation.model.bubble.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class GetMediaThumbnailsReq extends AbstractRep {

    @JsonIgnore
    private List<Long> _mediaIds;

    @JsonProperty("mediaIds")
    public List<Long> getMediaIds() {
        return this._mediaIds;
    }

    @JsonProperty("mediaIds")
    public void setMediaIds(List<Long> aMediaIds) {
        this._mediaIds = aMediaIds;
    }
}
