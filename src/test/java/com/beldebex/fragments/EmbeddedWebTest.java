/*
 * Checks the app's embedded web pages: the files EmbedWebManager unpacks under its base dir, the
 * URLs that MainActivity and ViewMediaActivity load, and how the app handles what the page would
 * send. Bob's side is played over java.net.http with Basic credentials (send, read). The page's
 * own request replays the cookies CookieManager holds for the base URL, with a file's origin.
 * Messages from the page reach the WebView's client as a navigation to index.html carrying intent
 * and jsonparam query parameters. Ann's own moment is made by inserting a media row and waiting
 * for its upload.
 */
package com.beldebex.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.webkit.CookieManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldebex.AppHost;
import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.SyncService;
import com.beldebex.TestBackend;
import com.beldebex.activity.BurstActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ViewMediaActivity;
import com.beldebex.activity.ViewMediaFullScreenActivity;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.RestClient;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.EmbedWebManager;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.UUID;

import us.beldebex.model.internal.json.BurstMedia;
import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaQueryResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.request.json.MediaReq;
import us.beldebex.representation.model.request.post.json.PostUserReq;
import us.beldebex.representation.model.request.put.json.PutMediaFileReq;
import us.beldebex.representation.model.request.put.json.PutMediaFilesReq;
import us.beldebex.representation.model.response.post.json.PostMediaResp;
import us.beldebex.representation.model.response.put.json.PutMediaFileResp;
import us.beldebex.representation.model.response.put.json.PutMediaFilesResp;

