/*
 * A Jackson bean whose fields are ignored, so its only JSON names are "key" and "value", set by
 * the annotated accessors. Both are Strings, so numbers travel as text, as in "90".
 */
package us.beldebex.representation.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One "objectMetadata" entry of a media or media-file request, such as {"key":"rotate","value":"90"}.
 */
@SuppressWarnings("serial")
public class KeyValuePair implements Serializable {
	@JsonIgnore
	private String _key;

	@JsonIgnore
	private String _value;

	@JsonProperty("key")
	public String getKey() {
		return _key;
	}

	@JsonProperty("key")
	public void setKey(String key) {
		_key = key;
	}

	@JsonProperty("value")
	public String getValue() {
		return _value;
	}

	@JsonProperty("value")
	public void setValue(String value) {
		_value = value;
	}
}
