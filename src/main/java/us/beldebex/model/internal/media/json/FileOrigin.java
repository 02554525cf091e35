package us.beldebex.model.internal.media.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This master domain class describes uploaded file origin and data
 */
public class FileOrigin implements Serializable {

    /**
     * Fields are hidden from Jackson and exposed only through the annotated accessors, so the JSON
     * key names come from those annotations. Renaming a field or an accessor method leaves the
     * wire format unchanged.
     */
    @JsonIgnore
    private String _fileOrigin;

    @JsonIgnore
    private String _fileOriginName;

    @JsonIgnore
    private String _fileOriginDesc;

    /**
     * Boxed, so null means the flag was never set, which is distinct from false. Unboxing
     * getIsOriginal() when it was never set throws a NullPointerException.
     */
    @JsonIgnore
    private Boolean _isOriginal;

    /**
     * General File Type
     *
     * @return - the _fileOrigin value
     */
    @JsonProperty("fileOrigin")
    public String getFileOrigin() {
        return _fileOrigin;
    }

    /**
     * General File Type
     *
     * @param fileOrigin - the _fileOrigin value to set
     */
    @JsonProperty("fileOrigin")
    public void setFileOrigin(String fileOrigin) {
        this._fileOrigin = fileOrigin;
    }

    /**
     * File Type Data Name
     *
     * @return - the _fileOriginName value
     */
    @JsonProperty("fileOriginName")
    public String getFileOriginName() {
        return _fileOriginName;
    }

    /**
     * File Type Data Name
     *
     * @param fileOriginName - the _fileOriginName value to set
     */
    @JsonProperty("fileOriginName")
    public void setFileOriginName(String fileOriginName) {
        this._fileOriginName = fileOriginName;
    }

    /**
     * File Type Data Description
     *
     * @return - the _fileOriginDesc value
     */
    @JsonProperty("fileOriginDesc")
    public String getFileOriginDesc() {
        return _fileOriginDesc;
    }

    /**
     * File Type Data Description
     *
     * @param fileOriginDesc - the _fileOriginDesc value to set
     */
    @JsonProperty("fileOriginDesc")
    public void setFileOriginDesc(String fileOriginDesc) {
        this._fileOriginDesc = fileOriginDesc;
    }

    /**
     * Is File Original
     *
     * @return - the _isOriginal value
     */
    @JsonProperty("isOriginal")
    public Boolean getIsOriginal() {
        return _isOriginal;
    }

    /**
     * Is File Original
     *
     * @param isOriginal - the _isOriginal value to set
     */
    @JsonProperty("isOriginal")
    public void setIsOriginal(Boolean isOriginal) {
        this._isOriginal = isOriginal;
    }
}
