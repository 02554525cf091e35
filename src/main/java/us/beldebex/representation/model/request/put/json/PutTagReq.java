/*
 * Describes one tag in a JSON request: the tag's id and value, plus the id, value and description
 * of its category. Its accessor pairs set the JSON names and the underscored fields are kept out
 * of binding. It extends AbstractRep rather than implementing Serializable directly.
 */
package us.beldebex.representation.model.request.put.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class PutTagReq extends AbstractRep {

	/**
	 * Null when the JSON omits tagId. The setter stores whatever Long it is given without checks.
	 */
	@JsonIgnore
	private Long _tagId;

	@JsonIgnore
	private String _tagValue;

	/**
	 * Unlike the Long tag id, this is a Short, so category ids are limited to -32768 to 32767.
	 */
	@JsonIgnore
	private Short _tagCategoryId;

	@JsonIgnore
	private String _tagCategoryValue;

	@JsonIgnore
	private String _tagCategoryDescription;

	@JsonProperty("tagId")
	public Long getTagId() {
		return _tagId;
	}

	@JsonProperty("tagId")
	public void setTagId(Long tagId) {
		this._tagId = tagId;
	}

	@JsonProperty("tagValue")
	public String getTagValue() {
		return _tagValue;
	}

	@JsonProperty("tagValue")
	public void setTagValue(String tagValue) {
		this._tagValue = tagValue;
	}

	@JsonProperty("tagCategoryId")
	public Short getTagCategoryId() {
		return _tagCategoryId;
	}

	@JsonProperty("tagCategoryId")
	public void setTagCategoryId(Short tagCategoryId) {
		this._tagCategoryId = tagCategoryId;
	}

	@JsonProperty("tagCategoryValue")
	public String getTagCategoryValue() {
		return _tagCategoryValue;
	}

	@JsonProperty("tagCategoryValue")
	public void setTagCategoryValue(String tagCategoryValue) {
		this._tagCategoryValue = tagCategoryValue;
	}

	@JsonProperty("tagCategoryDescription")
	public String getTagCategoryDescription() {
		return _tagCategoryDescription;
	}

	@JsonProperty("tagCategoryDescription")
	public void setTagCategoryDescription(String tagCategoryDescription) {
		this._tagCategoryDescription = tagCategoryDescription;
	}
}
