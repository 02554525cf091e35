package us.beldebex.representation.model.response.json;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Recipient entry for a social share. The keys declared here are written next to whatever
 * AbstractRecipientResp itself exposes.
 */
public class SocialRecipientResp extends AbstractRecipientResp {

	@JsonIgnore
	private String _displayName;
	
	/**
	 * Jackson writes a Date as epoch milliseconds unless the mapper is set up otherwise. The
	 * setter keeps the given Date instance, so changing it afterwards changes the response.
	 */
	@JsonIgnore
	private Date _tmShared;
	
	@JsonIgnore
	private String _socialId;
	
	@JsonIgnore
	private String _socialType;
	
	@JsonIgnore
	private String _socialObjectId;
	
	/**
	 * This id is an Integer while _socialShareId is a Long, so the two ids have different ranges.
	 */
	@JsonIgnore
	private Integer _sharerUid;
	
	@JsonIgnore
	private String _postLink;
	
	@JsonIgnore
	private String _profilePhoto;
	
	@JsonIgnore
	private Long _socialShareId;

	/**
	 * Jackson needs a no-argument constructor to build this type when reading JSON.
	 */
	public SocialRecipientResp() {
		super();
	}

	/**
	 * @return the _displayName
	 */
	@JsonProperty("displayName")
	public String getDisplayName() {
		return _displayName;
	}

	/**
	 * @param displayName the _displayName to set
	 */
	@JsonProperty("displayName")
	public void setDisplayName(String displayName) {
		this._displayName = displayName;
	}

	/**
	 * @return the _tmShared
	 */
	@JsonProperty("tmShared")
	public Date getTmShared() {
		return _tmShared;
	}

	/**
	 * @param tmShared the _tmShared to set
	 */
	@JsonProperty("tmShared")
	public void setTmShared(Date tmShared) {
		this._tmShared = tmShared;
	}

	/**
	 * @return the _socialId
	 */
	@JsonProperty("socialId")
	public String getSocialId() {
		return _socialId;
	}

	/**
	 * @param socialId the _socialId to set
	 */
	@JsonProperty("socialId")
	public void setSocialId(String socialId) {
		this._socialId = socialId;
	}

	/**
	 * @return the _socialType
	 */
	@JsonProperty("socialType")
	public String getSocialType() {
		return _socialType;
	}

	/**
	 * @param socialType the _socialType to set
	 */
	@JsonProperty("socialType")
	public void setSocialType(String socialType) {
		this._socialType = socialType;
	}

	/**
	 * @return the _socialObjectId
	 */
	@JsonProperty("socialObjectId")
	public String getSocialObjectId() {
		return _socialObjectId;
	}

	/**
	 * @param socialObjectId the _socialObjectId to set
	 */
	@JsonProperty("socialObjectId")
	public void setSocialObjectId(String socialObjectId) {
		this._socialObjectId = socialObjectId;
	}

	/**
	 * @return the _sharerUid
	 */
	@JsonProperty("sharerUid")
	public Integer getSharerUid() {
		return _sharerUid;
	}

	/**
	 * @param sharerUid the _sharerUid to set
	 */
	@JsonProperty("sharerUid")
	public void setSharerUid(Integer sharerUid) {
		this._sharerUid = sharerUid;
	}

	/**
	 * @return the _postLink
	 */
	@JsonProperty("postLink")
	public String getPostLink() {
		return _postLink;
	}

	/**
	 * @param postLink the _postLink to set
	 */
	@JsonProperty("postLink")
	public void setPostLink(String postLink) {
		this._postLink = postLink;
	}

	/**
	 * @return the _profilePhoto
	 */
	@JsonProperty("profilePhoto")
	public String getProfilePhoto() {
		return _profilePhoto;
	}

	/**
	 * @param profilePhoto the _profilePhoto to set
	 */
	@JsonProperty("profilePhoto")
	public void setProfilePhoto(String profilePhoto) {
		this._profilePhoto = profilePhoto;
	}

	/**
	 * @return the _socialShareId
	 */
	@JsonProperty("socialShareId")
	public Long getSocialShareId() {
		return _socialShareId;
	}

	/**
	 * @param socialShareId the _socialShareId to set
	 */
	@JsonProperty("socialShareId")
	public void setSocialShareId(Long socialShareId) {
		this._socialShareId = socialShareId;
	}
}
