/*
 * Response counterpart of the widget logo request: output holds logoRule from LogoRuleResp plus
 * clickthroughUrl from this subclass, each written as null when unset.
 */
package us.beldebex.representation.model.account.logo.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class WidgetLogoRuleResp extends LogoRuleResp {

    @JsonIgnore
    private String _clickthroughUrl;

    @JsonProperty("clickthroughUrl")
    public String getClickthroughUrl() {
        return _clickthroughUrl;
    }

    @JsonProperty("clickthroughUrl")
    public void setClickthroughUrl(String _clickthroughUrl) {
        this._clickthroughUrl = _clickthroughUrl;
    }
}
