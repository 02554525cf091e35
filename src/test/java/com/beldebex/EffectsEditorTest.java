package com.beldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beldebex.activity.MyMomentsTest;
import com.beldebex.activity.VideoPlayerActivity;
import com.beldebex.activity.ViewMomentDetails;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;
import com.beldebex.video.MySeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URL;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaResp;

/**
 * The effects ("FX") editor, opened from a moment in the pager, against the backend stand-in.
 * The native player draws nothing here; the host's media framework is told the clip's duration.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsEditorTest {

	private CoreSync mCore;

	private String media(String column, String id) {
		return AppHost.value("media", column, "_id=?", id);
	}

	/**
	 * A ten-second video moment of the logged-in user, uploaded; returns its _id.
	 */
	private String uploadedVideoMoment() throws Exception {
		File video = new File(AppHost.app().getFilesDir(), "clip.mp4");
		IOUtils.writeByteArrayToFile(video, new byte[4096]);
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, video.getAbsolutePath());
		values.put(MediaItem.MEDIATYPE, MediaItem.VIDEO);
		String id = AppHost.app().getContentResolver().insert(MediaItem.CONTENT_URI, values).getLastPathSegment();
		mCore.waitFor("the upload", () -> media("server_id", id) != null);
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
				"10000");
		return id;
	}

	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.runUiThread();
	}

	/**
	 * Slides the effects bar to a part of its width; returns the time it then shows.
	 */
	private static long slide(MySeekBar bar, float part) {
		touch(bar, bar.getPaddingLeft() + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()),
				bar.getHeight() / 2f);
		return bar.getProgress();
	}

	private static void tapPicture(Activity editor) {
		View picture = editor.findViewById(R.id.glsurfaceview);
		touch(picture, picture.getWidth() / 2f, picture.getHeight() / 2f);
	}

	/**
	 * The effects the server holds for the moment, or null. A file replaced between the listing and
	 * the download (the job posted again) also gives null, and the caller asks again.
	 */
	private static String serverBeml(String serverId) {
		try {
			MediaResp media = BurstServerTasks.getMedia(serverId, AppHost.app());
			for (MediaFileResp file : media.getMediaFileResps()) {
				if (file.getMimeTypeId() == 300) {
					return new String(IOUtils.toByteArray(new URL(file.getDownloadUrl()).openStream()), "UTF-8");
				}
			}
			return null;
		} catch (FileNotFoundException replaced) {
			return null;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void effectsAreAddedUndoneSavedAndRemovedFromThePager() throws Exception {
		mCore = new CoreSync(true);
		String id = uploadedVideoMoment();
		String serverId = media("server_id", id);
		ViewMomentDetails pager = MyMomentsTest.openPager(0);
		VideoPlayerActivity editor = MyMomentsTest.edit(pager, R.id.fxBtn);
		MySeekBar bar = (MySeekBar) editor.findViewById(R.id.seekBar);
		assertEquals(10000, bar.getMax());

		long first = slide(bar, 0.3f);
		tapPicture(editor);
		// a second effect at the same time is refused
		tapPicture(editor);
		assertEquals("This time already has an effect.", AppHost.latestToast());
		assertEquals(1, bar.wowRectArray.size());
		slide(bar, 0.7f);
		tapPicture(editor);
		assertEquals(2, bar.wowRectArray.size());
		AppHost.click(editor, R.id.undoLastBtn);
		assertEquals(1, bar.wowRectArray.size());
		AppHost.click(editor, R.id.saveBtn);

		assertTrue(editor.isFinishing());
		File bml = new File(editor.getDir("media", 0), id + ".bml");
		String effects = StringUtils.loadString(new FileInputStream(bml));
		// the slot's slow-motion start, spotlight (in the middle of the picture) and slow-motion end
		assertEquals("2:" + (first - 1000) + ":1000:0.42\n7:" + first + ":200:2:0.5:0.5:0.5:0.4:1:1\n2:" + (first + 1200)
				+ ":1000:1.0\n", effects);
		assertEquals("1", media("fl_beml_present", id));
		mCore.waitFor("the effects on the server", () -> effects.equals(serverBeml(serverId)));

		AppHost.click(pager, R.id.vidoePlayButton);
		VideoPlayerActivity player = AppHost.follow();
		assertEquals(2, player.getIntent().getIntExtra("videomode", 0));
		bar = (MySeekBar) player.findViewById(R.id.seekBar);
		assertEquals(1, bar.wowRectArray.size());
		assertEquals(first, bar.wowRectArray.get(0).startTime());
		AppHost.click(player, R.id.removeBtn);
		assertEquals(0, bar.wowRectArray.size());
		AppHost.click(player, R.id.saveBtn);

		assertFalse(bml.exists());
		assertEquals("0", media("fl_beml_present", id));
		mCore.waitFor("the effects to be gone from the server", () -> serverBeml(serverId) == null);
		assertFalse(BurstServerTasks.getMedia(serverId, AppHost.app()).getHasBEML());
	}
}
