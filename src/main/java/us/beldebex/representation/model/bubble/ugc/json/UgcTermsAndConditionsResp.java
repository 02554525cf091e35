/*
 * Holds a type string and a text string as a Jackson 1.x bean built on AbstractLinkableResp. Its
 * JSON carries these two properties, named by the @JsonProperty accessors, next to any that the
 * base class declares. Both values start null, and the setters store them unchecked.
 */
package us.beldebex.representation.model.bubble.ugc.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class UgcTermsAndConditionsResp extends AbstractLinkableResp
{ 
  @JsonIgnore
  private String _text;
  @JsonIgnore
  private String _type;
 
  public UgcTermsAndConditionsResp()
  {
    super();
  }

  @JsonProperty("type")
  public String getType() 
  {
    return _type;
  }
  
  @JsonProperty("type")
  public void setType(String type) 
  {
    this._type = type;
  }
  
  @JsonProperty("text")
  public String getText() 
  {
    return _text;
  }
  
  @JsonProperty("text")
  public void setText(String text) 
  {
    this._text = text;
  }  
}
