package us.beldebex.representation.model.media.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.location.json.LocationResp;
import us.beldebex.representation.model.response.json.CommentResp;

/**
 * This call adds aggregated information, so the following three things come in one response:
 * <p/>
 * 1.  MediaResp
 * 2.  Comments on the media
 * 3.  Information about the location of the media owner.
 */
public class MediaPlusResp extends MediaResp {
    /**
     * The comment list is stored as given, with no copy. It is separate from totalComments
     * inherited from MediaResp, and nothing here keeps the count equal to the list size.
     */
    @JsonIgnore
    private List<CommentResp> _commentsResp;
    /**
     * Null when no owner location was set.
     */
    @JsonIgnore
    private LocationResp _ownerLocation;

    @JsonProperty("commentsResp")
    public List<CommentResp> getCommentsResp() {
        return _commentsResp;
    }

    @JsonProperty("commentsResp")
    public void setCommentsResp(List<CommentResp> commentsResp) {
        _commentsResp = commentsResp;
    }

    @JsonProperty("ownerLocation")
    public LocationResp getOwnerLocation() {
        return _ownerLocation;
    }

    @JsonProperty("ownerLocation")
    public void setOwnerLocation(LocationResp ownerLocation) {
        _ownerLocation = ownerLocation;
    }
}
