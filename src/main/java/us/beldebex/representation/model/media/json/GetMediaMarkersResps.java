/*
 * Outer JSON envelope for marker results: one mediaMarkersResps array whose entries are
 * MediaMarkersResp objects, each grouping MediaMarkerResp items under one mediaId.
 */
package us.beldebex.representation.model.media.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GetMediaMarkersResps implements Serializable {
	public GetMediaMarkersResps() {
	}

	@JsonProperty("mediaMarkersResps")
	public Collection<MediaMarkersResp> getMediaMarkersResps() {
		return _mediaMarkersResps;
	}

	@JsonProperty("mediaMarkersResps")
	public void setMediaMarkersResps(
		final Collection<MediaMarkersResp> mediaMarkersResps) {
		// Keeps the caller's collection itself, so later changes to it show up in the output.
		_mediaMarkersResps = mediaMarkersResps;
	}

	@JsonIgnore
	private Collection<MediaMarkersResp> _mediaMarkersResps;
}// class
