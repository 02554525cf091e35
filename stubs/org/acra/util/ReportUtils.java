/*
 * Stand-in for ACRA's org.acra.util.ReportUtils (the ACRA crash reporter), which no served ACRA
 * jar holds with this member. Only the one method the app calls (syncjobs/UploadRunnable) is here.
 */
package org.acra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ReportUtils {

	private ReportUtils() {
	}

	/**
	 * The type name of the active network, e.g. "WIFI" or "MOBILE", or "NONE" when there is no
	 * active network.
	 */
	public static String getNetworkConnectionName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}
}
