/*
 * Wraps one boolean that Jackson maps to the key beta through the annotated accessors; input
 * without that key leaves it false.
 */
package us.beldebex.representation.model.beta.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BetaUserResp implements Serializable {

    @JsonIgnore
    private boolean _beta;

    @JsonProperty("beta")
    public boolean getBeta() {
        return _beta;
    }

    @JsonProperty("beta")
    public void setBeta(boolean _beta) {
        this._beta = _beta;
    }
}
