/*
 * Extends the MediaResp JSON shape with one nested object, ownerLocation, a LocationResp written
 * as a JSON object under that key. If the key is absent, the field stays null.
 */
package us.beldebex.representation.model.media.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.location.json.LocationResp;

public class GetMediaResp extends MediaResp {

	/**
	 * @return the ownerLocation
	 */
	@JsonProperty("ownerLocation")
	public LocationResp getOwnerLocation() {
		return _ownerLocation;
	}

	/**
	 * @param ownerLocation
	 *            the ownerLocation to set
	 */
	@JsonProperty("ownerLocation")
	public void setOwnerLocation(final LocationResp ownerLocation) {
		_ownerLocation = ownerLocation;
	}

	@JsonIgnore
	private LocationResp _ownerLocation;

}// class
