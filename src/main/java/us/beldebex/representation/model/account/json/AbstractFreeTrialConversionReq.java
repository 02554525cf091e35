/*
 * Abstract base for free-trial conversion requests that adds a free-text howHeard answer and a
 * feature bundle id to the echoToken inherited from AbstractRep.
 */
package us.beldebex.representation.model.account.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public abstract class AbstractFreeTrialConversionReq extends AbstractRep {

  @JsonIgnore
  private String _howHeard;

  /**
   * Boxed Short, so a request without featureBundleId leaves it null; ids outside -32768 to 32767
   * can't fit a Short.
   */
  @JsonIgnore
  private Short _featureBundleId;

  @JsonProperty("howHeard")
  public String getHowHeard() {

    return _howHeard;
  }

  @JsonProperty("howHeard")
  public void setHowHeard(final String howHeard) {

    _howHeard = howHeard;
  }

  @JsonProperty("featureBundleId")
  public Short getFeatureBundleId() {

    return _featureBundleId;
  }

  @JsonProperty("featureBundleId")
  public void setFeatureBundleId(final Short featureBundleId) {

    _featureBundleId = featureBundleId;
  }

}
