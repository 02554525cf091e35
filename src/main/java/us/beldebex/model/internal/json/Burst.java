/*
 * Holds one burst record as a bean that Jackson maps to and from JSON. Each private field is
 * marked @JsonIgnore, and the public getter and setter pair for that field carries a @JsonProperty
 * whose string is the JSON key. Reading JSON goes only through those setters and writing goes only
 * through the getters; no method checks, converts or derives a value. Nested lists of BurstMedia,
 * BurstRecipient and Individuals objects let a burst with its media and recipients travel as one
 * JSON tree. The properties are independent of each other, so the setters may be called in any
 * order.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Implements Serializable, so every object held in its fields at run time must also be
 * serializable, or Java serialization of a Burst throws NotSerializableException.
 */
public class Burst implements Serializable
{

    @JsonIgnore
    private Long _burstid;
    @JsonIgnore
    private Integer _senderUid;
    @JsonIgnore
    private Short _sentFromAppid;
    @JsonIgnore
    private String _token;
    @JsonIgnore
    private List<BurstMedia> _burstMediaList;
    @JsonIgnore
    private List<BurstRecipient> _burstRecipientList;
    /**
     * This is the one key here that keeps an underscore, burst_clientid. A differently spelled key
     * in the JSON is not matched to this property.
     */
    @JsonIgnore
    private Long _burst_clientid;
    /**
     * The three Date properties start as null and stay null unless the JSON carries them. Jackson
     * by default writes a Date as a millisecond timestamp number unless the mapper is configured
     * otherwise.
     */
    @JsonIgnore
    private Date _tmBurstQueued;
    @JsonIgnore
    private Date _tmBurstSentOut;
    @JsonIgnore
    private Date _tmReceivedByServer;
    @JsonIgnore
    private String _userMessage;
    /**
     * Primitive boolean, so JSON without an open key yields false, not null. A reader cannot tell
     * an absent key from an explicit false.
     */
    @JsonIgnore
    private boolean _open;
    @JsonIgnore
    private String _burstStatus;
    @JsonIgnore
    private List<Individuals> _burstAdditionalIndividualsList;
    /**
     * Like _open, a missing reshareAllowed key leaves this flag false.
     */
    @JsonIgnore
    private boolean _reshareAllowed;
    /**
     * Boxed Integer, so an absent batch number stays null. Code that unboxes it must check for
     * null first, or it throws NullPointerException.
     */
    @JsonIgnore
    private Integer _bubbleRecipientBatchNumber;
    @JsonIgnore
    private SocialShare _socialShareData;
    @JsonIgnore
    private TwitterNativeShareData _twNativeShareData;
    @JsonIgnore
    private String _socialShareTarget;
    @JsonIgnore
    private Long _origBubbleId;
    @JsonIgnore
    private Long _shorturlBubbleId;

    /**
     * The getter and setter must name the same key. If only one were renamed, reading and writing
     * would use different JSON keys for the same field.
     */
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

    @JsonProperty( "senderUid" )
    public Integer getSenderUid()
    {
	return _senderUid;
    }

    @JsonProperty( "senderUid" )
    public void setSenderUid( Integer _senderUid )
    {
	this._senderUid = _senderUid;
    }

    @JsonProperty( "sentFromAppid" )
    public Short getSentFromAppid()
    {
	return _sentFromAppid;
    }

    @JsonProperty( "sentFromAppid" )
    public void setSentFromAppid( Short _sentFromAppid )
    {
	this._sentFromAppid = _sentFromAppid;
    }

    @JsonProperty( "token" )
    public String getToken()
    {
	return _token;
    }

    @JsonProperty( "token" )
    public void setToken( String _token )
    {
	this._token = _token;
    }

    @JsonProperty( "burstMediaList" )
    public List<BurstMedia> getBurstMediaList()
    {
	return _burstMediaList;
    }

    @JsonProperty( "burstMediaList" )
    public void setBurstMediaList( List<BurstMedia> _burstMediaList )
    {
	this._burstMediaList = _burstMediaList;
    }

    @JsonProperty( "burstRecipientList" )
    public List<BurstRecipient> getBurstRecipientList()
    {
	return _burstRecipientList;
    }

    @JsonProperty( "burstRecipientList" )
    public void setBurstRecipientList( List<BurstRecipient> _burstRecipientList )
    {
	this._burstRecipientList = _burstRecipientList;
    }

    @JsonProperty( "burst_clientid" )
    public Long getBurst_clientid()
    {
	return _burst_clientid;
    }

    @JsonProperty( "burst_clientid" )
    public void setBurst_clientid( Long _burst_clientid )
    {
	this._burst_clientid = _burst_clientid;
    }

