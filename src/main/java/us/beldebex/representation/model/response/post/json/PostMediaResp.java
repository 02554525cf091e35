/*
 * Extends PutMediaResp, inheriting its media metadata and tmLastMedia pair, and adds a collection
 * of per-file upload descriptors under "putMediaFileResps", the same key PutMediaFilesResp uses
 * for its collection.
 */
package us.beldebex.representation.model.response.post.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.put.json.PutMediaFileResp;
import us.beldebex.representation.model.response.put.json.PutMediaResp;

public class PostMediaResp extends PutMediaResp {
	@JsonIgnore private Collection<PutMediaFileResp> _putMediaFileResps;

	@JsonProperty("putMediaFileResps")
	public Collection<PutMediaFileResp> getPutMediaFileResps() {
		return _putMediaFileResps;
	}

	/**
	 * Stores the caller's collection by reference, not a copy.
	 */
	@JsonProperty("putMediaFileResps")
	public void setPutMediaFileResps(
			Collection<PutMediaFileResp> putMediaFileResps) {
		_putMediaFileResps = putMediaFileResps;
	}
	
}
