package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Groups tags, suggested tags and categories. Each collection is held by reference, not copied,
 * and may be null. The keys "suggestedTagResp" and "tagCategoryResp" are singular although they
 * hold lists, so clients must use exactly these spellings.
 */
public class TagsResp implements Serializable {

	@JsonIgnore
	private Collection<TagResp> _tagResps;
	
	@JsonIgnore
	private Collection<TagResp> _suggestedTagResp;
	
	@JsonIgnore
	private String _link;
	
	/**
	 * By default this Date is written as epoch milliseconds, and the instance is kept rather than
	 * copied.
	 */
	@JsonIgnore
	private Date _tmLastUsertags;
	
	/**
	 * Jackson writes each element by its runtime class, so a TagResp placed here still emits its
	 * tag keys.
	 */
	@JsonIgnore
	private Collection<TagCategoryResp> _tagCategoryResp;

	/**
	 * @return the tagResps
	 */
	@JsonProperty("tagResps")
	public Collection<TagResp> getTagResps() {
		return _tagResps;
	}

	/**
	 * @param tagResps the tagResps to set
	 */
	@JsonProperty("tagResps")
	public void setTagResps(Collection<TagResp> tagResps) {
		_tagResps = tagResps;
	}

	/**
	 * @return the link
	 */
	@JsonProperty("link")
	public String getLink() {
		return _link;
	}

	/**
	 * @param link the link to set
	 */
	@JsonProperty("link")
	public void setLink(String link) {
		_link = link;
	}

	/**
	 * @return the tmLastUsertags
	 */
	@JsonProperty("tmLastUsertags")
	public Date getTmLastUsertags() {
		return _tmLastUsertags;
	}

	/**
	 * @param tmLastUsertags the tmLastUsertags to set
	 */
	@JsonProperty("tmLastUsertags")
	public void setTmLastUsertags(Date tmLastUsertags) {
		_tmLastUsertags = tmLastUsertags;
	}

	/**
	 * @return the tagCategoryResp
	 */
	@JsonProperty("tagCategoryResp")
	public Collection<TagCategoryResp> getTagCategoryResp() {
		return _tagCategoryResp;
	}

	/**
	 * @param tagCategoryResp the tagCategoryResp to set
	 */
	@JsonProperty("tagCategoryResp")
	public void setTagCategoryResp(Collection<TagCategoryResp> tagCategoryResp) {
		_tagCategoryResp = tagCategoryResp;
	}

	/**
	 * @return the suggestedTagResp
	 */
	@JsonProperty("suggestedTagResp")
	public Collection<TagResp> getSuggestedTagResp() {
		return _suggestedTagResp;
	}

	/**
	 * @param suggestedTagResp the suggestedTagResp to set
	 */
	@JsonProperty("suggestedTagResp")
	public void setSuggestedTagResp(Collection<TagResp> suggestedTagResp) {
		_suggestedTagResp = suggestedTagResp;
	}
}
