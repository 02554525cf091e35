package us.beldebex.model.user.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ClientFingerPrint implements Serializable {
    /**
     * Null until set or read from JSON. Its accessors sit after supercookies, but method order has
     * no effect on the mapping.
     */
    @JsonIgnore private Long _fingerprintId;
    @JsonIgnore private String _plugins;
    @JsonIgnore private String _fonts;
    @JsonIgnore private String _timezone;
    @JsonIgnore private String _video;
    @JsonIgnore private String _supercookies;
    @JsonIgnore private String _referrer;
    @JsonIgnore private String _ipAddress;
    @JsonIgnore private String _acceptHeader;
    /**
     * Has an annotated getter, so this value goes into every JSON document built from this object.
     * Because the field is not transient, Java serialization writes it too.
     */
    @JsonIgnore private String _accessToken;
    @JsonIgnore private String _userHandleValue;

    /**
     * @return the plugins
     */
    @JsonProperty("plugins")
    public String getPlugins() {
        return _plugins;
    }

    /**
     * @param plugins the plugins to set
     */
    @JsonProperty("plugins")
    public void setPlugins(String plugins) {
        _plugins = plugins;
    }

    /**
     * @return the fonts
     */
    @JsonProperty("fonts")
    public String getFonts() {
        return _fonts;
    }

    /**
     * @param fonts the fonts to set
     */
    @JsonProperty("fonts")
    public void setFonts(String fonts) {
        _fonts = fonts;
    }

    /**
     * @return the timezone
     */
    @JsonProperty("timezone")
    public String getTimezone() {
        return _timezone;
    }

    /**
     * @param timezone the timezone to set
     */
    @JsonProperty("timezone")
    public void setTimezone(String timezone) {
        _timezone = timezone;
    }

    /**
     * @return the video
     */
    @JsonProperty("video")
    public String getVideo() {
        return _video;
    }

    /**
     * @param video the video to set
     */
    @JsonProperty("video")
    public void setVideo(String video) {
        _video = video;
    }

    /**
     * @return the supercookies
     */
    @JsonProperty("supercookies")
    public String getSupercookies() {
        return _supercookies;
    }

    /**
     * @param supercookies the supercookies to set
     */
    @JsonProperty("supercookies")
    public void setSupercookies(String supercookies) {
        _supercookies = supercookies;
    }

    /**
     * @return the fingerprintId
     */
    @JsonProperty("fingerprintId")
    public Long getFingerprintId() {
        return _fingerprintId;
    }

    /**
     * @param fingerprintId the fingerprintId to set
     */
    @JsonProperty("fingerprintId")
    public void setFingerprintId(Long fingerprintId) {
        _fingerprintId = fingerprintId;
    }

    /**
     * @return the referrer
     */
    @JsonProperty("referrer")
    public String getReferrer() {
        return _referrer;
    }

    /**
     * @param referrer the referrer to set
     */
    @JsonProperty("referrer")
    public void setReferrer(String referrer) {
        _referrer = referrer;
    }

    /**
     * @return the ipAddress
     */
    @JsonProperty("ipAddress")
    public String getIpAddress() {
        return _ipAddress;
    }

    /**
     * @param ipAddress the ipAddress to set
     */
    @JsonProperty("ipAddress")
    public void setIpAddress(String ipAddress) {
        _ipAddress = ipAddress;
    }

    /**
     * @return the acceptHeader
     */
    @JsonProperty("acceptHeader")
    public String getAcceptHeader() {
        return _acceptHeader;
    }

    /**
     * @param acceptHeader the acceptHeader to set
     */
    @JsonProperty("acceptHeader")
    public void setAcceptHeader(String acceptHeader) {
        _acceptHeader = acceptHeader;
    }

    /**
     * @return the accessToken
     */
    @JsonProperty("accessToken")
    public String getAccessToken() {
        return _accessToken;
    }

    /**
     * @param accessToken the accessToken to set
     */
    @JsonProperty("accessToken")
    public void setAccessToken(String accessToken) {
        _accessToken = accessToken;
    }

    /**
     * @return the userHandleValue
     */
    @JsonProperty("userHandleValue")
    public String getUserHandleValue() {
        // Same-key pairing applies here: getter and setter both use "userHandleValue", so the
        // value round-trips under one name.
        return _userHandleValue;
    }

    /**
     * @param userHandleValue the userHandleValue to set
     */
    @JsonProperty("userHandleValue")
    public void setUserHandleValue(String userHandleValue) {
        _userHandleValue = userHandleValue;
    }
}
