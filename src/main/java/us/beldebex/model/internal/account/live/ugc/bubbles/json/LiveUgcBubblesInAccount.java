/*
 * Pairs a bubble's id and title with a token string as a Jackson 1.x JSON bean; each private field
 * is marked ignored and its getter and setter share one JSON key.
 */
package us.beldebex.model.internal.account.live.ugc.bubbles.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class LiveUgcBubblesInAccount implements Serializable {

    /**
     * The long id reads 0 when its key is absent from the JSON; title and token stay null.
     */
    @JsonIgnore
    private long _bubbleId;
    @JsonIgnore
    private String _title;
    @JsonIgnore
    private String _ugcToken;

    @JsonProperty("bubbleId")
    public long getBubbleId() {
        return _bubbleId;
    }

    @JsonProperty("bubbleId")
    public void setBubbleId(long bubbleId) {
        _bubbleId = bubbleId;
    }

    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        _title = title;
    }

    @JsonProperty("ugcToken")
    public String getUgcToken() {
        return _ugcToken;
    }

    @JsonProperty("ugcToken")
    public void setUgcToken(String ugcToken) {
        _ugcToken = ugcToken;
    }

}
