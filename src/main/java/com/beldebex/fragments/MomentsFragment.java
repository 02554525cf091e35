/*
 * Shows the user's media items in a pull-to-refresh grid and runs a multi-select mode whose
 * bottom-bar menu acts on the adapter's set of selected media URIs: sharing, saving to public
 * storage, forced upload, titling, tagging, adding to a bubble and deleting. When a load finishes,
 * onLoadFinished puts either the grid and sync progress box or an empty-state view into the
 * content container, and then passes the cursor to the superclass. setMultiselectMode and
 * setNavBars rebuild the host MainActivity's bottom and top bars from mMultiselectMode, and
 * onItemClick enables the menu buttons as the selection changes. The sync service binding lasts
 * from onAttach to onDetach. mWaitingOnBubbleCreation links the bubble button, the receiver
 * registration in onPause and onResume, and mBubbbleCreatedListener.
 */
package com.beldebex.fragments;

import static com.beldebex.activity.ViewMomentDetails.load;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.BubbleManager;
import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.R;
import com.beldebex.SyncService;
import com.beldebex.UploadProgress;
import com.beldebex.activity.BurstActivity;
import com.beldebex.activity.CameraActivity;
import com.beldebex.activity.FragmentShellActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ViewMomentDetails;
import com.beldebex.activity.ViewMomentDetails.loadMomentsCallback;
import com.beldebex.adapters.LocalBurstMediaDataSource;
import com.beldebex.adapters.MediaAdapter;
import com.beldebex.adapters.TagAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.fragments.bubbles.CreateNewBubbleFragment;
import com.beldebex.ui.DownloadPopup;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.TagPopup;
import com.beldebex.ui.ToastPopup;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Uses the adapter, content container, pull-to-refresh grid, sync progress box, restartLoader and
 * tracking helpers inherited from MomentsGrid, and receives grid taps through OnItemClickListener.
 */
public class MomentsFragment extends MomentsGrid implements OnItemClickListener
{
    /**
     * Page name passed to trackEvent and trackPageView so every event from this screen is grouped
     * under it.
     */
    public final static String ANALYTICS_PAGE = "MyMoments";
    /**
     * Argument key for the bubble id given to the tag popup; the multi-tag flow passes an empty
     * string under it.
     */
    public final static String EXTRA_BUBBLEID = "bubbleID";
    /**
     * Key for a single media URI in the tag popup's arguments and for the array of URIs sent to
     * BurstActivity.
     */
    public final static String EXTRA_MEDIAURI = "mediauri";
	/**
	 * Request codes that let onActivityResult tell a finished share apart from a finished
	 * multi-import.
	 */
	final static private int REQUEST_BURST = 1;
	final static private int REQUEST_IMPORT_MULTIPLE = 2;
	
	/**
	 * Panel in the multi-select menu that the More button slides in and out; onItemClick sets its
	 * height to 150 dp or 100 dp.
	 */
	private LinearLayout topPanel;
	/**
	 * The multi-select button fields are looked up again each time setMultiselectMode(true) runs,
	 * and stay null until the first time; onItemClick reads them only while mMultiselectMode is
	 * true.
	 */
	private LinearLayout mMultiSelectDeleteButton;
	private ImageButton  mMultiSelectTagButton;
	private ImageButton  mMultiSelectBubblesButton;
	private ImageButton  mMultiSelectMoreButton;
	private ImageButton  mMultiSelectBurstButton;
	private ImageButton  mMultiSelectTitleButton;
	private LinearLayout mMultiSelectForceUploadButton;

	private LinearLayout mMultiSelectSaveButton;
	
