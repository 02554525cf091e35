/*
 * Handles incoming GCM intents on the IntentService worker thread and turns data messages into
 * system notifications. onHandleIntent acts only on regular messages that carry extras and passes
 * them to handleMessage. handleMessage reads collapse_key to pick one of five notification
 * builders, passing the res extra as an id and the data extra as the text. Each builder wraps an
 * intent for MainActivity or LoginActivity in a PendingIntent and posts under NOTIFICATION_ID,
 * except the log request, which posts under NOTFICATION_REQUESTLOGS. The wake lock taken by
 * GcmBroadcastReceiver is released after every intent, whether it was handled or not.
 */
package com.beldebex;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.beldebex.activity.LoginActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestPostPushNotification;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.IOUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * IntentService queues the intents it receives and runs onHandleIntent for one at a time on a
 * single worker thread, stopping itself when the queue is empty.
 */
public class GcmIntentService extends IntentService {
	public static final String TAG = "GCM Demo";

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// getMessageType reads the GCM message type from the intent; ordinary downstream payloads
		// come back as MESSAGE_TYPE_MESSAGE.
		String messageType = gcm.getMessageType(intent);

		// An intent without extras, and send-error or deleted-messages notices, fall through to
		// the wake-lock release with nothing else done.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// handleMessage runs synchronously, so the notification is posted before the wake
				// lock is released below.
				handleMessage(getApplicationContext(), intent);	
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Decides by which extra is present, in priority order: error, then unregistered, then
	 * registration_id; an intent carrying none of them also clears the stored GCM keys.
	 */
	private void handleRegistration(final Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");
		
		if (error != null) {
			// Registration failed.
			Log.e("gcm", "registration failed: " + error);
			clearGCMKeys(context);
		}
		else if (unregistered != null) {
			// Unregistration done, new registrationId is required.
			Log.i("gcm", "unregistered");
			clearGCMKeys(context);
		}
		else if (registrationId != null) {
			// Send the registration ID to the server that is sending the messages.
			// This should be done in a separate thread.
			Log.d("gcm", registrationId);
			// A final copy so the anonymous Runnable can capture it.
			final String rid = registrationId;
			// The POST runs on an IOUtils pool thread, so this method returns before the server
			// has the ID.
			IOUtils.sIOThreads.execute(new Runnable() { // Move to an IO thread and submit on our behave as a best effort.
				public void run() {
					RestPostPushNotification reg = new RestPostPushNotification(context, rid);
					try {
						RestClient request = reg.create();
						Log.d(GCMRegistration.class.getName(), "Sending push notification registration");
						request.execute(context);

						RestBase.doStandardResponseCheck(request, context);
					}
					catch (BurstSyncJobException e) {
						Log.e(GCMRegistration.class.getName(), "", e);
					}
				}
			});
		}
		else {
			clearGCMKeys(context);
		}
	}

	/**
	 * Expects string extras. Example: collapse_key "CA", res "42", data "Nice!" posts a comment
	 * notification whose tap opens the bubbles view with mediaid "42". A missing or unknown
	 * collapse_key posts nothing.
	 */
	private void handleMessage(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		
		for(String key : b.keySet()) {
			// Bundle.getString returns null for a value that is not a String, so such keys are
			// logged as null rather than throwing.
			Log.d(GcmIntentService.class.getName(), key + " : " + b.getString(key));
		}
		
		// collapse_key serves as the message type; the codes below are matched exactly and
		// case-sensitively.
		String type = b.getString("collapse_key");
		String burstid;
		String msg;
		burstid = b.getString("res");			
		msg = b.getString("data");

		if ("BB".equals(type)) {
			createBurstNotification(context, burstid, msg);
		}
		else if ("CA".equals(type)) {
			createBurstCommentNotification(context, burstid, msg);
		}
		else if ("SM".equals(type)) {
			createStrandedMediaNotification(context, msg);
		}	
		else if ("IW".equals(type)) {			
			createLoginNotification(context, burstid, msg);			
		}	
		else if ("RR".equals(type)) {			
			createLogsNotification(context, burstid, msg);			
		}			
	}
	
