package com.beldebex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.beldebex.AppHost;
import com.beldebex.GcmBroadcastReceiver;
import com.beldebex.GcmIntentService;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.activity.FragmentShellActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ViewMomentDetails;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestAddBubbleMedia;
import com.beldebex.ui.DateTimePicker;
import com.beldebex.ui.TopBar;
import com.beldebex.ui.ViewMomentsPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import us.beldebex.representation.model.bubble.json.BubbleMemberResp;
import us.beldebex.representation.model.bubble.json.GetBubbleResp;
import us.beldebex.representation.model.bubble.json.PostBubbleReq;
import us.beldebex.representation.model.bubble.json.PostBubbleResp;
import us.beldebex.representation.model.response.post.json.PostMediaResp;
import us.beldebex.representation.model.media.json.MediaQueryResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.request.json.MediaReq;

/**
 * The Bubbles tab, a bubble's screen and the ways into it, driven through the screens against
 * the backend stand-in; the bubbles and moments are made there with the app's own requests.
 */
@RunWith(RobolectricTestRunner.class)
public class BubblesTest {

	/**
	 * Each test signs up a fresh random user, so the tab lists only the bubbles that test creates.
	 */
	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
		AppHost.signUp("ann." + UUID.randomUUID() + "@example.com", "Ann");
	}

	/**
	 * A null body sends no request object, as the GET calls below do. Any answer other than 200
	 * fails the test. A null type returns null without mapping the body, and exceptions become
	 * AssertionError.
	 */
	private static <T> T send(HttpRequest.Method method, String path, Object body, Class<T> type) {
		try {
			RestClient request = new RestClient(Server.getSingleton(AppHost.app()).getBaseUrl() + path, method);
			if (body != null) {
				request.addRequestObject(body);
			}
			request.execute(AppHost.app());
			assertEquals(200, request.getResponseCode());
			return type == null ? null : request.mapResponse(type);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String createBubble(String title) {
		PostBubbleReq bubble = new PostBubbleReq();
		bubble.setTitle(title);
		bubble.setReshareAllowed(true);
		// The id is returned as a String because the paths and RestAddBubbleMedia below take it in
		// that form.
		return String.valueOf(send(HttpRequest.Method.POST, "/bubble", bubble, PostBubbleResp.class).getBubbleId());
	}

	private static String addMoment(String bubbleId, String title) {
		MediaReq media = new MediaReq();
		media.setTitle(title);
		media.setType("P");
		// The media is created first, and its server id is what gets attached to the bubble.
		String mediaId = String.valueOf(send(HttpRequest.Method.POST, "/media", media, PostMediaResp.class).getMediaId());
		RestAddBubbleMedia add = new RestAddBubbleMedia(AppHost.app(), bubbleId, mediaId, null);
		try {
			// Builds the request from the RestAddBubbleMedia object and registers that same object
			// as its response delegate before executing, as the app's own flow pairs them.
			RestClient request = add.create();
			request.setResponseDelegate(add);
			request.execute(AppHost.app());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Returns the media id, which later tests compare against momentsOf and pass in push
		// messages.
		return mediaId;
	}

	private static MainActivity openBubblesTab() {
		AppHost.launch(null);
		MainActivity main = AppHost.follow();
		// The tab button is clicked and the UI thread run before returning, so callers start on
		// the Bubbles list.
		main.findViewById(R.id.bubblebtn).performClick();
		AppHost.runUiThread();
		return main;
	}

	/**
	 * The first view under root of the type, or showing the text; null if none.
	 */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		// Depth-first, parent before children, returning the first match. With a null text any
		// view of the type matches. Otherwise only a TextView whose text equals it exactly
		// matches, since && binds tighter than ||. For example, find(content, AdapterView.class,
		// null) returns the first list or grid in traversal order.
		if (type.isInstance(root) && (text == null
				|| root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View content(MainActivity main) {
		return main.findViewById(R.id.contentframe);
	}

	/**
	 * Taps the row or tile of the list or grid on screen that shows the text.
	 */
	private static void tap(MainActivity main, String text) {
		// Waits until the text is drawn, because the list fills after the screen opens. It then
		// takes the first AdapterView under the content frame and asks it for the position of the
		// row holding that TextView. The row must therefore belong to that first AdapterView.
		AppHost.waitFor(text + " on screen", () -> find(content(main), TextView.class, text) != null);
		AdapterView<?> list = find(content(main), AdapterView.class, null);
		AppHost.tapRow(list, list.getPositionForView(find(content(main), TextView.class, text)));
	}

	private static String title(MainActivity main) {
		// The top bar's title text, used to tell which bubble or which choose step is showing.
		return main.getTopBar().getTitle().getText().toString();
	}

	@Test
	public void eachBubbleOpensWithItsMoments() {
		// Only Picnic gets moments. After going back and opening Concert, Lake must be absent, so
		// Concert's screen must not show Picnic's moments.
		String picnic = createBubble("Picnic");
		createBubble("Concert");
		addMoment(picnic, "Sandwiches");
		addMoment(picnic, "Lake");
		MainActivity main = openBubblesTab();

		tap(main, "Picnic");
		AppHost.waitFor("the moments", () -> AppHost.screen(main).contains("Lake"));
		assertEquals("Picnic", title(main));
		assertTrue(AppHost.screen(main).contains("Sandwiches"));

		// The left button leads back from the bubble to the list, where Concert can be tapped.
		main.getTopBar().getLeftButton().performClick();
		AppHost.runUiThread();
		tap(main, "Concert");
		AppHost.waitFor("the bubble", () -> "Concert".equals(title(main)));
		assertFalse(AppHost.screen(main).contains("Lake"));
	}

	private static void chooseFromMenu(MainActivity main, String item) {
		main.getTopBar().getRightButton().performClick();
		AppHost.runUiThread();
		AlertDialog menu = (AlertDialog) AppHost.showingDialog();
		// The entry is picked by its label, so the test does not depend on the order of the menu
		// items.
		shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf(item));
		AppHost.runUiThread();
	}

	private static List<Long> momentsOf(String bubbleId) {
		List<Long> ids = new ArrayList<Long>();
		// Ids come in the server's order. The choose-mode test compares them with a one-element
		// list, which also checks that nothing else was added.
		for (MediaResp media : send(HttpRequest.Method.GET, "/bubble/" + bubbleId + "/media", null, MediaQueryResp.class)
				.getMediaResps()) {
			ids.add(media.getMediaId());
		}
		return ids;
	}

	private static String peopleOf(String bubbleId) {
		StringBuilder people = new StringBuilder();
		for (BubbleMemberResp member : send(HttpRequest.Method.GET, "/bubble/" + bubbleId + "?members_limit=-1", null,
				GetBubbleResp.class).getMembers()) {
			// Each display name is followed by ';', so "Ann Lee;5550009876;" encodes both the
			// order and the count for an exact string comparison.
			people.append(member.getDisplayName()).append(';');
		}
		return people.toString();
	}

	@Test
	public void momentsGoToTheBubbleChosenInChooseMode() {
		String picnic = createBubble("Picnic");
		String concert = createBubble("Concert");
		addMoment(picnic, "Sandwiches");
		String lake = addMoment(picnic, "Lake");
		MainActivity main = openBubblesTab();
		tap(main, "Picnic");

		// Starting inside Picnic, the menu switches to choosing a bubble and then moments. Lake,
		// which belongs to Picnic, is sent to Concert, and the screen returns to Picnic once that
		// is done.
		chooseFromMenu(main, "Add Moments to a Bubble");
		assertEquals("Select a bubble", title(main));
		tap(main, "Concert");
		AppHost.waitFor("the moments to choose", () -> "Select moments".equals(title(main)));
		tap(main, "Lake");
		main.getTopBar().getRightButton().performClick();

		AppHost.waitFor("Lake in Concert", () -> momentsOf(concert).equals(Arrays.asList(Long.valueOf(lake))));
		assertEquals("Picnic", title(main));
	}

	@Test
	public void peopleAreInvitedAndRemovedFromTheBubblesScreen() {
		String party = createBubble("Party");
		MainActivity main = openBubblesTab();
		tap(main, "Party");

		chooseFromMenu(main, "Invite People");
		Activity chooser = AppHost.follow();
		((EditText) chooser.findViewById(R.id.tofield)).setText("bob@example.com, carol@example.com, 5550009876");
		((TopBar) chooser.findViewById(R.id.topbar)).getRightButton().performClick();
		// Hands the chooser's result back to the main screen, which has to receive it before the
		// bubble's people change.
		AppHost.returnResult(main, chooser);
		AppHost.waitFor("the new people", () -> AppHost.screen(main).contains("carol@example.com"));
		assertTrue(AppHost.screen(main).contains("Ann Lee, 5550009876, bob@example.com"));
		// The server's order is the owner, then the phone number and then the addresses, matching
		// the summary shown on screen.
		assertEquals("Ann Lee;5550009876;bob@example.com;carol@example.com;", peopleOf(party));

		chooseFromMenu(main, "Manage People");
		// The manage dialog's whole window is searched. The test expects it not to offer Ann Lee.
		View manage = AppHost.showingDialog().getWindow().getDecorView();
		assertNull(find(manage, TextView.class, "Ann Lee"));
		View carol = find(manage, TextView.class, "carol@example.com");
		// Climbs from carol's TextView to the first ancestor whose subtree holds a CheckBox, which
		// is her row. That CheckBox is the one for carol, not for another member.
		while (find(carol, CheckBox.class, null) == null) {
			carol = (View) carol.getParent();
		}
		find(carol, CheckBox.class, null).performClick();
		// Confirms through the top bar inside the dialog, not the screen's own top bar.
		find(manage, TopBar.class, null).getRightButton().performClick();
		AppHost.waitFor("carol to go", () -> !AppHost.screen(main).contains("carol@example.com"));
		assertEquals("Ann Lee;5550009876;bob@example.com;", peopleOf(party));
	}

	/**
	 * Delivers a push message of the type about the id as GCM does, and returns what tapping
	 * its notification opens.
	 */
	private static Intent pushed(String type, String id) {
		// collapse_key carries the push type ("BB", "CA"), and res carries the bubble or media id.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.setClassName(AppHost.app(), GcmBroadcastReceiver.class.getName());
		push.putExtra("collapse_key", type);
		push.putExtra("res", id);
		push.putExtra("data", "Ann shared with you");
		AppHost.deliverPush(push);
		NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls for the notification under GcmIntentService.NOTIFICATION_ID and reads the intent
		// saved in its content PendingIntent, which is what a tap would start.
		AppHost.waitFor("the notification", () -> shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID) != null);
		Intent tapped = shadowOf(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID).contentIntent)
				.getSavedIntent();
		// Clears the notifications, so the next call to pushed waits for its own notification
		// instead of finding this one.
		notifications.cancelAll();
		return tapped;
	}

	@Test
	public void aStartTimePickedOverARecreatedNewBubbleScreenReachesIt() {
		MainActivity main = openBubblesTab();
		// The Bubbles tab's right button and item 0 of its dialog start FragmentShellActivity. It
		// is built through a controller so the test can recreate it.
		main.getTopBar().getRightButton().performClick();
		AppHost.runUiThread();
		shadowOf((AlertDialog) AppHost.showingDialog()).clickOnItem(0);
		AppHost.runUiThread();
		ActivityController<FragmentShellActivity> create = Robolectric.buildActivity(FragmentShellActivity.class,
				AppHost.nextStartedActivity()).setup();
		// The picker is opened before the recreation, so it must survive it.
		create.get().findViewById(R.id.starttime).performClick();
		AppHost.runUiThread();

		// Android recreates the screen, and the picker with it
		create.recreate();
		// After recreate the picker is a restored fragment tagged "starttimepicker". Its dialog is
		// taken from the new activity's FragmentManager, because the old dialog belongs to the
		// destroyed instance.
		AppHost.runUiThread();
		// A fixed instant, so the expected label can be formatted from the same value.
		long start = 1800000000000L;
		AlertDialog picker = (AlertDialog) ((DialogFragment) create.get().getFragmentManager().findFragmentByTag("starttimepicker")).getDialog();
		((DateTimePicker) shadowOf(picker).getView()).setDateTimeMillis(start);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.runUiThread();

		// The expected label is formatted with the same DateUtils flags and the recreated activity
		// as context, so the test environment's locale and time zone affect both sides alike.
		assertEquals("Start Time: " + DateUtils.formatDateTime(create.get(), start,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL),
				((TextView) create.get().findViewById(R.id.starttime)).getText().toString());
	}

	@Test
	public void pushesAndLinksOpenTheBubbleOrTheMoment() {
		String picnic = createBubble("Picnic");
		String lake = addMoment(picnic, "Lake");

		// A "BB" push opens the bubble by its id, and its screen fills with that bubble's moments.
		MainActivity pushedBubble = AppHost.open(pushed("BB", picnic));
		AppHost.waitFor("the pushed bubble", () -> "Picnic".equals(title(pushedBubble)));
		AppHost.waitFor("its moments", () -> AppHost.screen(pushedBubble).contains("Lake"));

		AppHost.launch("burst://BR?burst_id=" + picnic);
		MainActivity linkedBubble = AppHost.follow();
		AppHost.waitFor("the linked bubble", () -> "Picnic".equals(title(linkedBubble)));

		// A "CA" push with a media id opens ViewMomentDetails on that moment.
		AppHost.open(pushed("CA", lake));
		Activity moment = AppHost.follow();
		assertEquals(ViewMomentDetails.class, moment.getClass());
		AppHost.waitFor("the moment", () -> AppHost.screen(moment).contains("Lake"));

		// a moment that the server no longer has opens no page
		AppHost.open(pushed("CA", "987654321"));
		Activity gone = AppHost.follow();
		// There is nothing to wait for when a page must not appear, so the UI thread is run for a
		// second of wall time before the absence is checked.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
			AppHost.runUiThread();
		}
		// A null adapter on the pager means no page was built for the unknown id.
		assertNull(((ViewMomentsPager) gone.findViewById(R.id.pager)).getAdapter());
	}
}
