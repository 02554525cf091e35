/*
 * Wraps a list of MediaResp items under the mediaResps key, alongside whatever
 * AbstractMediaQueryResp adds; the setter keeps the caller's list reference, so later edits to
 * that list show up here.
 */
package us.beldebex.representation.model.media.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractMediaQueryResp;

public class MediaQueryResp extends AbstractMediaQueryResp {
    @JsonIgnore
    private List<MediaResp> _mediaResps;

    @JsonProperty("mediaResps")
    public List<MediaResp> getMediaResps() {
        return _mediaResps;
    }

    @JsonProperty("mediaResps")
    public void setMediaResps(List<MediaResp> mediaResps) {
        _mediaResps = mediaResps;
    }
}
