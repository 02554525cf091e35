/*
 * Montage response that pairs the montage's own media id with the list of component entries that
 * make it up, and extends AbstractLinkableResp.
 */
package us.beldebex.representation.model.montage.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

@SuppressWarnings("serial")
public class MontageResp extends AbstractLinkableResp {
	@JsonIgnore
	private long _montageMediaId;

	/**
	 * The setter stores the caller's list reference, so later changes to that list show up in what
	 * is serialized.
	 */
	@JsonIgnore
	private List<MediaMontageComponentResp> _components;

	@JsonProperty("montageMediaId")
	public long getMontageMediaId() {
		return _montageMediaId;
	}

	@JsonProperty("montageMediaId")
	public void setMontageMediaId(long montageMediaId) {
		_montageMediaId = montageMediaId;
	}

	@JsonProperty("components")
	public List<MediaMontageComponentResp> getComponents() {
		return _components;
	}

	@JsonProperty("components")
	public void setComponents(List<MediaMontageComponentResp> components) {
		_components = components;
	}
}
