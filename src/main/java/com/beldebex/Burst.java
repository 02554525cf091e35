package com.beldebex;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.ListsItem;
import com.beldebex.db.Database;
import com.beldebex.server.BurstSharedCookieStore;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestPostPushNotification;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.contacts.ContactAccessor;
import com.beldebex.utils.contacts.ContactInfo;
import com.devsmart.android.ThreadUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * App-wide state and helpers: the preferences, the login, the server URL, local files, lists and
 * individuals, sync timestamps, problem reports and a few toasts.
 */
public class Burst {

	/**
	 * The id of this app in the requests' addedFromAppId and sentFromAppid fields.
	 */
	public static final short APPDEVICEID = 2;

	/**
	 * The server, from the system property "burst.server"; the API sits at its root.
	 */
	public static final String BASE_SERVER_URL = System.getProperty("burst.server", "http://127.0.0.1:18080");

	public static final String BROADCAST_ACTION_BUBBLE_DELETED = "com.beldebex.BUBBLE_DELETED";
	public static final String BROADCAST_ACTION_BUBBLE_INFO_UPDATED = "com.beldebex.BUBBLE_INFO_UPDATED";
	public static final String BROADCAST_ACTION_BUBBLE_MEDIA_COMMENTS_UPDATED = "com.beldebex.BUBBLE_MEDIA_COMMENTS_UPDATED";
	public static final String BROADCAST_ACTION_BUBBLE_MEDIA_UNBURST = "com.beldebex.BUBBLE_MEDIA_UNBURST";
	public static final String BROADCAST_ACTION_MEDIA_DELETED = "com.beldebex.MEDIA_DELETED";
	public static final String BROADCAST_ACTION_MEDIA_TITLE_UPDATED = "com.beldebex.MEDIA_TITLE_UPDATED";

