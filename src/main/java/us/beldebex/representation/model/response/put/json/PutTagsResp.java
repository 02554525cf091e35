/*
 * Extends TagsResp with current and previous tmLastMedia strings and current and previous
 * tmLastUsertags dates, each under its own JSON key. The previous values are held independently of
 * the current ones and are never compared here.
 */
package us.beldebex.representation.model.response.put.json;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.TagsResp;

public class PutTagsResp extends TagsResp {
	
	@JsonIgnore private String _tmLastMedia;
	@JsonIgnore private String _previousTmLastMedia;
	@JsonIgnore private Date _tmLastUsertags;
	@JsonIgnore private Date _previousTmLastUsertags;
	
	@JsonProperty("tmLastMedia")
	public String getTmLastMedia() {
		return _tmLastMedia;
	}
	@JsonProperty("tmLastMedia")
	public void setTmLastMedia(String tmLastMedia) {
		_tmLastMedia = tmLastMedia;
	}
	
	@JsonProperty("previousTmLastMedia")
	public String getPreviousTmLastMedia() {
		return _previousTmLastMedia;
	}
	@JsonProperty("previousTmLastMedia")
	public void setPreviousTmLastMedia(String previousTmLastMedia) {
		_previousTmLastMedia = previousTmLastMedia;
	}

	/**
	 * Overrides the TagsResp accessor to read this class's own _tmLastUsertags field, so a value
	 * set through this type is held here and whatever storage the parent keeps for it is not
	 * consulted.
	 */
	@Override
	@JsonProperty("tmLastUsertags")
	public Date getTmLastUsertags() {
		return _tmLastUsertags;
	}
	@Override
	@JsonProperty("tmLastUsertags")
	public void setTmLastUsertags(Date tmLastUsertags) {
		_tmLastUsertags = tmLastUsertags;
	}
	
	@JsonProperty("previousTmLastUsertags")
	public Date getPreviousTmLastUsertags() {
		return _previousTmLastUsertags;
	}
	@JsonProperty("previousTmLastUsertags")
	public void setPreviousTmLastUsertags(Date previousTmLastUsertags) {
		_previousTmLastUsertags = previousTmLastUsertags;
	}
}
