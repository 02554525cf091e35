package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class VideoTrimParam implements Serializable {

	// Offset from the beginning of the clip where the trimmed part starts.
	@JsonIgnore
	private Integer _startOffset;

	// Offset from the beginning of the clip where the trimmed part ends.
	@JsonIgnore
	private Integer _endOffset;

	/**
	 * Both offsets count from the clip start, so the kept length is end minus start: start 2000
	 * and end 5000 keep 3000 units. Nothing here checks their order or nulls.
	 */
	@JsonProperty("startOffset")
	public Integer getStartOffset() {
		return _startOffset;
	}

	@JsonProperty("startOffset")
	public void setStartOffset(Integer _startOffset) {
		this._startOffset = _startOffset;
	}

	@JsonProperty("endOffset")
	public Integer getEndOffset() {
		return _endOffset;
	}

	@JsonProperty("endOffset")
	public void setEndOffset(Integer _endOffset) {
		this._endOffset = _endOffset;
	}

}
