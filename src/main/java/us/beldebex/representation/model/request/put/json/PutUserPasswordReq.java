/*
 * Carries a current and a new password as the JSON properties currentPassword and newPassword.
 * Both are plain strings stored exactly as set. Nothing here compares them, checks their length or
 * treats null differently.
 */
package us.beldebex.representation.model.request.put.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutUserPasswordReq implements Serializable {

	@JsonIgnore
	private String _currentPassword;

	@JsonIgnore
	private String _newPassword;

	@JsonProperty("currentPassword")
	public String getCurrentPassword() {
		return _currentPassword;
	}

	@JsonProperty("currentPassword")
	public void setCurrentPassword(String currentPassword) {
		this._currentPassword = currentPassword;
	}

	@JsonProperty("newPassword")
	public String getNewPassword() {
		return _newPassword;
	}

	@JsonProperty("newPassword")
	public void setNewPassword(String newPassword) {
		this._newPassword = newPassword;
	}
}
