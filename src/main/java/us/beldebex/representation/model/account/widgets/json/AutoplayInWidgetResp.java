/*
 * Holds two boolean flags that Jackson reads and writes under the keys autoplayInWidget and
 * autoPlayIncludeFirstItem. Each private field is marked ignored, so the JSON name comes only from
 * its annotated getter and setter. Both are primitives, so a key missing from input leaves false.
 */
package us.beldebex.representation.model.account.widgets.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AutoplayInWidgetResp implements Serializable {

    @JsonIgnore
    private boolean _autoplayInWidget;

    @JsonProperty("autoplayInWidget")
    public boolean getAutoplayInWidget() {
        return _autoplayInWidget;
    }

    @JsonProperty("autoplayInWidget")
    public void setAutoplayInWidget(boolean _autoplayInWidget) {
        this._autoplayInWidget = _autoplayInWidget;
    }

    @JsonIgnore
    private boolean _autoPlayIncludeFirstItem;

    /**
     * The key keeps the capital P in autoPlay, unlike autoplayInWidget, so clients must match that
     * exact spelling.
     */
    @JsonProperty("autoPlayIncludeFirstItem")
    public boolean getAutoPlayIncludeFirstItem() {
        return _autoPlayIncludeFirstItem;
    }

    @JsonProperty("autoPlayIncludeFirstItem")
    public void setAutoPlayIncludeFirstItem(boolean _autoPlayIncludeFirstItem) {
        this._autoPlayIncludeFirstItem = _autoPlayIncludeFirstItem;
    }
}
