/*
 * Extends the flat metadata of MediaMetadataResp with the owner and original owner as nested user
 * objects, the item's files, tags, markers and bubble entries, notes, a comment count, sharing and
 * bubble flags, and streaming details. It follows its parent's pattern of private @JsonIgnore
 * fields reached through getter and setter pairs that share one @JsonProperty key, so the JSON
 * object holds the parent's keys plus these. MediaPlusResp extends this class further, and
 * MediaQueryResp carries lists of it. Collection setters keep the reference they are given and
 * getters hand back that same reference, so changes made through either side appear in the
 * serialized output.
 */
package us.beldebex.representation.model.media.json;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;
import us.beldebex.representation.model.response.json.CommentResp;
import us.beldebex.representation.model.response.json.MinUserResp;
import us.beldebex.representation.model.response.json.TagResp;

public class MediaResp extends MediaMetadataResp {
    /**
     * _owner and _origOwner are full user objects kept apart from the inherited ownerUid and
     * origOwnerUid; nothing keeps the id and the object in step, so they can disagree if only one
     * is set.
     */
    @JsonIgnore
    private MinUserResp _owner;
    @JsonIgnore
    private MinUserResp _origOwner;
    /**
     * Declared as Collection rather than List, so any Collection is accepted, and its iteration
     * order decides the order of the JSON array.
     */
    @JsonIgnore
    private Collection<MediaFileResp> _mediaFileResps;
    @JsonIgnore
    private Collection<TagResp> _tagResps;
    /**
     * Boolean, unlike the primitive flags below, so it is null when unset; those flags start false
     * and always serialize as true or false.
     */
    @JsonIgnore
    private Boolean _capturedByYou;
    @JsonIgnore
    private CommentResp _noteToSelf;
    @JsonIgnore
    private CommentResp _blurb;
    /**
     * A stored count, not derived from any list: setting MediaPlusResp's comment list does not
     * change it, so the two can differ, for example 12 here with 3 comments in that list.
     */
    @JsonIgnore
    private int _totalComments;
    /**
     * Separate from the inherited country field; neither is filled from the other.
     */
    @JsonIgnore
    private String _countryName;
    @JsonIgnore
    private boolean _open;
    @JsonIgnore
    private boolean _bursted;
    @JsonIgnore
    private Date _tmSharedWithYou;
    @JsonIgnore
    private boolean _shareAllowed;
    @JsonIgnore
    private MinUserResp _sharer;
    @JsonIgnore
    private boolean _inBubble;
    @JsonIgnore
    private boolean _hasBEML;
    /**
     * Kept as a String while the inherited mediaId is a Long; nothing here compares or converts
     * the two.
     */
    @JsonIgnore
    private String _clusteredMediaId;
    @JsonIgnore
    private boolean _bubbleApprovalPending;
    /**
     * An int, not a boolean like its neighbours, and 0 when never set.
     */
    @JsonIgnore
    private int _bubbleFlaggedInAppropriate;
    @JsonIgnore
    private boolean _editable;
    /**
     * Long, so it is null when unset, unlike the primitive flags that always carry a value.
     */
    @JsonIgnore
    private Long _montageBubbleId;
    @JsonIgnore
    private List<BubbleMetaResp> _bubbleMetaResps;
    @JsonIgnore
    private Collection<MediaMarkerResp> _markers;
    @JsonIgnore
    private String _digitalStatus;
    @JsonIgnore
    private String _broadcastStatus;
    /**
     * The single _streamingUrl and the _streamingUrls list are independent fields; setting one
     * neither fills nor clears the other.
     */
    @JsonIgnore
    private String _streamingUrl;
    @JsonIgnore
    private String _streamingDRM;
    @JsonIgnore
    private String _originalFileOrigin;
    @JsonIgnore
    private String _handleValue;
    @JsonIgnore
    private List<StreamingUrlResp> _streamingUrls;

    @JsonProperty("owner")
    public MinUserResp getOwner() {
        return _owner;
    }

    @JsonProperty("owner")
    public void setOwner(MinUserResp owner) {
        _owner = owner;
    }

