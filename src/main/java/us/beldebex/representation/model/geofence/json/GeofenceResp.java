/*
 * Extends the geofence summary with a type string, a collection of locations and a list of
 * GeofenceBubbleInfo entries. Its JSON therefore holds the three inherited keys plus "type",
 * "locations" and "containingBubbles".
 */
package us.beldebex.representation.model.geofence.json;

import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GeofenceResp extends GeofenceMetaResp {

    @JsonIgnore
    private String _type;

    /**
     * Locations are typed as a Collection rather than a List, so the type promises no order;
     * containingBubbles is a List and keeps the caller's order.
     */
    @JsonIgnore
    private Collection<GeofenceLocationResp> _locations;

    @JsonIgnore
    private List<GeofenceBubbleInfo> _containingBubbles;

    /**
     * @return the type
     */
    @JsonProperty("type")
    public String getType() {
        return _type;
    }

    /**
     * @param _type the type to set
     */
    @JsonProperty("type")
    public void setType(String _type) {
        this._type = _type;
    }

    /**
     * @return the locations
     */
    @JsonProperty("locations")
    public Collection<GeofenceLocationResp> getLocations() {
        return _locations;
    }

    /**
     * @param _locations the locations to set
     */
    @JsonProperty("locations")
    public void setLocations(Collection<GeofenceLocationResp> _locations) {
        this._locations = _locations;
    }

    /**
     * @return the containingBubbles
     */
    @JsonProperty("containingBubbles")
    public List<GeofenceBubbleInfo> getContainingBubbles() {
        return _containingBubbles;
    }

    /**
     * @param _containingBubbles the containingBubbles to set
     */
    @JsonProperty("containingBubbles")
    public void setContainingBubbles(List<GeofenceBubbleInfo> _containingBubbles) {
        // Keeps the caller's list itself, and a null argument stays null.
        this._containingBubbles = _containingBubbles;
    }
}
