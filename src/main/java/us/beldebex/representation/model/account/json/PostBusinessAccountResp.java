/*
 * Concrete account reply that extends PostAccountResp with a company name, read and written under
 * the JSON key companyName.
 */
package us.beldebex.representation.model.account.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostBusinessAccountResp extends PostAccountResp {

	@JsonIgnore
	private String _companyName;

	public PostBusinessAccountResp() {
	}

	@JsonProperty("companyName")
	public String getCompanyName() {
		return _companyName;
	}

	@JsonProperty("companyName")
	public void setCompanyName(final String companyName) {
		_companyName = companyName;
	}

}
