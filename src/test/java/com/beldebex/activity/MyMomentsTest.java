package com.beldebex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldebex.AppHost;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.adapters.MomentPagerAdapter;
import com.beldebex.adapters.TagAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.ui.ImportOptionsPopup;
import com.beldebex.ui.TagPopup;
import com.beldebex.ui.TopBar;
import com.beldebex.ui.ViewMomentsPager;
import com.beldebex.utils.IOUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import us.beldebex.model.internal.json.Burst;
import us.beldebex.model.internal.json.BurstMedia;
import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.model.media.json.MediaMarkerResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.request.json.CommentReq;
import us.beldebex.representation.model.request.post.json.PostUserReq;
import us.beldebex.representation.model.response.json.TagResp;

/**
 * My Moments' jobs on moments the test makes, from the app's start through the grid, the pager
 * and the screens it opens, against the backend stand-in. Like this host, the device has no video
 * encoder.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMomentsTest {

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
		AppHost.signUp("ann." + UUID.randomUUID() + "@example.com", "Ann");
	}

	/**
	 * What a device's media framework reads from a real video file of five seconds: one video
	 * track, its length, a frame each second, and a player for it.
	 */
	private static void readableVideo(String path) {
		DataSource source = DataSource.toDataSource(path);
		// The track is registered under the same DataSource that the player info below uses, so
		// the extractor and the player both find this path.
		ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 640, 480), new byte[4096]);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		// The loop runs for s = 0 to 5 inclusive. That registers six 16x16 frames, keyed in
		// microseconds: 0, 1000000, and so on up to 5000000.
		for (long s = 0; s <= 5; s++) {
			ShadowMediaMetadataRetriever.addFrame(path, s * 1000000, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		}
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/**
	 * A readable video moment as the camera stores it, once it is uploaded; returns its server id.
	 */
	private static String moment(String title, long captured) throws Exception {
		ContentValues values = new ContentValues();
		// The file's bytes are not a real video; readableVideo below makes the path readable to
		// the media shadows.
		values.put(MediaItem.FILEPATH, AppHost.randomFile(title + ".mp4", 3000).getAbsolutePath());
		values.put(MediaItem.TITLE, title);
		values.put(MediaItem.MEDIATYPE, MediaItem.VIDEO);
		values.put(MediaItem.TIME_CAPTURED, captured);
		// The not-started status leaves the row for the app to upload. The wait below polls that
		// same column until it reads "-3", and only then reads server_id.
		values.put(MediaItem.UPLOADSTATUS, MediaItem.UPLOAD_NOSTARTED);
		// The media is registered before the insert, so anything the insert sets off already finds
		// it readable.
		readableVideo(values.getAsString(MediaItem.FILEPATH));
		// The last path segment of the returned URI is the local row id, used in both selections
		// that follow.
		String id = AppHost.app().getContentResolver().insert(MediaItem.CONTENT_URI, values).getLastPathSegment();
		AppHost.waitFor("the upload of " + title, () -> "-3".equals(AppHost.value("media", "uploadstatus", "_id=?", id)));
		return AppHost.value("media", "server_id", "_id=?", id);
	}

	/**
	 * The device's media store, which Android provides and this host lacks, holding one photo or
	 * video.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * The order here must match the item array in query, because a column's index in this list
		 * picks its value there.
		 */
		private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "date_added", "media_type", "mime_type",
				"title", "orientation");
		/**
		 * These fields are set by importFromGallery on the registered instance, after
		 * setupContentProvider returns and before the app queries it.
		 */
		String mPath;
		int mMediaType;
		String mMimeType;
		int mOrientation;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The same single row answers every non-thumbnail query, whatever the selection: id 7,
			// date_added 1400000000, title "clip".
			Object[] item = { 7L, mPath, 1400000000L, mMediaType, mMimeType, "clip", mOrientation };
			// A null projection means all columns, in COLUMNS order.
			MatrixCursor c = new MatrixCursor(projection != null ? projection : COLUMNS.toArray(new String[0]));
			// Thumbnail URIs get an empty cursor that still has its columns, so thumbnail lookups
			// find no row instead of failing.
			if (!uri.getPath().contains("thumbnails")) {
				MatrixCursor.RowBuilder row = c.newRow();
				for (String column : c.getColumnNames()) {
					// Requested columns this fake does not know get null.
					row.add(COLUMNS.contains(column) ? item[COLUMNS.indexOf(column)] : null);
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The fake is read-only: it reports no type and ignores every write.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * From the app's start, My Moments' Import: the video is picked in the gallery and imported
	 * with compression (level Medium).
	 */
	private static MainActivity importWithCompression(File video) {
		return importFromGallery(video, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", 0);
	}

	/**
	 * From the app's start, My Moments' Import: the gallery's one item is picked and imported, a
	 * video with compression (level Medium).
	 */
	private static MainActivity importFromGallery(File file, int mediaType, String mimeType, int orientation) {
		// Registering under MediaStore.AUTHORITY routes the app's media store URIs to this Gallery
		// instead of the platform's store.
		Gallery store = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		store.mPath = file.getAbsolutePath();
		store.mMediaType = mediaType;
		store.mMimeType = mimeType;
		store.mOrientation = orientation;
		AppHost.launch(null);
		MainActivity main = AppHost.follow();
		((TopBar) main.findViewById(R.id.topbar)).getLeftButton().performClick();
		// Tapping Import starts the picker for a result. The captured intent is reused below to
		// open the picker and to deliver its result.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityInfo picker = AppHost.app().getPackageManager().resolveActivity(pick, 0).activityInfo;
		ImportExternalActivity gallery = AppHost.open(new Intent(pick).setClassName(picker.packageName, picker.name));
		GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
		// The gallery grid fills asynchronously, so the test waits until it has a row to tap.
		AppHost.waitFor("the gallery", () -> grid.getChildCount() > 0);
		AppHost.tapRow(grid, 0);
		shadowOf(gallery).clickMenuItem(R.id.action_save);
		// Pending UI work is run so the import options popup exists before the fragment lookup
		// below.
		AppHost.runUiThread();
		// Only videos get the import options popup; a photo's result is ready as soon as Save is
		// pressed.
		if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
			ImportOptionsPopup options = (ImportOptionsPopup) gallery.getFragmentManager().findFragmentByTag("importoptions");
			options.mSeekBar.setProgress(2);
			options.getDialog().findViewById(R.id.continueBtn).performClick();
		}
		// The shadows do not route results between activities, so the picker's result code and
		// intent are handed to main by hand.
		shadowOf(main).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		return main;
	}

	/**
	 * From the app's start to My Moments, then the moment at this grid position in the pager.
	 */
	public static ViewMomentDetails openPager(int position) {
		AppHost.launch(null);
		return openPager(AppHost.follow(), position);
	}

	private static ViewMomentDetails openPager(MainActivity main, int position) {
		// The grid view is absent until My Moments is showing, and it must hold more than position
		// children. For example, position 0 needs at least one cell.
		AppHost.waitFor("the moments in the grid", () -> main.findViewById(R.id.pullgridmymoments) != null
				&& ((PullToRefreshGridView) main.findViewById(R.id.pullgridmymoments)).getRefreshableView()
						.getChildCount() > position);
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.pullgridmymoments)).getRefreshableView();
		AppHost.tapRow(grid, position);
		return AppHost.follow();
	}

	/**
	 * The page the pager shows, once its moment has loaded.
	 */
	private static View page(ViewMomentDetails pager) {
		ViewMomentsPager viewPager = (ViewMomentsPager) pager.findViewById(R.id.pager);
		// The adapter is set once the moments load, so the test waits for it before asking for the
		// current fragment.
		AppHost.waitFor("the pager", () -> viewPager.getAdapter() != null);
		Fragment fragment = ((MomentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
		// The page counts as loaded only when its fragment has a view and that view is VISIBLE.
		AppHost.waitFor("the moment to load", () -> fragment.getView() != null
				&& fragment.getView().getVisibility() == View.VISIBLE);
		return fragment.getView();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void click(View view, int id) {
		// performClick returns true only if a click listener ran, so a button with no listener
		// fails here instead of passing silently.
		assertTrue(view.findViewById(id).performClick());
		AppHost.runUiThread();
	}

	/**
	 * The activity the pager page's edit panel opens with this button.
	 */
	public static <T extends android.app.Activity> T edit(ViewMomentDetails pager, int button) {
		View page = page(pager);
		// The right button opens the page's edit panel, which holds the Details and Trim buttons
		// passed in.
		click(page, R.id.btnRight);
		click(page, button);
		return AppHost.follow();
	}

	/**
	 * The pager page's tag popup, open.
	 */
	private static TagPopup openTags(ViewMomentDetails pager) {
		click(page(pager), R.id.addTagsView);
		return (TagPopup) pager.getFragmentManager().findFragmentByTag("tagdialog");
	}

	/**
	 * In an open tag popup, the typed tags are added, and the popup is closed.
	 */
	private static void addTags(TagPopup popup, String typed) {
		((TopBar) popup.getView().findViewById(R.id.topbar)).getRightButton().performClick();
		// The input dialog is the alert opened by the top bar's right button.
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText(typed);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((TopBar) popup.getView().findViewById(R.id.topbar)).getLeftButton().performClick();
	}

	private static String base() {
		return Server.getSingleton(AppHost.app()).getBaseUrl();
	}

	private static MediaResp onServer(String serverId) {
		try {
			// Checked exceptions are turned into AssertionError so this call can sit inside
			// waitFor's lambdas.
			return BurstServerTasks.getMedia(serverId, AppHost.app());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static List<String> serverTags(String serverId) {
		List<String> tags = new ArrayList<String>();
		for (TagResp t : onServer(serverId).getTagResps()) {
			tags.add(t.getTagValue());
		}
		// The tags are sorted so they can be compared with sorted lists, whatever order the server
		// returns.
		Collections.sort(tags);
		return tags;
	}

	private static MediaMarkerResp coverMarker(String serverId) {
		for (MediaMarkerResp marker : onServer(serverId).getMarkers()) {
			// The method returns the first marker of type "T", or null when there is none, so
			// callers can wait for it to appear.
			if ("T".equals(marker.getType())) {
				return marker;
			}
		}
		return null;
	}

	/**
	 * Another user signs up and writes a comment on the media, which the logged-in user shares
	 * with them first; the other user's requests carry only their own session.
	 */
	private static void commentByAnotherUser(String serverId, String text) throws Exception {
		String email = "bo." + UUID.randomUUID() + "@example.com";
		Individuals bo = new Individuals();
		bo.setEmail(email);
		BurstMedia media = new BurstMedia();
		media.setMediaid(Long.valueOf(serverId));
		Burst share = new Burst();
		share.setBurstMediaList(Collections.singletonList(media));
		// The media is shared with the second user's email before that user signs up.
		share.setBurstAdditionalIndividualsList(Collections.singletonList(bo));
		share.setOpen(true);
		RestClient request = new RestClient(base() + "/burst", HttpRequest.Method.POST);
		request.addRequestObject(share);
		// This request goes out through the app's RestClient, so it carries the logged-in user's
		// session.
		request.execute(AppHost.app());
		assertEquals(200, request.getResponseCode());

		// A plain HttpClient has no cookie handler by default, so the second user's requests carry
		// only the cookie passed to post.
		HttpClient client = HttpClient.newHttpClient();
		PostUserReq user = new PostUserReq();
		user.setEmail(email);
		user.setPassword("secret2");
		user.setFirstName("Bo");
		HttpResponse<String> signup = client.send(post("/user", user, null), BodyHandlers.ofString());
		assertEquals(200, signup.statusCode());
		// Only the name=value part before the first ';' is kept, dropping the cookie attributes.
		// get() throws if the signup set no cookie.
		String cookie = signup.headers().firstValue("Set-Cookie").get().split(";")[0];
		CommentReq comment = new CommentReq();
		comment.setCommentText(text);
		comment.setIsNoteToSelf(false);
		assertEquals(201, client.send(post("/media/" + serverId + "/comment", comment, cookie), BodyHandlers.ofString())
				.statusCode());
	}

	private static java.net.http.HttpRequest post(String path, Object body, String cookie) throws Exception {
		java.net.http.HttpRequest.Builder b = java.net.http.HttpRequest.newBuilder(URI.create(base() + path))
				.header("Content-Type", "application/json")
				.POST(BodyPublishers.ofString(RestClient.sMapper.writeValueAsString(body)));
		if (cookie != null) {
			b.header("Cookie", cookie);
		}
		return b.build();
	}

	@Test
	public void twoTagsAddedAndOneRemovedLeaveThatOneOnTheServerUntilItIsAddedAgain() throws Exception {
		String serverId = moment("Beach", 1400000000000L);
		ViewMomentDetails pager = openPager(0);

		// The typed text holds two comma-separated tags. The server's sorted list must then be
		// ["sea", "sun"].
		addTags(openTags(pager), "sun, sea");
		AppHost.waitFor("both tags on the server", () -> Arrays.asList("sea", "sun").equals(serverTags(serverId)));

		TagPopup popup = openTags(pager);
		ListView list = (ListView) popup.getView().findViewById(R.id.tagslistview);
		// indexOf relies on TagItem equality to find the selected "sea" row. The adapter builds
		// that row's view so it can be clicked.
		list.getAdapter().getView(popup.mTags.indexOf(new TagAdapter.TagItem("sea", true)), null, list).performClick();
		((TopBar) popup.getView().findViewById(R.id.topbar)).getLeftButton().performClick();
		AppHost.waitFor("the tag left on the server", () -> Arrays.asList("sun").equals(serverTags(serverId)));

		addTags(openTags(pager), "sea");
		AppHost.waitFor("the tag back on the server", () -> Arrays.asList("sea", "sun").equals(serverTags(serverId)));
		// and no later tag change takes it off again
		assertEquals(0, AppHost.count("removed_mediatags", null));
	}

	@Test
	public void newCoverFrameReachesTheServerAndTheDetailsReopen() throws Exception {
		String serverId = moment("Beach", 1400000000000L);
		ViewMomentDetails pager = openPager(0);

		MomentDetailsActivity details = edit(pager, R.id.detailsbtn);
		details.findViewById(R.id.tapToChooseThumabnail).performClick();
		ViewGroup frames = (ViewGroup) details.findViewById(R.id.thumbnailListLayout);
		// The test waits for exactly five frame views to choose from.
		AppHost.waitFor("the frames to choose from", () -> frames.getChildCount() == 5);
		// The third frame, index 2, is expected to give the cover marker a start offset of 2000.
		frames.getChildAt(2).performClick();
		AppHost.waitFor("the cover marker on the server", () -> coverMarker(serverId) != null);
		assertEquals(Integer.valueOf(2000), coverMarker(serverId).getStartOffset());

		// The details screen is reopened so the test sees the cover loaded again, not the one
		// still on screen.
		details.findViewById(R.id.btnBack).performClick();
		MomentDetailsActivity again = edit(pager, R.id.detailsbtn);
		ImageView cover = (ImageView) again.findViewById(R.id.thumbnailPanelImg);
		AppHost.waitFor("the new cover", () -> cover.getDrawable() != null);
	}

	@Test
	public void anotherUsersCommentShowsAndANewOneIsAdded() throws Exception {
		String oldest = moment("Beach", 1400000000000L);
		moment("Garden", 1400000100000L);
		commentByAnotherUser(oldest, "Lovely waves");

		// The test expects the older moment, Beach, at grid position 1, after Garden, which was
		// captured 100000 ms later.
		View page = page(openPager(1));
		AppHost.waitFor("the comment count", () -> "1".equals(text(page, R.id.commentCount)));
		click(page, R.id.commentCount);
		ListView comments = (ListView) page.findViewById(R.id.lvCommentDetails);
		assertTrue(text(comments.getAdapter().getView(0, null, comments), R.id.commenttext).contains("Lovely waves"));

		((EditText) page.findViewById(R.id.commentToAdd)).setText("Thanks!");
		click(page, R.id.addButton);
		AppHost.waitFor("the new comment", () -> "2".equals(text(page, R.id.commentCount)));
		// The server's count confirms that the new comment was posted and did not only appear on
		// screen.
		assertEquals(Integer.valueOf(2), BurstServerTasks.getCommentsMedia(oldest, AppHost.app()).getTotal());
	}

	@Test
	public void videoImportedWithCompressionUploadsItsOriginal() throws Exception {
		File video = AppHost.randomFile("clip.mp4", 70000);
		readableVideo(video.getAbsolutePath());
		importWithCompression(video);

		String path = video.getAbsolutePath();
		AppHost.waitFor("the upload", () -> "-3".equals(AppHost.value("media", "uploadstatus", "filepath=?", path)));
		String link = onServer(AppHost.value("media", "server_id", "filepath=?", path)).getMediaFileResps().iterator().next()
				.getDownloadUrl();
		// The downloaded bytes must equal the original file's bytes, so the uploaded copy is the
		// imported file itself.
		assertArrayEquals(Files.readAllBytes(video.toPath()), IOUtils.toByteArray(new URL(link).openStream()));
	}

	@Test
	public void photoImportedFromTheGalleryKeepsItsOrientation() throws Exception {
		File photo = AppHost.randomFile("dunes.jpg", 5000);
		// The gallery row reports orientation 90, and the app's media row must keep it as its
		// rotation.
		importFromGallery(photo, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", 90);

		String path = photo.getAbsolutePath();
		AppHost.waitFor("the imported photo", () -> AppHost.value("media", "_id", "filepath=?", path) != null);
		assertEquals("90", AppHost.value("media", "rotation", "filepath=?", path));
	}

	@Test
	public void trimEndsInTheFailureMessageAndLeavesTheMoment() throws Exception {
		String serverId = moment("Beach", 1400000000000L);
		String path = AppHost.value("media", "filepath", "server_id=?", serverId);
		// The file path and cover are read before the trim, so the test can check afterwards that
		// the failed trim left both unchanged.
		String cover = AppHost.value("media", "thumbnailfilepath", "server_id=?", serverId);

		TrimMomentActivity trim = edit(openPager(0), R.id.trimbtn);
		trim.findViewById(R.id.titleBarLayout).findViewById(R.id.btnRight).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.waitFor("the trim to end", () -> trim.isFinishing());
		assertEquals("Trim video failed.", AppHost.latestToast());
		assertEquals(path, AppHost.value("media", "filepath", "server_id=?", serverId));
		assertEquals(cover, AppHost.value("media", "thumbnailfilepath", "server_id=?", serverId));
	}

	@Test
	public void titleAndTagSetWhileCompressingReachTheServer() throws Exception {
		File video = AppHost.randomFile("clip.mp4", 70000);
		String path = video.getAbsolutePath();
		readableVideo(path);
		// the device's decoder is slow: the compression goes on until the test lets it end
		CountDownLatch decoding = new CountDownLatch(1);
		// The decoder blocks on the latch until countDown below, so the compression stays running.
		// Once released, it copies each input buffer to its output.
		ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
			try {
				decoding.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			out.put(in);
		}));
		MainActivity main = importWithCompression(video);
		// The media row appears while the compression is still held, before any upload.
		AppHost.waitFor("the imported moment", () -> AppHost.value("media", "_id", "filepath=?", path) != null);

		MomentDetailsActivity details = edit(openPager(main, 0), R.id.detailsbtn);
		details.findViewById(R.id.titlePanel).performClick();
		Dialog dialog = AppHost.showingDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("Surfing");
		dialog.findViewById(R.id.btnSave).performClick();
		// The title also goes with the upload, which follows the compression; the tag goes only
		// with its update.
		details.findViewById(R.id.tagsPanel).performClick();
		// Pending UI work is run so the tag popup fragment is added before the lookup by
		// "tagdialog".
		AppHost.runUiThread();
		addTags((TagPopup) details.getFragmentManager().findFragmentByTag("tagdialog"), "surf");
		// the updates are tried while the moment still compresses
		long tried = System.currentTimeMillis() + 1000;
		// The test waits one second by the wall clock, which gives the app time to try the title
		// and tag updates.
		AppHost.waitFor("the updates to be tried", () -> System.currentTimeMillis() > tried);
		// With no server_id yet, the updates were tried before the moment reached the server.
		assertNull(AppHost.value("media", "server_id", "filepath=?", path));
		decoding.countDown();

		AppHost.waitFor("the upload", () -> "-3".equals(AppHost.value("media", "uploadstatus", "filepath=?", path)));
		String serverId = AppHost.value("media", "server_id", "filepath=?", path);
		// Both the title and the tag must arrive once the held compression ends and the upload
		// completes.
		AppHost.waitFor("the title and tag on the server", () -> "Surfing".equals(onServer(serverId).getTitle())
				&& Arrays.asList("surf").equals(serverTags(serverId)));
	}
}
