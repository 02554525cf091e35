package com.beldebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beldebex.AppHost;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestGetPeople;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.model.internal.json.ListMembers;
import us.beldebex.model.internal.json.People;

/**
 * People, lists and the onboarding flow, driven through the screens as a user would, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleAndOnboardingTest {

	private final String mEmail = "ann." + UUID.randomUUID() + "@example.com";

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
	}

	private static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		assertTrue(view.performClick());
		AppHost.runUiThread();
	}

	/**
	 * Types the text key by key, as the keyboard does.
	 */
	private static void typeKeys(EditText field, String text) {
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
			AppHost.runUiThread();
		}
	}

	/**
	 * Clicks the row at the list's end ("Add ...").
	 */
	private static void clickAddRow(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		AppHost.runUiThread();
	}

	private static void chooseDialogItem(int index) {
		shadowOf((AlertDialog) AppHost.showingDialog()).clickOnItem(index);
		AppHost.runUiThread();
	}

	/**
	 * The e-mail addresses and phone numbers of the people the server holds for the logged-in
	 * user, as the app's own request reads them.
	 */
	private static List<String> serverPeople() throws Exception {
		RestClient request = new RestGetPeople(AppHost.app()).createRequest();
		request.execute(AppHost.app());
		List<String> retval = new ArrayList<String>();
		for (Individuals p : request.mapResponse(People.class).getIndividualsList()) {
			retval.add(p.getEmail());
			retval.add(p.getPhoneNumber());
		}
		return retval;
	}

	/**
	 * The names of the lists the server holds for the logged-in user.
	 */
	private static List<String> serverLists() throws Exception {
		RestClient request = new RestGetPeople(AppHost.app()).createRequest();
		request.execute(AppHost.app());
		List<String> retval = new ArrayList<String>();
		for (ListMembers l : request.mapResponse(People.class).getListMembersList()) {
			retval.add(l.getListName());
		}
		return retval;
	}

	private static void waitForServer(String what, Callable<Boolean> condition) {
		AppHost.waitFor(what, () -> {
			try {
				return condition.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Adds a list from the People tab's lists, as the add row's dialog asks for its name.
	 */
	private static void addList(MainActivity main, String name) {
		clickAddRow((ListView) main.findViewById(R.id.list));
		AlertDialog dialog = (AlertDialog) AppHost.showingDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.runUiThread();
	}

	/**
	 * Types a new name into the list's title and leaves the field.
	 */
	private static void rename(ToggleEditText title, String name) {
		title.performClick();
		title.getEditText().setText(name);
		title.clearFocus();
		AppHost.runUiThread();
	}

	private MainActivity openPeopleTab() {
		AppHost.signUp(mEmail, "Ann");
		AppHost.launch(null);
		MainActivity main = AppHost.follow();
		click(main, R.id.peoplebtn);
		return main;
	}

	@Test
	public void typedAddressAndNumberBecomePeopleOnTheServer() throws Exception {
		MainActivity main = openPeopleTab();
		click(main, R.id.individualsbtn);
		clickAddRow((ListView) main.findViewById(R.id.list));
		chooseDialogItem(0);
		ChooseBurstRecipientsActivity choose = AppHost.follow();

		typeKeys((EditText) choose.findViewById(R.id.tofield), "lena@example.net, 5557771234,");
		click(choose, R.id.rightbtn);

		assertTrue(choose.isFinishing());
		waitForServer("both people on the server", () -> serverPeople().containsAll(List.of("lena@example.net", "5557771234")));
	}

	@Test
	public void listIsRenamedFromItsOwnScreen() throws Exception {
		MainActivity main = openPeopleTab();
		addList(main, "Family");
		addList(main, "Friends");
		ListView lists = (ListView) main.findViewById(R.id.list);
		ListAdapter adapter = lists.getAdapter();
		lists.performItemClick(adapter.getView(0, null, lists), 0, adapter.getItemId(0));
		Activity shell = AppHost.follow();
		TopBar topbar = (TopBar) shell.findViewById(R.id.topbar);
		ToggleEditText title = (ToggleEditText) topbar.getCenterFrame().getChildAt(1);
		assertEquals("Family", title.getTextView().getText().toString());

		rename(title, "Relatives");
		waitForServer("the new name on the server", () -> serverLists().contains("Relatives"));
		assertEquals("Relatives", title.getTextView().getText().toString());

		rename(title, "Friends");
		assertEquals(shell.getString(R.string.groupnameconflict), AppHost.dialogMessage().toString());
		assertEquals(List.of("Friends", "Relatives"), serverLists().stream().sorted().toList());
	}
}
