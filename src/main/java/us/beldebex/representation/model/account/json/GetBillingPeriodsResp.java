/*
 * Wraps a list of BillingPeriodResp entries under the JSON key billingPeriods.
 */
package us.beldebex.representation.model.account.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GetBillingPeriodsResp implements Serializable {

	@JsonIgnore
    private List< BillingPeriodResp > _billingPeriods;

	public GetBillingPeriodsResp() {
    }

    @JsonProperty("billingPeriods")
    public List< BillingPeriodResp > getBillingPeriods() {
        return _billingPeriods;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show up here. A null
     * list is stored as null.
     */
    @JsonProperty("billingPeriods")
    public void setBillingPeriods( List< BillingPeriodResp > billingPeriods ) {
        _billingPeriods = billingPeriods;
    }

}
