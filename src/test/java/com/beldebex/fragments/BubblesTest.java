package com.beldebex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldebex.AppHost;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.activity.MainActivity;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestAddBubbleMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import us.beldebex.representation.model.bubble.json.PostBubbleReq;
import us.beldebex.representation.model.bubble.json.PostBubbleResp;
import us.beldebex.representation.model.response.post.json.PostMediaResp;
import us.beldebex.representation.model.request.json.MediaReq;

/**
 * The Bubbles tab, a bubble's screen and the ways into it, driven through the screens against
 * the backend stand-in; the bubbles and moments are made there with the app's own requests.
 */
@RunWith(RobolectricTestRunner.class)
public class BubblesTest {

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
		AppHost.signUp("ann." + UUID.randomUUID() + "@example.com", "Ann");
	}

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
		return String.valueOf(send(HttpRequest.Method.POST, "/bubble", bubble, PostBubbleResp.class).getBubbleId());
	}

	private static String addMoment(String bubbleId, String title) {
		MediaReq media = new MediaReq();
		media.setTitle(title);
		media.setType("P");
		String mediaId = String.valueOf(send(HttpRequest.Method.POST, "/media", media, PostMediaResp.class).getMediaId());
		RestAddBubbleMedia add = new RestAddBubbleMedia(AppHost.app(), bubbleId, mediaId, null);
		try {
			RestClient request = add.create();
			request.setResponseDelegate(add);
			request.execute(AppHost.app());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return mediaId;
	}

	private static MainActivity openBubblesTab() {
		AppHost.launch(null);
		MainActivity main = AppHost.follow();
		main.findViewById(R.id.bubblebtn).performClick();
		AppHost.runUiThread();
		return main;
	}

	/**
	 * The first view under root of the type, or showing the text; null if none.
	 */
	private static <T extends View> T find(View root, Class<T> type, String text) {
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
		AppHost.waitFor(text + " on screen", () -> find(content(main), TextView.class, text) != null);
		AdapterView<?> list = find(content(main), AdapterView.class, null);
		View row = find(content(main), TextView.class, text);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppHost.runUiThread();
	}

	private static String title(MainActivity main) {
		return main.getTopBar().getTitle().getText().toString();
	}

	@Test
	public void eachBubbleOpensWithItsMoments() {
		String picnic = createBubble("Picnic");
		createBubble("Concert");
		addMoment(picnic, "Sandwiches");
		addMoment(picnic, "Lake");
		MainActivity main = openBubblesTab();

		tap(main, "Picnic");
		AppHost.waitFor("the moments", () -> AppHost.screen(main).contains("Lake"));
		assertEquals("Picnic", title(main));
		assertTrue(AppHost.screen(main).contains("Sandwiches"));

		main.getTopBar().getLeftButton().performClick();
		AppHost.runUiThread();
		tap(main, "Concert");
		AppHost.waitFor("the bubble", () -> "Concert".equals(title(main)));
		assertFalse(AppHost.screen(main).contains("Lake"));
	}
}