	/**
	 * IndividualActivity's pattern without its anchors: ContactListAdapter finds addresses within
	 * a typed field, and the callers that check a whole field use matches().
	 */
	public static final Pattern mEmailRegex = Pattern.compile(
			"(([!#$%&'*+\\-/=?^_`{|}~\\w])|([!#$%&'*+\\-/=?^_`{|}~\\w][!#$%&'*+\\-/=?^_`{|}~\\.\\w]*[!#$%&'*+\\-/=?^_`{|}~\\w]))" +
					"[@]" +
					"\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	private static final int NOTIFICATION_FAILED_JOB = 2;

	/**
	 * The Google project number this app registers under for push (GCM); like
	 * RestPostPushNotification's API token, the project's own value is not in the code.
	 */
	private static final String GCM_SENDER_ID = "GCM_SENDER_ID_PLACEHOLDER";

	/**
	 * The app's default preferences, the same ones the settings screen writes.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The logged-in user's id ("user-uid"), or -1 when nobody is logged in.
	 */
	public static long getUserId(Context context) {
		return getPreferences(context).getLong("user-uid", -1L);
	}

	public static boolean isUserLoggedIn(Context context) {
		return getUserId(context) >= 0;
	}

	/**
	 * Like isUserLoggedIn, but tells a logged-out user to log in first.
	 */
	public static boolean checkUserLoggedIn(final Context context) {
		if (isUserLoggedIn(context)) {
			return true;
		}
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, R.string.notloggedintext, Toast.LENGTH_LONG).show();
			}
		});
		return false;
	}

	/**
	 * Called once the new uid is stored: tells the server that this device's push registration
	 * now belongs to the user.
	 */
	public static void login(Context context) {
		Log.i(Burst.class.getName(), "Logged in as " + getUserId(context));
		checkRegisterGCM(context);
	}

	/**
	 * Forgets the session: uid, password, session cookies and the sync timestamps, so the next
	 * login syncs everything again. The login email stays for the login screen.
	 */
	public static void logout(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.remove("user-uid");
		editor.remove("user-pass");
		editor.remove("user-login-scheme");
		editor.remove("user-session");
		editor.remove("user-remember-me");
		editor.remove("user-remember-me-expire");
		editor.remove("timestampmedia");
		editor.remove("timestamppeople");
		editor.remove("timestampprofile");
		editor.commit();
		BurstSharedCookieStore.getSingleton(context).clear();
	}

	/**
	 * Without a stored push registration id, registers this device with GCM and sends the new id
	 * to the server, which stores it (RestPostPushNotification). A stored id is sent again when the
	 * server has it registered for the other login state (before login, or for a user who logged
	 * out). Registers and sends on the calling thread.
	 */
	public static void checkRegisterGCM(Context context) {
		SharedPreferences prefs = getPreferences(context);
		String gcmregid = prefs.getString("gcmregid", null);
		boolean isNewRegistration = gcmregid == null;
		if (isNewRegistration) {
			try {
				gcmregid = GoogleCloudMessaging.getInstance(context).register(GCM_SENDER_ID);
			} catch (IOException e) {
				Log.e(Burst.class.getName(), "Push registration failed", e);
				return;
			}
		}
		boolean isPreRegistration = prefs.getBoolean("gcmisprereg", true);
		if (isNewRegistration || isPreRegistration == isUserLoggedIn(context)) {
			try {
				RestClient request = new RestPostPushNotification(context, gcmregid).create();
				request.execute(context);
			} catch (BurstSyncJobException e) {
				Log.e(Burst.class.getName(), "Push registration not sent", e);
			}
		}
	}

	/**
	 * Settings.Secure.ANDROID_ID, or else an id made once and kept in the preferences.
	 */
	public static String getDeviceId(Context context) {
		String retval = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (retval == null || retval.length() == 0) {
			SharedPreferences prefs = getPreferences(context);
			retval = prefs.getString("device-id", null);
			if (retval == null) {
				retval = UUID.randomUUID().toString();
				prefs.edit().putString("device-id", retval).commit();
			}
		}
		return retval;
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * The app's version name, or "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Lines that identify this device, app and user in a report.
	 */
	public static String getPhoneIdText(Context context) {
		return "Device: " + getDeviceName()
				+ "\nAndroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
				+ "\nApp version: " + getAppVersion(context)
				+ "\nDevice id: " + getDeviceId(context)
				+ "\nUser id: " + getUserId(context);
	}

	public static boolean isOnline(Context context) {
		return IOUtils.isNetworkAvailable(context);
	}

	/**
	 * A new, not yet existing file in the app's media folder. It has no extension.
	 */
	public static File createNewMediaFile(Context context) {
		return new File(context.getDir("media", Context.MODE_PRIVATE), UUID.randomUUID().toString());
	}

	/**
	 * A new, not yet existing .mp4 file in the app's media folder for the compressor's output,
	 * named after the media row id when there is one.
	 */
	public static File createNewCompressedFile(Context context, Integer contentResolverId) {
		String name = "compressed_" + ((contentResolverId != null) ? contentResolverId + "_" : "") + UUID.randomUUID();
		return new File(context.getDir("media", Context.MODE_PRIVATE), name + ".mp4");
	}

	/**
	 * Deletes the media rows that match, with their files and tag links, and returns how many
	 * rows went. A moment that others were made from (their original_id) is kept. With a sync
	 * service, rows already on the server are deleted there too.
	 */
	public static int deleteMedia(Context context, SQLiteDatabase db, String selection, String[] selectionArgs,
			ISyncService syncService) throws RemoteException {
		int retval = 0;
		Cursor c = db.query("media", new String[] { "_id", "server_id", "filepath", "thumbnailfilepath" }, selection,
				selectionArgs, null, null, null);
		try {
			while (c.moveToNext()) {
				String id = c.getString(0);
				Cursor derived = db.query("media", new String[] { "_id" }, "original_id=?", new String[] { id }, null, null, null);
				try {
					if (derived.moveToFirst()) {
						Log.i(Burst.class.getName(), "Not deleting media " + id + ": other media was made from it");
						continue;
					}
				} finally {
					derived.close();
				}
				String serverId = c.getString(1);
				if (syncService != null && serverId != null) {
					syncService.deleteMedia(serverId);
				}
				retval += db.delete("media", "_id=?", new String[] { id });
				db.delete("mediatags", "media_id=?", new String[] { id });
				db.delete("removed_mediatags", "media_id=?", new String[] { id });
				db.delete("mediamarkers", "media_id=?", new String[] { id });
				deleteFile(c.getString(2));
				deleteFile(c.getString(3));
			}
		} finally {
			c.close();
		}
		return retval;
	}

	private static void deleteFile(String path) {
		if (path != null && !new File(path).delete()) {
			Log.w(Burst.class.getName(), "Could not delete " + path);
		}
	}

	/**
	 * Adds a list (group) and returns its uri. A name that another list has is refused with an
	 * Exception whose message says so. The last argument is not used.
	 */
	public static Uri createNewList(Context context, String name, int unused) throws Exception {
		checkListNameFree(context, name, null);
		ContentValues values = new ContentValues();
		values.put(ListsItem.NAME, name);
		Uri retval = context.getContentResolver().insert(ListsItem.CONTENT_URI, values);
		if (retval == null) {
			throw new Exception("The group could not be created.");
		}
		return retval;
	}

	/**
	 * Renames the list; a name that another list has is refused with an Exception.
	 */
	public static void updateList(Context context, Uri listUri, String name) throws Exception {
		checkListNameFree(context, name, ListsItem.getId(listUri));
		ContentValues values = new ContentValues();
		values.put(ListsItem.NAME, name);
		if (context.getContentResolver().update(listUri, values, null, null) < 1) {
			throw new Exception("The group could not be renamed.");
		}
	}

	private static void checkListNameFree(Context context, String name, String exceptListId) throws Exception {
		String selection = ListsItem.NAME + "=?";
		String[] selectionArgs = new String[] { name };
		if (exceptListId != null) {
			selection += " AND " + ListsItem._ID + "<>?";
			selectionArgs = new String[] { name, exceptListId };
		}
		Cursor c = context.getContentResolver().query(ListsItem.CONTENT_URI, new String[] { ListsItem._ID }, selection,
				selectionArgs, null);
		try {
			if (c != null && c.moveToFirst()) {
				throw new Exception(context.getString(R.string.groupnameconflict));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Links an existing individual to the list whose members uri is given.
	 */
	public static void addIndividualToList(ContentResolver contentResolver, Uri listMembersUri, Uri individualUri) {
		ContentValues values = new ContentValues();
		values.put(ListsItem.INDIVIDUAL_ADD_URI, individualUri.toString());
		contentResolver.insert(listMembersUri, values);
	}

	/**
	 * Copies an address book contact into the individuals at individualsUri and returns the new
	 * (or already existing) individual's uri; null when the insert failed. A non-null override
	 * replaces the contact's email or phone number.
	 */
	public static Uri importAndroidContact(Context context, Uri contactUri, Uri individualsUri, String overrideEmail,
			String overridePhone) {
		ContactInfo contact = ContactAccessor.getInstance().loadContact(context.getContentResolver(), contactUri);
		ContentValues values = new ContentValues();
		values.put("first_name", contact.getFirstName());
		values.put("last_name", contact.getLastName());
		values.put("email", (overrideEmail != null) ? overrideEmail : contact.getEmailAddress());
		values.put("phone_number", (overridePhone != null) ? overridePhone : contact.getPhoneNumber());
		values.put("thumbnail", contact.getThumbnailData());
		return context.getContentResolver().insert(individualsUri, values);
	}

	/**
	 * The recently used tags as one comma-joined string; "" when there are none.
	 */
	public static String getRecentlyUsedTags(Context context) {
		return getPreferences(context).getString("recenttags", "");
	}

	public static void setRecentlyUsedTags(Context context, String tags) {
		getPreferences(context).edit().putString("recenttags", tags).commit();
	}

	/**
	 * True when the server's media timestamp differs from the one of the last media sync.
	 */
	public static boolean isMediaOutOfSync(Context context, String serverTimestamp) {
		String last = getPreferences(context).getString("timestampmedia", null);
		return (serverTimestamp == null) ? (last != null) : !serverTimestamp.equals(last);
	}

	public static void setLastMediaTimestamp(Context context, String timestamp) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (timestamp == null) {
			editor.remove("timestampmedia");
		} else {
			editor.putString("timestampmedia", timestamp);
		}
		editor.commit();
	}

	/**
	 * True when the server's people time is newer than the one of the last people sync.
	 */
	public static boolean isPeopleOutOfSync(Context context, Date serverTime) {
		return isNewer(context, "timestamppeople", serverTime);
	}

	public static void setLastPeopleTimestamp(Context context, Date time) {
		setTime(context, "timestamppeople", time);
	}

	/**
	 * True when the server's profile time is newer than the one of the last profile sync.
	 */
	public static boolean isProfileOutOfSync(Context context, Date serverTime) {
		return isNewer(context, "timestampprofile", serverTime);
	}

	public static void setLastProfileTimestamp(Context context, Date time) {
		setTime(context, "timestampprofile", time);
	}

	private static boolean isNewer(Context context, String key, Date serverTime) {
		return serverTime != null && serverTime.getTime() > getPreferences(context).getLong(key, Long.MIN_VALUE);
	}

	private static void setTime(Context context, String key, Date time) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (time == null) {
			editor.remove(key);
		} else {
			editor.putLong(key, time.getTime());
		}
		editor.commit();
	}

	/**
	 * Shows that a sync job failed for good, and records it in the table "errors", whose rows show
	 * the sync status screen's error panel.
	 */
	public static void addFailedJobNotification(Context context, String message) {
		ContentValues error = new ContentValues();
		error.put("message", message);
		error.put("errorTime", System.currentTimeMillis());
		Database.getSingleton(context).getmDB().insert("errors", null, error);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.iconnotification)
			.setTicker("Sync failed")
			.setContentTitle("Sync failed")
			.setContentText(message)
			.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
			.setAutoCancel(true)
			.setWhen(System.currentTimeMillis());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_FAILED_JOB, builder.build());
	}

	/**
	 * Opens an email to support with the device details and the number of waiting sync jobs.
	 */
	public static void sendShortProblemReport(Context context) {
		sendReport(context, context.getString(R.string.problemsubject),
				getPhoneIdText(context) + "\n\n" + getPendingJobsText(context, false));
	}

	/**
	 * Like the short report, plus each waiting sync job and the app's recent log.
	 */
	public static void sendExtendedProblemReport(Context context) {
		sendReport(context, context.getString(R.string.problemsubject),
				context.getString(R.string.extendedproblemeeportstring) + "\n\n" + getPhoneIdText(context) + "\n\n"
						+ getPendingJobsText(context, true) + "\n\n" + readLog());
	}

	/**
	 * Opens an email to support with the network test results.
	 */
	public static void sendNetworkDiagnosticReport(String results, Activity activity) throws IOException {
		sendReport(activity, activity.getString(R.string.iperfsubject), getPhoneIdText(activity) + "\n\n" + results);
	}

	private static void sendReport(Context context, String subject, String text) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.feedbackemail) });
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(email, subject);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(chooser);
		} catch (Exception e) {
			Log.e(Burst.class.getName(), "No app to send the report", e);
		}
	}

	private static String getPendingJobsText(Context context, boolean eachJob) {
		StringBuilder retval = new StringBuilder();
		Cursor c = Database.getSingleton(context).getmDB().query("pendingJobs",
				new String[] { "requestType", "retryCount", "entryTime", "data" }, null, null, null, null, "_id");
		try {
			retval.append("Waiting sync jobs: ").append(c.getCount());
			while (eachJob && c.moveToNext()) {
				retval.append("\ntype ").append(c.getInt(0)).append(", retries ").append(c.getInt(1))
					.append(", queued ").append(new Date(c.getLong(2))).append(": ").append(c.getString(3));
			}
		} finally {
			c.close();
		}
		return retval.toString();
	}

	/**
	 * The app's recent log lines; "" where logcat cannot be read.
	 */
	private static String readLog() {
		try {
			Process logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time", "-t", "500" });
			try {
				return new String(IOUtils.toByteArray(logcat.getInputStream()), "UTF-8");
			} finally {
				logcat.destroy();
				logcat.getOutputStream().close();
				logcat.getErrorStream().close();
			}
		} catch (IOException e) {
			Log.w(Burst.class.getName(), "Could not read the log", e);
			return "";
		}
	}

	/**
	 * The toast for a moment that cannot be deleted; may be called off the UI thread.
	 */
	public static void showCannotDeleteToast(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = new Toast(activity);
				toast.setView(LayoutInflater.from(activity).inflate(R.layout.cannot_delete_orgvideo, null));
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	public static void showComingSoon(Context context) {
		Toast.makeText(context, R.string.comingsoon, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The title without surrounding blanks; the default title when nothing is left.
	 */
	public static String trimTitle(Context context, String title) {
		String retval = (title == null) ? "" : title.trim();
		if (retval.length() == 0) {
			retval = context.getString(R.string.defaultmediatitle);
		}
		return retval;
	}
}
