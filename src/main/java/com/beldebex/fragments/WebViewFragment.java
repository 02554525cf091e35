/*
 * Hosts a SmartWebView configured by an arguments bundle: the URL to load, whether the progress
 * bar, top bar, error panel and loading panel appear, and a page name tracked for analytics. The
 * constructor registers the analytics hook and the state manager as lifecycle hooks before any
 * lifecycle callback runs. onCreateView wires a chrome client that drives the progress bar, a web
 * client that shows the loading and error panels, and an intent handler in which this fragment
 * answers "dismissprogress" by hiding the loading panel. Cookies from the shared store are copied
 * into the Android cookie manager before the first load and again on each resume.
 */
package com.beldebex.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.beldebex.R;
import com.beldebex.server.BurstSharedCookieStore;
import com.beldebex.ui.SmartWebView;
import com.beldebex.ui.TopBar;
import com.beldebex.ui.WebViewErrorPanel;
import com.beldebex.utils.SmartWebViewIntentHandler;
import com.beldebex.utils.intenthandlers.DefaultWebViewIntentHandler;
import com.beldebex.utils.ui.FragmentStateManager;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;

public class WebViewFragment extends LifecycleHookFragment implements SmartWebViewIntentHandler.WebViewIntentHandler
{
    private WebViewErrorPanel mErrorPanel;
    
	/**
     * Page name tracked as a page view when the fragment resumes.
     */
    public static final String ARGS_GAN_PAGENAME = "ganpagename";
    
    /**
     * Should the progress in the navigation bar be shown
     */
    public static final String ARGS_SHOWPRGRESS = "showprogress";
    /**
     * This should be set to true if the top bar should be shown.
     */
    public static final String ARGS_SHOWNAVBAR = "shownavbar";
    /**
     * This should be set to false if loading failure should be ignored
     */
    public static final String ARGS_SHOWERRORPANEL = "showerrorpanel";
    /**
     * This should be set to true if the loading panel should be shown.
     */
    public static final String ARGS_SHOWLOADINGPANEL = "showloadingpanel";
    /**
     * The url of the page to display
     */
    public static final String ARGS_URL = "url";
    
    
    /**
     * Set from ARGS_SHOWLOADINGPANEL; it sets the panel's first visibility and whether each page
     * start shows the panel again.
     */
    private boolean mShowLoadingPlanel = false; 
    
    protected View mLoadingScreenPanel, mNavBar;
    protected SmartWebView mSmartWebView;
    protected ProgressBar mProgressBar;
    protected Button mCancelButton;
    protected TopBar mTopBar;
    
    /**
     * Defaults to true when the key is absent from the arguments, but stays false when there is no
     * arguments bundle at all.
     */
    private boolean mShowErrorPanel;
    
    private String mGANPageName;
    
    protected MyChromeClient mChromeClient;
    
    protected DefaultWebViewIntentHandler mDefaultIntentHandler;
    protected SmartWebViewIntentHandler mIntentHandlerObj;
    
    public static final String INTENT_DISMISSPROGRESS = "dismissprogress";
    
    protected FragmentStateManager mStateManager;
    protected GoogleAnalyticsHook mGANHook = new GoogleAnalyticsHook();
    
    /**
     * The analytics hook is added first and the state manager second.
     */
    public WebViewFragment()
    {
      	addLifecycleHook( mGANHook );
    	
    	mStateManager = new FragmentStateManager();
    	addLifecycleHook( mStateManager );
    }
    
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View retval = inflater.inflate( R.layout.embeddedwebview, container, false );
		
		mErrorPanel = (WebViewErrorPanel)retval.findViewById( R.id.errorpanel );
		
		mLoadingScreenPanel = retval.findViewById( R.id.loadingscreenpanel );
		
		mTopBar = (TopBar)retval.findViewById( R.id.topbar );
		
		mTopBar.getLeftButton().setText( R.string.back );
		mTopBar.getLeftButton().setOnClickListener( mOnCancelClick );
		
		mTopBar.getRightButton().setVisibility( View.INVISIBLE );
		
		mSmartWebView = (SmartWebView)retval.findViewById( R.id.webview );
		mNavBar		  = retval.findViewById( R.id.navbar );
		
