/*
 * Holds a collection of media ids that Jackson maps to and from the JSON key mediaIds through the
 * annotated getter and setter.
 */
package us.beldebex.representation.model.request.delete.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class DeleteMultipleMediaReq
        implements Serializable {

    /**
     * Ignoring the raw field leaves the accessors as the only source of the mediaIds property.
     */
    @JsonIgnore
    private Collection<Long> _mediaIds;

    /**
     * Get media ids.
     *
     * @return media ids
     */
    @JsonProperty("mediaIds")
    public Collection<Long> getMediaIds() {
        return _mediaIds;
    }

    /**
     * Set media ids.
     *
     * @param mediaIds media ids
     */
    @JsonProperty("mediaIds")
    public void setMediaIds(Collection<Long> mediaIds) {
        // Keeps the caller's collection itself, null included, with no copy.
        this._mediaIds = mediaIds;
    }

}
