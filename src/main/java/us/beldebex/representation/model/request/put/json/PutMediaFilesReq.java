/*
 * Wraps several per-file requests under the JSON property putMediaFileReqs, so one request body
 * can describe a batch of media files. The collection is stored as given and may be null or empty.
 */
package us.beldebex.representation.model.request.put.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class PutMediaFilesReq extends AbstractRep {

	@JsonIgnore
	private Collection<PutMediaFileReq> _putMediaFileReqs;

	@JsonProperty("putMediaFileReqs")
	public Collection<PutMediaFileReq> getPutMediaFileReqs() {
		return _putMediaFileReqs;
	}

	@JsonProperty("putMediaFileReqs")
	public void setPutMediaFileReqs(Collection<PutMediaFileReq> putMediaFileReqs) {
		this._putMediaFileReqs = putMediaFileReqs;
	}
}
