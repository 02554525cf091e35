package us.beldebex.model.internal.media.json;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Marker Master Domain Class
 */
public class MediaMarker implements Serializable {

    @JsonIgnore
    private Type _type;

    @JsonIgnore
    private String _className;

    /**
     * Offsets are stored as given. Nothing here checks that either is non-negative or that start
     * does not exceed end, and either may be null.
     */
    @JsonIgnore
    private Integer _startOffset;

    @JsonIgnore
    private Integer _endOffset;

    /**
     * The Date is kept and returned by reference, so changing the object a caller passed in or got
     * back also changes this marker's time.
     */
    @JsonIgnore
    private Date _tmMarked;

    @JsonIgnore
    private Integer _markedByUid;

    @JsonIgnore
    private Long _tagId;

    /**
     * No range or scale is enforced on the confidence; any BigDecimal, or null, is accepted.
     */
    @JsonIgnore
    private BigDecimal _confidenceLevel;

    /**
     * Kept as one opaque String; no parsing or format check is done here.
     */
    @JsonIgnore
    private String _orgFacialCoordinates;

    @JsonIgnore
    private String _markerTypeName;

    @JsonIgnore
    private String _tagValue;

    /**
     * Marker Type
     *
     * @return - the _type value
     */
    @JsonProperty("type")
    public Type getType() {
        // Null when no type was set or the JSON left the key out.
        return _type;
    }

    /**
     * Marker Type
     *
     * @param type - the _type value to set
     */
    @JsonProperty("type")
    public void setType(Type type) {
        this._type = type;
    }

    /**
     * Marker Class Name
     *
     * @return - the _className value
     */
    @JsonProperty("className")
    public String getClassName() {
        return _className;
    }

    /**
     * Marker Class Name
     *
     * @param className - the _className value to set
     */
    @JsonProperty("className")
    public void setClassName(String className) {
        this._className = className;
    }

    /**
     * Marker Start Offset
     *
     * @return - the _startOffset value
     */
    @JsonProperty("startOffset")
    public Integer getStartOffset() {
        return _startOffset;
    }

    /**
     * Marker Start Offset
     *
     * @param startOffset - the _startOffset value to set
     */
    @JsonProperty("startOffset")
    public void setStartOffset(Integer startOffset) {
        this._startOffset = startOffset;
    }

    /**
     * Marker End Offset
     *
     * @return - the _endOffset value
     */
    @JsonProperty("endOffset")
    public Integer getEndOffset() {
        return _endOffset;
    }

    /**
     * Marker End Offset
     *
     * @param endOffset - the _endOffset value to set
     */
    @JsonProperty("endOffset")
    public void setEndOffset(Integer endOffset) {
        this._endOffset = endOffset;
    }

    /**
     * Marked Time
     *
     * @return - the _tmMarked value
     */
    @JsonProperty("tmMarked")
    public Date getTmMarked() {
        return _tmMarked;
    }

    /**
     * Marked Time
     *
     * @param tmMarked - the _tmMarked value to set
     */
    @JsonProperty("tmMarked")
    public void setTmMarked(Date tmMarked) {
        this._tmMarked = tmMarked;
    }

    /**
     * Marked By Profile Id
     *
     * @return - the _markedByUid value
     */
    @JsonProperty("markedByUid")
    public Integer getMarkedByUid() {
        return _markedByUid;
    }

    /**
     * Marked By Profile Id
     *
     * @param markedByUid - the _markedByUid value to set
     */
    @JsonProperty("markedByUid")
    public void setMarkedByUid(Integer markedByUid) {
        this._markedByUid = markedByUid;
    }

    /**
     * Tag Id
     *
     * @return - the _tagId value
     */
    @JsonProperty("tagId")
    public Long getTagId() {
        return _tagId;
    }

    /**
     * Tag Id
     *
     * @param tagId - the _tagId value to set
     */
    @JsonProperty("tagId")
    public void setTagId(Long tagId) {
        this._tagId = tagId;
    }

    /**
     * Marker Confidence
     *
     * @return - the _confidenceLevel value
     */
    @JsonProperty("confidenceLevel")
    public BigDecimal getConfidenceLevel() {
        return _confidenceLevel;
    }

    /**
     * Marker Confidence
     *
     * @param confidenceLevel - the _confidenceLevel value to set
     */
    @JsonProperty("confidenceLevel")
    public void setConfidenceLevel(BigDecimal confidenceLevel) {
        this._confidenceLevel = confidenceLevel;
    }

    /**
     * Original Marker Facial Coordinates
     *
     * @return - the _orgFacialCoordinates value
     */
    @JsonProperty("orgFacialCoordinates")
    public String getOrgFacialCoordinates() {
        return _orgFacialCoordinates;
    }

    /**
     * Original Marker Facial Coordinates
     *
     * @param orgFacialCoordinates - the _orgFacialCoordinates value to set
     */
    @JsonProperty("orgFacialCoordinates")
    public void setOrgFacialCoordinates(String orgFacialCoordinates) {
        this._orgFacialCoordinates = orgFacialCoordinates;
    }

    /**
     * Marker Tag Type
     *
     * @return - the _markerTypeName value
     */
    @JsonProperty("markerTypeName")
    public String getMarkerTypeName() {
        return _markerTypeName;
    }

    /**
     * Marker Tag Type
     *
     * @param markerTypeName - the _markerTypeName value to set
     */
    @JsonProperty("markerTypeName")
    public void setMarkerTypeName(String markerTypeName) {
        this._markerTypeName = markerTypeName;
    }

    /**
     * Marker Tag Value
     *
     * @return - the _tagValue value
     */
    @JsonProperty("tagValue")
    public String getTagValue() {
        return _tagValue;
    }

    /**
     * Marker Tag Value
     *
     * @param tagValue - the _tagValue value to set
     */
    @JsonProperty("tagValue")
    public void setTagValue(String tagValue) {
        this._tagValue = tagValue;
    }


}
