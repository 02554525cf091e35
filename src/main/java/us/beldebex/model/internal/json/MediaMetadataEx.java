package us.beldebex.model.internal.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>
 * Contains metadata about a particular media file
 * </p>
 *
 */
public class MediaMetadataEx extends MediaMetadata {

	/**
	 * Adds a mediaFileId key alongside every MediaMetadata key, tying this metadata to one file of
	 * the media.
	 */
	@JsonIgnore private Long _mediaFileId;

	/**
	 * @return the mediaFileId
	 */
	@JsonProperty("mediaFileId")
	public Long getMediaFileId() {
		return _mediaFileId;
	}

	/**
	 * @param mediaFileId the mediaFileId to set
	 */
	@JsonProperty("mediaFileId")
	public void setMediaFileId(Long mediaFileId) {
		_mediaFileId = mediaFileId;
	}
	
	
}
