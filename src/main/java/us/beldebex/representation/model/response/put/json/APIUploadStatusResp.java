/*
 * Holds only a media id, exposed in JSON as "mediaId" and Serializable; the id is a Long, so it is
 * null until set.
 */
package us.beldebex.representation.model.response.put.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class APIUploadStatusResp implements Serializable {

	@JsonIgnore private Long _mediaId;

	@JsonProperty("mediaId")
	public Long getMediaId() {
		return _mediaId;
	}
	@JsonProperty("mediaId")
	public void setMediaId(Long mediaId) {
		_mediaId = mediaId;
	}
}
