/*
 * Shows the signed-in user's Bubbles in a pull-to-refresh list that the CollageBubbleListAdapter
 * fills page by page, and opens a BubbleMediaListFragment when a Bubble is tapped. The constructor
 * registers lifecycle hooks for deferred navigation, two broadcast receivers and analytics.
 * onCreateView builds the list only once but a new loading panel on every call, and onResume or
 * refreshData later swaps the loading view for the list. The BubbleManager singleton is shared
 * state: it holds the selected Bubble and the flag saying the list needs reloading.
 * joinBubbleByPin is a static helper that joins a Bubble by PIN with a PUT request on a background
 * thread and reports the result in a dialog.
 */
package com.beldebex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.BubbleManager;
import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.FragmentShellActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ViewMomentDetails;
import com.beldebex.adapters.RemoteMediaDataSource;
import com.beldebex.fragments.bubbles.CollageBubbleListAdapter;
import com.beldebex.fragments.bubbles.CreateNewBubbleFragment;
import com.beldebex.fragments.bubbles.ListBubbleFragment;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.ToastPopup;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.HttpRequestCache;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ui.BroadcastReceiverHook;
import com.beldebex.utils.ui.FragmentStateManager;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.bubble.json.BubbleMetaResp;
import us.beldebex.representation.model.bubble.json.BubbleResp;
import us.beldebex.representation.model.bubble.json.BubblesResp;

/**
 * Show the user a list of their Bubbles
 * 
 */

public class BubblesFragment extends LifecycleHookFragment {
	/**
	 * Page name handed to the GoogleAnalyticsHook created in the constructor.
	 */
	private static final String ANALYTICS_PAGE = "Bubbles";

	/**
	 * Taken from MainActivity in onResume; displayErrorInfo offsets its toast by this bar's
	 * height, or by 0 while it is still null.
	 */
	private TopBar mTopbar;
	/**
	 * Root view returned by onCreateView and replaced on each call; it holds either the loading
	 * view or the list.
	 */
	private FrameLayout mPanel;
	private View mLoadingView;
	/**
	 * Created once in createView and null before that, which is why onSaveInstanceState and
	 * onResume check it.
	 */
	private CollageBubbleListAdapter mCollageBubbleListAdapter;
	private PullToRefreshListView mPullToRefreshListview;
	private GoogleAnalyticsHook mGANHook;
	/**
	 * Scroll state of the list, saved in onDestroyView and restored in onCreateView so a fragment
	 * coming back from the back stack keeps its position.
	 */
	private Parcelable mListstate;

	/**
	 * Argument keys; createInstance copies only the bubble id, only-choose, return bubble and
	 * return title keys, so ARGS_MEDIAID never reaches the arguments through it.
	 */
	public static final String ARGS_BUBBLEID = "bubbleid";
	public static final String ARGS_MEDIAID = "mediaid";
	public static final String ARGS_ONLYCHOOSE = "onlychoose";
	public static final String ARGS_RETURN_BUBBLE = "returnbubble";
	public static final String ARGS_RETURN_BUBBLE_TITLE = "returnbubbletitle";
	/**
	 * Bundle key for the adapter state; onSaveInstanceState writes it and createView reads it.
	 */
	private static final String STATE_ADAPTER = "adapter_state";

