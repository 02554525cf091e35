package com.beldebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beldebex.AppHost;
import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestSignup;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * The app's start and the account jobs, driven through the screens as a user would, against the
 * backend stand-in. The welcome, login and profile screens are named by class name: a test that
 * needs one of them is skipped while it is not part of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

	private final String mEmail = "ann." + UUID.randomUUID() + "@example.com";

	private static final String WELCOME = "com.beldebex.activity.WelcomeActivity";
	private static final String LOGIN = "com.beldebex.activity.LoginActivity";
	private static final String MYPROFILE = "com.beldebex.activity.MyProfileActivity";

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
	}

	private static void needs(String activityClass) {
		try {
			Class.forName(activityClass);
		} catch (ClassNotFoundException e) {
			assumeTrue(activityClass + " is not in the build yet", false);
		}
	}

	private static Activity follow(String activityClass) {
		Activity activity = AppHost.follow();
		assertEquals(activityClass, activity.getClass().getName());
		return activity;
	}

	private static Activity openProfile() {
		return AppHost.open(new Intent().setClassName(AppHost.app(), MYPROFILE));
	}

	private static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		assertTrue(view.performClick());
		AppHost.runUiThread();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * A user the server knows, made with the app's own sign-up request and then logged out.
	 */
	private void knownUser() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RestSignup signup = new RestSignup(activity, mEmail, "secret1", "Ann", "Lee", "1990-07-05", "F", "", null,
				null, null);
		RestClient request = signup.create();
		request.setResponseDelegate(signup);
		request.execute(activity);
		assertTrue(signup.getStatus().isSuccess());
		Burst.logout(activity);
		activity.finish();
	}

	/**
	 * From the welcome screen through the login form; returns the login screen.
	 */
	private Activity submitLogin(String email, String password) {
		needs(WELCOME);
		Activity welcome = AppHost.launch(null);
		click(welcome, R.id.loginbtn);
		Activity login = follow(LOGIN);
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		click(login, R.id.loginbtn);
		return login;
	}

	private MainActivity logIn() throws Exception {
		knownUser();
		submitLogin(mEmail, "secret1");
		MainActivity main = AppHost.follow();
		AppHost.waitFor("the login to be stored", () -> Burst.isUserLoggedIn(AppHost.app()));
		return main;
	}

	@Test
	public void newUserSignsUpAndLandsOnMyMoments() {
		needs(WELCOME);
		Activity welcome = AppHost.launch(null);
		click(welcome, R.id.createaccount);
		Activity login = follow(LOGIN);
		click(login, R.id.newburstaccount);
		type(login, R.id.firstname, "Ann");
		type(login, R.id.lastname, "Lee");
		type(login, R.id.email, mEmail);
		type(login, R.id.password, "secret1");
		type(login, R.id.verify, "secret1");
		click(login, R.id.signupbtn);

		MainActivity main = AppHost.follow();
		assertEquals(MainActivity.VIEWTYPE_MYMOMENTS, main.getViewType());
		assertTrue(Burst.isUserLoggedIn(main));
		assertEquals(mEmail, Burst.getPreferences(main).getString("user-login", null));
		assertTrue(login.isFinishing());
	}

	@Test
	public void knownUserLogsIn() throws Exception {
		MainActivity main = logIn();
		assertEquals(MainActivity.VIEWTYPE_MYMOMENTS, main.getViewType());
		assertEquals("Login Success", AppHost.latestToast());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() throws Exception {
		knownUser();
		Activity login = submitLogin(mEmail, "wrong");
		AppHost.waitFor("the error", () -> AppHost.dialogMessage() != null);

		assertEquals("Error: The email or password is incorrect.", AppHost.dialogMessage().toString());
		assertFalse(login.isFinishing());
		assertFalse(Burst.isUserLoggedIn(login));
	}

	@Test
	public void emptyFirstNameShowsTheErrorAndStays() {
		needs(WELCOME);
		Activity welcome = AppHost.launch(null);
		click(welcome, R.id.createaccount);
		Activity login = follow(LOGIN);
		click(login, R.id.newburstaccount);
		type(login, R.id.email, mEmail);
		type(login, R.id.password, "secret1");
		type(login, R.id.verify, "secret1");
		click(login, R.id.signupbtn);

		assertEquals("Please enter a first name", AppHost.dialogMessage().toString());
		assertFalse(login.isFinishing());
		assertFalse(Burst.isUserLoggedIn(login));
	}

	@Test
	public void resetPasswordSendsItsRequest() throws Exception {
		knownUser();
		// Reached from the login screens and from My Profile ("Forgot password?").
		ResetPasswordActivity reset = AppHost.open(new Intent(AppHost.app(), ResetPasswordActivity.class));
		type(reset, R.id.email, mEmail);
		click(reset, R.id.submitbutton);

		AppHost.waitFor("the reset to be sent", () -> "Password reset sent".equals(AppHost.latestToast()));
		assertTrue(reset.isFinishing());
	}

	@Test
	public void loggedInStartGoesStraightToMyMoments() throws Exception {
		logIn();

		Activity welcome = AppHost.launch(null);
		assertTrue(welcome.isFinishing());
		MainActivity main = AppHost.follow();
		assertEquals(MainActivity.VIEWTYPE_MYMOMENTS, main.getViewType());
	}

	@Test
	public void burstLinkOpensTheScreenTheControllerPicks() throws Exception {
		logIn();

		Activity welcome = AppHost.launch("burst://NS");
		MainActivity main = AppHost.follow();
		assertEquals(MainActivity.VIEWTYPE_SETTINGS, main.getViewType());
		Bundle fragextra = main.getIntent().getBundleExtra("fragextra");
		assertEquals(0, fragextra.getInt("invokedPage", -1));
		assertEquals("burst://NS", Burst.getPreferences(welcome).getString("user-switcherroo-data", null));
	}

	@Test
	public void myProfileShowsAndSavesTheUser() throws Exception {
		logIn();

		needs(MYPROFILE);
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
	public void logOutReturnsToWelcome() throws Exception {
		logIn();
		needs(MYPROFILE);
		Activity profile = openProfile();

		profile.findViewById(R.id.logout).performClick();

		Intent next = AppHost.nextStartedActivity();
		assertEquals(WELCOME, next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(Burst.isUserLoggedIn(profile));
		Activity welcome = AppHost.open(next);
		assertNotNull(welcome.findViewById(R.id.createaccount));
	}
}
