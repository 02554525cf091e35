/*
 * Checks rules that the sync jobs rest on. Upgrading an old burst.db must give the same tables and
 * columns as creating one from db/create.sql. The server sync and the forced upload must handle
 * moment rows that were written straight into the database, with no queued job. schema() reads a
 * database's structure into sorted maps, so two databases compare with equals. strandedMoment()
 * and photo() make rows that bypass the provider, so no upload job is queued for them.
 */
package com.beldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.db.Database;
import com.beldebex.utils.DbUtils;
import com.beldebex.utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Rules the sync jobs rest on: the database schema and its upgrades, and the branches of the
 * upload and server-sync steps that handle moments left behind.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

	/**
	 * Set by each test; the tests that read server state build it with a signed-up user.
	 */
	private CoreSync mCore;

	private File photo(String name) throws Exception {
		File f = new File(mCore.app.getFilesDir(), name);
		// Five bytes, not zero: a photo of size 0 fails its upload for good, as
		// SyncStatusPushAndPlacesTest shows.
		IOUtils.writeByteArrayToFile(f, new byte[] { 1, 2, 3, 4, 5 });
		return f;
	}

	/**
	 * A moment row as the camera stores it, without a queued upload job (as when its job was
	 * lost).
	 */
	private long strandedMoment(String title) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, photo(title + ".jpg").getAbsolutePath());
		values.put(MediaItem.TITLE, title);
		values.put(MediaItem.MEDIATYPE, MediaItem.PICTURE);
		values.put(MediaItem.TIME_CAPTURED, System.currentTimeMillis());
		values.put(MediaItem.UPLOADSTATUS, MediaItem.UPLOAD_NOSTARTED);
		// insertOrThrow on the raw database bypasses the content provider, which queues an upload
		// job on insert (SyncJobsTest checks this). It returns the new _id, and a failed insert
		// throws instead of returning -1.
		return Database.getSingleton(mCore.app).getmDB().insertOrThrow("media", null, values);
	}

	/**
	 * Maps each table name to its column names. TreeMap and TreeSet keep both sorted, so the
	 * result does not depend on creation order, and equals compares names only, not column types
	 * or defaults.
	 */
	private static Map<String, TreeSet<String>> schema(SQLiteDatabase db) {
		Map<String, TreeSet<String>> tables = new TreeMap<String, TreeSet<String>>();
		// android_metadata and sqlite_sequence are bookkeeping tables that Android and SQLite add
		// themselves, so they are left out and only the app's tables count.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
		try {
			while (c.moveToNext()) {
				TreeSet<String> columns = new TreeSet<String>();
				Cursor info = db.rawQuery("PRAGMA table_info(" + c.getString(0) + ")", null);
				try {
					while (info.moveToNext()) {
						columns.add(info.getString(info.getColumnIndex("name")));
					}
				} finally {
					info.close();
				}
				tables.put(c.getString(0), columns);
			}
		} finally {
			c.close();
		}
		return tables;
	}

	@Test
	public void anOldDatabaseIsUpgradedToTheSchemaOfANewOne() throws Exception {
		mCore = new CoreSync(false);
		// A null path gives an in-memory database; built from the app's own create script, it
		// yields the expected schema.
		SQLiteDatabase fresh = SQLiteDatabase.create(null);
		DbUtils.executeAssetSQL(fresh, mCore.app.getResources(), "db/create.sql");
		Map<String, TreeSet<String>> expected = schema(fresh);
		fresh.close();

		// burst.db as version 8 of the app left it: tags still a column of media
		Database.getSingleton(mCore.app).getmDB().close();
		AppHost.forgetDatabase();
		File file = mCore.app.getDatabasePath(Database.DB_NAME);
		// deleteDatabase also removes the journal files, so nothing of the current database
		// carries over into the rebuilt file.
		SQLiteDatabase.deleteDatabase(file);
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT, title TEXT, mediaType INTEGER,"
				+ " filepath TEXT, uri TEXT, rotation INTEGER, captureTime INTEGER, lat INTEGER, lngt INTEGER, tags TEXT,"
				+ " thumbnail BLOB, bursted INTEGER NOT NULL DEFAULT 0, accuracy INTEGER, uploadstatus INTEGER DEFAULT -3)");
		old.execSQL("CREATE TABLE pendingJobs (_id INTEGER PRIMARY KEY AUTOINCREMENT, requestType INTEGER, data TEXT, queue INTEGER NOT NULL DEFAULT 0)");
		old.execSQL("CREATE TABLE individuals (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT, first_name TEXT, last_name TEXT,"
				+ " email TEXT, phone_number TEXT, thumbnail BLOB, numBursts INTEGER NOT NULL DEFAULT 0,"
				+ " is_email_enabled BOOLEAN DEFAULT 0, is_mobile_enabled BOOLEAN DEFAULT 0)");
		old.execSQL("CREATE TABLE lists (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT, list_name TEXT, numBursts INTEGER NOT NULL DEFAULT 0)");
		old.execSQL("CREATE TABLE list_members (list_id INTEGER, individual_id INTEGER, PRIMARY KEY (list_id, individual_id))");
		old.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY, first_name TEXT, last_name TEXT, email TEXT, phone_number TEXT, dt_birth TEXT, gender TEXT)");
		old.execSQL("CREATE TABLE tags (_id INTEGER PRIMARY KEY, value TEXT)");
		// 'beach, sun' gives two tags and 'sea, sea' gives one once the repeat is collapsed, which
		// is how mediatags ends at 3 rows. The thumbnail blob is what should end up with a
		// thumbnailfilepath.
		old.execSQL("INSERT INTO media (title, tags, thumbnail) VALUES ('Old', 'beach, sun', X'0102')");
		old.execSQL("INSERT INTO media (title, tags) VALUES ('Twice', 'sea, sea')");
		// The version is what marks the file as one left by version 8.
		old.setVersion(8);
		old.close();

		// Getting the database again opens the rebuilt file, which must come out with the fresh
		// schema and the old rows moved into their new tables.
		SQLiteDatabase upgraded = Database.getSingleton(mCore.app).getmDB();

		assertEquals(expected, schema(upgraded));
		assertEquals(3, AppHost.count("mediatags", null));
		assertEquals("sun", AppHost.value("tags", "value", "value=?", "sun"));
		// The upgrade must also leave channel rows with these two ids.
		assertEquals(2, AppHost.count("channels", "channelId IN ('F', 'T')"));
		assertNotNull(AppHost.value("media", "thumbnailfilepath", "title=?", "Old"));
	}

	@Test
	public void syncMarksAFinishedUploadAfterAMomentWithoutServerId() throws Exception {
		mCore = new CoreSync(true);
		// Inserted first, with a lower _id than "Done" and no server_id; the sync must still reach
		// "Done" past it.
		strandedMoment("Waiting");
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, photo("Done.jpg").getAbsolutePath());
		values.put(MediaItem.TITLE, "Done");
		values.put(MediaItem.MEDIATYPE, MediaItem.PICTURE);
		values.put(MediaItem.TIME_CAPTURED, System.currentTimeMillis());
		final Uri done = mCore.app.getContentResolver().insert(MediaItem.CONTENT_URI, values);
		final String doneId = done.getLastPathSegment();
		mCore.waitFor("the upload", () -> "-3".equals(AppHost.value("media", "uploadstatus", "_id=?", doneId))
				&& AppHost.count("pendingJobs", null) == 0);
		// the app was stopped before it stored the finished upload
		ContentValues stale = new ContentValues();
		// Rolls "Done" back to not started with no media status while its server_id stays; writing
		// to the raw database means no job is queued for it.
		stale.put(MediaItem.UPLOADSTATUS, MediaItem.UPLOAD_NOSTARTED);
		stale.putNull(MediaItem.MEDIA_STATUS);
		Database.getSingleton(mCore.app).getmDB().update("media", stale, "_id=?", new String[] { doneId });

		// With no job queued for "Done", only the server sync can bring back its finished status
		// and "R" from what the server holds.
		AppHost.bindSyncService().syncFromServer();
		mCore.waitFor("the server sync", () -> AppHost.count("pendingJobs", null) == 0);

		assertEquals("-3", AppHost.value("media", "uploadstatus", "_id=?", doneId));
		assertEquals("R", AppHost.value("media", "media_status", "_id=?", doneId));
	}

	@Test
	public void forceUploadOfAMomentWithoutServerIdUploadsIt() throws Exception {
		mCore = new CoreSync(true);
		final String id = String.valueOf(strandedMoment("Stuck"));

		// The moment's Uri is passed as a string; the row has no server_id and no job, so the
		// forced upload must create it on the server.
		AppHost.bindSyncService().forceUploadUpload(MediaItem.createUri(Long.parseLong(id)).toString());
		mCore.waitFor("the forced upload", () -> AppHost.count("pendingJobs", null) == 0);

		assertNotNull(AppHost.value("media", "server_id", "_id=?", id));
		assertEquals("-3", AppHost.value("media", "uploadstatus", "_id=?", id));
	}
}
