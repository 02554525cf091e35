/*
 * Holds one account's terms-and-conditions record as a Jackson 1.x JSON bean, with each private
 * field marked ignored and read or written through a getter and setter sharing one JSON key;
 * setters store values unchecked.
 */
package us.beldebex.model.internal.bubble.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TermsAndConditions implements Serializable {

    /**
     * The record id is an int while accountId is a long; both read 0 when absent from the JSON.
     */
    @JsonIgnore
    private int _termsAndConditionsId;
    @JsonIgnore
    private long _accountId;
    @JsonIgnore
    private String _name;
    @JsonIgnore
    private String _text;
    @JsonIgnore
    private Date _tmLastUpdated;
    /**
     * A boolean, not an address: the class stores only the flag under the key url, and nothing
     * here ties it to the contents of _text.
     */
    @JsonIgnore
    private boolean _url;
    /**
     * A plain stored count, not derived from anything in this class; it is 0 when the key is
     * absent.
     */
    @JsonIgnore
    private int _bubblesCount;

    @JsonProperty("termsAndConditionsId")
    public int getTermsAndConditionsId() {
        return _termsAndConditionsId;
    }

    @JsonProperty("termsAndConditionsId")
    public void setTermsAndConditionsId(int termsAndConditionsId) {
        _termsAndConditionsId = termsAndConditionsId;
    }

    @JsonProperty("accountId")
    public long getAccountId() {
        return _accountId;
    }

    @JsonProperty("accountId")
    public void setAccountId(long accountId) {
        _accountId = accountId;
    }

    @JsonProperty("name")
    public String getName() {
        return _name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        _name = name;
    }

    @JsonProperty("text")
    public String getText() {
        return _text;
    }

    @JsonProperty("text")
    public void setText(String text) {
        _text = text;
    }

    @JsonProperty("tmLastUpdated")
    public Date getTmLastUpdated() {
        return _tmLastUpdated;
    }

    @JsonProperty("tmLastUpdated")
    public void setTmLastUpdated(Date tmLastUpdated) {
        _tmLastUpdated = tmLastUpdated;
    }

    @JsonProperty("url")
    public boolean getUrl() {
        return _url;
    }

    @JsonProperty("url")
    public void setUrl(boolean url) {
        _url = url;
    }

    @JsonProperty("bubblesCount")
    public int getBubblesCount() {
        return _bubblesCount;
    }

    @JsonProperty("bubblesCount")
    public void setBubblesCount(int bubblesCount) {
        _bubblesCount = bubblesCount;
    }

}
