package us.beldebex.representation.model.geofence.json;

import java.io.Serializable;

/**
 * One entry of GeofenceResp's "locations"; no caller reads its members.
 */
@SuppressWarnings("serial")
public class GeofenceLocationResp implements Serializable {
}
