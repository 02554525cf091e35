/*
 * Exposes the app's SQLite tables through one content provider: media, lists, individuals, users,
 * pending sync jobs, tags, markers and upload chunk statistics. It also serves media and thumbnail
 * files and a calendar view of current events. Each entry point maps the URI to a DataTypes code
 * with the static matcher and switches on it. Most writes run in a database transaction, then
 * either queue a row in pendingJobs or call the bound sync service so the server side follows, and
 * finally notify the URI's observers. The database is fetched lazily through getDatabase, and the
 * sync-service binder is built in onCreate. Nested classes hold the column names, URI builders and
 * overlay cursors shared by callers and this provider.
 */
package com.beldebex.adapters.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.EventInstance;
import com.beldebex.ISyncService;
import com.beldebex.SyncService;
import com.beldebex.UploadProgress;
import com.beldebex.adapters.OverlayCursor;
import com.beldebex.db.Database;
import com.beldebex.syncjobs.BemlJob;
import com.beldebex.syncjobs.CompressJob;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.syncjobs.ListsJob;
import com.beldebex.syncjobs.MediaChunkStatsJob;
import com.beldebex.syncjobs.UploadJob;
import com.beldebex.utils.DbUtils;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import us.beldebex.representation.model.upload.stats.json.MediaUploadPartStatsReq;

public class BurstMediaContentProvider extends ContentProvider {

