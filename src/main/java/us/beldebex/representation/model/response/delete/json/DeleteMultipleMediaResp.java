/*
 * Bundles the per-item results of a multi-media delete with the before and after time markers, and
 * extends ExceptionRep so any properties of that base type are written into the same JSON object.
 */
package us.beldebex.representation.model.response.delete.json;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.exception.json.ExceptionRep;

public class DeleteMultipleMediaResp extends ExceptionRep {

    @JsonIgnore
    private String _tmLastMedia;

    @JsonIgnore
    private String _previousTmLastMedia;

    /**
     * Each element is a DeleteMediaStatusResp written as a nested object with id, status and
     * message; the collection stays null until setDeleteMediaStatusResps runs.
     */
    @JsonIgnore
    private Collection<DeleteMediaStatusResp> _deleteMediaStatusResps;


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

    @JsonProperty(value="deleteMediaStatusResps")
    public Collection<DeleteMediaStatusResp> getDeleteMediaStatusResps() {
        return _deleteMediaStatusResps;
    }

    /**
     * The setter keeps the caller's instance, so later changes the caller makes to that collection
     * show up in this response.
     */
    @JsonProperty(value="deleteMediaStatusResps")
    public void setDeleteMediaStatusResps(Collection<DeleteMediaStatusResp> deleteMediaStatusResps) {
        _deleteMediaStatusResps = deleteMediaStatusResps;
    }

}