    @JsonProperty("origOwner")
    public MinUserResp getOrigOwner() {
        return _origOwner;
    }

    @JsonProperty("origOwner")
    public void setOrigOwner(MinUserResp origOwner) {
        _origOwner = origOwner;
    }

    /**
     * Returns the stored collection itself, so a caller that adds to it changes what this object
     * will serialize.
     */
    @JsonProperty("mediaFileResps")
    public Collection<MediaFileResp> getMediaFileResps() {
        return _mediaFileResps;
    }

    @JsonProperty("mediaFileResps")
    public void setMediaFileResps(Collection<MediaFileResp> mediaFileResps) {
        _mediaFileResps = mediaFileResps;
    }

    @JsonProperty("tagResps")
    public Collection<TagResp> getTagResps() {
        return _tagResps;
    }

    @JsonProperty("tagResps")
    public void setTagResps(Collection<TagResp> tagResps) {
        _tagResps = tagResps;
    }

    @JsonProperty("capturedByYou")
    public Boolean getCapturedByYou() {
        return _capturedByYou;
    }

    @JsonProperty("capturedByYou")
    public void setCapturedByYou(Boolean capturedByYou) {
        _capturedByYou = capturedByYou;
    }

    @JsonProperty("noteToSelf")
    public CommentResp getNoteToSelf() {
        return _noteToSelf;
    }

    @JsonProperty("noteToSelf")
    public void setNoteToSelf(CommentResp noteToSelf) {
        _noteToSelf = noteToSelf;
    }

    @JsonProperty("blurb")
    public CommentResp getBlurb() {
        return _blurb;
    }

    @JsonProperty("blurb")
    public void setBlurb(CommentResp blurb) {
        _blurb = blurb;
    }

    /**
     * Returns 0 when never set, the same value as a real count of zero.
     */
    @JsonProperty("totalComments")
    public int getTotalComments() {
        return _totalComments;
    }

    @JsonProperty("totalComments")
    public void setTotalComments(int totalComments) {
        _totalComments = totalComments;
    }

    @JsonProperty("countryName")
    public String getCountryName() {
        return _countryName;
    }

    @JsonProperty("countryName")
    public void setCountryName(String countryName) {
        _countryName = countryName;
    }

    /**
     * Named getOpen rather than isOpen; the annotation fixes the key as open regardless.
     */
    @JsonProperty("open")
    public boolean getOpen() {
        return _open;
    }

    @JsonProperty("open")
    public void setOpen(boolean open) {
        _open = open;
    }

    @JsonProperty("bursted")
    public boolean getBursted() {
        return _bursted;
    }

    @JsonProperty("bursted")
    public void setBursted(boolean bursted) {
        _bursted = bursted;
    }

    @JsonProperty("tmSharedWithYou")
    public Date getTmSharedWithYou() {
        return _tmSharedWithYou;
    }

    @JsonProperty("tmSharedWithYou")
    public void setTmSharedWithYou(Date tmSharedWithYou) {
        _tmSharedWithYou = tmSharedWithYou;
    }

    @JsonProperty("shareAllowed")
    public boolean getShareAllowed() {
        return _shareAllowed;
    }

    @JsonProperty("shareAllowed")
    public void setShareAllowed(boolean shareAllowed) {
        _shareAllowed = shareAllowed;
    }

    @JsonProperty("sharer")
    public MinUserResp getSharer() {
        return _sharer;
    }

    @JsonProperty("sharer")
    public void setSharer(MinUserResp sharer) {
        _sharer = sharer;
    }

    @JsonProperty("inBubble")
    public boolean getInBubble() {
        return _inBubble;
    }

    @JsonProperty("inBubble")
    public void setInBubble(boolean inBubble) {
        _inBubble = inBubble;
    }

    @JsonProperty("hasBEML")
    public boolean getHasBEML() {
        return _hasBEML;
    }

    @JsonProperty("hasBEML")
    public void setHasBEML(boolean hasBEML) {
        _hasBEML = hasBEML;
    }

