/*
 * Wraps a single MinUserResp under the JSON key user, on top of whatever AbstractLinkableResp
 * contributes. DashboardsResp holds a list of these, one entry per available user dashboard.
 */
package us.beldebex.representation.model.dashboards.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;
import us.beldebex.representation.model.response.json.MinUserResp;

public class AvailableUserDashboardResp extends AbstractLinkableResp {

  @JsonIgnore
  private MinUserResp _user;
  
  @JsonProperty(value = "user")
  public MinUserResp getUser() {
    return _user;
  }
  
  @JsonProperty(value = "user")
  public void setUser(MinUserResp user) {
    _user = user;
  }
  
}
