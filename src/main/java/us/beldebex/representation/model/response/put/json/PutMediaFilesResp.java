/*
 * Returns a collection of PutMediaFileResp descriptors under the key "putMediaFileResps",
 * extending AbstractRep rather than PutMediaResp, so unlike PostMediaResp it does not inherit the
 * tmLastMedia pair or media metadata.
 */
package us.beldebex.representation.model.response.put.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class PutMediaFilesResp extends AbstractRep {
	@JsonIgnore private Collection<PutMediaFileResp> _putMediaFileResps;

	@JsonProperty("putMediaFileResps")
	public Collection<PutMediaFileResp> getPutMediaFileResps() {
		return _putMediaFileResps;
	}

	@JsonProperty("putMediaFileResps")
	public void setPutMediaFileResps(
			Collection<PutMediaFileResp> putMediaFileResps) {
		_putMediaFileResps = putMediaFileResps;
	}

}
