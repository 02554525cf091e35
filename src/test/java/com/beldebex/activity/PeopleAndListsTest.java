/*
 * Drives the People tab of a newly signed-up user through MainActivity and its child screens under
 * Robolectric. It then checks the outcome on the server, read back with the app's own
 * RestGetPeople request, or in the local tables through AppHost. setUp starts TestBackend before
 * binding services, and openPeopleTab signs up, launches and opens the tab before any helper runs.
 * The dialog helpers read AppHost.showingDialog(), so a dialog must be up when they are called.
 * Server state is checked inside AppHost.waitFor, because the screen steps finish before their
 * writes are asserted.
 */
package com.beldebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.ListView;

import com.beldebex.AppHost;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestGetPeople;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import us.beldebex.model.internal.json.ListMembers;
import us.beldebex.model.internal.json.People;

/**
 * People and lists, driven through the screens as a user would, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleAndListsTest {

	/**
	 * A random address per test instance, so each test signs up its own account and sees only the
	 * people and lists it made; the exact list compared at the end of the rename test depends on
	 * that.
	 */
	private final String mEmail = "ann." + UUID.randomUUID() + "@example.com";

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
	}

	/**
	 * Types the text key by key, as the keyboard does.
	 */
	private static void typeKeys(EditText field, String text) {
		// One append per character with the UI thread run after each, so the field gets the same
		// stream of single-character edits a keyboard gives. The callers end their text with a
		// comma, so the last entry is followed by a separator like the others.
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
			AppHost.runUiThread();
		}
	}

	/**
	 * Clicks the row at the list's end ("Add ...").
	 */
	private static void clickAddRow(ListView list) {
		// count - 1 is the last adapter position. The row view is built fresh through getView with
		// no view to reuse, and that new view is clicked rather than an attached child of the
		// ListView.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		AppHost.runUiThread();
	}

	private static void chooseDialogItem(int index) {
		// The showing dialog must be an AlertDialog, or the cast throws; index 0 is the first item
		// in its list.
		shadowOf((AlertDialog) AppHost.showingDialog()).clickOnItem(index);
		AppHost.runUiThread();
	}

	/**
	 * What the server holds for the logged-in user, as the app's own request reads it.
	 */
	static People onServer() {
		try {
			// Builds the request the app itself uses, executes it and maps the answer to People in
			// one call. Any exception becomes an AssertionError, so callers and waitFor lambdas
			// need no throws clause and a failed read fails the test.
			RestClient request = new RestGetPeople(AppHost.app()).createRequest();
			request.execute(AppHost.app());
			return request.mapResponse(People.class);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static List<String> serverPeople() {
		// Each person yields its email and then its phone number. A person holding only one of
		// them adds a null in the other slot, which Stream.toList keeps, so callers test with
		// containsAll rather than equality.
		return onServer().getIndividualsList().stream().flatMap(p -> Stream.of(p.getEmail(), p.getPhoneNumber())).toList();
	}

	private static List<String> serverLists() {
		// Sorted, so the rename test can compare against List.of("Friends", "Relatives") whatever
		// order the server returns.
		return onServer().getListMembersList().stream().map(ListMembers::getListName).sorted().toList();
	}

	/**
	 * Adds a list from the People tab's lists, as the add row's dialog asks for its name.
	 */
	private static void addList(MainActivity main, String name) {
		// Requires the People tab to be showing its lists in R.id.list. The add row opens a dialog
		// whose view is the EditText for the name, and the positive button submits it.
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
		// The first click switches the title into editing. clearFocus stands for leaving the
		// field, the step this test expects to send the new name.
		title.performClick();
		title.getEditText().setText(name);
		title.clearFocus();
		AppHost.runUiThread();
	}

	private MainActivity openPeopleTab() {
		// Sign-up, launch and the People button, in that order: follow() takes the screen the
		// launch started.
		AppHost.signUp(mEmail, "Ann");
		AppHost.launch(null);
		MainActivity main = AppHost.follow();
		AppHost.click(main, R.id.peoplebtn);
		return main;
	}

	@Test
	public void typedAddressAndNumberBecomePeopleOnTheServer() {
		MainActivity main = openPeopleTab();
		AppHost.click(main, R.id.individualsbtn);
		clickAddRow((ListView) main.findViewById(R.id.list));
		// Item 0 of the add row's dialog leads to ChooseBurstRecipientsActivity, which the next
		// line follows.
		chooseDialogItem(0);
		ChooseBurstRecipientsActivity choose = AppHost.follow();

		typeKeys((EditText) choose.findViewById(R.id.tofield), "lena@example.net, 5557771234,");
		AppHost.click(choose, R.id.rightbtn);

		// isFinishing is asserted right after the click. The server check is polled because the
		// two people arrive there later.
		assertTrue(choose.isFinishing());
		AppHost.waitFor("both people on the server", () -> serverPeople().containsAll(List.of("lena@example.net", "5557771234")));
	}

	@Test
	public void listIsRenamedFromItsOwnScreen() {
		MainActivity main = openPeopleTab();
		// "Family" is added first and is expected in row 0, which the title assertion below
		// confirms.
		addList(main, "Family");
		addList(main, "Friends");
		AppHost.tapRow((ListView) main.findViewById(R.id.list), 0);
		Activity shell = AppHost.follow();
		TopBar topbar = (TopBar) shell.findViewById(R.id.topbar);
		// The title is the center frame's child at index 1 of the list screen's top bar.
		ToggleEditText title = (ToggleEditText) topbar.getCenterFrame().getChildAt(1);
		assertEquals("Family", title.getTextView().getText().toString());

		rename(title, "Relatives");
		AppHost.waitFor("the new name on the server", () -> serverLists().contains("Relatives"));
		assertEquals("Relatives", title.getTextView().getText().toString());

		// "Friends" already names the other list, so the rename must show the groupnameconflict
		// message and leave both server names as they were: the sorted result is still "Friends"
		// and "Relatives", with no wait needed.
		rename(title, "Friends");
		assertEquals(shell.getString(R.string.groupnameconflict), AppHost.dialogMessage().toString());
		assertEquals(List.of("Friends", "Relatives"), serverLists());
	}

	@Test
	public void aSaveThatFailsItsCheckLeavesTheEmptyFieldsEmpty() {
		// Bea is inserted straight into the content provider with only a first name and an email,
		// so her last name and phone start empty. Being the only person, she is row 0 below.
		ContentValues person = new ContentValues();
		person.put("first_name", "Bea");
		person.put("email", "bea@example.com");
		AppHost.app().getContentResolver().insert(BurstMediaContentProvider.IndividualItem.CONTENT_URI, person);
		MainActivity main = openPeopleTab();
		AppHost.click(main, R.id.individualsbtn);
		AppHost.tapRow((ListView) main.findViewById(R.id.list), 0);
		Activity individual = AppHost.follow();
		// The first tap of the right button opens editing; the later taps try to save.
		AppHost.click(individual, R.id.rightbtn);
		ToggleEditText phone = (ToggleEditText) individual.findViewById(R.id.phone);

		// "123" fails the phone check, so the entervalidphone dialog shows and the screen stays. A
		// full ten-digit number then passes.
		phone.getEditText().setText("123");
		AppHost.click(individual, R.id.rightbtn);
		assertEquals(individual.getString(R.string.entervalidphone), AppHost.dialogMessage().toString());
		phone.getEditText().setText("5557771234");
		AppHost.click(individual, R.id.rightbtn);

		assertTrue(individual.isFinishing());
		// After the failed save and the good one, last_name must read back as an empty string, and
		// not as some value the save wrote into the empty field.
		assertEquals("", AppHost.value("individuals", "last_name", "first_name=?", "Bea"));
	}
}