	/**
	 * Grid cell from the latest onItemClick; getSelectedMediaItem maps it back to an adapter item
	 * for playback.
	 */
	private View      mSelectedView;
	/**
	 * Created in onAttach and unbound and set to null in onDetach, so the force-upload and import
	 * paths depend on the fragment being attached.
	 */
	private ServiceBinder<ISyncService> mSyncServiceBinder;
	/**
	 * Host activity kept from onAttach; the code casts it to MainActivity in several places, so
	 * the fragment expects to be hosted there.
	 */
	private Activity mActivity;
	/**
	 * Progress view shown in the content container while a manual refresh runs.
	 */
	private View mLoadingView;
	/**
	 * Stops a second refresh from starting while one is running; set before load is called and
	 * cleared in both callbacks.
	 */
	private Boolean isRefreshingMoments = false;
	/**
	 * The import button in the top bar and on the empty-state view share this listener; the
	 * isAdded check is there because startActivityForResult on a fragment needs an attached host.
	 */
	private OnClickListener mOnImportClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (isAdded()){
			    trackEvent(ANALYTICS_PAGE, "buttonClick", "import");

				// Uses a custom action string, so whichever activity declares this action receives
				// the request; its result comes back under REQUEST_IMPORT_MULTIPLE.
				Intent i = new Intent("ACTION_GALLERY_PICK");
				startActivityForResult(i,REQUEST_IMPORT_MULTIPLE);
			}
		}
	};
	/**
	 * Listener for the empty-state refresh button; it asks ViewMomentDetails.load for the first
	 * page of moments.
	 */
	private OnClickListener mRefreshMoments = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if (isAdded()){
			    if(!isRefreshingMoments){
			    	trackEvent(ANALYTICS_PAGE, "buttonClick", "Refresh");
			    	// Inflated with no parent so it can be added as a separate child of the
			    	// content container and removed again by reference.
			    	mLoadingView = mActivity.getLayoutInflater().inflate(R.layout.progressbar_layout, null);
			    	((TextView)mLoadingView.findViewById(R.id.txtLoading)).setText("Loading your Moments");
			    	mContentView.addView(mLoadingView);
			    	isRefreshingMoments = true;
			    	// first page, 24 items, no event filter
			    	load(1, 24, mActivity, 0, new loadMomentsCallback(){
			    		
			    		// Both the success and error callbacks remove the progress view and clear
			    		// the flag, so a failed refresh does not block later taps.
			    		@Override
			    		public void onSuccess() {
			    			mContentView.removeView(mLoadingView);
			    			isRefreshingMoments = false;
			    		}
			    		@Override
			    		public void onError(Exception e) {
			    			mContentView.removeView(mLoadingView);
			    			isRefreshingMoments = false;
			    		}

			    	});
			    }
			}
		}
		
	};
	/**
	 * The superclass builds the grid; registering this fragment as its item listener sends every
	 * tap to onItemClick. The paused flag is cleared because a new view means the fragment is
	 * being shown again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		View retval = super.onCreateView(inflater, container, savedInstanceState);

		mPullToRefreshGridview.setOnItemClickListener(this);
		
		mFragmentIsPaused = false;
		return retval;
	}
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	mActivity = activity;
    	mSyncServiceBinder = new ServiceBinder<ISyncService>(mActivity, SyncService.class, ISyncService.class, null);	
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mSyncServiceBinder.unBind();
        mSyncServiceBinder = null;
    }	
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		
		View shootContentView ;
		Button shotbutton;
		Button  importbutton;
		Button  refreshButton;
		if (data != null) {
			int mediaCount = data.getCount();
			Log.v(MomentsFragment.class.toString(), "There are " + mediaCount + " media items.");
			
			if (0 == mediaCount) {
				// attachToRoot is false, so the view is built against the container's layout
				// params but added explicitly below.
				shootContentView = mActivity.getLayoutInflater().inflate(R.layout.shotavideo, mContentView,false);

				shotbutton = null;
				// Each button lookup is guarded separately, so a layout that lacks the import or
				// refresh button is tolerated; the shoot button and hint text are not
				// null-checked.
				if (null != shootContentView) 
				{
					shotbutton = (Button) shootContentView.findViewById(R.id.shootvideo);
				    shotbutton.setOnClickListener(new OnClickListener() 
				    {
				    	@Override
				    	public void onClick(View view) 
				    	{
				    		((MainActivity)mActivity).goToCamera();
				    	}
				    });
				}

				importbutton = null;
				if (null != shootContentView) importbutton = (Button)shootContentView.findViewById(R.id.importbutton);
				if (importbutton != null)
					importbutton.setOnClickListener(mOnImportClick);
				
				refreshButton = null;
				if (null != shootContentView) refreshButton = (Button)shootContentView.findViewById(R.id.refreshmoments);
				if (refreshButton != null)
					refreshButton.setOnClickListener(mRefreshMoments);

				
				if (null != shootContentView) 
				{
					TextView hinttext = (TextView) shootContentView.findViewById(R.id.hinttext);
					hinttext.setText(Html.fromHtml ( mActivity.getResources().getString(R.string.letsgetbursting) ));
								
					// If the grid is present it is replaced by the empty-state view. If it is
					// absent, the view is added only when no shootvideo button is already there,
					// so repeated empty loads do not stack copies.
					if (null != mContentView.findViewById(R.id.pullgridmymoments) ){
						mContentView.removeView(mContentView.findViewById(R.id.pullgridmymoments));
						mContentView.addView(shootContentView);
					} else {
						if (null == mContentView.findViewById(R.id.shootvideo)) {
							mContentView.addView(shootContentView);
						}
					}   
					
					// Runs on every load that finishes with zero rows, not just the first one.
					showYouDontHaveVideosPopup(mActivity);
				}
			} else {
				// For example, a cursor with 2 rows shows the welcome popup if it has not been
				// shown yet, while 3 rows skip straight to restoring the grid.
				if (mediaCount < 3){
					// The flag is an instance field, so the welcome popup appears at most once for
					// each fragment instance.
					if(!mAlreadyShownWelcomeToast)
					{
						showWelcomeToMyMomentsScreen(mActivity);
						mAlreadyShownWelcomeToast = true;
					}
					// If the first child is not the grid, the empty-state view is showing, so the
					// container is cleared and rebuilt with the grid first and the progress box
					// second. That order is what makes this child-0 check work on the next load.
					if (mContentView.getChildCount() > 0 && ! (mContentView.getChildAt(0) instanceof PullToRefreshGridView)) {
						mContentView.removeAllViews();
						mContentView.addView(mPullToRefreshGridview);
						mContentView.addView(mSyncProgressBox);
						mSyncProgressBox.refreshAll();
						
						
					} else {
						// An empty container means this is the first layout pass, so the grid and
						// progress box are added for the first time.
						if (mContentView.getChildCount() == 0) {
							mContentView.addView(mPullToRefreshGridview);
							mSyncProgressBox.refreshAll();
							mContentView.addView(mSyncProgressBox);
						}
					}				
					
					
				}
				else
				{
					if (mContentView.getChildCount() > 0 && ! (mContentView.getChildAt(0) instanceof PullToRefreshGridView)) {
						mContentView.removeAllViews();
						mContentView.addView(mPullToRefreshGridview);
						mSyncProgressBox.refreshAll();
						mContentView.addView(mSyncProgressBox);
					} else {
						if (mContentView.getChildCount() == 0) {
							mContentView.addView(mPullToRefreshGridview);
							mSyncProgressBox.refreshAll();
							mContentView.addView(mSyncProgressBox);
						}
					}
				}
				
			}
		} else {
			// A null cursor gets the same empty-state view, but only its shoot button is wired and
			// no hint popup is shown.
			shootContentView = mActivity.getLayoutInflater().inflate(R.layout.shotavideo, mContentView,false);
			if (null != shootContentView) 
			{
				shotbutton = (Button) shootContentView.findViewById(R.id.shootvideo);
			    shotbutton.setOnClickListener(new OnClickListener() 
			    {
			    	@Override
			    	public void onClick(View view) 
			    	{
			    		((MainActivity)mActivity).goToCamera();
			    	}
			    });
				if (null != mContentView.findViewById(R.id.pullgridmymoments) ){
					mContentView.removeView(mContentView.findViewById(R.id.pullgridmymoments));
					mContentView.addView(shootContentView);
				} else {
					if (null == mContentView.findViewById(R.id.shootvideo)) {
						mContentView.addView(shootContentView);
					}
				}
			}
		}
			
		
		// The superclass receives the cursor only after the container has been rearranged for it.
		super.onLoadFinished(loader, data);
	}
	
	/**
	 * Set only in onLoadFinished; it is an instance field, so a recreated fragment shows the
	 * welcome popup again.
	 */
	public  boolean mAlreadyShownWelcomeToast = false;
	
	/**
	 * Tap target of the no-videos popup; it opens the camera activity directly in video capture
	 * mode.
	 */
	private OnClickListener gotoCameraVideo = new OnClickListener() {
		@Override
		public void onClick(View v) {
			 Intent cameraIntent = new Intent(mActivity,
			                CameraActivity.class);
			    // video camera mode
			    cameraIntent.putExtra("cameramode", CameraActivity.CAPTURE_VIDEO); 
			    startActivity(cameraIntent);
		}
	};
	
    /**
     * Handler on the thread that built the fragment, used to run bar and panel changes after an
     * animation's duration.
     */
    Handler mHandler = new Handler();
    /**
     * Waits 500 ms after the call to show the popup over the window's root view, then dismisses it
     * 3000 ms later. The popup is kept in a field of the outer runnable so the nested dismiss
     * runnable can reach it. Tapping the popup opens the video camera.
     */
    private void showYouDontHaveVideosPopup(final Activity activity) {
        View rootview = activity.findViewById(android.R.id.content).getRootView();

        if (null != rootview) {
            rootview.postDelayed(new Runnable()
            {
                private ToastPopup mToastPopup;
                @Override
                public void run()
                {
                    mToastPopup = new ToastPopup(activity);
                    mToastPopup.setContentView(R.layout.youdonthaveanyvideospopup);
                    mToastPopup.getRootView().setOnClickListener(gotoCameraVideo);
                    mToastPopup.show(rootview, 0, 0);
                    rootview.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (null != mToastPopup) mToastPopup.dismiss();
                        }
                    }, 3000);
                }

            }, 500);
        }
    }	
    
    /**
     * Uses the same 500 ms delay and 3000 ms display as the no-videos popup, but with the welcome
     * layout and no tap action.
     */
    private void showWelcomeToMyMomentsScreen(final Activity activity) {
        View rootview = activity.findViewById(android.R.id.content).getRootView();

        
        if (null != rootview)
        {
            rootview.postDelayed(new Runnable()
            {
                private ToastPopup mToastPopup;

                @Override
                public void run()
                {
                    mToastPopup = new ToastPopup(activity);
                    mToastPopup.setContentView(R.layout.wecometomymomentspopup);
                    mToastPopup.show(rootview, 0, 0);

                    rootview.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (null != mToastPopup) mToastPopup.dismiss();
                        }
                    }, 3000);
                }

            }, 500);
        }
    }		
    

	
	@Override
	public void onPause() {
		mFragmentIsPaused = true;
		super.onPause();
		if (!mWaitingOnBubbleCreation) 
			mActivity.unregisterReceiver(mBubbbleCreatedListener);
		
		// Stops the progress box from receiving sync batch broadcasts while the fragment is not
		// visible.
		if (mSyncProgressBox != null){
			//This is to unregister intent listening for sync batch notification messages
			mSyncProgressBox.unregisterListeners();
		}
	}
	@Override
	public void onResume() {
		trackPageView(ANALYTICS_PAGE);
		super.onResume();
		setMultiselectMode(mMultiselectMode);
		setNavBars();
		// After a pause this only logs how many items are still selected; it does not change the
		// selection.
		if (mFragmentIsPaused)
		{
			int i = mAdapter.getNumSelectedItems();
			Log.i(MomentsGrid.class.toString(), i + "");
		}
		// Registers the receiver only if onPause unregistered it. When the fragment returns from
		// bubble creation it is still registered, and the flag is cleared right after this so the
		// next onPause unregisters it.
		if(!mWaitingOnBubbleCreation)
			mActivity.registerReceiver(mBubbbleCreatedListener, 
				new IntentFilter(CreateNewBubbleFragment.BROADCAST_ACTION_BUBBLE_CREATED));
		mWaitingOnBubbleCreation = false;
		if (mSyncProgressBox != null){
			//This is to register intent listening for sync batch notification messages
			mSyncProgressBox.registerListeners();
			mSyncProgressBox.refreshAll();
		}
	}
	
	/**
	 * Builds the top bar title from the selection count. For example, 0 gives the plain
	 * multiselect title, 1 gives the formatted string with 1, and 3 gives the formatted string
	 * with 3 followed by "s".
	 */
	private String getMultiSelectTitle()
	{
		int numberSelected = mAdapter.getNumSelectedItems();
		String retval;
		
		switch (numberSelected)
		{
			case 0:
				retval = getResources().getString(R.string.multiselectmymomentstitle);
				break;
				
			case 1:
				retval = getResources().getString(R.string.multiselectmultimymomentstitle, numberSelected);
				break;
				
			default:
				retval = getResources().getString(R.string.multiselectmultimymomentstitle, numberSelected) + "s";
		}
		
		return retval;
	}
	
	/**
	 * Sets up the MainActivity top bar for the current mode. Both branches end with the left
	 * button visible and wired, either to cancel multi-select or to import.
	 */
	private void setNavBars()
    {
	    MainActivity mainActivity = (MainActivity)mActivity;
	    if (null != mainActivity) {
			final TopBar topbar = mainActivity.getTopBar();
			topbar.getLeftButton().setBackgroundResource(R.drawable.actionbutton);
			topbar.getLeftButton().setText(R.string.cancel);
			topbar.getLeftButton().setTextColor(Color.parseColor("white"));
			topbar.setVisibility(View.VISIBLE);
			
			// In multi-select the right button plays its slide-out animation and is hidden only
			// once the animation's duration has passed, so the slide-out is seen before it
			// disappears.
			if (mMultiselectMode) {
	            topbar.setTitle(getMultiSelectTitle());			        
                Animation rightAnim = AnimationUtils.loadAnimation(mActivity, R.anim.outtoright);
                topbar.getRightButton().setAnimation(rightAnim);
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        topbar.getRightButton().setVisibility(View.INVISIBLE);
                    }
                }, rightAnim.getDuration());

                topbar.getLeftButton().setVisibility(View.VISIBLE);
                topbar.getLeftButton().setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        setMultiselectMode(false);
                    }

                });
			} else {
				// Outside multi-select, the right button slides back in. It shows the multi-select
				// style for a logged-in user and a sign-up label otherwise; both go through
				// mMultiBurstClicked.
				topbar.setTitle(getResources().getString(R.string.mymomentstitle));						

				topbar.getRightButton().setVisibility(View.VISIBLE);
				topbar.getRightButton().setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.infromright));
				if (Burst.isUserLoggedIn(mActivity)) {
				    topbar.changeButtonStyle(topbar.getRightButton(), TopBar.BUTTON_MULTI);
	            } else {
	                topbar.getRightButton().setBackgroundResource(R.drawable.actionbutton);
	                topbar.getRightButton().setText(R.string.signup);
	            }
				topbar.getRightButton().setOnClickListener(mMultiBurstClicked);
				
				topbar.getLeftButton().setText("Import");
				topbar.getLeftButton().setVisibility(View.VISIBLE);
				topbar.getLeftButton().setOnClickListener(mOnImportClick);
			}
	    }
    }
	/**
	 * Enters multi-select only when Burst.checkUserLoggedIn returns true for the host activity.
	 */
	private View.OnClickListener mMultiBurstClicked = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{	
			Context context = null;
			if (mActivity != null) context = mActivity;
			else if (mActivity != null) context = mActivity;		
			if (null != context && Burst.checkUserLoggedIn(context))
			{
				setMultiselectMode(true);
			}
		}
	};

	/**
	 * Current mode, read by onResume, onItemClick and setNavBars, and copied into the activity
	 * intent by onSaveInstanceState.
	 */
	private  boolean mMultiselectMode = false;
	
	/**
	 * Entering multi-select replaces the bottom bar with the multiselect menu and attaches fresh
	 * listeners to its buttons; the More, burst, title, bubbles, tag and delete buttons start
	 * disabled until onItemClick enables them. Leaving restores the tab bar. Both paths then
	 * update the adapter, redraw the grid and refresh the top bar.
	 */
	private void setMultiselectMode(boolean multiselect)
	{
		mMultiselectMode = multiselect;
		if (multiselect)
		{			
		    // The cast needs the host to be MainActivity, because getBottomNavBar is provided
		    // there.
		    MainActivity  mainactivity = (MainActivity)mActivity;
		    View multiSelectView = mainactivity.getBottomNavBar().showView(R.layout.multiselectmenu);
			
			mMultiSelectBurstButton = (ImageButton)multiSelectView.findViewById(R.id.multiburstbutton);
			mMultiSelectSaveButton = (LinearLayout)multiSelectView.findViewById(R.id.savebutton);
			mMultiSelectMoreButton = (ImageButton)multiSelectView.findViewById(R.id.morebutton);
			topPanel = (LinearLayout) multiSelectView.findViewById(R.id.topPanel);

			
			// Copies the selected URIs into an array, opens BurstActivity with it under
			// REQUEST_BURST, then leaves multi-select.
			mMultiSelectBurstButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					trackButtonClick("multiburst");
					Set<String> selectedMediaUris = mAdapter.getSelectedMedias();
					String[] array = new String[selectedMediaUris.size()];
					selectedMediaUris.toArray(array);
					showBurstDialog(array);
					setMultiselectMode(false);
				}
			});
			mMultiSelectForceUploadButton = (LinearLayout) multiSelectView.findViewById(R.id.forceuploadbutton);
			// Asks the sync service to force-upload each selected URI. A RemoteException for one
			// URI is logged and the loop moves on to the rest.
			mMultiSelectForceUploadButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Set<String> selectedMediaUris = mAdapter.getSelectedMedias();
					for (String mediaUri : selectedMediaUris) {
						try {
	                       mSyncServiceBinder.getServiceInterface().forceUploadUpload(mediaUri);
		                } catch (RemoteException e) {
		                    Log.i(getClass().toString(), "Exception while starting force upload :" + e);
		                    e.printStackTrace();
		                }
					}
					
				}
			});
			// After confirmation, looks up filepath and mediaType for each selected URI. Rows with
			// a local file are copied to public storage, and URIs whose filepath column is null
			// are queued for download. A URI with no row keeps the empty-string filepath and is
			// neither copied nor queued. The save toast depends on the copy result last stored in
			// isFileSaved.
			mMultiSelectSaveButton.setOnClickListener(new OnClickListener()
			{		
				
				@Override
				public void onClick(View v)
				{
					new AlertDialog.Builder(mActivity)
		            .setTitle("Save to Camera Roll")
		            .setMessage(R.string.savecameraprompt)
		            .setPositiveButton("Save", new DialogInterface.OnClickListener() {
		            
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                            Set<String> selectedMediaUris = mAdapter.getSelectedMedias();
		                           
		                            ProgressDialogFragment loading = new ProgressDialogFragment("Saving "+selectedMediaUris.size()+" moments");
									        loading.show(getFragmentManager(), "loading");
		                            Iterator<String> iter = selectedMediaUris.iterator();
		                            ArrayList<String> needsDownloadingMediaUris = new ArrayList<String>();
		                            Boolean isFileSaved = false;
		                            while(iter.hasNext()) {
		                                    String mediaUri=iter.next();
		                                    Cursor c = mActivity.getContentResolver().query(Uri.parse(mediaUri),
		                                                    new String[]{ "filepath",
		                                                            "mediaType"}, null, null, null);
		                                    String filepath = "";
		                                    if (null != c && c.moveToFirst()) 
		                                    {
		                                            filepath = c.getString(0);
		                                            if (null != filepath) {
		                                            	int mediaType = c.getInt(1);
			                                            try {
			                                                    isFileSaved = BurstMediaContentProvider.MediaItem.copyToPublicStorage(mActivity, filepath,mediaType);
			                                            } catch (Exception e) {
			                                                    e.printStackTrace();
			                                            }
		                                            } 
		                                            	
		                                    }
		                                    if (null == filepath) {
		                                    	needsDownloadingMediaUris.add(mediaUri);
		                                    }
		                                    if (null != c) c.close();
		                             }
		                             if (isFileSaved) {
		                            	 Toast.makeText(mActivity, "Files saved to " +  Environment.getExternalStorageDirectory().getAbsolutePath(), Toast.LENGTH_SHORT).show();
		                             }
		                             loading.dismiss();
									 // Hands the queued URIs to the sequential download chain,
									 // starting its counter at 1; the chain leaves multi-select
									 // when the list is empty.
									 downloadAndSaveMediaItems(needsDownloadingMediaUris,1);

		                      }
		            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                     /* do nothing */
		               
		                }
		            }).show();
				
				}
			
			});
			
			// Toggles the extra actions panel. Showing it is immediate; hiding waits for the
			// slide-out animation's duration before setting GONE so the animation can play.
			mMultiSelectMoreButton.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (topPanel.getVisibility() == View.GONE) {
						topPanel.setVisibility(View.VISIBLE);
						topPanel.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_bottom));
					} else {
						Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_bottom);
						topPanel.setAnimation(anim);
				        mHandler.postDelayed(new Runnable()
				        {
				            @Override
				            public void run()
				            {
				                topPanel.setVisibility(View.GONE);
				            }
				        }, anim.getDuration());	        
					}
				}
			});
			
			mMultiSelectMoreButton.setEnabled(false);
			mMultiSelectBurstButton.setEnabled(false);		
			// Opens a dialog with a text field; Save writes the entered text as "title" on each
			// selected URI through the content resolver.
			mMultiSelectTitleButton = (ImageButton)multiSelectView.findViewById(R.id.titlebutton);
			mMultiSelectTitleButton.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					trackButtonClick("multititle");
					final Dialog dialog = new Dialog(mActivity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.new_title_dialog);
					dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
					dialog.show();
					final EditText input = (EditText) dialog.findViewById(R.id.editText);
					Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
					Button saveButton = (Button) dialog.findViewById(R.id.btnSave);
					
					cancelButton.setOnClickListener(new OnClickListener() {
					        @Override
					        public void onClick(View v) {
					        		dialog.cancel();
					        }
					});
					saveButton.setOnClickListener(new OnClickListener() {
			            @Override
			            public void onClick(View v) {
			                    	ProgressDialogFragment loading = new ProgressDialogFragment("Loading...");
	        					    loading.show(getFragmentManager(), "loading");
	        					    // Every selected URI gets the same title value; the dialog is
	        					    // dismissed whether or not the text was null.
	        					    if (null != input.getText()) {
										String title = input.getText().toString();
					                    Set<String> selectedMediaUris = mAdapter.getSelectedMedias();
					                    Iterator<String> iter = selectedMediaUris.iterator();
					                    while(iter.hasNext()) {
					                            String mediaUri=iter.next();
					                            ContentValues values = new ContentValues();
					                            values.put("title", title);
					                            mActivity.getContentResolver().update(Uri.parse(mediaUri),values,null,null);
					                                
					                            setMultiselectMode(false);
					                            loading.dismiss();
					    					
					                    }
	                        	    }
	                            dialog.dismiss();
			            }
					});	
				}
			});
			
			mMultiSelectTitleButton.setEnabled(false);
			
			// Sets the waiting flag before launching the bubble creation screen, so onPause keeps
			// mBubbbleCreatedListener registered and the receiver acts on the creation broadcast.
			mMultiSelectBubblesButton = (ImageButton)multiSelectView.findViewById(R.id.bubblesbutton);
			mMultiSelectBubblesButton.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					trackButtonClick("multibubbles");
					mWaitingOnBubbleCreation = true;
					Intent i = FragmentShellActivity.
							createIntent(mActivity, CreateNewBubbleFragment.class, null, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mActivity.startActivity(i);
				}
			});
			
			mMultiSelectBubblesButton.setEnabled(false);
			
			// Opens the tag popup for the selection. The overridden saveTags hands the popup's tag
			// list to the callback with a null URI. The callback keeps only the items marked
			// selected, asks for confirmation, and then writes those tags joined with commas to
			// the tags URI of every selected media item, replacing their existing tags.
			mMultiSelectTagButton = (ImageButton)multiSelectView.findViewById(R.id.tagbutton);
			mMultiSelectTagButton.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					trackButtonClick("multitag");
	                final Set<String> selectedMediaUris = mAdapter.getSelectedMedias();
					TagPopup popup = new TagPopup()
					{
	                    @Override
	                    protected void saveTags()
	                    {
	                        if (null != mTagsCallback) mTagsCallback.setTags(null, mTags);
	                    }
	                    
					};
					Bundle args = new Bundle();
					// Reads the first element of the selection, so this needs at least one
					// selected item.
					args.putString(EXTRA_MEDIAURI, selectedMediaUris.toArray()[0].toString());
					args.putString(EXTRA_BUBBLEID, "");
					popup.setArguments(args);
					
					popup.mTagsCallback = new TagPopup.TagCallback()
					{
						@Override
						public void setTags(Uri mMediaUri, List<TagAdapter.TagItem> mTags)
						{
							List<TagAdapter.TagItem> selectedTags = new ArrayList<TagAdapter.TagItem>();
							for(TagAdapter.TagItem item: mTags){
								if(item.mSelected){
									selectedTags.add(item);
								}
							}
		                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		                    builder.setTitle("Tag " + selectedMediaUris.size() + " Moments?");
		                    builder.setMessage("The tags you choose will replace any existing tags on the selected moments."
		                            ).setCancelable(false)
		                    .setPositiveButton("Tag Moments", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int id) {
									 ProgressDialogFragment loading = new ProgressDialogFragment("Loading...");
			      					 loading.show(getFragmentManager(), "loading");
                                     for(String mediaUri:selectedMediaUris) {
	                        			
		                                    ContentValues values = new ContentValues();
		                                    String tag = StringUtils.join(selectedTags, ",");
		                                    values.put("tags", tag);
		                                    mActivity.getContentResolver().update(BurstMediaContentProvider.MediaItem.createTagsUri(Uri.parse(mediaUri)),values,null,null);
		                                    
		                                    loading.dismiss();
			                                setMultiselectMode(false);
                        				 
		                                }
		                            }
		                        })
		                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int id) {
		                               dialog.cancel();
		                            }
		                        });
		                    AlertDialog alert = builder.create();
		                    alert.show();
						}
					};
					popup.show(mActivity.getFragmentManager(), "tagdialog");
				}
			});	
			
			mMultiSelectTagButton.setEnabled(false);
			
			// After confirmation, runs the deletes on an AsyncTask background thread. Any delete
			// that affects fewer than one row clears mediaDeleteAllowed, and the cannot-delete
			// toast is requested once after the loop. onPostExecute, on the UI thread, then leaves
			// multi-select.
			mMultiSelectDeleteButton = (LinearLayout)multiSelectView.findViewById(R.id.multideletebutton);
			mMultiSelectDeleteButton.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					trackButtonClick("multidelete");
					AlertDialog.Builder db = new AlertDialog.Builder(mActivity);
					db.setMessage(R.string.confirmdeletemedia);
					db.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									final Set<String> selectedMediaUris = mAdapter.getSelectedMedias();
								    final ProgressDialogFragment loading = new ProgressDialogFragment("Loading...");
	    					        loading.show(getFragmentManager(), "loading");
	    					        
									new AsyncTask<Void, Void, Void>(){

										@Override
										protected Void doInBackground(Void... params)
										{
											Iterator<String> iter = selectedMediaUris.iterator();
											boolean mediaDeleteAllowed = true;
											while(iter.hasNext()){
												String mediaUri=iter.next();
												if (mActivity.getContentResolver().delete(
														Uri.parse(mediaUri), null, null) < 1) {
														if (mediaDeleteAllowed) mediaDeleteAllowed = false;
														
													}
												
											}
											if(!mediaDeleteAllowed) {
												Burst.showCannotDeleteToast(mActivity);
											}
											return null;
										}

										@Override
										protected void onPostExecute(Void result)
										{
								
											setMultiselectMode(false);
	    							        // dismissAllowingStateLoss lets the progress dialog
	    							        // close even if the fragment's state was saved while
	    							        // the deletes ran.
	    							        loading.dismissAllowingStateLoss();
										}

									}.execute();
								}
							});
				   
					db.setNegativeButton(R.string.no, null);
					db.show();					
				}
			});
			
			mMultiSelectDeleteButton.setEnabled(false);
		} 
		else 
		{
			// The instanceof check covers the exit path being reached when the host is not, or is
			// no longer, a MainActivity.
			if (null != mActivity && mActivity instanceof MainActivity)
			{
				MainActivity  mainactivity = (MainActivity)mActivity;
				mainactivity.getBottomNavBar().showView(mainactivity.getBottomTabBar());
			}
		}
		
		mAdapter.setMultiselectMode(multiselect);
		mAdapter.notifyDataSetChanged();
		mPullToRefreshGridview.invalidate();
		setNavBars();
	}
	/**
	 * Downloads and saves the queued URIs one at a time by recursion from each popup's finish
	 * callback. For example, with [u1, u2], u1's popup finishes, u1 is removed and the method
	 * calls itself with [u2] and counter 2, then again with an empty list and counter 3, which
	 * reaches the final branch. The caller's list is emptied in place.
	 */
	public void downloadAndSaveMediaItems(final ArrayList<String> fNeedsDownloading,final int currentlyDownloading) {
    	if(!fNeedsDownloading.isEmpty()) {
		String mediaUri = fNeedsDownloading.get(0);
    	final DownloadPopup popup = DownloadPopup.newInstance(mediaUri, null, false);
		
		popup.mOnFinished = new Runnable()
		{
		    @Override
		    public void run()
		    {
		    	// If the popup was already dismissed, the callback does nothing, so the remaining
		    	// URIs are not processed and the final branch is not reached.
		    	if (!popup.getIsDismissed()) {
		            popup.dismiss();
		            if (!popup.getDownloadSuccess())
		            {
		                Toast.makeText(mActivity, "Download failed", Toast.LENGTH_SHORT).show();
		            }  
		            
		            Cursor c = mActivity.getContentResolver().query(Uri.parse(mediaUri),
		                            new String[]{ "mediaType"}, null, null, null);
		            // The copy runs only when the download succeeded, a file path came back and
		            // the media row exists; otherwise the chain just moves on to the next URI.
		            if (null != c && c.moveToFirst() && null != popup.getDownloadedFilePath() && popup.getDownloadSuccess()) 
		            {
		            	int mediaType = c.getInt(0);
		            	try {
		            		// Records a successful copy for the final branch, which reads the flag
		            		// and resets it.
		            		isSavedAfterDownload = BurstMediaContentProvider.MediaItem.copyToPublicStorage(mActivity, popup.getDownloadedFilePath(),mediaType);
		                    
						} catch (Exception e) {
							Log.e(MomentsFragment.class.toString(), "Failed to copy the file to public storage.", e);
						}
		            }
		            if (null != c) c.close();
		            fNeedsDownloading.remove(0);
                    downloadAndSaveMediaItems(fNeedsDownloading,currentlyDownloading + 1);
		    	}
		    	
		    }
		    
		};

		popup.show(getFragmentManager(), "downloaddialog");
    	 } else {
		// With the queue empty, reloads the cursor, redraws the grid and leaves multi-select.
		restartLoader();
		mAdapter.notifyDataSetChanged();
		mPullToRefreshGridview.invalidate();
		
	    setMultiselectMode(false);
		// The exported popup is shown for 1000 ms, only while the fragment is not paused and only
		// if at least one downloaded file was copied.
		if (null != mActivity && !mFragmentIsPaused) {
			if (isSavedAfterDownload){
				isSavedAfterDownload = false;
				final ToastPopup mToastPopup = new ToastPopup(mActivity);
                mToastPopup.setContentView(R.layout.momentexportedtocameraroll);
                View rootview = mActivity.findViewById(android.R.id.content).getRootView();
                if (null != rootview) {
                	mToastPopup.show(rootview, 0, 0);
	                rootview.postDelayed(new Runnable()
	                {
	                    @Override
	                    public void run()
	                    {
	                        mToastPopup.dismiss();
	                    }
	                }, 1000);
                
                }	
			}
		}
    	 }
    
    }
	
	 /**
	  * Stores the mode in the host activity's intent instead of outState, so onActivityCreated
	  * reads it back from the intent extras.
	  */
	 public void onSaveInstanceState(Bundle outState) {
		 mActivity.getIntent().putExtra("mMultiselectMode", mMultiselectMode);
	        super.onSaveInstanceState(outState);
	    }
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	if(null!=mActivity.getIntent().getExtras()) {
	    		mMultiselectMode = mActivity.getIntent().getExtras().getBoolean("mMultiselectMode");
	    	}
	    	super.onActivityCreated(savedInstanceState);
	    	 
	     }

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2,
			long arg3) {
	    view.findViewById(R.id.backgroundthumbnail).setSelected(true);
		trackEvent(ANALYTICS_PAGE, "ListButtonClicks", "mediaitem");
		mSelectedView = view;
		if (mMultiselectMode) {
			boolean enablebuttons = mAdapter.setToggleSelected(view);
			mMultiSelectBurstButton.setEnabled(enablebuttons);
			mMultiSelectDeleteButton.setEnabled(enablebuttons);
			mMultiSelectMoreButton.setEnabled(enablebuttons);
			mMultiSelectBubblesButton.setEnabled(enablebuttons);
			mMultiSelectTagButton.setEnabled(enablebuttons);
			mMultiSelectTitleButton.setEnabled(enablebuttons);
			mMultiSelectSaveButton.setEnabled(enablebuttons);
			Set<String> selectedMediaUris = mAdapter.getSelectedMedias();
			Boolean canForceUpload = true;
			for(String mediaUri:selectedMediaUris) {
				UploadProgress.Status status = UploadProgress.getSingleton(mActivity).getStatus(mediaUri);
				UploadProgress.getSingleton(mActivity).getPercentComplete(mediaUri);

			    if((status.equals( UploadProgress.Status.FINISHED) || status.equals(UploadProgress.Status.UPLOAD_CHUNKS ) || status.equals(UploadProgress.Status.ASSEMBLE_CHUNKS) 
		   				|| status.equals(UploadProgress.Status.POST_FINISHED) || status.equals(UploadProgress.Status.COMPRESSING)) ) {
						    canForceUpload = false;
						    Log.i("", "Media can't be force uploadable");
			    }
			}
			ViewGroup.LayoutParams params = topPanel.getLayoutParams();
			if (mAdapter.getSelectedMedias().size() == 1 && canForceUpload) {
				// Converts dp to pixels for the screen's density; for example, at density 2.0 this
				// gives 300 px here and 200 px in the else branch.
				params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
				mMultiSelectForceUploadButton.setVisibility(View.VISIBLE);
	        } else {
	        	params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
	        	mMultiSelectForceUploadButton.setVisibility(View.GONE);
	        }
			topPanel.setLayoutParams(params);
			
			if (enablebuttons) {
				mMultiSelectTitleButton.setImageResource(R.drawable.multi_title);
				mMultiSelectBubblesButton.setImageResource(R.drawable.multi_bubbles);
				mMultiSelectTagButton.setImageResource(R.drawable.multi_tag);
				mMultiSelectBurstButton.setImageResource(R.drawable.multi_share);
				mMultiSelectDeleteButton.setBackgroundResource(R.drawable.redbtn);
				mMultiSelectSaveButton.setBackgroundResource(R.drawable.bluebutton);
				mMultiSelectMoreButton.setImageResource(R.drawable.multi_more);
			} else {
				mMultiSelectTitleButton.setImageResource(R.drawable.multi_title_disabled);
				mMultiSelectBubblesButton.setImageResource(R.drawable.multi_bubbles_disabled);
				mMultiSelectTagButton.setImageResource(R.drawable.multi_tag_disabled);
				mMultiSelectBurstButton.setImageResource(R.drawable.multi_share_disabled);
				mMultiSelectDeleteButton.setBackgroundResource(R.drawable.secondnavbuttonenabled);
				mMultiSelectSaveButton.setBackgroundResource(R.drawable.secondnavbuttonenabled);
				mMultiSelectMoreButton.setImageResource(R.drawable.multi_more_disabled);
			}
			
			MainActivity mainActivity = (MainActivity)mActivity;
			TopBar topbar = mainActivity.getTopBar();
            topbar.setTitle(getMultiSelectTitle());
		}
		else {
			playItem();
		}
		
	}
	/**
	 * Resolves the most recently tapped cell through the adapter; before any tap mSelectedView is
	 * null.
	 */
	public MediaAdapter.MediaItem getSelectedMediaItem()
	{
		return mAdapter.getItem(mSelectedView);
	}
	
	/**
	 * Opens ViewMomentDetails with a local data source built from the tapped item's URI and the
	 * grid's current filter type.
	 */
	private void playItem()
	{
		MediaAdapter.MediaItem item = getSelectedMediaItem();
		Intent playIntent = new Intent(mActivity, ViewMomentDetails.class);
        LocalBurstMediaDataSource lds = LocalBurstMediaDataSource.create(Uri.parse(item.uri));
        playIntent.putExtra("datasource", lds);
        
        playIntent.putExtra("filter",getFilterType());
        mActivity.startActivity(playIntent); 
	}

    /**
     * Sends the selected URIs as a string array under EXTRA_MEDIAURI; the result comes back under
     * REQUEST_BURST.
     */
    private void showBurstDialog(String[] array)
    {
        Intent intent = new Intent();
        intent.setClass(mActivity, BurstActivity.class);

        intent.putExtra(EXTRA_MEDIAURI, array);
        startActivityForResult(intent, REQUEST_BURST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (REQUEST_BURST == requestCode && Activity.RESULT_OK == resultCode)
        {
            BurstActivity.showBurstSentPopup(mActivity);
        }
        else if(REQUEST_IMPORT_MULTIPLE == requestCode && Activity.RESULT_OK == resultCode)
        {
            final String[] all_path = data.getStringArrayExtra("all_path");
			final boolean needsCompression = data.getBooleanExtra("compress_media", false);	            
			mSyncServiceBinder.addRunnableWhenReady(new Runnable()
			{
				@Override
				public void run()
				{
		            new AsyncTask<Void, Void, String[]>(){
		
		                @Override
		                protected String[] doInBackground(Void... params)
		                {
		                    try {
		                        return mSyncServiceBinder.getServiceInterface().importExternalMedia(all_path, needsCompression);
		                        
		                    } catch (RemoteException e) {
		                        Log.e(getClass().toString(), "Error importing media.", e);
		                    }
		                    
		                    return null;
		                }
		
		                @Override
		                protected void onPostExecute(String[] result)
		                {
		                   // A RemoteException in the import returns null, so nothing is focused.
		                   // Otherwise the grid focuses the first imported URI, and a toast
		                   // follows 1000 ms later if the activity is still alive.
		                   if (null != mActivity && null != result && result.length > 0) {
		                       focusOnMediaItem(Uri.parse(result[0]));
		                       mHandler.postDelayed(new Runnable()
		                       {
		                           
		                           @Override
		                           public void run()
		                           {
		                               Activity activity = mActivity;
		                               if (null != activity && !activity.isFinishing())
		                               {
		                                   Toast.makeText(activity, 
		                                           R.string.postimporttoast, Toast.LENGTH_SHORT).show();
		                               }
		                           }
		                       }, 1000);
		                   }
		                }
		                
		            }.execute();
				}
			});
        }
    }

	/**
	 * Cleared only in onCreateView and set in onPause; read by onResume and by the end of the
	 * download chain.
	 */
	public boolean mFragmentIsPaused = false;
	/**
	 * Set by the bubbles button and cleared at the end of onResume; it decides both receiver
	 * registration and whether the receiver acts.
	 */
	public boolean mWaitingOnBubbleCreation = false;
	
	/**
	 * Acts only while the waiting flag is set. Adds each selected URI to BubbleManager's currently
	 * selected bubble, printing and skipping items that throw, then leaves multi-select and marks
	 * that bubble as needing an update.
	 */
	BroadcastReceiver mBubbbleCreatedListener = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(mWaitingOnBubbleCreation) 
			{
                Set<String> selectedMediaUris = mAdapter.getSelectedMedias();
                String bubbleId = Long.toString(BubbleManager.getSingleton(context).getCurrentSelectedBubble().getBubbleId());
                for(String mediaUri:selectedMediaUris) {
                    try {
                        BubbleManager.addMediaToBubble(context, Uri.parse(mediaUri), bubbleId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setMultiselectMode(false);
                setNavBars();
                BubbleManager.getSingleton(context).setBubbleNeedsUpdate(Long.toString(BubbleManager.getSingleton(context).getCurrentSelectedBubble().getBubbleId()), true);
			}
		}
	};
	/**
	 * Set by the download chain when a downloaded file is copied, and cleared after the exported
	 * popup is shown.
	 */
	private Boolean isSavedAfterDownload = false;
}
