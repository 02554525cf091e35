/*
 * Shows one stored media item in an embedded web page and answers the page's calls to native code.
 * loadWebview reads the content provider on an IO thread and builds a local file URL to index.html
 * that carries the item's id and a window of neighbouring ids, then loads it. The page's "ajax"
 * method is answered by mAjaxHandler, which builds a server-style MediaResp mostly from local
 * provider rows. The "updatetitle" intent sets mCurrentMediaUri, which the share button needs, and
 * puts an editable title in the top bar. Title edits from that bar or from TitlePopup are written
 * to the provider and then sent back to the page.
 */
package com.beldebex.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestGetMedia;
import com.beldebex.server.rest.RestGetMediaItem;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.ui.FontCache;
import com.beldebex.ui.SmartWebView;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.utils.EmbedWebManager;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.SmartWebViewIntentHandler;
import com.beldebex.utils.intenthandlers.DefaultWebViewIntentHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.response.json.MinUserResp;
import us.beldebex.representation.model.response.json.TagResp;

public class MomentDetailFragment extends WebViewFragment implements SmartWebViewIntentHandler.WebViewIntentHandler {
	/**
	 * Holds the media item's content Uri as a string, as put by create, not a bare numeric id.
	 */
	public static final String ARG_MEDIAID = "mediaid";
	
	/**
	 * Set only by the "updatetitle" intent and null until then; share does nothing while it is
	 * null, and finishEditTopTitle writes the title to this Uri.
	 */
	private Uri mCurrentMediaUri;
	private ToggleEditText mTitleToggleEdit;
	
