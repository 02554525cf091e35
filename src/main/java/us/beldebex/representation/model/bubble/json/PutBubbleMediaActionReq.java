package us.beldebex.representation.model.bubble.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Adds an action and its recipient to the mediaIds inherited from PutBubbleMediaReq, so the body
 * carries mediaIds, performAction and actionIsFor. Both new values are free strings with no
 * checking here.
 */
public class PutBubbleMediaActionReq extends PutBubbleMediaReq {

  // The action to perform
  @JsonIgnore
  private String _performAction;
  // The recipient of the action to perform
  @JsonIgnore
  private String _actionIsFor;

  /**
   * Gets the value of performAction
   *
   * @return performAction
   */
  @JsonProperty("performAction")
  public String getPerformAction() {
    return _performAction;
  }

  /**
   * Sets the value of performAction
   *
   * @param performAction
   */
  @JsonProperty("performAction")
  public void setPerformAction(String performAction) {
    this._performAction = performAction;
  }

  /**
   * Gets the value of actionIsFor
   *
   * @return actionIsFor
   */
  @JsonProperty("actionIsFor")
  public String getActionIsFor() {
    return _actionIsFor;
  }

  /**
   * Sets the value of actionIsFor
   *
   * @param actionIsFor
   */
  @JsonProperty("actionIsFor")
  public void setActionIsFor(String actionIsFor) {
    this._actionIsFor = actionIsFor;
  }
}