    @JsonProperty("clusteredMediaId")
    public String getClusteredMediaId() {
        return _clusteredMediaId;
    }

    @JsonProperty("clusteredMediaId")
    public void setClusteredMediaId(String clusteredMediaId) {
        _clusteredMediaId = clusteredMediaId;
    }

    @JsonProperty("bubbleApprovalPending")
    public boolean getBubbleApprovalPending() {
        return _bubbleApprovalPending;
    }

    @JsonProperty("bubbleApprovalPending")
    public void setBubbleApprovalPending(boolean bubbleApprovalPending) {
        _bubbleApprovalPending = bubbleApprovalPending;
    }

    @JsonProperty("bubbleFlaggedInAppropriate")
    public int getBubbleFlaggedInAppropriate() {
        return _bubbleFlaggedInAppropriate;
    }

    @JsonProperty("bubbleFlaggedInAppropriate")
    public void setBubbleFlaggedInAppropriate(int bubbleFlaggedInAppropriate) {
        _bubbleFlaggedInAppropriate = bubbleFlaggedInAppropriate;
    }

    @JsonProperty("editable")
    public boolean getEditable() {
        return _editable;
    }

    @JsonProperty("editable")
    public void setEditable(boolean editable) {
        _editable = editable;
    }

    @JsonProperty("montageBubbleId")
    public Long getMontageBubbleId() {
        return _montageBubbleId;
    }

    @JsonProperty("montageBubbleId")
    public void setMontageBubbleId(Long montageBubbleId) {
        _montageBubbleId = montageBubbleId;
    }

    @JsonProperty("bubbleMetaResps")
    public List<BubbleMetaResp> getBubbleMetaResps() {
        return _bubbleMetaResps;
    }

    @JsonProperty("bubbleMetaResps")
    public void setBubbleMetaResps(List<BubbleMetaResp> bubbleMetaResps) {
        _bubbleMetaResps = bubbleMetaResps;
    }

    @JsonProperty("markers")
    public Collection<MediaMarkerResp> getMarkers() {
        return _markers;
    }

    @JsonProperty("markers")
    public void setMarkers(Collection<MediaMarkerResp> markers) {
        _markers = markers;
    }

    @JsonProperty("digitalStatus")
    public String getDigitalStatus() {
        return _digitalStatus;
    }

    @JsonProperty("digitalStatus")
    public void setDigitalStatus(String digitalStatus) {
        _digitalStatus = digitalStatus;
    }

    @JsonProperty("broadcastStatus")
    public String getBroadcastStatus() {
        return _broadcastStatus;
    }

    @JsonProperty("broadcastStatus")
    public void setBroadcastStatus(String broadcastStatus) {
        _broadcastStatus = broadcastStatus;
    }

    @JsonProperty("streamingUrl")
    public String getStreamingUrl() {
        return _streamingUrl;
    }

    @JsonProperty("streamingUrl")
    public void setStreamingUrl(String streamingUrl) {
        _streamingUrl = streamingUrl;
    }

    @JsonProperty("streamingDRM")
    public String getStreamingDRM() {
        return _streamingDRM;
    }

    @JsonProperty("streamingDRM")
    public void setStreamingDRM(String streamingDRM) {
        _streamingDRM = streamingDRM;
    }

    @JsonProperty("streamingUrls")
    public List<StreamingUrlResp> getStreamingUrls() {
        return _streamingUrls;
    }

    @JsonProperty("streamingUrls")
    public void setStreamingUrls(List<StreamingUrlResp> streamingUrls) {
        _streamingUrls = streamingUrls;
    }

    @JsonProperty("originalFileOrigin")
    public String getOriginalFileOrigin() {
        return _originalFileOrigin;
    }

    @JsonProperty("originalFileOrigin")
    public void setOriginalFileOrigin(String originalFileOrigin) {
        _originalFileOrigin = originalFileOrigin;
    }

    @JsonProperty("handleValue")
    public String getHandleValue() {
        return _handleValue;
    }

    @JsonProperty("handleValue")
    public void setHandleValue(String handleValue) {
        _handleValue = handleValue;
    }
}
