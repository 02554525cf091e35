package us.beldebex.representation.model.notification.json;

import java.io.Serializable;

/**
 * One entry of NotificationPreferencesResp's "settings"; no caller reads its members.
 */
@SuppressWarnings("serial")
public class NotificationPreferenceResp implements Serializable {
}
