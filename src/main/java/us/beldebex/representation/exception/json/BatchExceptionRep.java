/*
 * Adds a list of per-operation errors, under the JSON key operationErrors, to the single error and
 * rectify action inherited from ExceptionRep.
 */
package us.beldebex.representation.exception.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BatchExceptionRep extends ExceptionRep {

  /**
   * Error here is this package's class, not java.lang.Error; the list is null until set.
   */
  @JsonIgnore
  private List<Error> _operationErrors;
  
  @JsonProperty("operationErrors")
  public List<Error> getOperationErrors() {

    return _operationErrors;
  }
  
  @JsonProperty("operationErrors")
  public void setOperationErrors(final List<Error> operationErrors) {

    _operationErrors = operationErrors;
  }

}
