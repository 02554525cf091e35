/*
 * Groups tag changes for a JSON request: tag entries to put go under putTagReqs and tag ids go
 * under removalIds. Both collections are stored by reference and may be null or empty. Nothing
 * here checks that an id appears in only one list.
 */
package us.beldebex.representation.model.request.put.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutTagsReq implements Serializable {

	@JsonIgnore
	private Collection<PutTagReq> _putTagReqs;

	@JsonIgnore
	private Collection<Long> _removalIds;

	@JsonProperty("putTagReqs")
	public Collection<PutTagReq> getPutTagReqs() {
		return _putTagReqs;
	}

	@JsonProperty("putTagReqs")
	public void setPutTagReqs(Collection<PutTagReq> putTagReqs) {
		this._putTagReqs = putTagReqs;
	}

	@JsonProperty("removalIds")
	public Collection<Long> getRemovalIds() {
		return _removalIds;
	}

	@JsonProperty("removalIds")
	public void setRemovalIds(Collection<Long> removalIds) {
		this._removalIds = removalIds;
	}
}
