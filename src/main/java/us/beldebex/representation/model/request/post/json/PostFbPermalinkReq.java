/*
 * Request body carrying media ids under the key mediaIds.
 */
package us.beldebex.representation.model.request.post.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostFbPermalinkReq implements Serializable {

	/**
	 * Jackson fills this abstract Collection with a list, keeping order and duplicates; it is null
	 * when the key is absent.
	 */
	@JsonIgnore
	private Collection<Long> _mediaIds;
	
	@JsonProperty("mediaIds")
	public Collection<Long> getMediaIds() {
		return _mediaIds;
	}
	
	@JsonProperty("mediaIds")
	public void setMediaIds(Collection<Long> mediaIds) {
		_mediaIds = mediaIds;
	}
}
