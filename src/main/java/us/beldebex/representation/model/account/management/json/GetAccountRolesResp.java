/*
 * Wraps a list of RoleResp entries under the key roles, so each role serializes with its roleId,
 * roleName and description.
 */
package us.beldebex.representation.model.account.management.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GetAccountRolesResp implements Serializable{

    @JsonIgnore
    private List<RoleResp> _roles;

    /**
     * Returns the stored list itself, not a copy.
     */
    @JsonProperty("roles")
    public List<RoleResp> getRoles() {
        return _roles;
    }

    @JsonProperty("roles")
    public void setRoles(List<RoleResp> _roles) {
        this._roles = _roles;
    }
}
