/*
 * Holds one billing period as a start and an end Date, which Jackson binds to the keys
 * tmPeriodStart and tmPeriodEnd through the annotated accessors while the underscored fields stay
 * ignored.
 */
package us.beldebex.representation.model.account.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BillingPeriodResp implements Serializable {

	@JsonIgnore
    private Date _tmPeriodStart;
	@JsonIgnore
    private Date _tmPeriodEnd;

	public BillingPeriodResp() {
    }

    @JsonProperty("tmPeriodStart")
    public Date getTmPeriodStart() {
        return _tmPeriodStart;
    }

    @JsonProperty("tmPeriodStart")
    public void setTmPeriodStart(final Date tmPeriodStart) {
        _tmPeriodStart = tmPeriodStart;
    }

    @JsonProperty("tmPeriodEnd")
    public Date getTmPeriodEnd() {
        return _tmPeriodEnd;
    }

    @JsonProperty("tmPeriodEnd")
    public void setTmPeriodEnd(final Date tmPeriodEnd) {
        _tmPeriodEnd = tmPeriodEnd;
    }

}
