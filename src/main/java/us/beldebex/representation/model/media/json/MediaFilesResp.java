/*
 * JSON wrapper for a group of file descriptions: one mediaFileResps property holding MediaFileResp
 * entries.
 */
package us.beldebex.representation.model.media.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaFilesResp implements Serializable {

	public MediaFilesResp() {
	}

	@JsonProperty("mediaFileResps")
	public Collection<MediaFileResp> getMediaFileResps() {
		return _mediaFileResps;
	}

	@JsonProperty("mediaFileResps")
	public void setMediaFileResps(
		final Collection<MediaFileResp> mediaFileResps) {
		// Stores the given collection by reference, and null is accepted and kept as is.
		_mediaFileResps = mediaFileResps;
	}
	@JsonIgnore
	private Collection<MediaFileResp> _mediaFileResps;
}// class
