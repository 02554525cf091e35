/*
 * Request body holding device identifiers, platform, model, a device token, a preRegistration flag
 * and an API access token. Each JSON key is bound through its annotated getter and setter pair.
 * The fields carry @JsonIgnore, so Jackson does not also pick them up under their underscore
 * names.
 */
package us.beldebex.representation.model.request.post.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostDeviceTokenReq implements Serializable {

	@JsonIgnore 
	private String _deviceId;
	@JsonIgnore
	private String _platform;
	@JsonIgnore
	private String _model;
	@JsonIgnore
	private String _deviceToken;
	/**
	 * Primitive boolean: a body without preRegistration deserializes as false, not null.
	 */
	@JsonIgnore
	private boolean _preRegistration;
	@JsonIgnore
	private String _apiAccessToken;
	
	@JsonProperty("deviceId")
	public String getDeviceId() {
		return _deviceId;
	}
	@JsonProperty("deviceId")
	public void setDeviceId(String deviceId) {
		_deviceId = deviceId;
	}
	@JsonProperty("platform")
	public String getPlatform() {
		return _platform;
	}
	@JsonProperty("platform")
	public void setPlatform(String platform) {
		_platform = platform;
	}
	@JsonProperty("model")
	public String getModel() {
		return _model;
	}
	@JsonProperty("model")
	public void setModel(String model) {
		_model = model;
	}
	@JsonProperty("deviceToken")
	public String getDeviceToken() {
		return _deviceToken;
	}
	@JsonProperty("deviceToken")
	public void setDeviceToken(String deviceToken) {
		_deviceToken = deviceToken;
	}
	@JsonProperty("preRegistration")
	public boolean getPreRegistration() {
		return _preRegistration;
	}
	/**
	 * The key comes from the annotation, so the setter's parameter name has no effect on binding.
	 */
	@JsonProperty("preRegistration")
	public void setPreRegistration(boolean preRegistraion) {
		_preRegistration = preRegistraion;
	}
	@JsonProperty("apiAccessToken")
	public String getApiAccessToken() {
		return _apiAccessToken;
	}
	@JsonProperty("apiAccessToken")
	public void setApiAccessToken(String apiAccessToken) {
		_apiAccessToken = apiAccessToken;
	}
}