		mCancelButton = (Button)retval.findViewById( R.id.cancel );
		mProgressBar = (ProgressBar)retval.findViewById( R.id.progress );
		mCancelButton.setOnClickListener(mOnCancelClick);
		
		
		mSmartWebView.setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );
    	
    	mChromeClient = new MyChromeClient( getActivity() );
    	
        mSmartWebView.setWebChromeClient( mChromeClient );
        
        mSmartWebView.setWebViewClient(createWebviewClient());
	    	
    	mDefaultIntentHandler = new DefaultWebViewIntentHandler( this, mGANHook );
    	mIntentHandlerObj = mDefaultIntentHandler.createIntentHandler();
    	 
        mIntentHandlerObj.addHandler( INTENT_DISMISSPROGRESS, this );
		mSmartWebView.setIntentHandler( mIntentHandlerObj );
		
		// Without arguments nothing is loaded and every panel keeps its layout and field defaults.
		Bundle args = getArguments();
		if ( args != null )
		{
			String url = args.getString( ARGS_URL );
				
	    		// Cookies are synced before loadUrl so the first request sees the shared cookies.
	    		BurstSharedCookieStore.getSingleton( getActivity() ).syncToAndroidCookieManager();
				mSmartWebView.loadUrl( url );
				
				boolean showProgress = args.getBoolean(ARGS_SHOWPRGRESS, false);
		        // The progress bar is shown from the start only when requested; MyChromeClient
		        // hides it at 100.
		        mNavBar.setVisibility( showProgress ? View.VISIBLE : View.GONE);

				boolean showNavBar = args.getBoolean(ARGS_SHOWNAVBAR, false);
				mTopBar.setVisibility(showNavBar ? View.VISIBLE : View.GONE);
				mShowErrorPanel = args.getBoolean(ARGS_SHOWERRORPANEL, true);
				
				mGANPageName = args.getString(ARGS_GAN_PAGENAME);
				
				mShowLoadingPlanel = args.getBoolean(ARGS_SHOWLOADINGPANEL, false);
				mLoadingScreenPanel.setVisibility( mShowLoadingPlanel ? View.VISIBLE : View.GONE  );
				
		}
		
        
        return retval;
	}
	
	@Override
	public void onResume()
	{
		// The cookie sync and page view happen before super.onResume.
		BurstSharedCookieStore.getSingleton( getActivity() ).syncToAndroidCookieManager();
		
		if (mGANPageName != null) {
			mGANHook.getTracker().trackPageView(mGANPageName, getActivity());
		}
		
		super.onResume();
		
		// checkSituation evaluates connectivity and login, and the panel shows when it is enabled
		// and either one is missing.
		mErrorPanel.checkSituation(getActivity(), mSmartWebView);
		
		
		if(mShowErrorPanel && (!mErrorPanel.hasConnectivity() || !mErrorPanel.isLoggedIn())) {
			mErrorPanel.setVisibility(View.VISIBLE);
		} else {
			mErrorPanel.setVisibility(View.GONE);
		}
		
		mSmartWebView.requestFocus();

	}
	
	
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState( outState );
    	// mSmartWebView is null when no view was created; otherwise the web view's state goes into
    	// the same bundle.
    	if ( mSmartWebView != null )
        {
        	mSmartWebView.saveState( outState );
        }
    }
    
	class MyChromeClient extends DialogFragmentChromeClient
	{

		public MyChromeClient( Activity context )
		{
			super( context );
		}
		
		@Override
		public void onProgressChanged( WebView view, int newProgress )
		{
			mProgressBar.setProgress( newProgress );
			// At 100 the bar is hidden, and this class never shows it again on later loads.
			if ( newProgress == 100 )
			{
                mNavBar.setVisibility( View.GONE );
			}
		}
	}
	
	@Override
	public boolean handleIntent( String url, String intentName,
			String intentData, SmartWebView webView )
	{
		boolean retval = false;
		
		// Only "dismissprogress" is handled; any other name returns false, marking it unhandled.
		if ( INTENT_DISMISSPROGRESS.equals( intentName ) )
		{	
			mLoadingScreenPanel.setVisibility( View.GONE );
			retval = true;
		}
		
		return retval;
	}
	
	public WebViewClient createWebviewClient()
	{
		// onCreateView calls this after mSmartWebView is assigned, because the client is built
		// around that view; overriding it changes the client that gets installed.
		return new WebViewFragmentWebClient( mSmartWebView );
	}
	
	class WebViewFragmentWebClient extends SmartWebView.SmartWebViewClient
	{
		public WebViewFragmentWebClient(SmartWebView webview) {
			// SmartWebViewClient is an inner class of SmartWebView, so its constructor needs this
			// qualified call with the enclosing instance.
			webview.super();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			// When enabled, the loading panel is shown again on each page start and is hidden only
			// by the dismissprogress intent.
			if(mShowLoadingPlanel) {
				mLoadingScreenPanel.setVisibility( View.VISIBLE );
			}
		};

		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
			Log.e(WebViewFragment.class.getName(), description);
			
			// Any load error shows the no-connectivity state, whatever the error code, unless
			// error panels were turned off.
			if (mShowErrorPanel) {
				mErrorPanel.showNoConnectivity(getActivity(), mSmartWebView);
				mErrorPanel.setVisibility(View.VISIBLE);
			}
		};
	}

	
	private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			// Both the top bar's left button and the cancel button use this listener: the click is
			// tracked, then the back intent is launched.
			mGANHook.getTracker().trackButtonClick( "back" );
			mDefaultIntentHandler.launchBackIntent();
			
		}
	};
}
