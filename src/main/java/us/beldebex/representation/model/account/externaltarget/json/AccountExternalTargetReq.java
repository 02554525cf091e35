/*
 * Request body with a new external target string and internal notes, each mapped through its
 * accessor annotations to a JSON key of the same name.
 */
package us.beldebex.representation.model.account.externaltarget.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AccountExternalTargetReq implements Serializable {
  
  /**
   * Both fields are plain strings that are never checked, so empty or null values pass through
   * exactly as sent.
   */
  @JsonIgnore
  private String _internalNotes;
  
  @JsonIgnore
  private String _newExternalTarget;
  
  @JsonProperty("internalNotes")
  public String getInternalNotes() {

    return _internalNotes;
  }

  @JsonProperty("internalNotes")
  public void setInternalNotes(final String internalNotes) {

    _internalNotes = internalNotes;
  }

  @JsonProperty("newExternalTarget")
  public String getNewExternalTarget() {

    return _newExternalTarget;
  }

  @JsonProperty("newExternalTarget")
  public void setNewExternalTarget(final String newExternalTarget) {

    _newExternalTarget = newExternalTarget;
  }

}
