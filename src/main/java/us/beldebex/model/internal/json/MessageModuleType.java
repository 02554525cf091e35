/*
 * Plain Serializable JSON bean of four values keyed moduleName, genericid, status and messageType,
 * each reached only through its annotated getter and setter. No method checks the values or
 * relates them to one another.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MessageModuleType implements Serializable {

    @JsonIgnore
    private String _moduleName;

    @JsonProperty("moduleName")
    public String getModuleName() {
        return _moduleName;
    }

    @JsonProperty("moduleName")
    public void setModuleName(String moduleName) {
        _moduleName = moduleName;
    }

    /**
     * Boxed Long: null when genericid is absent from the JSON.
     */
    @JsonIgnore
    private Long _genericid;

    @JsonProperty("genericid")
    public Long getGenericid() {
        return _genericid;
    }

    @JsonProperty("genericid")
    public void setGenericid(Long genericid) {
        _genericid = genericid;
    }

    /**
     * status and messageType are free strings; no set of allowed values is enforced here.
     */
    @JsonIgnore
    private String _status;

    @JsonProperty("status")
    public String getStatus() {
        return _status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        _status = status;
    }

    @JsonIgnore
    private String _messageType;

    @JsonProperty("messageType")
    public String getMessageType() {
        return _messageType;
    }

    @JsonProperty("messageType")
    public void setMessageType(String messageType) {
        _messageType = messageType;
    }
}