/**
 * The embedded web pages (Shared with me, the moment detail): put in place at the start, loaded by
 * their screens, and the app's side of what their script asks of the server and of the app. The
 * WebView runs no script here, so each test makes the request or the navigation the script makes.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedWebTest {

	/**
	 * One client shared by all tests. A client from newHttpClient() has no cookie handler, so
	 * Bob's requests carry only the headers set below.
	 */
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	private final String mAnn = "ann." + UUID.randomUUID() + "@example.com";
	private final String mBob = "bob." + UUID.randomUUID() + "@example.com";
	/**
	 * Read in setUp after TestBackend.start() and the sign-up, not at field initialisation.
	 */
	private String mBase;

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
		AppHost.signUp(mAnn, "Ann");
		mBase = Burst.BASE_SERVER_URL;
	}

	/**
	 * Bob, with an account of his own, sends Ann two photos, one burst each; their ids, newest
	 * first.
	 */
	private long[] bobSharesTwoMoments() throws Exception {
		// Bob's account is created with his own POST /user; the later requests then authenticate
		// as him in send.
		PostUserReq bob = new PostUserReq();
		bob.setEmail(mBob);
		bob.setPassword("secret1");
		bob.setFirstName("Bob");
		send("POST", "/user", bob);
		// Pier is shared before Harbour, so Harbour is the newer one. The returned array is
		// {Harbour, Pier}, matching newest first.
		long older = bobSharesPhoto("Pier");
		return new long[] { bobSharesPhoto("Harbour"), older };
	}

	private long bobSharesPhoto(String title) throws Exception {
		MediaReq media = new MediaReq();
		media.setType("P");
		media.setTitle(title);
		long id = read(send("POST", "/media", media), PostMediaResp.class).getMediaId();
		// Declares one file of 3 bytes, the length of the "abc" sent to the part URL below. The
		// server answers with an upload URL and a completion URL.
		PutMediaFileReq file = new PutMediaFileReq();
		file.setMimeTypeId((short) 200);
		file.setNumBytes(3L);
		PutMediaFilesReq files = new PutMediaFilesReq();
		files.setPutMediaFileReqs(Arrays.asList(file));
		PutMediaFileResp upload = read(send("PUT", "/media/" + id + "/files", files), PutMediaFilesResp.class)
				.getPutMediaFileResps().iterator().next();
		// The part and completion URLs are absolute, so send uses them as given. The ETag of the
		// part PUT must be quoted back in the completion XML as part 1.
		HttpResponse<String> part = send("PUT", upload.getPartUploadInfoCollection().iterator().next().getUploadUrl(), "abc");
		send("POST", upload.getCompleteUrl(), "<CompleteMultipartUpload><Part><PartNumber>1</PartNumber><ETag>"
				+ part.headers().firstValue("ETag").get() + "</ETag></Part></CompleteMultipartUpload>");
		// A burst holding the media with Ann as an extra recipient, which places the moment in her
		// shared list.
		us.beldebex.model.internal.json.Burst burst = new us.beldebex.model.internal.json.Burst();
		BurstMedia sent = new BurstMedia();
		sent.setMediaid(id);
		burst.setBurstMediaList(Arrays.asList(sent));
		Individuals ann = new Individuals();
		ann.setEmail(mAnn);
		burst.setBurstAdditionalIndividualsList(Arrays.asList(ann));
		burst.setOpen(true);
		send("POST", "/burst", burst);
		return id;
	}

	/** A request as Bob (his credentials, none of the app's cookies); fails unless answered 200. */
	private HttpResponse<String> send(String method, String path, Object body) throws Exception {
		// A String body is sent as-is, and anything else as JSON. A path starting with "/" is
		// appended to mBase, while a full URL is used unchanged. The body is the assertion's
		// message, so a failure shows the server's error text.
		String json = body instanceof String ? (String) body : RestClient.sMapper.writeValueAsString(body);
		HttpRequest request = HttpRequest.newBuilder(URI.create(path.startsWith("/") ? mBase + path : path))
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((mBob + ":secret1").getBytes("UTF-8")))
				.method(method, HttpRequest.BodyPublishers.ofString(json)).build();
		HttpResponse<String> response = HTTP.send(request, HttpResponse.BodyHandlers.ofString());
		assertEquals(response.body(), 200, response.statusCode());
		return response;
	}

	private static <T> T read(HttpResponse<String> response, Class<T> type) throws Exception {
		return RestClient.sMapper.readValue(response.body(), type);
	}

	/**
	 * The Shared-with-me tab, drawn once: a device draws the window on each frame, Robolectric does
	 * not, and SmartWebView loads the URLs it holds once it is drawn.
	 */
	private static WebView openSharedWithMe() {
		Intent intent = new Intent(AppHost.app(), MainActivity.class);
		intent.putExtra(MainActivity.EXTRA_VIEWTYPE, MainActivity.VIEWTYPE_SHAREDWITHME);
		WebView webView = (WebView) AppHost.open(intent).findViewById(R.id.webview);
		// A 1x1 bitmap is enough to trigger the draw.
		webView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		AppHost.runUiThread();
		return webView;
	}

	/**
	 * The page's request for the Shared-with-me list, as its script makes it from a file: with the
	 * cookies the app synced into the WebView, and the origin of a file.
	 */
	private HttpResponse<String> pageRequest() throws Exception {
		// Origin "null" is the value browsers send from a file: page. The server must answer it
		// with the CORS headers checked in the list test.
		HttpRequest request = HttpRequest.newBuilder(URI.create(mBase + "/media/shared"))
				.header("Cookie", CookieManager.getInstance().getCookie(mBase)).header("Origin", "null").build();
		return HTTP.send(request, HttpResponse.BodyHandlers.ofString());
	}

	private static String page() {
		return "file://" + EmbedWebManager.getEmbedwebBaseDir(AppHost.app()).getAbsolutePath() + "/index.html";
	}

	/** What the page sends to the app: the navigation its script makes, handed to the WebView's client. */
	private static boolean pageSends(WebView webView, String intent, String json) {
		// The JSON is encoded with Uri.encode. For example, {"mediaId":"42"} becomes
		// %7B%22mediaId%22%3A%2242%22%7D after jsonparam=. The boolean is the client's answer to
		// whether it handled the URL itself.
		String url = page() + "?intent=" + intent + "&jsonparam=" + Uri.encode(json);
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void startPutsThePagesInPlaceOnce() throws Exception {
		// At this point the pages are already in place after setUp's start, and the stored version
		// equals the assets' version.txt.
		File www = EmbedWebManager.getEmbedwebBaseDir(AppHost.app());
		File index = new File(www, "index.html");
		assertTrue(index.exists());
		assertEquals(StringUtils.loadString(AppHost.app().getAssets().open("www/version.txt")),
				EmbedWebManager.getVersion(AppHost.app()));

		// Overwrites index.html and creates SyncService again. The file must keep "as before", so
		// with an unchanged version the pages are not copied a second time.
		IOUtils.writeByteArrayToFile(index, "as before".getBytes("UTF-8"));
		Robolectric.buildService(SyncService.class).create();

		assertEquals("as before", StringUtils.loadString(new FileInputStream(index)));
	}

	@Test
	public void sharedWithMeTabLoadsThePage() {
		WebView webView = openSharedWithMe();

		// The tab loads index.html with fixed view parameters and the signed-in user's id as uid.
		assertEquals(page() + "?vscope=napp&hidefooter=true&hideheader=true&vmods=moments.ViewList&uid="
				+ Burst.getUserId(AppHost.app()), shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void serverAnswersThePageWithTheSharedMomentsNewestFirst() throws Exception {
		long[] shared = bobSharesTwoMoments();
		openSharedWithMe();

		HttpResponse<String> response = pageRequest();

		assertEquals(200, response.statusCode());
		// The file origin is echoed as "null" with credentials allowed, which a page needs to read
		// an answer to a request that sends cookies.
		assertEquals("null", response.headers().firstValue("Access-Control-Allow-Origin").get());
		assertEquals("true", response.headers().firstValue("Access-Control-Allow-Credentials").get());
		Iterator<MediaResp> moments = read(response, MediaQueryResp.class).getMediaResps().iterator();
		MediaResp newest = moments.next();
		assertEquals(shared[0], newest.getMediaId().longValue());
		assertEquals("Harbour", newest.getTitle());
		assertEquals("Bob", newest.getSharer().getFirstName());
		assertEquals(shared[1], moments.next().getMediaId().longValue());
		// Exactly the two shared moments, newest first, with Bob as the sharer of the newest.
		assertFalse(moments.hasNext());
	}

	@Test
	public void viewmediaFromTheListOpensTheMoment() throws Exception {
		long[] shared = bobSharesTwoMoments();
		WebView webView = openSharedWithMe();
		// the photo the list shows for the newest moment (its view size, 202)
		String photo = null;
		// Keeps the download URL of the newest moment's file with mime type id 202; a later match
		// overwrites an earlier one.
		for (MediaFileResp file : read(pageRequest(), MediaQueryResp.class).getMediaResps().iterator().next().getMediaFileResps()) {
			if (file.getMimeTypeId() == 202) {
				photo = file.getDownloadUrl();
			}
		}

		// viewmedia opens ViewMediaFullScreenActivity on the photo URL typed as image/jpeg.
		assertTrue(pageSends(webView, "viewmedia", "{\"mediaId\":\"" + shared[0] + "\",\"url\":\"" + photo + "\"}"));

		Intent opened = AppHost.nextStartedActivity();
		assertEquals(ViewMediaFullScreenActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(photo, opened.getDataString());
		assertEquals("image/jpeg", opened.getType());
	}

	/**
	 * The user's photo moment "Garden", uploaded.
	 */
	private static Uri uploadedGarden() throws Exception {
		File photo = new File(AppHost.app().getFilesDir(), "photo.jpg");
		// Three bytes are enough for an upload; only the row's state is checked afterwards.
		IOUtils.writeByteArrayToFile(photo, new byte[] { 1, 2, 3 });
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, photo.getAbsolutePath());
		values.put(MediaItem.TITLE, "Garden");
		values.put(MediaItem.MEDIATYPE, MediaItem.PICTURE);
		values.put(MediaItem.UPLOADSTATUS, MediaItem.UPLOAD_NOSTARTED);
		Uri moment = AppHost.app().getContentResolver().insert(MediaItem.CONTENT_URI, values);
		String id = moment.getLastPathSegment();
		// Waits for both UPLOAD_COMPLETE and an empty pendingJobs table, so the row's SERVER_ID is
		// settled and no queued job is still running when the test starts. The returned Uri's last
		// path segment is the local _id.
		AppHost.waitFor("the upload", () -> String.valueOf(MediaItem.UPLOAD_COMPLETE)
				.equals(AppHost.value("media", MediaItem.UPLOADSTATUS, "_id=?", id)) && AppHost.count("pendingJobs", null) == 0);
		return moment;
	}

	@Test
	public void theDetailPageSharesTheMomentAndUpdatetitleRenamesItHereAndOnTheServer() throws Exception {
		Uri moment = uploadedGarden();
		String id = moment.getLastPathSegment();
		// The page speaks in server ids, while the local row is addressed by its _id; both are
		// needed below.
		String serverId = AppHost.value("media", MediaItem.SERVER_ID, "_id=?", id);
		Activity detail = AppHost.open(new Intent(AppHost.app(), ViewMediaActivity.class).setData(moment));
		WebView webView = (WebView) detail.findViewById(R.id.webview);

		// what the page sends once the app answered its "ajax" request with the moment
		assertTrue(pageSends(webView, "updatetitle", "{\"mediaId\":\"" + serverId + "\",\"title\":\"Garden\",\"isOwnerForMoment\":true}"));
		TopBar topBar = (TopBar) detail.findViewById(R.id.topbar);
		// The title field is child 0 of the LinearLayout at child 0 of the top bar's center frame.
		ToggleEditText title = (ToggleEditText) ((LinearLayout) topBar.getCenterFrame().getChildAt(0)).getChildAt(0);
		assertEquals("Garden", title.getText());
		// the page's share button
		assertTrue(pageSends(webView, "sharemoment", "{\"mediaId\":\"" + serverId + "\"}"));
		Intent share = AppHost.nextStartedActivity();
		assertEquals(BurstActivity.class.getName(), share.getComponent().getClassName());
		// The share screen gets the local content Uri, not the server id the page sent.
		assertArrayEquals(new String[] { moment.toString() }, share.getStringArrayExtra("mediauri"));
		// the user taps the title, types, and goes back
		title.setMode(true);
		title.getEditText().setText("Garden at dusk");
		// The left button commits the edited title. The local row is asserted at once, and the
		// server title is polled.
		topBar.getLeftButton().performClick();

		assertEquals("Garden at dusk", AppHost.value("media", MediaItem.TITLE, "_id=?", id));
		AppHost.waitFor("the title on the server", () -> "Garden at dusk".equals(titleOnServer(serverId)));
	}

	@Test
	public void thePagesTitleDialogRenamesTheMomentOverTheScreensRecreation() throws Exception {
		Uri moment = uploadedGarden();
		String serverId = AppHost.value("media", MediaItem.SERVER_ID, "_id=?", moment.getLastPathSegment());
		// Built through a controller, so the screen can be recreated while the title dialog is
		// open.
		ActivityController<ViewMediaActivity> detail = Robolectric.buildActivity(ViewMediaActivity.class,
				new Intent(AppHost.app(), ViewMediaActivity.class).setData(moment)).setup();
		AppHost.runUiThread();
		assertTrue(pageSends((WebView) detail.get().findViewById(R.id.webview), "title",
				"{\"mediaId\":\"" + serverId + "\",\"title\":\"Garden\"}"));
		AppHost.runUiThread();

		detail.recreate();
		AppHost.runUiThread();
		// After recreate the dialog is a restored fragment tagged "titlepopup", fetched from the
		// new instance's FragmentManager. Its positive button still writes the title into the
		// local row.
		AlertDialog dialog = (AlertDialog) ((DialogFragment) detail.get().getFragmentManager().findFragmentByTag("titlepopup")).getDialog();
		((EditText) shadowOf(dialog).getView()).setText("Evening garden");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.runUiThread();

		assertEquals("Evening garden", AppHost.value("media", MediaItem.TITLE, "_id=?", moment.getLastPathSegment()));
	}

	@Test
	public void aFullScreenVideoCoversThePageUntilTheUserLeavesTheApp() {
		Intent intent = new Intent(AppHost.app(), MainActivity.class);
		intent.putExtra(MainActivity.EXTRA_VIEWTYPE, MainActivity.VIEWTYPE_SHAREDWITHME);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		AppHost.runUiThread();
		WebView webView = (WebView) main.get().findViewById(R.id.webview);
		View video = new View(main.get());
		// A one-element array, so the lambda can record the hide callback while the test reads it.
		boolean[] hidden = { false };

		// The page asks to show a full-screen view, which must attach to the window.
		shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
		AppHost.runUiThread();
		assertTrue(video.isAttachedToWindow());
		// Home, and back to the app
		main.pause().stop();
		// Stopping the activity must call the hide callback, and the view must be detached once
		// the app is resumed.
		assertTrue(hidden[0]);
		main.restart().start().resume();
		AppHost.runUiThread();
		assertFalse(video.isAttachedToWindow());

		// a new one, and Android recreates the screen
		hidden[0] = false;
		View video2 = new View(main.get());
		shadowOf(webView).getWebChromeClient().onShowCustomView(video2, () -> hidden[0] = true);
		AppHost.runUiThread();
		// Recreating the activity while a second video is shown must also hide and detach it. It
		// must leave no back stack entry behind.
		main.recreate();
		AppHost.runUiThread();
		assertTrue(hidden[0]);
		assertFalse(video2.isAttachedToWindow());
		assertEquals(0, main.get().getFragmentManager().getBackStackEntryCount());
	}

	private static String titleOnServer(String serverId) {
		try {
			// Reads the title through BurstServerTasks.getMedia; any exception fails the test as
			// an AssertionError.
			return BurstServerTasks.getMedia(serverId, AppHost.app()).getTitle();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
