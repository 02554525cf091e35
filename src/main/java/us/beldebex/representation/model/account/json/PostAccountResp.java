/*
 * Abstract base for an account reply that carries a numeric account id, a primary contact, a
 * primary e-mail and a list of UserResp objects, on top of what AbstractResp provides.
 * PostBusinessAccountResp and PostConsumerAccountResp are its concrete forms, and the consumer one
 * adds nothing.
 */
package us.beldebex.representation.model.account.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractResp;
import us.beldebex.representation.model.response.json.UserResp;

public abstract class PostAccountResp extends AbstractResp {

	/**
	 * A primitive long, so a reply built without calling setAccountId carries 0 rather than null.
	 */
	@JsonIgnore
	private long _accountId;
	@JsonIgnore
	private String _accountPrimaryContact;
	@JsonIgnore
	private String _accountPrimaryEmail;
	@JsonIgnore
	private List< UserResp > _users;

	public PostAccountResp() {
	}

	@JsonProperty("accountId")
	public long getAccountId() {
		return _accountId;
	}

	@JsonProperty("accountId")
	public void setAccountId(final long accountId) {
		_accountId = accountId;
	}

	@JsonProperty("accountPrimaryContact")
	public String getAccountPrimaryContact() {
		return _accountPrimaryContact;
	}

	@JsonProperty("accountPrimaryContact")
	public void setAccountPrimaryContact( final String accountPrimaryContact ) {
		_accountPrimaryContact = accountPrimaryContact;
	}

	@JsonProperty("accountPrimaryEmail")
	public String getAccountPrimaryEmail() {
		return _accountPrimaryEmail;
	}

	@JsonProperty("accountPrimaryEmail")
	public void setAccountPrimaryEmail( final String accountPrimaryEmail ) {
		_accountPrimaryEmail = accountPrimaryEmail;
	}

	@JsonProperty("users")
	public List< UserResp > getUsers() {
		return _users;
	}

	/**
	 * Keeps the caller's list reference without copying it. A null list is stored and returned as
	 * null.
	 */
	@JsonProperty("users")
	public void setUsers( final List< UserResp > users ) {
		_users = users;
	}

}
