package us.beldebex.representation.model.response.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Extends TagCategoryResp. A serialized tag therefore carries tagCategoryId, tagCategoryValue and
 * tagCategoryDescription beside its own keys.
 */
public class TagResp extends TagCategoryResp {
	
	@JsonIgnore
	private Long _tagId;
	
	@JsonIgnore
	private String _tagValue;
	
	/**
	 * This id is an Integer while tagId and accountId are Longs, so their ranges differ.
	 */
	@JsonIgnore
	private Integer _uid;
	
	/**
	 * This is a primitive, so a tag read without "suggestedTag" counts as false.
	 */
	@JsonIgnore
	private boolean _suggestedTag;
	
	@JsonIgnore
	private Long _accountId;

	/**
	 * @return the tagId
	 */
	@JsonProperty("tagId")
	public Long getTagId() {
		return _tagId;
	}

	/**
	 * @param tagId the tagId to set
	 */
	@JsonProperty("tagId")
	public void setTagId(Long tagId) {
		_tagId = tagId;
	}

	/**
	 * @return the tagValue
	 */
	@JsonProperty("tagValue")
	public String getTagValue() {
		return _tagValue;
	}

	/**
	 * @param tagValue the tagValue to set
	 */
	@JsonProperty("tagValue")
	public void setTagValue(String tagValue) {
		_tagValue = tagValue;
	}

	/**
	 * @return the uid
	 */
	@JsonProperty("uid")
	public Integer getUid() {
		return _uid;
	}

	/**
	 * @param uid the uid to set
	 */
	@JsonProperty("uid")
	public void setUid(Integer uid) {
		_uid = uid;
	}

	/**
	 * @return the suggestedTag
	 */
	@JsonProperty("suggestedTag")
	public boolean getSuggestedTag() {
		return _suggestedTag;
	}

	/**
	 * @param suggestedTag the suggestedTag to set
	 */
	@JsonProperty("suggestedTag")
	public void setSuggestedTag(boolean suggestedTag) {
		_suggestedTag = suggestedTag;
	}

	/**
	 * @return the accountId
	 */
	@JsonProperty("accountId")
	public Long getAccountId() {
		return _accountId;
	}

	/**
	 * @param accountId the accountId to set
	 */
	@JsonProperty("accountId")
	public void setAccountId(Long accountId) {
		_accountId = accountId;
	}
}
