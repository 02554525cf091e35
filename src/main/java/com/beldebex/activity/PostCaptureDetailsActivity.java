/*
 * Lets the user set a title, tags, a bubble and a cover thumbnail for one captured picture or
 * video, and stores it as a row through the media content provider. onCreate builds the views,
 * binds the location service and calls loadMediaItem. loadMediaItem reads the file path and type
 * from the intent, builds the pending column values in mMediaValues, and starts thumbnail work.
 * When the location service is ready it also triggers the first saveMoment. The first successful
 * saveMoment inserts the row and resolves mMediaUri; later saves update that row with whatever was
 * edited since. mMediaValues is touched from the main thread, background tasks and the location
 * runnable, so every access locks on it.
 */
package com.beldebex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.BubbleManager;
import com.beldebex.Burst;
import com.beldebex.ILocationService;
import com.beldebex.LocationService;
import com.beldebex.R;
import com.beldebex.UploadProgress;
import com.beldebex.adapters.TagAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.fragments.bubbles.ListBubbleFragment;
import com.beldebex.syncjobs.GeocodeJob;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.syncjobs.SyncJob;
import com.beldebex.ui.TagPopup;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.StringUtils;
import com.beldebex.utils.ThumbnailUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;

public class PostCaptureDetailsActivity extends Activity implements View.OnClickListener
{
	
	/**
	 * Required intent extra holding the captured file's path; loadMediaItem finishes the activity
	 * if it or PARAM_MEDIA_TYPE is absent, and reads it through toString so any extra type is
	 * accepted.
	 */
	public static final String PARAM_MEDIA_PATH = "mediapath";
    /**
     * Read with getInt and compared against MediaItem.PICTURE; any other value takes the video
     * branch.
     */
    public static final String PARAM_MEDIA_TYPE = "mediatype";

    /**
     * Request code for BurstActivity; onActivityResult shows the "sent" popup only for this code
     * with RESULT_OK.
     */
    private static final int REQUEST_BURST = 2;

    private Context mContext;

    /**
     * Count of background tasks loadThumbnails starts, each rendering three of the nine grid
     * frames (indices 3k-3 to 3k-1). A value above 3 would produce indices past the nine-cell grid
     * in ThumbnailAdder.
     */
    private static final int NUM_CONCURRENT_THUMBNAILS = 3;

    /**
     * Bound in onCreate and unbound in onDestroy; loadMediaItem queues a runnable that runs once
     * the service interface is available.
     */
    ServiceBinder<ILocationService> mLocationService = null;

    /**
     * Stays null until the first insert in saveMoment finds the new row by file path; null selects
     * the insert path, and share, delete and immediate tag writes do nothing while it is null.
     */
    private Uri mMediaUri = null;
    /**
     * Also serves as the lookup key after insert, since the row is found again by its filepath
     * column.
     */
    private String mMediaPath = null;
    /**
     * Tags waiting to be written by the update path of saveMoment; null or empty means there is
     * nothing to write.
     */
    private ContentValues mTagValues = null;
    /**
     * Columns not yet written to the provider, and the lock for every read and write of itself. It
     * is cleared after the insert, so later saves send only fields changed since then.
     */
    private ContentValues mMediaValues;
    /**
     * Frame time in ms picked in the thumbnail grid; -1 means no pick. saveMoment writes it as a
     * marker and resets it to -1.
     */
    private int mSelectedThumbnailTime = -1;
    /**
     * Makes the nine grid frames render only on the first opening of the chooser; later openings
     * reuse the bitmaps already in the views.
     */
    private boolean thumbnailsLoaded = false;

    private Button mBtnChangeThumbnail;
    private TextView mTitleText, mTagsText, mBubbleChooseText, mSkipThisText;
    private ImageView mThumbnailPanelImg;
    private LinearLayout mChooseThumbnailPanel;
    private TableLayout mThumbnailGrid;
    private ProgressBar mThumbnailLoadingProgress,
            mThumbnailGridProgressbar;
    private LinearLayout mTagsPanel;

    /**
     * Builds the column values for a new row. Title is "Untitled", captureTime is the current
     * epoch ms, uploadstatus -1, media_status "N", and bursted takes isInBubble. Each optional
     * argument is added only when non-null, so a null leaves that column out rather than writing
     * null.
     */
    public static ContentValues prepareNewMedia(String filepath, int mediaType, Integer rotation,
            int isInBubble, Long latitude,
            Long longitude, Integer accuracy)
    {

        ContentValues values = new ContentValues();
        values.put("filepath", filepath);
        values.put("mediaType", mediaType);

        // set title:
        String title = "Untitled";

        values.put("title", title);
        values.put("captureTime", new Date().getTime());
        values.put("uploadstatus", -1);
        values.put("media_status", "N");
        values.put("bursted", isInBubble);

        // optional items:
        if (rotation != null) {
            values.put("rotation", rotation);
        }
        if (latitude != null) {
            values.put("lat", latitude);
        }
        if (longitude != null) {
            values.put("lngt", longitude);
        }
        if (accuracy != null) {
            values.put("accuracy", accuracy);
        }

        return values;
    }

