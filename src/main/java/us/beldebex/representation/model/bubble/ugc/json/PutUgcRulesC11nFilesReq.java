/*
 * Request body naming an account and a source and target bubble id under the JSON keys "acctId",
 * "fromBubbleId" and "toBubbleId".
 */
package us.beldebex.representation.model.bubble.ugc.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutUgcRulesC11nFilesReq implements Serializable
{
	/**
	 * Boxed Long fields stay null when a key is absent, whereas a primitive would read 0. Nothing
	 * here checks that the from and to ids differ.
	 */
	@JsonIgnore
	private Long _acctId;

	@JsonIgnore
	private Long _fromBubbleId;
	
	@JsonIgnore
	private Long _toBubbleId;
	
	@JsonProperty("acctId")
	public Long getAcctId() {
		return _acctId;
	}

	@JsonProperty("acctId")
	public void setAcctId(final Long acctId) {
		_acctId = acctId;
	}
	
	@JsonProperty("fromBubbleId")
	public Long getFromBubbleId() {
		return _fromBubbleId;
	}

	@JsonProperty("fromBubbleId")
	public void setFromBubbleId(final Long fromBubbleId) {
		_fromBubbleId = fromBubbleId;
	}
	
	@JsonProperty("toBubbleId")
	public Long getToBubbleId() {
		return _toBubbleId;
	}

	@JsonProperty("toBubbleId")
	public void setToBubbleId(final Long toBubbleId) {
		_toBubbleId = toBubbleId;
	}
}
