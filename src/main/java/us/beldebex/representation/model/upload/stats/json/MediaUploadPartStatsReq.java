/*
 * Carries one part's upload statistics as a JSON object for Jackson 1.x. Each private field is
 * hidden with @JsonIgnore and is exposed only through its annotated getter and setter pair, so the
 * JSON key comes from the @JsonProperty value and not from the field name. Instances are the
 * elements of the partsStats list in PostMediaUploadStatsReq.
 */
package us.beldebex.representation.model.upload.stats.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * No serialVersionUID is declared, so Java serialization uses a value computed from the class
 * shape; adding, removing or retyping a member changes that value and breaks reading instances
 * serialized earlier.
 */
@SuppressWarnings("serial")
public class MediaUploadPartStatsReq implements Serializable {

    /**
     * partNum and attemptNum are primitive short, so they read 0 when the key is absent from the
     * JSON and can hold only -32768 to 32767; the other members are boxed and stay null when
     * absent.
     */
    @JsonIgnore
    private short _partNum;

    @JsonIgnore
    private short _attemptNum;

    @JsonProperty("partNum")
    public short getPartNum() {
        return _partNum;
    }

    @JsonProperty("partNum")
    public void setPartNum(final short partNum) {
        this._partNum = partNum;
    }

    @JsonProperty("attemptNum")
    public short getAttemptNum() {
        return _attemptNum;
    }

    @JsonProperty("attemptNum")
    public void setAttemptNum(final short attemptNum) {
        this._attemptNum = attemptNum;
    }

    @JsonIgnore
    private String _connectionType;

    @JsonProperty("connectionType")
    public String getConnectionType() {
        return _connectionType;
    }

    @JsonProperty("connectionType")
    public void setConnectionType(final String connectionType) {
        this._connectionType = connectionType;
    }

    @JsonIgnore
    private Boolean _successful;

    @JsonProperty("successful")
    public Boolean getSuccessful() {
        return _successful;
    }

    @JsonProperty("successful")
    public void setSuccessful(final Boolean successful) {
        this._successful = successful;
    }

    @JsonIgnore
    private Short _degP13n;

    @JsonProperty("degP13n")
    public Short getDegP13n() {
        return _degP13n;
    }

    @JsonProperty("degP13n")
    public void setDegP13n(final Short degP13n) {
        this._degP13n = degP13n;
    }

    @JsonIgnore
    private Double _uploadTimeSec;

    @JsonProperty("uploadTimeSec")
    public Double getUploadTimeSec() {
        return _uploadTimeSec;
    }

    @JsonProperty("uploadTimeSec")
    public void setUploadTimeSec(final Double uploadTimeSec) {
        this._uploadTimeSec = uploadTimeSec;
    }

    @JsonIgnore
    private Double _sizeMB;

    @JsonProperty("sizeMB")
    public Double getSizeMB() {
        return _sizeMB;
    }

    @JsonProperty("sizeMB")
    public void setSizeMB(final Double sizeMB) {
        this._sizeMB = sizeMB;
    }
}