    /**
     * Writes values to the existing row and attaches it to the currently selected bubble. When
     * values is empty nothing happens and onFinish is not run, so a caller's follow-up work (tags,
     * markers) is skipped on an empty set.
     */
    public static void updateExistingMedia(Context context, Uri mMediaUri, ContentResolver resolver,
            ContentValues values, Runnable onFinish)
    {
        if (values.size() > 0) {
            resolver.update(mMediaUri, values, null, null);

            // A failure adding to the bubble is only logged, so onFinish still runs.
            BubbleMetaResp bubble = BubbleManager.getSingleton(context).getSelectedBubble();
            if (bubble != null) {
                try {
                    BubbleManager.addMediaToBubble(context, mMediaUri,
                            String.valueOf(bubble.getBubbleId()));
                } catch (Exception e) {
                    Log.e(CameraActivity.class.getName(), "", e);
                }
            }

            onFinish.run();
        }
    }

    /**
     * Inserts the row, optionally copies the file to the public gallery, attaches the row to the
     * selected bubble and then runs onFinish. Unlike updateExistingMedia it runs onFinish even if
     * values is empty or the insert returns null.
     */
    public static void insertNewMedia(Context context, ContentResolver resolver,
            ContentValues values, Runnable onFinish)
    {

        // Set needs_compression true if we're supposed to compress the captured media

        if (UploadProgress.getNeedsCaptureCompression(context)) {
            // This changes the caller's own ContentValues, so mMediaValues also gains
            // needs_compression and loses rotation.
            values.put("needs_compression", true);
            values.remove("rotation");
        }

        // The returned uri is used only for the bubble link; callers find the row again by file
        // path to learn its id.
        Uri returnUri = resolver.insert(MediaItem.CONTENT_URI, values);

        // save a copy to the user's gallery
        try {
            // The "save_to_gallery" preference defaults to false. The inner catch covers the copy
            // itself, and the outer catch covers reading the preferences.
            if (Burst.getPreferences(context).getBoolean("save_to_gallery", false)) {
                try {
                    MediaItem.copyToPublicStorage(context, values.getAsString("filepath"),
                            values.getAsInteger("mediaType"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e(CameraActivity.class.getName(), "Error copying data to gallery",
                    e);
        }

        BubbleMetaResp bubble = BubbleManager.getSingleton(context).getSelectedBubble();

        if (bubble != null) {
            try {
                BubbleManager.addMediaToBubble(context, returnUri,
                        String.valueOf(bubble.getBubbleId()));
            } catch (Exception e) {
                Log.e(CameraActivity.class.getName(), "", e);
            }
        }

        onFinish.run();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //NOTE: this needs to be done before setContentView
        super.setTheme(R.style.postCaptureActivityTheme);

        // The action bar can be absent under some themes, so it is only configured when present.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setLogo(R.drawable.whitelogo);
            actionBar.setTitle("    Edit Details");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
        }

        mContext = this;

        mLocationService = new ServiceBinder<ILocationService>(this, LocationService.class,
                ILocationService.class, null);

        // Must precede loadMediaItem, which hides mBtnChangeThumbnail and writes to
        // mThumbnailPanelImg and the progress views found here.
        loadUIElements();
        loadMediaItem();
        Log.i(PostCaptureDetailsActivity.class.getName(), "OnCreateCalled");
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, so a bubble picked in the list opened by addToBubble shows up when
        // the user returns. The selected bubble's title appears bold in blue and the skip hint is
        // hidden; otherwise a grey prompt and the hint are shown.
        super.onResume();
        // Bubble selection:
        BubbleManager bubbleManager = BubbleManager.getSingleton(mContext);
        if (bubbleManager.getSelectedBubble() != null) {
            mBubbleChooseText.setTextColor(Color.parseColor("#5d94e8"));
            Spanned spanned =
                    Html.fromHtml("<b>" + bubbleManager.getSelectedBubble().getTitle() + "</b>");
            mBubbleChooseText.setText("");
            mBubbleChooseText.setText(spanned);
            mSkipThisText.setVisibility(View.GONE);
         } else {
             mBubbleChooseText.setTextColor(Color.parseColor("#ff9d9d9d"));
             mBubbleChooseText.setText("Tap to choose Bubble");
             mSkipThisText.setText(R.string.skipthisbubbletext);
             mSkipThisText.setVisibility(View.VISIBLE);
         }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_capture_actionbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Inflates the layout, looks up the views, wires clicks to onClick and the nine grid cells to
     * handleThumbnailClick, then starts with the chooser hidden.
     */
    void loadUIElements()
    {
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(R.layout.postcaptureview);

        mTitleText = (TextView) findViewById(R.id.titleText);
        mTagsText = (TextView) findViewById(R.id.tagsText);
        mThumbnailPanelImg = (ImageView) findViewById(R.id.thumbnailPanelImg);
        mBubbleChooseText = (TextView) findViewById(R.id.chosenBubbleText);
        mSkipThisText = (TextView) findViewById(R.id.skipThisText);
		mBtnChangeThumbnail = (Button) findViewById(R.id.btnChangeThumbnail);

        ImageButton photoButton;
        ImageButton videoButton;
        ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6, thumbnail7, thumbnail8, thumbnail9;
        LinearLayout mBubblesPanel;
        Button mDoneButton;
        TextView mChooseAThumbnailText;

        /* UI Elements */
        mBubblesPanel = (LinearLayout) findViewById(R.id.bubblePanel);
        mDoneButton = (Button) findViewById(R.id.btnDone);
        photoButton = (ImageButton) findViewById(R.id.photoButton);
        videoButton = (ImageButton) findViewById(R.id.videoButton);

        mChooseAThumbnailText = (TextView) findViewById(R.id.chooseacoverthumbnail);
        // Only a touch on the label's right-hand drawable closes the chooser; returning false
        // leaves the touch unconsumed.
        mChooseAThumbnailText.setOnTouchListener(new RightDrawableOnTouchListener(
                mChooseAThumbnailText)
        {
            @Override
            public boolean onDrawableTouch(MotionEvent event)
            {
                hideThumbnailChooser();
                return false;
            }
        });

        mChooseThumbnailPanel = (LinearLayout) findViewById(R.id.chooseThumbnailPanel);
        mThumbnailLoadingProgress = (ProgressBar) findViewById(R.id.thumbnailLoadingProgress);

        mThumbnailGrid = (TableLayout) findViewById(R.id.thumbnailGrid);
        mThumbnailGridProgressbar = (ProgressBar) findViewById(R.id.thumbnailGridLoaderProgress);

        mTagsPanel = (LinearLayout) findViewById(R.id.tagsPanel);

        /* Events */
        mTitleText.setOnClickListener(this);
        mTagsText.setOnClickListener(this);
        
        mThumbnailPanelImg.setOnClickListener(this);
                
        mBubbleChooseText.setOnClickListener(this);
        mBtnChangeThumbnail.setOnClickListener(this);
        mTagsPanel.setOnClickListener(this);

        mBubblesPanel.setOnClickListener(this);

        mDoneButton.setOnClickListener(this);

        photoButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        // GRID THUMBNAILS LISTENERS
        final ImageView [] grid = {thumbnail1 = (ImageView)findViewById(R.id.thumbnail1), thumbnail2 = (ImageView)findViewById(R.id.thumbnail2),
        		thumbnail3 = (ImageView)findViewById(R.id.thumbnail3), thumbnail4 = (ImageView)findViewById(R.id.thumbnail4), thumbnail5 = (ImageView)findViewById(R.id.thumbnail5), 
        		thumbnail6 = (ImageView)findViewById(R.id.thumbnail6), thumbnail7 = (ImageView)findViewById(R.id.thumbnail7), thumbnail8 = (ImageView)findViewById(R.id.thumbnail8), 
        		thumbnail9 = (ImageView)findViewById(R.id.thumbnail9)};

        for (int i = 0; i < 9; i++) {
            final int index = i;
            grid[index].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                	// The pulse and white border give feedback first. The pick is handed on after
                	// min(500, animation duration) ms, e.g. 300 ms for a 300 ms animation or 500
                	// ms for an 800 ms one.
                	Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.pulsescaleonce);
                	v.setAnimation(anim);
                	v.setBackgroundResource(R.drawable.borderallsideswhite);
                	
                	new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        	// The tag is null until ThumbnailAdder has stored that cell's frame
                        	// time; handleThumbnailClick then only hides the chooser.
                        	handleThumbnailClick((Integer) (grid[index].getTag()));
                        }
                    }, Math.min(500, anim.getDuration()));                    
                }
            });
        }       

        hideThumbnailChooser();

    }

    /**
     * Records the picked frame time, renders a full thumbnail at that time in the background, then
     * puts its path into mMediaValues and shows it. The chooser closes at once without waiting for
     * the render. The new path and the time marker reach the provider only on a later saveMoment.
     */
    public void handleThumbnailClick(final Integer frameTimeMS) {
  	
     	if(frameTimeMS != null){
     		mSelectedThumbnailTime = frameTimeMS;
     		
     		final Date startTime = new Date();
     		final AsyncTask<Void, Void, ThumbnailUtils.ThumbnailItem> returnThumbnail = new AsyncTask<Void, Void, ThumbnailUtils.ThumbnailItem>(){

				/**
				 * Generates and saves the thumbnail at the selected frame time.
				 * @param params - unused
				 * @return the thumbnail item of this media
				 */
				@Override
				protected ThumbnailUtils.ThumbnailItem doInBackground(Void ... params) {
		    		return ThumbnailUtils.createAndSaveVideoThumbnail(
		    				mContext, mMediaPath, frameTimeMS);
				}
				
				@Override
				protected void onPostExecute(ThumbnailUtils.ThumbnailItem thumbnail){
					final Date finishTime = new Date();  
					Log.i(PostCaptureDetailsActivity.class.toString(), "Time taken to generate thumbnail: " + (finishTime.getTime() - startTime.getTime()) + "ms");
					// Locked because the location runnable and save tasks use the same map from
					// other threads.
					synchronized (mMediaValues) {
						mMediaValues.remove("thumbnailfilepath");
						mMediaValues.put("thumbnailfilepath", thumbnail.getFilePath());
					}
			        mThumbnailPanelImg.setImageBitmap(thumbnail.getThumbnail());
					
				}
				
    		};
    		// Uses the thread pool so the render runs alongside other tasks instead of queuing
    		// behind tasks started with execute().
    		returnThumbnail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    		
     	}		
     	
        hideThumbnailChooser();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean b;

		// Share and delete are reported as handled even when mMediaUri is still null and nothing
		// is done.
		switch (item.getItemId()) {
		case R.id.action_share:
			if (mMediaUri != null) {
				// BurstActivity takes the uris as an array of strings, here holding just this one
				// row.
				String[] array = new String[1];
				array[0] = mMediaUri.toString();
				showBurstDialog(array);
			}
			b = true;
			break;

		case R.id.action_delete:
			// Deleting needs the row id from the first save; before that the item has no row and
			// the screen stays open.
			if (mMediaUri != null) {
				// delete the current image
				mContext.getContentResolver().delete(mMediaUri, null, null);
				finish(); // take user back to last activity
			}

			b = true;
			break;

		default:
			b = super.onOptionsItemSelected(item);
			break;
		}

		return b;
	}

    /**
     * Starts BurstActivity with the uri strings under "mediauri"; the result comes back to
     * onActivityResult under REQUEST_BURST.
     */
    private void showBurstDialog(String[] array){
        Intent i = new Intent();
        i.setClass(this, BurstActivity.class);

        i.putExtra("mediauri", array);
        startActivityForResult(i, REQUEST_BURST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
             // Results for other request codes, such as the bubble list's code 1, are ignored
             // here.
             if (requestCode == REQUEST_BURST && resultCode == RESULT_OK) {
            BurstActivity.showBurstSentPopup(this);
        }
    }


    @Override
    public void onBackPressed()
    {
        // Closes without calling saveMoment, so edits made after the last automatic save are
        // written only by Done or the photo and video buttons.
        finish();
    }

    /**
     * Checks the intent extras and that the file exists, finishing the activity if either fails.
     * It then builds the initial values, queues a location lookup followed by a save, and starts
     * thumbnail generation for the media type.
     */
    void loadMediaItem()
    {
		if (getIntent().getExtras() == null
				|| !getIntent().getExtras().containsKey(PARAM_MEDIA_PATH)
				|| !getIntent().getExtras().containsKey(PARAM_MEDIA_TYPE)) {
			Log.e(PostCaptureDetailsActivity.class.toString(),
					"Activity started without the proper parameters.");
			finish();
			return;
		}

		mMediaPath = getIntent().getExtras().get(PARAM_MEDIA_PATH).toString();
		int mMediaType = getIntent().getExtras().getInt(PARAM_MEDIA_TYPE);
		
		final File mf = new File(mMediaPath);
		if(!mf.exists()){
			Log.e(PostCaptureDetailsActivity.class.toString(), "Media file passed does not exist.");
			finish();
			return;
		}

		// media type 2 is a picture
		if (mMediaType == MediaItem.PICTURE) {
			mBtnChangeThumbnail.setVisibility(View.GONE);
		}

		// No rotation or location yet and bursted 0; location is added when the service is ready.
		mMediaValues = prepareNewMedia(mMediaPath, mMediaType, null, 0, null,
				null, null);

		mLocationService.addRunnableWhenReady(new Runnable() {

			@Override
			public void run() {
				try {
					// Coordinates are stored as long scaled by 1e9, e.g. latitude 51.5 becomes
					// 51500000000; accuracy is truncated to whole metres.
					Location loc = mLocationService.getServiceInterface().getBestLocation();
					if (loc != null) {
						synchronized (mMediaValues) {
							mMediaValues.put("lat",
									(long) (loc.getLatitude() * 1e9));
							mMediaValues.put("lngt",
									(long) (loc.getLongitude() * 1e9));
							mMediaValues.put("accuracy",
									(int) (loc.getAccuracy()));
						}
						// With a location, saveMoment also runs again in the finally block. The
						// insert and id lookup happen under the mMediaValues lock, so once the id
						// is found the second call takes the update path.
						saveMoment();
					}
				} catch (RemoteException e) {
					Log.e(getClass().toString(),
							"Couldn't get the user's location.", e);
				} catch (Exception e) {
					Log.e(getClass().toString(),
							"Couldn't get the user's location.", e);
				} finally {
					// Runs whether or not a location was found or an error occurred, so the row
					// gets saved even without location data.
					saveMoment();
				}
			}
		});

		if (mMediaType == MediaItem.PICTURE) {
			// Shows a 100 dp sub-sampled preview straight away; the stored thumbnail is made
			// separately below.
			int size = ThumbnailUtils.dipToPixels(mContext, 100);
			mThumbnailPanelImg.setImageBitmap(ThumbnailUtils
					.getSubSampledLocalBitmap(mContext,
							mMediaPath, size, size));			
			mThumbnailLoadingProgress.setVisibility(View.GONE);
			mThumbnailPanelImg.setVisibility(View.VISIBLE);

			final int thumbnailSize = ThumbnailUtils.dipToPixels(mContext, 100);

			// Must be done in background, as it saves a thumbnail to disk
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... arg0) {
					// The callback stores the saved thumbnail path and saves again, so a picture's
					// thumbnail path reaches the provider without the user pressing Done.
					ThumbnailUtils.asyncCreatePictureThumbnail(
							mContext,
							mMediaPath,
							thumbnailSize,
							thumbnailSize,
							new ThumbnailUtils.CreateThumbnailCallback() {

								public void onThumbnailComplete(final Bitmap thumbnail,
										String thumbnailFilePath) {
									synchronized (mMediaValues) {
										mMediaValues.put(
												"thumbnailfilepath",
												thumbnailFilePath);
									}
									saveMoment();
								}
							});
					return null;
				}

			}.execute();

		} else {
			// Load thumbnail for the first time
			final Date startTime = new Date();
			final AsyncTask<Void, Void, ThumbnailUtils.ThumbnailItem> returnThumbnail = new AsyncTask<Void, Void, ThumbnailUtils.ThumbnailItem>() {

				/**
				 * Generates and saves the initial video thumbnail.
				 * 
				 * @param params
				 *            - unused
				 * @return the thumbnail item of this media, or null on failure
				 */
				@Override
				protected ThumbnailUtils.ThumbnailItem doInBackground(
						Void... params) {
					try {
						final File mf = new File(mMediaPath);
						// Makes the file readable by everyone before it is opened for the media
						// player.
						mf.setReadable(true, false);
						FileInputStream fis = new FileInputStream(mf);
						MediaPlayer mp = new MediaPlayer();
						mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							
							@Override
							public boolean onError(MediaPlayer mp, int what, int extra) {
								Log.e(getClass().toString(), "Couldn't open media player. What=" + what + ", extra="+extra);
								return false;
							}
						});
						try {
							// The player is used only to read the clip length; the stream is
							// closed in the finally block whether setDataSource succeeds or not.
							mp.setDataSource(fis.getFD());
						} catch (IOException ioe) {
							// Released here because the rethrow skips the release below; the outer
							// catch then logs and returns null.
							mp.release();
							throw ioe;
						} finally {
							fis.close();
						}
						// The first thumbnail is taken 2000 ms in, or at 0 when the clip lasts
						// 2000 ms or less, e.g. a 1500 ms clip uses frame 0 and a 10 s clip uses
						// 2000 ms.
						int frame = 2000;
						
						if(mp.getDuration() <= 2000){
							frame = 0;
						}
						mp.release();

						ThumbnailUtils.ThumbnailItem thumbnail = ThumbnailUtils
								.createAndSaveVideoThumbnail(mContext,
										mMediaPath, frame);

						final Date finishTime = new Date();
						Log.i(PostCaptureDetailsActivity.class.toString(),"Time taken to generate thumbnail: "+ (finishTime.getTime() - startTime.getTime()) + "ms");
						return thumbnail;

					} catch (FileNotFoundException fnfe) {
						Log.e(getClass().toString(),
								"File was not found so couldn't generate thumbnail.",
								fnfe);
					} catch (IOException ioe) {
						Log.e(getClass().toString(),
								"IOException occured, so couldn't generate thumbnail.",
								ioe);
					}
					// Reached only after a file error; onPostExecute then shows a toast and the
					// loading spinner stays visible.
					return null;
				}

				@Override
				protected void onPostExecute(ThumbnailUtils.ThumbnailItem thumbnail) {
					if (thumbnail != null) {							
						// No save is started here; the path is written by the next saveMoment.
						synchronized (mMediaValues) {
							mMediaValues.put("thumbnailfilepath",
									thumbnail.getFilePath());
						}
						mThumbnailPanelImg.setImageBitmap(thumbnail
								.getThumbnail());
						mThumbnailLoadingProgress.setVisibility(View.GONE);
						mThumbnailPanelImg.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(PostCaptureDetailsActivity.this.mContext, "Couldn't generate thumbnail", Toast.LENGTH_SHORT).show();
					}
				}

			};

			returnThumbnail.execute();

		}
    }

    
    public void loadThumbnails(){
    	
    	ActionBar actionBar = getActionBar();
    	// The action bar is hidden while the chooser is open; hideThumbnailChooser shows it again.
    	actionBar.hide();
    	
    	final Animation slideUpAnimation = AnimationUtils.loadAnimation(
    			mContext, R.anim.slide_in_from_bottom);
    	mChooseThumbnailPanel.setAnimation(slideUpAnimation);
    	mChooseThumbnailPanel.setVisibility(View.VISIBLE);
    	mChooseThumbnailPanel.animate();
    	
    	// On the first opening, nine evenly spaced frames are rendered in the background. Later
    	// openings only re-show the grid, because hideThumbnailChooser set it to hidden with the
    	// spinner visible.
    	if(!thumbnailsLoaded){
    		thumbnailsLoaded = true;
    		
    		// Render 9 evenly spaced frames, split across several background tasks
 	       	final Date startTime = new Date();
 	       	
 	       	
    		final AsyncTask<Void, Void, Integer> returnNumFrames = new AsyncTask<Void, Void, Integer>(){

    			@Override
    			protected Integer doInBackground(Void ... params){
    				
    				final ThumbnailAdder thumbnailLoader = new ThumbnailAdder(PostCaptureDetailsActivity.this);
    								
    				// The clip length is read once and shared by all render tasks.
    				MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(mMediaPath));
    				
    				final int durationMs = mp.getDuration();
    				mp.release();
    				
    				final int thumbnailSize = ThumbnailUtils.dipToPixels(mContext, 100);
    				
    				for(int k = 1; k <= NUM_CONCURRENT_THUMBNAILS; k++){
    					final int threadIndex = k;
    					// Each render task is created and started from the main thread through
    					// runOnUiThread.
    					PostCaptureDetailsActivity.this.runOnUiThread(new Runnable(){
    						@Override
    						public void run(){
    							new AsyncTask<Void, Void, Integer>(){

								@Override
								protected Integer doInBackground(Void... params) {
									// Task k renders indices 3k-3 to 3k-1, e.g. k=1 gives 0 to 2
									// and k=3 gives 6 to 8.
									for (int i = threadIndex * 3 - 3; i < threadIndex * 3; i++) {
										// Frame i sits at duration/9*i, so a 9000 ms clip gives 0,
										// 1000, ..., 8000 ms; the last frame is at 8/9 of the
										// length.
										final int timeToRender = (int)(durationMs / 9f * i);
										final int index = i;
										// The frame time is stored in the cell's tag before
										// rendering, so a click can use it even before the bitmap
										// shows.
										thumbnailLoader.setFrameTime(i, timeToRender);
										final Bitmap bmp = ThumbnailUtils.createVideoThumbnail(mContext, mMediaPath,
												thumbnailSize, thumbnailSize, timeToRender);
										PostCaptureDetailsActivity.this.runOnUiThread(new Runnable(){
	
											@Override
											public void run(){
												// The counter and bitmap are updated only from
												// posted main-thread runnables, so the count reaches
												// exactly 9 once, after the last frame arrives.
												mThumbnailPanelImg.post(new Runnable() {
	
													@Override
													public void run() {
														thumbnailLoader.increment();
														thumbnailLoader.setThumbnail(bmp, index);
														
														if (thumbnailLoader.getCounter() == 9) {
														
															final Date finishTime = new Date();  
															Log.i(PostCaptureDetailsActivity.class.toString(), "Time taken to generate all 9 thumbnails: " + (finishTime.getTime() - startTime.getTime()) + "ms");
														
											
															// The grid appears only when all nine frames are in;
															// until then the spinner shows.
															mThumbnailGrid.setVisibility(View.VISIBLE);
															mThumbnailGridProgressbar.setVisibility(View.GONE);
															
														}
													}
												}); // end of run()

											}

										});

									}
									return null;
								}
								

							}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    						}
    					});
    				}
    				
   				return null;
    			}
    			
    			
    		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    		
    		
    	} else {
    		
    		mThumbnailGrid.setVisibility(View.VISIBLE);
			mThumbnailGridProgressbar.setVisibility(View.GONE);
			
    	}
    	
   	
    	
    }
    
	@Override
	public void onClick(View v) {
		Intent i;
		// Photo and video buttons save, open MainActivity with captureaction 1 (photo) or 2
		// (video), and close this screen. Done saves and closes. saveMoment only starts a
		// background task, so finish() does not wait for it.
		switch (v.getId()) {
		case R.id.videoButton:
			// Launch the video capture screen:
			saveMoment();
			i = new Intent(this, MainActivity.class);
			i.putExtra("captureaction", 2);
			startActivity(i);
			finish(); // Return to previous view after MainActivity launches
			break;
		case R.id.titleText:
			titleMoment();
			break;
		case R.id.tagsPanel:
			tagMoment();
			break;
		case R.id.tagsText:
			tagMoment();
			break;
		case R.id.bubblePanel:
			addToBubble();
			break;
		case R.id.chosenBubbleText:
			addToBubble();
			break;
		case R.id.btnChangeThumbnail:
			loadThumbnails();
			break;
		case R.id.btnDone:
			saveMoment();
			finish();
			break;
		case R.id.photoButton:
			// Launch the photo capture screen:
			saveMoment();
			i = new Intent(this, MainActivity.class);
			i.putExtra("captureaction", 1);
			startActivity(i);
			finish(); // Return to previous view after MainActivity launches
			break;
		default:
			break;
		}

	}

	/**
	 * Starts the slide-out animation, and once it has run its duration hides the panel, resets the
	 * grid to hidden with the spinner visible, and shows the action bar. The Handler takes the
	 * calling thread's looper, which here is the main thread.
	 */
	public void hideThumbnailChooser() {
		final Animation slideDownAnimation = AnimationUtils.loadAnimation(
				mContext, R.anim.slide_out_to_bottom);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mChooseThumbnailPanel.clearAnimation();
				mChooseThumbnailPanel.setVisibility(View.GONE);

				mThumbnailGridProgressbar.setVisibility(View.VISIBLE);
				mThumbnailGrid.setVisibility(View.GONE);

			ActionBar actionBar = getActionBar();
			actionBar.show();
			}
			
		}, slideDownAnimation.getDuration());

		mChooseThumbnailPanel.setAnimation(slideDownAnimation);
		mChooseThumbnailPanel.animate();
	}
    
	// Save entire moment:
	public void saveMoment() {

        // Runs on the serial AsyncTask executor. All its work, including the onFinish callbacks,
        // happens while holding the mMediaValues lock, which also keeps the saves from the
        // location runnable and the thumbnail callback from interleaving.
        AsyncTask<Void, Void, Void> saveMoment = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                Log.i(getClass().toString(), "Saving moment.");
                synchronized (mMediaValues) {
                // Before a row id is known, the values are inserted; afterwards only changes are
                // sent to the existing row.
                if (mMediaUri == null) {
                    insertNewMedia(getApplicationContext(), getContentResolver(), mMediaValues, new Runnable() {
                        public void run() {
                            // We need to know if
                            // we successfully inserted the record & the ID
                            // so we can modify tags / title later
                            Cursor mediaCursor = getContentResolver().query(
                                    MediaItem.CONTENT_URI, new String [] { "_id" },
                                    "filepath=?",
                                    new String [] { mMediaPath }, null);
        
                            mediaCursor.moveToNext();
                            if (mediaCursor != null && mediaCursor.getCount() > 0) {
                                // Takes the id of the first row whose filepath matches and turns
                                // it into the item uri used by every later save.
                                mMediaUri = MediaItem.createUri(mediaCursor.getLong(0));
                            }
        
                            // Queues a geocode job for the new row; the progress callbacks are
                            // left empty, and a failure to queue is only logged.
                            JobManager jobManager = new JobManager(mContext);
                            jobManager.setJobCallback(new JobManager.JobProgressCallback() {
								
								@Override
								public void startJob(SyncJob job) {
									
								}
								
								@Override
								public void endJob(SyncJob job) {
									
								}
							});
        
                            try {
                                jobManager.saveJob(new GeocodeJob(mMediaUri, jobManager));
                            } catch (Exception ex) {
                                Log.e(getClass().toString(),"Couldn't find location data from media.");
                            }
                            // Clearing leaves later saves to carry only edits made after the
                            // insert. updateExistingMedia skips an empty set, so an unchanged
                            // screen writes nothing more. The insert path writes no tags;
                            // mTagValues is written only on update.
                            mMediaValues.clear();
        
                            mediaCursor.close();
                            
                            // Save the chosen thumbnail time if there is one
                            if(mSelectedThumbnailTime != -1){
                                // Add the time marker to the media markers:
                                ContentValues thumbnailMarkersList = new ContentValues();
                                // Marker format "T,start,end" with the picked time as both bounds,
                                // e.g. 3000 gives "T,3000,3000", stored as marker1.
                                String newMarker = "T," + mSelectedThumbnailTime + "," + mSelectedThumbnailTime;
                                thumbnailMarkersList.put("marker1", newMarker);
                                mContext.getContentResolver()
                                        .update(MediaItem.createMarkersUri(mMediaUri),
                                                thumbnailMarkersList, null, null);
        
                                // Reset so the same pick is not written again on the next save.
                                mSelectedThumbnailTime = -1;
                            }

                        }
                    });
                } else {
                    // UPDATE content provider with new title / tags
                    updateExistingMedia(getApplicationContext(), mMediaUri, getContentResolver(), mMediaValues,
                            new Runnable() {
                        public void run() {
                            // Update the tags:
                            if (mTagValues != null && mTagValues.size() > 0) {
                                // The update path writes the pending tags on each save that has
                                // changed values, as long as tags are pending.
                                getContentResolver().update(MediaItem.createTagsUri(mMediaUri), mTagValues, null, null);
                            }
        
                            // Save the chosen thumbnail time if there is one
                            if (mSelectedThumbnailTime != -1) {
                                // Add the time marker to the media markers:
                                ContentValues thumbnailMarkersList = new ContentValues();
                                String newMarker = "T," + mSelectedThumbnailTime + "," + mSelectedThumbnailTime;
                                thumbnailMarkersList.put("marker1", newMarker);
                                mContext.getContentResolver()
                                        .update(MediaItem.createMarkersUri(mMediaUri),
                                                thumbnailMarkersList, null, null);
        
                                mSelectedThumbnailTime = -1;
                            }

                        }
                    });
                }
                }
        
                return null;
            }

        };
        saveMoment.execute();
	}

	public void addToBubble() {

        // Opens the bubble list in a fragment shell. The choice is not read from the result; it is
        // read from BubbleManager in onResume and when saving.
        Intent i = FragmentShellActivity.createIntent(getApplicationContext(),
                ListBubbleFragment.class, null);
        startActivityForResult(i, 1);
	}

	/**
	 * Shows a title dialog with the keyboard open and fills in the current title unless the
	 * placeholder is showing. Saving blank text resets the label and removes "title" from
	 * mMediaValues; any other text becomes the pending title.
	 */
	public void titleMoment() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.new_title_dialog);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();

		final EditText editText = (EditText) dialog.findViewById(R.id.editText);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btnSave = (Button) dialog.findViewById(R.id.btnSave);

		// Insert existing title
		if (!mTitleText.getText()
				.toString()
				.equals(getString(R.string.tap_to_add_title))) {
			editText.setText(mTitleText.getText());
		}

		// Show the keyboard
		InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only space characters are stripped for this check, e.g. "   " counts as blank
				// and clears the title, including the "Untitled" default if the row is not yet
				// inserted.
				if (editText.getText() == null
						|| editText.getText().toString().replace(" ", "")
								.equals("")) {
					mTitleText.setText(getString(R.string.tap_to_add_title));
					mTitleText.setTextColor(Color.parseColor("#ff9d9d9d"));

					synchronized (mMediaValues) {
						mMediaValues.remove("title");
					}
				} else {
					String title = editText.getText().toString();
					synchronized (mMediaValues) {
						mMediaValues.put("title", title);
					}

					mTitleText.setTextColor(Color.WHITE);
					mTitleText.setText(Html.fromHtml("<b>" + title + "</b>"));
				}

				dialog.dismiss();
			}
		});

	}

   

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the location binding made in onCreate.
        mLocationService.unBind();
    }


    /**
     * Opens the tag popup. Its saveTags passes this activity's current mMediaUri and tag list to
     * the callback set below.
     */
    void tagMoment()
    {

        TagPopup tp = new TagPopup()
        {
            @Override
            protected void saveTags()
            {
                if (mTagsCallback != null)
                    mTagsCallback.setTags(PostCaptureDetailsActivity.this.mMediaUri, mTags);
            }
        };
        Bundle b = new Bundle();
        // Without a stored row the key is left out; TagPopup parses any value given under it.
        if (mMediaUri != null) {
            b.putString("mediauri", mMediaUri.toString());
        }
        tp.setArguments(b);

        tp.mTagsCallback = new TagPopup.TagCallback()
        {
            @Override
            public void setTags(Uri mMediaUri, List<TagAdapter.TagItem> mTags)
            {
                // Runs when some tags exist or the label no longer shows the introduction text;
                // otherwise nothing changes.
                if (mTags.size() > 0
                        || !mTagsText.getText().equals("Tags are a great way to organize your media. Start adding tags today.")) {
                    List<TagAdapter.TagItem> selectedTags = new ArrayList<TagAdapter.TagItem>();
                    for (TagAdapter.TagItem ti : mTags) {
                        if (ti.mSelected) {
                            selectedTags.add(ti);
                        }
                    }
                    if (selectedTags.size() > 0) {
                        mTagValues = new ContentValues();
                        // Tags are stored comma-joined without spaces (e.g. "beach,sunset") but
                        // shown joined with ", ".
                        String tag = StringUtils.join(selectedTags, ",");
                        ContentValues values = new ContentValues();
                        values.put("tags", tag);
                        // With a known row the tags are written at once as well as kept in
                        // mTagValues for the next update; without one they wait in mTagValues
                        // only.
                        if (mMediaUri != null) {
                            getContentResolver().update(MediaItem.createTagsUri(mMediaUri), values,
                                    null, null);
                        }
                        mTagsPanel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        // More than two tags starts them on a new line after "Tags:".
                        if (selectedTags.size() > 2) {
                            mTagsText.setText(Html.fromHtml("Tags: <br/><font color='#FFFFFF' size='12sp'>"
                                    + StringUtils.join(selectedTags, ", ") + "</font>"));
                        } else {
                            mTagsText.setText(Html.fromHtml("Tags: <font color='#FFFFFF' size='12sp'>"
                                    + StringUtils.join(selectedTags, ", ") + "</font>"));
                        }
                        mTagValues.put("tags", tag);
                    } else {
                        // With nothing selected, any stored tags for the row are deleted and the
                        // label returns to its prompt.
                        if (mMediaUri != null) {
                            getContentResolver().delete(MediaItem.createTagsUri(mMediaUri), null,
                                    null);
                        }
                        mTagValues = null;
                        mTagsPanel.setGravity(Gravity.CENTER);
                        mTagsText.setText("Tap to add Tags");
                    }

                }
            }
        };
        tp.show(getFragmentManager(), "tagdialog");
    }

    /**
     * Touch listener that only reacts to touches on the right compound drawable of a TextView.
     */
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener
    {

        /**
         * getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
         * drawable; it stays null if none is set, and then no touch matches.
         */
        Drawable drawable;
        /**
         * Pixels of tolerance added around the drawable's hit box on each side.
         */
        private int fuzz = 10;

        public RightDrawableOnTouchListener(TextView view)
        {
            super();
            Drawable[] drawables = view.getCompoundDrawables();
            if (drawables != null && drawables.length == 4)
                this.drawable = drawables[2];
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect bounds = drawable.getBounds();
                // Only ACTION_DOWN is tested. The box runs from right - drawable width - fuzz to
                // right - paddingRight + fuzz horizontally, e.g. right 500, width 40, padding 8
                // gives 450 to 502.
                if (x >= (v.getRight() - bounds.width() - fuzz)
                        && x <= (v.getRight() - v.getPaddingRight() + fuzz)
                        && y >= (v.getPaddingTop() - fuzz)
                        && y <= (v.getHeight() - v.getPaddingBottom()) + fuzz) {
                    return onDrawableTouch(event);
                }
            }
            // Returning false lets the view handle the touch normally.
            return false;
        }

        public abstract boolean onDrawableTouch(final MotionEvent event);
    }
}
