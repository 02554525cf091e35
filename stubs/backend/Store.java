// Stands in for the app's backend server (not the real one): the stand-in's whole state, kept in memory
// and guarded by the Store's own lock (BackendServer runs each request inside synchronized(store)).
package backend;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.model.channel.json.ChannelResp;
import us.beldebex.representation.model.media.json.MediaMarkerResp;
import us.beldebex.representation.model.request.put.json.PutMediaFileReq;
import us.beldebex.representation.model.request.put.json.PutUserReq;

final class Store {

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Integer> sessions = new HashMap<String, Integer>();
	final Map<String, Integer> rememberMe = new HashMap<String, Integer>();
	final Map<Long, Media> media = new LinkedHashMap<Long, Media>();
	/** Deleted media id -> {owner uid, time}, for deletedMediaIds of an incremental media sync. */
	final Map<Long, long[]> deletedMedia = new LinkedHashMap<Long, long[]>();
	final Map<Long, MediaFile> files = new HashMap<Long, MediaFile>();
	final Map<String, Upload> uploads = new HashMap<String, Upload>();
	final Map<Long, Tag> tags = new LinkedHashMap<Long, Tag>();
	final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
	final Map<Long, Share> shares = new LinkedHashMap<Long, Share>();
	final Map<Long, Bubble> bubbles = new LinkedHashMap<Long, Bubble>();
	final Map<String, ChannelResp> channels = new LinkedHashMap<String, ChannelResp>();
	/** channel id -> uid -> when the user last accepted its terms (a burst with hasAcceptedTermsAndConditions). */
	final Map<String, Map<Integer, Date>> channelTerms = new HashMap<String, Map<Integer, Date>>();
	/** device id -> {device token, uid or null} from POST /device-token. */
	final Map<String, Object[]> devices = new HashMap<String, Object[]>();

	private long mNextId = 1000;
	private long mLastTick;
	private final SecureRandom mRandom = new SecureRandom();

	Store() {
		// The share targets the app knows by id (fragments/burstdialog: "F" Facebook, "T" Twitter).
		addChannel("F", "Facebook");
		addChannel("T", "Twitter");
	}

	private void addChannel(String id, String name) {
		ChannelResp c = new ChannelResp();
		c.setChannelId(id);
		c.setName(name);
		c.setType("S");
		channels.put(id, c);
	}

	long id() {
		return mNextId++;
	}

	/** Milliseconds, strictly increasing, so every change has its own timestamp. */
	long tick() {
		mLastTick = Math.max(System.currentTimeMillis(), mLastTick + 1);
		return mLastTick;
	}

	/** 32 random hex digits: session cookies, upload ids, download keys, bubble tokens. */
	String token() {
		return String.format("%032x", new java.math.BigInteger(128, mRandom));
	}

	String pin() {
		while (true) {
			String pin = String.valueOf(100000 + mRandom.nextInt(900000));
			boolean used = false;
			for (Bubble b : bubbles.values())
				used |= pin.equals(b.pin);
			if (!used) return pin;
		}
	}

	private static SimpleDateFormat utc() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	/** The String form of tmLastMedia (UTC, milliseconds); parseTime reads it back. */
	static String formatTime(long ms) {
		return utc().format(new Date(ms));
	}

	/** tm_last_media as sent back by the app: formatTime's form or epoch milliseconds; -1 if unreadable. */
	static long parseTime(String s) {
		try {
			return s.matches("\\d+") ? Long.parseLong(s) : utc().parse(s).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	User userByEmail(String email) {
		if (email != null)
			for (User u : users.values())
				if (u.email().equalsIgnoreCase(email.trim())) return u;
		return null;
	}

	/** The media changed now: its own timestamp and its owner's tmLastMedia. */
	void touch(Media m) {
		m.changed = tick();
		m.updated = new Date(m.changed);
		User owner = users.get(m.owner);
		if (owner != null) owner.tmLastMedia = m.changed;
	}

	static final class User {
		int uid;
		/** As signed up and edited: email, password, names, dtBirth, gender, phoneNumber, postalCode, ... */
		PutUserReq profile;
		long tmLastMedia;
		Date tmLastPeople, tmLastProfile, tmLastUsertags, tmLastLogin;
		/** The user's people: individuals by server id, and lists. */
		final Map<Long, Individuals> people = new LinkedHashMap<Long, Individuals>();
		final Map<Long, PeopleList> lists = new LinkedHashMap<Long, PeopleList>();

		String email() {
			return profile.getEmail();
		}
	}

	static final class PeopleList {
		long id;
		Long clientId;
		String name;
		Short addedFromAppId;
		final Set<Long> members = new LinkedHashSet<Long>();
	}

	static final class Media {
		long id;
		int owner;
		String type;
		/** What MediaReqs said about it (title, tmCaptured, place, event, time zone), by property name. */
		final ObjectNode meta = JsonNodeFactory.instance.objectNode();
		String status = "N";
		Date created, updated;
		long changed;
		/** Current files by mimeTypeId (100 video, 200/202 photo, 300 BEML). */
		final Map<Short, MediaFile> files = new TreeMap<Short, MediaFile>();
		final Set<Long> tagIds = new LinkedHashSet<Long>();
		final List<MediaMarkerResp> markers = new ArrayList<MediaMarkerResp>();
		String beml;
		boolean bursted;
	}

	static final class MediaFile {
		long id;
		long mediaId;
		short mimeTypeId;
		String mimeType, mediaType, fileOrigin, clientFileName, orientation;
		Short qualityProfileId, width, height;
		/** Part of the download URL, so only holders of a file link can fetch the bytes. */
		String key;
		byte[] bytes;
	}

	static final class Upload {
		String id;
		int uid;
		long mediaId;
		long fileId;
		PutMediaFileReq req;
		final Map<Integer, byte[]> parts = new TreeMap<Integer, byte[]>();
		final Map<Integer, String> etags = new HashMap<Integer, String>();
		boolean complete;
	}

	static final class Tag {
		long id;
		int uid;
		String value;
	}

	static final class Comment {
		long id;
		long mediaId;
		int uid;
		String text;
		boolean noteToSelf, burstMessage;
		Date time;
	}

	/** Media sent by one burst to one recipient: an individual "I", a list "L" or a channel (its id). */
	static final class Share {
		long id;
		int sender;
		String kind;
		String groupName;
		final Set<Long> mediaIds = new LinkedHashSet<Long>();
		/** Who it reached, as they were when it was sent. */
		final List<Individuals> people = new ArrayList<Individuals>();
		Date time;
		boolean open;
	}

	static final class Bubble {
		long id;
		int creator;
		String title, description, type, pin, token;
		Date tmStart, tmEnd, created, updated;
		boolean memberAllowedToInvite, reshareAllowed, publicBubble;
		final Set<Integer> members = new LinkedHashSet<Integer>();
		/** Invited people without an account, by the id given to them here (nbuid). */
		final Map<Integer, Individuals> invitees = new LinkedHashMap<Integer, Individuals>();
		final List<Long> media = new ArrayList<Long>();
		final List<Long> suggestedTagIds = new ArrayList<Long>();
	}
}