	/**
	 * The authority is used both to register the matcher patterns and to build CONTENT_URI, so
	 * every nested CONTENT_URI resolves under patterns this provider matches.
	 */
	public static final String AUTHORITY = "com.beldebex.mediaprovider";
	/**
	 * Name of an extra column that the list and individual overlay cursors fill with a fixed type
	 * string; it is not read from any table.
	 */
	public static final String MIMETYPE = "mimetype";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ BurstMediaContentProvider.AUTHORITY);

	/**
	 * Static and shared by every instance. A "#" segment matches only digits, and an unregistered
	 * path gives NO_MATCH, which reaches the default branch of each switch. For media/#/tags,
	 * lists/#/members and media/#/markers, path segment 1 is the parent id. For lists/#/members/#,
	 * segment 3 is the individual id. Later code indexes the segments in these positions.
	 */
	public static final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		mMatcher.addURI(AUTHORITY, "media", DataTypes.MEDIA);
		mMatcher.addURI(AUTHORITY, "media/#", DataTypes.MEDIAITEM);
		// Registered as its own three-segment pattern, so a thumbnail URI never matches the
		// two-segment media/# item pattern.
		mMatcher.addURI(AUTHORITY, "media/thumbnail/#", DataTypes.MEDIATHUMBNAIL);
		mMatcher.addURI(AUTHORITY, "media/#/tags", DataTypes.MEDIATAGS);
		mMatcher.addURI(AUTHORITY, "media/#/removedtags", DataTypes.REMOVED_MEDIATAGS);
		mMatcher.addURI(AUTHORITY, "lists", DataTypes.LISTS);
		mMatcher.addURI(AUTHORITY, "lists/#", DataTypes.LISTSITEM);
		mMatcher.addURI(AUTHORITY, "lists/#/members", DataTypes.LISTMEMBERS);
		mMatcher.addURI(AUTHORITY, "lists/#/members/#", DataTypes.MEMBEROFLIST);
		mMatcher.addURI(AUTHORITY, "individual", DataTypes.INDIVIDUAL);
		mMatcher.addURI(AUTHORITY, "individual/#", DataTypes.INDIVIDUALITEM);
		mMatcher.addURI(AUTHORITY, "user", DataTypes.USERS);
		mMatcher.addURI(AUTHORITY, "user/#", DataTypes.USERITEM);
		mMatcher.addURI(AUTHORITY, "syncjob", DataTypes.SYNCJOB);
		mMatcher.addURI(AUTHORITY, "syncjob/#", DataTypes.SYNCJOBITEM);
		mMatcher.addURI(AUTHORITY, "tags", DataTypes.TAGS);
		mMatcher.addURI(AUTHORITY, "media/#/markers", DataTypes.MEDIAMARKERS);
		mMatcher.addURI(AUTHORITY, "events/now", DataTypes.NOWEVENTS);
		mMatcher.addURI(AUTHORITY, "beml", DataTypes.BEML);
		mMatcher.addURI(AUTHORITY, "upload_chunks_stats", DataTypes.MEDIAUPLOADCHUNKS);
	}

	/**
	 * The numbers are only match codes, compared in the switch statements; they must stay
	 * distinct, and the gaps carry no meaning.
	 */
	public static final class DataTypes {
		public static final int MEDIAITEM = 3;
		public static final int MEDIA = 4;
		public static final int LISTS = 6;
		public static final int LISTSITEM = 7;
		public static final int LISTMEMBERS = 9;
		public static final int INDIVIDUAL = 10;
		public static final int INDIVIDUALITEM = 11;
		public static final int USERS = 12;
		public static final int USERITEM = 13;
		public static final int SYNCJOB = 14;
		public static final int SYNCJOBITEM = 15;
		public static final int MEMBEROFLIST = 16;
		public static final int TAGS = 17;
		public static final int MEDIATAGS = 18;
		public static final int NOWEVENTS = 19;
		public static final int MEDIATHUMBNAIL = 20;
		public static final int BEML = 21;
		public static final int REMOVED_MEDIATAGS = 22;
		public static final int MEDIAMARKERS = 23;
		public static final int MEDIAUPLOADCHUNKS = 24;
	}

	public static long individualDuplicateCheck(SQLiteDatabase db,
			ContentValues values) {

		normalizeIndividual(values);
		long retval = -1;
		String[] projection = new String[] { IndividualItem._ID,
				IndividualItem.EMAIL, IndividualItem.PHONENUMBER };
		// TODO perhaps pass selection in and set up checks
		String selection = "";
		String[] selectionArgs = null;
		String emailAddress = values.getAsString(IndividualItem.EMAIL);
		String phoneNumber = values.getAsString(IndividualItem.PHONENUMBER);
		// With both present, both must match, so a stored row with the same email but another
		// phone is not a duplicate. With one present, only that column is compared.
		if (emailAddress != null && phoneNumber != null) {
			selection = IndividualItem.EMAIL + "=? AND "
					+ IndividualItem.PHONENUMBER + "=?";
			selectionArgs = new String[] { emailAddress, phoneNumber };
		} else if (emailAddress == null && phoneNumber != null) {
			selection = IndividualItem.PHONENUMBER + "=?";
			selectionArgs = new String[] { phoneNumber };
		} else if (emailAddress != null) {
			selection = IndividualItem.EMAIL + "=?";
			selectionArgs = new String[] { emailAddress };
		} else {
			// With neither contact value there is nothing to compare, so -1 is returned without a
			// query and callers treat the values as new.
			return retval;
		}
		Cursor c = db.query("individuals", projection, selection,
				selectionArgs, null, null, null);
		try {
			// Only the first row counts. No sort order is given, so when several rows match, which
			// id comes back depends on SQLite's row order.
			if (c.moveToFirst()) {
				retval = c.getLong(0);
			}
		} finally {
			c.close();
		}
		Log.i(BurstMediaContentProvider.class.getName(),
				"Check for duplicate individual: " + emailAddress + ":"
						+ phoneNumber + " " + retval);
		return retval;
	}

	/**
	 * Rewrites phone and email in place. The phone keeps only digits ("+1 (555) 010-2000" becomes
	 * "15550102000"). The email is trimmed and lower-cased. A result that ends up empty is stored
	 * as null, so the duplicate check treats it as absent. Keys that are missing or already null
	 * are left alone.
	 */
	public static void normalizeIndividual(ContentValues values) {
		if (values.containsKey(IndividualItem.PHONENUMBER)) {
			String phoneNumber = values
					.getAsString(IndividualItem.PHONENUMBER);
			if (phoneNumber != null) {
				// A number with no digits at all, such as "n/a", reduces to an empty string here
				// and is then replaced by null.
				phoneNumber = phoneNumber.replaceAll("[^0-9]", "").trim();
				if (phoneNumber.length() == 0) {
					phoneNumber = null;
				}
				values.put(IndividualItem.PHONENUMBER, phoneNumber);
			}
		}
		if (values.containsKey(IndividualItem.EMAIL)) {
			String emailAddress = values.getAsString(IndividualItem.EMAIL);
			if (emailAddress != null) {
				emailAddress = emailAddress.trim().toLowerCase();
				if (emailAddress.length() == 0) {
					emailAddress = null;
				}
				values.put(IndividualItem.EMAIL, emailAddress);
			}
		}
	}

	/**
	 * Built in onCreate and left null when the context was null. Every sync-service call in this
	 * class goes through it.
	 */
	private ServiceBinder<ISyncService> mSyncServiceBinder;

	/**
	 * Cached Database wrapper. Methods that use this field directly call getDatabase earlier in
	 * the same call so it is set.
	 */
	private Database mDatabase = null;

	/**
	 * Lazily fetches the Database singleton on first use and reuses it after that.
	 */
	protected Database getDatabase() {
		if (mDatabase == null) {
			mDatabase = Database.getSingleton(getContext());
		}
		return mDatabase;
	}

	/**
	 * Returns the number of rows deleted, or 0 when the URI is unrecognised or an exception is
	 * caught and logged. The change notification for the URI is sent in every case, including
	 * failures.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		Log.i(this.getClass().toString(), "Delete Moment : " + uri);
		int retval = 0;
		String lastSeg = uri.getLastPathSegment();
		try {
			// make sure mDatabase is initialised
			getDatabase();
			// Ids for item URIs come from the last path segment, read before the switch.
			int type = mMatcher.match(uri);
			switch (type) {
			case DataTypes.MEDIA: {
				// Media removal, for the collection and the single item alike, is delegated to
				// Burst.deleteMedia with the sync service interface, so this class does not touch
				// the media table directly.
				retval = Burst.deleteMedia(getContext(), mDatabase.getmDB(), selection, selectionArgs, mSyncServiceBinder.getServiceInterface());
				break;
			}
			case DataTypes.MEDIAITEM: {
			
				// Item URIs discard any caller selection and match only the id in the last
				// segment, e.g. media/42 deletes where _id=42.
				selection = MediaItem._ID + "=?";
				selectionArgs = new String[] { lastSeg };
				retval = Burst.deleteMedia(getContext(), mDatabase.getmDB(), selection, selectionArgs, mSyncServiceBinder.getServiceInterface());
				
				break;
			}
			case DataTypes.SYNCJOB: {
				retval = mDatabase.getmDB().delete("pendingJobs",
						selection, selectionArgs);
				break;
			}
			case DataTypes.SYNCJOBITEM: {
				selection = SyncJob._ID + "=?";
				selectionArgs = new String[] { lastSeg };
				retval = mDatabase.getmDB().delete("pendingJobs",
						selection, selectionArgs);
				break;
			}
			case DataTypes.LISTSITEM: {
				selection = ListsItem._ID + "=?";
				selectionArgs = new String[] { lastSeg };
				// The sync service is told about the deletion before the row is removed, inside
				// the transaction. If the remote call throws, the row delete is never reached,
				// endTransaction rolls back, and the outer catch logs the error with a count of 0.
				mDatabase.getmDB().beginTransaction();
				try {
					mSyncServiceBinder.getServiceInterface().deleteList(
							uri.toString());
					retval = mDatabase.getmDB().delete("lists",
							selection, selectionArgs);
					mDatabase.getmDB().setTransactionSuccessful();
				} finally {
					mDatabase.getmDB().endTransaction();
				}
			
				break;
			}
			case DataTypes.INDIVIDUALITEM: {
				selection = IndividualItem._ID + "=?";
				selectionArgs = new String[] { lastSeg };
				mDatabase.getmDB().beginTransaction();
				try {
					mSyncServiceBinder.getServiceInterface().deleteIndividual(
							uri.toString());
					retval = mDatabase.getmDB().delete(
							"individuals", selection,
							selectionArgs);
					mDatabase.getmDB().setTransactionSuccessful();
				} finally {
					mDatabase.getmDB().endTransaction();
				}
			
				break;
			}
			case DataTypes.USERS: {
				retval = mDatabase.getmDB().delete("users",
						selection, selectionArgs);
				break;
			}
			case DataTypes.USERITEM: {
				selection = UserItem._ID + "=?";
				selectionArgs = new String[] { lastSeg };
				retval = mDatabase.getmDB().delete("users",
						selection, selectionArgs);
				break;
			}
			case DataTypes.MEMBEROFLIST: {
				// For lists/7/members/12 the segments are [lists, 7, members, 12], so index 1 is
				// list 7 and index 3 is individual 12. Both are rebuilt as provider URIs for the
				// service before the join row is deleted.
				mDatabase.getmDB().beginTransaction();
				try {
					List<String> segments = uri.getPathSegments();
					String listUri = ListsItem.createUri(
							Long.parseLong(segments.get(1))).toString();
					String individualUri = IndividualItem.createUri(
							Long.parseLong(segments.get(3))).toString();
					mSyncServiceBinder.getServiceInterface().deleteListMember(
							listUri, individualUri);
					// TODO what do we do if an entry already exists?
					selection = "list_id=? AND individual_id=?";
					selectionArgs = new String[] { segments.get(1),
							segments.get(3) };
					retval = mDatabase.getmDB().delete(
							"list_members", selection,
							selectionArgs);
					mDatabase.getmDB().setTransactionSuccessful();
				} finally {
					mDatabase.getmDB().endTransaction();
				}
				break;
			}
			case DataTypes.MEDIAUPLOADCHUNKS: {
				mDatabase.getmDB().beginTransaction();
				try {
					// Removes statistics rows that match the caller's selection; a null selection
					// removes all of them.
					mDatabase.getmDB().delete(
							"upload_chunks_stats", selection,
							selectionArgs);
					mDatabase.getmDB().setTransactionSuccessful();
				} finally {
					mDatabase.getmDB().endTransaction();
				}
				
				break;
			}
			case DataTypes.MEDIAMARKERS : {
				mDatabase.getmDB().beginTransaction();
				try {
					// concatenateWhere ANDs the media-id filter with the caller's selection, and
					// appendSelectionArgs puts the media id first so the placeholders line up. For
					// media/5/markers with "marker_type=?" and ["T"], the result is "(media_id=?)
					// AND (marker_type=?)" with ["5","T"].
					retval = mDatabase.getmDB().delete("mediamarkers",
							DatabaseUtils.concatenateWhere(Markers.MEDIA_ID + "=?", selection),
							DatabaseUtils.appendSelectionArgs(new String[] { uri.getPathSegments().get(1) }, selectionArgs));
					mDatabase.getmDB().setTransactionSuccessful();
					
				} finally {
					mDatabase.getmDB().endTransaction();
				}
				
				// For media/5/markers there are three segments, and size minus two picks index 1,
				// which is "5".
				List<String> segs = uri.getPathSegments();
				//the media id can only be the second to last segment of the url
				String mediaId = segs.get(segs.size() - 2);
				//Only notify the sync service when markers of type T are deleted
				if (selection.replace(" ", "").contains("marker_type=?") && selectionArgs.length > 0 && selectionArgs[0].equals("T")) {
					List<String> updateValues = new ArrayList<String>();
					updateValues.add("deleteMarkers");
					mSyncServiceBinder.getServiceInterface().updateMediaSpecific(MediaItem.createUri(Long.parseLong(mediaId)).toString(), updateValues);
				}
				
				break;
			}
			default: {
				Log.e(BurstMediaContentProvider.class.getName(),
						"unable to delete uri: " + uri);
			}
			}
		} catch (Exception e) {
			Log.e(BurstMediaContentProvider.class.getName(), "", e);
		}
		// Sent after the transaction has ended, so observers that re-query see either the
		// committed result or the rolled-back state.
		getContext().getContentResolver().notifyChange(uri, null);
		return retval;
	}

	/**
	 * Always opens read-only, whatever mode is passed. A media item URI opens its stored file path
	 * and a thumbnail URI opens its thumbnail path. Any other URI, a missing row or a null path
	 * falls through to the FileNotFoundException below. ParcelFileDescriptor.open also throws that
	 * exception when the media file itself is gone.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		int type = mMatcher.match(uri);
		// make sure mDatabase is initialised
		getDatabase();

		switch (type) {
		case DataTypes.MEDIAITEM:
			String mediaid = uri.getLastPathSegment();
			Cursor c = mDatabase.getmDB().query("media",
					new String[] { MediaItem.FILEPATH }, MediaItem._ID + "=?",
					new String[] { mediaid }, null, null, null);
			try {
				if (c.moveToFirst()) {
					String filepath = c.getString(0);
					if (filepath != null) {
						return ParcelFileDescriptor.open(new File(filepath),
								ParcelFileDescriptor.MODE_READ_ONLY);
					}
				}
			} finally {
				c.close();
			}
			// Ending the case here, rather than returning, means an item with no row or no path
			// reaches the throw after the switch.
			break;
		case DataTypes.MEDIATHUMBNAIL:
			// change to return generic image when thumbnail doesnt exsit
			String mediaId = uri.getLastPathSegment();
			Cursor cursor = mDatabase.getmDB().query("media",
					new String[] { MediaItem.THUMBNAILFILEPATH },
					MediaItem._ID + "=?", new String[] { mediaId }, null, null,
					null);
			try {
				if (cursor.moveToFirst()) {
					String filepath = cursor.getString(0);
					if (filepath != null) {
						File videoFile = new File(filepath);
						// A missing thumbnail is only logged here; the code then continues to the
						// FileNotFoundException thrown after the switch.
						if (videoFile.exists()) {
						 return ParcelFileDescriptor.open(videoFile, ParcelFileDescriptor.MODE_READ_ONLY);	
						} else {

							// there is probably a specifical type of exception to throw.
							Log.e(BurstMediaContentProvider.class.toString(),
									"Thumbnail file does not exist.");
						}
					}
				}
			} finally {
				cursor.close();
			}

		}
		throw new FileNotFoundException("No files supported by provider at "
				+ uri);
	}

	/**
	 * For a media item, the MIME type is derived by reading mediaType through this provider's own
	 * query, which builds the single-row metadata cursor. It is null when the row is missing.
	 * Thumbnails are always JPEG, and every other URI gets null.
	 */
	@Override
	public String getType(Uri uri) {
		String retval = null;
		int type = mMatcher.match(uri);
		switch (type) {
		case DataTypes.MEDIAITEM: {
			Cursor c = query(uri, new String[] { MediaItem.MEDIATYPE }, null,
					null, null);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						retval = returnMediaType(c.getInt(0));
					}
				} finally {
					c.close();
				}
			}
			break;
		}
		case DataTypes.MEDIATHUMBNAIL:
			retval = "image/jpeg";
			break;
		}

		return retval;
	}

	/**
	 * Maps a media type code to a MIME string: 1 gives "video/mp4" and 2 gives "image/jpeg". Any
	 * other value, including ALL (0) or the -1 used when the column is unreadable, gives an empty
	 * string rather than null.
	 */
	private String returnMediaType(int mediatype) {
		String retval = "";
		switch (mediatype) {
		case MediaItem.VIDEO:
			retval = "video/mp4";// this might not be just mp4!
			break;
		case MediaItem.PICTURE:
			retval = "image/jpeg";
			break;
		}
		return retval;
	}

	/**
	 * The whole switch runs in one transaction. Any exception rolls back every row written,
	 * including queued jobs, and makes the result null. After the transaction ends, observers are
	 * notified and the service is asked to run its queue whether or not the insert succeeded.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri retval = null;
		int type = mMatcher.match(uri);
		SQLiteDatabase db = getDatabase().getmDB();
		try {
			db.beginTransaction();
			switch (type) {
			case DataTypes.MEDIA: {
				boolean hasbeml = false;
				boolean needsCompression = false;
				// The compression flag is read and then removed, so it is not written to the media
				// row. When set, the row starts with uploadstatus UPLOAD_COMPRESSING (-5).
				if (values.containsKey(MediaItem.NEEDS_COMPRESSION)) {
					needsCompression = values.getAsBoolean(MediaItem.NEEDS_COMPRESSION);
					/* NEEDS_COMPRESSION value has been read, so this
					   can be removed from the ContentValues. */
					values.remove(MediaItem.NEEDS_COMPRESSION);
					// add a value to the uploadstatus column to reflect compression
					if (needsCompression) {
						values.put(MediaItem.UPLOADSTATUS, MediaItem.UPLOAD_COMPRESSING);
					}
					
				}
				if (values.containsKey(MediaItem.HAS_BEML)) {
					hasbeml = values.getAsBoolean(MediaItem.HAS_BEML);
				}
				// With the BEML flag the media row is stored but no upload or compress job is
				// queued here. A BemlJob is queued only by a separate insert on the beml URI.
				if (hasbeml) {
					long rowid = db.insertOrThrow("media", null,
							values);
					retval = Uri.withAppendedPath(MediaItem.CONTENT_URI,
							String.valueOf(rowid));
				} else {
					// The returned URI is media/<new rowid>, and it is also the key that the
					// queued job and UploadProgress use.
					long rowid = db.insertOrThrow("media", null,
							values);
					retval = Uri.withAppendedPath(MediaItem.CONTENT_URI,
							String.valueOf(rowid));
					// Jobs are only rows in pendingJobs here. Without compression an UploadJob is
					// queued directly. Otherwise a CompressJob is queued with "uploadjob" passed
					// to it, and the chained upload is left to that job.
					if (!needsCompression) {
						/* This item doesn't need to be compressed, so
						   we can just upload it */
						db.insertOrThrow(
								"pendingJobs",
								null,
								JobManager.prepareJob(new UploadJob(retval, null)));
					}
					else {
						/* This item may need to be compressed before
						   being uploaded, so we want a chained job. */
				          db.insertOrThrow("pendingJobs",
				            null, JobManager.prepareJob(
				              new CompressJob(retval, "uploadjob",
				                new JobManager(getContext())
				              )
				            )
				          );
					}
					// Progress is recorded only when uploadstatus is present. Compression always
					// puts it, so compressed items always show COMPRESSING, while plain items show
					// WAITING only if the caller supplied an uploadstatus.
					if (values.containsKey(MediaItem.UPLOADSTATUS)) {
						if (needsCompression) {
							UploadProgress.getSingleton(getContext()).setStatus(
									retval.toString(),
									UploadProgress.Status.COMPRESSING);
						} else {
							UploadProgress.getSingleton(getContext()).setStatus(
								retval.toString(),
								UploadProgress.Status.WAITING);
						}
					}
				}
				break;
			}

			case DataTypes.LISTS: {
				// The returned URI has the same form as ListsItem.createUri, and a ListsJob queued
				// for it creates the list on the server.
				long rowid = db.insertOrThrow("lists", null, values);
				retval = Uri.parse(BurstMediaContentProvider.CONTENT_URI
						+ "/lists/" + rowid);
				db.insertOrThrow(
						"pendingJobs",
						null,
						JobManager.prepareJob(ListsJob.createNewList(retval,
								null)));
				break;
			}
			// The member is either an existing individual, taken from the numeric last segment of
			// INDIVIDUAL_ADD_URI, or one found or created by insertIndividual. The result is the
			// individual's URI, not a membership URI.
			case DataTypes.LISTMEMBERS: {
				List<String> segments = uri.getPathSegments();
				long individualId;
				if (values.containsKey(ListsItem.INDIVIDUAL_ADD_URI)) {
					Uri individualUri = Uri.parse(values.getAsString(ListsItem.INDIVIDUAL_ADD_URI));
					individualId = Long.parseLong(individualUri.getLastPathSegment());
				} else {
					individualId = insertIndividual(values);
				}
				retval = IndividualItem.createUri(individualId);
				ContentValues values1 = new ContentValues();
				long list_id = Long.parseLong(segments.get(1));
				values1.put("list_id", list_id);
				values1.put("individual_id", individualId);
				// replace, an insert-or-replace, writes the join row, and the service is then told
				// about the pairing within the same transaction.
				db.replace("list_members", null, values1);
				mSyncServiceBinder.getServiceInterface().addListMember(
						ListsItem.createUri(list_id).toString(),
						IndividualItem.createUri(individualId).toString());
				break;
			}
			case DataTypes.INDIVIDUAL: {
				long rowid = insertIndividual(values);
				retval = IndividualItem.createUri(rowid);
				break;
			}
			case DataTypes.SYNCJOB: {
				// Raw job rows written by callers are stored as given, and the kickQueue call at
				// the end of insert then asks the service to process them.
				long rowid = getDatabase().getmDB().insertOrThrow(
						"pendingJobs", null, values);
				retval = Uri.withAppendedPath(SyncJob.CONTENT_URI,
						String.valueOf(rowid));
				break;
			}
			case DataTypes.BEML: {
				// No row is stored for BEML. The values must carry the media _id as a numeric
				// string, and a non-numeric id throws, which rolls back and yields null.
				long rowid = Long.parseLong(values.getAsString(MediaItem._ID));
				retval = Uri.withAppendedPath(MediaItem.CONTENT_URI,
						String.valueOf(rowid));
				db.insertOrThrow("pendingJobs", null,
						JobManager.prepareJob(new BemlJob(retval, null)));
				break;
			}
			// The values are not stored. This only queues a MediaChunkStatsJob, and only when no
			// pending job has requestType MEDIACHUNKSTATS, so repeated inserts queue at most one.
			case DataTypes.MEDIAUPLOADCHUNKS: {
				// Start the media chunk stats sync job if it isn't already running.
				if (DatabaseUtils.queryNumEntries(db, "pendingJobs", "requestType=?",
						new String[] { Integer.toString(JobManager.jobtype.MEDIACHUNKSTATS) }) == 0) {
					db.insertOrThrow("pendingJobs", null,
							JobManager.prepareJob(new MediaChunkStatsJob(
									new JobManager(getContext()))));
				}
				break;
			}
			default: {
				Log.e(BurstMediaContentProvider.class.getName(),
						"unrecognized datatype: " + uri);
			}
			}
			// Reached for the default case as well, so an unrecognised URI commits an empty
			// transaction and returns null.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			retval = null;
			Log.e(BurstMediaContentProvider.class.getName(),
					"Error durring insert " + uri, e);
		} finally {
			db.endTransaction();
		}

		getContext().getContentResolver().notifyChange(uri, null);
		// ask the service to run the queue
		try {
			// Runs after the commit so that newly queued jobs are visible to the service. Any
			// failure here is ignored, including a binder that was never built, and the insert
			// result is unaffected.
			mSyncServiceBinder.getServiceInterface().kickQueue();
		} catch (Exception e) {
		}
		return retval;
	}

	private long insertIndividual(ContentValues values) throws RemoteException {
		long retval;
		retval = individualDuplicateCheck(mDatabase.getmDB(), values);
		if (retval == -1) {
			retval = getDatabase().getmDB().insertOrThrow(
					"individuals", null, values);	
			getDatabase().getmDB().execSQL("UPDATE individuals SET " + 
					IndividualItem.SEND_EMAIL + " = 1 WHERE "
							+ IndividualItem._ID + " = ? AND ("
							+ IndividualItem.EMAIL + " != '' AND "
							+ IndividualItem.EMAIL + " NOT NULL)",
							new String[] { String.valueOf(retval) });
			
			// Must run after the email update, because its condition reads the is_email_enabled
			// value that update may just have set.
			getDatabase().getmDB().execSQL("UPDATE individuals SET " + 
					IndividualItem.SEND_PHONE + " = 1 WHERE "
							+ IndividualItem._ID + " = ? AND ("
							+ IndividualItem.SEND_EMAIL + " = 0 AND ("
							+ IndividualItem.PHONENUMBER + " != '' AND "
							+ IndividualItem.PHONENUMBER + " NOT NULL))",
							new String[] { String.valueOf(retval) });
			
			mSyncServiceBinder.getServiceInterface().addIndividual(
					IndividualItem.createUri(retval).toString());
			getContext().getContentResolver().notifyChange(
					IndividualItem.createUri(retval), null);
		}
		return retval;
	}

	/**
	 * Only creates the binder; the database is opened lazily on first use. It returns true even
	 * when no context is available.
	 */
	@Override
	public boolean onCreate() {
		Context context = getContext();
		if (context != null) {
		mSyncServiceBinder = new ServiceBinder<ISyncService>(getContext(),
				SyncService.class, ISyncService.class, null);
		} else {
			Log.e(getClass().toString(), "Context was returned null. This may cause problems, as mSyncServiceBinder will also be null.");
		}
		return true;
	}

	/**
	 * Item URIs override the caller's selection with the id and fall through to their collection
	 * case, which sets the table. Lists and individuals are queried with every column and wrapped
	 * in overlay cursors that apply the projection and add computed columns; they are returned
	 * without a notification URI. The remaining table cases run the builder with the caller's
	 * projection and register the URI for change notifications.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortorder) {
		Cursor retval;
		List<String> segments = uri.getPathSegments();
		String lastSeg = uri.getLastPathSegment();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		int type = mMatcher.match(uri);
		switch (type) {
		case DataTypes.MEDIAITEM:
			// A single media item returns a one-row MatrixCursor built from the row and its file,
			// not a live table cursor.
			return getVideoFileMetaData(uri, projection);
		case DataTypes.MEDIA: {
			builder.setTables("media");
			break;
		}
		case DataTypes.LISTSITEM: {
			selection = ListsItem._ID + "=?";
			selectionArgs = new String[] { lastSeg };
		}
		case DataTypes.LISTS: {
			builder.setTables("lists");
			return ListsItem.createOverlayCursor(builder.query(getDatabase()
					.getmDB(), null, selection, selectionArgs, null, null,
					sortorder), projection);
		}
		case DataTypes.LISTMEMBERS: {
			// The list id from segment 1 is added as an extra WHERE term, which the builder ANDs
			// with any caller selection. The join gives each member row the individual's columns.
			builder.setTables("list_members JOIN individuals ON list_members.individual_id = individuals._id");
			builder.appendWhere("list_members.list_id = '"
					+ segments.get(1) + "'");
			return IndividualItem.createOverlayCursor(builder.query(
					getDatabase().getmDB(), null, selection, selectionArgs,
					null, null, sortorder), projection);
		}
		case DataTypes.INDIVIDUALITEM: {
			selection = IndividualItem._ID + "=?";
			selectionArgs = new String[] { lastSeg };
		}
		case DataTypes.INDIVIDUAL: {
			builder.setTables("individuals");
			return IndividualItem.createOverlayCursor(builder.query(
					getDatabase().getmDB(), null, selection, selectionArgs,
					null, null, sortorder), projection);
		}
		case DataTypes.USERITEM: {
			selection = UserItem._ID + "=?";
			selectionArgs = new String[] { lastSeg };
		}
		case DataTypes.USERS: {
			builder.setTables("users");
			break;
		}
		case DataTypes.SYNCJOBITEM: {
			selection = SyncJob._ID + "=?";
			selectionArgs = new String[] { lastSeg };
		}
		case DataTypes.SYNCJOB: {
			builder.setTables("pendingJobs");
			break;
		}
		case DataTypes.TAGS: {
			builder.setTables("tags");
			break;
		}
		case DataTypes.MEDIATAGS: {
			// Rows carry both mediatags and tags columns. queryMediaTagIds reads tag_id from this
			// join.
			builder.setTables("mediatags JOIN tags ON mediatags.tag_id = tags._id");
			builder.appendWhere("mediatags.media_id = '" + segments.get(1) + "'");
			break;
		}
		case DataTypes.REMOVED_MEDIATAGS: {
			builder.setTables("removed_mediatags JOIN tags ON removed_mediatags.tag_id = tags._id");
			builder.appendWhere("removed_mediatags.media_id = '" + segments.get(1) + "'");
			break;
		}
		case DataTypes.NOWEVENTS: {
			try {
				// The event lookup runs by reflection; any failure is logged and reported as a
				// null cursor.
				return queryEvents();
			} catch (Exception e) {
				Log.e(BurstMediaContentProvider.class.getName(), "", e);
				return null;
			}
		}
		case DataTypes.MEDIAMARKERS: {
			builder.setTables("mediamarkers");
			builder.appendWhere("mediamarkers." + Markers.MEDIA_ID + " = '" + segments.get(1) + "'");
			break;
		}
		case DataTypes.MEDIAUPLOADCHUNKS: {
			builder.setTables("upload_chunks_stats");
			// A null or empty projection is replaced by all known statistics columns, so callers
			// get a stable column order.
			if(projection == null || projection.length == 0) {
				projection = MediaUploadChunks.ALL_COLUMNS;
			}
			break;
		}
		}
		retval = builder.query(getDatabase().getmDB(), projection, selection,
				selectionArgs, null, null, sortorder);
		// Registering the notification URI lets observers of this URI re-query after the
		// notifyChange calls in delete, insert and update.
		if (retval != null && getContext() != null) {
			retval.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return retval;
	}

	/*
	 * This method will be called when the URI received has a data type of
	 * datatypes.MEDIA_ITEM
	 */
	private Cursor getVideoFileMetaData(Uri uri, String[] projection) {
		// Builds a single row whose columns are exactly the requested names, in order. The size
		// comes from the file on disk, the display name is fixed, and "mime_type" is derived from
		// mediaType. Other names are copied from the media row when they were read. A null
		// projection becomes an empty one, and an unknown id gives a null cursor.
		Cursor retval = null;
		String videoid = uri.getLastPathSegment();
		if (projection == null) {
			projection = new String[] {};
		}

		/*
		 * File path and media type are always read so that the size and
		 * mime type can be derived from them.
		 */
		String[] fileinfo = new String[] { MediaItem.MEDIATYPE,
				MediaItem.FILEPATH };
		// The media query reads only names that appear in the readable-column list below, so a
		// requested name outside that list comes back as null.
		String[] neededItems = StringUtils.union(projection, fileinfo);
		String[] dbAvailitems = new String[] { MediaItem._ID,
				MediaItem.FILEPATH, MediaItem.MEDIATYPE, MediaItem.SERVER_ID,
				MediaItem.ORIGINAL_ID, MediaItem.HAS_BEML,
				MediaItem.IS_MONTAGE, MediaItem.TITLE, MediaItem.ROTATION,
				MediaItem.TIME_CAPTURED, MediaItem.BURSTED, MediaItem.URI,
				MediaItem.LATITUDE, MediaItem.LONGITUDE, MediaItem.ACCURACY,
				MediaItem.CITY, MediaItem.ZIP, MediaItem.COUNTRY,
				MediaItem.STATE, MediaItem.EVENTNAME, MediaItem.EVENTDESC,
				MediaItem.EVENTTIME, MediaItem.FILEORIGIN,
				MediaItem.EXTERNALFILEPATH, MediaItem.SIGNATURE,
				MediaItem.THUMBNAILFILEPATH, MediaItem.UPLOADSTATUS,
				MediaItem.IS_EDITABLE };
		String[] dbProjection = StringUtils.intersection(neededItems,
				dbAvailitems);
		Cursor c = getDatabase().getmDB().query("media",
				dbProjection, MediaItem._ID + "=?", new String[] { videoid },
				null, null, null);

		try {
			if (c.moveToFirst()) {
				// Stays -1 when no file path is stored. File.length reports 0 for a path whose
				// file does not exist.
				long filesize = -1;
				String filepath = DbUtils.getStringCursorValue(c,
						MediaItem.FILEPATH, null);
				if (filepath != null) {
					File f = new File(filepath);
					filesize = f.length();
				}
				int mediaType = DbUtils.getIntCursorValue(c,
						MediaItem.MEDIATYPE, -1);
				retval = new MatrixCursor(projection);
				Object[] columnValues = new Object[projection.length];
				for (int i = 0; i < columnValues.length; i++) {
					if (projection[i].equals(OpenableColumns.SIZE)) {
						columnValues[i] = filesize;
					} else if (projection[i].equals(OpenableColumns.DISPLAY_NAME)) {
						columnValues[i] = "burstvideo.mp4";
					} else if(projection[i].equals("mime_type")) {
						columnValues[i] = returnMediaType(mediaType);
					} else {
						// A name that was not read gives index -1, which getDatabaseValue turns
						// into null.
						int columnIndex = c.getColumnIndex(projection[i]);
						columnValues[i] = getDatabaseValue(c, columnIndex);
					}
				}
				((MatrixCursor) retval).addRow(columnValues);
			}
		} finally {
			c.close();
		}
		return retval;
	}

	/**
	 * Reads a value with the type chosen for that column name, so the MatrixCursor holds typed
	 * objects. A negative index or an unlisted column name gives null.
	 */
	private Object getDatabaseValue(Cursor c, int columnIndex) {
		Object retval = null;
		if (columnIndex >= 0) {
			String columnName = c.getColumnName(columnIndex);
			if (columnName.equals(MediaItem.FILEPATH)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem._ID)) {
				retval = c.getLong(columnIndex);
			} else if (columnName.equals(MediaItem.TITLE)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.SERVER_ID)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.ORIGINAL_ID)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.HAS_BEML)) {
				retval = c.getInt(columnIndex);
			} else if (columnName.equals(MediaItem.IS_MONTAGE)) {
				retval = c.getInt(columnIndex);
			} else if (columnName.equals(MediaItem.IS_EDITABLE)) {
				retval = c.getInt(columnIndex);
			} else if (columnName.equals(MediaItem.MEDIATYPE)) {
				retval = c.getInt(columnIndex);
			} else if (columnName.equals(MediaItem.ROTATION)) {
				retval = c.getInt(columnIndex);
			} else if (columnName.equals(MediaItem.TIME_CAPTURED)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.BURSTED)) {
				retval = c.getInt(columnIndex);
			} else if (columnName.equals(MediaItem.URI)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.LATITUDE)) {
				retval = c.getLong(columnIndex);
			} else if (columnName.equals(MediaItem.LONGITUDE)) {
				retval = c.getLong(columnIndex);
			} else if (columnName.equals(MediaItem.ACCURACY)) {
				retval = c.getInt(columnIndex);
			} else if (columnName.equals(MediaItem.CITY)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.ZIP)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.STATE)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.COUNTRY)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.EVENTNAME)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.EVENTDESC)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.EVENTTIME)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.FILEORIGIN)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.EXTERNALFILEPATH)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.SIGNATURE)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.THUMBNAILFILEPATH)) {
				retval = c.getString(columnIndex);
			} else if (columnName.equals(MediaItem.UPLOADSTATUS)) {
				retval = c.getInt(columnIndex);
			}
		}
		return retval;
	}

	/**
	 * Runs in a transaction. A RemoteException from the service is logged and rolls back the
	 * writes. Other exceptions, including the UnsupportedOperationException from the default case,
	 * end the transaction without success and escape without a change notification. On the normal
	 * path the URI is notified and the count is returned.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int retval = 0;
		String lastpathseg = uri.getLastPathSegment();
		List<String> pathSegmetns = uri.getPathSegments();
		int type = mMatcher.match(uri);
		SQLiteDatabase db = getDatabase().getmDB();
		try {
			db.beginTransaction();
			switch (type) {
			case DataTypes.MEDIAITEM: {
				selection = MediaItem._ID + "=?";
				selectionArgs = new String[] { lastpathseg };
					// The sync call depends on which keys changed. Exactly filepath and
					// thumbnailfilepath send updateVideoFile. Filepath alone sends nothing.
					// Anything else sends updateMediaSpecific with "updateMedia".
					retval = getDatabase().getmDB().update(
							"media", values, selection,
							selectionArgs);	
					List<String> updateValues = new ArrayList<String>();
					updateValues.add("updateMedia");
					if (values.containsKey(MediaItem.FILEPATH) && values.containsKey(MediaItem.THUMBNAILFILEPATH) && values.size() == 2) {
						mSyncServiceBinder.getServiceInterface().updateVideoFile(uri.toString(), updateValues, true);
					} else if (values.containsKey(MediaItem.FILEPATH) && values.size() == 1) {
						//do nothing
					} else {
						mSyncServiceBinder.getServiceInterface().updateMediaSpecific(uri.toString(), updateValues);
					}
				break;
			}

			case DataTypes.LISTSITEM: {
				selection = ListsItem._ID + "=?";
				selectionArgs = new String[] { lastpathseg };
				retval = getDatabase().getmDB().update("lists",
						values, selection, selectionArgs);
				// The service is told after the local row changes, within the transaction, so a
				// failing remote call rolls the list update back.
				mSyncServiceBinder.getServiceInterface().updateList(
						uri.toString());
				break;
			}
			case DataTypes.INDIVIDUALITEM: {
				selection = IndividualItem._ID + "=?";
				selectionArgs = new String[] { lastpathseg };
			}
			case DataTypes.INDIVIDUAL: {
				// This check also normalizes the values before they are written. An update is
				// refused with -1 when another individual already has the same contact values. For
				// example, updating individual/4 with an email that row 9 holds returns -1 and
				// writes nothing. For the collection URI the last segment is "individual", so any
				// match refuses.
				long existingIndividualid = individualDuplicateCheck(
						mDatabase.getmDB(), values);
				if (existingIndividualid != -1
						&& !String.valueOf(existingIndividualid).equals(
								lastpathseg)) {
					return -1;
				}

				retval = getDatabase().getmDB().update(
						"individuals", values, selection,
						selectionArgs);
				// Re-runs the same selection after the update and reports each matched individual
				// to the service.
				addUpdateIndividualTask(selection, selectionArgs);
				break;
			}
			case DataTypes.USERITEM: {
				// The item id is forced into the values, and the case falls through to replace.
				// There the result is the new rowid cast to int, not a count of changed rows.
				values.put(UserItem._ID, lastpathseg);
			}
			case DataTypes.USERS: {
				retval = (int) getDatabase().getmDB().replace("users",
						null, values);
				break;
			}
			case DataTypes.SYNCJOBITEM: {
				selection = SyncJob._ID + "=?";
				selectionArgs = new String[] { lastpathseg };
			}
			case DataTypes.SYNCJOB: {
				retval = getDatabase().getmDB().update(
						"pendingJobs", values, selection,
						selectionArgs);
				break;
			}
			// Expects "tags" as a comma-separated string and replaces all links for the media
			// item. Old tag ids are read first, every link is dropped, and each trimmed, non-empty
			// tag is inserted and linked. The new ids are then read, and old minus new gives the
			// removed set. For example, old ids {1,2} with new text "b, c", where b is id 2, gives
			// removed {1}.
			case DataTypes.MEDIATAGS: {
				String mediaId = pathSegmetns.get(1);
				
				// Collect current tag ids for media item
				Set<Integer> removedTagIds = queryMediaTagIds(uri);
				
				// Delete all relationships between current tag ids and media item
				db.delete("mediatags", 
						"media_id=?", 
						new String[]{mediaId});
				
				// Split tags string by comma, trim extra whitespace, and add tags to media item
				for (String tag : values.getAsString("tags").split(",")) {
					tag = tag.trim();
					
					if (tag.length() > 0) {
						ContentValues tagValue = new ContentValues();
						tagValue.put(Tags.VALUE, tag);
						
						// Insert tag into tags table
						db.insertWithOnConflict("tags", null, tagValue, SQLiteDatabase.CONFLICT_IGNORE);
						// Insert tag relationship into mediatags table
						db.execSQL(
								"INSERT INTO mediatags (media_id, tag_id) " + 
								"VALUES (?, (SELECT _id FROM tags WHERE " + Tags.VALUE + "=?))", 
								new String[]{mediaId, tag});
					}
				}
				
				// Collect tag ids after the update
				Set<Integer> currentTagIds = queryMediaTagIds(uri);
				
				// Get difference of previous tag ids set and current tag ids set
				removedTagIds.removeAll(currentTagIds);
				
				// Tags that are linked again are taken off the removed list before the newly
				// removed ones are added, so a tag is not listed as both.
				db.delete("removed_mediatags",
						"media_id=? AND tag_id IN (SELECT tag_id FROM mediatags WHERE media_id=?)",
								new String[]{mediaId, mediaId});
				
				for (Integer tagId : removedTagIds) {
					db.execSQL("INSERT INTO removed_mediatags (media_id, tag_id) VALUES (?, ?)", 
							new String[] {mediaId, tagId.toString()});
				}

				List<String> updateValues = new ArrayList<String>();
				updateValues.add("updateTags");
				mSyncServiceBinder.getServiceInterface().updateMediaSpecific(MediaItem.createUri(Long.parseLong(mediaId)).toString(), updateValues);
				
				break;
			}
			// Replaces every marker of the media item. Each value in the ContentValues is a string
			// "type,start,end", such as "T,1500,3000", and the keys are ignored. A value with
			// fewer than three parts or a non-numeric offset throws an unchecked exception, which
			// rolls back the whole update.
			case DataTypes.MEDIAMARKERS: {
				String mediaId = pathSegmetns.get(1);
				
				db.delete("mediamarkers", Markers.MEDIA_ID + "=?", 
						new String[]{mediaId});
				Set<Map.Entry<String, Object>> s = values.valueSet();
				for (Object o : s) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, Object> me = (Map.Entry<String, Object>) o;
					String marker = me.getValue().toString();
					String marker_type, markerObj[];
					int marker_start_offset, marker_end_offset;
					markerObj = marker.split(",");	
					marker_type = markerObj[0];
					marker_start_offset = Integer.parseInt(markerObj[1]);
					marker_end_offset = Integer.parseInt(markerObj[2]);
					
					
					ContentValues markerValue = new ContentValues();
					markerValue.put(Markers.MEDIA_ID, mediaId);
					markerValue.put(Markers.MARKER_TYPE, marker_type);
					markerValue.put(Markers.MARKER_START_OFFSET, marker_start_offset);
					markerValue.put(Markers.MARKER_END_OFFSET, marker_end_offset);
					
					db.execSQL(
							"INSERT INTO mediamarkers (" + Markers.MEDIA_ID
							+ ", " + Markers.MARKER_TYPE
							+ ", " + Markers.MARKER_START_OFFSET
							+ ", " + Markers.MARKER_END_OFFSET + ") "
							+ "VALUES (?, ?, ?, ?)",
							new String[] {mediaId, marker_type, Integer.toString(marker_start_offset), Integer.toString(marker_end_offset)});
					
					
				}

				List<String> updateValues = new ArrayList<String>();
				updateValues.add("updateMarkers");
				mSyncServiceBinder.getServiceInterface().updateMediaSpecific(MediaItem.createUri(Long.parseLong(mediaId)).toString(), updateValues);
				
				break;
			}
			default: {
				Log.e(BurstMediaContentProvider.class.getName(),
						"unable to update uri: " + uri);
				throw new UnsupportedOperationException(
						"unable to update uri: " + uri);
			}
			}
			db.setTransactionSuccessful();
		} catch (RemoteException e) {
			Log.e(BurstMediaContentProvider.class.getName(),
					"Error updating: " + uri.toString(), e);
		} finally {
			db.endTransaction();
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return retval;
	}
	
	/**
	 * Collects the tag ids linked to a media item through the tags URI. The TreeSet sorts the ids
	 * and drops duplicates.
	 */
	private Set<Integer> queryMediaTagIds(Uri mediaTagsUri) {
		Set<Integer> tagSet = new TreeSet<Integer>();
		
		Cursor c = query(mediaTagsUri, new String[] {"tag_id"}, null, null, null);
		try {
			while (c.moveToNext()) {
				tagSet.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		
		return tagSet;
	}

	/**
	 * Queries individuals with the given filter and sends updateIndividual for each matching row's
	 * URI. A null selection reports every individual.
	 */
	private void addUpdateIndividualTask(String selection,
			String[] selectionArgs) throws RemoteException {
		String[] projection = new String[] { IndividualItem._ID };
		Cursor cursor = getDatabase().getmDB().query(
				"individuals", projection, selection,
				selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String individualuri = IndividualItem.createUri(
						cursor.getLong(0)).toString();
				mSyncServiceBinder.getServiceInterface().updateIndividual(
						individualuri);
			}
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Asks EventInstance for events in a two-hour window centred on now. At 14:30 the window is
	 * 13:30 to 15:30. Calendar.add carries across midnight, so 00:20 starts at 23:20 on the
	 * previous day.
	 */
	private Cursor queryEvents() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String[] projection = new String[] { EventInstance.sEventIdColumn, EventInstance.sTitleColumn, 
				EventInstance.sEventLocationColumn, EventInstance.sTimeStartColumn, EventInstance.sTimeEndColumn };
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, -1);
		long begin = calendar.getTimeInMillis();
		calendar.add(Calendar.HOUR_OF_DAY, 2);
		long end = calendar.getTimeInMillis();
		
		return EventInstance.query(getContext().getContentResolver(), projection, begin, end);
	}

	/**
	 * Column names and URI builders for lists. Its overlay cursor adds the MIMETYPE column with
	 * the value "burst.list".
	 */
	public static final class ListsItem {
		public static final Uri CONTENT_URI = Uri
				.withAppendedPath(BurstMediaContentProvider.CONTENT_URI,
						"lists");
		public static final String _ID = "_id";
		public static final String SERVER_ID = "server_id";
		public static final String NUM_BURSTS = "numBursts";
		public static final String MIME_TYPE = "burst.list";
		public static final String NAME = "list_name";
		public static final String INDIVIDUAL_ADD_URI = "individualuri";

		private static OverlayCursor.DataSource sListDataSource = new OverlayCursor.DataSource() {

			@Override
			public String getString(OverlayCursor overlay, int column) {
				String retval = null;
				// Only the MIMETYPE column is answered here; any other overlay column gets null
				// from this data source.
				if (MIMETYPE.equals(overlay.getColumnNames()[column])) {
					retval = MIME_TYPE;
				}
				return retval;
			}

		};
		private static String[] sOverlayProjection = new String[] { MIMETYPE };

		public static Uri createUri(long id) {
			return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
		}

		public static Uri createListMembersUri(long id) {
			return Uri.withAppendedPath(createUri(id), "members");
		}

		public static Uri createListMembersUri(Uri listUri) {
			return Uri.withAppendedPath(listUri, "members");
		}

		public static Cursor createOverlayCursor(Cursor cursor,
				String[] projection) {
			return new OverlayCursor(cursor, projection, sListDataSource,
					sOverlayProjection);
		}

		/**
		 * Returns the last segment as text, e.g. "7" for lists/7. It does not check that the URI
		 * is a list item.
		 */
		public static String getId(Uri parse) {
			return parse.getLastPathSegment();
		}
	}

	public static class MediaItem {
		/**
		 * Media type codes compared against the mediaType column; written as octal literals, they
		 * equal 0, 1 and 2.
		 */
		public static final int ALL = 00;
		public static final int VIDEO = 01;
		public static final int PICTURE = 02;

		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				BurstMediaContentProvider.CONTENT_URI, "media");
		public static final String _ID = "_id";
		public static final String SERVER_ID = "server_id";
		public static final String ORIGINAL_ID = "original_id";
		public static final String HAS_BEML = "fl_beml_present";
		public static final String IS_MONTAGE = "is_montage";
		public static final String IS_EDITABLE = "is_editable";
		public static final String MEDIATYPE = "mediaType"; // video or picture
		public static final String TITLE = "title";
		public static final String ROTATION = "rotation";
		public static final String TIME_CAPTURED = "captureTime";
		public static final String BURSTED = "bursted";
		public static final String URI = "uri";
		public static final String LATITUDE = "lat";
		public static final String LONGITUDE = "lngt";
		public static final String ACCURACY = "accuracy";
		public static final String CITY = "city";
		public static final String ZIP = "zip";
		public static final String STATE = "state";
		public static final String COUNTRY = "country";
		public static final String EVENTNAME = "eventname";
		public static final String EVENTDESC = "eventdesc";
		public static final String EVENTTIME = "eventtime";
		public static final String FILEORIGIN = "fileorigin";
		public static final String FILEPATH = "filepath";
		public static final String EXTERNALFILEPATH = "externalfilepath";
		public static final String SIGNATURE = "signature";
		public static final String THUMBNAILFILEPATH = "thumbnailfilepath";
		public static final String UPLOADSTATUS = "uploadstatus";
		public static final String MEDIA_STATUS = "media_status";
		public static final String MEDIA_STATUS_N = "N";
		public static final String MEDIA_STATUS_R = "R";
		public static final String MEDIA_STATUS_U = "U";
		public static final String MEDIA_STATUS_F = "F";
		
		public static final String MEDIA_SOURCE_BUBBLE = "BB";
		public static final String MEDIA_SOURCE_MYMOMENTS = "MM";
		//Temporary column to hold boolean flag for whether a video clip needs compression
		public static final String NEEDS_COMPRESSION = "needs_compression";
		
		/**
		 * Same name as OpenableColumns.SIZE, which getVideoFileMetaData fills from the file
		 * length.
		 */
		public static final String BYTE_SIZE = "_size";
		
		/**
		 * Negative uploadstatus codes. Insert writes UPLOAD_COMPRESSING when a new item needs
		 * compression.
		 */
		public static final int UPLOAD_COMPRESSING = -5;
		public static final int UPLOAD_IMPORTING = -4;
		public static final int UPLOAD_COMPLETE = -3;
		public static final int UPLOAD_UPLOADING = -2;
		public static final int UPLOAD_NOSTARTED = -1;

		public static final Uri createUri(long id) {
			return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
		}

		/**
		 * Parses the last segment, so a non-numeric segment throws NumberFormatException.
		 */
		public static final Long getMediaId(Uri uri) {
			return Long.parseLong(uri.getLastPathSegment());
		}

		public static final Uri createTagsUri(Uri mediaUri) {
			return Uri.withAppendedPath(mediaUri, "tags");
		}
		
		public static final Uri createMarkersUri(Uri mediaUri) {
			return Uri.withAppendedPath(mediaUri, "markers");
		}
		
		public static final Uri createRemovedTagsUri(Uri mediaUri) {
			return Uri.withAppendedPath(mediaUri, "removedtags");
		}

		/**
		 * Copies a media file into the public movies or pictures directory
		 * and adds it to the media scanner.
		 * 
		 * @param context
		 *            This must be a valid context
		 * @param filepath
		 *            This must be a valid filepath string. No checks are made.
		 * @param filetype
		 *            This must be non-null. No checks are made.
		 * @return true if the file is saved to public storage, false otherwise
		 * @throws IOException
		 */
		public static Boolean copyToPublicStorage(final Context context,
				String filepath, Integer filetype) throws IOException {
			// Only copies when external storage is mounted and the type is VIDEO or PICTURE; other
			// types or no storage show a toast and return false. The extension test is
			// case-sensitive, so "clip" becomes "clip.mp4" and "a.MP4" becomes "a.MP4.mp4".
			// Comparing the Integer with the int constants unboxes it.
			Boolean isFileSaved = false;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File src = new File(filepath);
				File saveFile = null;
				if (filetype == MediaItem.VIDEO) {
					saveFile = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
					saveFile.mkdirs();
					String newName = src.getName();
					if (!src.getName().endsWith(".mp4")) {
						newName += ".mp4";
					}
					saveFile = new File(saveFile, newName);

				} else if (filetype == MediaItem.PICTURE) {
					saveFile = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					saveFile.mkdirs();
					String newName = src.getName();
					if (!src.getName().endsWith(".jpg")) {
						newName += ".jpg";
					}
					saveFile = new File(saveFile, newName);
				}
				if (saveFile != null) {
					IOUtils.copyFile(src, saveFile);
					// Scanning is asynchronous and its result is only logged. true is returned
					// once the copy call has returned.
					MediaScannerConnection.scanFile(context, new String[] { saveFile.getAbsolutePath() }, null, 
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									Log.v(BurstMediaContentProvider.class.toString(), "File was added successfully to the media scanner");
							    }
					});
					isFileSaved = true;
				} else {
					Toast.makeText(context, "External storage is not accessible", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "External storage is not accessible", Toast.LENGTH_SHORT).show();
			}
			return isFileSaved;
		}
		
		/**
		 * Takes the URI of a video moment and changes it to the URI for the corresponding
		 * thumbnail
		 * @param mediauri - Uri pointing to the media item for which there is a thumbnail
		 * @return Uri pointing to the thumbnail
		 */
		public static final Uri createThumbnailUri(Uri mediauri) {
			/* Since we're adding on to the existing path, we just need
			   the last path segment. */
			String id = mediauri.getLastPathSegment();
			// Turns media/12 into media/thumbnail/12, the form the thumbnail pattern matches and
			// openFile serves.
			return Uri.withAppendedPath(CONTENT_URI, "thumbnail/" + id);
		}
	}

	/**
	 * Column names and URI builders for individuals. Its overlay cursor adds a computed display
	 * name and a fixed MIME type.
	 */
	public static class IndividualItem {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(BurstMediaContentProvider.CONTENT_URI, "individual");
		public static final String _ID = "_id";
		public static final String SERVER_ID = "server_id";
		public static final String FIRSTNAME = "first_name";
		public static final String LASTNAME = "last_name";
		public static final String PHONENUMBER = "phone_number";
		public static final String EMAIL = "email";
		public static final String THUMBNAIL = "thumbnail";
		public static final String NUM_BURSTS = "numBursts";
		public static final String MIME_TYPE = "burst.individual";
		public static String DISPLAY_NAME = "display_name";
		
		/**
		 * Flags set by insertIndividual to choose the contact channel, with email preferred over
		 * phone.
		 */
		public static final String SEND_EMAIL = "is_email_enabled";
		public static final String SEND_PHONE = "is_mobile_enabled";

		public static final Uri createUri(long id) {
			return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
		}

		private static OverlayCursor.DataSource sIndividualDataSource = new OverlayCursor.DataSource() {

			@Override
			public String getString(OverlayCursor overlay, int column) {
				String retval = null;
				if (MIMETYPE.equals(overlay.getColumnNames()[column])) {
					retval = MIME_TYPE;
				} else if (DISPLAY_NAME.equals(overlay.getColumnNames()[column])) {
					String firstName = overlay.getSuperString(FIRSTNAME);
					String lastName = overlay.getSuperString(LASTNAME);
					if (firstName != null) {
						firstName = firstName.trim();
						if (firstName.length() > 0) {
							retval = firstName;
						}
					}
					if (lastName != null) {
						lastName = lastName.trim();
						if (lastName.length() > 0) {
							if (retval == null) {
								retval = lastName;
							} else {
								retval = retval + " " + lastName;
							}
						}
					}
					if (retval == null || (retval = retval.trim()).length() == 0) {
						retval = overlay.getSuperString(EMAIL);
					}
					if (retval != null) {
						retval = retval.trim();
					}
					if (retval == null || retval.length() == 0) {
						retval = overlay.getSuperString(PHONENUMBER);
					}
				}
				return retval;
			}

		};
		/**
		 * The overlay exposes these two computed columns next to the table's own columns.
		 */
		private static String[] sOverlayProjection = new String[] {
				DISPLAY_NAME, MIMETYPE };

		public static Cursor createOverlayCursor(Cursor cursor,
				String[] projection) {
			return new OverlayCursor(cursor, projection,
					sIndividualDataSource, sOverlayProjection);
		}

		public static String getId(Uri individualUri) {
			return individualUri.getLastPathSegment();
		}
	}

	public static class UserItem {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(BurstMediaContentProvider.CONTENT_URI, "user");
		public static final String _ID = "_id";
		public static final String FIRSTNAME = "first_name";
		public static final String LASTNAME = "last_name";
		public static final String PHONENUMBER = "phone_number";
		public static final String EMAIL = "email";
		public static final String DOB = "dt_birth";
		public static final String GENDER = "gender";

		public static final Uri createUri(long id) {
			return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
		}
	}

	/**
	 * Column names of the pendingJobs table. requestType is the column that insert counts to avoid
	 * queuing a second chunk statistics job.
	 */
	public static class SyncJob {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				BurstMediaContentProvider.CONTENT_URI, "syncjob");
		public static final String _ID = "_id";
		public static final String QUEUE = "queue";
		public static final String REQUEST_TYPE = "requestType";
		public static final String DATA = "data";
		public static final String ENTRYTIME = "entryTime";
		public static final String RETRYCOUNT = "retryCount";

		public static final Uri createUri(long id) {
			return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
		}
	}

	/**
	 * Inserting on this URI queues a BemlJob for the media id given in the values.
	 */
	public static class BemlItem {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				BurstMediaContentProvider.CONTENT_URI, "beml");
	}

	public static class Tags {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				BurstMediaContentProvider.CONTENT_URI, "tags");
		/**
		 * Insert looks tags up by this column, both when adding them and in the subselect that
		 * links them to media.
		 */
		public static final String VALUE = "value";
		public static final String SERVER_ID = "server_id";
	}
	
	public static class Markers {
		/**
		 * Marker rows are addressed per media item through MediaItem.createMarkersUri. This base
		 * path is not among the matcher's patterns.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				BurstMediaContentProvider.CONTENT_URI, "markers");
		public static final String MEDIA_ID = "media_id";
		public static final String MARKED_BY_UID = "marked_by_uid";
		public static final String TM_MARKED = "tm_marked";
		public static final String MARKER_TYPE = "marker_type";
		public static final String MARKER_START_OFFSET = "marker_start_offset";
		public static final String MARKER_END_OFFSET = "marker_end_offset";
	}
	
	public static class Events {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				BurstMediaContentProvider.CONTENT_URI, "events");
		
		/**
		 * Builds events/now, which the matcher routes to the two-hour window in queryEvents.
		 */
		public static final Uri getNowEvents() {
			return Uri.withAppendedPath(CONTENT_URI, "now");
		}
		
		
		public static final String _ID = "_id";
		public static final String TITLE = "title";
		public static final String START = "start";
		public static final String END = "end";
		public static final String LOCATION = "location";
	}
	
	/**
	 * This class provides keys for Media Upload Chunks Stats
	 * It also contains helper methods to translate between representation, contentvalues objects as well as uri
	 * 
	 */
	public static class MediaUploadChunks {
		public static final String ATTEMPTNUM = "attemptnum";
		public static final String CHUNK_SIZE_MB = "chunk_size_in_MB";
		public static final String CHUNK_UPLOAD_TIME_SEC = "chunk_upload_time_in_secs";
		public static final String CONNECTION_TYPE = "connection_type";
		public static final String DEG_P13N = "deg_p13n";
		public static final String PARTNUM = "partnum";
		public static final String UPLOAD_ID = "upload_id";
		public static final String WAS_SUCCESSFUL = "was_successful";
		
		public static final String _ID = "_id";
		
		/**
		 * Default projection used by query when a caller asks for no columns.
		 */
		public static final String[] ALL_COLUMNS = {	_ID, 
														ATTEMPTNUM,
														CHUNK_SIZE_MB,
														CHUNK_UPLOAD_TIME_SEC,
														CONNECTION_TYPE,
														DEG_P13N,
														PARTNUM,
														UPLOAD_ID,
														WAS_SUCCESSFUL };
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(BurstMediaContentProvider.CONTENT_URI, 
																	"upload_chunks_stats");
		
		public static final Uri createUri(long id) {
			return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
		}
		
		/**
		 * This method is used to convert content values to a MediaUploadPartStatsReq object
		 * 
		 * @param values
		 */
		public static MediaUploadPartStatsReq getPartStatsFromContentValues(ContentValues values) {
			// Missing keys come back from the getters as null. A missing or 0 was_successful gives
			// false, and any other integer gives true. upload_id is not read into the request.
			MediaUploadPartStatsReq stats = new MediaUploadPartStatsReq();
			stats.setAttemptNum(values.getAsShort(ATTEMPTNUM));
			stats.setSizeMB(values.getAsDouble(CHUNK_SIZE_MB));
			stats.setUploadTimeSec(values.getAsDouble(CHUNK_UPLOAD_TIME_SEC));
			stats.setConnectionType(values.getAsString(CONNECTION_TYPE));
			stats.setDegP13n(values.getAsShort(DEG_P13N));
			stats.setPartNum(values.getAsShort(PARTNUM));
			Integer result = values.getAsInteger(WAS_SUCCESSFUL);
			if (result != null && result != 0) {
				stats.setSuccessful(true);
			} else {
				stats.setSuccessful(false);
			}
			return stats;
		}
		
		/**
		 * Converts a MediaUploadPartStatsReq object into ContentValues to be inserted into the db
		 * 
		 * @param stats
		 * @param uploadID
		 */
		public static ContentValues getContentValuesFromPartsStats(MediaUploadPartStatsReq stats, String uploadID) {
			// The upload id is stored beside the part statistics. It is the one column here that
			// the reverse conversion does not read back.
			ContentValues retVal = new ContentValues();
			
			retVal.put(ATTEMPTNUM, stats.getAttemptNum());
			retVal.put(CHUNK_SIZE_MB, stats.getSizeMB());
			retVal.put(CHUNK_UPLOAD_TIME_SEC, stats.getUploadTimeSec());
			retVal.put(CONNECTION_TYPE, stats.getConnectionType());
			retVal.put(DEG_P13N, stats.getDegP13n());
			retVal.put(PARTNUM, stats.getPartNum());
			retVal.put(UPLOAD_ID, uploadID);
			retVal.put(WAS_SUCCESSFUL, stats.getSuccessful());
			
			return retVal;
		}
	}

}
