/*
 * Holds a user data response that Jackson 1.x writes as JSON with the keys lastWebUserAgent,
 * lastAppId and uid, taken from the @JsonProperty accessors because the fields themselves are
 * marked @JsonIgnore.
 */
package us.beldebex.representation.model.user.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("serial")
public class GetUserDataResp implements Serializable {

    @JsonIgnore
    private String _lastWebUserAgent;

    @JsonProperty("lastWebUserAgent")
    public String getLastWebUserAgent() {
        return _lastWebUserAgent;
    }

    @JsonProperty("lastWebUserAgent")
    public void setLastWebUserAgent(final String lastWebUserAgent) {
        this._lastWebUserAgent = lastWebUserAgent;
    }

    /**
     * The boxed Short and Integer types let lastAppId and uid be null when unknown; unboxing
     * either one without a null check throws NullPointerException.
     */
    @JsonIgnore
    private Short _lastAppId;

    @JsonProperty("lastAppId")
    public Short getLastAppId() {
        return _lastAppId;
    }

    @JsonProperty("lastAppId")
    public void setLastAppId(final Short lastAppId) {
        this._lastAppId = lastAppId;
    }

    @JsonIgnore
    private Integer _uid;

    @JsonProperty("uid")
    public Integer getUid() {
        return _uid;
    }

    @JsonProperty("uid")
    public void setUid(final Integer uid) {
        this._uid = uid;
    }
}
