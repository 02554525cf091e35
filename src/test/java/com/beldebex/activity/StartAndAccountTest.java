package com.beldebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.beldebex.AppHost;
import com.beldebex.Burst;
import com.beldebex.OnboardingEngine;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import us.beldebex.model.internal.json.ListMembers;

/**
 * The app's start and the account jobs, driven through the screens as a user would, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

	private final String mEmail = "ann." + UUID.randomUUID() + "@example.com";

	private long mUid;

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
	}

	private static <T extends Activity> T follow(Class<T> activityClass) {
		Activity activity = AppHost.follow();
		assertEquals(activityClass, activity.getClass());
		return activityClass.cast(activity);
	}

	private static Activity openProfile() {
		return AppHost.open(new Intent(AppHost.app(), MyProfileActivity.class));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * A user the server knows, then logged out.
	 */
	private void knownUser() {
		AppHost.signUp(mEmail, "Ann");
		mUid = Burst.getUserId(AppHost.app());
		Burst.logout(AppHost.app());
	}

	/**
	 * The e-mail address of the one member the server holds for the named list, if it holds it.
	 */
	private static String firstGroupMember(String listName) {
		for (ListMembers l : PeopleAndListsTest.onServer().getListMembersList()) {
			if (listName.equals(l.getListName()) && l.getIndividualsList().size() == 1) {
				return l.getIndividualsList().get(0).getEmail();
			}
		}
		return null;
	}

	/**
	 * From the welcome screen through the onboarding's first group ("Climbing", with one typed
	 * address) to the sign-up form, filled in with the given first name and submitted; returns
	 * the login screen.
	 */
	private Activity submitSignUp(String firstName) {
		Activity welcome = AppHost.launch(null);
		AppHost.click(welcome, R.id.createaccount);
		Activity onboarding = follow(ListOnboarding.class);
		type(onboarding, R.id.listname, "Climbing");
		type(onboarding, R.id.tofield, "lena@example.net");
		((EditText) onboarding.findViewById(R.id.tofield)).append(",");
		AppHost.runUiThread();
		AppHost.click(onboarding, R.id.rightbtn);
		Activity login = follow(LoginActivity.class);
		AppHost.click(login, R.id.newburstaccount);
		type(login, R.id.firstname, firstName);
		type(login, R.id.lastname, "Lee");
		type(login, R.id.email, mEmail);
		type(login, R.id.password, "secret1");
		type(login, R.id.verify, "secret1");
		AppHost.click(login, R.id.signupbtn);
		return login;
	}

	/**
	 * From the welcome screen through the login form; returns the login screen.
	 */
	private Activity submitLogin(String email, String password) {
		Activity welcome = AppHost.launch(null);
		AppHost.click(welcome, R.id.loginbtn);
		Activity login = follow(LoginActivity.class);
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		AppHost.click(login, R.id.loginbtn);
		return login;
	}

	private MainActivity logIn() {
		knownUser();
		submitLogin(mEmail, "secret1");
		MainActivity main = AppHost.follow();
		AppHost.waitFor("the login to be stored", () -> Burst.isUserLoggedIn(AppHost.app()));
		return main;
	}

	/**
	 * Also the onboarding's run (A8), from the welcome screen's "create account" through the
	 * first group and the sign-up to the first photo, which ends it.
	 */
	@Test
	public void newUserSignsUpAndLandsOnMyMoments() {
		Activity login = submitSignUp("Ann");

		MainActivity main = AppHost.follow();
		assertEquals(MainActivity.VIEWTYPE_MYMOMENTS, main.getViewType());
		assertTrue(Burst.isUserLoggedIn(main));
		assertEquals(mEmail, Burst.getPreferences(main).getString("user-login", null));
		assertTrue(login.isFinishing());
		// My Moments shows the hint that the user is registered, and the onboarding waits for the
		// first photo
		AppHost.waitFor("the registered hint", () -> OnboardingEngine.getSingleton().mState == OnboardingEngine.State.NICE_SHOT);
		// the onboarding's first group reaches the server once the user exists
		AppHost.waitFor("the first group on the server", () -> "lena@example.net".equals(firstGroupMember("Climbing")));

		AppHost.addBackCamera();
		AppHost.click(main, R.id.camerabtn);
		AppHost.click(main, R.id.imageButton);
		AppHost.click(follow(CameraActivity.class), R.id.recordbtn);
		assertFalse(OnboardingEngine.getSingleton().mIsOnboarding);
	}

	@Test
	public void knownUserLogsIn() {
		MainActivity main = logIn();
		assertEquals(MainActivity.VIEWTYPE_MYMOMENTS, main.getViewType());
		assertEquals("Login Success", AppHost.latestToast());
		// the log-in stores the user's id and row
		assertEquals(mUid, Burst.getUserId(main));
		assertEquals(mEmail, AppHost.value("users", "email", "_id=?", String.valueOf(mUid)));
	}

	/**
	 * From the welcome screen, the login form, with the known user's email and password typed.
	 */
	private ActivityController<LoginActivity> loginFormFilledIn() {
		knownUser();
		AppHost.click(AppHost.launch(null), R.id.loginbtn);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, AppHost.nextStartedActivity()).setup();
		type(login.get(), R.id.email, mEmail);
		type(login.get(), R.id.password, "secret1");
		return login;
	}

	@Test
	public void leavingTheLoginBeforeItsAnswerStillLogsIn() {
		ActivityController<LoginActivity> login = loginFormFilledIn();

		// the log-in, then Back before its answer is handled
		login.get().findViewById(R.id.loginbtn).performClick();
		login.get().onBackPressed();
		login.pause().stop().destroy();

		AppHost.waitFor("the login to be stored", () -> Burst.isUserLoggedIn(AppHost.app()));
		assertEquals(MainActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLoginWhoseScreenIsRecreatedBeforeItsAnswerLogsIn() {
		ActivityController<LoginActivity> login = loginFormFilledIn();

		// the log-in, then Android recreates the screen, with its "Loading..." dialog
		login.get().findViewById(R.id.loginbtn).performClick();
		login.get().getFragmentManager().executePendingTransactions();
		login.recreate();

		AppHost.waitFor("the login to be stored", () -> Burst.isUserLoggedIn(AppHost.app()));
		assertEquals(MainActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() {
		knownUser();
		Activity login = submitLogin(mEmail, "wrong");
		AppHost.waitFor("the error", () -> AppHost.dialogMessage() != null
				&& AppHost.dialogMessage().toString().startsWith("Error"));

		assertEquals("Error: The email or password is incorrect.", AppHost.dialogMessage().toString());
		assertFalse(login.isFinishing());
		assertFalse(Burst.isUserLoggedIn(login));
	}

	@Test
	public void emptyFirstNameShowsTheErrorAndStays() {
		Activity login = submitSignUp("");

		assertEquals("Please enter a first name", AppHost.dialogMessage().toString());
		assertFalse(login.isFinishing());
		assertFalse(Burst.isUserLoggedIn(login));
	}

	@Test
	public void resetPasswordSendsItsRequest() {
		knownUser();
		// Reached from the login screens and from My Profile ("Forgot password?").
		ResetPasswordActivity reset = AppHost.open(new Intent(AppHost.app(), ResetPasswordActivity.class));
		type(reset, R.id.email, mEmail);
		AppHost.click(reset, R.id.submitbutton);

		AppHost.waitFor("the reset to be sent", () -> "Password reset sent".equals(AppHost.latestToast()));
		assertTrue(reset.isFinishing());
	}

	@Test
	public void loggedInStartGoesStraightToMyMoments() {
		logIn();

		Activity welcome = AppHost.launch(null);
		assertTrue(welcome.isFinishing());
		MainActivity main = AppHost.follow();
		assertEquals(MainActivity.VIEWTYPE_MYMOMENTS, main.getViewType());
	}

	@Test
	public void burstLinkOpensTheScreenTheControllerPicks() {
		logIn();

		Activity welcome = AppHost.launch("burst://NS");
		MainActivity main = AppHost.follow();
		assertEquals(MainActivity.VIEWTYPE_SETTINGS, main.getViewType());
		Bundle fragextra = main.getIntent().getBundleExtra("fragextra");
		assertEquals(0, fragextra.getInt("invokedPage", -1));
		assertEquals("burst://NS", Burst.getPreferences(welcome).getString("user-switcherroo-data", null));
	}

	@Test
	public void myProfileShowsAndSavesTheUser() {
		logIn();

		Activity profile = openProfile();
		ToggleEditText firstName = (ToggleEditText) profile.findViewById(R.id.firstname);
		assertEquals("Ann", firstName.getText());
		assertEquals(mEmail, ((ToggleEditText) profile.findViewById(R.id.email)).getText());

		TopBar topbar = (TopBar) profile.findViewById(R.id.topbar);
		topbar.getRightButton().performClick();
		firstName.setText("Anna");
		topbar.getRightButton().performClick();

		AppHost.waitFor("the profile to be saved", () -> "Profile updated".equals(AppHost.latestToast()));
		assertTrue(profile.isFinishing());
		Activity again = openProfile();
		assertEquals("Anna", ((ToggleEditText) again.findViewById(R.id.firstname)).getText());
	}

	@Test
	public void logOutReturnsToWelcome() {
		logIn();
		Activity profile = openProfile();

		profile.findViewById(R.id.logout).performClick();

		Intent next = AppHost.nextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(Burst.isUserLoggedIn(profile));
		Activity welcome = AppHost.open(next);
		assertNotNull(welcome.findViewById(R.id.createaccount));
	}
}
