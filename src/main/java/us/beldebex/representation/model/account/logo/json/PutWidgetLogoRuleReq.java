/*
 * Extends the logo-rule request with a clickthroughUrl key, so a bound body may carry both
 * logoRule, handled by the parent accessors, and clickthroughUrl.
 */
package us.beldebex.representation.model.account.logo.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutWidgetLogoRuleReq extends PutLogoRuleReq{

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
