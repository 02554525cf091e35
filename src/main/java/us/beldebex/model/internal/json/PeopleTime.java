/*
 * Serializable JSON bean of two Date values under the keys tmLastPeople_Prev and tmLastPeople_New;
 * nothing in it compares them or requires that one come before the other.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PeopleTime implements Serializable{

    /**
     * Date is mutable and the getter returns the same instance, so changing it through the getter
     * alters this object.
     */
    @JsonIgnore
    private Date _tmLastPeople_Prev;
    
    @JsonProperty("tmLastPeople_Prev")
    public Date getTmLastPeople_Prev() {
        return _tmLastPeople_Prev;
    }

    @JsonProperty("tmLastPeople_Prev")
    public  void setTmLastPeople_Prev(Date tmLastPeople_Prev) {
        _tmLastPeople_Prev = tmLastPeople_Prev;
    }

    @JsonIgnore
    private Date _tmLastPeople_New;
    @JsonProperty("tmLastPeople_New")
    public Date getTmLastPeople_New() {
        return _tmLastPeople_New;
    }

    @JsonProperty("tmLastPeople_New")
    public void setTmLastPeople_New(Date tmLastPeople_New) {
        _tmLastPeople_New = tmLastPeople_New;
    }
    
    
}
