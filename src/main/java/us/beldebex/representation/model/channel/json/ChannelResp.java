/*
 * Carries one channel's data between Java objects and JSON through Jackson 1.x annotations. Each
 * private underscore field is marked @JsonIgnore and is reached only through a getter/setter pair
 * whose @JsonProperty gives the JSON key without the underscore. Jackson therefore writes through
 * the getters and reads through the setters. There is no logic: every value is stored and returned
 * exactly as given, alongside whatever the AbstractResp superclass contributes.
 */
package us.beldebex.representation.model.channel.json;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractResp;

public class ChannelResp extends AbstractResp {

  /**
   * A Date that stays null until set; its JSON form follows the ObjectMapper's date settings, not
   * anything in this class.
   */
  @JsonIgnore
  private Date _lastAcceptedTermsAndConditions;

  @JsonIgnore
  private String _channelId;

  @JsonIgnore
  private String _name;

  @JsonIgnore
  private String _description;

  @JsonIgnore
  private String _logo;

  @JsonIgnore
  private String _externalLink;

  @JsonIgnore
  private String _termsAndConditionsLink;

  /**
   * Primitive booleans default to false, so a JSON body without userSubscribed or
   * promptTermsAndConditions reads as false rather than unknown.
   */
  @JsonIgnore
  private boolean _userSubscribed;

  @JsonIgnore
  private boolean _promptTermsAndConditions;

  @JsonIgnore
  private String _type;

  @JsonProperty(value = "channelId")
  public String getChannelId() {
    return _channelId;
  }

  @JsonProperty(value = "channelId")
  public void setChannelId(String channelId) {
    _channelId = channelId;
  }

  @JsonProperty(value = "name")
  public String getName() {
    return _name;
  }

  @JsonProperty(value = "name")
  public void setName(String name) {
    _name = name;
  }

  @JsonProperty(value = "description")
  public String getDescription() {
    return _description;
  }

  @JsonProperty(value = "description")
  public void setDescription(String description) {
    _description = description;
  }

  @JsonProperty(value = "logo")
  public String getLogo() {
    return _logo;
  }

  @JsonProperty(value = "logo")
  public void setLogo(String logo) {
    _logo = logo;
  }

  @JsonProperty(value = "externalLink")
  public String getExternalLink() {
    return _externalLink;
  }

  @JsonProperty(value = "externalLink")
  public void setExternalLink(String externalLink) {
    _externalLink = externalLink;
  }

  @JsonProperty(value = "termsAndConditionsLink")
  public String getTermsAndConditionsLink() {
    return _termsAndConditionsLink;
  }

  @JsonProperty(value = "termsAndConditionsLink")
  public void setTermsAndConditionsLink(String termsAndConditionsLink) {
    _termsAndConditionsLink = termsAndConditionsLink;
  }

  /**
   * The explicit name keeps the key userSubscribed even though the getter uses the get prefix
   * instead of is.
   */
  @JsonProperty(value = "userSubscribed")
  public boolean getUserSubscribed() {
    return _userSubscribed;
  }

  @JsonProperty(value = "userSubscribed")
  public void setUserSubscribed(boolean userSubscribed) {
    _userSubscribed = userSubscribed;
  }

  @JsonProperty(value = "promptTermsAndConditions")
  public boolean getPromptTermsAndConditions() {
    return _promptTermsAndConditions;
  }

  @JsonProperty(value = "promptTermsAndConditions")
  public void setPromptTermsAndConditions(boolean promptTermsAndConditions) {
    _promptTermsAndConditions = promptTermsAndConditions;
  }

  @JsonProperty(value = "lastAcceptedTermsAndConditions")
  public Date getLastAcceptedTermsAndConditions() {
    return _lastAcceptedTermsAndConditions;
  }

  @JsonProperty(value = "lastAcceptedTermsAndConditions")
  public void setLastAcceptedTermsAndConditions(Date lastAcceptedTermsAndConditions) {
    _lastAcceptedTermsAndConditions = lastAcceptedTermsAndConditions;
  }

  @JsonProperty(value = "type")
  public String getType() {
    return _type;
  }

  @JsonProperty(value = "type")
  public void setType(String type) {
    _type = type;
  }

}
