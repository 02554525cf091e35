/*
 * Response listing notifications along with a separate count of new ones; numNew is set on its own
 * and is not computed from the list here.
 */
package us.beldebex.representation.model.notification.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("serial")
public class GetNotificationsResp implements Serializable {
	/**
	 * Primitive, so a count that is never set serializes as 0.
	 */
	@JsonIgnore
	private int _numNew;

	@JsonIgnore
	private List<NotificationResp> _notifications;

	@JsonProperty("numNew")
	public int getNumNew() {
		return _numNew;
	}

	@JsonProperty("numNew")
	public void setNumNew(int numNew) {
		_numNew = numNew;
	}

	@JsonProperty("notifications")
	public List<NotificationResp> getNotifications() {
		return _notifications;
	}

	@JsonProperty("notifications")
	public void setNotifications(List<NotificationResp> notifications) {
		_notifications = notifications;
	}
}
