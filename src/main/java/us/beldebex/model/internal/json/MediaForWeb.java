package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Pairs one Media with its files. The list is stored and returned as given, so null and an empty
 * list both come back unchanged.
 */
public class MediaForWeb implements Serializable {

	@JsonIgnore private Media _media;
	@JsonIgnore private List<MediaFile> _mediaFiles;

	/**
	 * @return the mediaFiles
	 */
	@JsonProperty("mediaFiles")
	public List<MediaFile> getMediaFiles() {
		return _mediaFiles;
	}

	/**
	 * @param mediaFiles the mediaFiles to set
	 */
	@JsonProperty("mediaFiles")
	public void setMediaFiles(List<MediaFile> mediaFiles) {
		_mediaFiles = mediaFiles;
	}

	/**
	 * @return the media
	 */
	@JsonProperty("media")
	public Media getMedia() {
		return _media;
	}

	/**
	 * @param media the media to set
	 */
	@JsonProperty("media")
	public void setMedia(Media media) {
		_media = media;
	}
	
	
}
