/*
 * Links one media id to one burst id with a sequence number, as a Jackson bean whose JSON keys are
 * burstid, mediaid and sequence.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BurstMedia implements Serializable
{

    @JsonIgnore
    private Long _burstid;
    @JsonIgnore
    private Long _mediaid;
    /**
     * A Short, so a sequence value must lie between -32768 and 32767.
     */
    @JsonIgnore
    private Short _sequence;

    @JsonProperty( "burstid" )
    public Long getBurstid()
    {
	return _burstid;
    }

    @JsonProperty( "burstid" )
    public void setBurstid( Long _burstid )
    {
	this._burstid = _burstid;
    }

    @JsonProperty( "mediaid" )
    public Long getMediaid()
    {
	return _mediaid;
    }

    @JsonProperty( "mediaid" )
    public void setMediaid( Long _mediaid )
    {
	this._mediaid = _mediaid;
    }

    @JsonProperty( "sequence" )
    public Short getSequence()
    {
	return _sequence;
    }

    @JsonProperty( "sequence" )
    public void setSequence( Short _sequence )
    {
	this._sequence = _sequence;
    }
}
