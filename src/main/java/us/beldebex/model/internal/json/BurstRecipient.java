/*
 * Records one recipient of a burst as a Jackson bean with no logic beyond get and set. It holds a
 * recipient id with a type string, plus a flag for acceptance of terms and conditions.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BurstRecipient implements Serializable
{

    @JsonIgnore
    private Long _burstid;
    /**
     * A free string; nothing here restricts which values _recipientType may hold.
     */
    @JsonIgnore
    private String _recipientType;
    @JsonIgnore
    private Long _recipientid;
    /**
     * Primitive boolean, so a missing hasAcceptedTermsAndConditions key reads as false rather than
     * null.
     */
    @JsonIgnore
    private boolean _hasAcceptedTermsAndConditions;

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

    @JsonProperty( "recipientType" )
    public String getRecipientType()
    {
	return _recipientType;
    }

    @JsonProperty( "recipientType" )
    public void setRecipientType( String _recipientType )
    {
	this._recipientType = _recipientType;
    }

    @JsonProperty( "recipientid" )
    public Long getRecipientid()
    {
	return _recipientid;
    }

    @JsonProperty( "recipientid" )
    public void setRecipientid( Long _recipientid )
    {
	this._recipientid = _recipientid;
    }

    @JsonProperty( "hasAcceptedTermsAndConditions" )
    public boolean getHasAcceptedTermsAndConditions()
    {
	return _hasAcceptedTermsAndConditions;
    }

    @JsonProperty( "hasAcceptedTermsAndConditions" )
    public void setHasAcceptedTermsAndConditions( boolean _hasAcceptedTermsAndConditions )
    {
	this._hasAcceptedTermsAndConditions = _hasAcceptedTermsAndConditions;
    }
}