	/**
	 * Answers the page's ajax calls with a fake HTTP reply: a JSON string with statusCode 200,
	 * statusText and responseString, the MediaResp serialized by RestClient.sMapper. A
	 * JSONException or IOException makes it return an empty string instead.
	 */
	private SmartWebView.MethodHandler mAjaxHandler = new SmartWebView.MethodHandler() {
		@Override
		public String handleRequest(SmartWebView webview, JSONObject request) {
			try {
				String url = request.getString("url");
				
				// Defaults kept when the media row is missing; mediaType -1 is not PICTURE, so
				// such an item is reported as type "V".
				int mediaType = -1;
				String title = null;
				String filepath = null;
				Long serverMediaId = null;
				String thumbnailfilepath = null;
				String city = null, country = null, state = null, zip = null;
				int bursted = 0;
				long timeCaptured = new Date().getTime();
				
				// The last path segment of the requested url is mapped to the local media id whose
				// row is read below.
				long localMediaId = mediaid(url, getActivity());
				Uri mediaUri = BurstMediaContentProvider.MediaItem.createUri(localMediaId);
				Cursor c = webview.getContext().getContentResolver().query(mediaUri, new String[]{
						"mediaType", "title", 
						"filepath", 
						"server_id",
						"captureTime",
						"city",
						"country",
						"state",
						"zip",
						"bursted",
						"thumbnailfilepath"}, 
						null, null, null);
				try{
					if(c.moveToFirst()){
						mediaType = c.getInt(0);
						title = c.getString(1);
						filepath = c.getString(2);
						serverMediaId = c.getLong(3);
						// A server_id of 0 marks an item not yet on the server; it is sent as the
						// negated local id, so local 17 becomes -17, matching the "-" prefix that
						// loadWebview uses for such items.
						if (serverMediaId == 0) {
							serverMediaId = -localMediaId;
						}
						timeCaptured = c.getLong(4);
						city = c.getString(5);
						country = c.getString(6);
						state = c.getString(7);
						zip = c.getString(8);
						bursted = c.getInt(9);
						thumbnailfilepath = c.getString(10);
					}
				} finally { c.close(); }
				
				// Looks up the current user's name; any failure leaves both names empty, and a
				// missing uid stays -1.
				SharedPreferences prefs = Burst.getPreferences(getActivity());
				long uid = prefs.getLong("user-uid", -1);
				String firstname = "";
				String lastname = "";
				try {
					Uri userUri = BurstMediaContentProvider.UserItem.createUri(prefs.getLong("user-uid", -1));
					String[] projection = { "first_name", "last_name" };
					Cursor cursor = getActivity().getContentResolver().query(userUri, projection, null, null, null);
					try {
						if (cursor.moveToFirst()) {
							firstname = cursor.getString(0);
							lastname = cursor.getString(1);
						}
					} finally {
						cursor.close();
					}
				} catch (Exception ex) {
				}
				
				// The item is reported as captured and owned by the current user, ready and open,
				// with every timestamp set to the capture time.
				MediaResp mediaResp = new MediaResp();
				Date captured = new Date(timeCaptured);
				String tmCapturedStr = RestClient.sServerDateFormatter.format(captured);
				mediaResp.setTmCaptured(tmCapturedStr);
				mediaResp.setTmFirstUploaded(captured);
				mediaResp.setTmLastUpdated(captured);
				mediaResp.setTmSharedWithYou(captured);
				mediaResp.setCapturedByYou(true);
				mediaResp.setIsReady(true);
				mediaResp.setMediaStatus("R");
				mediaResp.setType(mediaType == BurstMediaContentProvider.MediaItem.PICTURE ? "P" : "V");
				mediaResp.setMediaId(serverMediaId);
				mediaResp.setTitle(title);
				mediaResp.setCity(city);
				mediaResp.setCountry(country);
				mediaResp.setState(state);
				mediaResp.setZip(zip);
				mediaResp.setBursted(bursted > 0);
				
				MinUserResp origOwner = new MinUserResp();
				// The long uid is cast to int for the response's owner fields.
				origOwner.setUid((int)uid);
				origOwner.setFirstName(firstname);
				origOwner.setLastName(lastname);
				mediaResp.setOrigOwner(origOwner);
				mediaResp.setOrigOwnerUid((int)uid);
				mediaResp.setOwner(origOwner);
				mediaResp.setOwnerUid((int)uid);
				mediaResp.setOpen(true);
				
				// Each tag row of the item becomes one TagResp, in cursor order; an item with no
				// tags gets an empty list.
				LinkedList<TagResp> tagsResp = new LinkedList<TagResp>();
				Cursor cursor = webview.getContext().getContentResolver().query(BurstMediaContentProvider.MediaItem.createTagsUri(mediaUri), 
						new String[]{ "value", "server_id" }, 
						null, null, null);
				try {
					while (cursor.moveToNext()) {
						TagResp tagobj = new TagResp();
						tagobj.setTagValue(cursor.getString(0));
						tagobj.setTagId(cursor.getLong(1));
						tagsResp.add(tagobj);
					}
				} finally {
					cursor.close();
				}
				mediaResp.setTagResps(tagsResp);
				
				// Two file entries are sent: the main file and a thumbnail.
				ArrayList<MediaFileResp> mediafileresps = new ArrayList<MediaFileResp>();
				MediaFileResp mediafile = new MediaFileResp();
				String downloadUrl = null;
				// When a local file exists the page is given the provider Uri; otherwise the URL
				// comes from the server, and a BurstSyncJobException leaves it null, while an
				// IOException reaches the outer catch and empties the whole reply.
				if (filepath != null) {
					downloadUrl = mediaUri.toString();
				} else {
					try {
						downloadUrl = fetchDownloadUrl(serverMediaId);
					} catch (BurstSyncJobException ex) {}
				}
				mediafile.setDownloadUrl(downloadUrl);
				mediafile.setMimeType(mediaType == BurstMediaContentProvider.MediaItem.PICTURE ? "image/jpeg" : "video/mp4");
				mediafile.setMediaType(mediaType == BurstMediaContentProvider.MediaItem.PICTURE ? "P" : "V");
				mediafile.setMimeTypeId(mediaType == BurstMediaContentProvider.MediaItem.PICTURE ? RestGetMedia.FULL_JPEG : RestGetMedia.VIDEO_MIMETYPE);
				// Width and height are fixed at 480x360 whatever the real media size is.
				mediafile.setWidth((short)480);
				mediafile.setHeight((short)360);
				mediafileresps.add(mediafile);
				
				MediaFileResp mediafile1 = new MediaFileResp();
				mediafile1.setDownloadUrl(BurstMediaContentProvider.MediaItem.createThumbnailUri(mediaUri).toString());
				mediafile1.setMimeType("image/jpeg");
				mediafile1.setMediaType("N");
				// The thumbnail's type id is 201 for a picture and 401 for any other type.
				mediafile1.setMimeTypeId((short)(mediaType == BurstMediaContentProvider.MediaItem.PICTURE ? 201 : 401));
				mediafile1.setWidth((short)200);
				mediafile1.setHeight((short)200);
				mediafileresps.add(mediafile1);
				mediaResp.setMediaFileResps(mediafileresps);
				
				JSONObject retval = new JSONObject();
				retval.put("statusCode", 200);
				retval.put("statusText", "OK");
				retval.put("responseString", RestClient.sMapper.writeValueAsString(mediaResp));
				Log.d(MomentDetailFragment.class.getName(), "webview width: " + webview.getWidth() + " " + webview.getMeasuredWidth());
				return retval.toString();
			} catch (JSONException ex) {
				Log.e(MomentDetailFragment.class.getName(), "", ex);
			} catch (IOException ex) {
			}
			return "";
		}
	};

