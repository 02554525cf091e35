package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Wrapper for a list of bubbles plus a total. The total is set independently of the list size, so
 * an empty list with a nonzero total is accepted.
 */
public class BubblesResp implements Serializable {

	@JsonIgnore
	private List<BubbleResp> _bubbleResps;
	
	@JsonIgnore
	private int _total;

	/**
	 * @return the bubbleResps
	 */
	@JsonProperty("bubbleResps")
	public List<BubbleResp> getBubbleResps() {
		// Returns the stored list, not a copy.
		return _bubbleResps;
	}

	/**
	 * @param bubbleResps
	 * the bubbleResps to set
	 */
	@JsonProperty("bubbleResps")
	public void setBubbleResps(List<BubbleResp> bubbleResps) {
		_bubbleResps = bubbleResps;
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
