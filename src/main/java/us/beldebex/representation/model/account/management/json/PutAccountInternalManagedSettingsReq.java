/*
 * Binds a request body of four optional settings: a featureBundleId, a Date tmEnd, and status and
 * billingStatus strings. All four fields are object types, so any key left out of the body stays
 * null, and the strings are stored as received without checking them against any fixed set of
 * values.
 */
package us.beldebex.representation.model.account.management.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutAccountInternalManagedSettingsReq implements Serializable{

    @JsonIgnore
    private Short _featureBundleId;

    /**
     * java.util.Date, which Jackson writes as epoch milliseconds by default and can read from a
     * number or a date string.
     */
    @JsonIgnore
    private Date _tmEnd;

    @JsonIgnore
    private String _status;

    @JsonIgnore
    private String _billingStatus;


    @JsonProperty("featureBundleId")
    public Short getFeatureBundleId() {
        return _featureBundleId;
    }

    @JsonProperty("featureBundleId")
    public void setFeatureBundleId(Short _featureBundleId) {
        this._featureBundleId = _featureBundleId;
    }

    @JsonProperty("tmEnd")
    public Date getTmEnd() {
        return _tmEnd;
    }

    @JsonProperty("tmEnd")
    public void setTmEnd(Date _tmEnd) {
        this._tmEnd = _tmEnd;
    }

    @JsonProperty("status")
    public String getStatus() {
        return _status;
    }

    @JsonProperty("status")
    public void setStatus(String _status) {
        this._status = _status;
    }

    @JsonProperty("billingStatus")
    public String getBillingStatus() {
        return _billingStatus;
    }

    @JsonProperty("billingStatus")
    public void setBillingStatus(String _billingStatus) {
        this._billingStatus = _billingStatus;
    }
}