	/**
	 * Builds the fragment with the media Uri string stored under ARG_MEDIAID, which loadWebview
	 * reads back.
	 */
	public static MomentDetailFragment create(Uri mMediaUri) {
		MomentDetailFragment retval = new MomentDetailFragment();
        Bundle b = new Bundle();
        b.putString(ARG_MEDIAID, mMediaUri.toString());
        retval.setArguments(b);
        return retval;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These flags are added to the same arguments bundle before the base view is built.
		Bundle args = getArguments();
		args.putBoolean("shownavbar", true);
		args.putBoolean("showerrorpanel", false);
		args.putBoolean("showloadingpanel", true);
		
		View retval = super.onCreateView(inflater, container, savedInstanceState);
    	mTopBar.getRightButton().setText(R.string.momentdetailshare);
    	mTopBar.getRightButton().setOnClickListener(mOnShareClicked);
    	// Kept invisible until the "updatetitle" intent supplies mCurrentMediaUri and shows it.
    	mTopBar.getRightButton().setVisibility(View.INVISIBLE);

		mTopBar.getLeftButton().setOnClickListener(mOnBackClicked);
		
		// Handlers are registered before loadWebview starts, so they are in place once the page
		// begins calling.
		mIntentHandlerObj.addHandler("updatetitle", this);
		mIntentHandlerObj.addHandler("title", this);
		mIntentHandlerObj.addHandler("deletemoment", this);
		mSmartWebView.registerMethod("ajax", mAjaxHandler);

		loadWebview();
		
		return retval;
	}
	
