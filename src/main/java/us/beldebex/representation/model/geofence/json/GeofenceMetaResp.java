/*
 * Holds the summary fields of a geofence (its id, name and description) for JSON under
 * "geofenceId", "geofenceName" and "geofenceDescription". GeofenceResp extends this class with a
 * type, locations and bubble entries, and GeofencesResp lists instances of it, so the same three
 * keys appear in both shapes.
 */
package us.beldebex.representation.model.geofence.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractResp;

public class GeofenceMetaResp extends AbstractResp {

    /**
     * The id is a primitive long, so an unset id reads and serializes as 0 rather than null.
     */
    @JsonIgnore
    private long _geofenceId;

    @JsonIgnore
    private String _geofenceName;

    @JsonIgnore
    private String _geofenceDescription;

    /**
     * @return the geofenceId
     */
    @JsonProperty("geofenceId")
    public long getGeofenceId() {
        return _geofenceId;
    }

    /**
     * @param _geofenceId the geofenceId to set
     */
    @JsonProperty("geofenceId")
    public void setGeofenceId(long _geofenceId) {
        this._geofenceId = _geofenceId;
    }

    /**
     * @return the geofenceName
     */
    @JsonProperty("geofenceName")
    public String getGeofenceName() {
        return _geofenceName;
    }

    /**
     * @param _geofenceName the geofenceName to set
     */
    @JsonProperty("geofenceName")
    public void setGeofenceName(String _geofenceName) {
        // Name and description are stored exactly as given, with no trimming or null check.
        this._geofenceName = _geofenceName;
    }

    /**
     * @return the geofenceDescription
     */
    @JsonProperty("geofenceDescription")
    public String getGeofenceDescription() {
        return _geofenceDescription;
    }

    /**
     * @param _geofenceDescription the geofenceDescription to set
     */
    @JsonProperty("geofenceDescription")
    public void setGeofenceDescription(String _geofenceDescription) {
        this._geofenceDescription = _geofenceDescription;
    }
}
