package com.beldebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.beldebex.AppHost;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.utils.IOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The jobs that rest on the manifest: other apps reach the app through the intents it declares,
 * resolved by the package manager as Android does, and the screens the app starts open.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestJobsTest {

	@Before
	public void setUp() {
		TestBackend.start();
		AppHost.bindServices();
		AppHost.signUp("ann." + UUID.randomUUID() + "@example.com", "Ann");
	}

	/**
	 * Resolves the intent through the package manager, as Android does with what the manifest
	 * declares, and opens the activity it names.
	 */
	private static <T extends Activity> T resolveAndOpen(Intent intent, Class<T> expected) {
		ResolveInfo info = AppHost.app().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("nothing answers " + intent, info);
		// Comparing class names checks the manifest's route, not only that some activity answers;
		// if another of the app's activities won the resolution, the test fails here.
		assertEquals(expected.getName(), info.activityInfo.name);
		// The copy keeps the action, type, data and extras, and gains the resolved component so
		// AppHost opens exactly that activity.
		return AppHost.open(new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name));
	}

	/**
	 * A file another app keeps in the shared pictures folder.
	 */
	private static Uri sharedFile(String name, String content) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The public DCIM folder may not exist in the test's fresh storage; a failed mkdirs only
		// shows up in the write below.
		dir.mkdirs();
		File file = new File(dir, name);
		IOUtils.writeByteArrayToFile(file, content.getBytes("UTF-8"));
		return Uri.fromFile(file);
	}

	@Test
	public void otherAppsShareAPhotoAndAPhotoWithAVideo() throws IOException {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
		send.putExtra(Intent.EXTRA_STREAM, sharedFile("beach.jpg", "a photo"));
		resolveAndOpen(send, BurstActivity.class);
		// The counts add up over both shares: after the single JPEG, one row has mediaType 2.
		// After the pair, there are two such rows and one row with mediaType 1.
		assertEquals(1, AppHost.count("media", "mediaType=?", "2"));

		ArrayList<Uri> both = new ArrayList<Uri>();
		both.add(sharedFile("dunes.jpg", "another photo"));
		both.add(sharedFile("waves.mp4", "a video"));
		// The wildcard type fits a batch that mixes a JPEG and an MP4.
		Intent sendMultiple = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*");
		sendMultiple.putParcelableArrayListExtra(Intent.EXTRA_STREAM, both);
		resolveAndOpen(sendMultiple, BurstActivity.class);

		assertEquals(2, AppHost.count("media", "mediaType=?", "2"));
		assertEquals(1, AppHost.count("media", "mediaType=?", "1"));
	}

	@Test
	public void theBrowsersReturnFromTwitterSignInClosesTheBurstScreen() {
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("oauth://com.beldebex.Twitter_oAuth?oauth_verifier=v1"));
		// Android adds BROWSABLE to links opened from a browser, so this category is needed for
		// the test to resolve the way a real browser redirect would.
		back.addCategory(Intent.CATEGORY_BROWSABLE);

		Activity burst = resolveAndOpen(back, BurstActivity.class);

		// it carries no moments to share
		assertTrue(burst.isFinishing());
	}

	@Test
	public void stillImageAndVideoCameraActionsOpenTheCameraInTheirMode() {
		// Gives the shadow device a back camera before either camera intent opens the camera
		// screen.
		AppHost.addBackCamera();

		Activity camera = resolveAndOpen(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), CameraActivity.class);
		assertEquals(CameraActivity.CAPTURE_PHOTO, captureMode(camera));
		camera = resolveAndOpen(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA), CameraActivity.class);
		assertEquals(CameraActivity.CAPTURE_VIDEO, captureMode(camera));
	}

	/**
	 * The capture mode the camera keeps in its saved state.
	 */
	private static int captureMode(Activity camera) {
		Bundle state = new Bundle();
		// The saved state is the only readout of the mode. If the activity stored no
		// "mCaptureMode" key, getInt would return 0.
		new Instrumentation().callActivityOnSaveInstanceState(camera, state);
		return state.getInt("mCaptureMode");
	}

	@Test
	public void tappingAPersonInPeopleOpensTheirDetails() {
		ContentValues person = new ContentValues();
		person.put("first_name", "Bea");
		person.put("last_name", "Mori");
		person.put("email", "bea@example.com");
		// The person is inserted before launch so the Individuals list has a row at position 0 to
		// tap.
		AppHost.app().getContentResolver().insert(BurstMediaContentProvider.IndividualItem.CONTENT_URI, person);
		AppHost.launch(null);
		MainActivity main = AppHost.follow();
		AppHost.click(main, R.id.peoplebtn);
		AppHost.click(main, R.id.individualsbtn);

		ListView list = (ListView) main.findViewById(R.id.list);
		AppHost.tapRow(list, 0);

		// The intent the row tap started goes through the package manager too, so its target must
		// be IndividualActivity.
		Activity individual = resolveAndOpen(AppHost.nextStartedActivity(), IndividualActivity.class);
		assertEquals("Bea", ((ToggleEditText) individual.findViewById(R.id.firstname)).getText());
		assertEquals("bea@example.com", ((ToggleEditText) individual.findViewById(R.id.email)).getText());
	}
}
