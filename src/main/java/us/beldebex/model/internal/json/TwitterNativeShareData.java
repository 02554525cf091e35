/*
 * Holds what a Twitter native share needs: the status text, an ordered list of media ids, an auth
 * token and its secret, a status URL, a burst id and an original bubble id. Jackson ignores each
 * field and instead uses a getter and setter that share one @JsonProperty name, so the JSON uses
 * those camelCase keys. All values are objects and default to null.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Wraps the data used for a Twitter native share.
 */
public class TwitterNativeShareData implements Serializable {
	
	@JsonIgnore
	private String _status;

	/**
	 * A List, so the order of the media ids is kept as given; the setter stores the caller's list
	 * without copying it.
	 */
	@JsonIgnore
	private List<Long> _mediaIdOrderList;
	
	@JsonIgnore
	private String _authToken;
	
	@JsonIgnore
	private String _authTokenSecret;
	
	@JsonIgnore
	private String _statusUrl;
	
	@JsonIgnore
	private Long _burstId;
	
	/**
	 * A String, unlike the numeric burstId, so it is kept and emitted as text.
	 */
	@JsonIgnore
	private String _origBubbleId;

	@JsonProperty("status")
	public String getStatus() {
		return _status;
	}

	@JsonProperty("status")
	public void setStatus(String _status) {
		this._status = _status;
	}

	@JsonProperty("mediaIdOrderList")
	public List<Long> getMediaIdOrderList() {
		return _mediaIdOrderList;
	}

	@JsonProperty("mediaIdOrderList")
	public void setMediaIdOrderList(List<Long> _mediaIdOrderList) {
		this._mediaIdOrderList = _mediaIdOrderList;
	}

	@JsonProperty("authToken")
	public String getAuthToken() {
		return _authToken;
	}

	@JsonProperty("authToken")
	public void setAuthToken(String _authToken) {
		this._authToken = _authToken;
	}

	@JsonProperty("authTokenSecret")
	public String getAuthTokenSecret() {
		return _authTokenSecret;
	}

	@JsonProperty("authTokenSecret")
	public void setAuthTokenSecret(String _authTokenSecret) {
		this._authTokenSecret = _authTokenSecret;
	}

	@JsonProperty("statusUrl")
	public String getStatusUrl() {
		return _statusUrl;
	}

	@JsonProperty("statusUrl")
	public void setStatusUrl(String _statusUrl) {
		this._statusUrl = _statusUrl;
	}

	@JsonProperty("burstId")
	public Long getBurstId() {
		return _burstId;
	}

	@JsonProperty("burstId")
	public void setBurstId(Long _burstId) {
		this._burstId = _burstId;
	}

	@JsonProperty("origBubbleId")
	public String getOrigBubbleId() {
		return _origBubbleId;
	}

	@JsonProperty("origBubbleId")
	public void setOrigBubbleId(String _origBubbleId) {
		this._origBubbleId = _origBubbleId;
	}
	
	
	
}
