/*
 * Shows a locally stored web page listing moments shared with the user, inside the base WebView
 * fragment, and keeps the activity's top bar in step with what the page shows. The page signals
 * the fragment through named handlers that exist only between onStart and onStop. "showwebview"
 * arms a flag, and the next "updatetitle" then supplies the title, owner and share flags and a
 * media id, which switch the bar into detail mode. setNavBar draws list mode when the media id is
 * null and detail mode otherwise. A bubble-created broadcast clears the cache and reloads the
 * page.
 */
package com.beldebex.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.MainActivity;
import com.beldebex.fragments.bubbles.CreateNewBubbleFragment;
import com.beldebex.ui.SmartWebView;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.EmbedWebManager;
import com.beldebex.utils.SmartWebViewIntentHandler;

import org.json.JSONObject;

public class SharedWithMeFragment extends WebViewFragment {
	/**
	 * Handed to the base fragment under the "ganpagename" argument.
	 */
	private static final String ANALYTICS_PAGE = "SharedWithMe";
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. Clearing the cache first keeps the
	 * reload from reusing cached resources.
	 */
	private BroadcastReceiver mNewWebViewReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mSmartWebView.clearCache(true);
			mSmartWebView.reload();
		}
		
	};
	
	/**
	 * Built only once, so the same page survives view recreation. Each onCreateView call wraps it
	 * in a new panel.
	 */
	private View mView = null;
	private FrameLayout mPanel;
	/**
	 * Null means list mode. Non-null means detail mode, and this is the id passed to the share
	 * intent.
	 */
	private String mMomentDetailMediaId = null;
	private TopBar mTopBar;
	private String mNavTitle = null;
	private boolean mIsOwner = false;
	private boolean mIsReshareable = false;
	/**
	 * Set by the showwebview handler and cleared by the back button. While it is false, title
	 * updates are ignored and return false.
	 */
	private boolean mReadyForNewMedia = false;

	/**
	 * Tells the base fragment to show no nav bar of its own but to show its error and loading
	 * panels.
	 */
	public static SharedWithMeFragment createInstance() {
		SharedWithMeFragment retval = new SharedWithMeFragment();

		Bundle args = new Bundle();
		args.putBoolean("shownavbar", false);
		args.putBoolean("showerrorpanel", true);
		args.putBoolean("showloadingpanel", true);
		args.putString("ganpagename", ANALYTICS_PAGE);
		retval.setArguments(args);

		return retval;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		long uid = Burst.getUserId(getActivity());
		
		String url = String
				.format("file://%s/index.html?vscope=napp&hidefooter=true&hideheader=true&vmods=moments.ViewList&uid=%s",
						EmbedWebManager
								.getEmbedwebBaseDir(getActivity())
								.getAbsolutePath(), uid);
		
		// Stored before super.onCreate runs, so the URL is already in the arguments when the base
		// class's onCreate executes.
		getArguments().putString("url", url);
		
		super.onCreate(savedInstanceState);
		
		// Restores detail mode after recreation. mReadyForNewMedia is not saved, so it starts
		// false again.
		if (savedInstanceState != null) {
			mMomentDetailMediaId = savedInstanceState.getString("mMomentDetailMediaId");
			mNavTitle = savedInstanceState.getString("mNavTitle");
			mIsOwner = savedInstanceState.getBoolean("mIsOwner");
			mIsReshareable = savedInstanceState.getBoolean("mIsReshareable");
		}
		
		getActivity().registerReceiver(mNewWebViewReciever, new IntentFilter(CreateNewBubbleFragment.BROADCAST_ACTION_BUBBLE_CREATED));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mNewWebViewReciever);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("mMomentDetailMediaId", mMomentDetailMediaId);
		outState.putString("mNavTitle", mNavTitle);
		outState.putBoolean("mIsOwner", mIsOwner);
		outState.putBoolean("mIsReshareable", mIsReshareable);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The third-party cookie setting is applied only on the first creation of the reused view.
		if (mView == null) {
			mView = super.onCreateView(inflater, container, savedInstanceState);
			// The page is a file and asks the server with the synced session cookies, which the
			// WebView counts as third-party cookies (refused by default since Lollipop).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(mSmartWebView, true);
			}
		}
		
		mPanel = new FrameLayout(getActivity());
		
		mPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		mPanel.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		return mPanel;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Detaches mView from the old panel so the next onCreateView can add it to a new parent.
		// Android refuses to add a view that still has a parent.
		mPanel.removeAllViews();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// When the host is not a MainActivity, mTopBar stays null, and setNavBar and title updates
		// then do nothing.
		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity)getActivity();
			mTopBar = mainActivity.getTopBar();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		setNavBar();
		mIntentHandlerObj.addHandler("updatetitle", mUpdateTitleIntentHandler);
		mIntentHandlerObj.addHandler("showwebview", mShowMediaItem);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mIntentHandlerObj.removeHandler("updatetitle");
		mIntentHandlerObj.removeHandler("showwebview");
	}

	private void setNavBar() {
		if ((mTopBar != null)) {
			String title;
			// List mode: no back button, and a refresh button on the right.
			if (mMomentDetailMediaId == null) {
				title = getResources().getString(R.string.sharedwithmetitle);
				mTopBar.getLeftButton().setVisibility(View.GONE);
				mTopBar.getRightButton().setVisibility(View.VISIBLE);
				mTopBar.getRightButton().setBackgroundResource(R.drawable.actionbutton);
				mTopBar.getRightButton().setText(R.string.refresh);
				mTopBar.getRightButton().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Rebuilds the same URL as onCreate, reading the user id again at click
						// time.
						long uid = Burst.getUserId(getActivity());
						
						String url = String
								.format("file://%s/index.html?vscope=napp&hidefooter=true&hideheader=true&vmods=moments.ViewList&uid=%s",
										EmbedWebManager
												.getEmbedwebBaseDir(getActivity())
												.getAbsolutePath(), uid);
						
						mSmartWebView.loadUrl(url);
					}
				});
				mTopBar.setVisibility(View.VISIBLE);
			} else {
				title = mNavTitle;
				mTopBar.getLeftButton().setVisibility(View.VISIBLE);
				mTopBar.getLeftButton().setBackgroundResource(R.drawable.backbutton);
				mTopBar.getLeftButton().setText(R.string.back);
				mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Calls the page's backFromSWM, then switches the bar back to list mode at
						// once without waiting for the page to answer.
						mSmartWebView.loadUrl("javascript:backFromSWM();");
						mReadyForNewMedia = false;
						mMomentDetailMediaId = null;
						setNavBar();
					}
				});
				// Sharing is offered to owners or when resharing is allowed. INVISIBLE hides the
				// button but keeps its space in the bar.
				if (mIsOwner == true || mIsReshareable == true) {
					mTopBar.getRightButton().setBackgroundResource(R.drawable.actionbutton);
					mTopBar.getRightButton().setText(R.string.momentdetailshare);
					mTopBar.getRightButton().setVisibility(View.VISIBLE);
					mTopBar.getRightButton().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDefaultIntentHandler.launchShareIntent(mMomentDetailMediaId, mSmartWebView);
						}
					});
				} else {
					mTopBar.getRightButton().setVisibility(View.INVISIBLE);
				}
			}
			mTopBar.setTitle(title);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Gives the web view focus each time the fragment resumes.
		mSmartWebView.requestFocus();
	}
	
	@Override
	public WebViewClient createWebviewClient() {
		return new WebViewFragmentWebClient(mSmartWebView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		};
	}
	
	// a media item was opened, so the next title update may switch the nav bar to detail mode
	SmartWebViewIntentHandler.WebViewIntentHandler mShowMediaItem = new SmartWebViewIntentHandler.WebViewIntentHandler() {
		
		@Override
		public boolean handleIntent(String url, String intentName,
				String args, SmartWebView webview) {
			
			mReadyForNewMedia = true;
			return true;
		}
	};
	
	// figure out the title of the view to show in the mTopBar
	SmartWebViewIntentHandler.WebViewIntentHandler mUpdateTitleIntentHandler = new SmartWebViewIntentHandler.WebViewIntentHandler() {
		
		@Override
		public boolean handleIntent(String url, String intentName,
				String args, SmartWebView webview) {
			
			boolean shouldHandleIntent = false;
			
			if ((mTopBar != null) && (mReadyForNewMedia == true)) {
				try {
					// A bad JSON string or a missing key throws, and the exception is swallowed.
					// Fields assigned before the failure stay changed: if "isSharable" is missing,
					// mNavTitle and mIsOwner update, but mMomentDetailMediaId, the bar and the
					// return value stay as they were.
					JSONObject argsObj = new JSONObject(args);
					String title = argsObj.getString("title");
					
					mNavTitle = title;
					mIsOwner = argsObj.getBoolean("isOwnerForMoment");
					mIsReshareable = argsObj.getBoolean("isSharable");
					mMomentDetailMediaId = argsObj.getString("mediaId");
					
					// Because the media id is now non-null, this draws detail mode.
					setNavBar();
					
					shouldHandleIntent = true;
				} catch (Exception e) {
				}
			}
			
			return shouldHandleIntent;
		}
	};
}
