/*
 * Holds a widget's display settings as a Jackson 1.x JSON bean, covering ad server, banner slots,
 * background, headline and display toggles. Every field is a reference type, boxed numbers and
 * Booleans included, so a key absent from the JSON leaves null rather than 0 or false. Each
 * private field is marked ignored and reached through a getter and setter that share one JSON key,
 * and setters store values with no checks or cross-field rules.
 */
package us.beldebex.model.internal.bubble.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Widgets implements Serializable {

    /**
     * Because _widgetId is a Long, assigning getWidgetId() to a long unboxes it and throws
     * NullPointerException when the id was never set.
     */
    @JsonIgnore
    private Long _widgetId;
    /**
     * Ad server URL and name are independent strings; nothing checks that the URL is well formed
     * or that the name matches it.
     */
    @JsonIgnore
    private String _adServerUrl;
    @JsonIgnore
    private String _adServerName;
    @JsonIgnore
    private String _bannerText;
    /**
     * Banner slots 1 and 2 each spread over three fields, an image id, a download URL and a client
     * file name, kept separately with no code keeping a slot's three values consistent, so setting
     * one leaves the others as they were.
     */
    @JsonIgnore
    private Long _bannerImage1Id;
    @JsonIgnore
    private Long _bannerImage2Id;
    @JsonIgnore
    private String _bannerImage1DownloadUrl;
    @JsonIgnore
    private String _bannerImage2DownloadUrl;
    /**
     * The lower-case c in clientFileName is part of both the accessor names and the JSON keys
     * bannerImage1clientFileName and bannerImage2clientFileName, so renaming for case changes the
     * JSON format.
     */
    @JsonIgnore
    private String _bannerImage1clientFileName;
    @JsonIgnore
    private String _bannerImage2clientFileName;
    /**
     * Two user file ids as boxed Longs, null until set; this class does not relate them to the
     * banner image ids.
     */
    @JsonIgnore
    private Long _userFileId1;
    @JsonIgnore
    private Long _userFileId2;
    /**
     * Background type, color, image id, download URL and client file name are stored
     * independently; bgType is free text and no code here chooses between the color and the image
     * from it.
     */
    @JsonIgnore
    private String _bgType;
    @JsonIgnore
    private String _bgColor;
    @JsonIgnore
    private Long _bgImageId;
    @JsonIgnore
    private String _bgDownloadUrl;
    /**
     * Font name and color are plain strings stored as given; no color format is parsed or checked.
     */
    @JsonIgnore
    private String _fontName;
    @JsonIgnore
    private String _fontColor;
    @JsonIgnore
    private String _headlineText;
    /**
     * Position is free text with no allowed set enforced here.
     */
    @JsonIgnore
    private String _headlinePosition;
    @JsonIgnore
    private String _bgClientFileName;
    @JsonIgnore
    private Boolean _isWidgetDisplayCustomized;
    /**
     * These Booleans have three states, true, false and null when never set, so callers testing
     * them with if must handle null or unboxing throws NullPointerException.
     */
    @JsonIgnore
    private Boolean _showAddMediaButton;
    @JsonIgnore
    private Boolean _allowSocialSharing;

    @JsonProperty("widgetId")
    public Long getWidgetId() {
        return _widgetId;
    }

    @JsonProperty("widgetId")
    public void setWidgetId(Long widgetId) {
        _widgetId = widgetId;
    }

    @JsonProperty("adServerUrl")
    public String getAdServerUrl() {
        return _adServerUrl;
    }

    @JsonProperty("adServerUrl")
    public void setAdServerUrl(String adServerUrl) {
        _adServerUrl = adServerUrl;
    }

    @JsonProperty("adServerName")
    public String getAdServerName() {
        return _adServerName;
    }

    @JsonProperty("adServerName")
    public void setAdServerName(String adServerName) {
        _adServerName = adServerName;
    }

    @JsonProperty("bannerText")
    public String getBannerText() {
        return _bannerText;
    }

    @JsonProperty("bannerText")
    public void setBannerText(String bannerText) {
        _bannerText = bannerText;
    }

    @JsonProperty("bannerImage1Id")
    public Long getBannerImage1Id() {
        return _bannerImage1Id;
    }

    @JsonProperty("bannerImage1Id")
    public void setBannerImage1Id(Long bannerImage1Id) {
        _bannerImage1Id = bannerImage1Id;
    }

    @JsonProperty("bannerImage2Id")
    public Long getBannerImage2Id() {
        return _bannerImage2Id;
    }

    @JsonProperty("bannerImage2Id")
    public void setBannerImage2Id(Long bannerImage2Id) {
        _bannerImage2Id = bannerImage2Id;
    }

    @JsonProperty("bannerImage1DownloadUrl")
    public String getBannerImage1DownloadUrl() {
        return _bannerImage1DownloadUrl;
    }

    @JsonProperty("bannerImage1DownloadUrl")
    public void setBannerImage1DownloadUrl(String bannerImage1DownloadUrl) {
        _bannerImage1DownloadUrl = bannerImage1DownloadUrl;
    }

    @JsonProperty("bannerImage2DownloadUrl")
    public String getBannerImage2DownloadUrl() {
        return _bannerImage2DownloadUrl;
    }

    @JsonProperty("bannerImage2DownloadUrl")
    public void setBannerImage2DownloadUrl(String bannerImage2DownloadUrl) {
        _bannerImage2DownloadUrl = bannerImage2DownloadUrl;
    }

    @JsonProperty("bannerImage1clientFileName")
    public String getBannerImage1clientFileName() {
        return _bannerImage1clientFileName;
    }

    @JsonProperty("bannerImage1clientFileName")
    public void setBannerImage1clientFileName(String bannerImage1clientFileName) {
        _bannerImage1clientFileName = bannerImage1clientFileName;
    }

    @JsonProperty("bannerImage2clientFileName")
    public String getBannerImage2clientFileName() {
        return _bannerImage2clientFileName;
    }

    @JsonProperty("bannerImage2clientFileName")
    public void setBannerImage2clientFileName(String bannerImage2clientFileName) {
        _bannerImage2clientFileName = bannerImage2clientFileName;
    }

    @JsonProperty("userFileId1")
    public Long getUserFileId1() {
        return _userFileId1;
    }

    @JsonProperty("userFileId1")
    public void setUserFileId1(Long userFileId1) {
        _userFileId1 = userFileId1;
    }

    @JsonProperty("userFileId2")
    public Long getUserFileId2() {
        return _userFileId2;
    }

    @JsonProperty("userFileId2")
    public void setUserFileId2(Long userFileId2) {
        _userFileId2 = userFileId2;
    }

    @JsonProperty("bgType")
    public String getBgType() {
        return _bgType;
    }

    @JsonProperty("bgType")
    public void setBgType(String bgType) {
        _bgType = bgType;
    }

    @JsonProperty("bgColor")
    public String getBgColor() {
        return _bgColor;
    }

    @JsonProperty("bgColor")
    public void setBgColor(String bgColor) {
        _bgColor = bgColor;
    }

    @JsonProperty("bgImageId")
    public Long getBgImageId() {
        return _bgImageId;
    }

    @JsonProperty("bgImageId")
    public void setBgImageId(Long bgImageId) {
        _bgImageId = bgImageId;
    }

    @JsonProperty("bgDownloadUrl")
    public String getBgDownloadUrl() {
        return _bgDownloadUrl;
    }

    @JsonProperty("bgDownloadUrl")
    public void setBgDownloadUrl(String bgDownloadUrl) {
        _bgDownloadUrl = bgDownloadUrl;
    }

    @JsonProperty("fontName")
    public String getFontName() {
        return _fontName;
    }

    @JsonProperty("fontName")
    public void setFontName(String fontName) {
        _fontName = fontName;
    }

    @JsonProperty("fontColor")
    public String getFontColor() {
        return _fontColor;
    }

    @JsonProperty("fontColor")
    public void setFontColor(String fontColor) {
        _fontColor = fontColor;
    }

    @JsonProperty("headlineText")
    public String getHeadlineText() {
        return _headlineText;
    }

    @JsonProperty("headlineText")
    public void setHeadlineText(String headlineText) {
        _headlineText = headlineText;
    }

    @JsonProperty("headlinePosition")
    public String getHeadlinePosition() {
        return _headlinePosition;
    }

    @JsonProperty("headlinePosition")
    public void setHeadlinePosition(String headlinePosition) {
        _headlinePosition = headlinePosition;
    }

    @JsonProperty("bgClientFileName")
    public String getBgClientFileName() {
        return _bgClientFileName;
    }

    @JsonProperty("bgClientFileName")
    public void setBgClientFileName(String bgClientFileName) {
        _bgClientFileName = bgClientFileName;
    }

    @JsonProperty("isWidgetDisplayCustomized")
    public Boolean getIsWidgetDisplayCustomized() {
        return _isWidgetDisplayCustomized;
    }

    @JsonProperty("isWidgetDisplayCustomized")
    public void setIsWidgetDisplayCustomized(Boolean isWidgetDisplayCustomized) {
        _isWidgetDisplayCustomized = isWidgetDisplayCustomized;
    }

    @JsonProperty("showAddMediaButton")
    public Boolean getShowAddMediaButton() {
        return _showAddMediaButton;
    }

    @JsonProperty("showAddMediaButton")
    public void setShowAddMediaButton(Boolean showAddMediaButton) {
        _showAddMediaButton = showAddMediaButton;
    }

    /**
     * Returns the boxed value itself; null means the JSON carried no allowSocialSharing key, gave
     * it null, or the setter was never called.
     */
    @JsonProperty("allowSocialSharing")
    public Boolean getAllowSocialSharing() {
        return _allowSocialSharing;
    }

    @JsonProperty("allowSocialSharing")
    public void setAllowSocialSharing(Boolean allowSocialSharing) {
        _allowSocialSharing = allowSocialSharing;
    }

}
