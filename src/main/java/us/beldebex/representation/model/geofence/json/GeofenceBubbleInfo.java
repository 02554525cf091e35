package us.beldebex.representation.model.geofence.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Entry type for GeofenceResp's containingBubbles list, one per bubble.
 */
public class GeofenceBubbleInfo implements Serializable {

    /**
     * A bubbleId of 0 is also what an unset or absent id reads as.
     */
    @JsonIgnore
    private long _bubbleId;

    @JsonIgnore
    private String _title;

    /**
     * The bubble type travels as free text. Nothing here checks it against a fixed set of types.
     */
    @JsonIgnore
    private String _bubbleType;

    @JsonIgnore
    private boolean _geofenced;

    /**
     * @return the bubbleId
     */
    @JsonProperty("bubbleId")
    public long getBubbleId() {
        return _bubbleId;
    }

    /**
     * @param _bubbleId the bubbleId to set
     */
    @JsonProperty("bubbleId")
    public void setBubbleId(long _bubbleId) {
        this._bubbleId = _bubbleId;
    }

    /**
     * @return the title
     */
    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    /**
     * @param _title the title to set
     */
    @JsonProperty("title")
    public void setTitle(String _title) {
        this._title = _title;
    }

    /**
     * @return the bubbleType
     */
    @JsonProperty("bubbleType")
    public String getBubbleType() {
        return _bubbleType;
    }

    /**
     * @param _bubbleType the bubbleType to set
     */
    @JsonProperty("bubbleType")
    public void setBubbleType(String _bubbleType) {
        this._bubbleType = _bubbleType;
    }

    /**
     * @return the geofenced
     */
    @JsonProperty("geofenced")
    public boolean getGeofenced() {
        return _geofenced;
    }

    /**
     * @param _geofenced the geofenced to set
     */
    @JsonProperty("geofenced")
    public void setGeofenced(boolean _geofenced) {
        this._geofenced = _geofenced;
    }
}
