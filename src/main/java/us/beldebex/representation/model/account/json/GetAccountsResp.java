/*
 * Returns a list of AccountDetailsResp items and a separate integer total, on top of the members
 * inherited from AbstractLinkableResp.
 */
package us.beldebex.representation.model.account.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class GetAccountsResp extends AbstractLinkableResp {

	@JsonIgnore
	private List<AccountDetailsResp> _accounts;
	@JsonIgnore
	private int _total;

	public GetAccountsResp() {
	}

	@JsonProperty("accounts")
	public List<AccountDetailsResp> getAccounts() {
		return _accounts;
	}

	@JsonProperty("accounts")
	public void setAccounts(final List<AccountDetailsResp> accounts) {
		_accounts = accounts;
	}

	/**
	 * The total is set apart from the list, so it need not equal accounts.size(). As a primitive
	 * int, it reads 0 until set.
	 */
	@JsonProperty("total")
	public int getTotal() {
		return _total;
	}

	@JsonProperty("total")
	public void setTotal(final int total) {
		_total = total;
	}

}
