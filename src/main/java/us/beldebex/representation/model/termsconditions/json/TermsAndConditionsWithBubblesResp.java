/*
 * Reports, for one account id and one terms-and-conditions id, a list of entries under
 * "bubblesList", written by Jackson through the annotated accessors.
 */
package us.beldebex.representation.model.termsconditions.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.termsandconditions.json.TermsAndConditions;

public class TermsAndConditionsWithBubblesResp implements Serializable {

    @JsonIgnore
    private long _accountId;

    /**
     * Held as an int while the account id is a long; both are primitives, so each reads 0 until
     * its setter runs.
     */
    @JsonIgnore
    private int _termsAndConditionsId;

    /**
     * Elements use the TermsAndConditions class from the internal termsandconditions package, a
     * different class from the one TermsAndConditionsResp lists.
     */
    @JsonIgnore
    private List<TermsAndConditions> _bubblesList;

    @JsonProperty("accountId")
    public long getAccountId() {
        return _accountId;
    }

    @JsonProperty("accountId")
    public void setAccountId(long _accountId) {
        this._accountId = _accountId;
    }

    @JsonProperty("termsAndConditionsId")
    public int getTermsAndConditionsId() {
        return _termsAndConditionsId;
    }

    @JsonProperty("termsAndConditionsId")
    public void setTermsAndConditionsId(int _termsAndConditionsId) {
        this._termsAndConditionsId = _termsAndConditionsId;
    }

    @JsonProperty("bubblesList")
    public List<TermsAndConditions> getBubblesList() {
        return _bubblesList;
    }

    @JsonProperty("bubblesList")
    public void setBubblesList(List<TermsAndConditions> _bubblesList) {
        this._bubblesList = _bubblesList;
    }
}
