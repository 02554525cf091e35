/*
 * Describes one montage component: the media item it uses, its position in the sequence, its start
 * and end offsets, and a reason string, each mapped to a JSON key by the @JsonProperty on its
 * accessors.
 */
package us.beldebex.representation.model.montage.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or changing fields makes earlier serialized instances unreadable.
 */
@SuppressWarnings("serial")
public class MediaMontageComponentResp implements Serializable {
	@JsonIgnore
	private long _componentMediaId;
	
	@JsonIgnore
	private int _sequence;
	
	@JsonIgnore
	private int _markerStartOffset;

	/**
	 * Boxed, unlike the start offset, so it can be null: a JSON body without this key leaves it
	 * null, while a missing markerStartOffset reads as 0.
	 */
	@JsonIgnore
	private Integer _markerEndOffset;
	
	@JsonIgnore
	private String _reasonPicked;

	@JsonProperty("componentMediaId")
	public long getComponentMediaId() {
		return _componentMediaId;
	}

	@JsonProperty("componentMediaId")
	public void setComponentMediaId(long componentMediaId) {
		_componentMediaId = componentMediaId;
	}

	@JsonProperty("sequence")
	public int getSequence() {
		return _sequence;
	}

	@JsonProperty("sequence")
	public void setSequence(int sequence) {
		_sequence = sequence;
	}

	@JsonProperty("markerStartOffset")
	public int getMarkerStartOffset() {
		return _markerStartOffset;
	}

	@JsonProperty("markerStartOffset")
	public void setMarkerStartOffset(int markerStartOffset) {
		_markerStartOffset = markerStartOffset;
	}

	@JsonProperty("markerEndOffset")
	public Integer getMarkerEndOffset() {
		return _markerEndOffset;
	}

	@JsonProperty("markerEndOffset")
	public void setMarkerEndOffset(Integer markerEndOffset) {
		_markerEndOffset = markerEndOffset;
	}

	@JsonProperty("reasonPicked")
	public String getReasonPicked() {
		return _reasonPicked;
	}

	@JsonProperty("reasonPicked")
	public void setReasonPicked(String reasonPicked) {
		_reasonPicked = reasonPicked;
	}
}
