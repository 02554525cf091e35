/*
 * Maps one JSON object holding two list ids, client_listid and listid, plus listName,
 * addedFromAppId, uid and the two dates tmLastPeople_Prev and tmLastPeople_New. Each field is
 * @JsonIgnore, and each getter and setter pair carries the same @JsonProperty string, which alone
 * sets the key. If the two strings of a pair ever differ, the object reads one key and writes
 * another.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BaseListMembers implements Serializable {

  /**
   * client_listid and listid are separate Long values; setting one never touches the other.
   */
  @JsonIgnore
  private Long    _client_listid;

  @JsonProperty("client_listid")
  public Long getClient_listid() {
    return _client_listid;
  }

  @JsonProperty("client_listid")
  public void setClient_listid(Long listid) {
    this._client_listid = listid;
  }

  @JsonIgnore
  private String  _listName;

  @JsonProperty("listName")
  public String getListName() {
    return _listName;
  }

  @JsonProperty("listName")
  public void setListName(String lisName) {
    this._listName = lisName;
  }

  @JsonIgnore
  private Short   _addedFromAppId;

  @JsonProperty("addedFromAppId")
  public Short getAddedFromAppId() {
    return _addedFromAppId;
  }

  @JsonProperty("addedFromAppId")
  public void setAddedFromAppId(Short addedFromAppId) {
    this._addedFromAppId = addedFromAppId;
  }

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

  @JsonIgnore
  private Long _listid;

  @JsonProperty("listid")
  public Long getListid() {
    return _listid;
  }

  @JsonProperty("listid")
  public void setListid(Long listid) {
    this._listid = listid;
  }

  /**
   * The two Date fields are stored by reference, so changing a Date after passing it in changes
   * what this object holds.
   */
  @JsonIgnore
  private Date _tmLastPeople_Prev;

  @JsonProperty("tmLastPeople_Prev")
  public Date getTmLastPeople_Prev() {
    return _tmLastPeople_Prev;
  }

  @JsonProperty("tmLastPeople_Prev")
  public void setTmLastPeople_Prev(Date tmLastPeople_Prev) {
    this._tmLastPeople_Prev = tmLastPeople_Prev;
  }

  @JsonIgnore
  private Date _tmLastPeople_New;

  @JsonProperty("tmLastPeople_New")
  public Date getTmLastPeople_New() {
    return _tmLastPeople_New;
  }

  @JsonProperty("tmLastPeople_New")
  public void setTmLastPeople_New(Date tmLastPeople_New) {
    this._tmLastPeople_New = tmLastPeople_New;
  }


}
