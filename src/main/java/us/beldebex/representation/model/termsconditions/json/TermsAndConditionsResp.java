/*
 * Returns a list of TermsAndConditions records under the JSON property "termsAndConditionsList".
 */
package us.beldebex.representation.model.termsconditions.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.json.TermsAndConditions;

public class TermsAndConditionsResp implements Serializable {

    /**
     * Elements are the TermsAndConditions type from the internal bubble package, not the
     * same-named class from the internal termsandconditions package used by
     * TermsAndConditionsWithBubblesResp.
     */
    @JsonIgnore
    private List<TermsAndConditions> _termsAndConditionsList;

    @JsonProperty("termsAndConditionsList")
    public List<TermsAndConditions> getTermsAndConditionsList() {
        return _termsAndConditionsList;
    }

    @JsonProperty("termsAndConditionsList")
    public void setTermsAndConditionsList(List<TermsAndConditions> _termsAndConditionsList) {
        this._termsAndConditionsList = _termsAndConditionsList;
    }
}
