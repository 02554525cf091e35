/*
 * Adds a roleId key to the request body bound by PostUserReq; the id uses Short, the same type as
 * RoleResp's roleId, and stays null when the key is absent.
 */
package us.beldebex.representation.model.account.management.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.request.post.json.PostUserReq;

public class PostAccountUserReq extends PostUserReq {

    @JsonIgnore
    private Short _roleId;

    @JsonProperty("roleId")
    public Short getRoleId() {
        return _roleId;
    }

    @JsonProperty("roleId")
    public void setRoleId(Short _roleId) {
        this._roleId = _roleId;
    }
}
