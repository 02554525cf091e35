/*
 * Carries an error response: one Error, an ActionableMsgResp under the key rectifyAction, and the
 * echoToken inherited from AbstractRep. BatchExceptionRep extends it to add per-operation errors.
 */
package us.beldebex.representation.exception.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;
import us.beldebex.representation.model.response.amr.json.ActionableMsgResp;

public class ExceptionRep extends AbstractRep {
  
  /**
   * Same-package Error type, not java.lang.Error; null until set.
   */
  @JsonIgnore
  private Error _error;
  
  @JsonIgnore
  private ActionableMsgResp _rectifyAction;
  
  @JsonProperty("error")
  public Error getError() {

    return _error;
  }
  
  @JsonProperty("error")
  public void setError(final Error error) {

    _error = error;
  }
  
  @JsonProperty("rectifyAction")
  public ActionableMsgResp getRectifyAction() {

    return _rectifyAction;
  }
  
  @JsonProperty("rectifyAction")
  public void setRectifyAction(final ActionableMsgResp rectifyAction) {

    _rectifyAction = rectifyAction;
  }

}
