package com.beldebex.fragments.burstdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import com.beldebex.AppHost;
import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.TestBackend;
import com.beldebex.activity.BurstActivity;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.IndividualItem;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.ListsItem;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.IOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.UUID;

import us.beldebex.representation.model.response.json.GroupRecipientResp;
import us.beldebex.representation.model.response.json.IndividualRecipientResp;
import us.beldebex.representation.model.response.json.MediaRecipientsResp;

/**
 * The burst dialog (BurstActivity with MainFragment) from a moment of the user's, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BurstDialogTest {

	@Before
	public void setUp() throws RemoteException {
		TestBackend.start();
		AppHost.bindServices();
		AppHost.signUp("ann." + UUID.randomUUID() + "@example.com", "Ann");
		// the down-sync that the app's log-in starts (it fills the channels)
		AppHost.bindSyncService().syncFromServer();
	}

	/**
	 * The server id of the row of the table that the app's uri names.
	 */
	private static String serverId(String table, Uri uri) {
		return AppHost.value(table, "server_id", "_id=?", uri.getLastPathSegment());
	}

	/**
	 * A photo captured on the device, once the app has uploaded it.
	 */
	private static Uri uploadedPhoto() throws Exception {
		File photo = new File(AppHost.app().getFilesDir(), "photo.jpg");
		IOUtils.writeByteArrayToFile(photo, new byte[2048]);
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, photo.getAbsolutePath());
		values.put(MediaItem.MEDIATYPE, MediaItem.PICTURE);
		Uri uri = AppHost.app().getContentResolver().insert(MediaItem.CONTENT_URI, values);
		AppHost.waitFor("the upload", () -> serverId("media", uri) != null);
		return uri;
	}

	/**
	 * A group with one person, as the People screens make them, once the app has synced it.
	 */
	private static void family() throws Exception {
		ContentResolver resolver = AppHost.app().getContentResolver();
		ContentValues dan = new ContentValues();
		dan.put("email", "dan@example.com");
		Uri danUri = resolver.insert(IndividualItem.CONTENT_URI, dan);
		Uri list = Burst.createNewList(AppHost.app(), "Family", 0);
		Burst.addIndividualToList(resolver, ListsItem.createListMembersUri(list), danUri);
		AppHost.waitFor("the group to sync", () -> serverId("lists", list) != null && serverId("individuals", danUri) != null);
	}

	/**
	 * The bitmap that the list's row shows as its icon; null while none is loaded.
	 */
	private static Bitmap logo(ListView list, int row) {
		return ((BitmapDrawable) ((ImageView) list.getChildAt(row).findViewById(R.id.icon)).getDrawable()).getBitmap();
	}

	@Test
	public void aGroupAndATypedAddressReceiveTheBurst() throws Exception {
		Uri photo = uploadedPhoto();
		family();
		Intent share = new Intent(AppHost.app(), BurstActivity.class);
		share.putExtra(BurstActivity.EXTRA_MEDIAURI, new String[] { photo.toString() });
		BurstActivity dialog = AppHost.open(share);
		Button burst = (Button) dialog.findViewById(R.id.burstbutton);
		assertFalse(burst.isEnabled());

		// the Sharing section lists the server's channels, each with its logo loaded from the server
		AppHost.waitFor("the channels", () -> AppHost.count("channels", null) == 2);
		AppHost.click(dialog, R.id.sharing);
		ListView channels = (ListView) dialog.findViewById(R.id.sharinglist);
		AppHost.waitFor("the channels' logos", () -> channels.getChildCount() == 2 && logo(channels, 0) != null
				&& logo(channels, 1) != null);
		assertTrue(AppHost.screen(dialog).contains("Facebook") && AppHost.screen(dialog).contains("Twitter"));
		AppHost.click(dialog, R.id.back);

		((TopBar) dialog.findViewById(R.id.topbar)).getRightButton().performClick();
		Activity chooser = AppHost.follow();
		MultiAutoCompleteTextView to = (MultiAutoCompleteTextView) chooser.findViewById(R.id.tofield);
		// typing "Fam" offers the group; picking it puts its pill in the field (what a tap on the
		// suggestion inserts), then an address is typed after it
		to.getText().append("Fam");
		CursorAdapter suggestions = (CursorAdapter) to.getAdapter();
		AppHost.waitFor("the group offered", () -> suggestions.getCount() == 1);
		Cursor group = (Cursor) suggestions.getItem(0);
		assertEquals("Family", group.getString(2));
		to.setText(TextUtils.concat(suggestions.convertToString(group), ", eve@example.com"));
		((TopBar) chooser.findViewById(R.id.topbar)).getRightButton().performClick();
		AppHost.returnResult(dialog, chooser);
		assertTrue(burst.isEnabled());
		burst.performClick();

		String mediaId = serverId("media", photo);
		MediaRecipientsResp[] sent = new MediaRecipientsResp[1];
		AppHost.waitFor("the burst on the server", () -> {
			try {
				sent[0] = BurstServerTasks.getRecipients(mediaId, AppHost.app());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return sent[0].getTotal() == 2;
		});
		IndividualRecipientResp eve = sent[0].getIndividualRecipientResps().get(0);
		assertEquals("eve@example.com", eve.getEmail());
		GroupRecipientResp family = sent[0].getGroupRecipientResps().get(0);
		assertEquals("Family", family.getGroupName());
		assertEquals("dan@example.com", family.getIndividualRecipientResps().iterator().next().getEmail());
	}
}
