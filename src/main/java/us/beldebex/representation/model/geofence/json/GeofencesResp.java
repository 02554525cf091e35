/*
 * Wraps a list of GeofenceMetaResp summaries under the JSON key "geofenceResps".
 */
package us.beldebex.representation.model.geofence.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GeofencesResp implements Serializable {

    /**
     * Because GeofenceResp extends GeofenceMetaResp, this list can also hold GeofenceResp objects;
     * the list is stored by reference.
     */
    @JsonIgnore
    private List<GeofenceMetaResp> _geofenceResps;

    /**
     * @return the geofenceResps
     */
    @JsonProperty("geofenceResps")
    public List<GeofenceMetaResp> getGeofenceResps() {
        return _geofenceResps;
    }

    /**
     * @param _geofenceResps the geofenceResps to set
     */
    @JsonProperty("geofenceResps")
    public void setGeofenceResps(List<GeofenceMetaResp> _geofenceResps) {
        this._geofenceResps = _geofenceResps;
    }
}
