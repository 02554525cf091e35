/*
 * Dispatches named intents sent by a page in a SmartWebView to native actions: back navigation,
 * tagging, sharing, deleting and retitling media, token refresh, full-screen media viewing, bubble
 * creation or joining, and signup. createIntentHandler registers this object under each name, and
 * handleIntent branches on the name using the fragment's current activity, view and fragment
 * manager. Media ids from the page pass through mediaIdToLocalId before MediaItem URIs are built
 * from them. Results reach the page through sendResponse, which calls a JavaScript callback named
 * in the args, or through reload and loadUrl. Network work runs on IOUtils.sIOThreads, and its
 * results are handled in onFinished.
 */
package com.beldebex.utils.intenthandlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.beldebex.BubbleManager;
import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.BurstActivity;
import com.beldebex.activity.FragmentShellActivity;
import com.beldebex.activity.LoginActivity;
import com.beldebex.activity.ViewMediaFullScreenActivity;
import com.beldebex.adapters.TagAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.fragments.bubbles.CreateNewBubbleFragment;
import com.beldebex.fragments.bubbles.ListBubbleFragment;
import com.beldebex.server.BurstSharedCookieStore;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.LoginUtil;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.SmartWebView;
import com.beldebex.ui.TagPopup;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.SmartWebViewIntentHandler;
import com.beldebex.utils.Status;
import com.beldebex.utils.ui.GoogleAnalyticsHook;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.bubble.json.BubbleMetaResp;

public class DefaultWebViewIntentHandler implements SmartWebViewIntentHandler.WebViewIntentHandler
{
    /**
     * Intent names that the page sends. handleIntent matches them with equals, except createbubble
     * and signup, which are matched with equalsIgnoreCase.
     */
    public static final String INTENT_BACK = "back";
    public static final String INTENT_CREATEBUBBLE = "createbubble";
    public static final String INTENT_DEBUGLOG = "js_log";
    public static final String INTENT_DELETE = "deletemoment";
    public static final String INTENT_LOGIN = "login";
    public static final String INTENT_SHARE = "sharemoment";
    public static final String INTENT_SHOWWEB = "showwebview";
    public static final String INTENT_SIGNUP = "signup";
    public static final String INTENT_TAG = "tag";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_UPDATETITLE = "updatetitle";
    public static final String INTENT_VIEWMEDIA = "viewmedia";

    //The underlying context
    private Fragment mFragment;

    /**
     * Optional tracker, used only by the createbubble branch. createNewBubble skips tracking when
     * it is null.
     */
    private GoogleAnalyticsHook mGANHook;

	/**
	 * The fragment's activity, view and fragment manager are looked up on each call rather than
	 * stored. handleIntent's null check on getActivity relies on this to detect a detached
	 * fragment.
	 */
	public DefaultWebViewIntentHandler(final Fragment fragment, final GoogleAnalyticsHook gantracker)
	{
		mFragment = fragment;
		mGANHook = gantracker;
	}
	
    /**
     * Builds a new dispatcher that maps all twelve intent constants to this same instance, so
     * every registered name ends up in handleIntent.
     */
    public SmartWebViewIntentHandler createIntentHandler()
	{
		SmartWebViewIntentHandler retval = new SmartWebViewIntentHandler();
		retval.addHandler(INTENT_SHOWWEB, this);
		retval.addHandler(INTENT_BACK, this);
		retval.addHandler(INTENT_TAG, this);
		retval.addHandler(INTENT_SHARE, this);
		retval.addHandler(INTENT_DELETE, this);
		retval.addHandler(INTENT_TITLE, this);
		retval.addHandler(INTENT_DEBUGLOG, this);
		retval.addHandler(INTENT_UPDATETITLE, this);
		retval.addHandler(INTENT_LOGIN, this);
		retval.addHandler(INTENT_VIEWMEDIA, this);
        retval.addHandler(INTENT_CREATEBUBBLE, this);
        retval.addHandler(INTENT_SIGNUP, this);
        return retval;
	}
	
