/*
 * Drives the moments content provider and the sync job queues from end to end on Robolectric. Each
 * test builds its own CoreSync, with or without a signed-up user, and changes data through the
 * content resolver or the test backend's REST endpoints. It then polls the database through
 * AppHost until the queued jobs have run. The pendingJobs, media and upload_chunks_stats tables
 * are the shared state that the assertions read. Jobs run asynchronously, so the checks of what a
 * job did come after a waitFor on its visible effect.
 */
package com.beldebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.request.json.MediaReq;

/**
 * The moments provider and the sync jobs as the app runs them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

	/**
	 * Set at the start of each test, and held only for that test: the app, the services and the
	 * backend it runs against.
	 */
	private CoreSync mCore;

	@Test
	public void providerInsertsAndQueriesAMoment() throws Exception {
		// No sign-up: the provider works without a user, and only the queuing of the upload job is
		// checked here, not its run.
		mCore = new CoreSync(false);
		// 1234 bytes, so the SIZE column read back below can be checked against the file's length.
		File photo = AppHost.randomFile("photo.jpg", 1234);
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, photo.getAbsolutePath());
		values.put(MediaItem.TITLE, "Garden");
		values.put(MediaItem.MEDIATYPE, MediaItem.PICTURE);
		values.put(MediaItem.TIME_CAPTURED, 1400000000000L);

		// The returned Uri ends in the new row's _id; the query, getType and the pendingJobs
		// lookup all use it.
		Uri uri = mCore.app.getContentResolver().insert(MediaItem.CONTENT_URI, values);

		assertNotNull(uri);
		// The projection mixes the provider's own columns with OpenableColumns.SIZE and
		// "mime_type", which the provider fills in for the picture.
		Cursor c = mCore.app.getContentResolver().query(uri,
				new String[] { MediaItem.TITLE, MediaItem.MEDIATYPE, OpenableColumns.SIZE, "mime_type" }, null, null, null);
		try {
			assertTrue(c.moveToFirst());
			assertEquals("Garden", c.getString(0));
			assertEquals(MediaItem.PICTURE, c.getInt(1));
			assertEquals(1234, c.getLong(2));
			assertEquals("image/jpeg", c.getString(3));
		} finally {
			c.close();
		}
		// getType must give the same type as the mime_type column of the query.
		assertEquals("image/jpeg", mCore.app.getContentResolver().getType(uri));
		// the new moment waits for its upload
		assertEquals(1, AppHost.count("pendingJobs", "requestType=0 AND data LIKE ?", "%" + uri.getLastPathSegment() + "%"));
	}

	@Test
	public void clearingOneMomentsCoverMarkerKeepsAnothers() throws Exception {
		mCore = new CoreSync(false);
		Uri[] moments = new Uri[2];
		for (int i = 0; i < 2; i++) {
			ContentValues values = new ContentValues();
			values.put(MediaItem.FILEPATH, AppHost.randomFile("clip" + i + ".mp4", 1000).getAbsolutePath());
			values.put(MediaItem.MEDIATYPE, MediaItem.VIDEO);
			moments[i] = mCore.app.getContentResolver().insert(MediaItem.CONTENT_URI, values);
			// Both moments get the same cover marker through their own markers Uri, so a delete
			// that matched on marker_type alone would empty both.
			ContentValues cover = new ContentValues();
			cover.put("marker1", "T,2000,2000");
			mCore.app.getContentResolver().update(MediaItem.createMarkersUri(moments[i]), cover, null, null);
		}

		// as a trim does for the moment it replaces
		mCore.app.getContentResolver().delete(MediaItem.createMarkersUri(moments[0]), "marker_type=?", new String[] { "T" });

		// Counting by media_id shows that the delete on moments[0]'s markers Uri removed only that
		// moment's row.
		assertEquals(0, AppHost.count("mediamarkers", "media_id=?", moments[0].getLastPathSegment()));
		assertEquals(1, AppHost.count("mediamarkers", "media_id=?", moments[1].getLastPathSegment()));
	}

	@Test
	public void uploadsANewMoment() throws Exception {
		// Signs up, because the job queues run only for a logged-in user.
		mCore = new CoreSync(true);
		// more than one 5 MiB part
		File video = AppHost.randomFile("clip.mp4", 6 * 1024 * 1024 + 100);
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, video.getAbsolutePath());
		values.put(MediaItem.TITLE, "Beach");
		values.put(MediaItem.MEDIATYPE, MediaItem.VIDEO);
		values.put(MediaItem.TIME_CAPTURED, System.currentTimeMillis());
		values.put(MediaItem.UPLOADSTATUS, MediaItem.UPLOAD_NOSTARTED);
		values.put(MediaItem.NEEDS_COMPRESSION, true);

		final Uri uri = mCore.app.getContentResolver().insert(MediaItem.CONTENT_URI, values);
		final String id = uri.getLastPathSegment();

		// Waits for both the "-3" status that the test takes as finished and an empty pendingJobs
		// table, so no follow-up job is still running when the server is read.
		mCore.waitFor("the upload to finish", () -> "-3".equals(AppHost.value("media", "uploadstatus", "_id=?", id))
				&& AppHost.count("pendingJobs", null) == 0);

		String serverId = AppHost.value("media", "server_id", "_id=?", id);
		assertNotNull(serverId);
		// every part's stats went to the server
		assertEquals(0, AppHost.count("upload_chunks_stats", null));

		MediaResp onServer = BurstServerTasks.getMedia(serverId, mCore.app);
		assertEquals("Beach", onServer.getTitle());
		assertEquals("R", onServer.getMediaStatus());
		// The file is no real video and the host has no codec, so the compression fails and, as
		// CompressJob does then, the original file is uploaded.
		String path = AppHost.value("media", "filepath", "_id=?", id);
		MediaFileResp file = onServer.getMediaFileResps().iterator().next();
		byte[] uploaded = IOUtils.toByteArray(new URL(file.getDownloadUrl()).openStream());
		// The download must match the bytes at the moment's stored filepath and be as long as the
		// source clip; a part that was lost or sent twice at the 5 MiB boundary would change the
		// length.
		assertArrayEquals(IOUtils.toByteArray(new java.io.FileInputStream(path)), uploaded);
		assertEquals(video.length(), uploaded.length);
	}

	@Test
	public void updatesFromTheServer() throws Exception {
		mCore = new CoreSync(true);
		// The posts below go to this backend as the signed-up user, so the server holds a contact
		// and a moment that the device does not have yet.
		String base = Server.getSingleton(mCore.app).getBaseUrl();
		// what the user has on the server from elsewhere: a contact and a moment
		Individuals bob = new Individuals();
		bob.setFirstName("Bob");
		bob.setLastName("Ray");
		bob.setEmail("bob@example.com");
		RestClient post = new RestClient(base + "/people/individual", HttpRequest.Method.POST);
		post.addRequestObject(bob);
		post.execute(mCore.app);
		// Dividing by 100 and then multiplying by 100 rounds down to the hundred, so any 2xx
		// passes: 201 / 100 = 2, and 2 * 100 = 200.
		assertEquals(200, post.getResponseCode() / 100 * 100);
		MediaReq media = new MediaReq();
		media.setTitle("From the web");
		media.setType("P");
		// The capture time is sent in the client's own server date format.
		media.setTmCaptured(RestClient.sServerDateFormatter.format(new java.util.Date(1400000000000L)));
		post = new RestClient(base + "/media", HttpRequest.Method.POST);
		post.addRequestObject(media);
		post.execute(mCore.app);
		assertEquals(200, post.getResponseCode() / 100 * 100);

		// Asks the bound sync service for a pull from the server; its work goes through the job
		// queue, hence the wait on pendingJobs.
		AppHost.bindSyncService().syncFromServer();

		// The title check keeps an empty queue from passing before the pull has queued its jobs.
		mCore.waitFor("the download to finish", () -> AppHost.count("pendingJobs", null) == 0
				&& AppHost.count("media", "title=?", "From the web") == 1);
		assertEquals("Bob", AppHost.value("individuals", "first_name", "email=?", "bob@example.com"));
		assertNotNull(AppHost.value("individuals", "server_id", "email=?", "bob@example.com"));
		assertNotNull(AppHost.value("media", "server_id", "title=?", "From the web"));
		// The user row still holds the name given at sign-up, so the pull did not overwrite it.
		assertEquals("Kim", AppHost.value("users", "first_name", "_id=?", String.valueOf(Burst.getUserId(mCore.app))));
	}
}
