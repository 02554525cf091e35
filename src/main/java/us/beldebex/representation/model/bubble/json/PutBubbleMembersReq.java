package us.beldebex.representation.model.bubble.json;

import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.json.AbstractRep;

/**
 * Request that both adds and removes bubble members in one body. Additions come through
 * contactIds, listIds and newIndividuals, and removals through uid, nbuid or socialId. Any of the
 * six is null when the JSON omits it.
 */
public class PutBubbleMembersReq extends AbstractRep {

  // The list of contactIds to add
  @JsonIgnore
  private Collection<Long> _contactIds;
  // The list of listIds to add
  @JsonIgnore
  private Collection<Long> _listIds;
  // The list of newIndividuals to add
  @JsonIgnore
  private List<Individuals> _newIndividuals;
  // The list of uid(s) used for removal
  @JsonIgnore
  private Collection<Integer> _uidRemovalList;
  // The list of nbuid(s) used for removal
  @JsonIgnore
  private Collection<Integer> _nbuidRemovalList;
  // The list of socialIds used for removal
  @JsonIgnore
  private Collection<Long> _socialIdRemovalList;

  /**
   * Gets the value of contactIds
   *
   * @return contactIds
   */
  @JsonProperty("contactIds")
  public Collection<Long> getContactIds() {
    return _contactIds;
  }

  /**
   * Sets the value of contactIds
   *
   * @param contactIds
   */
  @JsonProperty("contactIds")
  public void setContactIds(Collection<Long> contactIds) {
    // Declared as Collection rather than Set, so nothing here drops duplicate ids; when Jackson
    // reads the body it fills a list, which keeps repeats and order.
    this._contactIds = contactIds;
  }

  /**
   * Gets the value of listIds
   *
   * @return listIds
   */
  @JsonProperty("listIds")
  public Collection<Long> getListIds() {
    return _listIds;
  }

  /**
   * Sets the value of listIds
   *
   * @param listIds
   */
  @JsonProperty("listIds")
  public void setListIds(Collection<Long> listIds) {
    this._listIds = listIds;
  }

  /**
   * Gets the value of newIndividuals
   *
   * @return newIndividuals
   */
  @JsonProperty("newIndividuals")
  public List<Individuals> getNewIndividuals() {
    return _newIndividuals;
  }

  /**
   * Sets the value of newIndividuals
   *
   * @param newIndividuals
   */
  @JsonProperty("newIndividuals")
  public void setNewIndividuals(List<Individuals> newIndividuals) {
    this._newIndividuals = newIndividuals;
  }

  /**
   * Gets the value of uidRemovalList
   *
   * @return uidRemovalList
   */
  @JsonProperty("uidRemovalList")
  public Collection<Integer> getUidRemovalList() {
    // uid and nbuid removals are Integer, while contact, list and social ids are Long, so uid and
    // nbuid values must fit in 32 bits.
    return _uidRemovalList;
  }

  /**
   * Sets the value of uidRemovalList
   *
   * @param uidRemovalList
   */
  @JsonProperty("uidRemovalList")
  public void setUidRemovalList(Collection<Integer> uidRemovalList) {
    this._uidRemovalList = uidRemovalList;
  }

  /**
   * Gets the value of nbuidRemovalList
   *
   * @return nbuidRemovalList
   */
  @JsonProperty("nbuidRemovalList")
  public Collection<Integer> getNbuidRemovalList() {
    return _nbuidRemovalList;
  }

  /**
   * Sets the value of nbuidRemovalList
   *
   * @param nbuidRemovalList
   */
  @JsonProperty("nbuidRemovalList")
  public void setNbuidRemovalList(Collection<Integer> nbuidRemovalList) {
    this._nbuidRemovalList = nbuidRemovalList;
  }

  /**
   * Gets the value of socialIdRemovalList
   *
   * @return socialIdRemovalList
   */
  @JsonProperty("socialIdRemovalList")
  public Collection<Long> getSocialIdRemovalList() {
    return _socialIdRemovalList;
  }

  /**
   * Sets the value of socialIdRemovalList
   *
   * @param socialIdRemovalList
   */
  @JsonProperty("socialIdRemovalList")
  public void setSocialIdRemovalList(Collection<Long> socialIdRemovalList) {
    this._socialIdRemovalList = socialIdRemovalList;
  }
}
