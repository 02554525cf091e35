package us.beldebex.representation.model.bubble.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class BubbleStackResp extends AbstractLinkableResp {

	@JsonIgnore
	private String _stackId;
	
	@JsonIgnore
	private int _totalMedia;
	
	/**
	 * Integer, not int, so mediaIndex can be null when unset, while totalMedia and start read 0.
	 */
	@JsonIgnore
	private Integer _mediaIndex;
	
	@JsonIgnore
	private int _start;
	
	@JsonIgnore
	private String _title;
	
	@JsonIgnore
	private List<BubbleMediaResp> _mediaResps;

	/**
	 * @return the mediaResps
	 */
	@JsonProperty("mediaResps")
	public List<BubbleMediaResp> getMediaResps() {
		// Returns the stored list itself, so a caller's changes to it show up in later output.
		return _mediaResps;
	}

	/**
	 * @param mediaResps
	 * the mediaResps to set
	 */
	@JsonProperty("mediaResps")
	public void setMediaResps(List<BubbleMediaResp> mediaResps) {
		_mediaResps = mediaResps;
	}
	
	/**
	 * @return the stackId
	 */
	@JsonProperty("stackId")
	public String getStackId() {
		return _stackId;
	}

	/**
	 * @param stackId
	 * the stackId to set
	 */
	@JsonProperty("stackId")
	public void setStackId(String stackId) {
		_stackId = stackId;
	}
	
	/**
	 * @return the totalMedia
	 */
	@JsonProperty("totalMedia")
	public int getTotalMedia() {
		return _totalMedia;
	}

	/**
	 * @param totalMedia
	 * the totalMedia to set
	 */
	@JsonProperty("totalMedia")
	public void setTotalMedia(int totalMedia) {
		_totalMedia = totalMedia;
	}

	/**
	 * @return the mediaIndex
	 */
	@JsonProperty("mediaIndex")
	public Integer getMediaIndex() {
		return _mediaIndex;
	}

	/**
	 * @param mediaIndex
	 * the mediaIndex to set
	 */
	@JsonProperty("mediaIndex")
	public void setMediaIndex(Integer mediaIndex) {
		_mediaIndex = mediaIndex;
	}

	/**
	 * @return the start
	 */
	@JsonProperty("start")
	public int getStart() {
		return _start;
	}

	/**
	 * @param start
	 * the start to set
	 */
	@JsonProperty("start")
	public void setStart(int start) {
		_start = start;
	}

	/**
	 * @return the title
	 */
	@JsonProperty("title")
	public String getTitle() {
		return _title;
	}

	/**
	 * @param title
	 * the title to set
	 */
	@JsonProperty("title")
	public void setTitle(String title) {
		_title = title;
	}

}
