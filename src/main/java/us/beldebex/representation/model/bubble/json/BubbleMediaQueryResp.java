/*
 * Extends the shared media query response with a list of bubble media items, a position index, a
 * display limit and two string collections, all mapped to JSON through annotated accessors. Each
 * setter keeps the exact object passed in rather than a copy, so later changes by the caller show
 * in the serialized output.
 */
package us.beldebex.representation.model.bubble.json;

import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractMediaQueryResp;

public class BubbleMediaQueryResp extends AbstractMediaQueryResp {

    @JsonIgnore
    private List<BubbleMediaResp> _mediaResps;

    @JsonProperty("mediaResps")
    public List<BubbleMediaResp> getMediaResps() {
        return _mediaResps;
    }

    @JsonProperty("mediaResps")
    public void setMediaResps(List<BubbleMediaResp> _mediaResps) {
        this._mediaResps = _mediaResps;
    }

    /**
     * Boxed Integer, so unlike the primitive fields it stays null when mediaIndex is absent, and
     * the getter can return null.
     */
    @JsonIgnore
    private Integer _mediaIndex;

    @JsonProperty("mediaIndex")
    public Integer getMediaIndex() {
        return _mediaIndex;
    }

    @JsonProperty("mediaIndex")
    public void setMediaIndex(Integer _mediaIndex) {
        this._mediaIndex = _mediaIndex;
    }

    /**
     * A short holds only -32768 to 32767; as a primitive it reads 0 when the key is missing.
     */
    @JsonIgnore
    private short _maxDisplayPosition;

    @JsonProperty("maxDisplayPosition")
    public short getMaxDisplayPosition() {
        return _maxDisplayPosition;
    }

    @JsonProperty("maxDisplayPosition")
    public void setMaxDisplayPosition(short _maxDisplayPosition) {
        this._maxDisplayPosition = _maxDisplayPosition;
    }

    /**
     * Declared as Collection, so any list or set may be stored; the key name says set, but nothing
     * here removes duplicates.
     */
    @JsonIgnore
    private Collection<String> _clientZipCodeSet;

    @JsonProperty("clientZipCodeSet")
    public Collection<String> getClientZipCodeSet() {
        return _clientZipCodeSet;
    }

    @JsonProperty("clientZipCodeSet")
    public void setClientZipCodeSet(Collection<String> _clientZipCodeSet) {
        this._clientZipCodeSet = _clientZipCodeSet;
    }

    @JsonIgnore
    private Collection<String> _clientCountryCodeSet;

    @JsonProperty("clientCountryCodeSet")
    public Collection<String> getClientCountryCodeSet() {
        return _clientCountryCodeSet;
    }

    @JsonProperty("clientCountryCodeSet")
    public void setClientCountryCodeSet(Collection<String> _clientCountryCodeSet) {
        this._clientCountryCodeSet = _clientCountryCodeSet;
    }
}
