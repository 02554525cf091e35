package us.beldebex.representation.model.account.management.json;

import java.io.Serializable;

/**
 * A user's account invite status; no caller reads its members, and it may stay null.
 */
@SuppressWarnings("serial")
public class AccountUserInviteStatusResp implements Serializable {
}
