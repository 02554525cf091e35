/*
 * Returns two timestamps as plain strings in one JSON object, the current tmLastMedia and the
 * previous one; the accessor annotations fix the key names.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TmLastMediaResp implements Serializable{

	/**
	 * Kept as a String and not a Date, so Jackson copies the text unchanged and applies no date
	 * format.
	 */
	@JsonIgnore
	private String _tmLastMedia;
	
	@JsonIgnore
	private String _previousTmLastMedia;

	/**
	 * @return the tmLastMedia
	 */
	@JsonProperty("tmLastMedia")
	public String getTmLastMedia() {
		return _tmLastMedia;
	}

	/**
	 * @param tmLastMedia the tmLastMedia to set
	 */
	@JsonProperty("tmLastMedia")
	public void setTmLastMedia(String tmLastMedia) {
		_tmLastMedia = tmLastMedia;
	}

	/**
	 * @return the previousTmLastMedia
	 */
	@JsonProperty("previousTmLastMedia")
	public String getPreviousTmLastMedia() {
		return _previousTmLastMedia;
	}

	/**
	 * @param previousTmLastMedia the previousTmLastMedia to set
	 */
	@JsonProperty("previousTmLastMedia")
	public void setPreviousTmLastMedia(String previousTmLastMedia) {
		_previousTmLastMedia = previousTmLastMedia;
	}
}
