/*
 * Pairs a list of MediaResp items with one link string in a JSON response. The List type keeps the
 * items in the order the caller supplied.
 */
package us.beldebex.representation.model.media.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaHighlightsQueryResp implements Serializable {

	public MediaHighlightsQueryResp() {
	}

	@JsonProperty("mediaResps")
	public List<MediaResp> getMediaResps() {
		return _mediaResps;
	}

	@JsonProperty("mediaResps")
	public void setMediaResps(final List<MediaResp> mediaResps) {
		_mediaResps = mediaResps;
	}

	@JsonProperty("link")
	public String getLink() {
		return _link;
	}

	@JsonProperty("link")
	public void setLink(final String link) {
		_link = link;
	}

	/**
	 * Both fields are filled only through the setters, and either may remain null.
	 */
	@JsonIgnore
	private List<MediaResp> _mediaResps;
	@JsonIgnore
	private String _link;
}// class
