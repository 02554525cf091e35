package com.beldebex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.beldebex.Burst;
import com.beldebex.TestBackend;
import com.beldebex.db.Database;
import com.beldebex.server.rest.RestSignup;
import com.beldebex.utils.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Activity mActivity;
	private final String mEmail = "ann." + UUID.randomUUID() + "@example.com";

	@Before
	public void setUp() {
		TestBackend.start();
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Status signUp() throws Exception {
		RestSignup signup = new RestSignup(mActivity, mEmail, "secret1", "Ann", "Lee", "1990-07-05", null, "", null, null, null);
		RestClient request = signup.create();
		request.setResponseDelegate(signup);
		request.execute(mActivity);
		return signup.getStatus();
	}

	@Test
	public void signUpLogsTheNewUserIn() throws Exception {
		assertTrue(signUp().isSuccess());

		assertTrue(Burst.isUserLoggedIn(mActivity));
		assertEquals(mEmail, Burst.getPreferences(mActivity).getString("user-login", null));
	}

	@Test
	public void logInStoresTheUidAndTheUserRow() throws Exception {
		signUp();
		long uid = Burst.getUserId(mActivity);
		Burst.logout(mActivity);

		Status status = LoginUtil.loginBurstCredentials(mActivity, mEmail, "secret1");

		assertTrue(status.getErrorMessage(), status.isSuccess());
		assertEquals(uid, Burst.getUserId(mActivity));
		Cursor c = Database.getSingleton(mActivity).getmDB().query("users", new String[] { "email", "first_name" },
				"_id=?", new String[] { String.valueOf(uid) }, null, null, null);
		try {
			assertTrue(c.moveToFirst());
			assertEquals(mEmail, c.getString(0));
			assertEquals("Ann", c.getString(1));
		} finally {
			c.close();
		}
	}

	@Test
	public void wrongPasswordEndsInTheServersError() throws Exception {
		signUp();
		Burst.logout(mActivity);

		Status status = LoginUtil.loginBurstCredentials(mActivity, mEmail, "wrong");

		assertFalse(status.isSuccess());
		assertEquals("The email or password is incorrect.", status.getErrorMessage());
		assertFalse(Burst.isUserLoggedIn(mActivity));
	}
}
