/*
 * Runs a full-screen camera screen that records video or takes photos, and stores each capture as
 * a row through the media content provider, linking it to the selected bubble when there is one. A
 * record tap goes to CameraSurfaceView. The surface calls back onVideoFinishedRecording or
 * onPictureJpegData, and both build a row with prepareNewMedia and pass it to insertNewMedia,
 * which inserts it on a background thread and then sets a preview thumbnail. For a video, a grid
 * of frame thumbnails fills ThumbnailChooser, and the chosen frame's path and time marker are
 * written back to the same row. Capture mode is a static field set by the launch intent, saved
 * state and the switch button, and onResume reapplies it.
 */
package com.beldebex.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldebex.BubbleManager;
import com.beldebex.Burst;
import com.beldebex.ILocationService;
import com.beldebex.LocationService;
import com.beldebex.OnboardingEngine;
import com.beldebex.R;
import com.beldebex.SecretBurstIntentController;
import com.beldebex.UploadProgress;
import com.beldebex.VideoProfile;
import com.beldebex.adapters.LocalBurstMediaDataSource;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.fragments.bubbles.ListBubbleFragment;
import com.beldebex.ui.BubbleButton;
import com.beldebex.ui.CameraSwitchView;
import com.beldebex.ui.FlashButton;
import com.beldebex.ui.ThumbnailChooser;
import com.beldebex.ui.TimeDisplay;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.LightweightTimer;
import com.beldebex.utils.OrientationUtil;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.ThumbnailUtils;
import com.beldebex.utils.analytics.GoogleAnalyticsFragmentActivity;
import com.beldebex.video.CameraSurfaceView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;

/**
 * Implements the orientation, picture and record callbacks so OrientationUtil and
 * CameraSurfaceView can report back into this activity.
 */
