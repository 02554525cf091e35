package us.beldebex.representation.model.dashboards.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <pre>
 * Dashboards overview: the account dashboard, a link to my own
 * user dashboard and a list of available user dashboards.
 * </pre>
 */
public class DashboardsResp implements Serializable {

  /**
   * The list may be null rather than empty when unset. Entry order is kept as given.
   */
  @JsonIgnore
  private List<AvailableUserDashboardResp> _availableUserDashboards;
  
  @JsonIgnore private AccountDashboardResp _accountDashboard;

  /**
   * The link is a plain String. It is written as given, with no checking.
   */
  @JsonIgnore private String _myUserDashboardLink;
  
  @JsonProperty(value = "myUserDashboardLink")
  public String getMyUserDashboardLink() {
    return _myUserDashboardLink;
  }

  /**
   * The parameter is named myUserDashboard but fills myUserDashboardLink. Its JSON key is
   * "myUserDashboardLink".
   */
  @JsonProperty(value = "myUserDashboardLink")
  public void setMyUserDashboardLink(String myUserDashboard) {
    _myUserDashboardLink = myUserDashboard;
  }

  @JsonProperty(value = "availableUserDashboards")
  public List<AvailableUserDashboardResp> getAvailableUserDashboards() {
    return _availableUserDashboards;
  }
  
  @JsonProperty(value = "availableUserDashboards")
  public void setAvailableUserDashboards(List<AvailableUserDashboardResp> availableUserDashboards) {
    _availableUserDashboards = availableUserDashboards;
  }
  
  /*
   * <pre>
   * My account dashboard information.
   * </pre>
   */
  @JsonProperty(value = "accountDashboard")
  public AccountDashboardResp getAccountDashboard() {
    return _accountDashboard;
  }
  
  /*
   * <pre>
   * My account dashboard information.
   * </pre>
   */
  @JsonProperty(value = "accountDashboard")
  public void setAccountDashboard(AccountDashboardResp accountDashboard) {
    _accountDashboard = accountDashboard;
  }
  
}
