/*
 * Concrete request that adds a company name and a business category to the primary user, how-heard
 * text and feature bundle id inherited from PostAccountAndUserReq. A JSON body with all five keys
 * binds into one object.
 */
package us.beldebex.representation.model.account.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostBusinessAccountReq extends PostAccountAndUserReq {

	@JsonIgnore
	private String _companyName;
	@JsonIgnore
	private String _businessCategory;

	public PostBusinessAccountReq() {
	}

	@JsonProperty("companyName")
	public String getCompanyName() {
		return _companyName;
	}

	@JsonProperty("companyName")
	public void setCompanyName(final String companyName) {
		_companyName = companyName;
	}

	@JsonProperty("businessCategory")
	public String getBusinessCategory() {
		return _businessCategory;
	}

	@JsonProperty("businessCategory")
	public void setBusinessCategory(final String businessCategory) {
		_businessCategory = businessCategory;
	}

}
