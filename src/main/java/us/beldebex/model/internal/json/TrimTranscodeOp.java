/*
 * Extends TranscodeOp with a VideoTrimParam written under the key videoTrimParam, next to the
 * inherited operator and operand keys.
 */
package us.beldebex.model.internal.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TrimTranscodeOp extends TranscodeOp {

	@JsonIgnore
	private VideoTrimParam _videoTrimParam;

	@JsonProperty("videoTrimParam")
	public VideoTrimParam getVideoTrimParam() {
		return _videoTrimParam;
	}

	@JsonProperty("videoTrimParam")
	public void setVideoTrimParam(VideoTrimParam _videoTrimParam) {
		this._videoTrimParam = _videoTrimParam;
	}

}
