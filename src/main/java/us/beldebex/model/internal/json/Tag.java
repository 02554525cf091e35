/*
 * Carries one tag as a JSON-mapped bean: its id, text value, category id, category value and
 * description, a suggested flag, and the uid and account id it is tied to. Each private field is
 * marked @JsonIgnore, and its getter and setter carry the same @JsonProperty name, so that name is
 * the JSON key. All values are wrapper types and stay null until they are set or read from JSON.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Tag implements Serializable {

	@JsonIgnore
	private Long _tagId;
	@JsonIgnore
	private String _value;
	/**
	 * A Short, so a category id must lie between -32768 and 32767 to be held here.
	 */
	@JsonIgnore
	private Short _tagCategoryId;
	@JsonIgnore
	private Integer _uid;
	@JsonIgnore
	private String _tagCategoryValue;
	@JsonIgnore
	private String _tagCategoryDescription;
	/**
	 * A Boolean rather than boolean, so a tag whose JSON has no such key reads back as null, not
	 * false.
	 */
	@JsonIgnore
	private Boolean _isSuggestedTag;
	@JsonIgnore
	private Long _accountId;

	@JsonProperty("tagId")
	public Long getTagId() {
		return _tagId;
	}

	@JsonProperty("tagId")
	public void setTagId(Long tagId) {
		this._tagId = tagId;
	}

	@JsonProperty("value")
	public String getValue() {
		return _value;
	}

	@JsonProperty("value")
	public void setValue(String _value) {
		this._value = _value;
	}

	@JsonProperty("tagCategoryId")
	public Short getTagCategoryId() {
		return _tagCategoryId;
	}

	@JsonProperty("tagCategoryId")
	public void setTagCategoryId(Short _tagCategoryId) {
		this._tagCategoryId = _tagCategoryId;
	}

	@JsonProperty("uid")
	public Integer getUid() {
		return _uid;
	}

	@JsonProperty("uid")
	public void setUid(Integer _uid) {
		this._uid = _uid;
	}

	@JsonProperty("tagCategoryValue")
	public String getTagCategoryValue() {
		return _tagCategoryValue;
	}

	@JsonProperty("tagCategoryValue")
	public void setTagCategoryValue(String _tagCategoryValue) {
		this._tagCategoryValue = _tagCategoryValue;
	}

	@JsonProperty("tagCategoryDescription")
	public String getTagCategoryDescription() {
		return _tagCategoryDescription;
	}

	@JsonProperty("tagCategoryDescription")
	public void setTagCategoryDescription(String _tagCategoryDescription) {
		this._tagCategoryDescription = _tagCategoryDescription;
	}

	@JsonProperty("isSuggestedTag")
	public Boolean getIsSuggestedTag() {
		return _isSuggestedTag;
	}

	@JsonProperty("isSuggestedTag")
	public void setIsSuggestedTag(Boolean _isSuggestedTag) {
		this._isSuggestedTag = _isSuggestedTag;
	}

	@JsonProperty("accountId")
	public Long getAccountId() {
		return _accountId;
	}

	@JsonProperty("accountId")
	public void setAccountId(Long _accountId) {
		this._accountId = _accountId;
	}



}
