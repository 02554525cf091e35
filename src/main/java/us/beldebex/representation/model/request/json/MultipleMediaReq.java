/*
 * Holds a collection of media ids under the JSON key mediaIds, and ClusterMediaReq extends it to
 * add its clustering settings to the same ids.
 */
package us.beldebex.representation.model.request.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MultipleMediaReq
        implements Serializable {

    @JsonIgnore
    private Collection<Long> _mediaIds;

    /**
     * Get media ids.
     *
     * @return media ids
     */
    @JsonProperty("mediaIds")
    public Collection<Long> getMediaIds() {
        // Returns the stored reference, so changes made through it alter this request's ids.
        return _mediaIds;
    }

    /**
     * Set media ids.
     *
     * @param mediaIds media ids
     */
    @JsonProperty("mediaIds")
    public void setMediaIds(Collection<Long> mediaIds) {
        this._mediaIds = mediaIds;
    }

}
