/*
 * Holds a management link and its timing data under the snake_case JSON keys url, fetch_count,
 * created_at, new_link_available_at and expires_at; the accessor names keep the underscores to
 * match those keys.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ChargifyMgmtLinkResp implements Serializable {

    @JsonIgnore
    private String _url;

    /**
     * Integer, so an absent fetch_count stays null rather than 0.
     */
    @JsonIgnore
    private Integer _fetch_count;

    /**
     * The three Date fields are written in whatever date form the active Jackson configuration
     * uses; the class itself formats and parses nothing.
     */
    @JsonIgnore
    private Date _created_at;

    /**
     * Nothing here checks that created_at, new_link_available_at and expires_at fall in any
     * particular order.
     */
    @JsonIgnore
    private Date _new_link_available_at;

    @JsonIgnore
    private Date _expires_at;


    @JsonProperty(value = "url")
    public String getUrl() {
        return _url;
    }

    @JsonProperty(value = "url")
    public void setUrl(String url) {
        _url = url;
    }

    @JsonProperty(value = "fetch_count")
    public Integer getFetch_count() {
        return _fetch_count;
    }

    @JsonProperty(value = "fetch_count")
    public void setFetch_count(Integer fetch_count) {
        _fetch_count = fetch_count;
    }

    @JsonProperty(value = "created_at")
    public Date getCreated_at() {
        return _created_at;
    }

    @JsonProperty(value = "created_at")
    public void setCreated_at(Date created_at) {
        _created_at = created_at;
    }

    @JsonProperty(value = "new_link_available_at")
    public Date getNew_link_available_at() {
        return _new_link_available_at;
    }

    @JsonProperty(value = "new_link_available_at")
    public void setNew_link_available_at(Date new_link_available_at) {
        _new_link_available_at = new_link_available_at;
    }

    @JsonProperty(value = "expires_at")
    public Date getExpires_at() {
        return _expires_at;
    }

    @JsonProperty(value = "expires_at")
    public void setExpires_at(Date expires_at) {
        _expires_at = expires_at;
    }

}
