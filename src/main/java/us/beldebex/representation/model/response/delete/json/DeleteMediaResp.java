/*
 * Holds the two time markers returned after a single media delete, exposed as the JSON keys
 * tmLastMedia and previousTmLastMedia through the annotated getters and setters, while the
 * underscore fields stay out of the mapping.
 */
package us.beldebex.representation.model.response.delete.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class DeleteMediaResp implements Serializable {

    @JsonIgnore
    private String _tmLastMedia;

    /**
     * Set independently of _tmLastMedia; nothing here keeps the two consistent, and either stays
     * null until its setter runs.
     */
    @JsonIgnore
    private String _previousTmLastMedia;


    @JsonProperty(value="tmLastMedia")
    public String getTmLastMedia() {
        return _tmLastMedia;
    }

    @JsonProperty(value="tmLastMedia")
    public void setTmLastMedia(String tmLastMedia) {
        _tmLastMedia = tmLastMedia;
    }

    @JsonProperty(value="previousTmLastMedia")
    public String getPreviousTmLastMedia() {
        return _previousTmLastMedia;
    }

    @JsonProperty(value="previousTmLastMedia")
    public void setPreviousTmLastMedia(String previousTmLastMedia) {
        _previousTmLastMedia = previousTmLastMedia;
    }

}
