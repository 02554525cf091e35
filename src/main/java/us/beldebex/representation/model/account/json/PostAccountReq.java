/*
 * Carries an account's name, primary contact, primary e-mail and an optional feature bundle id as
 * a JSON body. It has no nested user, unlike PostAccountAndUserReq.
 */
package us.beldebex.representation.model.account.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class PostAccountReq extends AbstractRep {

	/**
	 * Jackson ignores every field directly, and each one is read and written only through its
	 * annotated getter and setter. Renaming a field leaves the JSON unchanged, but changing an
	 * annotation value changes the wire key.
	 */
	@JsonIgnore
	private String _accountName;
	@JsonIgnore
	private String _accountPrimaryContact;
	@JsonIgnore
	private String _accountPrimaryEmail;
	/**
	 * A boxed Short, so it stays null when the featureBundleId key is absent from the body.
	 */
	@JsonIgnore
	private Short _featureBundleId;

	public PostAccountReq() {
	}

	@JsonProperty("accountName")
	public String getAccountName() {
		return _accountName;
	}

	@JsonProperty("accountName")
	public void setAccountName(final String accountName) {
		_accountName = accountName;
	}

	@JsonProperty("accountPrimaryContact")
	public String getAccountPrimaryContact() {
		return _accountPrimaryContact;
	}

	@JsonProperty("accountPrimaryContact")
	public void setAccountPrimaryContact(final String accountPrimaryContact) {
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

	@JsonProperty("featureBundleId")
	public Short getFeatureBundleId() {
		return _featureBundleId;
	}

	@JsonProperty("featureBundleId")
	public void setFeatureBundleId(final Short featureBundleId) {
		_featureBundleId = featureBundleId;
	}

}
