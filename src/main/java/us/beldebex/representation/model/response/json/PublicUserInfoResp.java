package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PublicUserInfoResp implements Serializable {

	@JsonIgnore
	private String _firstName;
	
	@JsonIgnore
	private String _lastName;
	
	@JsonIgnore
	private Long _id;
	
	/**
	 * This is a primitive, so JSON without "burstUser" reads as false. False and absent cannot be
	 * told apart, unlike the wrapper-typed fields, which stay null.
	 */
	@JsonIgnore
	private boolean _burstUser;
	
	@JsonIgnore
	private String _displayName;
	
	/**
	 * This is also a primitive, so a missing "social" key reads as false.
	 */
	@JsonIgnore
	private boolean _social;
	
	@JsonIgnore
	private String _socialNetUid;
	
	@JsonIgnore
	private String _socialType;
	
	@JsonIgnore
	private String _postLink;
	
	@JsonIgnore
	private String _socialObjectId;
	
	/**
	 * This id is an Integer while _id is a Long, so the two ids have different ranges.
	 */
	@JsonIgnore
	private Integer _sharerUid;
	
	@JsonIgnore
	private String _logo;
	
	@JsonIgnore
	private String _shortName;

	/**
	 * @return the firstName
	 */
	@JsonProperty("firstName")
	public String getFirstName() {
		return _firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	@JsonProperty("firstName")
	public void setFirstName(String firstName) {
		_firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	@JsonProperty("lastName")
	public String getLastName() {
		return _lastName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	@JsonProperty("lastName")
	public void setLastName(String lastName) {
		_lastName = lastName;
	}

	/**
	 * @return the id
	 */
	@JsonProperty("id")
	public Long getId() {
		return _id;
	}

	/**
	 * @param id the id to set
	 */
	@JsonProperty("id")
	public void setId(Long id) {
		_id = id;
	}

	/**
	 * @return the burstUser
	 */
	@JsonProperty("burstUser")
	public boolean getBurstUser() {
		return _burstUser;
	}

	/**
	 * @param burstUser the burstUser to set
	 */
	@JsonProperty("burstUser")
	public void setBurstUser(boolean burstUser) {
		_burstUser = burstUser;
	}

	/**
	 * @return the displayName
	 */
	@JsonProperty("displayName")
	public String getDisplayName() {
		return _displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	@JsonProperty("displayName")
	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	/**
	 * @return the social
	 */
	@JsonProperty("social")
	public boolean getSocial() {
		return _social;
	}

	/**
	 * @param social the social to set
	 */
	@JsonProperty("social")
	public void setSocial(boolean social) {
		_social = social;
	}

	/**
	 * @return the socialNetUid
	 */
	@JsonProperty("socialNetUid")
	public String getSocialNetUid() {
		return _socialNetUid;
	}

	/**
	 * @param socialNetUid the socialNetUid to set
	 */
	@JsonProperty("socialNetUid")
	public void setSocialNetUid(String socialNetUid) {
		_socialNetUid = socialNetUid;
	}

	/**
	 * @return the socialType
	 */
	@JsonProperty("socialType")
	public String getSocialType() {
		return _socialType;
	}

	/**
	 * @param socialType the socialType to set
	 */
	@JsonProperty("socialType")
	public void setSocialType(String socialType) {
		_socialType = socialType;
	}

	/**
	 * @return the postLink
	 */
	@JsonProperty("postLink")
	public String getPostLink() {
		return _postLink;
	}

	/**
	 * @param postLink the postLink to set
	 */
	@JsonProperty("postLink")
	public void setPostLink(String postLink) {
		_postLink = postLink;
	}

	/**
	 * @return the socialObjectId
	 */
	@JsonProperty("socialObjectId")
	public String getSocialObjectId() {
		return _socialObjectId;
	}

	/**
	 * @param socialObjectId the socialObjectId to set
	 */
	@JsonProperty("socialObjectId")
	public void setSocialObjectId(String socialObjectId) {
		_socialObjectId = socialObjectId;
	}

	/**
	 * @return the sharerUid
	 */
	@JsonProperty("sharerUid")
	public Integer getSharerUid() {
		return _sharerUid;
	}

	/**
	 * @param sharerUid the sharerUid to set
	 */
	@JsonProperty("sharerUid")
	public void setSharerUid(Integer sharerUid) {
		_sharerUid = sharerUid;
	}

	/**
	 * @return the logo
	 */
	@JsonProperty("logo")
	public String getLogo() {
		return _logo;
	}

	/**
	 * @param logo the logo to set
	 */
	@JsonProperty("logo")
	public void setLogo(String logo) {
		_logo = logo;
	}
	
	/**
	 * @return the shortName
	 */
	@JsonProperty("shortName")
	public String getShortName() {
		return _shortName;
	}

	/**
	 * @param shortName the shortName to set
	 */
	@JsonProperty("shortName")
	public void setShortName(String shortName) {
		_shortName = shortName;
	}
}
