package us.beldebex.representation.model.request.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class RotateReq
        extends AbstractRep {

    /**
     * Degrees are kept as sent with no normalising, so -90 and 270 stay distinct values. An absent
     * key leaves null.
     */
    @JsonIgnore
    private Integer _degrees;

    /**
     * Get number of degrees to rotate, can be positive or negative.
     *
     * @return number of degrees to rotate, can be positive or negative
     */
    @JsonProperty("degrees")
    public Integer getDegrees() {
        return _degrees;
    }

    /**
     * Set number of degrees to rotate, can be positive or negative.
     *
     * @param degrees number of degrees to rotate, can be positive or negative
     */
    @JsonProperty("degrees")
    public void setDegrees(Integer degrees) {
        this._degrees = degrees;
    }

}
