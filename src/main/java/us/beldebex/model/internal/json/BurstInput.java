/*
 * Groups values about bursts into one Jackson bean: lists of Burst, BurstMedia and BurstInfo
 * objects alongside single ids, a logged-in user id, a count and a pending duration. Jackson fills
 * and reads the bean only through the annotated accessors. No method links one property to
 * another, so a caller sets whichever subset it needs.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BurstInput implements Serializable
{

    /**
     * The key is listofBurst with a lower-case o, unlike listOfBurstInfo below. JSON must match
     * each spelling exactly.
     */
    @JsonIgnore
    private List<Burst> _listofBurst;
    @JsonIgnore
    private Long _burstid;
    @JsonIgnore
    private List<BurstMedia> _burstMedia;
    @JsonIgnore
    private Long _mediaid;
    @JsonIgnore
    private Integer _loggedInUid;
    @JsonIgnore
    private List<BurstInfo> _listOfBurstInfo;
    /**
     * Primitive int, so it is 0 when the numRecipients key is absent.
     */
    @JsonIgnore
    private int _numRecipients;
    /**
     * Boxed Integer that stays null when durationBurstCanBePending is not sent, so unboxing it
     * needs a null check.
     */
    @JsonIgnore
    private Integer _durationBurstCanBePending;
    /**
     * Boxed Boolean with three states: true, false, or null when isSocial is absent.
     */
    @JsonIgnore
    private Boolean _isSocial;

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

    @JsonProperty( "burstMedia" )
    public List<BurstMedia> getBurstMedia()
    {
	return _burstMedia;
    }

    @JsonProperty( "burstMedia" )
    public void setBurstMedia( List<BurstMedia> _burstMedia )
    {
	this._burstMedia = _burstMedia;
    }

    @JsonProperty( "durationBurstCanBePending" )
    public Integer getDurationBurstCanBePending()
    {
	return _durationBurstCanBePending;
    }

    @JsonProperty( "durationBurstCanBePending" )
    public void setDurationBurstCanBePending( Integer _durationBurstCanBePending )
    {
	this._durationBurstCanBePending = _durationBurstCanBePending;
    }

    @JsonProperty( "listofBurst" )
    public List<Burst> getListofBurst()
    {
	return _listofBurst;
    }

    @JsonProperty( "listofBurst" )
    public void setListofBurst( List<Burst> listofBurst )
    {
	this._listofBurst = listofBurst;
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

    @JsonProperty( "loggedInUid" )
    public Integer getLoggedInUid()
    {
	return _loggedInUid;
    }

    @JsonProperty( "loggedInUid" )
    public void setLoggedInUid( Integer loggedInUid )
    {
	this._loggedInUid = loggedInUid;
    }

    @JsonProperty( "listOfBurstInfo" )
    public List<BurstInfo> getListOfBurstInfo()
    {
	return _listOfBurstInfo;
    }

    @JsonProperty( "listOfBurstInfo" )
    public void setListOfBurstInfo( List<BurstInfo> listOfBurstInfo )
    {
	this._listOfBurstInfo = listOfBurstInfo;
    }

    @JsonProperty( "numRecipients" )
    public int getNumRecipients()
    {
	return _numRecipients;
    }

    @JsonProperty( "numRecipients" )
    public void setNumRecipients( int numRecipients )
    {
	this._numRecipients = numRecipients;
    }

    @JsonProperty( "isSocial" )
    public Boolean getIsSocial()
    {
	return _isSocial;
    }

    @JsonProperty( "isSocial" )
    public void setIsSocial( Boolean isSocial )
    {
	this._isSocial = isSocial;
    }
}
