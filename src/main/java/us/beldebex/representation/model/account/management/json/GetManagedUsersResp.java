/*
 * Serves a response that pairs a list of ManagedUserResp entries with three integer counts:
 * allocation, currentTotal and totalRows. Each setter stores its value as given, so nothing here
 * keeps the counts consistent with each other or with the size of the list.
 */
package us.beldebex.representation.model.account.management.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GetManagedUsersResp implements Serializable{

    /**
     * Like the other counts, a primitive int that reads 0 until set, so a missing value cannot be
     * told apart from a real zero.
     */
    @JsonIgnore
    private int _allocation;

    @JsonIgnore
    private int _currentTotal;

    @JsonIgnore
    private List<ManagedUserResp> _users;

    @JsonIgnore
    private int _totalRows;


    @JsonProperty("allocation")
    public int getAllocation() {
        return _allocation;
    }

    @JsonProperty("allocation")
    public void setAllocation(int _allocation) {
        this._allocation = _allocation;
    }

    @JsonProperty("currentTotal")
    public int getCurrentTotal() {
        return _currentTotal;
    }

    @JsonProperty("currentTotal")
    public void setCurrentTotal(int _currentTotal) {
        this._currentTotal = _currentTotal;
    }

    @JsonProperty("users")
    public List<ManagedUserResp> getUsers() {
        return _users;
    }

    @JsonProperty("users")
    public void setUsers(List<ManagedUserResp> _users) {
        this._users = _users;
    }

    @JsonProperty("totalRows")
    public int getTotalRows() {
        return _totalRows;
    }

    @JsonProperty("totalRows")
    public void setTotalRows(int _totalRows) {
        this._totalRows = _totalRows;
    }

}
