/*
 * Drives the first-use popup sequence from a process-wide singleton that activities report to
 * through onResume and onPause. onResume records the resumed activity and, while mIsOnboarding is
 * set, shows the popup for mState. Each popup shown from there waits 500 ms and appears only if
 * that activity is still the resumed one. onPause clears the resumed activity and dismisses
 * whichever popup mToastPopup tracks. mData carries values such as the group name, and an optional
 * after-signup intent falls back to MainActivity.
 */
package com.beldebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.beldebex.activity.LoginActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.ui.CharSequenceFormater;
import com.beldebex.ui.CustomTypefaceSpan;
import com.beldebex.ui.FontCache;
import com.beldebex.ui.ToastPopup;

import java.util.Hashtable;

public class OnboardingEngine {
	/**
	 * In onResume, SIGNUP shows popups only on LoginActivity, YOUR_REGISTERED and GET_STARTED each
	 * show one popup and move to NICE_SHOT, and CREATE_FIRST_GROUP and NICE_SHOT show nothing.
	 */
	public enum State {
		CREATE_FIRST_GROUP,
		SIGNUP,
		YOUR_REGISTERED,
		GET_STARTED,
		NICE_SHOT
	}
	private static OnboardingEngine sSingleton;
	public State mState;
	
	public static final String GROUPNAME = "groupname";

	/**
	 * onResume returns early unless this is true, and reads mState only when it is.
	 */
	public boolean mIsOnboarding = false;
	
	/**
	 * Hashtable rejects null values, so a group name counts as absent only when its key is
	 * missing.
	 */
	public Hashtable<String, Object> mData = new Hashtable<String, Object>();
	
	private OnboardingEngine(){
		
	}
	
	/**
	 * Lazily created under the class lock, so concurrent first calls still share one instance.
	 */
	public static synchronized OnboardingEngine getSingleton() {
		if (sSingleton == null) {
			sSingleton = new OnboardingEngine();
		}
		return sSingleton;
	}
	
    private ToastPopup mToastPopup;

    /** The activity between onResume and onPause; delayed popups show only on it. */
    private Activity mResumedActivity;
    
	/**
	 * Needs calling from every activity's onPause; otherwise a delayed popup could still see a
	 * paused activity as the resumed one and show on it.
	 */
	public void onPause(Activity activity) {
		mResumedActivity = null;
		if(mToastPopup != null){
			mToastPopup.dismiss();
			mToastPopup = null;
		}
	}

	public void onResume(Activity activity) {
		mResumedActivity = activity;
		if (!mIsOnboarding) {
			return;
		}
		switch (mState) {
		case SIGNUP:
			if (activity instanceof LoginActivity) {
				showFirstGroupToast(activity);
			}
			break;
		case YOUR_REGISTERED:
			showYourRegisteredToast(activity);
			// The state moves on now, but the delayed show puts it back if the activity pauses
			// within the 500 ms, so the popup is retried on the next resume.
			mState = State.NICE_SHOT;
			break;
		case GET_STARTED:
			showGetStartedToast(activity);
			mState = State.NICE_SHOT;
			break;
		default:
			break;
		}		
	}
	
	/**
	 * With no group name it goes straight to the privacy popup. Otherwise, counting from the call:
	 * the first-group popup shows at 500 ms, is dismissed at 3500 ms, and the privacy popup shows
	 * at 4000 ms. The chain stops at any step where this activity is no longer resumed.
	 */
	private void showFirstGroupToast(final Activity activity) {		
		if (mData == null || mData.get(GROUPNAME) == null) {
			showValuePrivacyToast(activity);
			return;
		}
		final View rootview = activity.findViewById(android.R.id.content).getRootView();
		rootview.postDelayed(new Runnable() {
			@Override
			public void run() {
				Object groupname = mData.get(GROUPNAME);
				if (groupname != null && mResumedActivity == activity) {
                	final ToastPopup firstGroupPopup = new ToastPopup(activity);
                	// Recorded so onPause can dismiss it early.
                	mToastPopup = firstGroupPopup;    			
                	firstGroupPopup.setContentView(R.layout.firstgrouppopup);
    		        FontCache fontcache = FontCache.getSingleton();
    		        TextView textview = (TextView)firstGroupPopup.getRootView().findViewById(R.id.text);

    		        String formatString = activity.getResources().getString(R.string.newgroupready);
    		        SpannableStringBuilder sb = new SpannableStringBuilder(String.format(formatString, mData.get(GROUPNAME)));
    		        
    		        // CharSequenceFormater receives the format, the name and a Locator-Bold
    		        // typeface span and returns the text to show.
    		        sb = CharSequenceFormater.format(sb, formatString, mData.get(GROUPNAME), new CustomTypefaceSpan("", fontcache.getFont(activity, "fonts/Locator-Bold.otf")));
    		        textview.setText(sb, TextView.BufferType.SPANNABLE);     			        			        
                    firstGroupPopup.show(rootview, 0, 0);
                    rootview.postDelayed(new Runnable() {    						
                    	@Override
                    	public void run() {
                    		if(firstGroupPopup != null){
                    			firstGroupPopup.dismiss();
                    		}
                    		showValuePrivacyToast(activity);                        
                    	}        					
                    }, 3000);				
				}
			}
		}, 500);    	
	}

