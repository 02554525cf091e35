/*
 * JSON request body with an id and a burstUser flag, each bound to its key through an annotated
 * getter and setter.
 */
package us.beldebex.representation.model.request.post.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BuOrNbuReq implements Serializable {
	
	@JsonIgnore
	private Long _id;
	/**
	 * Primitive, so a body without burstUser leaves it false, while a missing id stays null.
	 */
	@JsonIgnore
	private boolean _burstUser;
	
	@JsonProperty("id")
	public Long getId() {
		return _id;
	}
	
	@JsonProperty("id")
	public void setId(Long id) {
		_id = id;
	}
	
	@JsonProperty("burstUser")
	public boolean getBurstUser() {
		return _burstUser;
	}
	
	@JsonProperty("burstUser")
	public void setBurstUser(boolean burstUser) {
		_burstUser = burstUser;
	}
}
