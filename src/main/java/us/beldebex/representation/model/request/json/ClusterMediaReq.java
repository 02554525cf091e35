package us.beldebex.representation.model.request.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Inherits "mediaIds" from MultipleMediaReq, so a cluster request body carries the ids alongside
 * these two keys.
 */
public class ClusterMediaReq
        extends MultipleMediaReq {

    /**
     * Integer, so an absent key leaves null rather than zero. No range check on the count happens
     * here.
     */
    @JsonIgnore
    private Integer _numClusters;

    @JsonIgnore
    private String _clusterMethod;

    /**
     * Get number of cluster.
     *
     * @return number of cluster
     */
    @JsonProperty("numClusters")
    public Integer getNumClusters() {
        return _numClusters;
    }

    /**
     * Set number of cluster.
     *
     * @param numClusters number of cluster
     */
    @JsonProperty("numClusters")
    public void setNumClusters(Integer numClusters) {
        this._numClusters = numClusters;
    }

    /**
     * Get cluster method for clustering.
     *
     * @return cluster method for clustering.
     */
    @JsonProperty("clusterMethod")
    public String getClusterMethod() {
        return _clusterMethod;
    }

    /**
     * Set cluster method for clustering.
     *
     * @param clusterMethod cluster method for clustering.
     */
    @JsonProperty("clusterMethod")
    public void setClusterMethod(String clusterMethod) {
        this._clusterMethod = clusterMethod;
    }

}
