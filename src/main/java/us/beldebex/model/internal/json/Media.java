/*
 * Extends MediaMetadataEx with owner, sharer, count, status, streaming and nested-collection
 * properties for one media item, all exposed to Jackson 1.x through annotated accessor pairs.
 * Every field is @JsonIgnore, so a JSON key exists only where an accessor names it, and the nested
 * lists of Comment, Tag, MediaFile, StreamingUrl, BubbleMeta and MediaMarker are mapped by Jackson
 * into their own types. Getters return the stored collections themselves, and setters keep the
 * caller's reference without copying. No method derives one field from another, so whoever fills
 * the object is responsible for keeping related fields consistent.
 */
package us.beldebex.model.internal.json;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.model.internal.bubble.json.BubbleMeta;
import us.beldebex.model.internal.media.json.MediaMarker;

public class Media extends MediaMetadataEx
{

	@JsonIgnore
	private String				_broadcastStatus;

	/**
	 * Primitive boolean flags such as this one default to false when their key is missing from the
	 * JSON, so after reading, an absent key and an explicit false cannot be told apart.
	 */
	@JsonIgnore
	private boolean				_bubbleApprovalPending;

	/**
	 * Held as an int, not a boolean; it defaults to 0 when the key is missing.
	 */
	@JsonIgnore
	private int					_bubbleFlaggedInAppropriate;

	@JsonIgnore
	private List<BubbleMeta>	_bubbleMetas;

	@JsonIgnore
	private boolean				_bursted;

	/**
	 * Kept as a String, unlike the Long media ids in MediaClusteringRow; this class does no
	 * conversion between the two.
	 */
	@JsonIgnore
	private String				_clusteredMediaId;

	/**
	 * Holds Comment objects parsed from the comments key; its size is independent of
	 * totalComments, which is set separately.
	 */
	@JsonIgnore
	private List<Comment>		_comments;

	@JsonIgnore
	private String				_countryName;

	@JsonIgnore
	private String				_digitalStatus;

	@JsonIgnore
	private boolean				_editable;

	@JsonIgnore
	private String				_handleValue;

	@JsonIgnore
	private boolean				_inBubble;

	/**
	 * Declared as a Collection, so when reading, Jackson chooses a default concrete class for it,
	 * and code using the getter gets only Collection methods with no index access.
	 */
	@JsonIgnore
	private Collection<MediaMarker> _markers;

	@JsonIgnore
	private List<MediaFile>		_mediaFiles;

	/**
	 * Boxed, so it stays null when the JSON has no montageBubbleId, unlike the primitive flags and
	 * counters, which default to false or 0.
	 */
	@JsonIgnore
	private Long				_montageBubbleId;

	@JsonIgnore
	private boolean				_open;

	/**
	 * The origOwner name and email fields are separate from the owner ones, and setting one group
	 * never updates the other.
	 */
	@JsonIgnore
	private String				_origOwnerEmail;

	@JsonIgnore
	private String				_origOwnerFirstName;

	@JsonIgnore
	private String				_origOwnerLastName;

	@JsonIgnore
	private String				_ownerEmail;

	@JsonIgnore
	private String				_ownerFirstName;

	@JsonIgnore
	private String				_ownerLastName;

	@JsonIgnore
	private String				_ownerUserType;

	@JsonIgnore
	private boolean				_shareAllowed;

	@JsonIgnore
	private String				_sharerFirstName;

	@JsonIgnore
	private String				_sharerLastName;

	/**
	 * Boxed Integer, so an absent sharerUid is null; the sharer name Strings may also be null, and
	 * nothing here ties the three together.
	 */
	@JsonIgnore
	private Integer				_sharerUid;

	@JsonIgnore
	private String				_streamingDRM;

	/**
	 * The single streamingUrl String and the streamingUrls list are separate properties, and
	 * filling one leaves the other untouched.
	 */
	@JsonIgnore
	private String				_streamingUrl;

	@JsonIgnore
	private List<StreamingUrl>	_streamingUrls;

	@JsonIgnore
	private List<Tag>			_tags;

	/**
	 * With default Jackson 1.x settings this Date is written as epoch milliseconds; it is null
	 * when the key is missing.
	 */
	@JsonIgnore
	private Date				_tmSharedWithYou;

	/**
	 * totalComments, totalTags and totalViews are plain int counters read from their own keys.
	 * They are not computed from the comments or tags lists, so a list can be empty while its
	 * total is, for example, 5.
	 */
	@JsonIgnore
	private int					_totalComments;

	@JsonIgnore
	private int					_totalTags;

	@JsonIgnore
	private int					_totalViews;

	/**
	 * visibilityLevel, ownerUserType, digitalStatus and broadcastStatus are free Strings, and this
	 * class checks no set of allowed values.
	 */
	@JsonIgnore
	private String				_visibilityLevel;

	/* Getters and Setters */

	@JsonProperty("ownerFirstName")
	public String getOwnerFirstName()
	{
		return _ownerFirstName;
	}

