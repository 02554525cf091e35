/*
 * Holds the settings for a media montage as a JSON bean on top of TranscodeJob: an owner uid, a
 * montage type, a bubble category, a music flag and a media id. Each private field is marked
 * @JsonIgnore and is read or written only through its getter and setter. The @JsonProperty names
 * on those accessors set the camelCase JSON keys, not the underscore-prefixed field names.
 */
package us.beldebex.model.internal.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaMontageJob extends TranscodeJob {

    @JsonIgnore
    private String _montageType;

    /**
     * Reads _montageOwnerUid, which is declared further down; the order of members in a Java class
     * body does not affect this.
     */
    @JsonProperty("montageOwnerUid")
    public Integer getMontageOwnerUid() {
        return _montageOwnerUid;
    }

    @JsonProperty("montageOwnerUid")
    public void setMontageOwnerUid(Integer montageOwnerUid) {
        this._montageOwnerUid = montageOwnerUid;
    }

    @JsonProperty("montageType")
    public String getMontageType() {
        return _montageType;
    }

    @JsonProperty("montageType")
    public void setMontageType(String montageType) {
        this._montageType = montageType;
    }

    @JsonIgnore
    private String _bubbleCategory;

    @JsonProperty("bubbleCategory")
    public String getBubbleCategory() {
        return _bubbleCategory;
    }

    @JsonProperty("bubbleCategory")
    public void setBubbleCategory(String bubbleCategory) {
        this._bubbleCategory = bubbleCategory;
    }

    /**
     * Primitive boolean, so a new object, or JSON without this key, leaves it false rather than
     * null.
     */
    @JsonIgnore
    private boolean _isAutoMontageMusicEnabled;

    @JsonProperty("isAutoMontageMusicEnabled")
    public boolean getIsAutoMontageMusicEnabled() {
        return _isAutoMontageMusicEnabled;
    }

    @JsonProperty("isAutoMontageMusicEnabled")
    public void setIsAutoMontageMusicEnabled(boolean isAutoMontageMusicEnabled) {
        this._isAutoMontageMusicEnabled = isAutoMontageMusicEnabled;
    }

    @JsonIgnore
    private Integer _montageOwnerUid;

    /**
     * Boxed Long, so an absent key leaves it null, and code that unboxes it must check first.
     */
    @JsonIgnore
    private Long _montageMediaId;

    @JsonProperty("montageMediaId")
    public Long getMontageMediaId() {
        return _montageMediaId;
    }

    @JsonProperty("montageMediaId")
    public void setMontageMediaId(Long montageMediaId) {
        this._montageMediaId = montageMediaId;
    }
}
