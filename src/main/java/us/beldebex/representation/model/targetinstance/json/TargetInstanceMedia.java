/*
 * Describes one media item tied to a target instance as a flat JSON object: two ids, a delivery
 * status and its time, a type, a capture time, a title, a duration and a thumbnail. Every field is
 * a reference type, so a property missing from incoming JSON leaves its field null rather than
 * zero or false. Jackson reads and writes each value through the getter and setter pair named in
 * @JsonProperty.
 */
package us.beldebex.representation.model.targetinstance.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TargetInstanceMedia implements Serializable {

    @JsonIgnore
    private Long _targetInstanceId;

    @JsonIgnore
    private Long _mediaId;

    @JsonIgnore
    private String _deliveryStatus;

    /**
     * By default Jackson writes a java.util.Date as a millisecond epoch timestamp unless the
     * ObjectMapper in use is set to another date format; tmCaptured follows the same rule.
     */
    @JsonIgnore
    private Date _tmStatus;

    @JsonIgnore
    private String _type;

    @JsonIgnore
    private Date _tmCaptured;

    @JsonIgnore
    private String _title;

    /**
     * Boxed Integer, so a null value (none supplied) stays distinct from a duration of 0.
     */
    @JsonIgnore
    private Integer _duration;

    @JsonIgnore
    private String _thumbnail;

    @JsonProperty("targetInstanceId")
    public Long getTargetInstanceId() {
        return _targetInstanceId;
    }

    @JsonProperty("targetInstanceId")
    public void setTargetInstanceId(Long _targetInstanceId) {
        this._targetInstanceId = _targetInstanceId;
    }

    @JsonProperty("mediaId")
    public Long getMediaId() {
        return _mediaId;
    }

    /**
     * Stores the id as given; unboxing getMediaId() into a long throws NullPointerException when
     * no id was set.
     */
    @JsonProperty("mediaId")
    public void setMediaId(Long _mediaId) {
        this._mediaId = _mediaId;
    }

    @JsonProperty("deliveryStatus")
    public String getDeliveryStatus() {
        return _deliveryStatus;
    }

    @JsonProperty("deliveryStatus")
    public void setDeliveryStatus(String _deliveryStatus) {
        this._deliveryStatus = _deliveryStatus;
    }

    @JsonProperty("tmStatus")
    public Date getTmStatus() {
        return _tmStatus;
    }

    @JsonProperty("tmStatus")
    public void setTmStatus(Date _tmStatus) {
        this._tmStatus = _tmStatus;
    }

    @JsonProperty("type")
    public String getType() {
        return _type;
    }

    @JsonProperty("type")
    public void setType(String _type) {
        this._type = _type;
    }

    @JsonProperty("tmCaptured")
    public Date getTmCaptured() {
        return _tmCaptured;
    }

    @JsonProperty("tmCaptured")
    public void setTmCaptured(Date _tmCaptured) {
        this._tmCaptured = _tmCaptured;
    }

    @JsonProperty("title")
    public String getTitle() {
        return _title;
    }

    @JsonProperty("title")
    public void setTitle(String _title) {
        this._title = _title;
    }

    @JsonProperty("duration")
    public Integer getDuration() {
        return _duration;
    }

    @JsonProperty("duration")
    public void setDuration(Integer _duration) {
        this._duration = _duration;
    }

    @JsonProperty("thumbnail")
    public String getThumbnail() {
        return _thumbnail;
    }

    @JsonProperty("thumbnail")
    public void setThumbnail(String _thumbnail) {
        this._thumbnail = _thumbnail;
    }
}
