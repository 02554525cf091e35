package us.beldebex.model.internal.termsandconditions.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * User Generated Content Rules Master Domain Class
 */
public class TermsAndConditions implements Serializable {

    @JsonIgnore
    private String _title;

    /**
     * These are primitives, unlike the boxed fields in the other models. A JSON body without these
     * keys leaves false and 0, so an unset value cannot be told apart from a real false or zero.
     */
    @JsonIgnore
    private boolean _associated;

    @JsonIgnore
    private long _bubbleId;

    @JsonIgnore
    private String _termsAndConditionsName;

    /**
     * Rules Title
     *
     * @return - the _title value
     */
    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    /**
     * Rules Title
     *
     * @param _title - the _title value to set
     */
    @JsonProperty("title")
    public void setTitle(String _title) {
        // The parameter shares the field's name, so the explicit this. is what makes the
        // assignment reach the field; without it the setter would do nothing.
        this._title = _title;
    }

    /**
     * Is Rules Associated with Another Domain Class
     *
     * @return - the _associated value
     */
    @JsonProperty("associated")
    public boolean getAssociated() {
        return _associated;
    }

    /**
     * Is Rules Associated with Another Domain Class
     *
     * @param _associated - the _associated value to set
     */
    @JsonProperty("associated")
    public void setAssociated(boolean _associated) {
        this._associated = _associated;
    }

    /**
     * Rules Bubble Id
     *
     * @return - the _bubbleId value
     */
    @JsonProperty("bubbleId")
    public long getBubbleId() {
        return _bubbleId;
    }

    /**
     * Rules Bubble Id
     *
     * @param _bubbleId - the _bubbleId value to set
     */
    @JsonProperty("bubbleId")
    public void setBubbleId(long _bubbleId) {
        this._bubbleId = _bubbleId;
    }

    /**
     * Rules Name
     *
     * @return - the _termsAndConditionsName value
     */
    @JsonProperty("termsAndConditionsName")
    public String getTermsAndConditionsName() {
        return _termsAndConditionsName;
    }

    /**
     * Rules Name
     *
     * @param _termsAndConditionsName - the _termsAndConditionsName value to set
     */
    @JsonProperty("termsAndConditionsName")
    public void setTermsAndConditionsName(String _termsAndConditionsName) {
        this._termsAndConditionsName = _termsAndConditionsName;
    }
}
