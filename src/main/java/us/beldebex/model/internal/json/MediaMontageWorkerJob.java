/*
 * Carries montage data as snake_case JSON on top of TranscodeWorkerJob: a list of strings under
 * reasons_picked, an owner uid, a type, a music flag and a bubble category. The owner uid, type,
 * music flag and bubble category also appear in MediaMontageJob under camelCase keys.
 * montageMediaId has no counterpart here, and reasons_picked has none there. Nothing in either
 * class copies values between them.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaMontageWorkerJob extends TranscodeWorkerJob {

    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through the getter.
     */
    @JsonIgnore
    private List<String> _reasons_picked;

    @JsonProperty("reasons_picked")
    public List<String> getReasons_picked() {
        return _reasons_picked;
    }

    @JsonProperty("reasons_picked")
    public void setReasons_picked(List<String> reasons_picked) {
        this._reasons_picked = reasons_picked;
    }

    @JsonIgnore
    private Integer _montage_owner_uid;

    @JsonProperty("montage_owner_uid")
    public Integer getMontage_owner_uid() {
        return _montage_owner_uid;
    }

    @JsonProperty("montage_owner_uid")
    public void setMontage_owner_uid(Integer montage_owner_uid) {
        this._montage_owner_uid = montage_owner_uid;
    }

    @JsonIgnore
    private String _montage_type;

    @JsonProperty("montage_type")
    public String getMontage_type() {
        return _montage_type;
    }

    @JsonProperty("montage_type")
    public void setMontage_type(String montage_type) {
        this._montage_type = montage_type;
    }

    /**
     * Primitive boolean: stays false when the key is absent.
     */
    @JsonIgnore
    private boolean _is_auto_montage_music_enabled;

    @JsonProperty("is_auto_montage_music_enabled")
    public boolean getIs_auto_montage_music_enabled() {
        return _is_auto_montage_music_enabled;
    }

    @JsonProperty("is_auto_montage_music_enabled")
    public void setIs_auto_montage_music_enabled(boolean is_auto_montage_music_enabled) {
        this._is_auto_montage_music_enabled = is_auto_montage_music_enabled;
    }

    @JsonIgnore
    private String _bubble_category;

    @JsonProperty("bubble_category")
    public String getBubble_category() {
        return _bubble_category;
    }

    @JsonProperty("bubble_category")
    public void setBubble_category(String bubble_category) {
        this._bubble_category = bubble_category;
    }
}
