/*
 * Shows a checkable list of sharing channels, grouped by channel type, and decides whether each
 * ticked channel may stay ticked. The channels come from saved state or, on a background thread,
 * from the local "channels" table, and are held in mChannelSet, which stays null until that load
 * ends. Each group's DataSetObserver runs on every change and applies a gate by channel id: a
 * Facebook publish-permission check and login for "F", a Twitter login for "T", or a terms dialog
 * for other channels that still ask. After the gate, the host's enable-button callback runs. The
 * host reads the selection through getRecipants, hasRecipant and getCountSelected.
 */
package com.beldebex.fragments.burstdialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.adapters.recipants.BurstRecipantAdapter;
import com.beldebex.adapters.recipants.ChannelRecipant;
import com.beldebex.adapters.recipants.Recipant;
import com.beldebex.db.Database;
import com.beldebex.server.RestClient;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ui.FragmentStateManager;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;
import com.beldebex.utils.ui.TwitterAuthCompleteEvent;
import com.beldebex.utils.ui.TwitterClientManager;
import com.commonsware.cwac.merge.MergeAdapter;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

import us.beldebex.representation.model.channel.json.ChannelResp;

public class SharingFragment extends LifecycleHookFragment implements
		TwitterAuthCompleteEvent
{
	/**
	 * Key under which onSaveInstanceState stores every recipient, flattened into one set; onCreate
	 * reads the same literal back.
	 */
	private static final String STATE_RECIPANTS = "channelrecip";

	private Activity mActivity;

	/**
	 * Cached result of the last publish_actions check. It is written on an IO thread and read on
	 * the main thread; once true, checkForFacebookPostingPermission does nothing.
	 */
	private boolean doesTokenHavePublishPermission = false;
	/**
	 * Set only when a Twitter login succeeds; while false, ticking a Twitter row starts a login.
	 */
	private boolean isTwitterLoggedIn = false;
	/**
	 * While true, new Facebook permission checks are not started.
	 */
	private boolean mIsPaused = false;

	private ListView mRecipantList;

	/**
	 * Channel type mapped to the recipients of that type; null until loading finishes.
	 */
	private HashMap<String, RecipiantSet> mChannelSet;

	/**
	 * Host callback run after each recipient change, typically to re-evaluate the send button.
	 */
	private Runnable mCheckShouldEnableBurstButton;

	/**
	 * mTwitterManager is already set here, because Java runs field initializers before the
	 * constructor body, wherever they appear in the class.
	 */
	public SharingFragment()
	{
		this.addLifecycleHook(mTwitterManager);

		mFragmentStateManager = new FragmentStateManager();
		addLifecycleHook(mFragmentStateManager);

		mGANHook = new GoogleAnalyticsHook();
		mGANHook.setPageName("SocialSharing");
		addLifecycleHook(mGANHook);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mIsPaused = false;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.mActivity = activity;
	}

	private GoogleAnalyticsHook mGANHook;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The SDK must be initialized before LoginManager is used; mActivity is usable because
		// onAttach runs before onCreate.
		if (!FacebookSdk.isInitialized())
		{
			Log.i(SharingFragment.class.toString(),
					"Facebook is re-initialized");

			FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		}

		// Login results arrive here only because onActivityResult forwards them to
		// callbackManager.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>()
				{
					@Override
					public void onSuccess(LoginResult loginResult)
					{
						Log.i(SharingFragment.class.getName(),
								"Login Manager onSuccess"
										+ loginResult.getAccessToken());

						loginResult.getAccessToken().getPermissions();

						// A login can succeed without granting publish rights, so the permission
						// is checked again and the Facebook rows are ticked only if it was
						// granted.
						checkForFacebookPostingPermission(new Runnable()
						{
							@Override
							public void run()
							{
								if (doesTokenHavePublishPermission)
									setFacebookRecipient(doesTokenHavePublishPermission);
							}
						});
					}

					@Override
					public void onCancel()
					{
						Log.i(SharingFragment.class.getName(),
								"Login Manager OnCancel");
					}

					@Override
					public void onError(FacebookException exception)
					{
						Log.i(SharingFragment.class.getName(),
								"Login Manager onError"
										+ exception.getMessage());
					}
				});

		if (mChannelSet == null)
		{
			// Restoring state rebuilds the type map from the flat saved set; entries that are not
			// ChannelRecipant are dropped.
			if (savedInstanceState != null)
			{
				mChannelSet = new HashMap<String, RecipiantSet>();

				RecipiantSet set = savedInstanceState.getParcelable("channelrecip");

				Iterator<Recipant> it = set.getIterator();
				while (it.hasNext())
				{
					Recipant q = it.next();

					if (q instanceof ChannelRecipant)
					{
						addToChannelSet(mChannelSet, (ChannelRecipant) q);
					}
				}

				// Observers are needed so that changes to the ticks reach the gate in
				// mRecipantSetObserver.
				for (RecipiantSet r: mChannelSet.values())
				{
					r.registerObserver(mRecipantSetObserver);
				}
			}
			else
			{
				final SQLiteDatabase db = Database.getSingleton(mActivity)
						.getmDB();
				
				IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
					// Rows are collected into a separate map and swapped into mChannelSet only in
					// onFinished, so the UI never sees a half-built map.
					HashMap<String, RecipiantSet> mTempChannelSet = new HashMap<String, RecipiantSet>();
					
					@Override
					public void run()
					{

						// The data column of each row holds a ChannelResp as JSON.
						Cursor c = db.query("channels",
								new String[] {"data"}, null,
								null, null, null, null);
						// The try surrounds the whole loop, so one bad row ends the read; rows
						// already added are kept.
						try
						{
							while (c.moveToNext())
							{
								String data = c.getString(0);

								ChannelResp channel = RestClient.sMapper.readValue(data,
										ChannelResp.class);

								addToChannelSet(mTempChannelSet,
										new ChannelRecipant(channel, false));

							}
						}
						catch (Exception e)
						{
							Log.e(SharingFragment.class.getName(), "", e);
						}
						finally
						{
							c.close();
						}
						
						finish();
					}
					
					@Override
					public void onFinished()
					{
						mChannelSet = mTempChannelSet;
						
						for (RecipiantSet r: mChannelSet.values())
						{
							r.registerObserver(mRecipantSetObserver);
						}
						
						// onCreateView may already have run while the map was null, so the
						// adapters are attached here once the fragment is active.
						mFragmentStateManager.runWhenActive(new Runnable() {
							@Override
							public void run()
							{
								hookupAdapters();
							}
						});
					}
				});
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Flattens all the groups into one parcelable set; the type grouping is rebuilt on
		// restore.
		RecipiantSet saveset = new RecipiantSet();
		Iterator<Recipant> it = getRecipants();
		while (it.hasNext())
		{
			saveset.add(it.next());
		}

		outState.putParcelable(SharingFragment.STATE_RECIPANTS, saveset);
	}

	private FragmentStateManager mFragmentStateManager;
	private Button mBackButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View retval = inflater.inflate(R.layout.burstdialog_sharing, container, false);

		TopBar mTopBar = (TopBar) retval.findViewById(R.id.topbar);
		mTopBar.getRightButton().setVisibility(View.INVISIBLE);
		// The left button is the cancel action, which clears every tick before leaving.
		mTopBar.getLeftButton().setOnClickListener(mOnCancelClicked);
		mTopBar.changeButtonStyle(mTopBar.getLeftButton(), TopBar.BUTTON_CANCEL_BACK_ARROW);
		mTopBar.setTitle("Social Sharing");

		mBackButton = (Button) retval.findViewById(R.id.back);
		mBackButton.setOnClickListener(mOnBackClicked);

		mRecipantList = (ListView) retval.findViewById(R.id.sharinglist);

		// Does nothing while the map is still loading; the load's onFinished calls this again.
		hookupAdapters();

		return retval;
	}

	/**
	 * Appends the channel to the group for its type, creating the group first. For example,
	 * channels a and b of type "A" and c of type "P" give {A:[a,b], P:[c]}.
	 */
	private void addToChannelSet(HashMap<String, RecipiantSet> set,
			ChannelRecipant c)
	{
		String type = c.getChannel().getType();

		if (!set.containsKey(type))
		{
			RecipiantSet channellist = new RecipiantSet();
			set.put(type, channellist);
		}

		RecipiantSet channellist = set.get(type);
		channellist.add(c);
	}

	private void hookupAdapters()
	{
		if (mChannelSet != null)
		{
			MergeAdapter mergeAdapter = new MergeAdapter();

			// Groups appear in HashMap iteration order, not in load order.
			for (String t: mChannelSet.keySet())
			{
				// The partner group is left out here and appended last, under its own header row.
				if (!"P".equalsIgnoreCase(t)) // We handle partners differently
				{
					BurstRecipantAdapter adapter = new BurstRecipantAdapter(
							mChannelSet.get(t), true, false);
					mergeAdapter.addAdapter(adapter);
				}
			}

			RecipiantSet partners = mChannelSet.get("P");
			if (partners != null)
			{
				LayoutInflater inflater = LayoutInflater.from(mActivity);

				// Add header to adapter
				View header = inflater.inflate(R.layout.burstrecipantitem,
						mRecipantList, false);
				// The header reuses the row layout, so its checkbox is hidden to make it
				// non-selectable.
				header.findViewById(R.id.checkbox).setVisibility(View.GONE);

				((TextView) header.findViewById(R.id.title)).setText("BurstOUT");

				((ImageView) header.findViewById(R.id.icon))
						.setImageResource(R.drawable.burstflower);

				mergeAdapter.addView(header, true);

				BurstRecipantAdapter adapter = new BurstRecipantAdapter(
						partners, true, false);
				// Indents the partner rows 40 units under the header.
				adapter.setLeftMargin(40);
				mergeAdapter.addAdapter(adapter);
			}

			mRecipantList.setAdapter(mergeAdapter);
		}
	}

	/**
	 * Sets the tick on every channel whose id is "F", then notifies all sets, which runs the
	 * observer again.
	 */
	private void setFacebookRecipient(boolean isChecked)
	{
		Iterator<Recipant> it = getRecipants();

		while (it.hasNext())
		{
			Recipant r = it.next();

			if (r instanceof ChannelRecipant
					&&
					"F".equalsIgnoreCase(((ChannelRecipant) r).getChannel()
							.getChannelId()))
			{
				r.mChecked = isChecked;
			}
		}

		updateView();
	}
	
	private TwitterClientManager mTwitterManager = new TwitterClientManager(this, this);

	/**
	 * Copies the Twitter auth header into each ticked Twitter row. If there is no header, the row
	 * is unticked and the method returns at once, skipping later rows and updateView.
	 */
	private void setTwitterRecipient(boolean isChecked)
	{
		Iterator<Recipant> it = getRecipants();

		while (it.hasNext())
		{
			Recipant r = it.next();

			if (r instanceof ChannelRecipant
					&& "T".equalsIgnoreCase(((ChannelRecipant) r).getChannel()
							.getChannelId()))
			{
				r.mChecked = isChecked;
				
				String twauthheader = mTwitterManager.getTwitterAuthHeader();
				if (twauthheader == null)
				{
					r.mChecked = false;
					return;
				}
				else
				{
					Log.i(this.getClass().toString(), "Setting twitter authToken");
					
					r.mOAuthToken = twauthheader;	
				}
			}
		}
		
		updateView();
	}

	private void updateView()
	{
		// Each notifyChanged fires mRecipantSetObserver, so the observer runs once per group.
		for (RecipiantSet r: mChannelSet.values())
		{
			r.notifyChanged();
		}
	}

	/**
	 * Does nothing, and never runs runwhenfinished, when publish permission is already known. If
	 * the fragment is not resumed when the check ends, hiding the dialog and the callback wait for
	 * its next onResume, and are dropped if it is destroyed first.
	 */
	private void checkForFacebookPostingPermission(final Runnable runwhenfinished)
	{
		if (!doesTokenHavePublishPermission && !mIsPaused)
		{
			ProgressDialogFragment.showLoadingDialog(getFragmentManager());
			IOUtils.BackgroundTask checkifpostpermission =
					new IOUtils.BackgroundTask(null) {

						@Override
						public void run()
						{
							// Checked again on the IO thread; if the fragment has paused by then,
							// both the check and finish() are skipped.
							if (!mIsPaused)
							{
								try
								{
									AccessToken accessToken = AccessToken
											.getCurrentAccessToken();

									// True only when a current token exists and its permissions
									// include publish_actions.
									doesTokenHavePublishPermission =
											accessToken != null &&
													accessToken
															.getPermissions()
															.contains(
																	"publish_actions");
								}
								catch (Exception e)
								{
									Log.e(SharingFragment.class.getName(), "", e);
								}
								finally
								{
									finish();
								}	
							}
						}

						@Override
						public void onFinished()
						{
							// Hiding the dialog is a fragment transaction, which throws once the
							// state is saved, so it runs only while the fragment is active.
							mFragmentStateManager.runWhenActive(new Runnable()
							{
								@Override
								public void run()
								{
									ProgressDialogFragment.hideLoadingDialog(getFragmentManager());
									if (runwhenfinished != null)
										runwhenfinished.run();	
								}
							});
						}
					};

			IOUtils.sIOThreads.execute(checkifpostpermission);
		}
	}

	public Iterator<Recipant> getRecipants()
	{
		if (mChannelSet == null || mChannelSet.isEmpty())
		{
			// With no groups, returns an iterator that yields nothing.
			return new Iterator<Recipant>() {
				@Override
				public boolean hasNext()
				{
					return false;
				}

				@Override
				public Recipant next()
				{
					return null;
				}

				@Override
				public void remove()
				{
					throw new UnsupportedOperationException();
				}
			};
		}
		else
		{
			return new Iterator<Recipant>() {
				Iterator<RecipiantSet> setit = mChannelSet.values().iterator();
				// Takes the first group when the iterator is created; this is possible because
				// this branch runs only when the map is non-empty.
				Iterator<Recipant> rit = setit.next().getIterator();

				@Override
				public boolean hasNext()
				{

					// Skips empty groups. For example, with groups [] and [a], the first hasNext
					// moves on to the second group and returns true.
					while (!rit.hasNext())
					{
						if (setit.hasNext())
						{
							rit = setit.next().getIterator();
						}
						else
						{
							return false;
						}
					}

					return true;
				}

				@Override
				public Recipant next()
				{
					return rit.next();
				}

				@Override
				public void remove()
				{
					throw new UnsupportedOperationException();
				}
			};
		}
	}

	/**
	 * Returns true as soon as any group has a ticked recipient, and false while the map is null.
	 */
	public boolean hasRecipant()
	{
		boolean retval = false;

		if (mChannelSet != null)
		{
			Iterator<RecipiantSet> sets = mChannelSet.values().iterator();

			while (sets.hasNext())
			{
				RecipiantSet r = sets.next();

				if (r.hasCheckedRecipiant())
				{
					retval = true;
					break;
				}
			}
		}

		return retval;
	}

	public void setCheckShouldEnableBurstButton(Runnable r)
	{
		this.mCheckShouldEnableBurstButton = r;
	}

	/**
	 * Runs on each notifyChanged. Every channel passes through the gate, which may untick it and
	 * start a login or a dialog; then the host is told.
	 */
	private DataSetObserver mRecipantSetObserver = new DataSetObserver() {
		@Override
		public void onChanged()
		{
			Iterator<Recipant> it = getRecipants();
			while (it.hasNext())
			{
				Recipant r = it.next();
				if (r instanceof ChannelRecipant)
				{
					verifyAcceptedTAC((ChannelRecipant) r);
				}
			}

			if (mCheckShouldEnableBurstButton != null)
				mCheckShouldEnableBurstButton.run();
		}
	};
	
	/**
	 * Must receive activity results, which onActivityResult forwards to it.
	 */
	CallbackManager callbackManager = CallbackManager.Factory.create();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forward the result to the Facebook SDK callback manager
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	// This sets the boolean that's tied to the check box
	private void verifyAcceptedTAC(final ChannelRecipant item)
	{
		// A ticked Facebook row without known permission is unticked at once. After the check, it
		// is ticked if permission is granted; otherwise a publish login starts, whether the token
		// is valid but lacks the permission or is missing or expired.
		if ("F".equalsIgnoreCase(item.getChannel().getChannelId()) &&
				!doesTokenHavePublishPermission && item.mChecked)
		{
			item.mChecked = false;

			checkForFacebookPostingPermission(new Runnable() {
				@Override
				public void run()
				{
					setFacebookRecipient(doesTokenHavePublishPermission);

					if (!doesTokenHavePublishPermission)
					{
						AccessToken accessToken = AccessToken
								.getCurrentAccessToken();

						if (accessToken != null && !accessToken.isExpired())
						{
							if (!accessToken.getPermissions().contains(
									"publish_actions"))
							{
								LoginManager.getInstance().logInWithPublishPermissions(
										mActivity, Arrays.asList("publish_actions"));
							}
						}
						else
						{
							LoginManager.getInstance().logInWithPublishPermissions(
									mActivity, Arrays.asList("publish_actions"));
						}
					}
				}
			});
		}
		else
			if ("T".equalsIgnoreCase(item.getChannel().getChannelId())
					&& !isTwitterLoggedIn
					&& item.mChecked)
			{
				// Twitter rows are unticked on a worker thread and refreshed on the UI thread
				// while the login runs. The row is ticked again only through
				// onTwitterAuthComplete.
				final ProgressDialog pdialog = new ProgressDialog(mActivity);

				pdialog.setCancelable(true);
				pdialog.setMessage("Logging into twitter");
				pdialog.show();

				new Thread(new Runnable() {
					@Override
					public void run()
					{
						item.mChecked = false;

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								updateView();
							}
						});

						mTwitterManager.login();

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								pdialog.cancel();
							}
						});
					}
				}).start();

				return;
			}
			else if (item.mChecked && item.getChannel().getPromptTermsAndConditions())
			{
				// for other channels we show the terms and conditions
				TACDialogFragment tacdialog = TACDialogFragment
						.createInstance(item.getChannel());

				// Once the dialog closes, the tick follows the answer; accepting clears the
				// in-memory prompt flag, so the next observer pass does not reopen the dialog.
				tacdialog.setCallback(new TACDialogFragment.Callback()
				{
					@Override
					public void hasAccepted(boolean hasAccepted)
					{
						item.mChecked = hasAccepted;
						item.getChannel().setPromptTermsAndConditions(
								!hasAccepted);

						updateView();
					}
				});

				FragmentTransaction tr = getFragmentManager()
						.beginTransaction();
				tacdialog.show(tr, "tacdialog");
			}
	}

	private View.OnClickListener mOnCancelClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{

			mGANHook.getTracker().trackButtonClick("cancel");

			// Unticks every recipient and notifies each set before popping, so the host sees an
			// empty selection.
			for (RecipiantSet r: mChannelSet.values())
			{
				Iterator<Recipant> it = r.getIterator();
				while (it.hasNext())
				{
					it.next().mChecked = false;
				}

				r.notifyChanged();
			}

			getFragmentManager().popBackStack();
		}
	};

	private View.OnClickListener mOnBackClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			SharingFragment.this.mGANHook.getTracker().trackButtonClick("back");
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Counts ticked recipients across all groups.
	 */
	public int getCountSelected()
	{
		int retval = 0;

		for (
				Iterator<Recipant> it = getRecipants()
			; it.hasNext()
			;
			)
		{
			Recipant r = it.next();
			if (r.mChecked)
			{
				retval++;
			}
		}

		return retval;
	}

	/**
	 * UI updates are posted with runOnUiThread, so this may be called from any thread. On failure
	 * every Twitter row is unticked. On success the user is looked up, and only if the lookup
	 * returns a user is the auth header attached and the row ticked.
	 */
	@Override
	public void onTwitterAuthComplete(Exception e, Twitter twitter,
			final twitter4j.auth.AccessToken twitterAccessToken)
	{
		User user;
		// Check log in for failure
		if (e != null || twitter == null)
		{
			if (mActivity != null)
			{
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						Iterator<Recipant> it = getRecipants();
						while (it.hasNext())
						{
							Recipant r = it.next();
							if (r instanceof ChannelRecipant && 
									"T".equalsIgnoreCase(((ChannelRecipant) r).getChannel()
											.getChannelId()))
							{
								r.mChecked = false;
							}
						}

						updateView();
					}
				});
			}
		}
		else
		{
			// Set before the user lookup, so a failed lookup still stops later ticks from starting
			// another login.
			isTwitterLoggedIn = true;
			long userID = twitterAccessToken.getUserId();

			user = null;
			try
			{
				user = twitter.showUser(userID);
			}
			catch (TwitterException ex)
			{
				Log.e(SharingFragment.class.toString(), "Twitter exception: ", ex);
			}

			if (user != null)
			{
				if (mActivity != null)
				{
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							setTwitterRecipient(true);
						}
					});
				}
			}
		}
	}
}