	@JsonProperty("ownerFirstName")
	public void setOwnerFirstName( String ownerFirstName )
	{
		_ownerFirstName = ownerFirstName;
	}

	@JsonProperty("ownerLastName")
	public String getOwnerLastName()
	{
		return _ownerLastName;
	}

	@JsonProperty("ownerLastName")
	public void setOwnerLastName( String ownerLastName )
	{
		_ownerLastName = ownerLastName;
	}

	@JsonProperty("origOwnerFirstName")
	public String getOrigOwnerFirstName()
	{
		return _origOwnerFirstName;
	}

	@JsonProperty("origOwnerFirstName")
	public void setOrigOwnerFirstName( String origOwnerFirstName )
	{
		_origOwnerFirstName = origOwnerFirstName;
	}

	@JsonProperty("origOwnerLastName")
	public String getOrigOwnerLastName()
	{
		return _origOwnerLastName;
	}

	@JsonProperty("origOwnerLastName")
	public void setOrigOwnerLastName( String origOwnerLastName )
	{
		_origOwnerLastName = origOwnerLastName;
	}

	/**
	 * Returns the MediaFile entries in the order Jackson read them from the JSON array, as held in
	 * the stored list.
	 */
	@JsonProperty("mediaFiles")
	public List<MediaFile> getMediaFiles()
	{
		return _mediaFiles;
	}

	@JsonProperty("mediaFiles")
	public void setMediaFiles( List<MediaFile> mediaFiles )
	{
		_mediaFiles = mediaFiles;
	}

	@JsonProperty("tags")
	public List<Tag> getTags()
	{
		return _tags;
	}

	@JsonProperty("tags")
	public void setTags( List<Tag> tags )
	{
		_tags = tags;
	}

	@JsonProperty("comments")
	public List<Comment> getComments()
	{
		return _comments;
	}

	@JsonProperty("comments")
	public void setComments( List<Comment> comments )
	{
		_comments = comments;
	}

	@JsonProperty("totalComments")
	public int getTotalComments()
	{
		return _totalComments;
	}

	@JsonProperty("totalComments")
	public void setTotalComments( int totalComments )
	{
		_totalComments = totalComments;
	}

	@JsonProperty("totalViews")
	public int getTotalViews()
	{
		return _totalViews;
	}

	@JsonProperty("totalViews")
	public void setTotalViews( int totalViews )
	{
		_totalViews = totalViews;
	}

	@JsonProperty("countryName")
	public String getCountryName()
	{
		return _countryName;
	}

	@JsonProperty("countryName")
	public void setCountryName( String countryName )
	{
		_countryName = countryName;
	}

	@JsonProperty("open")
	public boolean getOpen()
	{
		return _open;
	}

	@JsonProperty("open")
	public void setOpen( boolean open )
	{
		_open = open;
	}

	@JsonProperty("bursted")
	public boolean getBursted()
	{
		return _bursted;
	}

	@JsonProperty("bursted")
	public void setBursted( boolean bursted )
	{
		_bursted = bursted;
	}

	@JsonProperty("tmSharedWithYou")
	public Date getTmSharedWithYou()
	{
		return _tmSharedWithYou;
	}

	@JsonProperty("tmSharedWithYou")
	public void setTmSharedWithYou( Date tmSharedWithYou )
	{
		_tmSharedWithYou = tmSharedWithYou;
	}

	@JsonProperty("shareAllowed")
	public boolean getShareAllowed()
	{
		return _shareAllowed;
	}

	@JsonProperty("shareAllowed")
	public void setShareAllowed( boolean shareAllowed )
	{
		_shareAllowed = shareAllowed;
	}

	@JsonProperty("sharerUid")
	public Integer getSharerUid()
	{
		return _sharerUid;
	}

	@JsonProperty("sharerUid")
	public void setSharerUid( Integer sharerUid )
	{
		_sharerUid = sharerUid;
	}

	@JsonProperty("sharerFirstName")
	public String getSharerFirstName()
	{
		return _sharerFirstName;
	}

	@JsonProperty("sharerFirstName")
	public void setSharerFirstName( String sharerFirstName )
	{
		_sharerFirstName = sharerFirstName;
	}

	@JsonProperty("sharerLastName")
	public String getSharerLastName()
	{
		return _sharerLastName;
	}

	@JsonProperty("sharerLastName")
	public void setSharerLastName( String sharerLastName )
	{
		_sharerLastName = sharerLastName;
	}

	@JsonProperty("inBubble")
	public boolean getInBubble()
	{
		return _inBubble;
	}

	@JsonProperty("inBubble")
	public void setInBubble( boolean inBubble )
	{
		_inBubble = inBubble;
	}

	@JsonProperty("ownerEmail")
	public String getOwnerEmail()
	{
		return _ownerEmail;
	}

	@JsonProperty("ownerEmail")
	public void setOwnerEmail( String ownerEmail )
	{
		_ownerEmail = ownerEmail;
	}

	@JsonProperty("origOwnerEmail")
	public String getOrigOwnerEmail()
	{
		return _origOwnerEmail;
	}

