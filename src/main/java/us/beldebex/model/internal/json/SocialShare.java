/*
 * Serializable JSON bean describing a share: a page id, a social user id, media and playlist
 * titles, a playlist id, ctaUrl and ctaType, a media category, a description, a post id and an
 * ordered list of media ids. The Long ids are boxed and so may be null, and the strings are free
 * text with no validation. The class does nothing beyond storing and returning what it is given.
 * Any rule about which of pageId, playListId or postId must be set is left to the code that builds
 * or reads it.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class SocialShare implements Serializable {
    /**
     * Boxed Long: null until it is set, or when pageId is absent in the JSON.
     */
    @JsonIgnore
    private Long _pageId;

    @JsonProperty("pageId")
    public Long getPageId() {
        return _pageId;
    }

    @JsonProperty("pageId")
    public void setPageId(Long pageId) {
        _pageId = pageId;
    }

    @JsonIgnore
    private String _socialUserId;

    @JsonProperty("socialUserId")
    public String getSocialUserId() {
        return _socialUserId;
    }

    @JsonProperty("socialUserId")
    public void setSocialUserId(String socialUserId) {
        _socialUserId = socialUserId;
    }

    @JsonIgnore
    private String _mediaTitle;

    @JsonProperty("mediaTitle")
    public String getMediaTitle() {
        return _mediaTitle;
    }

    @JsonProperty("mediaTitle")
    public void setMediaTitle(String mediaTitle) {
        _mediaTitle = mediaTitle;
    }

    @JsonIgnore
    private String _playListTitle;

    @JsonProperty("playListTitle")
    public String getPlayListTitle() {
        return _playListTitle;
    }

    @JsonProperty("playListTitle")
    public void setPlayListTitle(String playListTitle) {
        _playListTitle = playListTitle;
    }

    /**
     * Independent of _playListTitle; setting one does not touch the other.
     */
    @JsonIgnore
    private Long _playListId;

    @JsonProperty("playListId")
    public Long getPlayListId() {
        return _playListId;
    }

    @JsonProperty("playListId")
    public void setPlayListId(Long playListId) {
        _playListId = playListId;
    }

    @JsonIgnore
    private String _ctaUrl;

    @JsonProperty("ctaUrl")
    public String getCtaUrl() {
        return _ctaUrl;
    }

    @JsonProperty("ctaUrl")
    public void setCtaUrl(String ctaUrl) {
        _ctaUrl = ctaUrl;
    }

    @JsonIgnore
    private String _mediaCategory;

    @JsonProperty("mediaCategory")
    public String getMediaCategory() {
        return _mediaCategory;
    }

    @JsonProperty("mediaCategory")
    public void setMediaCategory(String mediaCategory) {
        _mediaCategory = mediaCategory;
    }

    /**
     * A free string; nothing ties its value to _ctaUrl.
     */
    @JsonIgnore
    private String _ctaType;

    @JsonProperty("ctaType")
    public String getCtaType() {
        return _ctaType;
    }

    @JsonProperty("ctaType")
    public void setCtaType(String ctaType) {
        _ctaType = ctaType;
    }

    @JsonIgnore
    private String _description;

    @JsonProperty("description")
    public String getDescription() {
        return _description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Boxed, like _pageId and _playListId, so it may be null.
     */
    @JsonIgnore
    private Long _postId;

    @JsonProperty("postId")
    public Long getPostId() {
        return _postId;
    }

    @JsonProperty("postId")
    public void setPostId(Long postId) {
        _postId = postId;
    }


    /**
     * Jackson reads a JSON array into the List in array order, and duplicates are kept. The setter
     * keeps the caller's list, so later changes to that list show here.
     */
    @JsonIgnore
    private List<Long> _mediaOrderList;

    @JsonProperty("mediaOrderList")
    public List<Long> getMediaOrderList() {
        return _mediaOrderList;
    }

    @JsonProperty("mediaOrderList")
    public void setMediaOrderList(List<Long> mediaOrderList) {
        _mediaOrderList = mediaOrderList;
    }
}
