/*
 * Holds one logo rule string for a JSON response under the key logoRule; WidgetLogoRuleResp
 * extends it with a clickthrough URL.
 */
package us.beldebex.representation.model.account.logo.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class LogoRuleResp implements Serializable{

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