	@JsonProperty("origOwnerEmail")
	public void setOrigOwnerEmail( String origOwnerEmail )
	{
		_origOwnerEmail = origOwnerEmail;
	}

	@JsonProperty("clusteredMediaId")
	public String getClusteredMediaId()
	{
		return _clusteredMediaId;
	}

	@JsonProperty("clusteredMediaId")
	public void setClusteredMediaId( String clusteredMediaId )
	{
		_clusteredMediaId = clusteredMediaId;
	}

	@JsonProperty("bubbleApprovalPending")
	public boolean getBubbleApprovalPending()
	{
		return _bubbleApprovalPending;
	}

	@JsonProperty("bubbleApprovalPending")
	public void setBubbleApprovalPending( boolean bubbleApprovalPending )
	{
		_bubbleApprovalPending = bubbleApprovalPending;
	}

	@JsonProperty("bubbleFlaggedInAppropriate")
	public int getBubbleFlaggedInAppropriate()
	{
		return _bubbleFlaggedInAppropriate;
	}

	@JsonProperty("bubbleFlaggedInAppropriate")
	public void setBubbleFlaggedInAppropriate( int bubbleFlaggedInAppropriate )
	{
		_bubbleFlaggedInAppropriate = bubbleFlaggedInAppropriate;
	}

	@JsonProperty("editable")
	public boolean getEditable()
	{
		return _editable;
	}

	@JsonProperty("editable")
	public void setEditable( boolean editable )
	{
		_editable = editable;
	}

	@JsonProperty("bubbleMetas")
	public List<BubbleMeta> getBubbleMetas()
	{
		return _bubbleMetas;
	}

	@JsonProperty("bubbleMetas")
	public void setBubbleMetas( List<BubbleMeta> bubbleMetas )
	{
		_bubbleMetas = bubbleMetas;
	}

	@JsonProperty("markers")
	public Collection<MediaMarker> getMarkers()
	{
		return _markers;
	}

	@JsonProperty("markers")
	public void setMarkers( Collection<MediaMarker> markers )
	{
		_markers = markers;
	}

	@JsonProperty("visibilityLevel")
	public String getVisibilityLevel()
	{
		return _visibilityLevel;
	}

	@JsonProperty("visibilityLevel")
	public void setVisibilityLevel( String visibilityLevel )
	{
		_visibilityLevel = visibilityLevel;
	}

	@JsonProperty("montageBubbleId")
	public Long getMontageBubbleId()
	{
		return _montageBubbleId;
	}

	@JsonProperty("montageBubbleId")
	public void setMontageBubbleId( Long montageBubbleId )
	{
		_montageBubbleId = montageBubbleId;
	}

	@JsonProperty("ownerUserType")
	public String getOwnerUserType()
	{
		return _ownerUserType;
	}

	@JsonProperty("ownerUserType")
	public void setOwnerUserType( String ownerUserType )
	{
		_ownerUserType = ownerUserType;
	}

	@JsonProperty("digitalStatus")
	public String getDigitalStatus()
	{
		return _digitalStatus;
	}

	@JsonProperty("digitalStatus")
	public void setDigitalStatus( String digitalStatus )
	{
		_digitalStatus = digitalStatus;
	}

	@JsonProperty("broadcastStatus")
	public String getBroadcastStatus()
	{
		return _broadcastStatus;
	}

	@JsonProperty("broadcastStatus")
	public void setBroadcastStatus( String broadcastStatus )
	{
		_broadcastStatus = broadcastStatus;
	}

	@JsonProperty("streamingUrl")
	public String getStreamingUrl()
	{
		return _streamingUrl;
	}

	@JsonProperty("streamingUrl")
	public void setStreamingUrl( String streamingUrl )
	{
		_streamingUrl = streamingUrl;
	}

	@JsonProperty("streamingDRM")
	public String getStreamingDRM()
	{
		return _streamingDRM;
	}

	@JsonProperty("streamingDRM")
	public void setStreamingDRM( String streamingDRM )
	{
		_streamingDRM = streamingDRM;
	}

	/**
	 * Returns null if the setter was never called, for example when the JSON omitted
	 * streamingUrls.
	 */
	@JsonProperty("streamingUrls")
	public List<StreamingUrl> getStreamingUrls()
	{
		return _streamingUrls;
	}

	@JsonProperty("streamingUrls")
	public void setStreamingUrls( List<StreamingUrl> streamingUrls )
	{
		_streamingUrls = streamingUrls;
	}

	@JsonProperty("totalTags")
	public int getTotalTags()
	{
		return _totalTags;
	}

	@JsonProperty("totalTags")
	public void setTotalTags( int totalTags )
	{
		_totalTags = totalTags;
	}

	@JsonProperty("handleValue")
	public String getHandleValue()
	{
		return _handleValue;
	}

	@JsonProperty("handleValue")
	public void setHandleValue( String handleValue )
	{
		_handleValue = handleValue;
	}

}
