/*
 * Adds a current and a previous tmLastMedia string to the fields inherited from MediaMetadataResp,
 * each exposed under its own JSON key. Both are plain text set independently; nothing here
 * compares them or requires previous to differ from current.
 */
package us.beldebex.representation.model.response.put.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaMetadataResp;

public class PutMediaResp extends MediaMetadataResp {	

	@JsonIgnore private String _tmLastMedia;
	@JsonIgnore private String _previousTmLastMedia;
	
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
}
