/*
 * Describes one media file's upload as a Serializable JSON bean: URLs, storage location strings,
 * ids, a chunk size limit, an upload version label and a collection of PartUploadInfo entries.
 * Each field has a getter and setter under one @JsonProperty key, and the accessors only return or
 * assign. The class enforces no link between fields, for example between maxChunkSize and the
 * parts listed. PostMediaResp and PutMediaFilesResp each carry a collection of these objects.
 */
package us.beldebex.representation.model.response.put.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.PartUploadInfo;

public class PutMediaFileResp implements Serializable {
	/**
	 * Every field is excluded from mapping by itself; the accessor annotations decide the JSON
	 * keys, so _completeUrl travels as "completeUrl".
	 */
	@JsonIgnore private String _completeUrl;
	@JsonIgnore private String _abortUrl;
	@JsonIgnore private String _bucket;
	@JsonIgnore private String _key;
	@JsonIgnore private String _uploadId;
	@JsonIgnore private Long _mediaFileId;
	@JsonIgnore private String _link;
	/**
	 * Short wrapper, so it is null when unset and a missing mime type id is not confused with 0.
	 */
	@JsonIgnore private Short _mimeTypeId;
	/**
	 * Unlike the wrapper fields, maxChunkSize is a primitive int, so an unset value is written as
	 * 0 and a missing key on input leaves it 0.
	 */
	@JsonIgnore private int _maxChunkSize;
	@JsonIgnore private String _uploadVersion;
	@JsonIgnore private Collection<PartUploadInfo> _partUploadInfoCollection;
	
	@JsonProperty("completeUrl")
	public String getCompleteUrl() {
		return _completeUrl;
	}
	@JsonProperty("completeUrl")
	public void setCompleteUrl(String completeUrl) {
		_completeUrl = completeUrl;
	}
	@JsonProperty("abortUrl")
	public String getAbortUrl() {
		return _abortUrl;
	}
	@JsonProperty("abortUrl")
	public void setAbortUrl(String abortUrl) {
		_abortUrl = abortUrl;
	}
	@JsonProperty("bucket")
	public String getBucket() {
		return _bucket;
	}
	@JsonProperty("bucket")
	public void setBucket(String bucket) {
		_bucket = bucket;
	}
	@JsonProperty("key")
	public String getKey() {
		return _key;
	}
	@JsonProperty("key")
	public void setKey(String key) {
		_key = key;
	}
	@JsonProperty("uploadId")
	public String getUploadId() {
		return _uploadId;
	}
	@JsonProperty("uploadId")
	public void setUploadId(String uploadId) {
		_uploadId = uploadId;
	}
	@JsonProperty("mediaFileId")
	public Long getMediaFileId() {
		return _mediaFileId;
	}
	@JsonProperty("mediaFileId")
	public void setMediaFileId(Long mediaFileId) {
		_mediaFileId = mediaFileId;
	}
	@JsonProperty("link")
	public String getLink() {
		return _link;
	}
	@JsonProperty("link")
	public void setLink(String link) {
		_link = link;
	}
	@JsonProperty("mimeTypeId")
	public Short getMimeTypeId() {
		return _mimeTypeId;
	}
	@JsonProperty("mimeTypeId")
	public void setMimeTypeId(Short mimeTypeId) {
		_mimeTypeId = mimeTypeId;
	}
	@JsonProperty("maxChunkSize")
	public int getMaxChunkSize() {
		return _maxChunkSize;
	}
	@JsonProperty("maxChunkSize")
	public void setMaxChunkSize(int maxChunkSize) {
		_maxChunkSize = maxChunkSize;
	}
	@JsonProperty("uploadVersion")
	public String getUploadVersion() {
		return _uploadVersion;
	}
	@JsonProperty("uploadVersion")
	public void setUploadVersion(String uploadVersion) {
		_uploadVersion = uploadVersion;
	}
	@JsonProperty("partUploadInfoCollection")
	public Collection<PartUploadInfo> getPartUploadInfoCollection() {
		return _partUploadInfoCollection;
	}
	/**
	 * Keeps the caller's collection by reference; later changes to it show in the output.
	 */
	@JsonProperty("partUploadInfoCollection")
	public void setPartUploadInfoCollection(
			Collection<PartUploadInfo> partUploadInfoCollection) {
		_partUploadInfoCollection = partUploadInfoCollection;
	}
}
