/*
 * Request carrying a list of per-type notification preferences plus an optional phone number; the
 * two fields are independent and no link between them is checked here.
 */
package us.beldebex.representation.model.notification.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("serial")
public class NotificationPreferencesReq implements Serializable {
	@JsonIgnore
	private List<NotificationPreferenceReq> _settings;

	/**
	 * Null when the request omits the key; this class does no format check.
	 */
	@JsonIgnore
	private String _phoneNumber;

	@JsonProperty("settings")
	public List<NotificationPreferenceReq> getSettings() {
		return _settings;
	}

	@JsonProperty("settings")
	public void setSettings(List<NotificationPreferenceReq> settings) {
		_settings = settings;
	}

	@JsonProperty("phoneNumber")
	public String getPhoneNumber() {
		return _phoneNumber;
	}

	@JsonProperty("phoneNumber")
	public void setPhoneNumber(String phoneNumber) {
		_phoneNumber = phoneNumber;
	}
}