	/**
	 * Nothing here schedules its dismissal; it stays until onPause dismisses it through
	 * mToastPopup. A failure to show is logged, not rethrown.
	 */
	private void showValuePrivacyToast(final Activity activity) {
		//next onboarding step: showValuePrivacyToast
    	final View rootview = activity.findViewById(android.R.id.content).getRootView();
        rootview.postDelayed(new Runnable() {
			
			@Override
			public void run() {				
				if (mResumedActivity != activity) {
					return;
				}
		        mToastPopup = new ToastPopup(activity);
				mToastPopup.setContentView(R.layout.privacypopup);
				try {
					mToastPopup.show(rootview, 0, 0);
				}
				catch(Exception e) {
					Log.e(OnboardingEngine.class.getName(), "Failed to show toast", e);
				}					
			}
		}, 500);  		
	}

	/**
	 * Shows the registered popup with offsets 100 and 1 from the root view 500 ms after the call,
	 * and dismisses it at 5500 ms.
	 */
	private void showYourRegisteredToast(final Activity activity) {
		final View rootview = activity.findViewById(android.R.id.content).getRootView();
		rootview.postDelayed(new Runnable() {				
			@Override
			public void run() {
				if (mResumedActivity != activity) {
					// Paused before it showed: the next resume shows it.
					mState = State.YOUR_REGISTERED;
					return;
				}
				final ToastPopup yourregistered = new ToastPopup(activity);
	            mToastPopup = yourregistered;            
	            //TODO: set text
				yourregistered.setContentView(R.layout.yourregisteredpopup);			                    
				yourregistered.show(rootview, 100, 1);
				rootview.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (yourregistered != null) {
							yourregistered.dismiss();	
						}							
					}
				}, 5000);
			}
		}, 500);				
	}

	/**
	 * Same timing as the registered popup: shown at 500 ms, dismissed at 5500 ms.
	 */
	private void showGetStartedToast(final Activity activity) {
		final View rootview = activity.findViewById(android.R.id.content).getRootView();
		rootview.postDelayed(new Runnable() {				
			@Override
			public void run() {
				if (mResumedActivity != activity) {
					// Paused before it showed: the next resume shows it.
					mState = State.GET_STARTED;
					return;
				}
				final ToastPopup getStartedPopup = new ToastPopup(activity);
				mToastPopup = getStartedPopup;            
		        //TODO: set text
				getStartedPopup.setContentView(R.layout.getstartedpopup);			                    
                getStartedPopup.show(rootview, 100, 1);
                rootview.postDelayed(new Runnable() {						
					@Override
					public void run() {
						if (getStartedPopup != null) {
							getStartedPopup.dismiss();
						}
						//end of the round onboarding
					}
				}, 5000);
			}
		}, 500);
	}

	/**
	 * Called from outside the resume flow; shows an arrow popup at the anchor after 500 ms, with
	 * no resumed-activity check and no change to mState.
	 */
	public void showNiceShotToast(final View anchor){
		anchor.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				final ToastPopup niceShotPopup = new ToastPopup(anchor.getContext());
	            mToastPopup = niceShotPopup;
	            niceShotPopup.setContentView(R.layout.niceshotpopup);
	            niceShotPopup.showWithArrow(anchor, 1);
	            
	            //dismisses the popup after 5 sec but leaves the flag still onboarding.
	            anchor.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(niceShotPopup != null){
							niceShotPopup.dismiss();	
						}						
					}
				}, 5000);
			}				
		}, 500);				
	}

	
	private Intent mAfterSignupIntent;
	/**
	 * Kept until replaced; getAfterSignupIntent returns it on each call rather than consuming it.
	 */
	public void setAfterSignupIntent(Intent intent) {
		mAfterSignupIntent  = intent;
	}
	
	/**
	 * Returns the stored intent, or a new MainActivity intent when none is set.
	 */
	public Intent getAfterSignupIntent(Context context) {
		if (mAfterSignupIntent == null) {
			return new Intent(context, MainActivity.class);	
		}
		return mAfterSignupIntent;
	}

}
