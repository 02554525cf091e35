/*
 * Request body holding a collection of marker requests under the one JSON key "markers", which
 * Jackson reads through the annotated setter.
 */
package us.beldebex.representation.model.media.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

@SuppressWarnings("serial")
public class PostMediaMarkersReq extends AbstractRep {

    /**
     * Hidden from Jackson and left null when the request has no "markers" key.
     */
    @JsonIgnore
    private Collection<PostMediaMarkerReq> _markers;

	@JsonProperty("markers")
	public Collection<PostMediaMarkerReq> getMarkers() {
		return _markers;
	}

	@JsonProperty("markers")
	public void setMarkers(Collection<PostMediaMarkerReq> markers) {
		this._markers = markers;
	}
}
