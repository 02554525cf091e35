/*
 * Models the JSON body of a media upload statistics report for Jackson 1.x: totals for the whole
 * upload, client device details, and one MediaUploadPartStatsReq per entry in partsStats. The
 * fields are hidden with @JsonIgnore and are read or written only through the annotated accessors,
 * so each JSON key is the @JsonProperty value. Every member is a boxed type or a reference, so any
 * key missing from the JSON leaves its member null, and callers must check for null before
 * unboxing.
 */
package us.beldebex.representation.model.upload.stats.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Without a declared serialVersionUID, Java serialization derives one from the class structure, so
 * changing the members breaks compatibility with instances serialized earlier.
 */
@SuppressWarnings("serial")
public class PostMediaUploadStatsReq implements Serializable {

    @JsonIgnore
    private Double _clientTotalElapsedTimeSeconds;

    @JsonProperty("clientTotalElapsedTimeSeconds")
    public Double getClientTotalElapsedTimeSeconds() {
        return _clientTotalElapsedTimeSeconds;
    }

    @JsonProperty("clientTotalElapsedTimeSeconds")
    public void setClientTotalElapsedTimeSeconds(final Double clientTotalElapsedTimeSeconds) {
        this._clientTotalElapsedTimeSeconds = clientTotalElapsedTimeSeconds;
    }

    @JsonIgnore
    private Long _clientTotalBytes;

    @JsonProperty("clientTotalBytes")
    public Long getClientTotalBytes() {
        return _clientTotalBytes;
    }

    @JsonProperty("clientTotalBytes")
    public void setClientTotalBytes(final Long clientTotalBytes) {
        this._clientTotalBytes = clientTotalBytes;
    }

    @JsonIgnore
    private String _clientDeviceId;

    @JsonProperty("clientDeviceId")
    public String getClientDeviceId() {
        return _clientDeviceId;
    }

    @JsonProperty("clientDeviceId")
    public void setClientDeviceId(final String clientDeviceId) {
        this._clientDeviceId = clientDeviceId;
    }

    @JsonIgnore
    private String _clientBurstVersion;

    @JsonProperty("clientBurstVersion")
    public String getClientBurstVersion() {
        return _clientBurstVersion;
    }

    @JsonProperty("clientBurstVersion")
    public void setClientBurstVersion(final String clientBurstVersion) {
        this._clientBurstVersion = clientBurstVersion;
    }

    @JsonIgnore
    private String _clientDeviceModel;

    @JsonProperty("clientDeviceModel")
    public String getClientDeviceModel() {
        return _clientDeviceModel;
    }

    @JsonProperty("clientDeviceModel")
    public void setClientDeviceModel(final String clientDeviceModel) {
        this._clientDeviceModel = clientDeviceModel;
    }

    @JsonIgnore
    private String _clientOSVersion;

    @JsonProperty("clientOSVersion")
    public String getClientOSVersion() {
        return _clientOSVersion;
    }

    @JsonProperty("clientOSVersion")
    public void setClientOSVersion(final String clientOSVersion) {
        this._clientOSVersion = clientOSVersion;
    }

    @JsonIgnore
    private List<MediaUploadPartStatsReq> _partsStats;

    @JsonProperty("partsStats")
    public List<MediaUploadPartStatsReq> getPartsStats() {
        return _partsStats;
    }

    /**
     * The list is stored by reference and not copied, so later changes made by the caller, or
     * through getPartsStats, alter this request's parts; a null or empty list is kept as it is.
     */
    @JsonProperty("partsStats")
    public void setPartsStats(final List<MediaUploadPartStatsReq> partStats) {
        this._partsStats = partStats;
    }
}
