/*
 * Wraps a single authority string for JSON under the key authority; the setter accepts any value,
 * including null, and the getter returns it as stored.
 */
package us.beldebex.representation.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GrantedAuthorityRep implements Serializable {
  
  @JsonIgnore
  private String _authority;

  @JsonProperty("authority")
  public String getAuthority() {

    return _authority;
  }

  @JsonProperty("authority")
  public void setAuthority(String authority) {

    _authority = authority;
  }

}
