/*
 * Serializable JSON bean grouping a list of ListMembers, a list of Individuals and a timestamp
 * under the keys listMembersList, individualsList and tmPeople. The lists are stored by reference
 * and stay null when their keys are missing.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class People implements Serializable{

    @JsonIgnore
    private List<ListMembers> _listMembersList;
    
    @JsonProperty("listMembersList")
    public List<ListMembers> getListMembersList() {
        return _listMembersList;
    }

    @JsonProperty("listMembersList")
    public  void setListMembersList(List<ListMembers> listMembersList) {
        _listMembersList = listMembersList;
    }

    @JsonIgnore
    private List<Individuals> _individualsList;
    @JsonProperty("individualsList")
    public List<Individuals> getIndividualsList() {
        return _individualsList;
    }

    @JsonProperty("individualsList")
    public void setIndividualsList(List<Individuals> individualsList) {
        _individualsList = individualsList;
    }
    
    /**
     * Under Jackson's default settings a Date is written as epoch milliseconds and can be read
     * back from that number.
     */
    @JsonIgnore
    private Date _tmPeople;
    @JsonProperty("tmPeople")
    public Date getTmPeople() {
        return _tmPeople;
    }

    @JsonProperty("tmPeople")
    public void setTmPeople(Date tmPeople) {
        _tmPeople = tmPeople;
    }
}
