/*
 * Shows one bubble's members and moments, fed by separate asynchronous paths: the datasource's
 * ready callback starts loadPage(1), loadBubble fetches the bubble with its members, and the
 * receivers added in the constructor reload or patch either when other screens change the data.
 * The adapter is created lazily on the first successful page, so mAdapter is null until then and
 * several handlers check for that. mChosenBubbleId, read from the arguments in onCreate, switches
 * the grid and the top bar between browsing and selecting, and clearing it after Done returns the
 * screen to browsing.
 */
package com.beldebex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.BubbleManager;
import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ViewMomentDetails;
import com.beldebex.adapters.BubbleMediaAdapter;
import com.beldebex.adapters.BubblesMediaDataSource;
import com.beldebex.adapters.BurstMediaDataSource;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.fragments.bubbles.AddParticipantsToBubbleFragment;
import com.beldebex.fragments.bubbles.MannageBubbleParticipantsFragment;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.AddMediaToBubbleJob;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.HttpRequestCache;
import com.beldebex.utils.ui.BroadcastReceiverHook;
import com.beldebex.utils.ui.LifecycleHookFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.Map;

import us.beldebex.representation.model.bubble.json.BubbleMemberResp;
import us.beldebex.representation.model.bubble.json.GetBubbleResp;
import us.beldebex.representation.model.media.json.MediaQueryResp;

/**
 * A bubble's screen: who is in it, and its moments in a grid loaded from the server by pages
 * through BubblesMediaDataSource (pulling down reloads the first page, pulling up loads the
 * next); tapping a moment opens it in ViewMomentDetails. The top bar's right button invites
 * people, manages them, or adds moments to another bubble: BubblesFragment's choose mode hands
 * the chosen bubble back in ARGS_CHOSENBUBBLE, and the moments then tapped go there on Done.
 */
public class BubbleMediaListFragment extends LifecycleHookFragment {

	public static final String ARGS_BUBBLEID = "bubbleid";
	public static final String ARGS_BUBBLETITLE = "bubbletitle";
	/**
	 * The bubble picked in BubblesFragment's choose mode, handed back to this list.
	 */
	public static final String ARGS_CHOSENBUBBLE = "chosenbubble";
	/**
	 * Each request asks for this many moments; a pull-up starts after what the adapter holds, so
	 * with 24 tiles shown the next request starts at 25.
	 */
	private static final int PAGE_SIZE = 24;

	/**
	 * Holds the moments loaded so far; it backs the adapter and, after moveToPosition marks the
	 * tapped item, is passed whole to ViewMomentDetails.
	 */
	private BubblesMediaDataSource mDatasource;
	private BubbleMediaAdapter mAdapter;
	private PullToRefreshGridView mPullToRefreshGridview;
	private View mProgress;
	private TextView mMembersText;
	/**
	 * Null until loadBubble succeeds; until then Manage People does nothing and getTitle falls
	 * back to the title from the arguments.
	 */
	private GetBubbleResp mBubble;
	/**
	 * Non-null while picking moments for that bubble: taps toggle selection and the right button
	 * is Done; set once in onCreate and cleared only after Done.
	 */
	private String mChosenBubbleId;

	public static BubbleMediaListFragment createFragment(String bubbleId, String bubbleTitle) {
		return createFragment(bubbleId, bubbleTitle, null);
	}

	/**
	 * A null chosenBubbleId opens the list for browsing, which is what the two-argument overload
	 * passes.
	 */
	public static BubbleMediaListFragment createFragment(String bubbleId, String bubbleTitle, String chosenBubbleId) {
		BubbleMediaListFragment retval = new BubbleMediaListFragment();
		Bundle args = new Bundle();
		args.putString(ARGS_BUBBLEID, bubbleId);
		args.putString(ARGS_BUBBLETITLE, bubbleTitle);
		args.putString(ARGS_CHOSENBUBBLE, chosenBubbleId);
		retval.setArguments(args);
		return retval;
	}

