/*
 * Binds a request body carrying a single logoRule string; the value is stored as received, with no
 * check for null or empty text.
 */
package us.beldebex.representation.model.account.logo.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutLogoRuleReq implements Serializable {

    @JsonIgnore
    private String _logoRule;

    @JsonProperty("logoRule")
    public String getLogoRule() {
        return _logoRule;
    }

    @JsonProperty("logoRule")
    public void setLogoRule(String _logoRule) {
        this._logoRule = _logoRule;
    }
}
