/*
 * JSON report with device and app versions, identifiers, the URI, error, body and retry count of a
 * failed message, the size and oldest-item time of three queues, connection details and free text.
 * It is a plain holder. Each property is bound to its JSON key by an annotated getter and setter,
 * and the fields are marked @JsonIgnore so only those accessors define the mapping. Every field is
 * a wrapper or reference type, so a key missing from the body leaves null rather than zero or
 * false.
 */
package us.beldebex.representation.model.request.post.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostLogMessageReq implements Serializable {

	@JsonIgnore
	private String _osVersion;
	@JsonIgnore
	private String _appVersion;
	@JsonIgnore
	private String _udid;
	/**
	 * Integer, unlike the String udid above it, so a JSON string that is not a number fails to
	 * bind here.
	 */
	@JsonIgnore
	private Integer _uid;
	@JsonIgnore
	private String _failedMessageUri;
	@JsonIgnore
	private String _failedMessageError;
	/**
	 * Each queue is described by a count and the time of its oldest item; the three pairs are
	 * independent of one another and may be sent in part.
	 */
	@JsonIgnore
	private Integer _numItemsInBurstQueue;
	/**
	 * Date values follow the ObjectMapper's date settings; with Jackson 1.x defaults they are read
	 * from epoch milliseconds or ISO-8601 text and written as epoch milliseconds.
	 */
	@JsonIgnore
	private Date _tmOldestItemInBurstQueue;
	@JsonIgnore
	private Integer _numItemsInAmazonQueue;
	@JsonIgnore
	private Date _tmOldestItemInAmazonQueue;
	@JsonIgnore
	private Integer _numItemsInGoogleQueue;
	@JsonIgnore
	private Date _tmOldestItemInGoogleQueue;
	/**
	 * Null means the key was not sent, which is not the same as zero retries.
	 */
	@JsonIgnore
	private Integer _currentRetryCount;
	/**
	 * Holds JSON text as a plain string, so it must arrive escaped inside this body rather than as
	 * a nested object.
	 */
	@JsonIgnore
	private String _failedMessageJSONsent;
	@JsonIgnore
	private String _connectionType;
	/**
	 * Boolean wrapper: null when absent, which is distinct from an explicit false.
	 */
	@JsonIgnore
	private Boolean _wifiOnly;
	@JsonIgnore
	private String _otherInfo;
	@JsonIgnore
	private String _messageText;
	/**
	 * Short holds only -32768 to 32767; a larger JSON number cannot bind to it.
	 */
	@JsonIgnore
	private Short _sentFromAppId;
	
	@JsonProperty("osVersion")
	public String getOsVersion() {
		return _osVersion;
	}
	@JsonProperty("osVersion")
	public void setOsVersion(String osVersion) {
		_osVersion = osVersion;
	}
	@JsonProperty("appVersion")
	public String getAppVersion() {
		return _appVersion;
	}
	@JsonProperty("appVersion")
	public void setAppVersion(String appVersion) {
		_appVersion = appVersion;
	}
	@JsonProperty("udid")
	public String getUdid() {
		return _udid;
	}
	@JsonProperty("udid")
	public void setUdid(String udid) {
		_udid = udid;
	}
	@JsonProperty("uid")
	public Integer getUid() {
		return _uid;
	}
	@JsonProperty("uid")
	public void setUid(Integer uid) {
		_uid = uid;
	}
	@JsonProperty("failedMessageUri")
	public String getFailedMessageUri() {
		return _failedMessageUri;
	}
	@JsonProperty("failedMessageUri")
	public void setFailedMessageUri(String failedMessageUri) {
		_failedMessageUri = failedMessageUri;
	}
	@JsonProperty("failedMessageError")
	public String getFailedMessageError() {
		return _failedMessageError;
	}
	@JsonProperty("failedMessageError")
	public void setFailedMessageError(String failedMessageError) {
		_failedMessageError = failedMessageError;
	}
	/**
	 * The key string here and on the matching setter must stay identical, or reading and writing
	 * would use different property names.
	 */
	@JsonProperty("numItemsInBurstQueue")
	public Integer getNumItemsInBurstQueue() {
		return _numItemsInBurstQueue;
	}
	@JsonProperty("numItemsInBurstQueue")
	public void setNumItemsInBurstQueue(Integer numItemsInBurstQueue) {
		_numItemsInBurstQueue = numItemsInBurstQueue;
	}
	@JsonProperty("tmOldestItemInBurstQueue")
	public Date getTmOldestItemInBurstQueue() {
		return _tmOldestItemInBurstQueue;
	}
	@JsonProperty("tmOldestItemInBurstQueue")
	public void setTmOldestItemInBurstQueue(Date tmOldestItemInBurstQueue) {
		_tmOldestItemInBurstQueue = tmOldestItemInBurstQueue;
	}
	@JsonProperty("numItemsInAmazonQueue")
	public Integer getNumItemsInAmazonQueue() {
		return _numItemsInAmazonQueue;
	}
	@JsonProperty("numItemsInAmazonQueue")
	public void setNumItemsInAmazonQueue(Integer numItemsInAmazonQueue) {
		_numItemsInAmazonQueue = numItemsInAmazonQueue;
	}
	@JsonProperty("tmOldestItemInAmazonQueue")
	public Date getTmOldestItemInAmazonQueue() {
		return _tmOldestItemInAmazonQueue;
	}
	@JsonProperty("tmOldestItemInAmazonQueue")
	public void setTmOldestItemInAmazonQueue(Date tmOldestItemInAmazonQueue) {
		_tmOldestItemInAmazonQueue = tmOldestItemInAmazonQueue;
	}
	@JsonProperty("numItemsInGoogleQueue")
	public Integer getNumItemsInGoogleQueue() {
		return _numItemsInGoogleQueue;
	}
	@JsonProperty("numItemsInGoogleQueue")
	public void setNumItemsInGoogleQueue(Integer numItemsInGoogleQueue) {
		_numItemsInGoogleQueue = numItemsInGoogleQueue;
	}
	@JsonProperty("tmOldestItemInGoogleQueue")
	public Date getTmOldestItemInGoogleQueue() {
		return _tmOldestItemInGoogleQueue;
	}
	@JsonProperty("tmOldestItemInGoogleQueue")
	public void setTmOldestItemInGoogleQueue(Date tmOldestItemInGoogleQueue) {
		_tmOldestItemInGoogleQueue = tmOldestItemInGoogleQueue;
	}
	@JsonProperty("currentRetryCount")
	public Integer getCurrentRetryCount() {
		return _currentRetryCount;
	}
	@JsonProperty("currentRetryCount")
	public void setCurrentRetryCount(Integer currentRetryCount) {
		_currentRetryCount = currentRetryCount;
	}
	/**
	 * The key keeps the mixed-case spelling failedMessageJSONsent exactly, since Jackson matches
	 * keys case-sensitively.
	 */
	@JsonProperty("failedMessageJSONsent")
	public String getFailedMessageJSONsent() {
		return _failedMessageJSONsent;
	}
	@JsonProperty("failedMessageJSONsent")
	public void setFailedMessageJSONsent(String failedMessageJSONsent) {
		_failedMessageJSONsent = failedMessageJSONsent;
	}
	@JsonProperty("connectionType")
	public String getConnectionType() {
		return _connectionType;
	}
	@JsonProperty("connectionType")
	public void setConnectionType(String connectionType) {
		_connectionType = connectionType;
	}
	@JsonProperty("wifiOnly")
	public Boolean getWifiOnly() {
		return _wifiOnly;
	}
	@JsonProperty("wifiOnly")
	public void setWifiOnly(Boolean wifiOnly) {
		_wifiOnly = wifiOnly;
	}
	@JsonProperty("otherInfo")
	public String getOtherInfo() {
		return _otherInfo;
	}
	@JsonProperty("otherInfo")
	public void setOtherInfo(String otherInfo) {
		_otherInfo = otherInfo;
	}
	@JsonProperty("messageText")
	public String getMessageText() {
		return _messageText;
	}
	@JsonProperty("messageText")
	public void setMessageText(String messageText) {
		_messageText = messageText;
	}
	@JsonProperty("sentFromAppId")
	public Short getSentFromAppId() {
		return _sentFromAppId;
	}
	@JsonProperty("sentFromAppId")
	public void setSentFromAppId(Short sentFromAppId) {
		_sentFromAppId = sentFromAppId;
	}
}
