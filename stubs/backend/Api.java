// Stands in for the app's backend server (not the real one): one method per request the app makes (for
// paths whose answer the app's code does not show, the ones decided for this project). Every answer is
// built from what earlier requests stored in the Store, mapped through the app's own JSON beans.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.Store.*;
import us.beldebex.model.internal.json.Burst;
import us.beldebex.model.internal.json.BurstMedia;
import us.beldebex.model.internal.json.BurstRecipient;
import us.beldebex.model.internal.json.Individuals;
import us.beldebex.model.internal.json.ListMembers;
import us.beldebex.model.internal.json.People;
import us.beldebex.representation.json.KeyValuePair;
import us.beldebex.representation.model.bubble.json.*;
import us.beldebex.representation.model.channel.json.ChannelResp;
import us.beldebex.representation.model.media.json.*;
import us.beldebex.representation.model.request.json.*;
import us.beldebex.representation.model.request.post.json.*;
import us.beldebex.representation.model.request.put.json.*;
import us.beldebex.representation.model.response.delete.json.DeleteMediaResp;
import us.beldebex.representation.model.response.json.*;
import us.beldebex.representation.model.response.post.json.PostMediaResp;
import us.beldebex.representation.model.response.put.json.*;
import us.beldebex.representation.model.upload.stats.json.PostMediaUploadStatsReq;

final class Api {

	static final String SESSION_COOKIE = "STRB_BS_KE";
	static final String REMEMBER_COOKIE = "STRB_EMER_KE";
	static final long REMEMBER_SECONDS = 30L * 24 * 60 * 60;
	/** Bytes per upload part (S3's smallest part size; UploadToAmazonJob's default too). */
	static final int CHUNK = 5 * 1024 * 1024;
	/** The MediaReq properties kept as a media's description; MediaMetadataResp has them under the same names. */
	private static final String[] META = { "title", "tmCaptured", "city", "state", "zip", "country", "eventName", "eventDesc",
			"eventTime", "latitude", "longitude", "displayLocation", "displayCapturerName", "captureTzOffset", "captureTzName",
			"captureTzAbbr" };
	private static final Map<String, String> EMPTY = Collections.emptyMap();
	private static final Pattern PART = Pattern.compile(
			"<Part>\\s*<PartNumber>\\s*(\\d+)\\s*</PartNumber>\\s*<ETag>([^<]*)</ETag>\\s*</Part>");
	private static final String EMAIL = "[^@\\s]+@[^@\\s]+";

	private final Store s;

	Api(Store store) {
		s = store;
	}

	void route(Call c) throws IOException {
		// open to anyone: sign-up, login, reset, the presigned-style upload and download URLs, and channel logos
		if (c.is("POST", "/user")) signup(c);
		else if (c.is("GET", "/loginRememberMe") || c.is("GET", "/loginRememberMe/*")) login(c);
		else if (c.is("POST", "/user/password/reset")) resetPassword(c);
		else if (c.is("PUT", "/s3/*/*")) putPart(c);
		else if (c.is("POST", "/s3/*/complete")) completeUpload(c);
		else if (c.is("GET", "/file/*/*")) download(c);
		else if (c.is("GET", "/logos/*")) logo(c);
		else {
			c.user = sessionUser(c);
			// also sent before login (push pre-registration, error logs)
			if (c.is("POST", "/device-token")) deviceToken(c);
			else if (c.is("POST", "/log")) log(c);
			else {
				requireUser(c);
				routeSignedIn(c);
			}
		}
	}

	private void routeSignedIn(Call c) throws IOException {
		if (c.is("GET", "/user/*")) c.json(200, userResp(ownAccount(c)));
		else if (c.is("PUT", "/user/*")) putUser(c);
		else if (c.is("GET", "/media")) listMedia(c);
		else if (c.is("POST", "/media")) createMedia(c);
		else if (c.is("POST", "/media/beml")) postBeml(c);
		else if (c.is("POST", "/media/stats")) mediaStats(c);
		else if (c.is("GET", "/media/shared")) sharedWithMe(c);
		else if (c.is("GET", "/media/*")) c.json(200, mediaResp(visibleMedia(c, c.args[0]), c, "true".equals(c.q("getallmediafiles"))));
		else if (c.is("PUT", "/media/*")) updateMedia(c);
		else if (c.is("DELETE", "/media/*")) deleteMedia(c);
		else if (c.is("PUT", "/media/*/files")) putFiles(c);
		else if (c.is("PUT", "/media/*/tags")) putTags(c);
		else if (c.is("POST", "/media/*/markers")) postMarkers(c);
		else if (c.is("DELETE", "/media/*/markers")) deleteMarkers(c);
		else if (c.is("DELETE", "/media/*/beml")) deleteBeml(c);
		else if (c.is("GET", "/media/*/comments")) getComments(c);
		else if (c.is("POST", "/media/*/comment")) postComment(c);
		else if (c.is("DELETE", "/comment/*")) deleteComment(c);
		else if (c.is("GET", "/media/*/recipients")) getRecipients(c);
		else if (c.is("DELETE", "/share/*/*")) unshare(c);
		else if (c.is("GET", "/file/*")) fileInfo(c);
		else if (c.is("PUT", "/upload/*")) putUpload(c);
		else if (c.is("POST", "/upload/*/stats")) uploadStats(c);
		else if (c.is("POST", "/burst")) burst(c);
		else if (c.is("GET", "/people")) getPeople(c);
		else if (c.is("POST", "/people/individual")) postIndividual(c);
		else if (c.is("PUT", "/people/individual")) putIndividual(c);
		else if (c.is("DELETE", "/people/individual/*")) deleteIndividual(c);
		else if (c.is("POST", "/people/list")) postList(c);
		else if (c.is("PUT", "/people/list/*")) putList(c);
		else if (c.is("DELETE", "/people/list/*")) deleteList(c);
		else if (c.is("PUT", "/people/list/*/individual/*")) listMember(c, true);
		else if (c.is("DELETE", "/people/list/*/individual/*")) listMember(c, false);
		else if (c.is("GET", "/tags")) getTags(c);
		else if (c.is("GET", "/bubbles")) listBubbles(c);
		else if (c.is("POST", "/bubble")) createBubble(c);
		else if (c.is("GET", "/bubble/*")) getBubble(c);
		else if (c.is("GET", "/bubble/*/media")) bubbleMedia(c);
		else if (c.is("PUT", "/bubble/*/member/me")) joinBubble(c);
		else if (c.is("PUT", "/bubble/*/members")) putBubbleMembers(c);
		else if (c.is("PUT", "/bubble/*/media")) addBubbleMedia(c);
		else if (c.is("DELETE", "/bubble/*/media/*")) removeBubbleMedia(c);
		else if (c.is("GET", "/channels")) channels(c);
		else if (c.is("GET", "/bw_mobile/notification_settings.html")) notificationPage(c);
		else throw new ApiError(404, 4, "NOT_FOUND", "No such request: " + c.method + " " + c.path);
	}

	// ---------------------------------------------------------------- accounts and session

	private User sessionUser(Call c) {
		Integer uid = s.sessions.get(c.cookie(SESSION_COOKIE));
		return uid == null ? null : s.users.get(uid);
	}

	private static ApiError unauthorized(Call c, String message, boolean challenge) {
		if (challenge) c.ex.getResponseHeaders().set("WWW-Authenticate", "BURST realm=\"burst\"");
		return new ApiError(401, 2, "AUTHENTICATION", message);
	}

