/*
 * Carries one bubble's id, title, description, account name and list of MediaPlusResp items as a
 * single JSON object. Jackson maps each property through its getter and setter pair, named in
 * @JsonProperty, while @JsonIgnore keeps the underscore-named fields themselves out of the JSON.
 */
package us.beldebex.representation.model.targetinstance.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaPlusResp;

public class BubbleMediaForTargetResp implements Serializable {

    /**
     * A primitive long, so it reads 0 rather than null when incoming JSON omits bubbleId or the
     * setter is never called.
     */
    @JsonIgnore
    private long _bubbleId;

    @JsonIgnore
    private String _title;

    @JsonIgnore
    private String _description;

    @JsonIgnore
    private List<MediaPlusResp> _mediaPlusResps;

    @JsonIgnore
    private String _accountName;

    @JsonProperty("bubbleId")
    public long getBubbleId() {
        return _bubbleId;
    }

    @JsonProperty("bubbleId")
    public void setBubbleId(long _bubbleId) {
        this._bubbleId = _bubbleId;
    }

    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    @JsonProperty("title")
    public void setTitle(String _title) {
        this._title = _title;
    }

    @JsonProperty("description")
    public String getDescription() {
        return _description;
    }

    @JsonProperty("description")
    public void setDescription(String _description) {
        this._description = _description;
    }

    @JsonProperty("mediaPlusResps")
    public List<MediaPlusResp> getMediaPlusResps() {
        return _mediaPlusResps;
    }

    /**
     * Stores the list reference as passed, without copying, so later changes by the caller show up
     * when the object is serialized; a null argument is stored as is.
     */
    @JsonProperty("mediaPlusResps")
    public void setMediaPlusResps(List<MediaPlusResp> _mediaPlusResps) {
        this._mediaPlusResps = _mediaPlusResps;
    }

    @JsonProperty("accountName")
    public String getAccountName() {
        return _accountName;
    }

    @JsonProperty("accountName")
    public void setAccountName(String _accountName) {
        this._accountName = _accountName;
    }
}
