/*
 * Wraps one AccountFile with where it is used: two Boolean flags, one for an account association
 * and one for a widget association, and two lists of bubble ids, one for UGC rules on bubbles and
 * one for UGC rules on draft bubbles. Each field is bound through the @JsonProperty names on its
 * accessors and is returned as stored.
 */
package us.beldebex.representation.model.account.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.user.json.AccountFile;

public class AccountFileWithAssociations implements Serializable {
  
  @JsonIgnore
  private AccountFile _accountFile;
  
  /**
   * Boxed Boolean, so each flag has three states: true, false, or null when never set. A caller
   * that unboxes it into a boolean must handle null first.
   */
  @JsonIgnore
  private Boolean _accountAssociation;
  
  @JsonIgnore
  private Boolean _widgetAssociation;
  
  /**
   * Both id lists are kept by reference and may be null; nothing here removes duplicate ids or
   * checks that an id appears in only one of the two lists.
   */
  @JsonIgnore
  private List<Long> _ugcRulesBubbleIds;
  
  @JsonIgnore
  private List<Long> _ugcRulesDraftBubbleIds;
  
  @JsonProperty("accountFile")
  public AccountFile getAccountFile() {

    return _accountFile;
  }

  @JsonProperty("accountFile")
  public void setAccountFile(final AccountFile accountFile) {

    _accountFile = accountFile;
  }

  @JsonProperty("accountAssociation")
  public Boolean getAccountAssociation() {

    return _accountAssociation;
  }

  @JsonProperty("accountAssociation")
  public void setAccountAssociation(final Boolean accountAssociation) {

    _accountAssociation = accountAssociation;
  }

  @JsonProperty("widgetAssociation")
  public Boolean getWidgetAssociation() {

    return _widgetAssociation;
  }

  @JsonProperty("widgetAssociation")
  public void setWidgetAssociation(final Boolean widgetAssociation) {

    _widgetAssociation = widgetAssociation;
  }

  @JsonProperty("ugcRulesBubbleIds")
  public List<Long> getUgcRulesBubbleIds() {

    return _ugcRulesBubbleIds;
  }

  @JsonProperty("ugcRulesBubbleIds")
  public void setUgcRulesBubbleIds(final List<Long> ugcRulesBubbleIds) {

    _ugcRulesBubbleIds = ugcRulesBubbleIds;
  }

  @JsonProperty("ugcRulesDraftBubbleIds")
  public List<Long> getUgcRulesDraftBubbleIds() {

    return _ugcRulesDraftBubbleIds;
  }

  @JsonProperty("ugcRulesDraftBubbleIds")
  public void setUgcRulesDraftBubbleIds(final List<Long> ugcRulesDraftBubbleIds) {

    _ugcRulesDraftBubbleIds = ugcRulesDraftBubbleIds;
  }

}
