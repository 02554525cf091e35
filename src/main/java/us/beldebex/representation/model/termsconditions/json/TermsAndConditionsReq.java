/*
 * Request body naming a terms-and-conditions entry and giving its text, plus a url flag, each
 * bound by Jackson through the annotated getter and setter pairs.
 */
package us.beldebex.representation.model.termsconditions.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TermsAndConditionsReq implements Serializable {

    @JsonIgnore
    private String _termsAndConditionsName;

    @JsonIgnore
    private String _termsAndConditionsText;

    /**
     * Primitive boolean: when the request omits "url" it stays false, so a missing flag cannot be
     * told apart from an explicit false.
     */
    @JsonIgnore
    private boolean _url;

    @JsonProperty("termsAndConditionsName")
    public String getTermsAndConditionsName() {
        return _termsAndConditionsName;
    }

    @JsonProperty("termsAndConditionsName")
    public void setTermsAndConditionsName(String _termsAndConditionsName) {
        this._termsAndConditionsName = _termsAndConditionsName;
    }

    @JsonProperty("termsAndConditionsText")
    public String getTermsAndConditionsText() {
        return _termsAndConditionsText;
    }

    @JsonProperty("termsAndConditionsText")
    public void setTermsAndConditionsText(String _termsAndConditionsText) {
        this._termsAndConditionsText = _termsAndConditionsText;
    }

    @JsonProperty("url")
    public boolean getUrl() {
        return _url;
    }

    @JsonProperty("url")
    public void setUrl(boolean _url) {
        this._url = _url;
    }
}
