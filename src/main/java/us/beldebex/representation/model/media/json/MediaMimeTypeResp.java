/*
 * Describes one MIME type as a Jackson 1.x bean: a numeric id, the MIME type string, its media
 * type, a link and a description. Each value sits in a private @JsonIgnore field and is read and
 * written through a getter and setter that share one @JsonProperty key. The setters store
 * arguments unchanged, so every field stays null until set.
 */
package us.beldebex.representation.model.media.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaMimeTypeResp implements Serializable {
    /**
     * Short limits the id to 32767, so larger ids cannot be represented here.
     */
    @JsonIgnore
    private Short _mimeTypeId;
    @JsonIgnore
    private String _mimeType;
    @JsonIgnore
    private String _mediaType;
    @JsonIgnore
    private String _link;
    @JsonIgnore
    private String _mimeTypeDescription;


    @JsonProperty("mimeTypeId")
    public Short getMimeTypeId() {
        return _mimeTypeId;
    }

    @JsonProperty("mimeTypeId")
    public void setMimeTypeId(Short mimeTypeId) {
        _mimeTypeId = mimeTypeId;
    }

    @JsonProperty("mimeType")
    public String getMimeType() {
        return _mimeType;
    }

    @JsonProperty("mimeType")
    public void setMimeType(String mimeType) {
        _mimeType = mimeType;
    }

    @JsonProperty("mediaType")
    public String getMediaType() {
        return _mediaType;
    }

    @JsonProperty("mediaType")
    public void setMediaType(String mediaType) {
        _mediaType = mediaType;
    }

    @JsonProperty("link")
    public String getLink() {
        return _link;
    }

    @JsonProperty("link")
    public void setLink(String link) {
        _link = link;
    }

    @JsonProperty("mimeTypeDescription")
    public String getMimeTypeDescription() {
        return _mimeTypeDescription;
    }

    @JsonProperty("mimeTypeDescription")
    public void setMimeTypeDescription(String mimeTypeDescription) {
        _mimeTypeDescription = mimeTypeDescription;
    }
}
