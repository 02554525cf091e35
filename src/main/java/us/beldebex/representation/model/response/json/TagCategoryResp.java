/*
 * Describes one tag category as a JSON object made of an id, a value and a description. Each field
 * is hidden from Jackson and reached only through its annotated getter and setter, so the keys
 * drop the leading underscore. TagResp extends this class, so its JSON carries these three keys as
 * well as its own.
 */
package us.beldebex.representation.model.response.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class TagCategoryResp extends AbstractRep {

	/**
	 * A Short, so only ids from -32768 to 32767 fit; null means no id was set.
	 */
	@JsonIgnore
	private Short _tagCategoryId;
	
	@JsonIgnore
	private String _tagCategoryValue;
	
	/**
	 * Stored and returned as given, with no trimming or length check.
	 */
	@JsonIgnore
	private String _tagCategoryDescription;
	
	/**
	 * @return the tagCategoryId
	 */
	@JsonProperty("tagCategoryId")
	public Short getTagCategoryId() {
		return _tagCategoryId;
	}

	/**
	 * @param tagCategoryId the tagCategoryId to set
	 */
	@JsonProperty("tagCategoryId")
	public void setTagCategoryId(Short tagCategoryId) {
		_tagCategoryId = tagCategoryId;
	}

	/**
	 * @return the tagCategoryValue
	 */
	@JsonProperty("tagCategoryValue")
	public String getTagCategoryValue() {
		return _tagCategoryValue;
	}

	/**
	 * @param tagCategoryValue the tagCategoryValue to set
	 */
	@JsonProperty("tagCategoryValue")
	public void setTagCategoryValue(String tagCategoryValue) {
		_tagCategoryValue = tagCategoryValue;
	}

	/**
	 * @return the tagCategoryDescription
	 */
	@JsonProperty("tagCategoryDescription")
	public String getTagCategoryDescription() {
		return _tagCategoryDescription;
	}

	/**
	 * @param tagCategoryDescription the tagCategoryDescription to set
	 */
	@JsonProperty("tagCategoryDescription")
	public void setTagCategoryDescription(String tagCategoryDescription) {
		_tagCategoryDescription = tagCategoryDescription;
	}
}
