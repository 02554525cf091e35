/*
 * Abstract base for media query responses, carrying a link, a total count, the ids of deleted
 * media and the tags relevant to the result. Each property maps to a JSON key equal to the field
 * name without its underscore.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public abstract class AbstractMediaQueryResp implements Serializable {

    @JsonIgnore
    private String _link;

    /**
     * Integer, so a total that was never set is null rather than 0; nothing here ties it to the
     * size of either collection.
     */
    @JsonIgnore
    private Integer _total;

    /**
     * Ids are boxed Long values kept in the collection as passed in, so duplicates and ordering
     * are whatever the caller supplied.
     */
    @JsonIgnore
    private Collection<Long> _deletedMediaIds;

    /**
     * Each TagResp is written as a nested object under relevantTags.
     */
    @JsonIgnore
    private Collection<TagResp> _relevantTags;


    @JsonProperty(value="link")
    public String getLink() {
        return _link;
    }

    @JsonProperty(value="link")
    public void setLink(String link) {
        _link = link;
    }

    @JsonProperty(value="total")
    public Integer getTotal() {
        return _total;
    }

    @JsonProperty(value="total")
    public void setTotal(Integer total) {
        _total = total;
    }

    @JsonProperty(value="deletedMediaIds")
    public Collection<Long> getDeletedMediaIds() {
        return _deletedMediaIds;
    }

    @JsonProperty(value="deletedMediaIds")
    public void setDeletedMediaIds(Collection<Long> deletedMediaIds) {
        _deletedMediaIds = deletedMediaIds;
    }

    @JsonProperty(value="relevantTags")
    public Collection<TagResp> getRelevantTags() {
        return _relevantTags;
    }

    @JsonProperty(value="relevantTags")
    public void setRelevantTags(Collection<TagResp> relevantTags) {
        _relevantTags = relevantTags;
    }

}