	/**
	 * The receivers are attached here, before any lifecycle call, so they are in place for the
	 * whole lifecycle the hooks manage.
	 */
	public BubbleMediaListFragment() {
		// Sent by MannageBubbleParticipantsFragment after a save.
		addLifecycleHook(new BroadcastReceiverHook(new IntentFilter(Burst.BROADCAST_ACTION_BUBBLE_INFO_UPDATED),
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Updates for other bubbles are ignored; the id comes from the arguments,
						// which createFragment always sets.
						if (getBubbleId().equals(intent.getStringExtra("bubbleinfo_bubbleid"))) {
							loadBubble();
						}
					}
				}));
		// Deletions, retitles and comment changes share mOnMediaChanged, which tells them apart by
		// the intent's action.
		IntentFilter mediaChanged = new IntentFilter(Burst.BROADCAST_ACTION_MEDIA_DELETED);
		mediaChanged.addAction(Burst.BROADCAST_ACTION_MEDIA_TITLE_UPDATED);
		mediaChanged.addAction(Burst.BROADCAST_ACTION_BUBBLE_MEDIA_COMMENTS_UPDATED);
		addLifecycleHook(new BroadcastReceiverHook(mediaChanged, mOnMediaChanged));
	}

	private String getBubbleId() {
		return getArguments().getString(ARGS_BUBBLEID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChosenBubbleId = getArguments().getString(ARGS_CHOSENBUBBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View retval = inflater.inflate(R.layout.bubblemedialist, container, false);
		mMembersText = (TextView) retval.findViewById(R.id.bubbleInfoText);
		mProgress = retval.findViewById(R.id.progressBar);
		// The grid is built in code and inserted at index 0 of the content frame, so it is drawn
		// beneath the layout's other views such as the progress bar.
		mPullToRefreshGridview = new PullToRefreshGridView(getActivity());
		mPullToRefreshGridview.getRefreshableView().setNumColumns(3);
		mPullToRefreshGridview.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshGridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				loadPage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Before the first page arrives there is no adapter, so a pull-up then starts at 1
				// like a pull-down.
				loadPage(mAdapter == null ? 1 : mAdapter.getCount() + 1);
			}
		});
		mPullToRefreshGridview.setOnItemClickListener(mOnItemClick);
		((FrameLayout) retval.findViewById(R.id.bubblemedia_contentframe)).addView(mPullToRefreshGridview, 0,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// A new view needs a new adapter for its new grid; it is made by the first successful load
		// below.
		mAdapter = null;

		mDatasource = new BubblesMediaDataSource(getBubbleId());
		// Moments load only once the datasource reports ready, while the bubble itself is
		// requested at once.
		mDatasource.initDatasource(getActivity(), new BurstMediaDataSource.DatasourceReadyCallback() {
			@Override
			public void onDatasourceReady(BurstMediaDataSource dataSource) {
				loadPage(1);
			}
		}, 0);
		loadBubble();
		return retval;
	}

	/**
	 * Loads PAGE_SIZE moments from the 1-based start; the datasource keeps those before it.
	 */
	private void loadPage(int start) {
		// Success and failure both end in loadDone, so the spinner and any pull in progress are
		// always cleared.
		mDatasource.load(start, PAGE_SIZE, getActivity().getApplicationContext(),
				new HttpRequestCache.CacheCallback<MediaQueryResp>() {
					@Override
					public void onSuccess(MediaQueryResp result, boolean fromCache) {
						// Only the first success creates and binds the adapter, in multiselect
						// mode when a bubble was chosen; later pages just notify, since the
						// datasource already holds the new items.
						if (mAdapter == null) {
							mAdapter = new BubbleMediaAdapter(mDatasource);
							mAdapter.setMultiselectMode(mChosenBubbleId != null);
							mPullToRefreshGridview.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						loadDone();
					}

					@Override
					public void onError(Exception e) {
						Log.e(BubbleMediaListFragment.class.getName(), "Loading bubble media failed", e);
						loadDone();
					}
				});
	}

	private void loadDone() {
		mProgress.setVisibility(View.GONE);
		mPullToRefreshGridview.onRefreshComplete();
	}

	/**
	 * The bubble with all its members (GetBubbleResp, which MannageBubbleParticipantsFragment
	 * takes); the members are listed above the moments.
	 */
	private void loadBubble() {
		Activity activity = getActivity();
		Server server = Server.getSingleton(activity);
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("members_limit", "-1");
		String url = server.appendUrlEncodedParams(server.getBaseUrl() + "/bubble/" + getBubbleId(), urlParams);
		// fromCache is not looked at, so a cached bubble and a fresh one are shown the same way.
		HttpRequestCache.doCachingRequest(activity.getApplicationContext(), new RestClient(url, HttpRequest.Method.GET),
				GetBubbleResp.class, new HttpRequestCache.CacheCallback<GetBubbleResp>() {
					@Override
					public void onSuccess(GetBubbleResp bubble, boolean fromCache) {
						mBubble = bubble;
						StringBuilder members = new StringBuilder();
						for (BubbleMemberResp member : bubble.getMembers()) {
							// Builds text such as "People: A, B"; a bubble with no members leaves
							// the text empty.
							members.append(members.length() == 0 ? "People: " : ", ").append(member.getDisplayName());
						}
						mMembersText.setText(members);
						// The top bar is only set while the fragment is resumed; otherwise
						// onResume sets it with whatever title is loaded by then.
						if (isResumed()) {
							setUpTopBar();
						}
					}

					@Override
					public void onError(Exception e) {
						Log.e(BubbleMediaListFragment.class.getName(), "Loading the bubble failed", e);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The shared top bar is set for this screen on every resume, and the grid is redrawn in
		// case its moments changed meanwhile.
		setUpTopBar();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private String getTitle() {
		// May return null when neither is known; setUpTopBar then shows an empty title.
		return mBubble != null ? mBubble.getTitle() : getArguments().getString(ARGS_BUBBLETITLE);
	}

	private void setUpTopBar() {
		// In any other activity there is no top bar, so nothing is set.
		if (getActivity() instanceof MainActivity) {
			TopBar topbar = ((MainActivity) getActivity()).getTopBar();
			topbar.setVisibility(View.VISIBLE);
			String title = mChosenBubbleId != null ? "Select moments" : getTitle();
			topbar.setTitle(title != null ? title : "");
			topbar.getLeftButton().setText(R.string.back);
			topbar.getLeftButton().setVisibility(View.VISIBLE);
			topbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFragmentManager().popBackStack();
				}
			});
			topbar.getRightButton().setVisibility(View.VISIBLE);
			// Choosing shows Done to queue the selection; browsing shows plus to open the menu.
			if (mChosenBubbleId != null) {
				topbar.changeButtonStyle(topbar.getRightButton(), TopBar.BUTTON_DONE);
				topbar.getRightButton().setOnClickListener(mOnAddToChosenClicked);
			} else {
				topbar.changeButtonStyle(topbar.getRightButton(), TopBar.BUTTON_PLUS);
				topbar.getRightButton().setOnClickListener(mOnMenuClicked);
			}
		}
	}

	private final View.OnClickListener mOnMenuClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The item order must match the switch cases.
			String menu[] = new String[] { "Invite People", "Manage People", "Add Moments to a Bubble" };
			new AlertDialog.Builder(getActivity()).setItems(menu, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// Added without a container; its done action reloads the bubble so new
						// members appear in the list.
						AddParticipantsToBubbleFragment invite = AddParticipantsToBubbleFragment.createInstance(getBubbleId());
						invite.mOnDoneManageAction = new Runnable() {
							@Override
							public void run() {
								loadBubble();
							}
						};
						getFragmentManager().beginTransaction().add(invite, null).commit();
						break;
					case 1:
						// The bubble's members come with loadBubble.
						if (mBubble != null) {
							MannageBubbleParticipantsFragment.createInstance(mBubble).show(getFragmentManager(), null);
						}
						break;
					case 2:
						// Replaces this screen with BubblesFragment in choose mode on the back
						// stack, passing this bubble's id and title as the ones to return to.
						Bundle args = new Bundle();
						args.putBoolean(BubblesFragment.ARGS_ONLYCHOOSE, true);
						args.putString(BubblesFragment.ARGS_RETURN_BUBBLE, getBubbleId());
						args.putString(BubblesFragment.ARGS_RETURN_BUBBLE_TITLE, getTitle());
						FragmentTransaction tr = getFragmentManager().beginTransaction();
						tr.replace(R.id.contentframe, BubblesFragment.createInstance(args));
						tr.addToBackStack(null);
						tr.commit();
						break;
					}
				}
			}).setNegativeButton(R.string.cancel, null).show();
		}
	};

	/**
	 * Queues the tapped moments for the chosen bubble (by their server ids) and ends choosing.
	 */
	private final View.OnClickListener mOnAddToChosenClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Context context = getActivity();
			try {
				// Each selected moment becomes a job row inserted into the sync-job table, not a
				// direct request to the server.
				for (BurstMediaDataSource.MediaItem item : mAdapter.getSelected()) {
					ContentValues values = JobManager.prepareJob(new AddMediaToBubbleJob(item.getServerId(), mChosenBubbleId));
					context.getContentResolver().insert(BurstMediaContentProvider.SyncJob.CONTENT_URI, values);
				}
				// Runs only after every job was inserted, marking the chosen bubble for refresh.
				BubbleManager.getSingleton(context).setBubbleNeedsUpdate(mChosenBubbleId, true);
				Toast.makeText(context, "Added to the Bubble", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// A failure partway is only logged; jobs already inserted stay, and the screen
				// leaves choose mode either way.
				Log.e(BubbleMediaListFragment.class.getName(), "Adding to the bubble failed", e);
			}
			// Back to browsing: selection is turned off and setUpTopBar turns Done back into plus.
			mChosenBubbleId = null;
			mAdapter.setMultiselectMode(false);
			mAdapter.notifyDataSetChanged();
			setUpTopBar();
		}
	};

	/**
	 * A moment was deleted or retitled (RemoteMediaItem), or this bubble's comments changed
	 * (MomentPagerAdapter).
	 */
	private final BroadcastReceiver mOnMediaChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Before the first page loads there are no tiles to update.
			if (mAdapter == null) {
				return;
			}
			if (Burst.BROADCAST_ACTION_MEDIA_DELETED.equals(intent.getAction())) {
				// Deletes and retitles patch the loaded items in place without a request; comment
				// changes reload the first page only when they concern this bubble.
				mDatasource.deletedMediaId(intent.getStringExtra("servermediaid"));
			} else if (Burst.BROADCAST_ACTION_MEDIA_TITLE_UPDATED.equals(intent.getAction())) {
				mDatasource.updateMediaTitle(intent.getStringExtra("servermediaid_title"), intent.getStringExtra("title"));
			} else if (getBubbleId().equals(intent.getStringExtra("bubbleid"))) {
				loadPage(1);
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	private final AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// While choosing, a tap toggles the tile's selection instead of opening the moment.
			if (mChosenBubbleId != null) {
				mAdapter.setToggleSelected(position, view);
				return;
			}
			mDatasource.moveToPosition(position);
			Intent intent = new Intent(getActivity(), ViewMomentDetails.class);
			intent.putExtra(ViewMomentDetails.ARGEXTRA_DATASOURCE, mDatasource);
			intent.putExtra(ViewMomentDetails.MEDIA_FILTER, 0);
			startActivity(intent);
		}
	};
}
