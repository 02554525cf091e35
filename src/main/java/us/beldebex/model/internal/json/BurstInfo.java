/*
 * Carries a per-burst summary as a Jackson bean: media objects and burst-media links, open and
 * expiry flags, an expiry date, a comment, a recipient count and several strings. Values enter
 * only through the @JsonProperty setters and leave through the getters, with no checks or
 * derivation. Nothing ties isExpired to expiresOn, so each must be set on its own.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BurstInfo implements Serializable
{

    @JsonIgnore
    private Long _burstid;
    /**
     * _mediaList and _burstMediaList are separate lists under separate keys; filling one does not
     * fill the other.
     */
    @JsonIgnore
    private List<Media> _mediaList;
    @JsonIgnore
    private List<BurstMedia> _burstMediaList;
    /**
     * _isOpen and _isExpired are boxed, so they are null when their keys are missing, while
     * _alreadyViewed is primitive and falls back to false. Callers must null-check the first two
     * before unboxing them.
     */
    @JsonIgnore
    private Boolean _isOpen;
    @JsonIgnore
    private Date _expiresOn;
    @JsonIgnore
    private String _burstComment;
    @JsonIgnore
    private Boolean _isExpired;
    /**
     * Primitive int, so an absent numRecipients key reads as 0, the same value as an explicit zero
     * count.
     */
    @JsonIgnore
    private int _numRecipients;
    @JsonIgnore
    private String _userAction;
    @JsonIgnore
    private String _destination;
    @JsonIgnore
    private String _destinationOwnerEmail;
    @JsonIgnore
    private boolean _alreadyViewed;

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

    @JsonProperty( "mediaList" )
    public List<Media> getMediaList()
    {
	return _mediaList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    @JsonProperty( "mediaList" )
    public void setMediaList( List<Media> mediaList )
    {
	this._mediaList = mediaList;
    }

    @JsonProperty( "burstMediaList" )
    public List<BurstMedia> getBurstMediaList()
    {
	return _burstMediaList;
    }

    @JsonProperty( "burstMediaList" )
    public void setBurstMediaList( List<BurstMedia> burstMediaList )
    {
	this._burstMediaList = burstMediaList;
    }

    /**
     * The JSON key keeps the is prefix, isOpen, exactly as written in the annotation.
     */
    @JsonProperty( "isOpen" )
    public Boolean getIsOpen()
    {
	return _isOpen;
    }

    @JsonProperty( "isOpen" )
    public void setIsOpen( Boolean isOpen )
    {
	this._isOpen = isOpen;
    }

    @JsonProperty( "expiresOn" )
    public Date getExpiresOn()
    {
	return _expiresOn;
    }

    @JsonProperty( "expiresOn" )
    public void setExpiresOn( Date expiresOn )
    {
	this._expiresOn = expiresOn;
    }

    @JsonProperty( "burstComment" )
    public String getBurstComment()
    {
	return _burstComment;
    }

    @JsonProperty( "burstComment" )
    public void setBurstComment( String burstComment )
    {
	this._burstComment = burstComment;
    }

    @JsonProperty( "isExpired" )
    public Boolean getIsExpired()
    {
	return _isExpired;
    }

    @JsonProperty( "isExpired" )
    public void setIsExpired( Boolean isExpired )
    {
	this._isExpired = isExpired;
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

    @JsonProperty( "userAction" )
    public String getUserAction()
    {
	return _userAction;
    }

    @JsonProperty( "userAction" )
    public void setUserAction( String userAction )
    {
	this._userAction = userAction;
    }

    @JsonProperty( "destination" )
    public String getDestination()
    {
	return _destination;
    }

    @JsonProperty( "destination" )
    public void setDestination( String destination )
    {
	this._destination = destination;
    }

    @JsonProperty( "destinationOwnerEmail" )
    public String getDestinationOwnerEmail()
    {
	return _destinationOwnerEmail;
    }

    @JsonProperty( "destinationOwnerEmail" )
    public void setDestinationOwnerEmail( String destinationOwnerEmail )
    {
	this._destinationOwnerEmail = destinationOwnerEmail;
    }
        @JsonProperty( "alreadyViewed" )
    public boolean getAlreadyViewed()
    {
	return _alreadyViewed;
    }

    @JsonProperty( "alreadyViewed" )
    public void setAlreadyViewed( boolean alreadyViewed )
    {
	this._alreadyViewed = alreadyViewed;
    }
}
