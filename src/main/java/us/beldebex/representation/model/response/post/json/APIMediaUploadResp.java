/*
 * Reports the result of starting a media upload as a Serializable JSON bean holding an id, an
 * upload token and a chunk size, each exposed under the key given on its accessor pair.
 */
package us.beldebex.representation.model.response.post.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class APIMediaUploadResp implements Serializable {

	@JsonIgnore private Long _mediaId;
	@JsonIgnore private String _uploadId;
	/**
	 * Integer, so it stays null until set rather than defaulting to 0.
	 */
	@JsonIgnore private Integer _chunkSize;

	@JsonProperty("mediaId")
	public Long getMediaId() {
		return _mediaId;
	}

	@JsonProperty("mediaId")
	public void setMediaId(Long mediaId) {
		_mediaId = mediaId;
	}

	@JsonProperty("uploadId")
	public String getUploadId() {
		return _uploadId;
	}

	@JsonProperty("uploadId")
	public void setUploadId(String uploadId) {
		_uploadId = uploadId;
	}

	@JsonProperty("chunkSize")
	public Integer getChunkSize() {
		return _chunkSize;
	}

	@JsonProperty("chunkSize")
	public void setChunkSize(Integer chunkSize) {
		_chunkSize = chunkSize;
	}
}
