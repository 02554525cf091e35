/*
 * Answers whether a user exists and carries a nested AccountUserInviteStatusResp object under
 * accountUserInviteStatus; Jackson 1.x maps both through the annotated accessors because the
 * fields are marked @JsonIgnore.
 */
package us.beldebex.representation.model.user.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.account.management.json.AccountUserInviteStatusResp;

@SuppressWarnings("serial")
public class GetUserExistenceResp implements Serializable {

    /**
     * This is a primitive boolean, so it is false until set and when the key is absent from
     * incoming JSON, and unlike the invite status it can never be null.
     */
    @JsonIgnore
    private boolean _exists;

    @JsonProperty("exists")
    public boolean getExists() {
        return _exists;
    }

    @JsonProperty("exists")
    public void setExists(final boolean exists) {
        this._exists = exists;
    }

    @JsonIgnore
    private AccountUserInviteStatusResp _accountUserInviteStatus;

    @JsonProperty("accountUserInviteStatus")
    public AccountUserInviteStatusResp getAccountUserInviteStatus() {
        return _accountUserInviteStatus;
    }

    @JsonProperty("accountUserInviteStatus")
    public void setAccountUserInviteStatus(final AccountUserInviteStatusResp accountUserInviteStatus) {
        this._accountUserInviteStatus = accountUserInviteStatus;
    }
}
