/*
 * Carries one title, description, note and nested tag request, together with a list of media ids,
 * in a JSON PUT body. Jackson reads and writes it through the annotated accessors, and the
 * underscored fields themselves are excluded from binding. All values may be null.
 */
package us.beldebex.representation.model.request.put.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PutMultipleMediaReq implements Serializable {

	@JsonIgnore
	private Collection<Long> _mediaIds;

	@JsonIgnore
	private String _title;

	@JsonIgnore
	private String _description;

	@JsonIgnore
	private String _noteToSelf;

	/**
	 * Nested object under putTagsReq. Jackson builds it from the inner JSON object, and it stays
	 * null when that property is missing.
	 */
	@JsonIgnore
	private PutTagsReq _putTagsReq;

	@JsonProperty("mediaIds")
	public Collection<Long> getMediaIds() {
		return _mediaIds;
	}

	@JsonProperty("mediaIds")
	public void setMediaIds(Collection<Long> mediaIds) {
		this._mediaIds = mediaIds;
	}

	@JsonProperty("title")
	public String getTitle() {
		return _title;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this._title = title;
	}

	@JsonProperty("description")
	public String getDescription() {
		return _description;
	}

	@JsonProperty("description")
	public void setDescription(String description) {
		this._description = description;
	}

	@JsonProperty("noteToSelf")
	public String getNoteToSelf() {
		return _noteToSelf;
	}

	@JsonProperty("noteToSelf")
	public void setNoteToSelf(String noteToSelf) {
		this._noteToSelf = noteToSelf;
	}

	@JsonProperty("putTagsReq")
	public PutTagsReq getPutTagsReq() {
		return _putTagsReq;
	}

	@JsonProperty("putTagsReq")
	public void setPutTagsReq(PutTagsReq putTagsReq) {
		this._putTagsReq = putTagsReq;
	}
}
