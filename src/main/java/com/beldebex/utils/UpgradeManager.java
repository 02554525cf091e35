package com.beldebex.utils;

import android.content.Context;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.db.Database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Brings the app's stored data up to the installed version before any sync job runs.
 */
public class UpgradeManager {

	/**
	 * Opening the database creates it on a fresh install, or runs its schema upgrade steps
	 * (Database.DBHelper.onUpgrade) after an update. Then the embedded web pages shipped in the
	 * assets' www folder are put in place when their version differs from the one there.
	 */
	public static void doUpgrade(Context context) {
		Database.getSingleton(context).getmDB();
		try {
			String shipped = StringUtils.loadString(context.getAssets().open("www/version.txt"));
			if (!shipped.equals(EmbedWebManager.getVersion(context))) {
				File www = EmbedWebManager.getEmbedwebBaseDir(context);
				for (String name : context.getAssets().list("www")) {
					if (!name.equals("version.txt")) {
						IOUtils.pumpStream(context.getAssets().open("www/" + name), new FileOutputStream(new File(www, name)));
					}
				}
				// The pages reach the server the app talks to.
				IOUtils.writeByteArrayToFile(new File(www, "server.js"),
						("var BASE_SERVER_URL = \"" + Burst.BASE_SERVER_URL + "\";\n").getBytes("UTF-8"));
				// Written last, so that a copy cut short is made again at the next start.
				IOUtils.writeByteArrayToFile(new File(www, "version.txt"), shipped.getBytes("UTF-8"));
			}
		} catch (IOException e) {
			Log.e(UpgradeManager.class.getName(), "The embedded web pages could not be put in place", e);
		}
	}
}
