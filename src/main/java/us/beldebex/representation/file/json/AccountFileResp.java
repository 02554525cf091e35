/*
 * Describes one account file in a response: its download URL, its file name and a numeric id,
 * added to what AbstractResp provides. Each field is bound to JSON through the @JsonProperty names
 * on its accessors.
 */
package us.beldebex.representation.file.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractResp;

public class AccountFileResp extends AbstractResp {
  
  @JsonIgnore
  private String _downloadUrl;
  
  @JsonIgnore
  private String _filename;
  
  /**
   * Boxed Long, so a missing id reads back as null rather than 0.
   */
  @JsonIgnore
  private Long _id;

  @JsonProperty("downloadUrl")
  public String getDownloadUrl() {

    return _downloadUrl;
  }

  @JsonProperty("downloadUrl")
  public void setDownloadUrl(final String downloadUrl) {

    _downloadUrl = downloadUrl;
  }

  @JsonProperty("filename")
  public String getFilename() {

    return _filename;
  }

  @JsonProperty("filename")
  public void setFilename(final String filename) {

    _filename = filename;
  }

  @JsonProperty("id")
  public Long getId() {

    return _id;
  }

  @JsonProperty("id")
  public void setId(Long id) {

    _id = id;
  }
  
}
