/*
 * Holds the part number, upload URL and content type for one upload part, exposed to JSON under
 * those keys through annotated accessors. Every field is an object type and stays null until set,
 * with no checks on range or format.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PartUploadInfo implements Serializable {

	@JsonIgnore
	private Integer _partNumber;

	@JsonProperty("partNumber")
	public Integer getPartNumber() {
		return _partNumber;
	}

	@JsonProperty("partNumber")
	public void setPartNumber(Integer partNumber) {
		this._partNumber = partNumber;
	}

	@JsonIgnore
	private String _uploadUrl;

	@JsonProperty("uploadUrl")
	public String getUploadUrl() {
		return _uploadUrl;
	}

	@JsonProperty("uploadUrl")
	public void setUploadUrl(String uploadUrl) {
		this._uploadUrl = uploadUrl;
	}

	@JsonIgnore
	private String _contentType;

	@JsonProperty("contentType")
	public String getContentType() {
		return _contentType;
	}

	@JsonProperty("contentType")
	public void setContentType(String contentType) {
		this._contentType = contentType;
	}
}
