package com.beldebex.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.beldebex.R;

/**
 * Uses a Fragment to display custom views.  Provides a video loading
 * view as well.
 */
public class DialogFragmentChromeClient extends WebChromeClient {
	/**
	 * A single shared instance sizes both the black frame and the custom view, filling the parent
	 * and centered.
	 */
	static final FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER =
			new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
	private Activity mActivity;
    private CustomViewCallback mCustomViewCallback;
    private View mVideoProgressView;
    private Fragment mFragment;
    
    public DialogFragmentChromeClient(Activity activity) {
    	super();
    	mActivity = activity;
    }

    @Override
    public void onHideCustomView() {
    	// Popping the back stack stops the fragment, and its onStop reports the view hidden to
    	// WebView.
    	if (mFragment != null) {
			mActivity.getFragmentManager().popBackStack();
			mFragment = null;
    	}
    }

	@Override
    public View getVideoLoadingProgressView() {
        // Inflated once and reused for every video.
        if (mVideoProgressView == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            mVideoProgressView = inflater.inflate(R.layout.videoloading, null, false);
        }
        return mVideoProgressView;
    }
	
	@Override
	public void onShowCustomView(final View view,
			CustomViewCallback callback) {
        mCustomViewCallback = callback;
		CustomViewFragment fragment = new CustomViewFragment();
		fragment.mClient = this;
		fragment.mView = view;
		mFragment = fragment;
		FragmentTransaction tr = mActivity.getFragmentManager().beginTransaction();
		tr.add(android.R.id.content, mFragment);
		// On the back stack so Back removes the full-screen view.
		tr.addToBackStack(null);
		tr.commit();
	}

	/**
	 * Shows the custom view over the whole activity, on black. A static class, so that Android can
	 * add it and recreate it; a recreated one has no view, and like one whose view was hidden at
	 * stop, it takes itself off when it starts again.
	 */
	public static class CustomViewFragment extends Fragment {
		private DialogFragmentChromeClient mClient;
		private View mView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			FrameLayout layout = new FrameLayout(getActivity());
			layout.setLayoutParams(COVER_SCREEN_GRAVITY_CENTER);
			layout.setBackgroundColor(Color.rgb(0, 0, 0));
			if (mView != null) {
				layout.addView(mView, DialogFragmentChromeClient.COVER_SCREEN_GRAVITY_CENTER);
			}
			return layout;
		}

		// Depth-first search that returns the first VideoView found and stops descending once
		// one is found.
		private VideoView findMediaController(View rootview) {
			VideoView retval = null;
			if (rootview instanceof VideoView) {
				retval = (VideoView) rootview;
			} else if (rootview instanceof ViewGroup) {
				ViewGroup group = (ViewGroup)rootview;
				for (int i = 0; i < group.getChildCount() && retval == null; i++) {
					retval = findMediaController(group.getChildAt(i));
				}
			}
			return retval;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (mClient == null || mClient.mCustomViewCallback == null) {
				getFragmentManager().popBackStack();
			}
		}

		// Runs on Back, on onHideCustomView and when the activity stops. The callback is cleared
		// after use so onCustomViewHidden fires once per show.
		@Override
		public void onStop() {
			super.onStop();
			// A recreated one has no client and nothing to hide.
			if (mClient == null) {
				return;
			}
			if (mClient.mCustomViewCallback != null) {
				VideoView mc = findMediaController(mView);
				if (mc != null) {
					mc.stopPlayback();
				}
				mClient.mCustomViewCallback.onCustomViewHidden();
				mClient.mCustomViewCallback = null;
			}
			// Cleared so a later onHideCustomView does not pop an unrelated back-stack entry.
			mClient.mFragment = null;
		}
	}
    
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
      Log.d("SmartWebView", lineNumber + ":" + message);
    }
}
