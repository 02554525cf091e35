package com.beldebex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.OnboardingEngine;
import com.beldebex.R;
import com.beldebex.SyncService;
import com.beldebex.fragments.BubblesFragment;
import com.beldebex.fragments.MomentsFragment;
import com.beldebex.fragments.PeopleFragment;
import com.beldebex.fragments.SettingsFragment;
import com.beldebex.fragments.SharedWithMeFragment;
import com.beldebex.ui.BottomBar;
import com.beldebex.ui.BottomNavBar;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.ui.NavigationDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The home screen: a top bar, one tab's fragment in R.id.contentframe and the tab bar at the
 * bottom. The int extra "viewtype" picks the tab and the Bundle extra "fragextra" becomes the tab
 * fragment's arguments.
 */
public class MainActivity extends Activity implements NavigationDelegate {

	public static final String EXTRA_VIEWTYPE = "viewtype";
	public static final String EXTRA_FRAGEXTRA = "fragextra";
	/**
	 * 1 opens the camera for a photo, 2 for a video, on top of this screen.
	 */
	public static final String EXTRA_CAPTUREACTION = "captureaction";

	public static final int VIEWTYPE_MYMOMENTS = 1;
	public static final int VIEWTYPE_BUBBLES = 2;
	public static final int VIEWTYPE_SHAREDWITHME = 3;
	public static final int VIEWTYPE_PEOPLE = 4;
	public static final int VIEWTYPE_SETTINGS = 5;

	private static final String TAG_TAB = "tab";
	private static final int REQUEST_GALLERY_PICK = 1;

	/**
	 * Set while media is being captured, so background work such as the network test can hold
	 * off.
	 */
	public boolean isRecordingStarted = false;

