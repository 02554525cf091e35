/*
 * Carries a user id and an authorization token back to an API caller under the JSON keys userId
 * and authorizationToken.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class APIUserResp implements Serializable {

    /**
     * Integer rather than int, so an absent id stays null instead of becoming 0.
     */
    @JsonIgnore
    private Integer _userId;

    /**
     * Held as a plain String and returned unchanged by getAuthorizationToken.
     */
    @JsonIgnore
    private String _authorizationToken;


    @JsonProperty(value="userId")
    public Integer getUserId() {
        return _userId;
    }

    @JsonProperty(value="userId")
    public void setUserId(Integer userId) {
        _userId = userId;
    }

    @JsonProperty(value="authorizationToken")
    public String getAuthorizationToken() {
        return _authorizationToken;
    }

    @JsonProperty(value="authorizationToken")
    public void setAuthorizationToken(String authorizationToken) {
        _authorizationToken = authorizationToken;
    }

}
