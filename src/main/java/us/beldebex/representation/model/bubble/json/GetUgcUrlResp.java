/*
 * Response body with one JSON key, ugcWebUrl, read and written by Jackson through the annotated
 * accessors; the value is null until set.
 */
package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GetUgcUrlResp implements Serializable {
    @JsonIgnore
    private String _ugcWebUrl;

    @JsonProperty("ugcWebUrl")
    public String getUgcWebUrl() {
        return _ugcWebUrl;
    }

    @JsonProperty("ugcWebUrl")
    public void setUgcWebUrl(String aUgcWebUrl) {
        _ugcWebUrl = aUgcWebUrl;
    }
}
