/*
 * Serializable JSON bean of four strings keyed socialType, socialId, token and tokenSecret. Every
 * value has a public getter annotated with @JsonProperty, so each one, token and tokenSecret
 * included, is written whenever an instance is serialized to JSON.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class SocialDestination implements Serializable {

    @JsonIgnore
    private String _socialType;

    @JsonProperty("socialType")
    public String getSocialType() {
        return _socialType;
    }

    @JsonProperty("socialType")
    public void setSocialType(String socialType) {
        _socialType = socialType;
    }

    /**
     * socialId is a String here, as it is in SocialUserHandleData, not a number.
     */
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

    @JsonIgnore
    private String _token;

    @JsonProperty("token")
    public String getToken() {
        return _token;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        _token = token;
    }

    @JsonIgnore
    private String _tokenSecret;

    @JsonProperty("tokenSecret")
    public String getTokenSecret() {
        return _tokenSecret;
    }

    @JsonProperty("tokenSecret")
    public void setTokenSecret(String tokenSecret) {
        _tokenSecret = tokenSecret;
    }
}