    @JsonProperty( "tmBurstQueued" )
    public Date getTmBurstQueued()
    {
	return _tmBurstQueued;
    }

    @JsonProperty( "tmBurstQueued" )
    public void setTmBurstQueued( Date _tmBurstQueued )
    {
	this._tmBurstQueued = _tmBurstQueued;
    }

    @JsonProperty( "tmBurstSentOut" )
    public Date getTmBurstSentOut()
    {
	return _tmBurstSentOut;
    }

    @JsonProperty( "tmBurstSentOut" )
    public void setTmBurstSentOut( Date _tmBurstSentOut )
    {
	this._tmBurstSentOut = _tmBurstSentOut;
    }

    @JsonProperty( "tmReceivedByServer" )
    public Date getTmReceivedByServer()
    {
	return _tmReceivedByServer;
    }

    @JsonProperty( "tmReceivedByServer" )
    public void setTmReceivedByServer( Date _tmReceivedByServer )
    {
	this._tmReceivedByServer = _tmReceivedByServer;
    }

    @JsonProperty( "userMessage" )
    public String getUserMessage()
    {
	return _userMessage;
    }

    @JsonProperty( "userMessage" )
    public void setUserMessage( String _userMessage )
    {
	this._userMessage = _userMessage;
    }

    @JsonProperty( "open" )
    public boolean getOpen()
    {
	return _open;
    }

    @JsonProperty( "open" )
    public void setOpen( boolean _open )
    {
	this._open = _open;
    }

    @JsonProperty( "burstStatus" )
    public String getBurstStatus()
    {
	return _burstStatus;
    }

    @JsonProperty( "burstStatus" )
    public void setBurstStatus( String _burstStatus )
    {
	this._burstStatus = _burstStatus;
    }

    @JsonProperty( "burstAdditionalIndividualsList" )
    public List<Individuals> getBurstAdditionalIndividualsList()
    {
	return _burstAdditionalIndividualsList;
    }

    @JsonProperty( "burstAdditionalIndividualsList" )
    public void setBurstAdditionalIndividualsList( List<Individuals> _burstAdditionalIndividualsList )
    {
	this._burstAdditionalIndividualsList = _burstAdditionalIndividualsList;
    }

    @JsonProperty( "reshareAllowed" )
    public boolean getReshareAllowed()
    {
	return _reshareAllowed;
    }

    @JsonProperty( "reshareAllowed" )
    public void setReshareAllowed( boolean _reshareAllowed )
    {
	this._reshareAllowed = _reshareAllowed;
    }
        @JsonProperty( "bubbleRecipientBatchNumber" )
    public Integer getBubbleRecipientBatchNumber()
    {
	return _bubbleRecipientBatchNumber;
    }

    @JsonProperty( "bubbleRecipientBatchNumber" )
    public void setBubbleRecipientBatchNumber( Integer _bubbleRecipientBatchNumber )
    {
	this._bubbleRecipientBatchNumber = _bubbleRecipientBatchNumber;
    }

    @JsonProperty( "socialShareData" )
    public SocialShare getSocialShareData()
    {
	return _socialShareData;
    }

    @JsonProperty( "socialShareData" )
    public void setSocialShareData( SocialShare _socialShareData )
    {
	this._socialShareData = _socialShareData;
    }

    @JsonProperty( "twNativeShareData" )
    public TwitterNativeShareData getTwNativeShareData()
    {
	return _twNativeShareData;
    }

    @JsonProperty( "twNativeShareData" )
    public void setTwNativeShareData( TwitterNativeShareData _twNativeShareData )
    {
	this._twNativeShareData = _twNativeShareData;
    }

    @JsonProperty( "socialShareTarget" )
    public String getSocialShareTarget()
    {
	return _socialShareTarget;
    }

    @JsonProperty( "socialShareTarget" )
    public void setSocialShareTarget( String _socialShareTarget )
    {
	this._socialShareTarget = _socialShareTarget;
    }

    @JsonProperty( "origBubbleId" )
    public Long getOrigBubbleId()
    {
	return _origBubbleId;
    }

    @JsonProperty( "origBubbleId" )
    public void setOrigBubbleId( Long _origBubbleId )
    {
	this._origBubbleId = _origBubbleId;
    }

    @JsonProperty( "shorturlBubbleId" )
    public Long getShorturlBubbleId()
    {
	return _shorturlBubbleId;
    }

    @JsonProperty( "shorturlBubbleId" )
    public void setShorturlBubbleId( Long _shorturlBubbleId )
    {
	this._shorturlBubbleId = _shorturlBubbleId;
    }
}
