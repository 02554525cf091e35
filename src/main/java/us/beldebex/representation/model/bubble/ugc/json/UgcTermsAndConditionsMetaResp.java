/*
 * Holds two strings, type and textLink, as a Jackson 1.x bean. The JSON names come from the
 * @JsonProperty accessors, while @JsonIgnore keeps the underscore fields out of the JSON. Both
 * values start null, and the setters store them unchecked.
 */
package us.beldebex.representation.model.bubble.ugc.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class UgcTermsAndConditionsMetaResp implements Serializable
{ 
  @JsonIgnore
  private String _type;
  @JsonIgnore
  private String _textLink;
 
  public UgcTermsAndConditionsMetaResp()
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
  
  @JsonProperty("textLink")
  public String getTextLink() 
  {
    return _textLink;
  }
  
  @JsonProperty("textLink")
  public void setTextLink(String textLink) 
  {
    this._textLink = textLink;
  }  
}
