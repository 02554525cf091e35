/*
 * Extends PostUserReq and adds profilePhotoMediaId. The overridden email and password accessors
 * read and write only the fields declared here, so values set through this class are kept in this
 * class and not in the superclass's storage.
 */
package us.beldebex.representation.model.request.put.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.request.post.json.PostUserReq;

public class PutUserReq extends PostUserReq {

	@JsonIgnore
	private String _email;

	@JsonIgnore
	private String _password;

	/**
	 * Null when the JSON has no profilePhotoMediaId.
	 */
	@JsonIgnore
	private Long _profilePhotoMediaId;

	@Override
	@JsonProperty("email")
	public String getEmail() {
		return _email;
	}

	@Override
	@JsonProperty("email")
	public void setEmail(String email) {
		this._email = email;
	}

	@Override
	@JsonProperty("password")
	public String getPassword() {
		return _password;
	}

	@Override
	@JsonProperty("password")
	public void setPassword(String password) {
		this._password = password;
	}

	@JsonProperty("profilePhotoMediaId")
	public Long getProfilePhotoMediaId() {
		return _profilePhotoMediaId;
	}

	@JsonProperty("profilePhotoMediaId")
	public void setProfilePhotoMediaId(Long profilePhotoMediaId) {
		this._profilePhotoMediaId = profilePhotoMediaId;
	}
}
