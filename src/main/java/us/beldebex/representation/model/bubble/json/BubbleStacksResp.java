package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.media.json.MediaResp;

/**
 * Wrapper for a list of stacks. Total is set on its own and not computed from the list, so a list
 * of 10 stacks with total 57 is accepted as is.
 */
public class BubbleStacksResp implements Serializable {

	@JsonIgnore
	private List<BubbleStackResp> _bubbleStackResps;
	
	@JsonIgnore
	private String _mediaStackId;
	
	/**
	 * Held by reference; the setter stores the instance it is given.
	 */
	@JsonIgnore
	private MediaResp _mediaResp;
	
	@JsonIgnore
	private int _total;

	/**
	 * @return the bubbleStackResps
	 */
	@JsonProperty("bubbleStackResps")
	public List<BubbleStackResp> getBubbleStackResps() {
		// Returns the stored list itself, not a copy, so edits by the caller change this response.
		return _bubbleStackResps;
	}

	/**
	 * @param bubbleStackResps
	 * the bubbleStackResps to set
	 */
	@JsonProperty("bubbleStackResps")
	public void setBubbleStackResps(List<BubbleStackResp> bubbleStackResps) {
		_bubbleStackResps = bubbleStackResps;
	}
	
	/**
	 * @return the mediaStackId
	 */
	@JsonProperty("mediaStackId")
	public String getMediaStackId() {
		return _mediaStackId;
	}

	/**
	 * @param mediaStackId
	 * the mediaStackId to set
	 */
	@JsonProperty("mediaStackId")
	public void setMediaStackId(String mediaStackId) {
		_mediaStackId = mediaStackId;
	}

	/**
	 * @return the mediaResp
	 */
	@JsonProperty("mediaResp")
	public MediaResp getMediaResp() {
		return _mediaResp;
	}

	/**
	 * @param mediaResp
	 * the mediaResp to set
	 */
	@JsonProperty("mediaResp")
	public void setMediaResp(MediaResp mediaResp) {
		_mediaResp = mediaResp;
	}
	
	/**
	 * @return the total
	 */
	@JsonProperty("total")
	public int getTotal() {
		return _total;
	}

	/**
	 * @param total
	 * the total to set
	 */
	@JsonProperty("total")
	public void setTotal(int total) {
		_total = total;
	}

}
