/*
 * Carries an account name, primary contact, primary e-mail and a burst watermark flag as a JSON
 * body, each bound under the key named on its accessors.
 */
package us.beldebex.representation.model.account.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class PutAccountDetailsReq extends AbstractRep {

	@JsonIgnore
	private String _accountName;
	@JsonIgnore
	private String _accountPrimaryContact;
	@JsonIgnore
	private String _accountPrimaryEmail;
	/**
	 * A boxed Boolean rather than a primitive boolean, so an omitted isBurstWatermarkEnabled key
	 * leaves null. Readers can tell that apart from an explicit false.
	 */
	@JsonIgnore
	private Boolean _isBurstWatermarkEnabled;

	public PutAccountDetailsReq() {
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
	public void setAccountPrimaryContact( final String accountPrimaryContact ) {
		_accountPrimaryContact = accountPrimaryContact;
	}

	@JsonProperty("accountPrimaryEmail")
	public String getAccountPrimaryEmail() {
		return _accountPrimaryEmail;
	}

	@JsonProperty("accountPrimaryEmail")
	public void setAccountPrimaryEmail(final String accountPrimaryEmail) {
		_accountPrimaryEmail = accountPrimaryEmail;
	}

	@JsonProperty("isBurstWatermarkEnabled")
	public Boolean getIsBurstWatermarkEnabled() {
		return _isBurstWatermarkEnabled;
	}

	@JsonProperty("isBurstWatermarkEnabled")
	public void setIsBurstWatermarkEnabled(final Boolean isBurstWatermarkEnabled) {
		_isBurstWatermarkEnabled = isBurstWatermarkEnabled;
	}

}
