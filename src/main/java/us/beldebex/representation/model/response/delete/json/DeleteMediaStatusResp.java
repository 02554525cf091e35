/*
 * Reports the outcome for one media item in a delete: its id, a numeric status and a message, each
 * mapped to a JSON key of the same name through the accessors.
 */
package us.beldebex.representation.model.response.delete.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class DeleteMediaStatusResp implements Serializable {

    /**
     * Primitive long, so a response built without setId reports id 0 rather than null, and a JSON
     * object missing id also yields 0.
     */
    @JsonIgnore
    private long _id;

    /**
     * Also primitive: an unset status reads 0, which cannot be told apart from an explicit status
     * of 0.
     */
    @JsonIgnore
    private int _status;

    @JsonIgnore
    private String _message;


    @JsonProperty(value="id")
    public long getId() {
        return _id;
    }

    @JsonProperty(value="id")
    public void setId(long id) {
        _id = id;
    }

    @JsonProperty(value="status")
    public int getStatus() {
        return _status;
    }

    @JsonProperty(value="status")
    public void setStatus(int status) {
        _status = status;
    }

    @JsonProperty(value="message")
    public String getMessage() {
        return _message;
    }

    @JsonProperty(value="message")
    public void setMessage(String message) {
        _message = message;
    }

}
