/*
 * Serializable JSON bean that pairs a short URL and a long URL with a business type and id, a URL
 * type and a separate shortUrlLink. All six values are independent: no method derives the link
 * from the short URL or checks the form of either URL. Strings stay null when their keys are
 * absent.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ShortUrl implements Serializable {

    @JsonIgnore
    private String _shortUrl;

    @JsonProperty("shortUrl")
    public String getShortUrl() {
        return _shortUrl;
    }

    @JsonProperty("shortUrl")
    public void setShortUrl(String shortUrl) {
        _shortUrl = shortUrl;
    }

    @JsonIgnore
    private String _businessType;

    @JsonProperty("businessType")
    public String getBusinessType() {
        return _businessType;
    }

    @JsonProperty("businessType")
    public void setBusinessType(String businessType) {
        _businessType = businessType;
    }

    /**
     * Boxed Long, so unlike the string fields, code that unboxes it must guard against null.
     */
    @JsonIgnore
    private Long _businessId;

    @JsonProperty("businessId")
    public Long getBusinessId() {
        return _businessId;
    }

    @JsonProperty("businessId")
    public void setBusinessId(Long businessId) {
        _businessId = businessId;
    }

    @JsonIgnore
    private String _urlType;

    @JsonProperty("urlType")
    public String getUrlType() {
        return _urlType;
    }

    @JsonProperty("urlType")
    public void setUrlType(String urlType) {
        _urlType = urlType;
    }

    @JsonIgnore
    private String _longUrl;

    @JsonProperty("longUrl")
    public String getLongUrl() {
        return _longUrl;
    }

    @JsonProperty("longUrl")
    public void setLongUrl(String longUrl) {
        _longUrl = longUrl;
    }

    /**
     * Set and read independently of _shortUrl; nothing here keeps the two consistent.
     */
    @JsonIgnore
    private String _shortUrlLink;

    @JsonProperty("shortUrlLink")
    public String getShortUrlLink() {
        return _shortUrlLink;
    }

    @JsonProperty("shortUrlLink")
    public void setShortUrlLink(String shortUrlLink) {
        _shortUrlLink = shortUrlLink;
    }
}
