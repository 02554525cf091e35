package us.beldebex.representation.model.featurebundle.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class FeatureBundleResp implements Serializable {

    /**
     * The id is a short, so only -32768 to 32767 fit. A missing id reads as 0.
     */
    @JsonIgnore
    private short _id;

    @JsonIgnore
    private String _name;

    /**
     * Consumer and business are separate flags with no rule tying them together. A bundle may have
     * both, one or neither set, and unset flags read false.
     */
    @JsonIgnore
    private boolean _consumer;

    @JsonIgnore
    private boolean _business;

    /**
     * @return the id
     */
    @JsonProperty("id")
    public short getId() {
        return _id;
    }

    /**
     * @param _id the id to set
     */
    @JsonProperty("id")
    public void setId(short _id) {
        this._id = _id;
    }

    /**
     * @return the name
     */
    @JsonProperty("name")
    public String getName() {
        return _name;
    }

    /**
     * @param _name the name to set
     */
    @JsonProperty("name")
    public void setName(String _name) {
        this._name = _name;
    }

    /**
     * @return the consumer
     */
    @JsonProperty("consumer")
    public boolean getConsumer() {
        return _consumer;
    }

    /**
     * @param _consumer the consumer to set
     */
    @JsonProperty("consumer")
    public void setConsumer(boolean _consumer) {
        this._consumer = _consumer;
    }

    /**
     * @return the business
     */
    @JsonProperty("business")
    public boolean getBusiness() {
        return _business;
    }

    /**
     * @param _business the business to set
     */
    @JsonProperty("business")
    public void setBusiness(boolean _business) {
        this._business = _business;
    }
}
