/*
 * Describes one role as three JSON keys: roleId, roleName and description. GetAccountRolesResp
 * lists these, and ManagedUserResp nests one per user.
 */
package us.beldebex.representation.model.account.management.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class RoleResp implements Serializable{

    /**
     * Boxed Short, so an absent id stays null; the same type carries roleId in PostAccountUserReq.
     */
    @JsonIgnore
    private Short _roleId;

    @JsonIgnore
    private String _roleName;

    @JsonIgnore
    private String _description;

    @JsonProperty("roleId")
    public Short getRoleId() {
        return _roleId;
    }

    @JsonProperty("roleId")
    public void setRoleId(Short _roleId) {
        this._roleId = _roleId;
    }

    @JsonProperty("roleName")
    public String getRoleName() {
        return _roleName;
    }

    @JsonProperty("roleName")
    public void setRoleName(String _roleName) {
        this._roleName = _roleName;
    }

    @JsonProperty("description")
    public String getDescription() {
        return _description;
    }

    @JsonProperty("description")
    public void setDescription(String _description) {
        this._description = _description;
    }


}