	/**
	 * Header rows shift positions by one, so list position 1 maps to adapter item 0; the Bubble is
	 * stored as selected in BubbleManager before navigating.
	 */
	private AdapterView.OnItemClickListener mOnBubbleItemClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BubbleResp bubble = (BubbleResp) mCollageBubbleListAdapter
					.getItem(position - 1); // -1 is for viewgroup header.
			long serverId = bubble.getBubbleId();
			String bubbleTitle = bubble.getTitle();
			// Bubble details
			BubbleManager bubbleman = BubbleManager
					.getSingleton(getActivity());
			bubbleman.setSelectedBubble(bubble);
			BubblesFragment.this.launchBubbleMediaView(
					String.valueOf(serverId), bubbleTitle);
		}
	};

	private View.OnClickListener mOnPlusButtonClicked = new View.OnClickListener() {

		public void onClick(View view) {
			// The chooser's "which" index follows this order: 0 creates a Bubble, 1 joins by PIN.
			String managebubblemenu[] = new String[] { "Create a Bubble",
					"Join by PIN" };
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// create a Bubble
						mGANHook.getTracker().trackButtonClick("createNewBubble");
						Intent i = FragmentShellActivity.createIntent(
								getActivity(), CreateNewBubbleFragment.class,
								null, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						startActivity(i);
						break;
					case 1: // join by pin
						mGANHook.getTracker().trackButtonClick("JoinBubbleWithPin");
						// The callback runs only after a successful join, when onFinished has
						// already made the joined Bubble the selected one; it opens that Bubble
						// and reloads the first 20 items.
						joinBubbleByPin(getActivity(), getFragmentManager(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("BubblesFragment",
										"joinBubbleByPin refreshData()");
								BubbleManager bubblemang = BubbleManager.getSingleton(getActivity());
								viewBubble(Long.toString(bubblemang.getCurrentSelectedBubble().getBubbleId()));
								refreshData(1, 20);
							}
						});
						break;
					}
					// The chooser closes after either choice.
					dialog.dismiss();
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setSingleChoiceItems(managebubblemenu, -1,
					dialogClickListener);
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	};

	/**
	 * A Bundle is always set, even an empty one, so getArguments() in onResume, refreshData and
	 * launchBubbleMediaView is never null here; an absent only-choose flag reads as false.
	 */
	public static BubblesFragment createInstance(Bundle fragmentArguments) {
		BubblesFragment retval = new BubblesFragment();
		Bundle args = new Bundle();
		if (fragmentArguments != null) {
			args.putString(ARGS_BUBBLEID, fragmentArguments.getString(ARGS_BUBBLEID));
			args.putBoolean(ARGS_ONLYCHOOSE, fragmentArguments.getBoolean(ARGS_ONLYCHOOSE));
			args.putString(ARGS_RETURN_BUBBLE, fragmentArguments.getString(ARGS_RETURN_BUBBLE));
			args.putString(ARGS_RETURN_BUBBLE_TITLE, fragmentArguments.getString(ARGS_RETURN_BUBBLE_TITLE));
		}
		retval.setArguments(args);
		return retval;
	}

	/**
	 * The request URL is the server base plus "/bubble/", the typed PIN and "/member/me"; for PIN
	 * 1234 it becomes base/bubble/1234/member/me. onBubbleJoined is attached only to the success
	 * dialog.
	 */
	public static void joinBubbleByPin(final Context context,
			final FragmentManager fragman, final DialogInterface.OnClickListener onBubbleJoined) {
		final EditText pinedittext = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.enterpintojoin);
		builder.setView(pinedittext);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The loading dialog is shown before the task starts and hidden again at
						// the start of onFinished.
						ProgressDialogFragment.showLoadingDialog(fragman);
						IOUtils.sIOThreads
								.execute(new IOUtils.BackgroundTask(null) {
									private BubbleMetaResp mResp;
									private ExceptionRep errorMessage;

									@Override
									public void run() {
										try {
											Server server = Server
													.getSingleton(context);
											String url = server.getBaseUrl() +
													"/bubble/" + pinedittext.getText().toString() +
													"/member/me";
											RestClient client = new RestClient(
													url, HttpRequest.Method.PUT);
											client.execute(context);
											int statusCode = client
													.getResponseCode();
											// A 2xx status maps the body to BubbleMetaResp and 418
											// maps it to ExceptionRep; any other status leaves
											// both fields null, which onFinished reports as a
											// generic error.
											if (statusCode >= 200
													&& statusCode < 300) {
												mResp = client
														.mapResponse(BubbleMetaResp.class);
											} else {
												if (statusCode == 418) { // server error with details
													errorMessage = client
															.mapResponse(ExceptionRep.class);
												}
											}

										} catch (Exception e) {
											// An exception is only logged, so both result fields
											// can stay null and the generic message is shown.
											Log.e(ListBubbleFragment.class
													.getName(), "", e);
										} finally {
											// finish() sits in finally so it runs on every path,
											// including after an exception.
											finish();
										}
									}

									@Override
									public void onFinished() {
										ProgressDialogFragment
												.hideLoadingDialog(fragman);
										AlertDialog.Builder confirmdia = new AlertDialog.Builder(context);
										// Three outcomes: joined, server error with a message, or
										// a generic error.
										if (mResp != null) {
											BubbleManager bubblemang = BubbleManager
													.getSingleton(context);
											bubblemang
													.setSelectedBubble(mResp);
											confirmdia.setTitle(mResp
													.getTitle());
											confirmdia.setMessage(String
													.format("You have been added to Bubble: %s",
															mResp.getTitle()));
											confirmdia.setPositiveButton(
													R.string.ok, onBubbleJoined);
										} else if (errorMessage != null) {
											confirmdia
													.setMessage(errorMessage
															.getError()
															.getMessage());
											confirmdia.setPositiveButton(
													R.string.ok, null);
										} else {
											confirmdia.setMessage("Error has occurred");
											confirmdia.setPositiveButton(R.string.ok, null);
										}
										confirmdia.show();
									}
								});
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Field initializers run before a constructor body, so mStateManager is already set here even
	 * though it is declared further down.
	 */
	public BubblesFragment() {
		addLifecycleHook(mStateManager);

		BroadcastReceiver mNewBubbleCreatedReciever = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A live Bubble is opened through viewBubble, which waits until the fragment is
				// active; the first page is reloaded in every case.
				boolean isbubblelive = intent.getBooleanExtra("bubbleislive",
						false);
				if (isbubblelive) {
					// Bubble details
					String bubbleID = intent.getStringExtra("bubbleid");
					viewBubble(bubbleID);
				}
				Log.i("BubblesFragment", "mNewBubbleCreatedReciever refreshData()");
				refreshData(1, 20);
			}
		};
		addLifecycleHook(new BroadcastReceiverHook(new IntentFilter(
				CreateNewBubbleFragment.BROADCAST_ACTION_BUBBLE_CREATED),
				mNewBubbleCreatedReciever));

		BroadcastReceiver mBubbleDeletedReciever = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String bubbleid = intent.getStringExtra("bubbleid");
				// The deleted Bubble's id goes straight to the adapter, which updates its own
				// items.
				mCollageBubbleListAdapter.onBubbleDeleted(bubbleid);
			}
		};
		addLifecycleHook(new BroadcastReceiverHook(new IntentFilter(
				Burst.BROADCAST_ACTION_BUBBLE_DELETED), mBubbleDeletedReciever));
		mGANHook = new GoogleAnalyticsHook(ANALYTICS_PAGE);
		addLifecycleHook(mGANHook);
	}

	@Override
	public void onSaveInstanceState(Bundle onState) {
		super.onSaveInstanceState(onState);
		try {
			// The adapter bundle stored under STATE_ADAPTER is what createView passes back to the
			// adapter after recreation.
			Bundle adapterState = new Bundle();
			// The adapter is null until createView has run, and nothing is saved then.
			if (mCollageBubbleListAdapter != null) {
				mCollageBubbleListAdapter.onSaveInstanceState(adapterState);
				onState.putBundle(STATE_ADAPTER, adapterState);
			}
		} catch (IOException e) {
			Log.e("BubblesFragment", "onSaveInstanceState", e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list and adapter are built only on the first call; later calls, such as after a
		// return from the back stack, reuse them.
		if (mPullToRefreshListview == null) {
			createView(inflater, container, savedInstanceState);
		}
		if (mPanel != null) {
			// Clearing the old panel detaches the list from it, because Android refuses to add a
			// view that still has a parent to the new panel.
			mPanel.removeAllViews();
		}
		mPanel = new FrameLayout(getActivity());
		// Each new panel starts with the loading view; refreshData or onResume replaces it with
		// the list.
		mLoadingView = inflater.inflate(R.layout.progressbar_layout, null);
		((TextView) mLoadingView.findViewById(R.id.txtLoading))
				.setText("Loading your Bubbles");
		mPanel.addView(mLoadingView);
		LinearLayout.LayoutParams layoutParamsPanel = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParamsPanel.gravity = Gravity.CENTER;
		mPanel.setLayoutParams(layoutParamsPanel);
		mPanel.setForegroundGravity(Gravity.CENTER);

		if (mListstate != null) {
			mPullToRefreshListview.getRefreshableView()
					.onRestoreInstanceState(mListstate);
		}
		return mPanel;
	}

	@Override
	public void onDestroyView() {
		if (mPullToRefreshListview != null) {
			mListstate = mPullToRefreshListview.getRefreshableView()
					.onSaveInstanceState();
		}
		super.onDestroyView();
	}

	private void createView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// If the saved adapter state cannot be read, an empty adapter is built instead; if that
		// also fails, the adapter stays null.
		Bundle adapterstate = null;
		if (savedInstanceState != null) {
			adapterstate = savedInstanceState.getBundle(STATE_ADAPTER);
		}

		try {
			mCollageBubbleListAdapter = new CollageBubbleListAdapter(
					adapterstate);
		} catch (IOException e) {
			Log.e("", "", e);
			try {
				mCollageBubbleListAdapter = new CollageBubbleListAdapter(null);
			} catch (IOException e2) {
				Log.e("", "", e2);
			}
		}

		mPullToRefreshListview = (PullToRefreshListView) inflater.inflate(R.layout.pulltorefresh, container, false);
		mPullToRefreshListview.getRefreshableView().setCacheColorHint(Color.rgb(238, 238, 238));
		// BOTH allows two gestures: pulling down reloads from item 1, pulling up appends the next
		// page.
		mPullToRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPullToRefreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				Log.i("BubblesFragment", "onPullDownToRefresh refreshData()");
				refreshData(1, 20);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Starts are 1-based, so with 20 Bubbles loaded this requests items 21 to 40.
				mCollageBubbleListAdapter.load(mCollageBubbleListAdapter.getCount() + 1,
						20, getActivity(), new HttpRequestCache.CacheCallback<BubblesResp>() {
					
					@Override
					public void onSuccess(BubblesResp obj, boolean fromCache) {
						// A cached result may arrive before the network one, so the spinner stops
						// only on the network result.
						if (!fromCache) {
							refreshView.onRefreshComplete();
						}
					}
					
					@Override
					public void onError(Exception e) {
						Log.e("", "", e);
						Log.i(BubblesFragment.class.getName(),
								"onPullUpToRefresh" + e.getLocalizedMessage());
						displayErrorInfo();
						refreshView.onRefreshComplete();
					}
				});
			}
		});
		mPullToRefreshListview.setAdapter(mCollageBubbleListAdapter);
		mPullToRefreshListview.setOnItemClickListener(mOnBubbleItemClicked);
	}

	/**
	 * Shows a custom toast just below the top bar; it does nothing once the fragment has no
	 * activity.
	 */
	private void displayErrorInfo() {
		if (getActivity() != null) {
			Toast toast = new Toast(getActivity());
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.network_error,null);
			TextView textView = (TextView) view.findViewById(R.id.errorText);
			view.setBackgroundColor(getActivity().getResources().getColor(R.color.network_error_bg));
			textView.setText(getActivity().getResources().getString(R.string.no_network_in_bubbles));
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exclamatory, 0, 0, 0);
			textView.setGravity(Gravity.CENTER);
			toast.setView(view);
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, mTopbar != null ? mTopbar.getHeight() : 0);
			toast.show();
		}
	}

	/**
	 * start is a 1-based item index and limit a count; the spinner is shown before the adapter
	 * load starts.
	 */
	private void refreshData(int start, final int limit) {
		final Context context = getActivity();
		if (context != null) {
			mPullToRefreshListview.setRefreshing();
			mCollageBubbleListAdapter.load(start, limit, context, new HttpRequestCache.CacheCallback<BubblesResp>() {
		
				@Override
				public void onSuccess(BubblesResp obj, boolean fromCache) {
					// Cached results leave the panel alone; the network result swaps the loading
					// view for the list, adding the list only if it has no parent yet.
					if (!fromCache) {
						mPanel.removeView(mLoadingView);
						if (mPullToRefreshListview.getParent() == null) {
							mPanel.addView(mPullToRefreshListview,
									new FrameLayout.LayoutParams(
											FrameLayout.LayoutParams.MATCH_PARENT,
											FrameLayout.LayoutParams.MATCH_PARENT));
						}
						mCollageBubbleListAdapter.notifyDataSetChanged();
						mPullToRefreshListview.onRefreshComplete();
						// In return mode the Bubble being returned to, and the adapter's
						// reshare-disabled items, are taken out of the list.
						if (getArguments().getString(ARGS_RETURN_BUBBLE) != null) {
							mCollageBubbleListAdapter.removeItem(Long.parseLong(getArguments().getString(ARGS_RETURN_BUBBLE)));
							mCollageBubbleListAdapter.removeReshareDisabled();
						}
						// With refreshData(1, 20), a reply of 20 items clears the update flag,
						// while a reply of 7 leaves it set.
						if (limit == mCollageBubbleListAdapter.getCount()) {
							// only highest limit can be the full server-side data.
							if (getActivity() != null) {
								BubbleManager bubblemang = BubbleManager.getSingleton(getActivity());
								bubblemang.resetBubblesNeedsUpdate();
								Log.i("BubblesFragment", "Bubbles update state reset");
							}
						}
					}
					// Checked for cached and network results alike, so an empty total can show the
					// popup more than once.
					if (obj.getTotal() == 0) {
						if (getActivity() != null) {
							ToastPopup toast = new ToastPopup(getActivity());
							toast.setContentView(R.layout.no_media_bubbles);
							getActivity().findViewById(android.R.id.content).getRootView();
							FrameLayout myMomentsLayout = (FrameLayout) getActivity().findViewById(R.id.contentframe);
							toast.showCentered(myMomentsLayout, 0);
						}
					}
				}
		
				@Override
				public void onError(Exception e) {
					Log.e("", "", e);
					Log.i(BubblesFragment.class.getName(),
							"refreshData" + e.getLocalizedMessage());
					displayErrorInfo();
					// On failure the spinner still stops, and the error toast is shown.
					mPullToRefreshListview.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The top bar is set up only when the host is MainActivity; other hosts skip it.
		Activity activity = getActivity();
		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mTopbar = mainActivity.getTopBar();

			mTopbar.setVisibility(View.VISIBLE);
			// In return mode the left "Back" button opens the return Bubble's media list in a new
			// transaction; it does not pop the back stack.
			if (getArguments().getString(ARGS_RETURN_BUBBLE) != null) {
				mTopbar.getRightButton().setBackgroundDrawable(null);
				mTopbar.getRightButton().setText("  ");
				mTopbar.getRightButton().setVisibility(View.INVISIBLE);

				mTopbar.getLeftButton().setText("Back");
				mTopbar.getLeftButton(). setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	FragmentTransaction tr = BubblesFragment.this.getFragmentManager().beginTransaction();
																	tr.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left, R.animator.slide_in_from_left, R.animator.slide_out_to_right);
																	tr.replace(R.id.contentframe, BubbleMediaListFragment.createFragment(getArguments().getString(ARGS_RETURN_BUBBLE), getArguments().getString(ARGS_RETURN_BUBBLE_TITLE)));
																	tr.addToBackStack(null);
																	tr.commit();
			                                                    }
		                                                    });
				mTopbar.getLeftButton().setVisibility(View.VISIBLE);
				mTopbar.setTitle("Select a bubble");
			}
			else {
				mTopbar.getLeftButton().setBackgroundResource(0);
				mTopbar.getLeftButton().setText("  ");
				mTopbar.getLeftButton().setVisibility(View.INVISIBLE);

				mTopbar.getRightButton().setVisibility(View.VISIBLE);
				mTopbar.changeButtonStyle(mTopbar.getRightButton(), TopBar.BUTTON_PLUS);
				mTopbar.getRightButton().setOnClickListener(mOnPlusButtonClicked);
				mTopbar.setTitle("Bubbles");
			}
		}
		
		// An empty adapter means nothing has loaded yet, so the first page is requested after a
		// 100 ms delay on the main thread.
		if (mCollageBubbleListAdapter != null
				&& mCollageBubbleListAdapter.getCount() == 0) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){
			     public void run() {
			    	 refreshData(1, 20);
			     }
			}, 100);
		} else {
			// Otherwise the list is shown at once, and the loaded range is reloaded if
			// BubbleManager marks the list as stale.
			if (mPullToRefreshListview != null
					&& mCollageBubbleListAdapter != null){
				mPullToRefreshListview.getRefreshableView().refreshDrawableState();
				// In case there is a need of update, e.g. for newly added moments.
				if (getActivity() != null) {
					BubbleManager bubblemang = BubbleManager.getSingleton(getActivity());
					if (bubblemang.bubbleListNeedsUpdate()) {
						// update all the currently loaded results in the list view.
						refreshData(1, mCollageBubbleListAdapter.getCount());
					}
				}
				mPanel.removeView(mLoadingView);
				if (mPullToRefreshListview.getParent() == null) {
					mPanel.addView(mPullToRefreshListview,
						new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
				}
			}
		}
	}

	/**
	 * In normal mode the tapped Bubble's media list opens; in only-choose mode the return Bubble's
	 * media list opens and receives the picked id as a third argument.
	 */
	public void launchBubbleMediaView(String bubbleid, String bubbletitle) {
		boolean onlychoose = getArguments().getBoolean(ARGS_ONLYCHOOSE);
		if (!onlychoose) {
			// Lookup the bubble title if none given
			if (bubbletitle == null) {
				// A linear search compares ids as strings; if no match is found, the title stays
				// null.
				for (BubbleMetaResp metaResp: BubbleManager
						.getSingleton(getActivity()).getBubbles()) {
					if (Long.toString(metaResp.getBubbleId()).equals(bubbleid)) {
						bubbletitle = metaResp.getTitle();
						break;
					}
				}
			}
			FragmentTransaction tr = getFragmentManager().beginTransaction();
			tr.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left, R.animator.slide_in_from_left, R.animator.slide_out_to_right);
			tr.replace(R.id.contentframe, BubbleMediaListFragment
					.createFragment(bubbleid, bubbletitle));
			tr.addToBackStack(null);
			tr.commit();
		} else {
			FragmentTransaction tr = getFragmentManager().beginTransaction();
			tr.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left, R.animator.slide_in_from_left, R.animator.slide_out_to_right);
			tr.replace(
					R.id.contentframe,
					BubbleMediaListFragment.createFragment(
							getArguments().getString(ARGS_RETURN_BUBBLE),
							getArguments().getString(ARGS_RETURN_BUBBLE_TITLE),
							bubbleid));
			tr.addToBackStack(null);
			tr.commit();
		}
	}

	/**
	 * Holds runnables until the fragment is active; it is registered as a lifecycle hook in the
	 * constructor.
	 */
	private FragmentStateManager mStateManager = new FragmentStateManager();

	/**
	 * A null title is passed on purpose so launchBubbleMediaView looks the title up in
	 * BubbleManager.
	 */
	public void viewBubble(final String bubbleid) {
		mStateManager.runWhenActive(new Runnable() {
			@Override
			public void run() {
				launchBubbleMediaView(bubbleid, null);
			}
		});
	}

	/**
	 * A null media id does nothing; any other id is wrapped in a RemoteMediaDataSource and passed
	 * to ViewMomentDetails as the "datasource" extra.
	 */
	public void viewMedia(final String mediaId) {
		mStateManager.runWhenActive(new Runnable() {
			@Override
			public void run() {
				if (mediaId != null) {
					Intent playIntent = new Intent(getActivity(),
							ViewMomentDetails.class);
					RemoteMediaDataSource rds = new RemoteMediaDataSource(mediaId);
					playIntent.putExtra("datasource", rds);
					getActivity().startActivity(playIntent);
				}
			}
		});
	}

}
