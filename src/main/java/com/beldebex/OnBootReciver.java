/*
 * Starts SyncService with the kickqueue action for each broadcast it receives, unless the
 * disable_syncing preference is set. Connectivity changes are filtered first: losing connectivity
 * does nothing, and a regained connection kicks the queue only when UploadProgress reports pending
 * uploads or the pendingJobs table holds a row. Any other broadcast kicks it straight away.
 */
package com.beldebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.util.Log;

import com.beldebex.db.Database;

public class OnBootReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Burst.getPreferences(context).getBoolean("disable_syncing", false)) {
			return ;
		}
		
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			boolean noconnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (noconnectivity) {	
				//short circuit the connection logic here
				return ;
			}
			boolean hasPendingSyncJob = false;
			Database db = Database.getSingleton(context);
		    String[] columns = {"requestType", "data"};
		    Cursor cursor = db.getmDB().query("pendingJobs", columns, null, null, null, null, null);
		    try {
		        // Only whether a first row exists matters; the selected columns are never read.
		        if (cursor.moveToNext()) {
		        	hasPendingSyncJob = true;
		        }
		    }
		    finally {
		    	cursor.close();
		    }
			Log.d(OnBootReciver.class.getName(), "onBootReciver " + UploadProgress.getSingleton(context).getNumPendingUploads());
			// Example: zero pending uploads but one pendingJobs row still starts the service.
			if (UploadProgress.getSingleton(context).getNumPendingUploads() == 0 && !hasPendingSyncJob) {
				//nothing pending, don't bother kicking the queue
				return ;
			}
		}
		Log.d(OnBootReciver.class.getName(), "onReceive called " + intent);
		Intent startsync = new Intent(context, SyncService.class);
		startsync.setAction("com.beldebex.SyncService.kickqueue");
		context.startService(startsync);		
	}
}
