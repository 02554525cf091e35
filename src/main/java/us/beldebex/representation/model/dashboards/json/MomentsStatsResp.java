/*
 * Wraps a single list of MediaStatsResp entries so it appears in JSON under the key
 * "mediaStatsList".
 */
package us.beldebex.representation.model.dashboards.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MomentsStatsResp implements Serializable {

    @JsonIgnore
    private List<MediaStatsResp> _mediaStatsList;

    /**
     * @return the mediaStatsList
     */
    @JsonProperty("mediaStatsList")
    public List<MediaStatsResp> getMediaStatsList() {
        return _mediaStatsList;
    }

    /**
     * @param _mediaStatsList the mediaStatsList to set
     */
    @JsonProperty("mediaStatsList")
    public void setMediaStatsList(List<MediaStatsResp> _mediaStatsList) {
        this._mediaStatsList = _mediaStatsList;
    }
}