public class CameraActivity extends GoogleAnalyticsFragmentActivity implements
		OrientationUtil.OrientationListener, CameraSurfaceView.CameraPictureCallback,
		CameraSurfaceView.RecordVideoCallback {
	/**
	 * Intent extra read by setCameraModeFromIntent only when the launch action is neither the
	 * still-image nor the video camera action; its value is CAPTURE_VIDEO or CAPTURE_PHOTO.
	 */
	public static final String EXTRA_CAMERAMODE = "cameramode";
	public static final int CAPTURE_VIDEO = 1;
	public static final int CAPTURE_PHOTO = 2;

	/**
	 * Static, so a later instance in the same process starts in the last used mode unless its
	 * intent or saved state overrides it.
	 */
	private static int mCaptureMode = CAPTURE_VIDEO;
	private static final Paint mReviewPicPaint = new Paint();
	/**
	 * Serves as both the number of background passes and the frames per pass, so a video offers 3
	 * × 3 = 9 thumbnails to choose from.
	 */
	private static final int NUM_CONCURRENT_THUMBNAILS = 3;

	static {
		mReviewPicPaint.setAlpha(210);
	}

	private final View.OnClickListener mOnCameraSwitchClick = new View.OnClickListener() {

		// Flips between the two modes; setCaptureMode then updates the switch icon, the profile
		// and the flash.
		public void onClick(View v) {
			int newMode = (mCaptureMode == CAPTURE_VIDEO ? CAPTURE_PHOTO
					: CAPTURE_VIDEO);
			setCaptureMode(newMode);
		}
	};

	/**
	 * Bound in onCreate and unbound in onDestroy; prepareNewMedia asks it for the best known
	 * location.
	 */
	private ServiceBinder<ILocationService> mLocationService;

	private Button mMyMediaButton;
	private Button mRecordButton;
	private CameraSwitchView mCameraSwitch;
	private BubbleButton mBubbleButton;
	private ThumbnailChooser mThumbnailChooser;

	private FlashButton mFlashButton;
	private TimeDisplay mTimeDisplay;
	/**
	 * Read from the "geotagging" preference, default true; when false prepareNewMedia leaves out
	 * the lat, lngt and accuracy columns.
	 */
	private boolean mUseGeotagging;
	/**
	 * Wall-clock milliseconds when recording started; the timer subtracts it to get the elapsed
	 * time.
	 */
	private long mStartRecord;
	private CameraSurfaceView mCameraSurface;
	/**
	 * Chosen and possibly bitrate-scaled in onCreate, then pushed to the surface in onResume and
	 * in setCaptureMode.
	 */
	private VideoProfile mCameraProfile;
	private OrientationUtil mOrientationManager;
	/**
	 * Posts the one-second delayed re-enable of the record button after recording starts.
	 */
	private final Handler mHandler = new Handler();
	private SharedPreferences preferences;

	private final View.OnClickListener mOnMyMediaCick = new View.OnClickListener() {

		public void onClick(View v) {
			// Finishes this screen before opening MainActivity on the my-moments view, so the
			// camera does not stay on the back stack.
			trackButtonClick("mymoments");
			finish();
			Intent mymediaIntent = new Intent(CameraActivity.this,
					MainActivity.class);
			mymediaIntent.putExtra("viewtype", MainActivity.VIEWTYPE_MYMOMENTS);
			startActivity(mymediaIntent);

		}
	};

	private final View.OnClickListener mGoToBubbleClickListener = new View.OnClickListener() {

		// Becomes the left button's listener once a bubble is selected; if the selection has since
		// been cleared the tap does nothing.
		public void onClick(View v) {
			BubbleManager bubblemang = BubbleManager
					.getSingleton(getApplication());
			BubbleMetaResp selectedbubble = bubblemang.getSelectedBubble();
			if (selectedbubble != null) {
				trackButtonClick("mymoments");
				finish();
				Intent viewbubbleintent = SecretBurstIntentController
						.createViewBubble(CameraActivity.this.getApplication(),
								String.valueOf(selectedbubble.getBubbleId()),
								false);
				startActivity(viewbubbleintent);
			}
		}
	};
	private static final String ANALYTICS_PAGE = "Captures";
	/**
	 * The time zone is set to GMT in onCreate so a Date built from an elapsed count prints as
	 * plain minutes and seconds, e.g. 75000 ms shows 01:15; the hour part is not shown, so
	 * 3,675,000 ms also shows 01:15.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("mm:ss");

	private final View.OnClickListener mOnSurfaceClick = new View.OnClickListener() {

		public void onClick(View v) {
			// While the thumbnail chooser is shown, a tap on the preview picks its first
			// thumbnail.
			if (mThumbnailChooser.getVisibility() == View.VISIBLE) {
				mThumbnailChooser.selectFirst();
			}
		}
	};

	private final View.OnClickListener mOnBubbleClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = FragmentShellActivity.createIntent(
					getApplicationContext(), ListBubbleFragment.class, null);
			startActivity(i);
		}
	};

	/**
	 * Last flash state; setCaptureMode reapplies it whenever the mode changes.
	 */
	private boolean mflashOn = false;
	private final View.OnClickListener mOnFlashClick = new View.OnClickListener() {

		public void onClick(View v) {
			trackButtonClick("flash");
			setFlash(!mflashOn);
		}

	};

	/**
	 * Stays RIGHT until OrientationUtil reports a side; passed to the surface before each capture.
	 */
	private OrientationUtil.Side mCurrentOrientation = OrientationUtil.Side.RIGHT;
	/**
	 * Rotation returned by the surface at capture time; prepareNewMedia stores it in the
	 * "rotation" column.
	 */
	private int mMediaOrientation = 0;
	private final View.OnClickListener mOnRecordClick = new View.OnClickListener() {

		// In video mode a tap toggles recording: when recording, it stops (the surface then calls
		// onVideoFinishedRecording); otherwise it starts a new file. In photo mode it takes one
		// picture.
		public void onClick(View v) {
			if (mCaptureMode == CAPTURE_VIDEO) {
				Animation anim = AnimationUtils.loadAnimation(
						CameraActivity.this, R.anim.slide_in_from_top);
				mTimeDisplay.setVisibility(View.VISIBLE);
				mTimeDisplay.setAnimation(anim);
				if (mCameraSurface.isRecording()) {
					// The bubble button comes back only for logged-in users, matching onCreate,
					// which removes it for logged-out users.
					if (Burst.isUserLoggedIn(getApplicationContext())) {
						mBubbleButton.setVisibility(View.VISIBLE);
					}
					trackEvent(ANALYTICS_PAGE, "Record", "video");
					try {
						mCameraSurface.stopRecording();

					} catch (IOException e) {
						Log.e(CameraActivity.class.getName(), "", e);
					}

				} else {
					Log.i(CameraActivity.class.getName(),
							"Starting record video.");
					// Hide the bubble button while recording
					mBubbleButton.setVisibility(View.INVISIBLE);
					mRecordButton.setSelected(true);

					// Each recording gets its own new file.
					final File mVideoFilename = Burst
							.createNewMediaFile(CameraActivity.this);
					try {
						// Rotation is set before record() so the recording uses the current device
						// side.
						mCameraSurface.setRotation(mCurrentOrientation);

						mMediaOrientation = mCameraSurface.record(
								mVideoFilename.getAbsolutePath(),
								CameraActivity.this);
					} catch (Exception e) {
						// On failure the UI returns to its idle state and the method returns
						// before the timer starts, so no elapsed time is shown.
						e.printStackTrace();

						Log.e(CameraActivity.class.getName(),
								"Error starting recording", e);
						Toast.makeText(
								CameraActivity.this,
								"The camera is locked. Close any other apps using it.",
								Toast.LENGTH_LONG).show();
						mRecordButton.setSelected(false);
						mTimeDisplay.setVisibility(View.INVISIBLE);
						if (Burst.isUserLoggedIn(getApplicationContext())) {
							mBubbleButton.setVisibility(View.VISIBLE);
						}
						return;
					}
					// This runs only after record() succeeded.
					mStartRecord = System.currentTimeMillis();
					// Resetting here keeps the previous recording's length out of the duration
					// that insertNewMedia reads.
					mVideoTime = new Date(0);
					mCamcorderTimer.start();
					// This also disables the record button; the delayed post turns it back on
					// after one second, so a stop tap is ignored during the first second.
					enableMediaButtons(false);
					mHandler.postDelayed(new Runnable() {

						public void run() {
							mRecordButton.setEnabled(true);
						}
					}, 1000);
					// A null bitmap slides the previous capture's preview out of view.
					loadPreviewThumbnail(null, null);
				}
			} else if (mCaptureMode == CAPTURE_PHOTO) {
				trackEvent(ANALYTICS_PAGE, "Record", "photo");
				// For photos the orientation comes from setRotation; for videos it comes from
				// record().
				mMediaOrientation = mCameraSurface.setRotation(mCurrentOrientation);
				mTimeDisplay.setText(format.format(new Date(0)));
				// The buttons are re-enabled in onFinished of the save task in onPictureJpegData.
				enableMediaButtons(false);
				mCameraSurface.takePicture(CameraActivity.this);
			}
		}
	};

	private int mediaCapturedToBubble = 0;

	/**
	 * Writes the JPEG bytes to a new media file on the IO thread pool and builds the row there.
	 * onFinished then inserts the row and re-enables the buttons. If writing fails, mValues stays
	 * null, so no row is inserted, but the buttons are still re-enabled.
	 */
	public void onPictureJpegData(final byte[] data) {

		IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
			ContentValues mValues = null;

			@Override
			public void run() {

				File photofile = Burst.createNewMediaFile(CameraActivity.this);
				try {
					IOUtils.writeByteArrayToFile(photofile, data);

					mValues = prepareNewMedia(
							photofile.getAbsoluteFile().toString(),
							BurstMediaContentProvider.MediaItem.PICTURE);
				} catch (IOException e) {
					Log.e(CameraActivity.class.getName(),
							"Error saving photo record", e);
				} finally {
					// Called in finally so the task completes and onFinished runs whether or not
					// the write succeeded.
					finish();
				}
			}

			@Override
			public void onFinished() {
				if (mValues != null) {
					insertNewMedia(mValues);
				}
				enableMediaButtons(true);
			}
		});
		OnboardingEngine engine = OnboardingEngine.getSingleton();

		// The nice-shot onboarding toast is shown once; clearing mIsOnboarding stops it from
		// repeating on later captures.
		if (engine.mIsOnboarding
				&& engine.mState == OnboardingEngine.State.NICE_SHOT) {

			engine.showNiceShotToast(this.mMyMediaButton);
			engine.mIsOnboarding = false;
		}
	}

	/**
	 * Elapsed recording time, refreshed each second; insertNewMedia converts it to the duration
	 * used to space the thumbnail frames.
	 */
	private Date mVideoTime = new Date(0);

	private final Runnable mOnTimerUpdate = new Runnable() {
		// Runs once a second while recording: it shows the elapsed time, stores it, and toggles
		// the record button's selected state so the button blinks.
		public void run() {
			long now = System.currentTimeMillis();

			mTimeDisplay.setText(format.format(new Date(now - mStartRecord)));
			mVideoTime = new Date(now - mStartRecord);
			mRecordButton.setSelected(!mRecordButton.isSelected());
		}

	};
	/**
	 * Fires mOnTimerUpdate every 1000 ms, from the start of recording until
	 * onVideoFinishedRecording stops it.
	 */
	private final LightweightTimer mCamcorderTimer = new LightweightTimer(
			mOnTimerUpdate, 1000);

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		preferences = Burst.getPreferences(this);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN
								| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.camera);

		mCameraSurface = (CameraSurfaceView) findViewById(R.id.camerapreview);
		mMyMediaButton = (Button) findViewById(R.id.mymediabtn);
		mMyMediaButton.setOnClickListener(mOnMyMediaCick);
		mRecordButton = (Button) findViewById(R.id.recordbtn);
		mRecordButton.setOnClickListener(mOnRecordClick);
		mCameraSwitch = (CameraSwitchView) findViewById(R.id.cameraswitch);
		mCameraSwitch.setOnClickListener(mOnCameraSwitchClick);
		mFlashButton = (FlashButton) findViewById(R.id.flashicon);
		// The flash button is wired only when the device reports a flash; otherwise it is hidden
		// but keeps its place in the layout.
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			mFlashButton.setOnClickListener(mOnFlashClick);
		} else {
			mFlashButton.setVisibility(View.INVISIBLE);
		}
		mBubbleButton = (BubbleButton) findViewById(R.id.bubblebutton);
		mBubbleButton.setOnClickListener(mOnBubbleClick);

		if (!Burst.isUserLoggedIn(getApplicationContext())) {
			mBubbleButton.setVisibility(View.GONE);
		}

		mTimeDisplay = (TimeDisplay) findViewById(R.id.cameratime);

		// Validate the stored video quality profile
		SharedPreferences prefs = Burst.getPreferences(CameraActivity.this);
		String resProfile = prefs.getString("media_quality", null);
		// Valid stored values are the string form of one of the listed CamcorderProfile quality
		// constants; any other non-null value is cleared so Integer.parseInt below never sees it.
		// The "Low" written further down also fails this check, so the next launch chooses a
		// profile again.
		if ((resProfile != null)
				&& !resProfile.equals(String
						.valueOf(CamcorderProfile.QUALITY_HIGH))
				&& !resProfile.equals(String
						.valueOf(CamcorderProfile.QUALITY_QCIF))
				&& !resProfile.equals(String
						.valueOf(CamcorderProfile.QUALITY_CIF))
				&& !resProfile.equals(String
						.valueOf(CamcorderProfile.QUALITY_480P))
				&& !resProfile.equals(String
						.valueOf(CamcorderProfile.QUALITY_720P))
				&& !resProfile.equals(String
						.valueOf(CamcorderProfile.QUALITY_1080P))
				&& !resProfile.equals(String
						.valueOf(CamcorderProfile.QUALITY_QVGA))) {
			// Profile in settings is not available.
			resProfile = null;
			// reset to device default
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("media_quality", null);
			editor.apply();
		}
		if (resProfile == null) {

			Integer[] profileList = VideoProfile.getAvailableVideoProfiles();
			// With no available profiles it falls back to QUALITY_LOW. Otherwise it takes the
			// second-to-last entry when there are more than two, and the first entry when there
			// are one or two; for example, 4 profiles give index 2 and 2 profiles give index 0.
			if (profileList.length == 0) {
				mCameraProfile = new VideoProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
				// Set default in the preferences
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("media_quality", "Low");
				editor.apply();
			} else {
				Integer selectProfile = 0;
				if (profileList.length > 2)
					selectProfile = profileList.length - 2;
				mCameraProfile = new VideoProfile(CamcorderProfile.get(Integer
						.parseInt(profileList[selectProfile].toString())));
				// set default in the preferences
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("media_quality",
						profileList[selectProfile].toString());
				editor.apply();
			}
		} else {
			mCameraProfile = new VideoProfile(CamcorderProfile.get(Integer
					.parseInt(resProfile)));
		}

		// UPDATE BITRATE IF CAPTURE COMPRESSION IS SELECTED
		if (UploadProgress.getNeedsCaptureCompression(this)) {
			String compressionLevel = Burst.getPreferences(this).getString(
					"compressionLevel_options", "None");
			if (compressionLevel.equals("Low")) {
				mCameraProfile.videoEncodingBitRate *= .75;
			} else if (compressionLevel.equals("Medium")) {
				mCameraProfile.videoEncodingBitRate *= 0.5;
			} else if (compressionLevel.equals("High")) {
				mCameraProfile.videoEncodingBitRate *= 0.25;
			}
		}

		mUseGeotagging = prefs.getBoolean("geotagging", true);
		mThumbnailChooser = (ThumbnailChooser) findViewById(R.id.thumbnailchooser);

		mCameraSurface.setOnClickListener(mOnSurfaceClick);

		// Binds LocationService; prepareNewMedia reads the best location through it.
		mLocationService = new ServiceBinder<ILocationService>(this,
				LocationService.class, ILocationService.class, null);

		final Intent launchIntent = getIntent();
		// The launch intent's mode overrides the static value carried over from an earlier
		// instance.
		setCameraModeFromIntent(launchIntent);

	}

	/**
	 * The system still-image and video camera actions force their mode; any other intent uses
	 * EXTRA_CAMERAMODE, and keeps the current static mode when the extra is missing.
	 */
	private void setCameraModeFromIntent(Intent intent) {
		final String intentAction = intent.getAction();
		if (MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(intentAction)) {
			mCaptureMode = CAPTURE_PHOTO;
		} else if (MediaStore.INTENT_ACTION_VIDEO_CAMERA.equals(intentAction)) {
			mCaptureMode = CAPTURE_VIDEO;
		} else {
			mCaptureMode = intent.getIntExtra(EXTRA_CAMERAMODE, mCaptureMode);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The mode set here is applied by setCaptureMode in the onResume that follows.
		setCameraModeFromIntent(intent);
	}

	@Override
	public void onResume() {
		final BubbleManager bubbleman = BubbleManager
				.getSingleton(getApplicationContext());
		// Loads bubbles and, in the callback, first restores the manager's current selection. It
		// then auto-selects a live bubble only when exactly one is live and the user has not yet
		// been asked to confirm it. With two live bubbles, the existing selection is kept.
		bubbleman.load(null, this, new Runnable() {

			public void run() {
				BubbleMetaResp selectedBubble = bubbleman.getSelectedBubble();
				setSelectedBubble(selectedBubble);

				int totalLiveBubbles = 0;

				for (BubbleMetaResp bubble : bubbleman.getBubbles()) {
					if (bubble.getLive()) {
						// After the loop, selectedBubble holds the last live bubble found, which
						// is the only one when the count is 1.
						selectedBubble = bubble;
						totalLiveBubbles++;
					}
				}
				if (totalLiveBubbles == 1
						&& !bubbleman.haveAskedConfirm(selectedBubble)) {
					bubbleman.setSelectedBubble(selectedBubble);
					setSelectedBubble(selectedBubble);
				}
			}

		});

		// The profile is handed to the surface before the surface's own onResume.
		mCameraSurface.setProfile(mCameraProfile);
		// A new OrientationUtil is created on each resume; onPause stops it.
		mOrientationManager = new OrientationUtil(this);
		mOrientationManager.setListener(this);

		// Resets the time display to 00:00 and hides any stale preview.
		mTimeDisplay.setText(format.format(new Date(0)));
		mRecordButton.setEnabled(true);
		loadPreviewThumbnail(null, null);

		trackPageView(ANALYTICS_PAGE);
		super.onResume();
		mCameraSurface.onResume();
		// Reapplies the mode and flash after the surface resumes, since the mode may have changed
		// through an intent or restored state.
		setCaptureMode(mCaptureMode);
	}

	@Override
	public void onPause() {
		// The surface and orientation listener are paused before the last-use time is saved.
		mCameraSurface.onPause();
		mOrientationManager.stop();
		OnboardingEngine.getSingleton().onPause(this);

		// The pattern with a numeric zone in GMT gives strings ending in "+0000", e.g.
		// 2020-01-31T09:05:00+0000.
		SimpleDateFormat backendDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ");
		backendDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date currentDate = new Date();
		preferences.edit()
				.putString("lastUseTime", backendDateFormat.format(currentDate))
				.apply();
		// Class.toString gives "class " followed by the full class name.
		preferences.edit()
				.putString("lastActivity", CameraActivity.class.toString())
				.apply();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the bind in onCreate.
		mLocationService.unBind();
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		// The framework's own state is nested under "super" by onSaveInstanceState, so it is
		// unpacked here before the capture mode is read.
		final Bundle b = savedInstanceState.getBundle("super");
		super.onRestoreInstanceState(b);

		mCaptureMode = savedInstanceState.getInt("mCaptureMode", mCaptureMode);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Saves the framework state into its own bundle under "super"; onRestoreInstanceState
		// unpacks it.
		final Bundle b = new Bundle();
		super.onSaveInstanceState(b);
		outState.putBundle("super", b);

		outState.putInt("mCaptureMode", mCaptureMode);
	}

	/**
	 * With a bubble selected, the left button opens that bubble, and new captures are stored with
	 * "bursted" set to 1.
	 */
	private void setLeftButtonToBubble() {
		mMyMediaButton.setBackgroundResource(R.drawable.bubblestab);
		mMyMediaButton.setOnClickListener(mGoToBubbleClickListener);
		mediaCapturedToBubble = 1;
	}

	/**
	 * With no bubble selected, the left button opens my moments, and new captures are stored with
	 * "bursted" set to 0.
	 */
	private void setLeftButtonToMyMedia() {
		mMyMediaButton.setBackgroundResource(R.drawable.cameramymediabtn);
		mMyMediaButton.setOnClickListener(mOnMyMediaCick);
		mediaCapturedToBubble = 0;
	}

	/**
	 * A null bitmap slides the preview out and hides it when the animation ends. Otherwise the
	 * bitmap is shown, slid in, and made tappable to open the details of mediaUri.
	 */
	private void loadPreviewThumbnail(final Bitmap bmp, final Uri mediaUri) {
		final ImageView imageView = (ImageView) findViewById(R.id.previewImage);
		if (bmp == null) {
			final Animation slideOutAnim = AnimationUtils.loadAnimation(this,
					R.anim.outtoleft);
			slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					imageView.setVisibility(View.GONE);
				}
			});
			imageView.startAnimation(slideOutAnim);
		} else {
			imageView.setVisibility(View.VISIBLE);

			imageView.setImageBitmap(bmp);
			imageView.setTag(mediaUri);
			imageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					trackButtonClick("momentDetails");
					viewRecorededMedia(mediaUri);
				}
			});

			final Animation slideInAnim = AnimationUtils.loadAnimation(this,
					R.anim.infromleft);
			imageView.startAnimation(slideInAnim);
		}
	}

	/**
	 * The selected bubble is read on the calling thread before the background insert. run inserts
	 * the row, links it to that bubble and optionally copies the file to the gallery. onFinished
	 * then finishes the thumbnail three ways: a video with a frame already chosen, a video with no
	 * frame chosen yet, or a picture.
	 */
	private void insertNewMedia(final ContentValues values) {

		final BubbleManager bubblemang = BubbleManager
				.getSingleton(getApplicationContext());
		final BubbleMetaResp bubble = bubblemang.getSelectedBubble();

		final String filepath = values.getAsString("filepath");
		// Unboxed directly; prepareNewMedia always sets mediaType.
		final int type = values.getAsInteger("mediaType");
		final CameraActivity activity = this;
		final ContentValues copyValues = values;
		IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {

			private Uri mMediaUri;

			@Override
			public void run() {
				mMediaUri = CameraActivity.this
						.getContentResolver()
						.insert(BurstMediaContentProvider.MediaItem.CONTENT_URI,
								copyValues);
				if (bubble != null) {
					try {
						// A failure to link to the bubble is only logged; the inserted row stays.
						BubbleManager.addMediaToBubble(
								getApplicationContext(), mMediaUri,
								String.valueOf(bubble.getBubbleId()));
					} catch (Exception e) {
						Log.e(CameraActivity.class.getName(), "", e);
					}
				}
				try {
					// The gallery copy runs only when "save_to_gallery" is true, default false;
					// its failures are logged and do not affect the row.
					if (Burst.getPreferences(CameraActivity.this).getBoolean(
							"save_to_gallery", false))
						try {
							BurstMediaContentProvider.MediaItem
									.copyToPublicStorage(
											CameraActivity.this,
											copyValues
													.getAsString("filepath"),
											copyValues
													.getAsInteger("mediaType"));
						} catch (Exception e) {
							e.printStackTrace();
						}
				} catch (Exception e) {
					Log.e(CameraActivity.class.getName(),
							"Error copying data to gallery", e);
				}
				finish();
			}

			@Override
			public void onFinished() {
				// A timestamp of -1 means no frame has been chosen, so the marker and thumbnail
				// wait for a chooser click instead.
				if ((mThumbnailChooser.mSelectedTimeStamp != -1)
						&& (type == BurstMediaContentProvider.MediaItem.VIDEO)) {
					// Make sure we save the thumbtime marker..
					ContentValues thumbnailMarkersList = new ContentValues();
					// Marker format is "T,start,end" with both set to the chosen frame time, e.g.
					// 2000 ms gives "T,2000,2000".
					String newMarker = "T"
							+ "," + mThumbnailChooser.mSelectedTimeStamp + ","
							+ mThumbnailChooser.mSelectedTimeStamp;
					thumbnailMarkersList.put("marker1",
							newMarker);
					loadPreviewThumbnail(mThumbnailChooser.mSelectedBitmap,
							mMediaUri);
					copyValues.put("thumbnailfilepath",
							mThumbnailChooser.mSelectedBitmapPath);

					getContentResolver().update(mMediaUri, copyValues, null,
							null);
					// Inserting Video Marker INTO Marker Table
					getContentResolver().update(
							BurstMediaContentProvider.MediaItem
									.createMarkersUri(mMediaUri),
							thumbnailMarkersList, null, null);

					OnboardingEngine engine = OnboardingEngine.getSingleton();

					if (engine.mIsOnboarding
							&& engine.mState == OnboardingEngine.State.NICE_SHOT) {

						engine.showNiceShotToast(CameraActivity.this.mMyMediaButton);
						engine.mIsOnboarding = false;
					}

				} else if (type == BurstMediaContentProvider.MediaItem.VIDEO) {
					// The row is completed later, when the user picks a frame and the chooser runs
					// this callback.
					mThumbnailChooser
							.setThumbnailClickListener(new ThumbnailChooser.ThumbnailChooseResult() {

								@Override
								public void run() {

									onThumbnailChooserClose(activity,
											copyValues, mMediaUri, sendMarker);
									OnboardingEngine engine = OnboardingEngine
											.getSingleton();

									if (engine.mIsOnboarding
											&& engine.mState == OnboardingEngine.State.NICE_SHOT) {

										engine.showNiceShotToast(CameraActivity.this.mMyMediaButton);
										engine.mIsOnboarding = false;
									}

								}
							});
				} else if (type == BurstMediaContentProvider.MediaItem.PICTURE) {
					// 100 dp converted to pixels gives the square size of the picture thumbnail.
					int size = ThumbnailUtils.dipToPixels(CameraActivity.this,
							100);
					ThumbnailUtils.asyncCreatePictureThumbnail(activity,
							filepath, size, size,

							new ThumbnailUtils.CreateThumbnailCallback() {

								public void onThumbnailComplete(
										Bitmap thumbnail, String thumbnailFilePath) {

									loadPreviewThumbnail(thumbnail, mMediaUri);

									copyValues
											.put("thumbnailfilepath", thumbnailFilePath);
									Database db = Database
											.getSingleton(activity);
									// Updates the media table directly, using the _id from the
									// URI's last path segment; anything other than exactly one
									// updated row is logged.
									int numrows = db
											.getmDB()
											.update("media",
													copyValues,
													"_id=?",
													new String[] { mMediaUri
															.getLastPathSegment() });
									if (numrows != 1) {
										Log.e(BurstMediaContentProvider.class
												.getName(),
												"error inserting thumbnail for media _id: "
														+ String.valueOf(mMediaUri));
									}
								}

							});
				}
			};
		});

		// Clear the thumbnails and show stuff..
		mThumbnailChooser.clearAll();
		// If the media is a video fill the thumbnail chooser
		Integer mediaType = values
				.getAsInteger("mediaType");
		// Only videos fill the chooser; photos get their thumbnail in the background task above.
		if ((mediaType != null)
				&& (mediaType == BurstMediaContentProvider.MediaItem.VIDEO)) {

			// The duration in milliseconds is the elapsed recording time stored by the timer.
			final int durationMs = (int) (mVideoTime.getTime() - new Date(0)
					.getTime());

			mThumbnailChooser.show(false);
			mThumbnailChooser.setVisibility(View.VISIBLE);
			mThumbnailChooser.show(true);
			// The bottom bar is hidden while choosing; it is handed to the chooser with each
			// thumbnail.
			findViewById(R.id.cameraBottonBar).setVisibility(View.GONE);

			// Decodes the frames on the shared thread pool so the UI thread only adds finished
			// bitmaps.
			new AsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					int originalsize = 100;

					final int size = ThumbnailUtils.dipToPixels(
							CameraActivity.this, originalsize);

					// Pass t covers indexes (t-1)*3 through t*3-1, so indexes 0 to 8 in total.
					// Each frame is taken at i times durationMs/9; for example, a 9000 ms video
					// gives frames at 0, 1000, … 8000 ms, never at the very end.
					for (int thread = 1; thread <= NUM_CONCURRENT_THUMBNAILS; thread++) {
						final int threadIndex = thread;

						for (int i = (threadIndex * NUM_CONCURRENT_THUMBNAILS)
								- NUM_CONCURRENT_THUMBNAILS; i < (threadIndex * NUM_CONCURRENT_THUMBNAILS); i++) {

							final int timeToRender = (int) (((float) durationMs / (NUM_CONCURRENT_THUMBNAILS
									* NUM_CONCURRENT_THUMBNAILS)) * (float) i);

							final Bitmap bmp = ThumbnailUtils
									.createVideoThumbnail(
											CameraActivity.this,
											values.getAsString("filepath"),
											size,
											size,
											timeToRender);

							// Each bitmap is handed to the UI thread and then queued on the
							// chooser view before it is added.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mThumbnailChooser.post(new Runnable() {

										@Override
										public void run() {
											mThumbnailChooser.addThumbnail(bmp,
													findViewById(R.id.cameraBottonBar),
													CameraActivity.this,
													values, timeToRender);
										}
									});
								}
							});
						}
					}
					return 1;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

		}
	}

	/**
	 * Optionally saves the chosen frame as a marker, writes the frame's thumbnail path into the
	 * media row by _id, and shows the frame as the preview.
	 */
	void onThumbnailChooserClose(final Context context,
			ContentValues copyValues, Uri mMediaUri, Boolean sendMarker) {
		// Add a marker for the selected thumbnail..
		if (sendMarker) {
			ContentValues thumbnailMarkersList = new ContentValues();
			String newMarker = "T" + ","
					+ mThumbnailChooser.mSelectedTimeStamp + ","
					+ mThumbnailChooser.mSelectedTimeStamp;
			thumbnailMarkersList.put("marker1", newMarker);
			context.getContentResolver().update(
					BurstMediaContentProvider.MediaItem
							.createMarkersUri(mMediaUri), thumbnailMarkersList,
					null, null);

		}

		copyValues.put("thumbnailfilepath",
				mThumbnailChooser.mSelectedBitmapPath);
		Database db = Database.getSingleton(context);
		int numrows = db.getmDB().update("media",
				copyValues, "_id=?",
				new String[] { mMediaUri.getLastPathSegment() });
		if (numrows != 1) {
			Log.e(BurstMediaContentProvider.class.getName(),
					"error inserting thumbnail for media _id: " + mMediaUri);
		}
		loadPreviewThumbnail(mThumbnailChooser.mSelectedBitmap, mMediaUri);
	}

	/**
	 * Disables or enables the flash, switch, my-media and record buttons together during a
	 * capture.
	 */
	private void enableMediaButtons(final boolean enabled) {

		mFlashButton.setEnabled(enabled);
		mCameraSwitch.setEnabled(enabled);
		mMyMediaButton.setEnabled(enabled);
		mRecordButton.setEnabled(enabled);
	}

	/**
	 * Stores the mode, hides the time display in photo mode after its slide-out animation, updates
	 * the switch icon, then reapplies the profile and the current flash state to the surface.
	 */
	private void setCaptureMode(final int mode) {

		mCaptureMode = mode;
		if (mCaptureMode == CAPTURE_PHOTO) {
			if (mTimeDisplay.getVisibility() == View.VISIBLE) {
				final Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.slide_out_to_top);
				// Hiding is delayed by the animation's duration so the view disappears only once
				// the slide-out has played.
				new Handler().postDelayed(new Runnable() {
					public void run() {

						mTimeDisplay.setVisibility(View.INVISIBLE);

					}
				}, anim.getDuration());
				mTimeDisplay.setAnimation(anim);
			}
			mCameraSwitch.setCameraMode(true);
		} else {
			// It's VIDEO
			mCameraSwitch.setCameraMode(false);
		}
		mCameraSurface.setProfile(mCameraProfile);
		setFlash(mflashOn);
	}

	/**
	 * Opens ViewMomentDetails with a data source built from the single media URI and filter 0.
	 */
	private void viewRecorededMedia(final Uri mediauri) {

		final Intent playIntent = new Intent(this, ViewMomentDetails.class);
		LocalBurstMediaDataSource lds = LocalBurstMediaDataSource
				.create(mediauri);
		playIntent.putExtra("datasource", lds);
		playIntent.putExtra("filter", 0);

		startActivity(playIntent);
	}

	public void onOrientationChanged(final OrientationUtil.Side newOrientation) {
		// Both animations are built from the old side to the new side, so they must be created
		// before mCurrentOrientation is overwritten; the my-media button gets its own animation
		// instance.
		final Animation animation = OrientationUtil.getRotationAnimation(
				mCurrentOrientation, newOrientation);

		final ImageView previewImage = (ImageView) findViewById(R.id.previewImage);
		previewImage.startAnimation(animation);

		mThumbnailChooser.applyRotation(animation);

		mMyMediaButton.startAnimation(OrientationUtil.getRotationAnimation(
				mCurrentOrientation, newOrientation));
		mCameraSwitch.onOrientationChanged(newOrientation);
		mFlashButton.onOrientationChanged(newOrientation);
		mTimeDisplay.onOrientationChanged(newOrientation);

		mCurrentOrientation = newOrientation;

		Log.i(CameraActivity.class.getName(), "Orientation Changed: "
				+ newOrientation);
	}

	/**
	 * Torch mode is used in both capture modes, so the light stays on during the preview; the
	 * chosen state is kept in mflashOn for setCaptureMode.
	 */
	private void setFlash(final boolean flashOn) {

		if (flashOn) {
			mFlashButton.setImageSrc(R.drawable.flashon);
			if (mCaptureMode == CAPTURE_PHOTO) {
				mCameraSurface
						.setFlash(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
			} else if (mCaptureMode == CAPTURE_VIDEO) {
				mCameraSurface
						.setFlash(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
			}
		} else {
			mFlashButton.setImageSrc(R.drawable.flashoff);
			if (mCaptureMode == CAPTURE_PHOTO) {
				mCameraSurface
						.setFlash(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
			} else if (mCaptureMode == CAPTURE_VIDEO) {
				mCameraSurface
						.setFlash(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
			}
		}
		mflashOn = flashOn;
	}

	/**
	 * Called by the surface when recording stops: it stops the blinking timer, builds and inserts
	 * the row, re-enables the buttons and slides the time display away.
	 */
	public void onVideoFinishedRecording(final String filepath) {
		Log.d(CameraActivity.class.getName(), "onVideoFinishedRecording: "
				+ filepath);

		mRecordButton.setSelected(false);
		mCamcorderTimer.stop();
		final ContentValues values = prepareNewMedia(filepath,
				BurstMediaContentProvider.MediaItem.VIDEO);
		// This will launch the DB thread..
		insertNewMedia(values);
		enableMediaButtons(true);
		final Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_to_top);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mTimeDisplay.setVisibility(View.INVISIBLE);
			}
		}, anim.getDuration());
		mTimeDisplay.setAnimation(anim);
	}

	/**
	 * Builds the row for a new capture: file path, type, default title, rotation, capture time in
	 * epoch milliseconds, upload status -1, media status "N", and the bursted flag from the left
	 * button state.
	 */
	private ContentValues prepareNewMedia(final String filepath,
			final int mediaType) {
		final ContentValues values = new ContentValues();

		values.put("filepath", filepath);
		values.put("mediaType", mediaType);

		final String title = getResources().getString(
				R.string.defaultmediatitle);
		values.put("title", title);

		values.put("rotation", mMediaOrientation);
		values.put("captureTime", new Date().getTime());
		values.put("uploadstatus", -1);
		values.put("media_status", "N");
		values.put("bursted", mediaCapturedToBubble);

		try {
			final Location location = mLocationService.getServiceInterface()
					.getBestLocation();
			// Location is added only when the service returns one and geotagging is on; for
			// example, latitude 37.5 becomes 37,500,000,000, which needs a long. Accuracy is
			// truncated to whole metres. If the service call fails, the row is returned without
			// location.
			if (location != null && mUseGeotagging) {
				// We store the latitude and longitude in nanodegrees but
				// Android's Location
				// API returns the latitude and longitude in decimal degrees.
				values.put("lat",
						(long) (location.getLatitude() * 1e9));
				values.put("lngt",
						(long) (location.getLongitude() * 1e9));
				values.put("accuracy",
						(int) (location.getAccuracy()));
			}
		} catch (final RemoteException e) {
			Log.e(CameraActivity.class.toString(),
					"Couldn't determine the location of the phone.", e);
		}
		return values;
	}

	/**
	 * Stores the selection in the bubble manager and on the bubble button, then switches the left
	 * button to match; a null bubble returns it to my media.
	 */
	private void setSelectedBubble(BubbleMetaResp bubble) {
		final BubbleManager bubblemang = BubbleManager
				.getSingleton(getApplicationContext());

		bubblemang.setSelectedBubble(bubble);
		mBubbleButton.setSelectedBubble(bubble);

		if (bubble != null) {
			setLeftButtonToBubble();
		} else {
			setLeftButtonToMyMedia();
		}
	}

}
