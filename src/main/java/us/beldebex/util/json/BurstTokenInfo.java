/*
 * Carries token details for a burstid as JSON for Jackson 1.x, exposing each field only through
 * its @JsonProperty getter and setter.
 */
package us.beldebex.util.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("serial")
public class BurstTokenInfo implements Serializable {

    @JsonIgnore
    private Long _burstid;

    @JsonProperty("burstid")
    public Long getBurstid() {
        return _burstid;
    }

    @JsonProperty("burstid")
    public void setBurstid(final Long burstid) {
        this._burstid = burstid;
    }

    @JsonIgnore
    private Long _tokenExpiryTime;

    @JsonProperty("tokenExpiryTime")
    public Long getTokenExpiryTime() {
        return _tokenExpiryTime;
    }

    @JsonProperty("tokenExpiryTime")
    public void setTokenExpiryTime(final Long tokenExpiryTime) {
        this._tokenExpiryTime = tokenExpiryTime;
    }

    /**
     * isExpired is stored on its own and is never derived from tokenExpiryTime here, so whoever
     * fills this object must keep the two consistent; all three members are null until set.
     */
    @JsonIgnore
    private Boolean _isExpired;

    @JsonProperty("isExpired")
    public Boolean getIsExpired() {
        return _isExpired;
    }

    @JsonProperty("isExpired")
    public void setIsExpired(final Boolean isExpired) {
        this._isExpired = isExpired;
    }
}
