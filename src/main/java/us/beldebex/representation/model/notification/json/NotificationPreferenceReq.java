/*
 * One notification preference in a request: a type string and three channel switches for SMS,
 * email and push, each read by Jackson through its annotated setter.
 */
package us.beldebex.representation.model.notification.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("serial")
public class NotificationPreferenceReq implements Serializable {
	@JsonIgnore
	private String _type;

	/**
	 * The three channel flags are boxed Booleans, so a key absent from the JSON leaves the flag
	 * null, which is distinct from an explicit false; callers must check for null before unboxing.
	 */
	@JsonIgnore
	private Boolean _isSmsEnabled;

	@JsonIgnore
	private Boolean _isEmailEnabled;

	@JsonIgnore
	private Boolean _isPushEnabled;
	
	@JsonProperty("type")
	public String getType() {
		return _type;
	}

	@JsonProperty("type")
	public void setType(String type) {
		_type = type;
	}

	@JsonProperty("isSmsEnabled")
	public Boolean getIsSmsEnabled() {
		return _isSmsEnabled;
	}

	@JsonProperty("isSmsEnabled")
	public void setIsSmsEnabled(Boolean isSmsEnabled) {
		_isSmsEnabled = isSmsEnabled;
	}

	@JsonProperty("isEmailEnabled")
	public Boolean getIsEmailEnabled() {
		return _isEmailEnabled;
	}

	@JsonProperty("isEmailEnabled")
	public void setIsEmailEnabled(Boolean isEmailEnabled) {
		_isEmailEnabled = isEmailEnabled;
	}

	@JsonProperty("isPushEnabled")
	public Boolean getIsPushEnabled() {
		return _isPushEnabled;
	}

	@JsonProperty("isPushEnabled")
	public void setIsPushEnabled(Boolean isPushEnabled) {
		_isPushEnabled = isPushEnabled;
	}
}