	/**
	 * Builds the page URL on an IO thread, since it needs two provider queries, and loads it in
	 * onFinished.
	 */
	private void loadWebview() {
		// Captured here, since getActivity() is null on the IO thread once the fragment detaches.
		final Context context = getActivity();
		IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
			private String mUrl;
			
			@Override
			public void run() {
				String mediauri = getArguments().getString(ARG_MEDIAID);
				String mediaId = String.valueOf(BurstMediaContentProvider.MediaItem.getMediaId(Uri.parse(mediauri)));
				LinkedList<String> mediaIds = new LinkedList<String>();
				// Walks every media row, newest first, to collect the ids of the items around the
				// one shown.
				Cursor c = context.getContentResolver().query(
						BurstMediaContentProvider.MediaItem.CONTENT_URI, 
						new String[]{ "_id", "server_id" }, 
						null, null, "captureTime DESC");
				try {
					int items = 25;
					boolean countdown = false;
					// The deque keeps at most 50 ids, and once the shown item is met it counts it
					// and 24 more before stopping. With 100 rows and the item at position 60, rows
					// 0 to 84 are read and 35 to 84 are kept: 25 before it, it, and 24 after. If
					// the item is never found, the last 50 rows are kept.
					while (c.moveToNext() && items > 0) {
						String localid = c.getString(0);
						String serverid = c.getString(1);
						if (localid.equals(mediaId)) {
							countdown = true;
						}
						// An item with no server id is sent as its local id with a "-" prefix.
						String finalid = serverid == null 
								? "-" + localid
										: serverid;
						if (mediaIds.size() >= 50) {
							mediaIds.removeFirst();
						}
						mediaIds.addLast(finalid);
						if (countdown) {
							--items;
						}
					}
				} finally {
					c.close();
				}
				// Ids are joined with "_", for example "12_-7_15".
				StringBuilder allMediaString = new StringBuilder();
				for (Iterator<String> it = mediaIds.iterator(); it.hasNext(); ) {
					String s = it.next();
					allMediaString.append(s);
					if (it.hasNext()) {
						allMediaString.append("_");
					}
				}
				
				// The shown item's own id is resolved the same way: its server id if it has one,
				// else "-" and its local id.
				c = context.getContentResolver().query(Uri.parse(mediauri), 
						new String[]{ "server_id" }, 
						null, null, null);
				try {
					String serverid;
					if (c.moveToFirst() && (serverid = c.getString(0)) != null) {
						mediaId = serverid;
					} else {
						mediaId = "-" + mediaId;
					}
				} finally {
					c.close();
				}
				
				Long uid = Burst.getUserId(context);
				// The page gets the item id, the user id and the neighbour list as query
				// parameters; a null uid is written as "null".
				mUrl=String.format("file://%s/index.html?vscope=napp&vmods=moments.ViewMomentDet&momentId=%s&hidefooter=true&hideheader=true&uid=%s&listofmedias=%s",
						EmbedWebManager.getEmbedwebBaseDir(context).getAbsolutePath(),
						mediaId, uid,
						allMediaString
						);
				// mUrl is set before finish() so that onFinished has it to load.
				finish();
			}

			@Override
			public void onFinished() {
				mSmartWebView.loadUrl(mUrl);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Takes the text after the last "/" of the url, maps it to a local id and parses it as a long;
	 * a non-numeric result throws NumberFormatException.
	 */
	private Long mediaid(String url, Context context) {
		String[] sections = url.split("/");
		
		//Grab just the filename from mediaURI
		String mediaid = DefaultWebViewIntentHandler.mediaIdToLocalId(sections[sections.length - 1], context);
		return Long.parseLong(mediaid);
	}
	
	/**
	 * Asks the server for the item and checks the reply before mapping it. Small thumbnails are
	 * skipped, and each video or full-JPEG entry overwrites the result, so the last such entry in
	 * list order wins; it returns null when the item is not ready or no entry matches.
	 */
	private String fetchDownloadUrl(Long serverMediaId) throws BurstSyncJobException, IOException {
		String retval = null;
		RestClient getmediarequest = RestGetMediaItem.createRequest(getActivity(), String.valueOf(serverMediaId));
		getmediarequest.execute(getActivity());
		RestBase.doStandardResponseCheck(getmediarequest, getActivity());
		MediaResp mediaItem = getmediarequest.mapResponse(MediaResp.class);
		if (Boolean.TRUE.equals(mediaItem.getIsReady())) {
			for (MediaFileResp file : mediaItem.getMediaFileResps()) {
				if (file.getMimeTypeId().shortValue() == RestGetMedia.SMALL_THUMBNAIL_MIMETYPE) {
					continue;
				} else if (file.getMimeTypeId().shortValue() == RestGetMedia.VIDEO_MIMETYPE) {
					retval = file.getDownloadUrl();
					continue;
				} else if (file.getMimeTypeId().shortValue() == RestGetMedia.FULL_JPEG) {
					retval = file.getDownloadUrl();
				}
			}
		}
		
		return retval;
	}
	
	private View.OnClickListener mOnShareClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sharing needs the Uri from the "updatetitle" intent; before that a click does
			// nothing.
			if(mCurrentMediaUri != null) {
				mGANHook.getTracker().trackButtonClick("burst");
				//it is important here that we use mSmartWebView since it's the webview of THIS fragment
				//we don't want to get that confused with the webview of a previously viewed fragment
				mDefaultIntentHandler.launchShareIntent(mCurrentMediaUri.toString(), mSmartWebView);
			}
		}
	};
	
