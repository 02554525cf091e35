/*
 * Serializable summary of one bubble: an id, title, start and end times, a moment count, three
 * status flags and a description, each exposed to Jackson under its accessor's key. It is also the
 * base of the fuller bubble response, so keys added here appear there too. Fields are plain
 * storage with no checks or derived values.
 */
package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BubbleMetaResp implements Serializable {

    /**
     * A primitive long, so an unset id serializes as 0 rather than being left out.
     */
    @JsonIgnore
    private long _bubbleId;

    @JsonProperty("bubbleId")
    public long getBubbleId() {
        return _bubbleId;
    }

    @JsonProperty("bubbleId")
    public void setBubbleId(long _bubbleId) {
        this._bubbleId = _bubbleId;
    }

    @JsonIgnore
    private String _title;

    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    @JsonProperty("title")
    public void setTitle(String _title) {
        this._title = _title;
    }

    /**
     * The setter keeps the passed Date object itself; since Date is mutable, changing it
     * afterwards changes this value. Nothing checks that tmStart comes before tmEnd.
     */
    @JsonIgnore
    private Date _tmStart;

    @JsonProperty("tmStart")
    public Date getTmStart() {
        return _tmStart;
    }

    @JsonProperty("tmStart")
    public void setTmStart(Date _tmStart) {
        this._tmStart = _tmStart;
    }

    @JsonIgnore
    private Date _tmEnd;

    @JsonProperty("tmEnd")
    public Date getTmEnd() {
        return _tmEnd;
    }

    @JsonProperty("tmEnd")
    public void setTmEnd(Date _tmEnd) {
        this._tmEnd = _tmEnd;
    }

    /**
     * An int count, so it reads 0 when the key is absent; it is set directly, not counted here.
     */
    @JsonIgnore
    private int _totalMoments;

    @JsonProperty("totalMoments")
    public int getTotalMoments() {
        return _totalMoments;
    }

    @JsonProperty("totalMoments")
    public void setTotalMoments(int _totalMoments) {
        this._totalMoments = _totalMoments;
    }

    /**
     * live, future and past are independent flags: nothing here keeps them exclusive, so a caller
     * may set all three or none, and each defaults to false.
     */
    @JsonIgnore
    private boolean _live;

    @JsonProperty("live")
    public boolean getLive() {
        return _live;
    }

    @JsonProperty("live")
    public void setLive(boolean _live) {
        this._live = _live;
    }

    @JsonIgnore
    private boolean _future;

    @JsonProperty("future")
    public boolean getFuture() {
        return _future;
    }

    @JsonProperty("future")
    public void setFuture(boolean _future) {
        this._future = _future;
    }

    @JsonIgnore
    private boolean _past;

    @JsonProperty("past")
    public boolean getPast() {
        return _past;
    }

    @JsonProperty("past")
    public void setPast(boolean _past) {
        this._past = _past;
    }

    @JsonIgnore
    private String _description;

    @JsonProperty("description")
    public String getDescription() {
        return _description;
    }

    @JsonProperty("description")
    public void setDescription(String _description) {
        this._description = _description;
    }
}
