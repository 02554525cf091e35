package us.beldebex.representation.model.geofence.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

/**
 * Request body for a geofence. Unlike GeofenceMetaResp it carries no id, and it extends
 * AbstractRep rather than a response base.
 */
public class GeofenceReq extends AbstractRep {

    @JsonIgnore
    private String _geofenceName;

    @JsonIgnore
    private String _geofenceDescription;

    @JsonIgnore
    private String _type;

    /**
     * Values are plain strings whose meaning depends on type. Nothing here parses them or checks
     * that they match the type, and the collection is kept as given, null included.
     */
    @JsonIgnore
    private Collection<String> _values;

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
        this._geofenceName = _geofenceName;
    }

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
     * @return the values
     */
    @JsonProperty("values")
    public Collection<String> getValues() {
        return _values;
    }

    /**
     * @param _values the values to set
     */
    @JsonProperty("values")
    public void setValues(Collection<String> _values) {
        this._values = _values;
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
