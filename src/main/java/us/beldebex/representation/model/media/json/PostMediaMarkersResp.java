/*
 * Response body returning a collection of marker responses together with two timestamp strings,
 * tmLastMedia and previousTmLastMedia. Each is exposed to Jackson only through its annotated
 * getter and setter pair.
 */
package us.beldebex.representation.model.media.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;

@SuppressWarnings("serial")
public class PostMediaMarkersResp extends AbstractRep {

    @JsonIgnore
    private Collection<MediaMarkerResp> _markers;

	/**
	 * Kept as a String rather than a Date, so Jackson passes the value through unparsed and
	 * unformatted; it is null until set.
	 */
	@JsonIgnore
	private String _previousTmLastMedia;

	@JsonIgnore
	private String _tmLastMedia;
	
	@JsonProperty("markers")
	public Collection<MediaMarkerResp> getMarkers() {
		return _markers;
	}

	@JsonProperty("markers")
	public void setMarkers(Collection<MediaMarkerResp> _markers) {
		this._markers = _markers;
	}

	/**
	 * The JSON key comes from this annotation, not from the method name, so renaming the accessor
	 * keeps the wire name unchanged.
	 */
	@JsonProperty("tmLastMedia")
	public String getTmLastMedia() {
		return _tmLastMedia;
	}

	@JsonProperty("tmLastMedia")
	public void setTmLastMedia(String _tmLastMedia) {
		this._tmLastMedia = _tmLastMedia;
	}

	@JsonProperty("previousTmLastMedia")
	public String getPreviousTmLastMedia() {
		return _previousTmLastMedia;
	}

	@JsonProperty("previousTmLastMedia")
	public void setPreviousTmLastMedia(String _previousTmLastMedia) {
		this._previousTmLastMedia = _previousTmLastMedia;
	}


}
