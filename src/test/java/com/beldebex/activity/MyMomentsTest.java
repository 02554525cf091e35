package com.beldebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldebex.AppHost;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.adapters.MomentPagerAdapter;
import com.beldebex.adapters.TagAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.db.Database;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.ui.TagPopup;
import com.beldebex.ui.TopBar;
import com.beldebex.ui.ViewMomentsPager;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import us.beldebex.model.internal.json.Burst;
import us.beldebex.model.internal.json.BurstMedia;
import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.model.request.json.CommentReq;
import us.beldebex.representation.model.request.post.json.PostUserReq;
import us.beldebex.representation.model.response.json.TagResp;

/**
 * My Moments' jobs on moments the test makes, from the app's start through the grid, the pager
 * and the screens it opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMomentsTest {

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
		AppHost.signUp("ann." + UUID.randomUUID() + "@example.com", "Ann");
	}

	private static String value(String table, String column, String selection, String... args) {
		Cursor c = Database.getSingleton(AppHost.app()).getmDB().query(table, new String[] { column }, selection, args, null,
				null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private static File file(String name, int size) throws Exception {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		File f = new File(AppHost.app().getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	/**
	 * A video moment as the camera stores it, once it is uploaded; returns its server id.
	 */
	private static String moment(String title, long captured) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, file(title + ".mp4", 3000).getAbsolutePath());
		values.put(MediaItem.TITLE, title);
		values.put(MediaItem.MEDIATYPE, MediaItem.VIDEO);
		values.put(MediaItem.TIME_CAPTURED, captured);
		values.put(MediaItem.UPLOADSTATUS, MediaItem.UPLOAD_NOSTARTED);
		String id = AppHost.app().getContentResolver().insert(MediaItem.CONTENT_URI, values).getLastPathSegment();
		AppHost.waitFor("the upload of " + title, () -> "-3".equals(value("media", "uploadstatus", "_id=?", id)));
		return value("media", "server_id", "_id=?", id);
	}

	/**
	 * From the app's start to My Moments, then the moment at this grid position in the pager.
	 */
	private static ViewMomentDetails openPager(int position) {
		AppHost.launch(null);
		MainActivity main = AppHost.follow();
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.pullgridmymoments)).getRefreshableView();
		AppHost.waitFor("the moments in the grid", () -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return AppHost.follow();
	}

	/**
	 * The page the pager shows, once its moment has loaded.
	 */
	private static View page(ViewMomentDetails pager) {
		ViewMomentsPager viewPager = (ViewMomentsPager) pager.findViewById(R.id.pager);
		AppHost.waitFor("the pager", () -> viewPager.getAdapter() != null);
		Fragment fragment = ((MomentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
		AppHost.waitFor("the moment to load", () -> fragment.getView() != null
				&& fragment.getView().getVisibility() == View.VISIBLE);
		return fragment.getView();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void click(View view, int id) {
		assertTrue(view.findViewById(id).performClick());
		AppHost.runUiThread();
	}

	private static String base() {
		return Server.getSingleton(AppHost.app()).getBaseUrl();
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
		share.setBurstAdditionalIndividualsList(Collections.singletonList(bo));
		share.setOpen(true);
		RestClient request = new RestClient(base() + "/burst", HttpRequest.Method.POST);
		request.addRequestObject(share);
		request.execute(AppHost.app());
		assertEquals(200, request.getResponseCode());

		HttpClient client = HttpClient.newHttpClient();
		PostUserReq user = new PostUserReq();
		user.setEmail(email);
		user.setPassword("secret2");
		user.setFirstName("Bo");
		HttpResponse<String> signup = client.send(post("/user", user, null), BodyHandlers.ofString());
		assertEquals(200, signup.statusCode());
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

	private static List<String> serverTags(String serverId) {
		List<String> tags = new ArrayList<String>();
		try {
			for (TagResp t : BurstServerTasks.getMedia(serverId, AppHost.app()).getTagResps()) {
				tags.add(t.getTagValue());
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Collections.sort(tags);
		return tags;
	}

	/**
	 * The pager page's tag popup, open.
	 */
	private static TagPopup openTags(ViewMomentDetails pager) {
		click(page(pager), R.id.addTagsView);
		return (TagPopup) pager.getFragmentManager().findFragmentByTag("tagdialog");
	}

	@Test
	public void twoTagsAddedAndOneRemovedLeaveThatOneOnTheServer() throws Exception {
		String serverId = moment("Beach", 1400000000000L);
		ViewMomentDetails pager = openPager(0);

		TagPopup popup = openTags(pager);
		((TopBar) popup.getView().findViewById(R.id.topbar)).getRightButton().performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText("sun, sea");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((TopBar) popup.getView().findViewById(R.id.topbar)).getLeftButton().performClick();
		AppHost.waitFor("both tags on the server", () -> Arrays.asList("sea", "sun").equals(serverTags(serverId)));

		popup = openTags(pager);
		ListView list = (ListView) popup.getView().findViewById(R.id.tagslistview);
		list.getAdapter().getView(popup.mTags.indexOf(new TagAdapter.TagItem("sea", true)), null, list).performClick();
		((TopBar) popup.getView().findViewById(R.id.topbar)).getLeftButton().performClick();
		AppHost.waitFor("the tag left on the server", () -> Arrays.asList("sun").equals(serverTags(serverId)));
	}

	@Test
	public void anotherUsersCommentShowsAndANewOneIsAdded() throws Exception {
		String oldest = moment("Beach", 1400000000000L);
		moment("Garden", 1400000100000L);
		commentByAnotherUser(oldest, "Lovely waves");

		View page = page(openPager(1));
		AppHost.waitFor("the comment count", () -> "1".equals(text(page, R.id.commentCount)));
		click(page, R.id.commentCount);
		ListView comments = (ListView) page.findViewById(R.id.lvCommentDetails);
		assertTrue(text(comments.getAdapter().getView(0, null, comments), R.id.commenttext).contains("Lovely waves"));

		((EditText) page.findViewById(R.id.commentToAdd)).setText("Thanks!");
		click(page, R.id.addButton);
		AppHost.waitFor("the new comment", () -> "2".equals(text(page, R.id.commentCount)));
		assertEquals(Integer.valueOf(2), BurstServerTasks.getCommentsMedia(oldest, AppHost.app()).getTotal());
	}
}
