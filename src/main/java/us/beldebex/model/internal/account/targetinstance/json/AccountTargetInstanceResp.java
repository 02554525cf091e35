/*
 * Wraps one AccountTargetInstance under the JSON key accountTargetInstance, so its JSON nests the
 * instance one level down; the field stays null until set or when that key is absent.
 */
package us.beldebex.model.internal.account.targetinstance.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AccountTargetInstanceResp implements Serializable {

    @JsonIgnore
    private AccountTargetInstance _accountTargetInstance;

    @JsonProperty("accountTargetInstance")
    public AccountTargetInstance getAccountTargetInstance() {
        return _accountTargetInstance;
    }

    @JsonProperty("accountTargetInstance")
    public void setAccountTargetInstance(AccountTargetInstance accountTargetInstance) {
        _accountTargetInstance = accountTargetInstance;
    }

}