	private View.OnClickListener mOnBackClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mGANHook.getTracker().trackButtonClick("back");
			// With no title bar built yet, the click goes straight back.
			if(mTitleToggleEdit != null) {
				View.OnFocusChangeListener onFocusListener = mTitleToggleEdit.getEditText().getOnFocusChangeListener();
				if(onFocusListener != null ){
					//finish editing the title so the soft keyboard closes and the typed title is saved
					onFocusListener.onFocusChange(mTitleToggleEdit, false);
				}
			}
			
			mDefaultIntentHandler.launchBackIntent();
		}
	};
	
	boolean hasShownTooltip = false;
	
	/**
	 * Hides the soft keyboard, leaves edit mode and trims the typed title, then saves it to
	 * mCurrentMediaUri. After that it tells the page through editTitleProcessResponse and shows
	 * the trimmed text.
	 */
	private void finishEditTopTitle(ToggleEditText v, SmartWebView webview) {
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		v.setMode(false);
		String newTitle = Burst.trimTitle(getActivity(), mTitleToggleEdit.getText());
		
		ContentValues values = new ContentValues();
		values.put("title", newTitle);
		getActivity().getContentResolver().update(mCurrentMediaUri, values, null, null);
		
		try {
		JSONObject responseParam = new JSONObject();
		responseParam.put("title", newTitle);
		JSONObject retobj = new JSONObject();
		retobj.put("responseparam", responseParam);
		// For a title of Beach this loads
		// javascript:editTitleProcessResponse({"responseparam":{"title":"Beach"}});
		String responseUri = String.format("javascript:%s(%s);", "editTitleProcessResponse",
				retobj.toString());
		webview.loadUrl(responseUri);
		} catch (JSONException ex) {
		}

		mTitleToggleEdit.setText(newTitle);

	}
	
	/**
	 * Builds a new ToggleEditText each time and replaces whatever was in the top bar's center
	 * frame; losing focus saves the edit through finishEditTopTitle.
	 */
	private void setupTitle(String title, final SmartWebView webview) {

		mTitleToggleEdit = new ToggleEditText(getActivity());
		mTitleToggleEdit.mTouchToEdit = true;
		
		mTitleToggleEdit.getEditText().setTextSize(16);
		mTitleToggleEdit.getTextView().setTextSize(16);
		mTitleToggleEdit.getEditText().setTextColor(Color.rgb(0x59, 0x59, 0x59));
		mTitleToggleEdit.getTextView().setTextColor(Color.rgb(0x59, 0x59, 0x59));
		mTitleToggleEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		mTitleToggleEdit.getEditText().setSingleLine(true);
		mTitleToggleEdit.getTextView().setTypeface(FontCache.getSingleton().getFont(getActivity(), "fonts/Locator-Bold.otf"));
		mTitleToggleEdit.getEditText().setTypeface(FontCache.getSingleton().getFont(getActivity(), "fonts/Locator-Bold.otf"));
		mTitleToggleEdit.getTextView().setGravity(Gravity.CENTER);
		mTitleToggleEdit.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		mTitleToggleEdit.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean retval = false;
				// Only the Done action is consumed; other editor actions return false and keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mTitleToggleEdit.setMode(false);
					//consuming the event lets the soft keyboard close properly
					retval = true;
				}
				return retval;
			}
		});
		mTitleToggleEdit.setText(title);
		mTitleToggleEdit.getEditText().setSelectAllOnFocus(true);
		mTitleToggleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					finishEditTopTitle(mTitleToggleEdit, webview);
				}
			}
		});
		mTitleToggleEdit.getEditText().setSingleLine(true);
		LinearLayout titleContainer = new LinearLayout(getActivity());
		titleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		titleContainer.addView(mTitleToggleEdit);

		FrameLayout titleFrame = mTopBar.getCenterFrame();
		titleFrame.removeAllViews();
		titleFrame.addView(titleContainer);
	}
	
	/**
	 * Returns true for the three intents handled here and passes every other name to the base
	 * class. A parse failure in "updatetitle" returns false, while "title" returns true even when
	 * building the popup fails.
	 */
	@Override
	public boolean handleIntent(String url, String intentName,
			String updatetitleArgs, SmartWebView webview) {
		boolean canHandle = false;
		
		if ("updatetitle".equals(intentName)) {
			try {
				JSONObject intargs = new JSONObject(updatetitleArgs);
				String mediaid = intargs.getString("mediaId");
				// The page's mediaId is mapped to a local id before the Uri is built, and only
				// then is the share button shown.
				mCurrentMediaUri = BurstMediaContentProvider.MediaItem.createUri(Long.parseLong(DefaultWebViewIntentHandler.mediaIdToLocalId(mediaid, getActivity())));
				mTopBar.getRightButton().setVisibility(View.VISIBLE);
				
				String title = intargs.getString("title");
				setupTitle(title, webview);
				canHandle = true;
			} catch (Exception e) {
				Log.e(MomentDetailFragment.class.getName(), "failed to update title: " + updatetitleArgs, e);
			}
		} else if ("title".equals(intentName)) {
			try {
				JSONObject argsObj = new JSONObject(updatetitleArgs);
				final String mediaId = DefaultWebViewIntentHandler.mediaIdToLocalId(argsObj.getString("mediaId"), getActivity());
				final String origtitle = argsObj.getString("title");
				
				final Uri mediaUri = BurstMediaContentProvider.MediaItem.createUri(Long.parseLong(mediaId));
				
				// The popup gets all it needs through its arguments and reaches this fragment as
				// its target, so it can be recreated by Android.
				TitlePopup fragment = new TitlePopup();
				Bundle popupArgs = new Bundle();
				popupArgs.putString("mediaUri", mediaUri.toString());
				popupArgs.putString("title", origtitle);
				popupArgs.putString("intent", intentName);
				popupArgs.putString("args", updatetitleArgs);
				fragment.setArguments(popupArgs);
				fragment.setTargetFragment(this, 0);
				FragmentTransaction tr = getFragmentManager().beginTransaction();
				tr.add(fragment, "titlepopup");
				tr.commit();
			} catch (Exception ex) {
			}
			
			canHandle = true;
		} else if ("deletemoment".equals(intentName)) {
			// Deletion is handed to DefaultWebViewIntentHandler, and the callback leaves this
			// screen once it runs.
			DefaultWebViewIntentHandler.deleteMoment(getActivity(), updatetitleArgs, webview, new Runnable() {

				@Override
				public void run() {
					mDefaultIntentHandler.launchBackIntent();
				}
				
			});
			canHandle = true;
		} else {
			canHandle = super.handleIntent(url, intentName, updatetitleArgs, webview);
		}
		
		return canHandle;
	}

	/**
	 * The dialog of the page's "title" intent. A static class, so that Android can add it and
	 * recreate it: what it needs is in its arguments, and the screen is its target fragment.
	 */
	public static class TitlePopup extends DialogFragment {

		private EditText mTextbox;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The arguments hold the media Uri, the current title and the intent name and raw args
			// to answer with.
			final Bundle args = getArguments();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle(R.string.entertitle);
			// Set up the input
			mTextbox = new EditText(getActivity());
			mTextbox.setText(args.getString("title"));
			builder.setView(mTextbox);

			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String finalTitle = mTextbox.getText().toString();

					ContentValues values = new ContentValues();
					values.put("title", finalTitle);
					// The new title is saved to the provider before the screen and the page are
					// updated.
					getActivity().getContentResolver().update(Uri.parse(args.getString("mediaUri")), values, null, null);

					// The target fragment set in handleIntent is this screen; setupTitle rebuilds
					// its top bar title with the new text.
					MomentDetailFragment owner = (MomentDetailFragment) getTargetFragment();
					owner.setupTitle(finalTitle, owner.mSmartWebView);

					//Send a response back to the webview
					try {
						JSONObject returnObj = new JSONObject();
						returnObj.put("title", finalTitle);
						// The reply names the intent and its raw args, so the page can match it to
						// the call it made.
						DefaultWebViewIntentHandler.sendResponse(args.getString("intent"), args.getString("args"), returnObj, owner.mSmartWebView);
					} catch (Exception ex) {
						Log.e(DefaultWebViewIntentHandler.class.getName(), "", ex);
					}

					dismiss();
				}
			});
			return builder.create();
		}
	}
}
