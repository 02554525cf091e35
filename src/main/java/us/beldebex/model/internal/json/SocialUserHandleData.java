/*
 * Serializable JSON bean tying an Integer uid to a social account: an auth token, a social id, an
 * expiry Date and a handle type. Nothing in it checks tmExpiry against the current time; callers
 * decide whether the token is still usable.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class SocialUserHandleData implements Serializable {

    /**
     * Boxed Integer, so a missing uid stays null rather than 0.
     */
    @JsonIgnore
    private Integer _uid;

    @JsonProperty("uid")
    public Integer getUid() {
        return _uid;
    }

    @JsonProperty("uid")
    public void setUid(Integer uid) {
        _uid = uid;
    }

    @JsonIgnore
    private String _authToken;

    @JsonProperty("authToken")
    public String getAuthToken() {
        return _authToken;
    }

    @JsonProperty("authToken")
    public void setAuthToken(String authToken) {
        _authToken = authToken;
    }

    @JsonIgnore
    private String _socialId;

    @JsonProperty("socialId")
    public String getSocialId() {
        return _socialId;
    }

    @JsonProperty("socialId")
    public void setSocialId(String socialId) {
        _socialId = socialId;
    }

    /**
     * With Jackson's defaults this is written as epoch milliseconds; it is null when tmExpiry is
     * absent.
     */
    @JsonIgnore
    private Date _tmExpiry;

    @JsonProperty("tmExpiry")
    public Date getTmExpiry() {
        return _tmExpiry;
    }

    @JsonProperty("tmExpiry")
    public void setTmExpiry(Date tmExpiry) {
        _tmExpiry = tmExpiry;
    }

    /**
     * A free string; no fixed set of values is checked here.
     */
    @JsonIgnore
    private String _handleType;

    @JsonProperty("handleType")
    public String getHandleType() {
        return _handleType;
    }

    @JsonProperty("handleType")
    public void setHandleType(String handleType) {
        _handleType = handleType;
    }
}
