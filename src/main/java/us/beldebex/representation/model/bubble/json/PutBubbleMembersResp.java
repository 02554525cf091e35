package us.beldebex.representation.model.bubble.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.model.response.json.AbstractResp;

/**
 * Reply to a member update, listing only the identities that were newly discovered and added. The
 * list is returned by reference and is null when never set.
 */
public class PutBubbleMembersResp extends AbstractResp {

  // The list of identities who were discovered and were added to the bubble
  @JsonIgnore
  private List<Individuals> _newIndividuals;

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
}