	@Override
    public boolean handleIntent(final String url, final String intentName, final String args, final SmartWebView webview)
	{
		Log.d(DefaultWebViewIntentHandler.class.getName(),"intent: " + intentName + " args: " + args);
		// Stays false when the fragment has no activity, when no branch matches, or when a branch
		// fails before setting it.
		boolean canHandle = false;
		//Can only handle if the activity is still alive
		if (mFragment.getActivity() == null)
		{
			canHandle = false;
		}
		else
		{
			final FragmentManager fragMan = mFragment.getActivity().getFragmentManager();
			
			// showwebview is accepted without any native action.
			if (INTENT_SHOWWEB.equals(intentName))
			{
				canHandle = true;
			}
			else if (INTENT_BACK.equals(intentName))
			{
				launchBackIntent();
				canHandle = true;
			}
			else if (INTENT_TAG.equals(intentName))
			{
				try
				{
					// Args are JSON with "mediaId" and "callback". If the server id has no local
					// row, mediaId is null, so no popup is shown, but the intent still counts as
					// handled.
					final String mediaId = mediaIdToLocalId((new JSONObject(args)).getString("mediaId"), mFragment.getActivity());
					if (mediaId != null)
					{
						final TagPopup popup = TagPopup.newInstance(MediaItem.createUri(Long.parseLong(mediaId)).toString(), "");
						// Sends only the selected tag values back to the page, for example
						// {"tags":["beach"]} when just that item is ticked.
						popup.mTagsCallback = new TagPopup.TagCallback()
						{
							@Override
							public void setTags(Uri mMediaUri, List<TagAdapter.TagItem> mTags)
							{
								try
								{
									final JSONObject returnObj = new JSONObject();

                                    final JSONArray tagarray = new JSONArray();
                                    for (final TagAdapter.TagItem item : mTags)
                                    {
                                        if (item.mSelected)
                                        {
                                            tagarray.put(item.mValue);
                                        }
                                    }
									
					                returnObj.put("tags", tagarray);
									sendResponse(intentName, args, returnObj, webview);
								} catch (Exception e)
								{
									Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
								}
							}};
							FragmentTransaction tr = fragMan.beginTransaction();
							// The back-stack entry lets launchBackIntent or the back key close the
							// popup by popping it.
							tr.addToBackStack(null);
							popup.show(tr, "tag");
					}
					// This is reached only when the args parse. Malformed JSON jumps to the catch
					// and leaves the result false.
					canHandle = true;
				}
				catch (Exception e)
				{
					Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
				}
			}
			else if (INTENT_DELETE.equals(intentName))
			{
				// deleteMoment catches and logs its own errors, so this intent is always reported
				// as handled.
				deleteMoment(mFragment.getActivity(), args, webview, null);
				canHandle = true;
			}
			else if (INTENT_SHARE.equals(intentName))
			{
				try
				{
					// When no local row exists, mediaid is null and Long.parseLong throws
					// NumberFormatException. That exception is logged below, and the intent still
					// counts as handled.
					String mediaid = mediaIdToLocalId((new JSONObject(args)).getString("mediaId"), mFragment.getActivity());

					launchShareIntent(MediaItem.createUri(Long.parseLong(mediaid)).toString(), webview);
				}
				catch (Exception e)
				{
					Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
				}
				canHandle = true;
			}
			else if (INTENT_TITLE.equals(intentName))
			{
				try
				{
					// Requires "mediaId", "title" and, for the reply, "callback". A missing key
					// throws JSONException, which is caught below, while canHandle is still set to
					// true.
					final JSONObject argsObj = new JSONObject(args);
					final String mediaId = mediaIdToLocalId(argsObj.getString("mediaId"), mFragment.getActivity());
					final String origtitle = argsObj.getString("title");
					final Uri mediaUri = MediaItem.createUri(Long.parseLong(mediaId));
					// Anonymous dialog that captures the media URI, the original title, args and
					// webview. mTextbox keeps the edit field so the OK handler can read it.
					final DialogFragment fragment = new DialogFragment()
					{
						private EditText mTextbox;

						@Override
						public Dialog onCreateDialog(final Bundle savedInstanceState)
						{
							final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(R.string.entertitle);
							mTextbox = new EditText(getActivity());
							mTextbox.setText(origtitle);
							builder.setView(mTextbox);
							builder.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(final DialogInterface dialog, final int which)
										{
											// Trims the title once so that the stored row, the
											// page reply and the top bar all get the same string.
											final String finalTitle = Burst.trimTitle(getActivity(), mTextbox.getText().toString());
											final ContentValues values = new ContentValues();
											values.put("title", finalTitle);
											// Writes only the title column of the local media row.
											getActivity().getContentResolver().update(mediaUri, values, null, null);
											try
											{
												final  JSONObject returnObj = new JSONObject();

						                        returnObj.put("title", finalTitle);
												sendResponse(intentName, args, returnObj, webview);
											} catch (Exception e)
											{
												Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
											}
											
											// Dismissed even when building or sending the response
											// failed, because that failure is only logged.
											dismiss();

                                            //TODO: Centeralize this code, this is used in a few places
                                            final View topBarView = mFragment.getView().findViewById(R.id.topbar);
                                            // The bar title changes only when the host fragment's
                                            // view holds a TopBar under R.id.topbar.
                                            if (topBarView != null && topBarView instanceof TopBar)
                                            {
                                                final TopBar topBar = (TopBar)topBarView;
                                                topBar.setTitle(finalTitle);
                                            }
                                        }
									});
							return builder.create();
						}
					};
					final FragmentTransaction tr = fragMan.beginTransaction();
					// Shown without a back-stack entry, unlike the tag popup.
					fragment.show(tr, "titlepopup");
				}
				catch (Exception e)
				{
					Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
					
				}
				// Reported as handled even when the args failed to parse and no dialog appeared.
				canHandle = true;
			}
			else if (INTENT_DEBUGLOG.equals(intentName))
			{
				Log.d(DefaultWebViewIntentHandler.class.getName(), "Intent log: " + args);
				canHandle = true;
			}
			else if (INTENT_UPDATETITLE.equals(intentName))
			{
				// Only this branch depends on the top bar. Without a TopBar, or with unparsable
				// args, canHandle stays false.
				final View topBarView = mFragment.getView().findViewById(R.id.topbar);
				if (topBarView != null && topBarView instanceof TopBar)
				{
					final TopBar topBar = (TopBar)topBarView;
					try
					{
						final JSONObject argsObj = new JSONObject(args);
						final String title = argsObj.getString("title");
						topBar.setTitle(title);
						
						try
						{
							// getBoolean throws JSONException when the key is missing or not a
							// boolean. The inner catch then just hides the share button, and the
							// title already set stays in place.
							if (argsObj.getBoolean("isOwnerForMoment"))
							{
								final String mediaid = argsObj.getString("mediaId");
								// The local URI is resolved once here and captured by the click
								// listener, so later taps share this same media.
								final Uri currentMediaUri = MediaItem.createUri(Long.parseLong(DefaultWebViewIntentHandler.mediaIdToLocalId(mediaid, mFragment.getActivity())));
								topBar.getRightButton().setText(R.string.momentdetailshare);
								topBar.getRightButton().setVisibility(View.VISIBLE);
								topBar.getRightButton().setOnClickListener(
										new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												launchShareIntent(currentMediaUri.toString(), webview);
											}
										}
								);
							}
							else
							{
								topBar.getRightButton().setVisibility(View.INVISIBLE);
							}
						}
						catch (final JSONException e)
						{
							topBar.getRightButton().setVisibility(View.INVISIBLE);
						}
						canHandle = true;
					} catch (Exception e)
					{
						Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
					}
				}
			}
			else if (INTENT_LOGIN.equals(intentName))
			{
			    // run extends the token only for a logged-in user. On success, onFinished copies
			    // the shared cookies into Android's cookie manager before reloading, so the
			    // reloaded page carries the refreshed session.
			    final Runnable relogin = new IOUtils.BackgroundTask(null) {
                    private Status mStatus;
                    
                    @Override
                    public void run()
                    {
                        if (Burst.isUserLoggedIn(mFragment.getActivity()))
                        {
                            mStatus = LoginUtil.extendBurstToken(mFragment.getActivity());
                            finish();
                        }
                    }
                    
                    @Override
                    public void onFinished()
                    {
                        if (mStatus.isSuccess())
                        {
                            //We should reload the webview so the user is logged in
                            BurstSharedCookieStore.getSingleton(mFragment.getActivity()).syncToAndroidCookieManager();
                            webview.reload();
                        }
                    }
                };
                IOUtils.sIOThreads.execute(relogin);
				canHandle = true;
			}
			else if (INTENT_VIEWMEDIA.equals(intentName))
			{
				try
				{
					final JSONObject argsObj = new JSONObject(args);
					final String mediaId = argsObj.getString("mediaId");
					final Intent viewMediaIntent = new Intent(mFragment.getActivity(), ViewMediaFullScreenActivity.class);
					
					final Uri mediaUri;
					// A leading "-" marks a local id, which opens the stored row. Any other id is
					// opened from the page's "url" as a JPEG.
					if (mediaId.startsWith("-"))
					{
					    mediaUri = MediaItem.createUri(Long.parseLong(mediaIdToLocalId(mediaId, mFragment.getActivity())));
					    viewMediaIntent.setData(mediaUri);
					}
					else
					{
					    mediaUri = Uri.parse(argsObj.getString("url"));
					    //TODO: Does not support video yet
					    final String mimetype = "image/jpeg";
					    viewMediaIntent.setDataAndType(mediaUri, mimetype);
					}
	                try
	                {
                        // A missing viewer is only logged, and the intent still counts as handled.
                        mFragment.getActivity().startActivity(viewMediaIntent);
	                }
                    catch (final ActivityNotFoundException e)
                    {
                        Log.w(DefaultWebViewIntentHandler.class.getName(), "No activity for: " + viewMediaIntent, e);
                    }
	                canHandle = true;
				}
				catch (final JSONException e)
				{
				    Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
				}
			}
			else if (INTENT_CREATEBUBBLE.equalsIgnoreCase(intentName))
			{
			    AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getActivity());
			    
			    // A single-choice list with nothing preselected (-1), so a tap acts immediately.
			    // Index 0 creates a bubble, index 1 joins one by PIN, and any other index only
			    // closes the dialog.
			    builder.setSingleChoiceItems(R.array.bubblelistchoices, -1, new DialogInterface.OnClickListener()
			    {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                        case 0:
                            createNewBubble(mFragment.getActivity(), mGANHook);
                            break;
                        case 1:
                            joinBubbleByPin(mFragment.getActivity(), mFragment.getFragmentManager(), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Reloads the page only after the user confirms the
                                    // successful-join dialog.
                                    webview.reload();
                                }
                            });
                            break;
                        }
                        dialog.dismiss();
                    }
			    });
			    builder.setNegativeButton(R.string.cancel, null);
			    
			    builder.show();
			    
                canHandle = true;
			}
            else if (INTENT_SIGNUP.equalsIgnoreCase(intentName))
            {
                final Intent i = new Intent(mFragment.getActivity(), LoginActivity.class);
                mFragment.getActivity().startActivity(i);
                canHandle = true;
            }
		}
		return canHandle;
	}
	
	/**
	 * Records the click when a tracker is given, then opens CreateNewBubbleFragment inside
	 * FragmentShellActivity, locked to portrait.
	 */
	public static void createNewBubble(final Context context, final GoogleAnalyticsHook gantracker)
	{
        if (gantracker != null)
        {
            gantracker.getTracker().trackButtonClick("createNewBubble");
        }
        final Intent i = FragmentShellActivity.createIntent(context, CreateNewBubbleFragment.class, null, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context.startActivity(i);
	}
	
	/**
	 * Shows a PIN dialog. Pressing OK shows a loading dialog, sends PUT
	 * base/bubble/<pin>/member/me on an IO thread, and then shows a result dialog whose OK button
	 * on success runs onBubbleJoined.
	 */
	public static void joinBubbleByPin(final Activity activity, final FragmentManager fragman, final DialogInterface.OnClickListener onBubbleJoined)
	{
	    AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);

        builder1.setCancelable(true)
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dialog, int id)
                   {
                        dialog.cancel();
                   }
               });


        // An empty frame is given to the builder before create, so the PIN layout can be inflated
        // into it afterwards.
        FrameLayout f1 = new FrameLayout(activity);
        f1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        builder1.setView(f1);
        final AlertDialog alert = builder1.create();


        // Inflating with a non-null root attaches the layout to f1 and returns f1, so the later
        // findViewById finds the PIN field inside it.
        final View dialoglayout = alert.getLayoutInflater().inflate(R.layout.join_by_pin_dialog, f1);

        // The dialog is already created, so the button has to be added to it directly
        alert.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                ProgressDialogFragment.showLoadingDialog(fragman);
                final EditText pinedittext = (EditText) dialoglayout.findViewById(R.id.editText);

                final Runnable r = new IOUtils.BackgroundTask(null) {
                    private ExceptionRep errorMessage;
                    private BubbleMetaResp mResp;
                    
                    @Override
                    public void run()
                    {
                        try
                        {
                            final Server server = Server.getSingleton(activity);
                            // The PIN text is placed in the URL path exactly as typed.
                            final String url = server.getBaseUrl() + "/bubble/" + pinedittext.getText().toString() + "/member/me";

                            final RestClient client = new RestClient(url, HttpRequest.Method.PUT);
                            client.execute(activity);

                            final int statusCode = client.getResponseCode();

                            // A 2xx status maps to a bubble and 418 maps to a server error. Any
                            // other status, or an exception, leaves both null, which onFinished
                            // reports as "Incorrect pin.", for example on a 404.
                            if (statusCode >= 200 && statusCode < 300)
                            {
                                mResp = client.mapResponse(BubbleMetaResp.class);
                            }
                            else if(statusCode == 418)
                            {
                                errorMessage = client.mapResponse(ExceptionRep.class);
                            }
                        }
                        catch (final Exception e)
                        {
                            Log.e(ListBubbleFragment.class.getName(), "", e);
                        }
                        finally
                        {
                            // finish is in finally, so it is reached on success, on an error
                            // status and on an exception alike.
                            finish();
                        }
                    }
                    
                    @Override
                    public void onFinished()
                    {
                        ProgressDialogFragment.hideLoadingDialog(fragman);
                        AlertDialog.Builder confirmdia = new AlertDialog.Builder(activity);

                        if (mResp != null)
                        {
                            final BubbleManager bubblemang = BubbleManager.getSingleton(activity);
                            // The joined bubble becomes the selected bubble before the user is
                            // told.
                            bubblemang.setSelectedBubble(mResp);
                            
                            confirmdia.setTitle("Congratulations");
                            confirmdia.setMessage(String.format("You have been added to the %s.",mResp.getTitle()));
                            // onBubbleJoined is attached only on success. The error and wrong-PIN
                            // dialogs close with no callback.
                            confirmdia.setPositiveButton(R.string.ok, onBubbleJoined);
                        }
                        else if(errorMessage != null)
                        {
                            confirmdia.setMessage(errorMessage.getError().getMessage());
                            confirmdia.setPositiveButton(R.string.ok, null);
                        }
                        else
                        {
                            confirmdia.setMessage("Incorrect pin.");
                            confirmdia.setPositiveButton(R.string.ok, null);
                        }
                        confirmdia.show();
                    }
                };
                IOUtils.sIOThreads.execute(r);
            }
        });

        alert.show();
	}
	
	/**
	 * Pops one back-stack entry if any exists, for example an open tag popup, and otherwise
	 * finishes the activity.
	 */
	public void launchBackIntent()
	{
		final FragmentManager fragMan = mFragment.getActivity().getFragmentManager();
        if (fragMan.getBackStackEntryCount() > 0)
        {
        	fragMan.popBackStack();
        }
        else
        {
        	mFragment.getActivity().finish();
        }
	}
	
	public void launchShareIntent(final String mediaUri, final SmartWebView webview)
	{
		final FragmentManager fragMan = mFragment.getActivity().getFragmentManager();
		try
		{
	        // Headless fragment used only to start BurstActivity for a result and receive it, with
	        // request code 1.
	        final Fragment fragment = new Fragment()
	        {
	            public void onCreate(final Bundle savedInstance)
	            {
	                super.onCreate(savedInstance);
	                final Intent intent = new Intent();
	                intent.setClass(getActivity(), BurstActivity.class);
	                // The media URI is passed as a one-element String array under "mediauri".
	                intent.putExtra("mediauri", new String [] {mediaUri});
	                startActivityForResult(intent, 1);
	            }
	            
	            public void onActivityResult(int requestCode, int resultCode, Intent data)
	            {
	                if (requestCode == 1 && resultCode == Activity.RESULT_OK)
	                {
	                    BurstActivity.showBurstSentPopup(getActivity());
	                }

					// The page's updatedSharedText function is called whatever the result, while
					// the sent popup appears only on RESULT_OK for request 1.
					final String responseUri = String.format("javascript:%s();", "updatedSharedText");			
					webview.loadUrl(responseUri);
	            }
	        };

	        final FragmentTransaction tr = fragMan.beginTransaction();
	        // Replaces whatever fragment holds the activity's content container, without a
	        // back-stack entry.
	        tr.replace(android.R.id.content, fragment);
	        tr.commit();
		}
		catch (final Exception e)
		{
			Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
		}
	}
	
	/**
	 * For args {"mediaId":"-5","callback":"onTags"} and reply {"tags":["a"]}, this loads
	 * javascript:onTags({...}) with an object holding "intent":"tag", the original args as
	 * "jsonparam" and the reply as "responseparam". A missing "callback" throws JSONException to
	 * the caller.
	 */
	public static void sendResponse(final String intentName, final String args, final JSONObject returnObj, final SmartWebView webview) throws JSONException
	{
        final JSONObject argsobj = new JSONObject(args);
        final String callbackfunction = argsobj.getString("callback");

        final JSONObject retobj = new JSONObject();

        retobj.put("intent", intentName);
        retobj.put("jsonparam", argsobj);
        retobj.put("responseparam", returnObj);
		

		final String responseUri = String.format("javascript:%s(%s);", callbackfunction, retobj.toString());			
		webview.loadUrl(responseUri);
	}
	
	/**
	 * Helper method to convert the MediaID from the server to local id
	 * 
	 * @param serverid MediaId String, either a server id or -<local>
	 * @return The local content database ID or null if not found
	 */
	public static String mediaIdToLocalId(final String serverid, final Context context)
	{
		final String retval;
		
		// For "-42" this returns "42" without a query. For "981" it looks up the row whose
		// server_id is 981 and returns its _id, or null when there is none.
		if (serverid.startsWith("-"))
		{
			retval = serverid.substring(1);
		}
		else
		{
			final Cursor c = context.getContentResolver().query(MediaItem.CONTENT_URI,
					new String [] {"_id"},
					"server_id=?",
					new String [] {serverid},
					null);
			try
			{
				// Only the first matching row is used if several share the server id.
				if (c.moveToFirst())
				{
					retval = c.getString(0);
				}
				else
				{
					retval = null;
				}
			}
			finally
			{
				// The cursor is closed in finally, so a failed read still releases it.
				c.close();
			}
		}
		
		return retval;
	}
	
	/**
	 * Asks for confirmation first. On yes it deletes the local row, reloads the page, and then
	 * runs onFinished when one is given.
	 */
	public static void deleteMoment(final Context context, final String args, final SmartWebView webview, final Runnable onFinished)
	{
		try
		{
			final String mediaId = mediaIdToLocalId((new JSONObject(args)).getString("mediaId"), context);
            // A null local id makes parseLong throw, so the error is only logged and no dialog is
            // shown.
            final Uri mediaUri = MediaItem.createUri(Long.parseLong(mediaId));

			final AlertDialog.Builder db = new AlertDialog.Builder(context);
			db.setMessage(R.string.confirmdeletemedia);
			db.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(final DialogInterface dialog, final int which)
				{
				    context.getContentResolver().delete(mediaUri, null, null);
				    
					webview.reload();
					
					if (onFinished != null)
					{
						onFinished.run();
					}
				}
			});
			db.setNegativeButton(R.string.no, null);
			db.show();
		}
		catch (Exception e)
		{
			Log.e(DefaultWebViewIntentHandler.class.getName(), "", e);
		}
	}
}