	private TopBar mTopBar;
	private BottomNavBar mBottomNavBar;
	private BottomBar mBottomTabBar;
	private ToggleEditText mCloseableView;
	private int mViewType = VIEWTYPE_MYMOMENTS;
	private ServiceBinder<ISyncService> mSyncServiceBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainactivity);

		mTopBar = (TopBar) findViewById(R.id.topbar);
		mBottomNavBar = (BottomNavBar) findViewById(R.id.bottomnavbar);
		mBottomTabBar = (BottomBar) findViewById(R.id.bottombar);
		mBottomTabBar.setOnMenuClickListener(mOnMenuClick);

		mSyncServiceBinder = new ServiceBinder<ISyncService>(this, SyncService.class, ISyncService.class, null);

		if (savedInstanceState == null) {
			showIntent(getIntent());
		} else {
			// The fragment manager restores the tab fragment itself.
			mViewType = savedInstanceState.getInt(EXTRA_VIEWTYPE, VIEWTYPE_MYMOMENTS);
			mBottomTabBar.setSelected(toBottomBarTab(mViewType));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(EXTRA_VIEWTYPE, mViewType);
	}

	/**
	 * The screen after sign-up shows the onboarding's next hint.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		OnboardingEngine.getSingleton().onResume(this);
	}

	@Override
	public void onPause() {
		OnboardingEngine.getSingleton().onPause(this);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		SharedPreferences preferences = Burst.getPreferences(this);
		preferences.edit().putString("lastUseTime", df.format(new Date())).commit();
		preferences.edit().putString("lastActivity", MainActivity.class.toString()).commit();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mSyncServiceBinder.unBind();
		super.onDestroy();
	}

	/**
	 * Shows the tab the intent asks for, then starts the capture it asks for, once: the capture
	 * extra is removed so a recreated screen does not start it again. On the Bubbles tab, a link
	 * or push opens the bubble ("bubbleid") or moment ("mediaid") in fragextra, and the camera
	 * when it has "opencamera" (SecretBurstIntentController, GcmIntentService).
	 */
	private void showIntent(Intent intent) {
		int viewtype = intent.getIntExtra(EXTRA_VIEWTYPE, VIEWTYPE_MYMOMENTS);
		Bundle fragextra = intent.getBundleExtra(EXTRA_FRAGEXTRA);
		Fragment tab = showTab(viewtype, fragextra, intent.getData());
		if (tab instanceof BubblesFragment && fragextra != null) {
			BubblesFragment bubbles = (BubblesFragment) tab;
			if (fragextra.getString(BubblesFragment.ARGS_BUBBLEID) != null) {
				bubbles.viewBubble(fragextra.getString(BubblesFragment.ARGS_BUBBLEID));
			}
			bubbles.viewMedia(fragextra.getString(BubblesFragment.ARGS_MEDIAID));
			if (fragextra.getBoolean("opencamera")) {
				goToCamera();
			}
		}

		int captureaction = intent.getIntExtra(EXTRA_CAPTUREACTION, 0);
		intent.removeExtra(EXTRA_CAPTUREACTION);
		if (captureaction == 1) {
			openCamera(CameraActivity.CAPTURE_PHOTO);
		} else if (captureaction == 2) {
			openCamera(CameraActivity.CAPTURE_VIDEO);
		}
	}

	/**
	 * Replaces the content with a new fragment of the tab, after clearing what earlier fragments
	 * left on the top bar and the back stack. An unknown viewtype shows My Moments. Data
	 * prefs://help on the settings tab opens the help page. Returns the tab's fragment.
	 */
	public Fragment showTab(int viewtype, Bundle fragextra, Uri data) {
		if (viewtype < VIEWTYPE_MYMOMENTS || viewtype > VIEWTYPE_SETTINGS) {
			viewtype = VIEWTYPE_MYMOMENTS;
		}
		mViewType = viewtype;
		mBottomTabBar.setSelected(toBottomBarTab(viewtype));
		resetTopBar(viewtype);

		Bundle args = fragextra != null ? new Bundle(fragextra) : new Bundle();
		if (viewtype == VIEWTYPE_SETTINGS && data != null && "prefs".equals(data.getScheme())
				&& "help".equals(data.getHost())) {
			args.putInt(SettingsFragment.LAYOUT_RESOURCE, R.xml.settingshelp);
		}

		FragmentManager fragman = getFragmentManager();
		fragman.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction tr = fragman.beginTransaction();
		Fragment tab = createTabFragment(viewtype, args);
		tr.replace(R.id.contentframe, tab, TAG_TAB);
		tr.commit();
		return tab;
	}

	public int getViewType() {
		return mViewType;
	}

	/**
	 * The tab's fragment, made as its class provides.
	 */
	private static Fragment createTabFragment(int viewtype, Bundle args) {
		Fragment fragment;
		switch (viewtype) {
		case VIEWTYPE_BUBBLES:
			return BubblesFragment.createInstance(args);
		case VIEWTYPE_SHAREDWITHME:
			return SharedWithMeFragment.createInstance();
		case VIEWTYPE_PEOPLE:
			fragment = new PeopleFragment();
			break;
		case VIEWTYPE_SETTINGS:
			fragment = new SettingsFragment();
			break;
		default:
			fragment = new MomentsFragment();
			break;
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Leaves the top bar visible with the tab's title, hidden buttons and nothing else in the
	 * center; the tab fragment then sets up what it needs.
	 */
	private void resetTopBar(int viewtype) {
		mTopBar.setVisibility(View.VISIBLE);
		// Views that fragments put into the center frame go; the title stays.
		FrameLayout center = mTopBar.getCenterFrame();
		for (int i = center.getChildCount() - 1; i >= 0; i--) {
			if (center.getChildAt(i) != mTopBar.getTitle()) {
				center.removeViewAt(i);
			}
		}
		mTopBar.getLeftButton().setVisibility(View.INVISIBLE);
		mTopBar.getLeftButton().setOnClickListener(null);
		mTopBar.getRightButton().setVisibility(View.INVISIBLE);
		mTopBar.getRightButton().setOnClickListener(null);
		switch (viewtype) {
		case VIEWTYPE_MYMOMENTS:
			mTopBar.setTitle(getResources().getString(R.string.mymomentstitle));
			break;
		case VIEWTYPE_BUBBLES:
			mTopBar.setTitle("Bubbles");
			break;
		case VIEWTYPE_SHAREDWITHME:
			mTopBar.setTitle("Shared with me");
			break;
		case VIEWTYPE_PEOPLE:
			mTopBar.setTitle(getResources().getString(R.string.peopletitle));
			break;
		case VIEWTYPE_SETTINGS:
			mTopBar.setTitle("Settings");
			break;
		}
	}

	private static int toBottomBarTab(int viewtype) {
		switch (viewtype) {
		case VIEWTYPE_MYMOMENTS:
			return BottomBar.MYMEDIA;
		case VIEWTYPE_BUBBLES:
			return BottomBar.BUBBLES;
		case VIEWTYPE_PEOPLE:
			return BottomBar.PEOPLE;
		case VIEWTYPE_SETTINGS:
			return BottomBar.SETTINGS;
		default:
			return -1;
		}
	}

	private final BottomBar.OnMenuClickListener mOnMenuClick = new BottomBar.OnMenuClickListener() {
		@Override
		public void onMenuClick(int type) {
			switch (type) {
			case BottomBar.MYMEDIA:
				showTab(VIEWTYPE_MYMOMENTS, null, null);
				break;
			case BottomBar.BUBBLES:
				showTab(VIEWTYPE_BUBBLES, null, null);
				break;
			case BottomBar.PEOPLE:
				showTab(VIEWTYPE_PEOPLE, null, null);
				break;
			case BottomBar.SETTINGS:
				showTab(VIEWTYPE_SETTINGS, null, null);
				break;
			case BottomBar.CAMERA:
				mBottomTabBar.toggleCameraSelector();
				break;
			case BottomBar.IMAGE:
				openCamera(CameraActivity.CAPTURE_PHOTO);
				break;
			case BottomBar.VIDEO:
				openCamera(CameraActivity.CAPTURE_VIDEO);
				break;
			case BottomBar.GALLERY:
				mBottomTabBar.showCameraSelector(false);
				startActivityForResult(new Intent("ACTION_GALLERY_PICK"), REQUEST_GALLERY_PICK);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The gallery pick gives the chosen paths; they are imported by the sync service and My
	 * Moments is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GALLERY_PICK && resultCode == RESULT_OK && data != null) {
			final String[] paths = data.getStringArrayExtra("all_path");
			final boolean needsCompression = data.getBooleanExtra("compress_media", false);
			if (paths != null) {
				mSyncServiceBinder.addRunnableWhenReady(new Runnable() {
					@Override
					public void run() {
						IOUtils.sIOThreads.execute(new Runnable() {
							@Override
							public void run() {
								try {
									mSyncServiceBinder.getServiceInterface().importExternalMedia(paths, needsCompression);
								} catch (RemoteException e) {
									Log.e(MainActivity.class.getName(), "Error importing media.", e);
								}
							}
						});
					}
				});
				showTab(VIEWTYPE_MYMOMENTS, null, null);
			}
		}
	}

	private void openCamera(int cameramode) {
		Intent cameraIntent = new Intent(this, CameraActivity.class);
		cameraIntent.putExtra(CameraActivity.EXTRA_CAMERAMODE, cameramode);
		startActivity(cameraIntent);
	}

	/**
	 * Opens the camera to shoot a video.
	 */
	public void goToCamera() {
		openCamera(CameraActivity.CAPTURE_VIDEO);
	}

	@Override
	public TopBar getTopBar() {
		return mTopBar;
	}

	public BottomNavBar getBottomNavBar() {
		return mBottomNavBar;
	}

	/**
	 * The tab bar, for putting back into the bottom bar after another view replaced it.
	 */
	public BottomBar getBottomTabBar() {
		return mBottomTabBar;
	}

	/**
	 * A view being edited, such as a title editor: a touch outside it takes its focus away, which
	 * ends the edit. Null clears it.
	 */
	public void setCloseableView(ToggleEditText view) {
		mCloseableView = view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mCloseableView != null && mCloseableView.hasFocus()) {
			Rect rect = new Rect();
			mCloseableView.getGlobalVisibleRect(rect);
			if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				mCloseableView.clearFocus();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onNavigateBack() {
		onBackPressed();
	}
}