	/** The user of the BURST credentials (Authorization: Basic base64(email:password)); null when none were sent. */
	private User credentialsUser(Call c) {
		String h = c.header("Authorization");
		if (h == null || h.trim().isEmpty()) return null;
		h = h.trim();
		int sp = h.indexOf(' ');
		String scheme = sp < 0 ? h : h.substring(0, sp);
		if (!scheme.equalsIgnoreCase("Basic") && !scheme.equalsIgnoreCase("BURST"))
			throw unauthorized(c, "Only email and password sign-in is available on this server.", false);
		String decoded;
		try {
			decoded = new String(Base64.getMimeDecoder().decode(h.substring(sp + 1).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw unauthorized(c, "The sign-in details could not be read.", true);
		}
		int colon = decoded.indexOf(':');
		User u = colon < 0 ? null : s.userByEmail(decoded.substring(0, colon));
		if (u == null || !u.profile.getPassword().equals(decoded.substring(colon + 1)))
			throw unauthorized(c, "The email or password is incorrect.", true);
		return u;
	}

	/** A session cookie, or BURST credentials sent along (which then open a session). */
	private void requireUser(Call c) {
		if (c.user != null) return;
		c.user = credentialsUser(c);
		if (c.user == null) throw unauthorized(c, "Please sign in.", true);
		startSession(c, c.user, false);
	}

	private void startSession(Call c, User u, boolean remember) {
		String session = s.token();
		s.sessions.put(session, u.uid);
		c.setCookie(SESSION_COOKIE, session, -1);
		if (remember) {
			String token = s.token();
			s.rememberMe.put(token, u.uid);
			c.setCookie(REMEMBER_COOKIE, token, REMEMBER_SECONDS);
		}
	}

	private void signup(Call c) throws IOException {
		PostUserReq req = c.read(PostUserReq.class);
		String email = req.getEmail() == null ? "" : req.getEmail().trim();
		// a malformed address is reported before a missing password, a taken one after it
		if (email.matches(EMAIL) && (req.getPassword() == null || req.getPassword().isEmpty()))
			throw BackendServer.invalid("Please enter a password.");
		checkNewEmail(email);
		User u = new User();
		u.uid = (int) s.id();
		u.profile = BackendServer.IN.convertValue(req, PutUserReq.class);
		u.profile.setEmail(email);
		u.tmLastMedia = s.tick();
		u.tmLastPeople = u.tmLastProfile = u.tmLastUsertags = u.tmLastLogin = new Date(u.tmLastMedia);
		s.users.put(u.uid, u);
		startSession(c, u, true);
		UserResp resp = userResp(u);
		resp.setEchoToken(req.getEchoToken());
		c.json(200, resp);
	}

	/** An address for an account (signup, or a changed one in putUser): well formed, then not another account's. */
	private void checkNewEmail(String email) {
		if (!email.matches(EMAIL)) throw BackendServer.invalid("Please enter a valid email address.");
		if (s.userByEmail(email) != null)
			throw new ApiError(418, 5, "EMAIL_TAKEN", "An account with this email address already exists.");
	}

	/** Password, remember-me cookie or a live session (session refresh), in that order. */
	private void login(Call c) throws IOException {
		User u = credentialsUser(c);
		if (u == null) {
			Integer uid = s.rememberMe.get(c.cookie(REMEMBER_COOKIE));
			u = uid != null ? s.users.get(uid) : sessionUser(c);
		}
		if (u == null) throw unauthorized(c, "Please sign in with your email and password.", true);
		startSession(c, u, "true".equals(c.q("burst_remember_me")));
		u.tmLastLogin = new Date();
		c.json(200, BackendServer.IN.convertValue(userResp(u), LoginResp.class));
	}

	private UserResp userResp(User u) {
		UserResp r = BackendServer.IN.convertValue(u.profile, UserResp.class);
		r.setEchoToken(null);
		r.setUid(u.uid);
		r.setTmLastMedia(Store.formatTime(u.tmLastMedia));
		r.setTmLastPeople(u.tmLastPeople);
		r.setTmLastProfile(u.tmLastProfile);
		r.setTmLastUsertags(u.tmLastUsertags);
		r.setTmLastLogin(u.tmLastLogin);
		r.setVerified(true);
		r.setHas_burst_password(true);
		return r;
	}

	private User ownAccount(Call c) {
		if (!String.valueOf(c.user.uid).equals(c.args[0])) throw BackendServer.forbidden("This is not your account.");
		return c.user;
	}

	private void putUser(Call c) throws IOException {
		User u = ownAccount(c);
		PutUserReq req = c.read(PutUserReq.class);
		String email = req.getEmail() == null ? null : req.getEmail().trim();
		if (email != null && !email.equalsIgnoreCase(u.email())) checkNewEmail(email);
		req.setEmail(email);
		if (req.getPassword() != null && req.getPassword().isEmpty()) req.setPassword(null);
		BackendServer.IN.readerForUpdating(u.profile).readValue(BackendServer.OUT.valueToTree(req));   // the properties sent
		u.tmLastProfile = new Date(s.tick());
		UserResp resp = userResp(u);
		resp.setEchoToken(req.getEchoToken());
		c.json(200, resp);
	}

	private void resetPassword(Call c) throws IOException {
		User u = s.userByEmail(c.read(PostUserReq.class).getEmail());
		if (u == null) throw BackendServer.notFound("An account with this email address");
		// nothing is mailed by the stand-in
		c.json(200, EMPTY);
	}

	private void deviceToken(Call c) throws IOException {
		PostDeviceTokenReq req = c.read(PostDeviceTokenReq.class);
		if (req.getDeviceId() == null || req.getDeviceId().isEmpty()) throw BackendServer.invalid("deviceId is required.");
		s.devices.put(req.getDeviceId(), new Object[] { req.getDeviceToken(), c.user == null ? null : c.user.uid });
		c.json(200, EMPTY);
	}

	private void log(Call c) throws IOException {
		c.read(PostLogMessageReq.class);   // read for its errors only: the stand-in keeps no logs
		c.json(200, EMPTY);
	}

	private void notificationPage(Call c) {
		int devices = 0;
		for (Object[] d : s.devices.values())
			if (Integer.valueOf(c.user.uid).equals(d[1])) devices++;
		String html = "<!DOCTYPE html><html><body><h3>Notification settings</h3><p>" + c.user.email()
				+ ": push notifications go to " + devices + " registered device(s).</p></body></html>";
		c.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- media

	private static long number(String s, String what) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			throw BackendServer.notFound(what + " '" + s + "'");
		}
	}

	/** Its owner, members of a bubble holding it, and the people it was sent to (by email). */
	private boolean canSee(User u, Media m) {
		if (m.owner == u.uid) return true;
		for (Bubble b : s.bubbles.values())
			if (b.media.contains(m.id) && b.members.contains(u.uid)) return true;
		for (Share sh : s.shares.values())
			if (sh.mediaIds.contains(m.id) && reaches(sh, u)) return true;
		return false;
	}

	private static boolean reaches(Share sh, User u) {
		for (Individuals p : sh.people)
			if (u.email().equalsIgnoreCase(p.getEmail())) return true;
		return false;
	}

	private Media visibleMedia(Call c, String id) {
		Media m = s.media.get(number(id, "Media"));
		if (m == null || !canSee(c.user, m)) throw BackendServer.notFound("Media " + id);
		return m;
	}

	private Media ownMedia(Call c, String id) {
		Media m = visibleMedia(c, id);
		if (m.owner != c.user.uid) throw BackendServer.forbidden("Only the owner can change this media.");
		return m;
	}

	private MinUserResp minUser(int uid) {
		return BackendServer.IN.convertValue(userResp(s.users.get(uid)), MinUserResp.class);
	}

	private String tmLastMedia(int uid) {
		return Store.formatTime(s.users.get(uid).tmLastMedia);
	}

	private <T extends MediaMetadataResp> T fillMeta(T r, Media m, Call c) throws IOException {
		BackendServer.IN.readerForUpdating(r).readValue(m.meta);
		r.setLink(c.base + "/media/" + m.id);
		r.setMediaId(m.id);
		r.setType(m.type);
		r.setTmFirstUploaded(m.created);
		r.setTmLastUpdated(m.updated);
		r.setTmContentLastChanged(m.updated);
		r.setOwnerUid(m.owner);
		r.setOrigOwnerUid(m.owner);
		r.setIsReady("R".equals(m.status));
		r.setIsMontage(false);
		r.setMediaStatus(m.status);
		return r;
	}

	private MediaFileResp fileResp(MediaFile f, Call c) {
		MediaFileResp r = new MediaFileResp();
		r.setMimeTypeId(f.mimeTypeId);
		r.setMimeType(f.mimeType);
		r.setMediaType(f.mediaType);
		r.setLink(c.base + "/file/" + f.id);
		r.setDownloadUrl(c.base + "/file/" + f.id + "/" + f.key);
		r.setQualityProfileId(f.qualityProfileId);
		r.setSizeInBytes((long) f.bytes.length);
		r.setWidth(f.width);
		r.setHeight(f.height);
		r.setOrientation(f.orientation);
		r.setFileOrigin(f.fileOrigin);
		r.setClientFileName(f.clientFileName);
		return r;
	}

	/** All files with getallmediafiles=true; otherwise the effects (BEML, 300) file is left out. */
	private MediaResp mediaResp(Media m, Call c, boolean allFiles) throws IOException {
		MediaResp r = fillMeta(new MediaResp(), m, c);
		r.setOwner(minUser(m.owner));
		r.setCapturedByYou(m.owner == c.user.uid);
		r.setEditable(m.owner == c.user.uid);
		r.setShareAllowed(true);
		r.setOpen(true);
		r.setBursted(m.bursted);
		r.setHasBEML(m.beml != null);
		List<MediaFileResp> files = new ArrayList<MediaFileResp>();
		for (MediaFile f : m.files.values())
			if (allFiles || f.mimeTypeId != 300) files.add(fileResp(f, c));
		r.setMediaFileResps(files);
		List<TagResp> tags = new ArrayList<TagResp>();
		for (long id : m.tagIds)
			tags.add(tagResp(s.tags.get(id)));
		r.setTagResps(tags);
		r.setMarkers(new ArrayList<MediaMarkerResp>(m.markers));
		r.setTotalComments(comments(m, c.user).size());
		List<BubbleMetaResp> bubbles = new ArrayList<BubbleMetaResp>();
		for (Bubble b : s.bubbles.values())
			if (b.media.contains(m.id) && b.members.contains(c.user.uid)) bubbles.add(bubbleMeta(b, new BubbleMetaResp()));
		r.setInBubble(!bubbles.isEmpty());
		r.setBubbleMetaResps(bubbles);
		return r;
	}

	private static int intQuery(Call c, String name, int otherwise) {
		try {
			return c.q(name) == null ? otherwise : Integer.parseInt(c.q(name));
		} catch (NumberFormatException e) {
			throw BackendServer.invalid(name + " must be a number.");
		}
	}

	/** start is 1-based (0 reads as 1); no limit means all. */
	private static <T> List<T> page(Call c, List<T> all) {
		int from = Math.max(intQuery(c, "start", 1), 1) - 1;
		int limit = intQuery(c, "limit", Integer.MAX_VALUE);
		if (from >= all.size() || limit <= 0) return new ArrayList<T>();
		return new ArrayList<T>(all.subList(from, (int) Math.min(all.size(), (long) from + limit)));
	}

	private MediaQueryResp mediaQuery(Call c, List<Media> items, Collection<Long> deleted) throws IOException {
		MediaQueryResp r = new MediaQueryResp();
		r.setTotal(items.size());
		r.setDeletedMediaIds(deleted);
		List<MediaResp> list = new ArrayList<MediaResp>();
		for (Media m : page(c, items))
			list.add(mediaResp(m, c, false));
		r.setMediaResps(list);
		return r;
	}

	/** My media: newest first (oldest_first=true reverses), media_type V/P, tm_last_media = changed since. */
	private void listMedia(Call c) throws IOException {
		long since = c.q("tm_last_media") == null ? -1 : Store.parseTime(c.q("tm_last_media"));
		String type = c.q("media_type");
		List<Media> items = new ArrayList<Media>();
		for (Media m : s.media.values())
			if (m.owner == c.user.uid && (type == null || type.equals(m.type)) && (since < 0 || m.changed > since))
				items.add(m);
		if (!"true".equals(c.q("oldest_first"))) Collections.reverse(items);
		List<Long> deleted = new ArrayList<Long>();
		if (since >= 0)
			for (Map.Entry<Long, long[]> d : s.deletedMedia.entrySet())
				if (d.getValue()[0] == c.user.uid && d.getValue()[1] > since) deleted.add(d.getKey());
		c.json(200, mediaQuery(c, items, deleted));
	}

	/**
	 * GET /media/shared (the embedded web's Shared-with-me page): the media other users sent this user,
	 * newest share first, each with its sharer and when it was shared.
	 */
	private void sharedWithMe(Call c) throws IOException {
		Map<Long, Share> latest = new LinkedHashMap<Long, Share>();
		for (Share sh : s.shares.values())   // oldest first: a later share of the same media moves it up
			if (sh.sender != c.user.uid && reaches(sh, c.user))
				for (long id : sh.mediaIds)
					if (s.media.containsKey(id)) {
						latest.remove(id);
						latest.put(id, sh);
					}
		List<Media> items = new ArrayList<Media>();
		for (long id : latest.keySet())
			items.add(s.media.get(id));
		Collections.reverse(items);
		MediaQueryResp r = mediaQuery(c, items, new ArrayList<Long>());
		for (MediaResp m : r.getMediaResps()) {
			m.setSharer(minUser(latest.get(m.getMediaId()).sender));
			m.setTmSharedWithYou(latest.get(m.getMediaId()).time);
		}
		c.json(200, r);
	}

	/** The description properties the request sets. */
	private static void applyMediaReq(Media m, MediaReq r) {
		JsonNode sent = BackendServer.OUT.valueToTree(r);
		for (String name : META)
			if (sent.has(name)) m.meta.put(name, sent.get(name));
	}

	private void createMedia(Call c) throws IOException {
		MediaReq r = c.read(MediaReq.class);
		if (r.getType() == null || r.getType().isEmpty()) throw BackendServer.invalid("type is required (V or P).");
		Bubble bubble = r.getBubbleId() == null ? null : memberBubble(c, String.valueOf(r.getBubbleId()));
		Media m = new Media();
		m.id = s.id();
		m.owner = c.user.uid;
		m.type = r.getType();
		applyMediaReq(m, r);
		s.media.put(m.id, m);
		s.touch(m);
		m.created = m.updated;
		if (bubble != null) {
			bubble.media.add(m.id);
			bubble.updated = m.updated;
		}
		PostMediaResp resp = fillMeta(new PostMediaResp(), m, c);
		resp.setTmLastMedia(tmLastMedia(m.owner));
		resp.setEchoToken(r.getEchoToken());
		c.json(200, resp);
	}

	private void updateMedia(Call c) throws IOException {
		Media m = ownMedia(c, c.args[0]);
		MediaReq r = c.read(MediaReq.class);
		String previous = tmLastMedia(m.owner);
		applyMediaReq(m, r);
		s.touch(m);
		PutMediaResp resp = fillMeta(new PutMediaResp(), m, c);
		resp.setPreviousTmLastMedia(previous);
		resp.setTmLastMedia(tmLastMedia(m.owner));
		resp.setEchoToken(r.getEchoToken());
		c.json(200, resp);
	}

	private void deleteMedia(Call c) throws IOException {
		Media m = ownMedia(c, c.args[0]);
		String previous = tmLastMedia(m.owner);
		s.media.remove(m.id);
		for (MediaFile f : m.files.values())
			s.files.remove(f.id);
		s.comments.values().removeIf(cm -> cm.mediaId == m.id);
		s.uploads.values().removeIf(u -> u.mediaId == m.id);
		for (Share sh : s.shares.values())
			sh.mediaIds.remove(m.id);
		for (Bubble b : s.bubbles.values())
			b.media.remove(m.id);
		long now = s.tick();
		s.deletedMedia.put(m.id, new long[] { m.owner, now });
		c.user.tmLastMedia = now;
		DeleteMediaResp resp = new DeleteMediaResp();
		resp.setPreviousTmLastMedia(previous);
		resp.setTmLastMedia(tmLastMedia(m.owner));
		c.json(200, resp);
	}

	/** POST /media/stats?mediaStatsData=<id>,false,<MM|BB>,<seconds>,<bubble id>,|... : read, not kept. */
	private void mediaStats(Call c) throws IOException {
		if (c.q("mediaStatsData") == null) throw BackendServer.invalid("mediaStatsData is required.");
		for (String entry : c.q("mediaStatsData").split("\\|")) {
			String[] f = entry.split(",", -1);
			Media m = f[0].matches("\\d+") ? s.media.get(Long.parseLong(f[0])) : null;
			if (m != null && canSee(c.user, m) && f.length > 3 && f[3].matches("[0-9.]+"))
				Double.parseDouble(f[3]);   // read for its errors only: the stand-in counts no plays
		}
		c.json(200, EMPTY);
	}

	// ---------------------------------------------------------------- files and the multipart upload

	/** PUT /media/{id}/files: one upload per requested file, parts covering numBytes in CHUNK pieces. */
	private void putFiles(Call c) throws IOException {
		Media m = ownMedia(c, c.args[0]);
		PutMediaFilesReq r = c.read(PutMediaFilesReq.class);
		if (r.getPutMediaFileReqs() == null || r.getPutMediaFileReqs().isEmpty())
			throw BackendServer.invalid("putMediaFileReqs lists no file.");
		if ("true".equals(c.q("override_ready_check")))
			m.status = "N";   // a replaced (e.g. trimmed) file: not ready until its upload is done
		List<PutMediaFileResp> out = new ArrayList<PutMediaFileResp>();
		for (PutMediaFileReq fr : r.getPutMediaFileReqs()) {
			Upload u = new Upload();
			u.id = s.token();
			u.uid = c.user.uid;
			u.mediaId = m.id;
			u.fileId = s.id();
			u.req = fr;
			s.uploads.put(u.id, u);
			PutMediaFileResp f = new PutMediaFileResp();
			f.setUploadId(u.id);
			f.setCompleteUrl(c.base + "/s3/" + u.id + "/complete");
			f.setBucket("backend-stand-in");
			f.setKey("media/" + m.id + "/" + u.fileId);
			f.setMediaFileId(u.fileId);
			f.setLink(c.base + "/file/" + u.fileId);
			f.setMimeTypeId(fr.getMimeTypeId());
			f.setMaxChunkSize(CHUNK);
			f.setUploadVersion(c.q("upload_version") != null ? c.q("upload_version") : "3");
			List<PartUploadInfo> parts = new ArrayList<PartUploadInfo>();
			long size = fr.getNumBytes() == null ? 0 : fr.getNumBytes();
			for (int n = 1; n == 1 || (long) (n - 1) * CHUNK < size; n++) {
				PartUploadInfo p = new PartUploadInfo();
				p.setPartNumber(n);
				p.setUploadUrl(c.base + "/s3/" + u.id + "/" + n);
				p.setContentType(fr.getContentType() != null ? fr.getContentType() : "application/octet-stream");
				parts.add(p);
			}
			f.setPartUploadInfoCollection(parts);
			out.add(f);
		}
		PutMediaFilesResp resp = new PutMediaFilesResp();
		resp.setEchoToken(r.getEchoToken());
		resp.setPutMediaFileResps(out);
		c.json(200, resp);
	}

	private static void s3Error(Call c, int status, String code, String message) {
		c.xml(status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
				+ "</Message></Error>");
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** PUT <uploadUrl>: stores one part, answers 200 with its ETag (quoted MD5, as S3 does). */
	private void putPart(Call c) {
		// A part is taken from any PUT to its URL, and no request signature is checked, unlike S3,
		// which refuses an UploadPart request that is not authorized with AccessDenied.
		Upload u = s.uploads.get(c.args[0]);
		int n = c.args[1].matches("\\d{1,5}") ? Integer.parseInt(c.args[1]) : 0;
		if (u == null || u.complete)
			s3Error(c, 404, "NoSuchUpload", "The specified upload does not exist.");
		else if (n < 1 || n > 10000)
			s3Error(c, 400, "InvalidArgument", "Part number must be an integer between 1 and 10000.");
		else {
			String etag = "\"" + md5(c.body) + "\"";
			u.parts.put(n, c.body);
			u.etags.put(n, etag);
			c.ex.getResponseHeaders().set("ETag", etag);
			c.bytes(200, "application/xml", new byte[0]);
		}
	}

	/** POST <completeUrl>: joins the listed parts in order into the media's file. */
	private void completeUpload(Call c) {
		Upload u = s.uploads.get(c.args[0]);
		Media m = u == null ? null : s.media.get(u.mediaId);
		if (m == null) {
			s3Error(c, 404, "NoSuchUpload", "The specified upload does not exist.");
			return;
		}
		if (!u.complete) {   // a repeated complete gets the same answer again
			Matcher p = PART.matcher(new String(c.body, StandardCharsets.UTF_8));
			ByteArrayOutputStream joined = new ByteArrayOutputStream();
			int last = 0;
			while (p.find()) {
				int n = Integer.parseInt(p.group(1));
				String etag = p.group(2).replace("&quot;", "").replace("\"", "").trim();
				if (n <= last) {
					s3Error(c, 400, "InvalidPartOrder", "The list of parts was not in ascending order.");
					return;
				}
				if (u.etags.get(n) == null || !u.etags.get(n).replace("\"", "").equals(etag)) {
					s3Error(c, 400, "InvalidPart", "Part " + n + " was not uploaded or its ETag does not match.");
					return;
				}
				joined.writeBytes(u.parts.get(n));
				last = n;
			}
			if (last == 0) {
				s3Error(c, 400, "MalformedXML", "The XML lists no part.");
				return;
			}
			attach(u, m, joined.toByteArray());
			u.complete = true;
			u.parts.clear();
		}
		// The ETag returned here is the MD5 of the whole joined file, while S3 gives a multipart
		// object the MD5 of its parts' concatenated binary MD5 digests followed by a dash and the
		// part count; for the same bytes the two values differ.
		c.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CompleteMultipartUploadResult><Location>" + c.base + "/file/"
				+ u.fileId + "</Location><Bucket>backend-stand-in</Bucket><Key>media/" + u.mediaId + "/" + u.fileId
				+ "</Key><ETag>\"" + md5(s.files.containsKey(u.fileId) ? s.files.get(u.fileId).bytes : new byte[0])
				+ "\"</ETag></CompleteMultipartUploadResult>");
	}

	/** Width and height from a JPEG's SOF header; null when the bytes are no JPEG. */
	private static int[] jpegSize(byte[] b) {
		if (b.length < 4 || (b[0] & 0xff) != 0xFF || (b[1] & 0xff) != 0xD8) return null;
		int i = 2;
		while (i + 8 < b.length) {
			int marker = b[i + 1] & 0xff;
			if ((b[i] & 0xff) != 0xFF || marker == 0xFF)
				i++;
			else if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7))
				i += 2;
			else if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC)
				return new int[] { ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff), ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff) };
			else
				i += 2 + (((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff));
		}
		return null;
	}

	/** A new current file of the media, replacing the one of the same mimeTypeId. */
	private MediaFile newFile(long id, Media m, short mimeTypeId, String mimeType, byte[] bytes) {
		MediaFile f = new MediaFile();
		f.id = id;
		f.mediaId = m.id;
		f.mimeTypeId = mimeTypeId;
		f.mimeType = mimeType;
		f.mediaType = mimeTypeId == 300 ? "B" : m.type;
		f.key = s.token();
		f.bytes = bytes;
		if (mimeType.startsWith("image")) {
			int[] size = jpegSize(bytes);
			f.width = (short) (size == null ? 0 : size[0]);
			f.height = (short) (size == null ? 0 : size[1]);
		}
		MediaFile old = m.files.put(mimeTypeId, f);
		if (old != null) s.files.remove(old.id);
		s.files.put(f.id, f);
		return f;
	}

	/** The uploaded bytes become the media's file; a photo (200) also serves as its view size (202). */
	private void attach(Upload u, Media m, byte[] bytes) {
		PutMediaFileReq r = u.req;
		short type = r.getMimeTypeId() != null ? r.getMimeTypeId() : (short) ("P".equals(m.type) ? 200 : 100);
		String mime = type == 100 ? "video/mp4" : type == 200 || type == 202 ? "image/jpeg"
				: r.getContentType() != null ? r.getContentType() : "application/octet-stream";
		List<MediaFile> made = new ArrayList<MediaFile>();
		made.add(newFile(u.fileId, m, type, mime, bytes));
		if (type == 200) made.add(newFile(s.id(), m, (short) 202, mime, bytes));
		for (MediaFile f : made) {
			f.fileOrigin = "U";
			f.qualityProfileId = r.getClientQualityProfileId();
			f.clientFileName = r.getOriginalFilename();
			for (KeyValuePair kv : r.getObjectMetadata() != null ? r.getObjectMetadata() : new ArrayList<KeyValuePair>())
				if ("rotate".equals(kv.getKey())) f.orientation = kv.getValue();
		}
		s.touch(m);
	}

	private Upload upload(Call c) {
		Upload u = s.uploads.get(c.args[0]);
		if (u == null || u.uid != c.user.uid || !s.media.containsKey(u.mediaId))
			throw BackendServer.notFound("Upload " + c.args[0]);
		return u;
	}

	/** PUT /upload/{id} {statusId 5}: the upload is finished, the media is ready. */
	private void putUpload(Call c) throws IOException {
		Upload u = upload(c);
		UploadReq r = c.read(UploadReq.class);
		Media m = s.media.get(u.mediaId);
		String previous = tmLastMedia(m.owner);
		if (r.getStatusId() != null && r.getStatusId() == 5) {
			if (!u.complete) throw BackendServer.invalid("The upload has not been completed yet.");
			m.status = "R";
			s.touch(m);
		}
		PutUploadResp resp = new PutUploadResp();
		resp.setEchoToken(r.getEchoToken());
		resp.setMediaId(m.id);
		resp.setPreviousTmLastMedia(previous);
		resp.setTmLastMedia(tmLastMedia(m.owner));
		c.json(200, resp);
	}

	private void uploadStats(Call c) throws IOException {
		upload(c);
		c.read(PostMediaUploadStatsReq.class);   // read for its errors only: the stand-in keeps no stats
		c.json(200, EMPTY);
	}

	/** GET <file link>: the file's MediaFileResp (with its downloadUrl). */
	private void fileInfo(Call c) throws IOException {
		MediaFile f = s.files.get(number(c.args[0], "File"));
		if (f == null || !canSee(c.user, s.media.get(f.mediaId))) throw BackendServer.notFound("File " + c.args[0]);
		c.json(200, fileResp(f, c));
	}

	/** GET <downloadUrl>: the bytes uploaded. */
	private void download(Call c) {
		MediaFile f = s.files.get(c.args[0].matches("\\d+") ? Long.parseLong(c.args[0]) : -1L);
		// The download key is a token stored with the file and compared for equality only, so the
		// link never expires, unlike an S3 presigned URL, which is refused once its expiry time
		// has passed.
		if (f == null || !f.key.equals(c.args[1]))
			s3Error(c, 404, "NoSuchKey", "The specified key does not exist.");
		else
			c.bytes(200, f.mimeType, f.bytes);
	}

	// ---------------------------------------------------------------- effects (BEML)

	/** POST /media/beml: effects for a media ("mediaId") or a new media made from another ("srcMediaIds"). */
	private void postBeml(Call c) throws IOException {
		JsonNode n = BackendServer.IN.readTree(c.body.length == 0 ? "{}".getBytes() : c.body);
		if (text(n, "beml") == null) throw BackendServer.invalid("beml is required.");
		Media m;
		if (text(n, "mediaId") != null)
			m = ownMedia(c, text(n, "mediaId"));
		else {
			JsonNode src = n.get("srcMediaIds");
			if (src == null || src.size() == 0) throw BackendServer.invalid("mediaId or srcMediaIds is required.");
			Media from = visibleMedia(c, src.get(0).asText());
			m = new Media();
			m.id = s.id();
			m.owner = c.user.uid;
			m.type = text(n, "type") == null ? from.type : n.get("type").asInt() == 2 ? "P" : "V";
			m.meta.putAll(from.meta);
			m.status = from.status;
			for (MediaFile f : from.files.values())
				if (f.mimeTypeId != 300) {
					MediaFile copy = newFile(s.id(), m, f.mimeTypeId, f.mimeType, f.bytes);
					copy.qualityProfileId = f.qualityProfileId;
					copy.fileOrigin = f.fileOrigin;
					copy.orientation = f.orientation;
					copy.clientFileName = f.clientFileName;
				}
			s.media.put(m.id, m);
			m.created = new Date(s.tick());   // touched below, with its effects
		}
		m.beml = text(n, "beml");
		newFile(s.id(), m, (short) 300, "application/octet-stream", m.beml.getBytes(StandardCharsets.UTF_8));
		s.touch(m);
		PostMediaResp resp = fillMeta(new PostMediaResp(), m, c);
		resp.setTmLastMedia(tmLastMedia(m.owner));
		resp.setEchoToken(text(n, "echoToken"));
		c.json(200, resp);
	}

	private static String text(JsonNode n, String field) {
		JsonNode v = n.get(field);
		return v == null || v.isNull() ? null : v.asText();
	}

	private void deleteBeml(Call c) throws IOException {
		Media m = ownMedia(c, c.args[0]);
		m.beml = null;
		MediaFile f = m.files.remove((short) 300);
		if (f != null) s.files.remove(f.id);
		s.touch(m);
		c.json(200, EMPTY);
	}

	// ---------------------------------------------------------------- tags and markers

	private static TagResp tagResp(Tag t) {
		TagResp r = new TagResp();
		r.setTagId(t.id);
		r.setTagValue(t.value);
		r.setUid(t.uid);
		return r;
	}

	/** The user's tag with this value, made if new (and the user's tmLastUsertags moved). */
	private Tag tag(User u, String value) {
		for (Tag t : s.tags.values())
			if (t.uid == u.uid && t.value.equalsIgnoreCase(value)) return t;
		Tag t = new Tag();
		t.id = s.id();
		t.uid = u.uid;
		t.value = value;
		s.tags.put(t.id, t);
		u.tmLastUsertags = new Date(s.tick());
		return t;
	}

	/** removalIds come off first, then putTagReqs (by tagId, else by value) go on. */
	private void putTags(Call c) throws IOException {
		Media m = ownMedia(c, c.args[0]);
		PutTagsReq r = c.read(PutTagsReq.class);
		User u = c.user;
		String previous = tmLastMedia(u.uid);
		PutTagsResp resp = new PutTagsResp();
		resp.setPreviousTmLastUsertags(u.tmLastUsertags);
		if (r.getRemovalIds() != null) m.tagIds.removeAll(r.getRemovalIds());
		List<TagResp> out = new ArrayList<TagResp>();
		for (PutTagReq t : r.getPutTagReqs() != null ? r.getPutTagReqs() : new ArrayList<PutTagReq>()) {
			Tag tag = t.getTagId() == null ? null : s.tags.get(t.getTagId());
			if (tag == null || tag.uid != u.uid) {
				if (t.getTagValue() == null || t.getTagValue().trim().isEmpty())
					throw BackendServer.invalid("A tag needs a value.");
				tag = tag(u, t.getTagValue().trim());
			}
			m.tagIds.add(tag.id);
			TagResp tr = tagResp(tag);
			tr.setEchoToken(t.getEchoToken());
			out.add(tr);
		}
		s.touch(m);
		resp.setTagResps(out);
		resp.setPreviousTmLastMedia(previous);
		resp.setTmLastMedia(tmLastMedia(u.uid));
		resp.setTmLastUsertags(u.tmLastUsertags);
		c.json(200, resp);
	}

	private void getTags(Call c) throws IOException {
		List<TagResp> out = new ArrayList<TagResp>();
		for (Tag t : s.tags.values())
			if (t.uid == c.user.uid) out.add(tagResp(t));
		TagsResp r = new TagsResp();
		r.setTagResps(out);
		r.setTmLastUsertags(c.user.tmLastUsertags);
		c.json(200, r);
	}

	/** POST /media/{id}/markers: the caller's markers on the media become the ones sent. */
	private void postMarkers(Call c) throws IOException {
		Media m = ownMedia(c, c.args[0]);
		PostMediaMarkersReq r = c.read(PostMediaMarkersReq.class);
		String previous = tmLastMedia(m.owner);
		m.markers.removeIf(k -> k.getMarkedByUid() != null && k.getMarkedByUid() == c.user.uid);
		for (PostMediaMarkerReq k : r.getMarkers() != null ? r.getMarkers() : new ArrayList<PostMediaMarkerReq>()) {
			MediaMarkerResp marker = new MediaMarkerResp();
			marker.setType(k.getType());
			marker.setStartOffset(k.getStartOffset());
			marker.setEndOffset(k.getEndOffset());
			marker.setMarkedByUid(c.user.uid);
			m.markers.add(marker);
		}
		s.touch(m);
		PostMediaMarkersResp resp = new PostMediaMarkersResp();
		resp.setEchoToken(r.getEchoToken());
		resp.setMarkers(new ArrayList<MediaMarkerResp>(m.markers));
		resp.setPreviousTmLastMedia(previous);
		resp.setTmLastMedia(tmLastMedia(m.owner));
		c.json(200, resp);
	}

	private void deleteMarkers(Call c) throws IOException {
		Media m = ownMedia(c, c.args[0]);
		String type = c.q("type");
		m.markers.removeIf(k -> type == null || type.equals(k.getType()));
		s.touch(m);
		c.json(200, EMPTY);
	}

	// ---------------------------------------------------------------- comments

	/** The media's comments the user may read (notes to self only their writer's), oldest first. */
	private List<Comment> comments(Media m, User u) {
		List<Comment> out = new ArrayList<Comment>();
		for (Comment cm : s.comments.values())
			if (cm.mediaId == m.id && (!cm.noteToSelf || cm.uid == u.uid)) out.add(cm);
		return out;
	}

	private CommentResp commentResp(Comment cm) {
		CommentResp r = new CommentResp();
		r.setCommentId(cm.id);
		r.setCommentText(cm.text);
		r.setMediaId(cm.mediaId);
		r.setTmCommented(cm.time);
		r.setIsNoteToSelf(cm.noteToSelf);
		r.setBurstMessage(cm.burstMessage);
		r.setCommenter(minUser(cm.uid));
		return r;
	}

	private void getComments(Call c) throws IOException {
		List<CommentResp> out = new ArrayList<CommentResp>();
		for (Comment cm : comments(visibleMedia(c, c.args[0]), c.user))
			out.add(commentResp(cm));
		CommentsResp r = new CommentsResp();
		r.setCommentResps(out);
		r.setTotal(out.size());
		c.json(200, r);
	}

	/** Stores the comment; the caller touches the media (a burst once, with its other changes). */
	private Comment addComment(Media m, User u, String text, boolean noteToSelf, boolean burstMessage) {
		Comment cm = new Comment();
		cm.id = s.id();
		cm.mediaId = m.id;
		cm.uid = u.uid;
		cm.text = text;
		cm.noteToSelf = noteToSelf;
		cm.burstMessage = burstMessage;
		cm.time = new Date();
		s.comments.put(cm.id, cm);
		return cm;
	}

	/** Answered 201, the only status the app takes for a new comment. */
	private void postComment(Call c) throws IOException {
		Media m = visibleMedia(c, c.args[0]);
		CommentReq r = c.read(CommentReq.class);
		if (r.getCommentText() == null || r.getCommentText().trim().isEmpty())
			throw BackendServer.invalid("A comment needs some text.");
		Comment cm = addComment(m, c.user, r.getCommentText(), r.getIsNoteToSelf(), false);
		s.touch(m);
		CommentResp resp = commentResp(cm);
		resp.setEchoToken(r.getEchoToken());
		c.json(201, resp);
	}

	private void deleteComment(Call c) throws IOException {
		Comment cm = s.comments.get(number(c.args[0], "Comment"));
		Media m = cm == null ? null : s.media.get(cm.mediaId);
		if (m == null || !canSee(c.user, m)) throw BackendServer.notFound("Comment " + c.args[0]);
		if (cm.uid != c.user.uid && m.owner != c.user.uid)
			throw BackendServer.forbidden("Only the writer or the media's owner can delete this comment.");
		s.comments.remove(cm.id);
		s.touch(m);
		c.json(200, EMPTY);
	}

	// ---------------------------------------------------------------- bursts and recipients

	private static Individuals copy(Individuals p) {
		return BackendServer.OUT.convertValue(p, Individuals.class);
	}

	private static String displayName(String first, String last, String email, String phone) {
		String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
		return !name.isEmpty() ? name : email != null && !email.isEmpty() ? email : phone;
	}

	/** POST /burst: the media shared with each recipient (an individual, a list's members, a channel). */
	private void burst(Call c) throws IOException {
		Burst r = c.read(Burst.class);
		User u = c.user;
		List<Media> media = new ArrayList<Media>();
		for (BurstMedia bm : r.getBurstMediaList() != null ? r.getBurstMediaList() : new ArrayList<BurstMedia>())
			media.add(visibleMedia(c, String.valueOf(bm.getMediaid())));
		if (media.isEmpty()) throw BackendServer.invalid("The burst has no media.");
		List<Share> made = new ArrayList<Share>();
		for (BurstRecipient rc : r.getBurstRecipientList() != null ? r.getBurstRecipientList() : new ArrayList<BurstRecipient>()) {
			Share sh = new Share();
			sh.kind = rc.getRecipientType();
			if ("I".equals(sh.kind))
				sh.people.add(copy(person(u, rc.getRecipientid())));
			else if ("L".equals(sh.kind)) {
				PeopleList l = list(u, String.valueOf(rc.getRecipientid()));
				sh.groupName = l.name;
				for (long id : l.members)
					sh.people.add(copy(u.people.get(id)));
			} else if (!s.channels.containsKey(sh.kind))
				throw BackendServer.invalid("Unknown recipient type '" + sh.kind + "'.");
			else if (rc.getHasAcceptedTermsAndConditions())
				s.channelTerms.computeIfAbsent(sh.kind, k -> new HashMap<Integer, Date>()).put(u.uid, new Date());
			made.add(sh);
		}
		for (Individuals p : r.getBurstAdditionalIndividualsList() != null ? r.getBurstAdditionalIndividualsList()
				: new ArrayList<Individuals>()) {
			Share sh = new Share();
			sh.kind = "I";
			sh.people.add(copy(p));
			made.add(sh);
		}
		if (made.isEmpty()) throw BackendServer.invalid("The burst has no recipient.");
		for (Share sh : made) {
			sh.id = s.id();
			sh.sender = u.uid;
			sh.time = new Date();
			sh.open = r.getOpen();
			s.shares.put(sh.id, sh);
		}
		BurstResp resp = new BurstResp();
		List<MediaResp> sent = new ArrayList<MediaResp>();
		for (Media m : media) {
			for (Share sh : made)
				sh.mediaIds.add(m.id);
			if (r.getUserMessage() != null && !r.getUserMessage().trim().isEmpty())
				addComment(m, u, r.getUserMessage(), false, true);
			m.bursted = true;
			s.touch(m);
			sent.add(mediaResp(m, c, false));
		}
		resp.setIsOpen(r.getOpen());
		resp.setBurstComment(r.getUserMessage());
		resp.setNumRecipients(made.size());
		resp.setListMediaResp(sent);
		c.json(200, resp);
	}

	private IndividualRecipientResp individualRecipient(Individuals p, Share sh, Media m, Call c) {
		IndividualRecipientResp r = BackendServer.IN.convertValue(p, IndividualRecipientResp.class);
		r.setDisplayName(displayName(p.getFirstName(), p.getLastName(), p.getEmail(), p.getPhoneNumber()));
		User account = s.userByEmail(p.getEmail());
		r.setBurstUser(account != null);
		r.setUid(account == null ? null : account.uid);
		r.setOpen(sh.open);
		r.setTmShared(sh.time);
		r.setUnburstAllowed(sh.sender == c.user.uid);
		r.setUnshareLink(c.base + "/share/" + sh.id + "/" + m.id);
		return r;
	}

	/** Individuals, lists (as groups), channels and bubbles the media went to. */
	private void getRecipients(Call c) throws IOException {
		Media m = visibleMedia(c, c.args[0]);
		MediaRecipientsResp r = new MediaRecipientsResp();
		r.setMediaId(m.id);
		r.setIndividualRecipientResps(new ArrayList<IndividualRecipientResp>());
		r.setGroupRecipientResps(new ArrayList<GroupRecipientResp>());
		r.setSocialRecipientResps(new ArrayList<SocialRecipientResp>());
		r.setBubbleRecipientResps(new ArrayList<BubbleRecipientResp>());
		for (Share sh : s.shares.values()) {
			if (!sh.mediaIds.contains(m.id)) continue;
			if ("I".equals(sh.kind))
				r.getIndividualRecipientResps().add(individualRecipient(sh.people.get(0), sh, m, c));
			else if ("L".equals(sh.kind)) {
				GroupRecipientResp g = new GroupRecipientResp();
				g.setHistoricalGroupId(sh.id);
				g.setGroupName(sh.groupName);
				List<IndividualRecipientResp> members = new ArrayList<IndividualRecipientResp>();
				for (Individuals p : sh.people)
					members.add(individualRecipient(p, sh, m, c));
				g.setIndividualRecipientResps(members);
				g.setTotalMembers(members.size());
				r.getGroupRecipientResps().add(g);
			} else {
				SocialRecipientResp so = new SocialRecipientResp();
				so.setDisplayName(s.channels.get(sh.kind).getName());
				so.setSocialType(sh.kind);
				so.setTmShared(sh.time);
				so.setSharerUid(sh.sender);
				so.setSocialShareId(sh.id);
				so.setUnburstAllowed(sh.sender == c.user.uid);
				so.setUnshareLink(c.base + "/share/" + sh.id + "/" + m.id);
				r.getSocialRecipientResps().add(so);
			}
		}
		for (Bubble b : s.bubbles.values())
			if (b.media.contains(m.id)) {
				BubbleRecipientResp br = new BubbleRecipientResp();
				br.setBubbleId(b.id);
				br.setDisplayName(b.title);
				br.setBubbleLink(c.base + "/bubble/" + b.id);
				br.setCallerAMember(b.members.contains(c.user.uid));
				br.setOpen(true);
				br.setUnburstAllowed(m.owner == c.user.uid || b.creator == c.user.uid);
				br.setUnshareLink(c.base + "/bubble/" + b.id + "/media/" + m.id);
				r.getBubbleRecipientResps().add(br);
			}
		r.setTotalBubbles(r.getBubbleRecipientResps().size());
		r.setTotal(r.getIndividualRecipientResps().size() + r.getGroupRecipientResps().size()
				+ r.getSocialRecipientResps().size() + r.getTotalBubbles());
		c.json(200, r);
	}

	/** DELETE <unshareLink> (/share/{share}/{media}) of an individual, list or channel recipient. */
	private void unshare(Call c) throws IOException {
		Share sh = s.shares.get(number(c.args[0], "Share"));
		Media m = visibleMedia(c, c.args[1]);
		if (sh == null || !sh.mediaIds.contains(m.id)) throw BackendServer.notFound("Share " + c.args[0]);
		if (sh.sender != c.user.uid && m.owner != c.user.uid)
			throw BackendServer.forbidden("Only the sender can take this back.");
		sh.mediaIds.remove(m.id);
		s.touch(m);
		c.json(200, EMPTY);
	}

	// ---------------------------------------------------------------- people

	private void touchPeople(User u) {
		u.tmLastPeople = new Date(s.tick());
	}

	private ListMembers listResp(PeopleList l, User u) {
		ListMembers r = new ListMembers();
		r.setListid(l.id);
		r.setClient_listid(l.clientId);
		r.setListName(l.name);
		r.setAddedFromAppId(l.addedFromAppId);
		r.setUid(u.uid);
		r.setIndividualsList(new ArrayList<Individuals>());
		for (long id : l.members) {
			Individuals p = copy(u.people.get(id));
			p.setListId(l.id);
			r.getIndividualsList().add(p);
		}
		return r;
	}

	private void getPeople(Call c) throws IOException {
		People r = new People();
		r.setIndividualsList(new ArrayList<Individuals>());
		for (Individuals p : c.user.people.values())
			r.getIndividualsList().add(copy(p));
		r.setListMembersList(new ArrayList<ListMembers>());
		for (PeopleList l : c.user.lists.values())
			r.getListMembersList().add(listResp(l, c.user));
		r.setTmPeople(c.user.tmLastPeople);
		c.json(200, r);
	}

	private Individuals addPerson(User u, Individuals p) {
		Individuals stored = copy(p);
		stored.setContactId(s.id());
		stored.setUid(u.uid);
		stored.setListId(null);
		u.people.put(stored.getContactId(), stored);
		return stored;
	}

	/** The answer echoes client_contactid, as the app finds its row by it. */
	private void postIndividual(Call c) throws IOException {
		Individuals stored = addPerson(c.user, c.read(Individuals.class));
		touchPeople(c.user);
		c.json(200, stored);
	}

	private Individuals person(User u, Long id) {
		Individuals p = id == null ? null : u.people.get(id);
		if (p == null) throw BackendServer.notFound("Person " + id);
		return p;
	}

	/** PUT /people/individual: the properties sent replace the stored ones of that contactId. */
	private void putIndividual(Call c) throws IOException {
		Individuals r = c.read(Individuals.class);
		Individuals p = person(c.user, r.getContactId());
		BackendServer.IN.readerForUpdating(p).readValue(BackendServer.OUT.valueToTree(r));
		p.setUid(c.user.uid);
		p.setListId(null);
		touchPeople(c.user);
		c.json(200, p);
	}

	private void deleteIndividual(Call c) throws IOException {
		Individuals p = person(c.user, number(c.args[0], "Person"));
		c.user.people.remove(p.getContactId());
		for (PeopleList l : c.user.lists.values())
			l.members.remove(p.getContactId());
		touchPeople(c.user);
		c.json(200, EMPTY);
	}

	private PeopleList list(User u, String id) {
		PeopleList l = u.lists.get(number(id, "List"));
		if (l == null) throw BackendServer.notFound("List " + id);
		return l;
	}

	/** POST /people/list: members given by contactId, or new people made from the entries. */
	private void postList(Call c) throws IOException {
		ListMembers r = c.read(ListMembers.class);
		if (r.getListName() == null || r.getListName().trim().isEmpty()) throw BackendServer.invalid("A list needs a name.");
		PeopleList l = new PeopleList();
		l.id = s.id();
		l.clientId = r.getClient_listid();
		l.name = r.getListName();
		l.addedFromAppId = r.getAddedFromAppId();
		for (Individuals p : r.getIndividualsList() != null ? r.getIndividualsList() : new ArrayList<Individuals>())
			l.members.add(c.user.people.containsKey(p.getContactId()) ? p.getContactId() : addPerson(c.user, p).getContactId());
		c.user.lists.put(l.id, l);
		touchPeople(c.user);
		c.json(200, listResp(l, c.user));
	}

	private void putList(Call c) throws IOException {
		PeopleList l = list(c.user, c.args[0]);
		ListMembers r = c.read(ListMembers.class);
		if (r.getListName() != null && !r.getListName().trim().isEmpty()) l.name = r.getListName();
		if (r.getClient_listid() != null) l.clientId = r.getClient_listid();
		if (r.getAddedFromAppId() != null) l.addedFromAppId = r.getAddedFromAppId();
		touchPeople(c.user);
		c.json(200, listResp(l, c.user));
	}

	private void deleteList(Call c) throws IOException {
		c.user.lists.remove(list(c.user, c.args[0]).id);
		touchPeople(c.user);
		c.json(200, EMPTY);
	}

	private void listMember(Call c, boolean add) throws IOException {
		PeopleList l = list(c.user, c.args[0]);
		Individuals p = person(c.user, number(c.args[1], "Person"));
		if (add)
			l.members.add(p.getContactId());
		else
			l.members.remove(p.getContactId());
		touchPeople(c.user);
		c.json(200, EMPTY);
	}

	// ---------------------------------------------------------------- bubbles and channels

	/** By public token, else by id; readable by members, and by anyone for a public bubble or by token. */
	private Bubble bubble(Call c, String idOrToken) {
		for (Bubble b : s.bubbles.values())
			if (b.token.equals(idOrToken)) return b;
		Bubble b = s.bubbles.get(number(idOrToken, "Bubble"));
		if (b == null || !(b.members.contains(c.user.uid) || b.publicBubble))
			throw BackendServer.notFound("Bubble " + idOrToken);
		return b;
	}

	private Bubble memberBubble(Call c, String id) {
		Bubble b = bubble(c, id);
		if (!b.members.contains(c.user.uid)) throw BackendServer.forbidden("Only members of this bubble can do that.");
		return b;
	}

	private List<Media> liveMedia(Bubble b) {
		List<Media> out = new ArrayList<Media>();
		for (long id : b.media)
			if (s.media.containsKey(id)) out.add(s.media.get(id));
		return out;
	}

	private <T extends BubbleMetaResp> T bubbleMeta(Bubble b, T r) {
		long now = System.currentTimeMillis();
		r.setBubbleId(b.id);
		r.setTitle(b.title);
		r.setDescription(b.description);
		r.setTmStart(b.tmStart);
		r.setTmEnd(b.tmEnd);
		r.setTotalMoments(liveMedia(b).size());
		r.setFuture(now < b.tmStart.getTime());
		r.setPast(now > b.tmEnd.getTime());
		r.setLive(!r.getFuture() && !r.getPast());
		return r;
	}

	/** Whether the caller may remove this member from the bubble: the creator anyone but themselves, a member only themselves. */
	private static boolean mayRemove(Bubble b, User caller, int uid) {
		return uid != b.creator && (caller.uid == b.creator || uid == caller.uid);
	}

	/** removalLink: the PUT that removes the member, when the caller may (see putBubbleMembers); else null. */
	private BubbleMemberResp member(long id, String first, String last, String display, boolean burstUser, boolean creator,
			String removalLink) {
		BubbleMemberResp r = new BubbleMemberResp();
		r.setRemovalLink(removalLink);
		r.setId(id);
		r.setFirstName(first);
		r.setLastName(last);
		r.setDisplayName(display);
		r.setBurstUser(burstUser);
		r.setCreator(creator);
		return r;
	}

	private <T extends BubbleResp> T bubbleResp(Bubble b, Call c, T r) {
		bubbleMeta(b, r);
		r.setReshareAllowed(b.reshareAllowed);
		r.setMemberAllowedToInvite(b.memberAllowedToInvite);
		r.setOpen(true);
		r.setCreator(minUser(b.creator));
		r.setPublicBubble(b.publicBubble);
		r.setPublicToken(b.token);
		r.setBubbleType(b.type);
		r.setTmLastUpdated(b.updated);
		r.setThumbnails(new ArrayList<MediaFileResp>());
		r.setAllFormatThumbnails(new ArrayList<MediaFilesResp>());
		for (Media m : liveMedia(b)) {
			List<MediaFileResp> images = new ArrayList<MediaFileResp>();
			for (MediaFile f : m.files.values())
				if (f.mimeType.startsWith("image")) images.add(fileResp(f, c));
			if (!images.isEmpty()) {
				r.getThumbnails().add(images.get(images.size() - 1));
				MediaFilesResp all = new MediaFilesResp();
				all.setMediaFileResps(images);
				r.getAllFormatThumbnails().add(all);
			}
			r.setTotalComments(r.getTotalComments() + comments(m, c.user).size());
		}
		List<BubbleMemberResp> members = new ArrayList<BubbleMemberResp>();
		boolean byCreator = c.user.uid == b.creator;
		String removal = c.base + "/bubble/" + b.id + "/members";
		for (int uid : b.members) {
			PutUserReq p = s.users.get(uid).profile;
			members.add(member(uid, p.getFirstName(), p.getLastName(),
					displayName(p.getFirstName(), p.getLastName(), p.getEmail(), null), true, uid == b.creator,
					mayRemove(b, c.user, uid) ? removal : null));
		}
		for (Map.Entry<Integer, Individuals> e : b.invitees.entrySet()) {
			Individuals p = e.getValue();
			members.add(member(e.getKey(), p.getFirstName(), p.getLastName(),
					displayName(p.getFirstName(), p.getLastName(), p.getEmail(), p.getPhoneNumber()), false, false,
					byCreator ? removal : null));
		}
		int limit = intQuery(c, "members_limit", -1);
		r.setTotalMembers(members.size());
		r.setMembers(limit < 0 || limit >= members.size() ? members : members.subList(0, limit));
		List<TagResp> suggested = new ArrayList<TagResp>();
		for (long id : b.suggestedTagIds) {
			TagResp t = tagResp(s.tags.get(id));
			t.setSuggestedTag(true);
			suggested.add(t);
		}
		r.setSuggestedTags(suggested);
		r.setAreAutoOrSuggestedTagsPresent(!suggested.isEmpty());
		return r;
	}

	/** Members: people with an account by email; everyone else is kept as an invitee with an nbuid. */
	private void addPeople(Bubble b, User inviter, List<Individuals> fresh, Collection<Long> contactIds, Collection<Long> listIds) {
		List<Individuals> all = new ArrayList<Individuals>();
		if (fresh != null) all.addAll(fresh);
		for (Long id : contactIds != null ? contactIds : new ArrayList<Long>())
			all.add(person(inviter, id));
		for (Long id : listIds != null ? listIds : new ArrayList<Long>())
			for (long member : list(inviter, String.valueOf(id)).members)
				all.add(inviter.people.get(member));
		next:
		for (Individuals p : all) {
			User account = s.userByEmail(p.getEmail());
			if (account != null) {
				b.members.add(account.uid);
				continue;
			}
			for (Individuals known : b.invitees.values())
				if ((p.getEmail() != null && !p.getEmail().isEmpty() && p.getEmail().equalsIgnoreCase(known.getEmail()))
						|| (p.getPhoneNumber() != null && !p.getPhoneNumber().isEmpty() && p.getPhoneNumber().equals(known.getPhoneNumber())))
					continue next;
			b.invitees.put((int) s.id(), copy(p));
		}
	}

	private void createBubble(Call c) throws IOException {
		PostBubbleReq r = c.read(PostBubbleReq.class);
		Bubble b = new Bubble();
		b.id = s.id();
		b.creator = c.user.uid;
		b.title = r.getTitle();
		b.description = r.getDescription();
		b.type = r.getBubbleType() != null ? r.getBubbleType() : "E";
		b.created = b.updated = new Date(s.tick());
		b.tmStart = r.getTmStart() != null ? r.getTmStart() : b.created;
		b.tmEnd = r.getTmEnd() != null ? r.getTmEnd() : new Date(b.tmStart.getTime() + 24L * 60 * 60 * 1000);
		if (b.tmEnd.before(b.tmStart)) throw BackendServer.invalid("The bubble must end after it starts.");
		b.memberAllowedToInvite = r.getMemberAllowedToInvite();
		b.reshareAllowed = r.getReshareAllowed();
		b.publicBubble = r.getPublicBubble();
		b.pin = s.pin();
		b.token = s.token();
		b.members.add(c.user.uid);
		addPeople(b, c.user, r.getNewIndividuals(), r.getContactIds(), r.getListIds());
		for (PutTagReq t : r.getSuggestedTags() != null ? r.getSuggestedTags() : new ArrayList<PutTagReq>())
			if (t.getTagValue() != null && !t.getTagValue().trim().isEmpty())
				b.suggestedTagIds.add(tag(c.user, t.getTagValue().trim()).id);
		s.bubbles.put(b.id, b);
		PostBubbleResp resp = BackendServer.IN.convertValue(bubbleResp(b, c, new BubbleResp()), PostBubbleResp.class);
		resp.setEchoToken(r.getEchoToken());
		resp.setLink(c.base + "/bubble/" + b.id);
		resp.setPin(b.pin);
		resp.setNewIndividuals(r.getNewIndividuals());
		c.json(200, resp);
	}

	/** The user's bubbles, newest first. */
	private void listBubbles(Call c) throws IOException {
		List<Bubble> mine = new ArrayList<Bubble>();
		for (Bubble b : s.bubbles.values())
			if (b.members.contains(c.user.uid)) mine.add(0, b);
		BubblesResp r = new BubblesResp();
		r.setBubbleResps(new ArrayList<BubbleResp>());
		for (Bubble b : page(c, mine))
			r.getBubbleResps().add(bubbleResp(b, c, new BubbleResp()));
		r.setTotal(mine.size());
		c.json(200, r);
	}

	/** GetBubbleResp (with pin for members) for ?members_limit=, as TagPopup maps it; else the BubbleResp part. */
	private void getBubble(Call c) throws IOException {
		Bubble b = bubble(c, c.args[0]);
		if (c.q("members_limit") == null) {
			c.json(200, bubbleResp(b, c, new BubbleResp()));
			return;
		}
		GetBubbleResp r = bubbleResp(b, c, new GetBubbleResp());
		r.setCallerMember(b.members.contains(c.user.uid));
		r.setPin(r.getCallerMember() ? b.pin : null);
		c.json(200, r);
	}

	/** The bubble's media, latest added first. */
	private void bubbleMedia(Call c) throws IOException {
		List<Media> items = liveMedia(bubble(c, c.args[0]));
		Collections.reverse(items);
		c.json(200, mediaQuery(c, items, new ArrayList<Long>()));
	}

	private void joinBubble(Call c) throws IOException {
		Bubble found = null;
		for (Bubble b : s.bubbles.values())
			if (b.pin.equals(c.args[0])) found = b;
		if (found == null) throw BackendServer.invalid("Incorrect pin.");
		found.members.add(c.user.uid);
		found.invitees.values().removeIf(p -> c.user.email().equalsIgnoreCase(p.getEmail()));
		found.updated = new Date(s.tick());
		c.json(200, bubbleMeta(found, new BubbleMetaResp()));
	}

	/** Invite (creator, or members when allowed) and remove (creator; members only themselves). */
	private void putBubbleMembers(Call c) throws IOException {
		Bubble b = memberBubble(c, c.args[0]);
		PutBubbleMembersReq r = c.read(PutBubbleMembersReq.class);
		boolean creator = b.creator == c.user.uid;
		boolean adding = (r.getNewIndividuals() != null && !r.getNewIndividuals().isEmpty())
				|| (r.getContactIds() != null && !r.getContactIds().isEmpty()) || (r.getListIds() != null && !r.getListIds().isEmpty());
		if (adding && !creator && !b.memberAllowedToInvite)
			throw BackendServer.forbidden("Only the creator can invite people to this bubble.");
		addPeople(b, c.user, r.getNewIndividuals(), r.getContactIds(), r.getListIds());
		for (Integer uid : r.getUidRemovalList() != null ? r.getUidRemovalList() : new ArrayList<Integer>()) {
			if (!mayRemove(b, c.user, uid))
				throw BackendServer.forbidden("That member cannot be removed by you.");
			b.members.remove(uid);
		}
		if (r.getNbuidRemovalList() != null && !r.getNbuidRemovalList().isEmpty() && !creator)
			throw BackendServer.forbidden("Only the creator can remove invitees.");
		if (r.getNbuidRemovalList() != null) b.invitees.keySet().removeAll(r.getNbuidRemovalList());
		b.updated = new Date(s.tick());
		PutBubbleMembersResp resp = new PutBubbleMembersResp();
		resp.setEchoToken(r.getEchoToken());
		resp.setNewIndividuals(r.getNewIndividuals());
		c.json(200, resp);
	}

	private void addBubbleMedia(Call c) throws IOException {
		Bubble b = memberBubble(c, c.args[0]);
		PutBubbleMediaReq r = c.read(PutBubbleMediaReq.class);
		for (Long id : r.getMediaIds() != null ? r.getMediaIds() : new ArrayList<Long>()) {
			Media m = visibleMedia(c, String.valueOf(id));
			if (!b.media.contains(m.id)) b.media.add(m.id);
			s.touch(m);
		}
		b.updated = new Date(s.tick());
		c.json(200, EMPTY);
	}

	/** DELETE <unshareLink> of a bubble recipient: the media leaves the bubble. */
	private void removeBubbleMedia(Call c) throws IOException {
		Bubble b = bubble(c, c.args[0]);
		Media m = visibleMedia(c, c.args[1]);
		if (m.owner != c.user.uid && b.creator != c.user.uid)
			throw BackendServer.forbidden("Only the media's owner or the bubble's creator can remove it.");
		b.media.remove(m.id);
		b.updated = new Date(s.tick());
		s.touch(m);
		c.json(200, EMPTY);
	}

	/** The share targets, with the user's acceptance of their terms (sent with bursts to them). */
	private void channels(Call c) throws IOException {
		List<ChannelResp> out = new ArrayList<ChannelResp>();
		for (ChannelResp ch : s.channels.values()) {
			ChannelResp r = BackendServer.OUT.convertValue(ch, ChannelResp.class);
			r.setLogo(c.base + "/logos/" + ch.getChannelId() + ".png");
			Date accepted = s.channelTerms.getOrDefault(ch.getChannelId(), EMPTY_TERMS).get(c.user.uid);
			r.setLastAcceptedTermsAndConditions(accepted);
			r.setUserSubscribed(accepted != null);
			r.setPromptTermsAndConditions(ch.getTermsAndConditionsLink() != null && accepted == null);
			out.add(r);
		}
		c.json(200, out);
	}

	private static final Map<Integer, Date> EMPTY_TERMS = Collections.emptyMap();

	/** GET /logos/{channel id}.png: a channel's logo, a plain placeholder shipped beside the stand-in (logos/). */
	private void logo(Call c) throws IOException {
		try (InputStream in = Api.class.getResourceAsStream("logos/" + c.args[0])) {
			if (in == null) throw BackendServer.notFound("Logo " + c.args[0]);
			c.bytes(200, "image/png", in.readAllBytes());
		}
	}
}
