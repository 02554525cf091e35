/*
 * Carries a single boolean JSON property, "supported"; as a primitive it reads false until
 * setSupported(true) is called, including when deserialized JSON omits it.
 */
package us.beldebex.representation.model.upload.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GetUploadVersionSupportedResp implements Serializable {

    @JsonIgnore
    private boolean _supported;

    @JsonProperty("supported")
    public boolean getSupported() {
        return _supported;
    }

    @JsonProperty("supported")
    public void setSupported(boolean _supported) {
        this._supported = _supported;
    }
}
