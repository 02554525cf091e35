package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The few facts about a user that a moment, bubble or comment carries: its owner, sharer, creator or commenter.
 */
@SuppressWarnings("serial")
public class MinUserResp implements Serializable {
	@JsonIgnore
	private Integer _uid;

	@JsonIgnore
	private String _firstName;

	@JsonIgnore
	private String _lastName;

	@JsonProperty("uid")
	public Integer getUid() {
		return _uid;
	}

	@JsonProperty("uid")
	public void setUid(Integer uid) {
		_uid = uid;
	}

	@JsonProperty("firstName")
	public String getFirstName() {
		return _firstName;
	}

	@JsonProperty("firstName")
	public void setFirstName(String firstName) {
		_firstName = firstName;
	}

	@JsonProperty("lastName")
	public String getLastName() {
		return _lastName;
	}

	@JsonProperty("lastName")
	public void setLastName(String lastName) {
		_lastName = lastName;
	}
}
