/*
 * Adds a company name and a business category to the members inherited from
 * AbstractFreeTrialConversionReq, binding them to the JSON keys companyName and businessCategory.
 */
package us.beldebex.representation.model.account.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutBusinessFreeTrialConversionReq extends AbstractFreeTrialConversionReq {

	/**
	 * Both strings stay null when their keys are missing, and nothing here checks their length or
	 * content.
	 */
	@JsonIgnore
	private String _companyName;
	@JsonIgnore
	private String _businessCategory;

	public PutBusinessFreeTrialConversionReq() {
    }

    @JsonProperty("companyName")
    public String getCompanyName() {
        return _companyName;
    }

    @JsonProperty("companyName")
    public void setCompanyName( final String companyName ) {
        _companyName = companyName;
    }

    @JsonProperty("businessCategory")
    public String getBusinessCategory() {
        return _businessCategory;
    }

    @JsonProperty("businessCategory")
    public void setBusinessCategory( final String businessCategory ) {
        _businessCategory = businessCategory;
    }

}
