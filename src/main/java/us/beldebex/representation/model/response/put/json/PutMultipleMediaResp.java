/*
 * Reports a batch media update as a Serializable JSON bean holding current and previous values for
 * two markers, the affected media and the tags in newTagResps. tmLastMedia and its previous value
 * are Strings emitted as set, while tmLastUsertags and its previous value are Dates handled by the
 * mapper's date settings. The two pairs are stored independently, and nothing checks that a
 * previous value precedes the current one. Unlike PutMediaResp, this class inherits no media
 * metadata and lists per-media results in mediaResps instead.
 */
package us.beldebex.representation.model.response.put.json;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.response.json.TagResp;

public class PutMultipleMediaResp implements Serializable {

	@JsonIgnore private String _tmLastMedia;
	@JsonIgnore private String _previousTmLastMedia;
	@JsonIgnore private Date _tmLastUsertags;
	@JsonIgnore private Date _previousTmLastUsertags;
	@JsonIgnore private Collection<MediaResp> _mediaResps;
	@JsonIgnore private Collection<TagResp> _newTagResps;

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
	
	@JsonProperty("tmLastUsertags")
	public Date getTmLastUsertags() {
		return _tmLastUsertags;
	}

	@JsonProperty("tmLastUsertags")
	public void setTmLastUsertags(Date tmLastUsertags) {
		this._tmLastUsertags = tmLastUsertags;
	}

	@JsonProperty("previousTmLastUsertags")
	public Date getPreviousTmLastUsertags() {
		return _previousTmLastUsertags;
	}

	@JsonProperty("previousTmLastUsertags")
	public void setPreviousTmLastUsertags(Date previousTmLastUsertags) {
		this._previousTmLastUsertags = previousTmLastUsertags;
	}

	@JsonProperty("mediaResps")
	public Collection<MediaResp> getMediaResps() {
		return _mediaResps;
	}

	/**
	 * Stores the caller's collection by reference, not a copy, as setNewTagResps does too.
	 */
	@JsonProperty("mediaResps")
	public void setMediaResps(Collection<MediaResp> mediaResps) {
		this._mediaResps = mediaResps;
	}
	
	@JsonProperty("newTagResps")
	public Collection<TagResp> getNewTagResps() {
		return _newTagResps;
	}

	@JsonProperty("newTagResps")
	public void setNewTagResps(Collection<TagResp> newTagResps) {
		this._newTagResps = newTagResps;
	}
}
