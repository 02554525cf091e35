/*
 * Response describing notification settings: the per-type preference list, two presence flags and
 * the phone number itself. The flags are set independently of the phone number field, so this
 * class does not keep them consistent with each other.
 */
package us.beldebex.representation.model.notification.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractResp;

@SuppressWarnings("serial")
public class NotificationPreferencesResp extends AbstractResp {
	@JsonIgnore
	private List<NotificationPreferenceResp> _settings;

	/**
	 * Primitive booleans, so both presence flags serialize as false when never set.
	 */
	@JsonIgnore
	private boolean _phoneNumberPresent;

	@JsonIgnore
	private boolean _deviceTokenPresent;

	/**
	 * Sent exactly as stored; this class does no masking.
	 */
	@JsonIgnore
	private String _phoneNumber;

	@JsonProperty("settings")
	public List<NotificationPreferenceResp> getSettings() {
		return _settings;
	}

	@JsonProperty("settings")
	public void setSettings(List<NotificationPreferenceResp> settings) {
		_settings = settings;
	}

	@JsonProperty("phoneNumberPresent")
	public boolean getPhoneNumberPresent() {
		return _phoneNumberPresent;
	}

	@JsonProperty("phoneNumberPresent")
	public void setPhoneNumberPresent(boolean phoneNumberPresent) {
		_phoneNumberPresent = phoneNumberPresent;
	}

	@JsonProperty("deviceTokenPresent")
	public boolean getDeviceTokenPresent() {
		return _deviceTokenPresent;
	}

	@JsonProperty("deviceTokenPresent")
	public void setDeviceTokenPresent(boolean deviceTokenPresent) {
		_deviceTokenPresent = deviceTokenPresent;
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
