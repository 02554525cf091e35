/*
 * Opens the app's SQLite database through one shared instance and brings its schema up to the
 * version given in DBHelper. A fresh install builds the schema from an asset script. An existing
 * database is upgraded in onUpgrade, which switches on the stored version and falls through every
 * later case, so the steps run in order. Most steps are SQL strings holding several statements
 * joined by '?', run through performUpgrade. Two steps also move data: comma-separated tag strings
 * become rows in tags and mediatags, and thumbnail blobs are written out to files.
 */
package com.beldebex.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.server.rest.RestBase;
import com.beldebex.utils.DbUtils;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ThumbnailUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class Database {
	public static final String DB_NAME = "burst.db";
	
	private DBHelper helper;
	private SQLiteDatabase mDB;
	
	/**
	 * The shared instance, created lazily under the class lock in getSingleton.
	 */
	private static Database mSingleton;

	/**
	 * Opening a writable database here means any onCreate or onUpgrade work runs on the thread
	 * that first calls getSingleton.
	 */
	private Database(Context context) 
	{
		 helper = new DBHelper(context);
		 mDB = helper.getWritableDatabase();
	}
	
	/**
	 * If the connection is null or has been closed, it is reopened through the same helper before
	 * being returned.
	 */
	public SQLiteDatabase getmDB() {
		if(mDB == null || !mDB.isOpen())
		{
			Log.i(Database.class.getName(), "Data base is not open, opening....");
			mDB = helper.getWritableDatabase();
		}
		return mDB;
	}

	/**
	 * The method is synchronized, so two threads making the first call at once still build only
	 * one instance. The context matters only on that first call; contexts passed later are
	 * ignored.
	 */
	public synchronized static Database getSingleton(Context context)
	{
		if(mSingleton == null)
			mSingleton = new Database(context);
		return mSingleton;
	}

	
	/**
	 * Splits the string on commas, trims each piece and drops empty ones; duplicates are kept. For
	 * example, " a, ,b,a" gives [a, b, a], and null gives an empty list.
	 */
	public static Collection<String> fromTagString(String tagstring) {
		ArrayList<String> retval = new ArrayList<String>();
		if(tagstring != null)
		{
			String[] split = tagstring.split(",");

			for (String tag : split) 
			{
				tag = tag.trim();
				if(tag.length() > 0)
					retval.add(tag);
			}
		}
		
		return retval;
	}

	/**
	 * Moves thumbnail blobs of the media table into files and stores their paths.
	 * 
	 * @param context
	 * @param db The database
	 */
	private void migrateThumbnails(Context context, SQLiteDatabase db) {
		
		// Reads the id and thumbnail blob of every media row.
		Cursor c = db.query("media", new String[]{BaseColumns._ID, "thumbnail"}, null, null, null, null, null);
		
		try
			{
			while (c.moveToNext())
			{
				String mediaId = c.getString(0);
				byte[] bytedata = c.getBlob(1);
				// Rows whose blob is null get no file and keep no path.
				if(bytedata != null)
				{
					// create a new file for thumbnail
					File f = ThumbnailUtils.createNewThumbnailFile(context);
					// copy all the content to the newly created file.
					IOUtils.pumpStream(new ByteArrayInputStream(bytedata), new FileOutputStream(f));
					
					ContentValues values = new ContentValues();
					values.put("thumbnailfilepath", f.getAbsolutePath());
					
					// Only the path column is written; the blob column is left as it was.
					db.update("media", values, BaseColumns._ID+"=?", new String[]{mediaId});
				}
			}
		}
		catch (IOException e)
			{
			// An IOException ends the loop. Rows handled before it keep their new paths and later
			// rows get none. The error is logged and also reported through RestBase.
			Log.e(Database.class.getName(), "", e);
			RestBase.sendErrorLog("Error migrating thumbnails: "+e.getMessage(), context);
			}
		finally
			{
				// The cursor is closed whether the loop finishes or fails.
				c.close();
			}
	}

	/**
	 * This is a non-static inner class, so the upgrade code can call the outer instance's
	 * migrateThumbnails.
	 */
	class DBHelper extends SQLiteOpenHelper {

		Context mContext;
		
		public DBHelper(Context context) 
		{
			// The schema version is 26. Raising it needs a matching case in onUpgrade, or older
			// databases skip the new step.
			super(context, DB_NAME, null, 26);
			mContext = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// Runs only when no database exists yet. The asset script must produce the latest
			// schema on its own, because no upgrade step runs after it.
			DbUtils.executeAssetSQL(db, mContext.getResources(), "db/create.sql");
		}
		
		/**
		 * Abstraction to remove some boilerplate from version to version
		 */
		private void performUpgrade(int newVersion, String sqlstring, SQLiteDatabase db)
		{
			// newVersion is used only in this log line; it does not control which statements run.
			Log.i(Database.class.getName(), "Upgrading database to version: "+newVersion+" sql: "+sqlstring);
			DbUtils.executeMultipleSQL(db,sqlstring);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) 
		{	
			// There are no breaks between cases, so entering at the stored version runs that case
			// and every later one. For example, oldVersion 24 runs the upload_chunks_stats step
			// and then the errors step.
			switch(oldVersion)
			{
			case 1:
				performUpgrade(2, "ALTER TABLE media ADD COLUMN bursted INTEGER NOT NULL DEFAULT 0", db);
			case 2:
				performUpgrade(3, "UPDATE media SET captureTime=0", db);
			case 3:
				performUpgrade(4, "ALTER TABLE media ADD COLUMN accuracy INTEGER", db);
			// This step changes no SQL. It only removes an old preferences key.
			case 4:
				{
					SharedPreferences prefs = Burst.getPreferences(mContext);
					SharedPreferences.Editor edit = prefs.edit();
					edit.remove("timestampmedia"); // remove the old key
					edit.commit();
				}
			case 5:
				performUpgrade(6, "ALTER TABLE pendingJobs ADD COLUMN queue INTEGER NOT NULL DEFAULT 0", db);
			case 6:
				performUpgrade(7, "ALTER TABLE individuals ADD COLUMN is_email_enabled BOOLEAN DEFAULT 0?" +
						" ALTER TABLE individuals ADD COLUMN is_mobile_enabled BOOLEAN DEFAULT 0?" +
						" UPDATE individuals SET is_email_enabled = 1 WHERE email != '' AND email NOT NULL?" +
						" UPDATE individuals SET is_mobile_enabled = 1 WHERE is_email_enabled = 0 AND (phone_number != '' AND phone_number NOT NULL)?", db);
				
			case 7:
				performUpgrade(8, "ALTER TABLE media ADD COLUMN uploadstatus INTEGER DEFAULT -3", db);
			case 8:
				performUpgrade(9, "DROP TABLE tags?CREATE TABLE mediatags ( media_id INTEGER, tag_id INTEGER, PRIMARY KEY(media_id, tag_id))?CREATE TABLE tags (_id INTEGER PRIMARY KEY, server_id TEXT, value TEXT NOT NULL, UNIQUE (value))?", db);
			
				//do the data migration for tags
				Cursor c = db.query("media", new String[]{BaseColumns._ID, "tags"}, null, null, null, null, null);
				try
					{
					// Each media row's tag string is parsed with fromTagString and linked to its
					// tags one by one.
					while (c.moveToNext())
					{
						String mediaId = c.getString(0);
						String tagstring = c.getString(1);
						Collection<String> tags = fromTagString(tagstring);
						for (String tag : tags) 
						{
							tag = tag.trim();
							ContentValues values = new ContentValues();
							values.put("value", tag);
							
							// UNIQUE(value) with CONFLICT_IGNORE reuses an existing tag instead of
							// adding a second row. The subquery below then finds the tag's id
							// whether it is new or old, and INSERT OR IGNORE skips a repeated
							// pair. For example, the tag string "a,a" yields one tags row and one
							// mediatags row.
							db.insertWithOnConflict("tags", null, values, SQLiteDatabase.CONFLICT_IGNORE);
							db.execSQL("INSERT OR IGNORE INTO mediatags (media_id, tag_id) VALUES (?, (SELECT _id FROM tags WHERE value=?))", new String[]{mediaId, tag});
						}
					}
				}
				finally
					{
						c.close();
					}
				
			case 9:
				performUpgrade(10, "CREATE UNIQUE INDEX list_name_unq ON lists (list_name)?", db);
			case 10:
				performUpgrade(11, "ALTER TABLE media ADD COLUMN city TEXT?" +
						"ALTER TABLE media ADD COLUMN country TEXT?" +
						"ALTER TABLE media ADD COLUMN state TEXT?" +
						"ALTER TABLE media ADD COLUMN zip TEXT?", db);
			case 11:
				performUpgrade(12, "ALTER TABLE media ADD COLUMN eventname TEXT?" +
						"ALTER TABLE media ADD COLUMN eventdesc TEXT?" +
						"ALTER TABLE media ADD COLUMN eventtime TEXT?", db);
			case 12:
				
				// The time is read once, so every existing row gets the same upgrade-time value as
				// its entryTime.
				long entryTime = new Date().getTime();
				performUpgrade(13, "ALTER TABLE pendingJobs ADD COLUMN entryTime INTEGER NOT NULL DEFAULT "+entryTime+"?" +
						"ALTER TABLE pendingJobs ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0?", db);
			case 13:
				// Create triggers that will delete the lists_members entries when a individual or list is deleted.
				performUpgrade(14, "CREATE TRIGGER IF NOT EXISTS delIndivListMembers BEFORE DELETE ON individuals BEGIN DELETE FROM list_members WHERE individual_id = OLD._id; END?" +
						"CREATE TRIGGER IF NOT EXISTS delListListMembers BEFORE DELETE ON lists BEGIN DELETE FROM list_members WHERE list_id = OLD._id; END?", db);
			case 14:
				performUpgrade(15, "ALTER TABLE media ADD COLUMN fileorigin TEXT?", db);
			case 15:
				// The thumbnailfilepath column must be added here, before migrateThumbnails below
				// writes to it.
				performUpgrade(16, "ALTER TABLE media ADD COLUMN externalfilepath TEXT?" +
						"ALTER TABLE media ADD COLUMN signature TEXT? " +
						"ALTER TABLE media ADD COLUMN thumbnailfilepath TEXT? " +
						"CREATE INDEX serverid_idx ON media (server_id)? ", db);
				
				// migrate all thumbnails from blobs to files
				migrateThumbnails(mContext, db);
				
			case 16:
				performUpgrade(17,"CREATE TABLE channels (channelId TEXT PRIMARY KEY,data TEXT)?", db);
				
				// The channel rows are inserted only after the channels table has been created by
				// the line above.
				DbUtils.executeAssetSQL(db, mContext.getResources(), "db/insertfbchannel.sql");
			case 17:
				performUpgrade(18,"ALTER TABLE media ADD COLUMN fl_beml_present BOOLEAN DEFAULT 0?"+ 
				                  "ALTER TABLE media ADD COLUMN original_id TEXT? ", db);
			case 18:
				performUpgrade(19,"CREATE TABLE removed_mediatags ( media_id INTEGER, tag_id INTEGER, PRIMARY KEY(media_id, tag_id) )? ", db);
			case 19:
				performUpgrade(20, "ALTER TABLE media ADD COLUMN is_montage BOOLEAN DEFAULT 0?", db);
			case 20:
				performUpgrade(21, "ALTER TABLE media ADD COLUMN media_status TEXT DEFAULT R?", db);
			case 21:
				DbUtils.executeAssetSQL(db, mContext.getResources(), "db/inserttwchannel.sql");
			case 22:
				performUpgrade(22, "ALTER TABLE media ADD COLUMN is_editable BOOLEAN DEFAULT 1?", db);
		    case 23:
				performUpgrade(23,"CREATE TABLE mediamarkers ( _id INTEGER PRIMARY KEY,media_id INTEGER,marker_type CHAR,marked_by_uid INTEGER,tm_marked TIMESTAMP,marker_start_offset INTEGER,marker_end_offset INTEGER)?", db);
		    case 24:
				performUpgrade(24,"CREATE TABLE upload_chunks_stats (_id                               INTEGER PRIMARY KEY AUTOINCREMENT," +
						"upload_id                         TEXT         NOT NULL," +
						"partnum                           INTEGER      NOT NULL," +
						"attemptnum                        INTEGER      NULL," +
						"connection_type                   TEXT         NULL," +
						"was_successful                    INTEGER      NULL," +
						"deg_p13n                          INTEGER      NULL," +
						"chunk_upload_time_in_secs         INTEGER      NULL," +
						"chunk_size_in_MB                  INTEGER      NULL)?", db);
		    case 25:
				// This is the last step, and it reaches version 26, the version the constructor
				// passes to the helper.
				performUpgrade(26, "CREATE TABLE errors (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, errorTime INTEGER)?", db);
		
			// Version 26 and any unlisted old version land here without running any upgrade step.
			default:
				break;
			}
		}
	}
}
