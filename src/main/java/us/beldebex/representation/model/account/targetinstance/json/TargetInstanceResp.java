/*
 * Returns two lists in one response: the AccountTargetInstance entries under targetInstanceList
 * and the external target names under availableExternalTargetList. The lists are independent, so
 * setting one leaves the other untouched, and either serializes as null if never set.
 */
package us.beldebex.representation.model.account.targetinstance.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.account.targetinstance.json.AccountTargetInstance;

public class TargetInstanceResp implements Serializable {

    @JsonIgnore
    private List<AccountTargetInstance> _targetInstanceList;

    @JsonIgnore
    private List<String> _availableExternalTargetList;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller show up in this response.
     */
    @JsonProperty("targetInstanceList")
    public List<AccountTargetInstance> getTargetInstanceList() {
        return _targetInstanceList;
    }

    @JsonProperty("targetInstanceList")
    public void setTargetInstanceList(List<AccountTargetInstance> _targetInstanceList) {
        this._targetInstanceList = _targetInstanceList;
    }

    @JsonProperty("availableExternalTargetList")
    public List<String> getAvailableExternalTargetList() {
        return _availableExternalTargetList;
    }

    @JsonProperty("availableExternalTargetList")
    public void setAvailableExternalTargetList(List<String> _availableExternalTargetList) {
        this._availableExternalTargetList = _availableExternalTargetList;
    }
}
