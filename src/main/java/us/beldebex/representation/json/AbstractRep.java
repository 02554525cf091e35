/*
 * Base for JSON payloads such as ExceptionRep and AbstractFreeTrialConversionReq, giving each an
 * echoToken string that is stored and returned unchanged.
 */
package us.beldebex.representation.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public abstract class AbstractRep implements Serializable {

  @JsonIgnore
  private String _echoToken;

  @JsonProperty("echoToken")
  public String getEchoToken() {

    return _echoToken;
  }

  @JsonProperty("echoToken")
  public void setEchoToken(final String echoToken) {

    _echoToken = echoToken;
  }


}