	/**
	 * Posts a log request with Ok and Cancel actions: tapping the body or Ok opens settings with
	 * pushRequestLogs true, and Cancel opens it with false, so MainActivity gets the answer in
	 * fragextra.
	 */
	private void createLogsNotification(Context context, String burstid, String msg) {
		Intent mainActivity = new Intent(context, MainActivity.class);
		mainActivity.putExtra("viewtype", MainActivity.VIEWTYPE_SETTINGS);

		Bundle fragextra = new Bundle();
		fragextra.putBoolean("pushRequestLogs", true);

		mainActivity.putExtra("fragextra", fragextra);
		mainActivity.setData(Uri.parse("prefs://help"));

		NotificationManager nm =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// FLAG_UPDATE_CURRENT writes these extras into any matching PendingIntent, and
		// FLAG_ONE_SHOT lets it be sent only once.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

		Intent mainActivityCancel = new Intent(context, MainActivity.class);
		mainActivityCancel.putExtra("viewtype", MainActivity.VIEWTYPE_SETTINGS);

		Bundle fragextraError = new Bundle();
		fragextraError.putBoolean("pushRequestLogs", false);

		// No data on this one: an intent equal to mainActivity would share its PendingIntent,
		// whose extras FLAG_UPDATE_CURRENT would replace.
		mainActivityCancel.putExtra("fragextra", fragextraError);

		// Its own request code keeps it apart from the burst and comment PendingIntents.
		PendingIntent pIntentCancel = PendingIntent.getActivity(context, NOTFICATION_REQUESTLOGS, mainActivityCancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

		Resources res = context.getResources();

		// Ok reuses the content PendingIntent, so tapping Ok and tapping the body deliver the same
		// extras.
		builder.setContentIntent(pIntent)
            .setSmallIcon(R.drawable.iconnotification)
            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon))
            .setTicker("Burst is requesting logs")
            .setContentText(msg)
            .setContentTitle("Burst")
            .setStyle(new NotificationCompat.BigTextStyle()
            .bigText(msg))
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .addAction(R.drawable.chevron, "Cancel", pIntentCancel)
            .addAction(R.drawable.chevron, "Ok", pIntent)
            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
				
		Notification notification = builder.build();

