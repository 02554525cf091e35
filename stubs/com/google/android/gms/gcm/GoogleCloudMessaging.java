// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (the GCM push
// service), which no served jar holds: only the members GcmIntentService and Burst.checkRegisterGCM use.
// It sends nothing: it makes a registration id for this device and reads the type of a push intent
// handed to the app.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static GoogleCloudMessaging sInstance;

	private String mRegistrationId;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	/**
	 * This device's registration id, made at the first call and the same for later ones; the
	 * sender ids are not checked.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (mRegistrationId == null) {
			mRegistrationId = "APA91" + UUID.randomUUID().toString().replace("-", "");
		}
		return mRegistrationId;
	}

	/**
	 * null unless the intent is a received push; then its "message_type" extra, or
	 * MESSAGE_TYPE_MESSAGE when it has none.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
