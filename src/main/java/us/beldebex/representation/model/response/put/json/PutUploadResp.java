/*
 * Answers an upload request with the affected media id plus current and previous tmLastMedia
 * strings, extending AbstractRep. Each field is returned and assigned as is under the key on its
 * accessors; the id is a Long, so it stays null until set.
 */
package us.beldebex.representation.model.response.put.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

public class PutUploadResp extends AbstractRep {
	@JsonIgnore private String _tmLastMedia;
	@JsonIgnore private String _previousTmLastMedia;
	@JsonIgnore private Long _mediaId;
	
	@JsonProperty("tmLastMedia")
	public String getTmLastMedia() {
		return _tmLastMedia;
	}

	@JsonProperty("tmLastMedia")
	public void setTmLastMedia(String tmLastMedia) {
		this._tmLastMedia = tmLastMedia;
	}

	@JsonProperty("previousTmLastMedia")
	public String getPreviousTmLastMedia() {
		return _previousTmLastMedia;
	}

	@JsonProperty("previousTmLastMedia")
	public void setPreviousTmLastMedia(String previousTmLastMedia) {
		this._previousTmLastMedia = previousTmLastMedia;
	}
	
	@JsonProperty("mediaId")
	public Long getMediaId() {
		return _mediaId;
	}

	@JsonProperty("mediaId")
	public void setMediaId(Long mediaId) {
		this._mediaId = mediaId;
	}

}