		// Posting under NOTFICATION_REQUESTLOGS (5) rather than NOTIFICATION_ID (1) lets this
		// notification sit beside the others from this service instead of replacing them.
		nm.notify(NOTFICATION_REQUESTLOGS, notification);
	}

	/**
	 * Posted with no logged-in check, unlike the burst, comment and stranded-media builders.
	 */
	private void createLoginNotification(Context context, String burstid, String msg) {
		Intent signupactivity = new Intent(context, LoginActivity.class);
		
		NotificationManager nm =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Flags 0 reuse any existing matching PendingIntent unchanged; the LoginActivity intent
		// carries no extras that could go stale.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, signupactivity, 0);
		
		Resources res = context.getResources();
		
		builder.setContentIntent(pIntent)
            .setSmallIcon(R.drawable.iconnotification)
            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon))
            .setTicker("Please Register")
            .setContentText(msg)
            .setContentTitle("Please Register")
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);				
		
		Notification notification = builder.build();
		
		// Shares NOTIFICATION_ID, so it replaces any burst, comment or stranded-media notification
		// on screen, and each of those replaces it.
		nm.notify(NOTIFICATION_ID, notification);
	}	
	
	/**
	 * Acts only for a logged-in user; the id goes into fragextra under "mediaid", while
	 * createBurstNotification puts it under "bubbleid".
	 */
	private void createBurstCommentNotification(Context context, String burstid, String msg) {
		if (Burst.isUserLoggedIn(context)) {	
			Intent viewBubbleIntent = new Intent(context, MainActivity.class);
			viewBubbleIntent.putExtra("viewtype", MainActivity.VIEWTYPE_BUBBLES);
			Bundle fragextra = new Bundle();
			fragextra.putString("mediaid", burstid);

			viewBubbleIntent.putExtra("fragextra", fragextra);
			
			NotificationManager nm =  (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			
			// Same component, no data and request code 0 as the burst and stranded-media intents,
			// so with FLAG_UPDATE_CURRENT the newest of them sets the extras that a pending tap
			// delivers.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, viewBubbleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
			
			Resources res = context.getResources();
			
			builder.setContentIntent(pIntent)
	            .setSmallIcon(R.drawable.iconnotification)
	            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon))
	            .setTicker("Comment Received")
	            .setContentText(msg)
	            .setContentTitle("Comment Received")
	            .setAutoCancel(true)
	            .setWhen(System.currentTimeMillis())
	            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
			
			Notification notification = builder.build();
			
			nm.notify(NOTIFICATION_ID, notification);
		}		
	}

	
	/**
	 * Same flow as the comment notification, with the id under "bubbleid" and a "Burst Received"
	 * title.
	 */
	private void createBurstNotification(Context context, String burstid, String msg) {
		if (Burst.isUserLoggedIn(context)) {	
			Intent viewBubbleIntent = new Intent(context, MainActivity.class);
			viewBubbleIntent.putExtra("viewtype", MainActivity.VIEWTYPE_BUBBLES);
			Bundle bubblefragargs = new Bundle();
			bubblefragargs.putString("bubbleid", burstid);
			viewBubbleIntent.putExtra("fragextra", bubblefragargs);
			
			NotificationManager nm =  (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, viewBubbleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
			
			Resources res = context.getResources();
			
			builder.setContentIntent(pIntent)
	            .setSmallIcon(R.drawable.iconnotification)
	            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon))
	            .setTicker("Burst Received")
	            .setContentText(msg)
	            .setContentTitle("Burst Received")
	            .setWhen(System.currentTimeMillis())
	            .setAutoCancel(true)
	            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
			
			Notification notification = builder.build();
			
			nm.notify(NOTIFICATION_ID, notification);
		}		
	}	
	
	/**
	 * Removes the stored registration id and the gcmisprereg flag in one edit; commit() writes
	 * synchronously and its boolean result is ignored.
	 */
	public static void clearGCMKeys(Context context) {
		SharedPreferences prefs = Burst.getPreferences(context);
		SharedPreferences.Editor editpref = prefs.edit();
		editpref.remove("gcmregid");
		editpref.remove("gcmisprereg");
		editpref.commit();
	}

	/**
	 * Public and static, so it can be called without this service; opens MainActivity on
	 * VIEWTYPE_MYMOMENTS with no fragextra, and returns early for a logged-out user.
	 */
	public static void createStrandedMediaNotification(Context context, String msg) {
		if (!Burst.isUserLoggedIn(context)) {
			return;
		}
		Intent openburst = new Intent(context, MainActivity.class);
		openburst.putExtra("viewtype", MainActivity.VIEWTYPE_MYMOMENTS);
		NotificationManager nm =  (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		PendingIntent pIntent= PendingIntent.getActivity(context, 0, openburst, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

		Resources res = context.getResources();

		builder.setContentIntent(pIntent)
	        .setSmallIcon(R.drawable.iconnotification)
	        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon))
	        .setTicker("Media Stranded")
	        .setContentText(msg)
	        .setContentTitle("Media Stranded")
	        .setAutoCancel(true)
	        .setWhen(System.currentTimeMillis())
	        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

		Notification notification = builder.build();

		nm.notify(NOTIFICATION_ID, notification);
	}

	private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    public static final int NOTIFICATION_ID = 1;
    /**
     * Serves as both the notification id and the Cancel PendingIntent request code for the log
     * request.
     */
    private static final int NOTFICATION_REQUESTLOGS = 0x5;


    public GcmIntentService() {
        // IntentService uses this name for its worker thread.
        super("GcmIntentService");
    }

}
