/*
 * One notification as returned to a client: its type, display text, three link strings for acting
 * on it, declining it or marking it viewed, a new flag and a creation time. Every value is a plain
 * stored field with no logic.
 */
package us.beldebex.representation.model.notification.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("serial")
public class NotificationResp implements Serializable {
	@JsonIgnore
	private String _type;

	@JsonIgnore
	private String _text;

	/**
	 * The three link fields are opaque strings stored as given; any of them may be null when
	 * unset.
	 */
	@JsonIgnore
	private String _actionLink;

	@JsonIgnore
	private String _declineLink;

	@JsonIgnore
	private String _markViewedLink;

	/**
	 * The JSON key is "new", a Java keyword, so the field, getter and setter use other names and
	 * only the annotations carry the key.
	 */
	@JsonIgnore
	private boolean _new;

	@JsonIgnore
	private Date _tmCreated;

	@JsonProperty("type")
	public String getType() {
		return _type;
	}

	@JsonProperty("type")
	public void setType(String type) {
		_type = type;
	}

	@JsonProperty("text")
	public String getText() {
		return _text;
	}

	@JsonProperty("text")
	public void setText(String text) {
		_text = text;
	}

	@JsonProperty("actionLink")
	public String getActionLink() {
		return _actionLink;
	}

	@JsonProperty("actionLink")
	public void setActionLink(String actionLink) {
		_actionLink = actionLink;
	}

	@JsonProperty("declineLink")
	public String getDeclineLink() {
		return _declineLink;
	}

	@JsonProperty("declineLink")
	public void setDeclineLink(String declineLink) {
		_declineLink = declineLink;
	}

	@JsonProperty("markViewedLink")
	public String getMarkViewedLink() {
		return _markViewedLink;
	}

	@JsonProperty("markViewedLink")
	public void setMarkViewedLink(String markViewedLink) {
		_markViewedLink = markViewedLink;
	}

	@JsonProperty("new")
	public boolean getNew() {
		return _new;
	}

	@JsonProperty("new")
	public void setNew(boolean isNew) {
		_new = isNew;
	}

	@JsonProperty("tmCreated")
	public Date getTmCreated() {
		return _tmCreated;
	}

	@JsonProperty("tmCreated")
	public void setTmCreated(Date tmCreated) {
		_tmCreated = tmCreated;
	}
}
