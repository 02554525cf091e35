/*
 * Holds a list of arbitrary objects for Jackson to read or write as the JSON property
 * "reponseObj", going through the annotated getter and setter rather than the field, which
 * @JsonIgnore keeps out.
 */
package us.beldebex.representation.model.response.reports.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ReportingResp implements Serializable {

    @JsonIgnore
    private List<Object> _reponseObj;

    @JsonProperty("reponseObj")
    public List<Object> getReponseObj() {
        return _reponseObj;
    }

    @JsonProperty("reponseObj")
    public void setReponseObj(List<Object> _reponseObj) {
        this._reponseObj = _reponseObj;
    }
}
