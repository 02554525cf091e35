/*
 * Serializable JSON bean of an Integer uid, a list of Individuals under ppl, a Long listid and a
 * list of ListMembers under listofInd. It uses the same two element types as People, but with its
 * own keys and with no link to that class in code.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PeopleInput implements Serializable {

    @JsonIgnore
    private Integer _uid;

    @JsonProperty("uid")
    public Integer getUid() {
        return _uid;
    }

    @JsonProperty("uid")
    public void setUid(Integer uid) {
        this._uid = uid;
    }

    /**
     * The setter keeps the given list itself, not a copy.
     */
    @JsonIgnore
    private List<Individuals> _ppl;

    @JsonProperty("ppl")
    public List<Individuals> getPpl() {
        return _ppl;
    }

    @JsonProperty("ppl")
    public void setPpl(List<Individuals> ppl) {
        this._ppl = ppl;
    }
    
    /**
     * Boxed, so null means the key was absent or was given as null.
     */
    @JsonIgnore
    private Long _listid;
    @JsonProperty("listid")
    public Long getListid() {
        return _listid;
    }

    @JsonProperty("listid")
    public void setListid(Long listid) {
        _listid = listid;
    }
    
    @JsonIgnore
    private List<ListMembers> _listofInd;
    @JsonProperty("listofInd")
    public List<ListMembers> getListofInd() {
        return _listofInd;
    }

    @JsonProperty("listofInd")
    public void setListofInd(List<ListMembers> listofInd) {
        _listofInd = listofInd;
    }
}
