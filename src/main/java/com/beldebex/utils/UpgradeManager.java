package com.beldebex.utils;

import android.content.Context;

import com.beldebex.db.Database;

/**
 * Brings the app's stored data up to the installed version before any sync job runs.
 */
public class UpgradeManager {

	/**
	 * Opening the database creates it on a fresh install, or runs its schema upgrade steps
	 * (Database.DBHelper.onUpgrade) after an update.
	 */
	public static void doUpgrade(Context context) {
		Database.getSingleton(context).getmDB();
	}
}
