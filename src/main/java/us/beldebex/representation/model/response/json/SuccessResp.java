/*
 * Carries one message string as a JSON body; Jackson reads and writes it only through the
 * annotated accessors, under the key message.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class SuccessResp implements Serializable {
	
	/**
	 * Hidden from Jackson so the underscore name never shows up in JSON.
	 */
	@JsonIgnore
	private String _message;

	/**
	 * @return the message
	 */
	@JsonProperty("message")
	public String getMessage() {
		return _message;
	}

	/**
	 * @param message the message to set
	 */
	@JsonProperty("message")
	public void setMessage(String message) {
		_message = message;
	}
}
