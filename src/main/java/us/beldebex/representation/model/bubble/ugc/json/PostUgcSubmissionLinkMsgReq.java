/*
 * Request body holding two free-form strings, "type" and "recipient", bound by Jackson through the
 * annotated accessors. Nothing here checks either value, and an absent key leaves its field null.
 */
package us.beldebex.representation.model.bubble.ugc.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostUgcSubmissionLinkMsgReq implements Serializable
{

	@JsonIgnore
	private String _type;
	
	@JsonIgnore
	private String _recipient;
	
	
	@JsonProperty("type")
	public String getType() {
		return _type;
	}

	@JsonProperty("type")
	public void setType(String type) {
		_type = type;
	}
	
	@JsonProperty("recipient")
	public String getRecipient() {
		return _recipient;
	}

	@JsonProperty("recipient")
	public void setRecipient(final String recipient) {
		_recipient = recipient;
	}
}
