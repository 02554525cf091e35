/*
 * Groups marker entries under one media id: mediaId plus a collection written under the singular
 * key mediaMarkerResp. GetMediaMarkersResps holds a collection of these.
 */
package us.beldebex.representation.model.media.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaMarkersResp implements Serializable {

	@JsonProperty("mediaMarkerResp")
	public Collection<MediaMarkerResp> getMediaMarkerResp() {
		return _mediaMarkerResp;
	}

	@JsonProperty("mediaMarkerResp")
	public void setMediaMarkerResp(final Collection<MediaMarkerResp> marker) {
		// Keeps the passed collection itself, not a copy, so the caller and this object share it.
		_mediaMarkerResp = marker;
	}

	@JsonProperty("mediaId")
	public Long getMediaId() {
		return _mediaId;
	}

	@JsonProperty("mediaId")
	public void setMediaId(final Long mediaId) {
		_mediaId = mediaId;
	}

	@JsonIgnore
	private Collection<MediaMarkerResp> _mediaMarkerResp;
	@JsonIgnore
	private Long _mediaId;
}// class
