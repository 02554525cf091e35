/*
 * Holds a bubble's descriptive data, timing and status as a Jackson 1.x JSON bean; each private
 * field is marked ignored and reached only through a getter and setter that share one JSON key,
 * and setters store values unchecked.
 */
package us.beldebex.model.internal.bubble.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BubbleMeta implements Serializable {

    /**
     * The long id and the int totalMoments read 0 when their keys are absent from the JSON.
     */
    @JsonIgnore
    private long _bubbleId;
    @JsonIgnore
    private String _title;
    @JsonIgnore
    private String _description;
    @JsonIgnore
    private int _totalMoments;
    /**
     * No code checks that tmStart precedes tmEnd; either may be null, and each getter returns the
     * stored Date itself.
     */
    @JsonIgnore
    private Date _tmStart;
    @JsonIgnore
    private Date _tmEnd;
    /**
     * The three flags are independent primitives: nothing keeps exactly one of them true, and all
     * three read false when their keys are absent.
     */
    @JsonIgnore
    private boolean _live;
    @JsonIgnore
    private boolean _past;
    @JsonIgnore
    private boolean _future;

    @JsonProperty("totalMoments")
    public int getTotalMoments() {
        return _totalMoments;
    }

    @JsonProperty("totalMoments")
    public void setTotalMoments(int totalMoments) {
        _totalMoments = totalMoments;
    }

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

    @JsonProperty("tmStart")
    public Date getTmStart() {
        return _tmStart;
    }

    @JsonProperty("tmStart")
    public void setTmStart(Date tmStart) {
        _tmStart = tmStart;
    }

    @JsonProperty("tmEnd")
    public Date getTmEnd() {
        return _tmEnd;
    }

    @JsonProperty("tmEnd")
    public void setTmEnd(Date tmEnd) {
        _tmEnd = tmEnd;
    }

    @JsonProperty("live")
    public boolean getLive() {
        return _live;
    }

    @JsonProperty("live")
    public void setLive(boolean live) {
        _live = live;
    }

    @JsonProperty("past")
    public boolean getPast() {
        return _past;
    }

    @JsonProperty("past")
    public void setPast(boolean past) {
        _past = past;
    }

    @JsonProperty("future")
    public boolean getFuture() {
        return _future;
    }

    @JsonProperty("future")
    public void setFuture(boolean future) {
        _future = future;
    }

    @JsonProperty("description")
    public String getDescription() {
        return _description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        _description = description;
    }

}
