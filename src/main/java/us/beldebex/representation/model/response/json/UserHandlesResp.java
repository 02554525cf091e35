/*
 * Bundles a collection of UserHandleResp objects with an optional message into one JSON body,
 * under the keys userHandleResps and message.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class UserHandlesResp implements Serializable{

	@JsonIgnore
	private Collection<UserHandleResp> _userHandleResps;
	
	@JsonIgnore
	private String _message;

	/**
	 * @return the userHandleResps
	 */
	@JsonProperty("userHandleResps")
	public Collection<UserHandleResp> getUserHandleResps() {
		return _userHandleResps;
	}

	/**
	 * @param userHandleResps the userHandleResps to set
	 */
	@JsonProperty("userHandleResps")
	public void setUserHandleResps(Collection<UserHandleResp> userHandleResps) {
		// Keeps the passed collection by reference; an empty collection is written as an empty
		// array, and null is written as null.
		_userHandleResps = userHandleResps;
	}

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
