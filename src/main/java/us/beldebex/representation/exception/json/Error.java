/*
 * Holds one error's details for JSON: a user-facing message, a developer message, a code, and a
 * category given both as a name and as a number. Each private field is marked @JsonIgnore, and its
 * getter and setter share one @JsonProperty key, so the JSON keys are the field names without the
 * leading underscore.
 */
package us.beldebex.representation.exception.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Because it sits in the same package, an unqualified Error in its sibling classes means this
 * type, not java.lang.Error.
 */
public class Error implements Serializable {
  
  @JsonIgnore
  private String _message;
  
  @JsonIgnore
  private String _devMessage;
  
  @JsonIgnore
  private String _code;
  
  @JsonIgnore
  private String _categoryName;
  
  /**
   * Boxed Integer, so a categoryCode that is never set stays null instead of 0.
   */
  @JsonIgnore
  private Integer _categoryCode;

  @JsonProperty("message")
  public String getMessage() {

    return _message;
  }

  @JsonProperty("message")
  public void setMessage(final String message) {

    _message = message;
  }

  @JsonProperty("devMessage")
  public String getDevMessage() {

    return _devMessage;
  }

  @JsonProperty("devMessage")
  public void setDevMessage(final String devMessage) {

    _devMessage = devMessage;
  }
  
  @JsonProperty("code")
  public String getCode() {

    return _code;
  }

  @JsonProperty("code")
  public void setCode(final String code) {

    _code = code;
  }
  
  @JsonProperty("categoryName")
  public String getCategoryName() {

    return _categoryName;
  }

  @JsonProperty("categoryName")
  public void setCategoryName(final String categoryName) {

    _categoryName = categoryName;
  }
  
  @JsonProperty("categoryCode")
  public Integer getCategoryCode() {

    return _categoryCode;
  }

  @JsonProperty("categoryCode")
  public void setCategoryCode(final Integer categoryCode) {

    _categoryCode = categoryCode;
  }

}
