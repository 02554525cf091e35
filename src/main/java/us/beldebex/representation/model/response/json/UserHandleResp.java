package us.beldebex.representation.model.response.json;

import java.io.Serializable;

/**
 * One of a user's social handles; no caller reads its members.
 */
@SuppressWarnings("serial")
public class UserHandleResp implements Serializable {
}
