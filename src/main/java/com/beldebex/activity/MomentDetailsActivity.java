/*
 * Shows and edits one media item's title, tags, description and, for non-picture items, its
 * thumbnail, reading and writing all of them through the content provider at the URI passed in the
 * launching intent. onCreate builds the views first and then loadMediaItem fills them from the
 * provider and wires each panel's click listener to a dialog or popup that saves its change back
 * to the same URI. Choosing a thumbnail goes through showThumbnailChooser, which downloads the
 * video first when no local file exists, then loadThumbnailChooser, which samples frames on a
 * background thread and posts them to the chooser on the UI thread.
 */
package com.beldebex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.adapters.TagAdapter.TagItem;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.ui.DownloadPopup;
import com.beldebex.ui.TagPopup;
import com.beldebex.ui.TagPopup.TagCallback;
import com.beldebex.ui.ThumbnailChooser;
import com.beldebex.utils.StringUtils;
import com.beldebex.utils.ThumbnailUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MomentDetailsActivity extends Activity {

    /**
     * Intent and argument keys: PARAM_LOCAL_URI carries the item's content URI into this screen,
     * and EXTRA_MEDIAURI carries it into the tag popup's arguments.
     */
    public static final String EXTRA_BUBBLEID = "bubbleID";
    public static final String EXTRA_MEDIAURI = "mediauri";
    public static final String PARAM_LOCAL_URI = "localuri";
    private TextView mTitleText;
    private TextView mTagsText;
    private TextView mDescriptionText;
    
    private ImageView mThumbnailPanelImg;
	private Context mContext;
	/**
	 * Content URI of the item being edited, parsed from the PARAM_LOCAL_URI extra in
	 * loadMediaItem; it stays null when the extra is absent, and then no provider query is made.
	 */
	private Uri mMediaUri;
	
    private ProgressBar mProgressbar;
    private LinearLayout mTitlePanel;
    private LinearLayout mTagsPanel;
    private LinearLayout mDescriptionPanel;
    private LinearLayout mChangeThumbnailPanel;
    private ThumbnailChooser mThumbnailChooser; 
    
    private static final int NUM_CONCURRENT_THUMBNAILS = 3;
    /**
     * Upper bound on sampled thumbnails for videos longer than 120 seconds.
     */
    private static final int MaxNoOfThumbsLongVideos = 25;
    private static final int MaxNoOfThumbsShortVideos = 9;

    /**
     * The views must exist before loadMediaItem fills them, so loadUIElements runs first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mContext = this;
            // A window feature has to be requested before content is set, which is why this comes
            // ahead of loadUIElements and its setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Hides the status bar and keeps the screen on while this screen is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            loadUIElements();
            loadMediaItem();
            Log.i(MomentDetailsActivity.class.getName(), "OnCreateCalled");
    }

    /**
     * Inflates the details layout and caches every view the other methods read or change, so it
     * must run before any of them.
     */
    void loadUIElements() {
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            setContentView(R.layout.detailsview);
            
            final View titleBar = findViewById(R.id.titleBarLayout);
            //Hide the right title bar button
            titleBar.findViewById(R.id.btnRight).setVisibility(View.GONE);
            
            mTitleText = (TextView) findViewById(R.id.titleText);
            mTagsText = (TextView) findViewById(R.id.tagsText);
            mDescriptionText = (TextView) findViewById(R.id.descriptionText);
            
            mChangeThumbnailPanel = (LinearLayout) findViewById(R.id.changeThumbnailPanel);
            mThumbnailPanelImg = (ImageView) findViewById(R.id.thumbnailPanelImg);
            mThumbnailChooser = (ThumbnailChooser) findViewById(R.id.thumbnailchooser);
            mProgressbar = (ProgressBar) findViewById(R.id.progressBar);
            mTitlePanel = (LinearLayout) findViewById(R.id.titlePanel);
            mTagsPanel = (LinearLayout) findViewById(R.id.tagsPanel);
            mDescriptionPanel = (LinearLayout) findViewById(R.id.descriptionPanel);

            final Button mBackButton = (Button) findViewById(R.id.btnBack);
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            final TextView title = (TextView) titleBar.findViewById(R.id.titleTextView);
            title.setText(getString(R.string.edit_moment));
    }

    /**
     * Finishes the activity directly rather than deferring to the default back handling.
     */
    @Override
    public void onBackPressed() {
    	 finish();
    }

    /**
     * Opens a title dialog and writes the "title" column of the item at mediaUri when Save is
     * pressed.
     */
    void titleMoment(final Uri mediaUri) {
    	final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.new_title_dialog);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();

		final EditText name = (EditText) dialog.findViewById(R.id.editText);
		final Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
		final Button saveButton = (Button) dialog.findViewById(R.id.btnSave);
        // Pre-fills the editor only when a real title is shown, so the grey prompt text is never
        // offered as a title.
        if (!mTitleText.getText().toString().equals(getString(R.string.tap_to_title))) {
        	name.setText(mTitleText.getText());
        }
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces are stripped before the emptiness test, so an entry of "   " counts as
				// empty: the stored title becomes "" and the prompt is shown again in grey.
				if ((name.getText() != null) && (!name.getText().toString().replace(" ", "").equals(""))) {
					final String title = name.getText().toString();
					ContentValues values = new ContentValues();
					values.put("title", title);
					getContentResolver().update(mediaUri, values, null, null);
					mTitleText.setTextColor(Color.WHITE);
					mTitleText.setText(title);
				}
				else {
					mTitleText.setText(getString(R.string.tap_to_title));
					mTitleText.setTextColor(Color.parseColor("#ff9d9d9d"));
					ContentValues values = new ContentValues();
					values.put("title", "");
					getContentResolver().update(mediaUri, values, null, null);
				}
				dialog.dismiss();
			}
		});
    }
    
    /**
     * Same dialog flow as titleMoment, but for the "eventdesc" column and the description prompt.
     */
    void updateDescription(final Uri mediaUri) {
    	final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.new_description_dialog);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();

		final EditText name = (EditText) dialog.findViewById(R.id.editText);
		final Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
		final Button saveButton = (Button) dialog.findViewById(R.id.btnSave);
        // Only a real description is copied into the editor; the prompt text is left out.
        if (!mDescriptionText.getText().toString().equals(getString(R.string.tap_to_add_description))) {
        	name.setText(mDescriptionText.getText());
        }
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with titles, an entry of only spaces clears the stored description and
				// restores the grey prompt.
				if ((name.getText() != null) && (!name.getText().toString().replace(" ", "").equals(""))) {
					final String desc = name.getText().toString();
					ContentValues values = new ContentValues();
					values.put("eventdesc", desc);
					getContentResolver().update(mediaUri, values, null, null);
					mDescriptionText.setText(desc);
					mDescriptionText.setTextColor(Color.WHITE);
					dialog.dismiss();
				}
				else {
					ContentValues values = new ContentValues();
					values.put("eventdesc", "");
					getContentResolver().update(mediaUri, values, null, null);
					mDescriptionText.setText(getString(R.string.tap_to_add_description));
					mDescriptionText.setTextColor(Color.parseColor("#ff9d9d9d"));
				}
				dialog.dismiss();
			}
		});
    }

    /**
     * The tag popup of this screen, which leaves saving the tags to its callback. Android
     * recreates a fragment from its class, so this one is named, public and static.
     */
    public static class DetailsTagPopup extends TagPopup {
        /**
         * The callback is a plain field set by tagMoment, so it is checked for null before use.
         */
        @Override
        protected void saveTags() {
            if(mTagsCallback != null) {
                mTagsCallback.setTags(Uri.parse(getArguments().getString(EXTRA_MEDIAURI)), mTags);
            }
        }
    }

    /**
     * Shows the tag popup for mediaUri; the popup reads the URI back from its arguments and hands
     * the chosen list to the callback set here, which writes the tags.
     */
    void tagMoment(final Uri mediaUri) {
        //popup for choosing the tags of this media item
        TagPopup dialog = new DetailsTagPopup();

        Bundle args = new Bundle();
        
        args.putString(EXTRA_MEDIAURI, mediaUri.toString());
        args.putString(EXTRA_BUBBLEID, "");

        dialog.setArguments(args);
        // The provider writes happen in this callback rather than in the popup, so the popup needs
        // no knowledge of the tags URI.
        dialog.mTagsCallback = new TagCallback() {

            @Override
            public void setTags(Uri mMediaUri, List<TagItem> mTags) {
            	// Tag rows are deleted only when the list is empty and the text still shows the
            	// prompt; any other case goes through the update branch below.
            	if ((mTags.size() <= 0) && mTagsText.getText().equals(getString(R.string.tap_to_add_tags))) {
            		//User didn't choose any tags, so delete all tag values for this media item
            		getContentResolver().delete(MediaItem.createTagsUri(mediaUri), null, null);
            		mTagsText.setText(getString(R.string.tap_to_add_tags));
					mTagsText.setTextColor(Color.parseColor("#ff9d9d9d"));
            	}
            	else {
                    // Only items marked selected are kept, so unselected entries in the list are
                    // dropped before saving.
                    ArrayList<TagItem> selectedTags = new ArrayList<TagItem>();
                    for(TagItem item : mTags) {
                        if(item.mSelected) {
                        	selectedTags.add(item);
                        }
                    }
                    ContentValues values = new ContentValues();
                    // Stored and shown forms differ: selected tags Beach and Sunset are saved as
                    // "Beach,Sunset" but displayed as "Beach, Sunset".
                    final String tag = StringUtils.join(selectedTags, ",");
                    mTagsText.setText(StringUtils.join(selectedTags, ", "));
                    mTagsText.setTextColor(Color.WHITE);
                    values.put("tags", tag);
                    getContentResolver().update(MediaItem.createTagsUri(mediaUri), values, null, null);
            	}
            }
        };

        // The fragment tag names this popup within the fragment manager.
        dialog.show(getFragmentManager(), "tagdialog");
    }
    
    /**
     * Reads the item from the provider, fills the title, tags and description texts, loads the
     * thumbnail for non-picture items and sets the click listeners that open each editor; the
     * locals start with defaults so the screen still fills when no URI or row is found.
     */
    void loadMediaItem() {
    	String title = getString(R.string.tap_to_title);
    	String thumbnailFilePath = "";
    	String filePath = "";
    	String eventDesc = "";
    	int mediaType = MediaItem.PICTURE;
        Bundle extras = getIntent().getExtras();

        // The extra is converted with toString, so it may arrive as a string or a Uri.
        if (extras != null && extras.containsKey(PARAM_LOCAL_URI)) {
        	mMediaUri = Uri.parse(getIntent().getExtras().get(PARAM_LOCAL_URI).toString());
        }
        // This projection is also passed on to showThumbnailChooser, which re-queries with it
        // after a download.
        final String[] mediaItemProjection = {"title", "mediaType", "thumbnailfilepath", "filepath", "externalfilepath", "rotation", "eventdesc"};
        Cursor mediaItemCursor = null;
        if ((mMediaUri != null) && (getContentResolver() != null)) {
        	mediaItemCursor = getContentResolver().query(mMediaUri, mediaItemProjection, null, null, null);
        }
        ContentValues videoContentValues = new ContentValues();
        if (mediaItemCursor != null) {
            // If the query returns several rows, each overwrites the locals, so the last row wins;
            // the full row is also copied into videoContentValues for the thumbnail chooser.
            while (mediaItemCursor.moveToNext()) {
            	title = mediaItemCursor.getString(mediaItemCursor.getColumnIndex("title"));
            	thumbnailFilePath = mediaItemCursor.getString(mediaItemCursor.getColumnIndex("thumbnailfilepath"));
            	mediaType = mediaItemCursor.getInt(mediaItemCursor.getColumnIndex("mediaType"));
            	filePath = mediaItemCursor.getString(mediaItemCursor.getColumnIndex("filepath"));
            	eventDesc = mediaItemCursor.getString(mediaItemCursor.getColumnIndex("eventdesc"));
                DatabaseUtils.cursorRowToContentValues(mediaItemCursor, videoContentValues);
            }
        }
        if (mediaItemCursor != null) {
            mediaItemCursor.close();
        }
        if (title == null) {
        	title = "";
        }
    	// An empty title, the literal "Untitled" or the prompt itself all show the prompt in grey;
    	// any other title is shown in white.
    	if (title.equals("") || title.equals("Untitled") || title.equals(getString(R.string.tap_to_title))) {
    		title = getString(R.string.tap_to_title);
    		mTitleText.setTextColor(Color.parseColor("#ff9d9d9d"));
    	}
    	else {
    		mTitleText.setTextColor(Color.WHITE);
    	}
    	mTitleText.setText(title);
    	// Load tags
        Uri tagsUri = (mMediaUri != null) ? MediaItem.createTagsUri(mMediaUri) : null;
        // Tags live under a separate URI derived from the item URI, one row per tag in the "value"
        // column.
        Cursor tagsCursor = (tagsUri != null) ? getContentResolver().query(tagsUri, new String[]{"value"}, null, null, null) : null;
        ArrayList<String> tagsArray = new ArrayList<String>();
        if(tagsCursor != null) {
            while(tagsCursor.moveToNext()) {
                tagsArray.add(tagsCursor.getString(tagsCursor.getColumnIndex("value")));
            }
        }
        if(tagsCursor != null) {
            tagsCursor.close();
        }
        String tags;
        // With tags rows "a" and "b" the text becomes "a, b" in white; with no rows the grey
        // prompt is shown.
        if (tagsArray.size() > 0) {
        	tags = StringUtils.join(tagsArray, ", ");
			mTagsText.setTextColor(Color.WHITE);
        }
        else {
        	tags = getString(R.string.tap_to_add_tags);
			mTagsText.setTextColor(Color.parseColor("#ff9d9d9d"));
        }
        mTagsText.setText(tags);
    	//Event Description
    	if ((eventDesc == null) || eventDesc.equals("") || eventDesc.equals(getString(R.string.tap_to_add_description))) {
    		mDescriptionText.setTextColor(Color.parseColor("#ff9d9d9d"));
    	}
    	else {
    		mDescriptionText.setText(eventDesc);
    		mDescriptionText.setTextColor(Color.WHITE);
    	}
    	//Thumbnails
    	if (mediaType == MediaItem.PICTURE) {
    		mChangeThumbnailPanel.setVisibility(View.GONE);
    	}
    	else {
        	if (thumbnailFilePath != null) {
        		mThumbnailPanelImg.setScaleType(ScaleType.CENTER_CROP);
        		// Loads the thumbnail at a square target of 100 dp converted to pixels.
        		final int size = ThumbnailUtils.dipToPixels(mContext, 100);
        		// Local paths are prefixed with a file scheme so the image loader can read them;
        		// https addresses are passed unchanged.
        		if (!thumbnailFilePath.contains("https://") ) {
            		thumbnailFilePath = "file:///" + thumbnailFilePath;
                }
        		ImageSize targetSize = new ImageSize(size, size);
        		ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(thumbnailFilePath, targetSize, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The bitmap is set only on success; a failed or cancelled load leaves the
						// view as it was.
						final ImageView imgView = MomentDetailsActivity.this.mThumbnailPanelImg;
						imgView.setImageBitmap(loadedImage);
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
            }
    	}
    	// Final copies so the anonymous listeners below can capture them.
    	final String videoFilePath = filePath;
    	final ContentValues finalVideoContentValues = videoContentValues;
    	// The thumbnail image and the "tap to choose" view both open the same chooser.
    	mThumbnailPanelImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showThumbnailChooser(videoFilePath, mMediaUri, mediaItemProjection, finalVideoContentValues);
			}
    	});
    	findViewById(R.id.tapToChooseThumabnail).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showThumbnailChooser(videoFilePath, mMediaUri, mediaItemProjection, finalVideoContentValues);
			}
    	});
    	mTitlePanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titleMoment(mMediaUri);
			}
    	});
    	mTagsPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tagMoment(mMediaUri);
			}
    	});
    	mDescriptionPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDescription(mMediaUri);
			}
    	});
    }

    /**
     * Hides the change-thumbnail panel and opens the chooser, either straight away when the video
     * file exists locally or after a download popup finishes fetching it.
     */
    public void showThumbnailChooser(final String videoFilePath, final Uri mediaUri, final String[] mediaItemProjection, final ContentValues values) {
    	mChangeThumbnailPanel.setVisibility(View.GONE);
        mThumbnailChooser.clearAll();

        // The existence check reads "filepath" from the values copied from the provider row, not
        // from videoFilePath.
        if (((videoFilePath != null) || (values.getAsString("filepath") != null)) && (new File(values.getAsString("filepath")).exists() == true)) {
            loadThumbnailChooser(mediaUri, videoFilePath, values);
        }
        else {
        	// Download popup for the item; its finished and cancelled hooks are set below before
        	// it is shown.
        	final DownloadPopup dialog = DownloadPopup.newInstance(mediaUri.toString(), null, false);
            
            Runnable onFinished = new Runnable() {
                @Override
                public void run() {
                    // Acts only when the popup reports it is still open, dismissing it and then
                    // re-querying the provider for the now-local file path.
                    if(!dialog.getIsDismissed()) {
                        dialog.dismiss();
                        String filePath = null;
                        mProgressbar.setVisibility(View.GONE);
                        final ContentValues contentValues = new ContentValues();
                        Cursor mediaItemCursor = getContentResolver().query(mediaUri, mediaItemProjection, null, null, null);
                        if (mediaItemCursor != null) {
                            // As in loadMediaItem, the last row's file path and values win.
                            while (mediaItemCursor.moveToNext()) {
                                filePath = mediaItemCursor.getString(mediaItemCursor.getColumnIndex("filepath"));
                                DatabaseUtils.cursorRowToContentValues(mediaItemCursor, contentValues);
                            }
                        }
                        if (mediaItemCursor != null) {
                            mediaItemCursor.close();
                        }
                        // Without a file path after the download, the chooser is not opened and
                        // the change-thumbnail panel is shown again.
                        if (filePath != null) {
                        	loadThumbnailChooser(mediaUri, filePath, contentValues);
                        }
                        else {
                        	mChangeThumbnailPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };

            // Cancel stops the download, so onFinished never runs; the thumbnail panel is
            // brought back here instead.
            final DialogInterface.OnClickListener onCanceled = dialog.mOnCanceled;
            // The popup's own cancel handling runs first, then the panel is restored.
            dialog.mOnCanceled = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    onCanceled.onClick(d, which);
                    mChangeThumbnailPanel.setVisibility(View.VISIBLE);
                }
            };
            dialog.mOnFinished = onFinished;
            dialog.show(getFragmentManager(), "downloaddialog");
        }
    }
    
    /**
     * Resets the chooser, installs the handler that saves the picked frame, and then fills the
     * chooser from a background task that samples frames from the video.
     */
    private void loadThumbnailChooser(final Uri internalVideoUri, final String videoPath, final ContentValues values) {
        // The chooser is hidden, made visible, shown and then emptied so thumbnails from an
        // earlier run do not remain.
        mThumbnailChooser.show(false);
        mThumbnailChooser.setVisibility(View.VISIBLE);
        mThumbnailChooser.show(true);
        mThumbnailChooser.clearAll();
        
        mThumbnailChooser.setThumbnailClickListener(new ThumbnailChooser.ThumbnailChooseResult() {
            @SuppressWarnings("boxing")
			@Override
            public void run() {
                // When the result asks for a marker, a thumbnail marker whose start and end are
                // both the chosen time in ms is written, e.g. 4000 gives "T,4000,4000" under
                // "marker1".
                if (sendMarker == true) {
                	int thumbnailMarkerStartOffset;
                    final ContentValues thumbnailMarkersList = new ContentValues();
                	thumbnailMarkerStartOffset = mThumbnailChooser.mSelectedTimeStamp;
                	final String newMarker = "T," + thumbnailMarkerStartOffset + "," + mThumbnailChooser.mSelectedTimeStamp;
                    thumbnailMarkersList.put("marker1", newMarker);
                    getContentResolver().update(MediaItem.createMarkersUri(internalVideoUri), thumbnailMarkersList, null, null);
                }
                // The picked frame's file path becomes the item's new thumbnail path in the
                // provider.
                ContentValues newValues = new ContentValues();
                newValues.put("thumbnailfilepath", mThumbnailChooser.mSelectedBitmapPath);
                getContentResolver().update(internalVideoUri, newValues, null, null);
            	ImageLoader imageLoader = ImageLoader.getInstance();
                // Displays the saved frame in the panel image, dimming its background to half
                // alpha while loading and restoring full alpha when done.
                imageLoader.displayImage("file://" + mThumbnailChooser.mSelectedBitmapPath, mThumbnailPanelImg, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						//Dim the thumbnail while it loads
						view.getBackground().setAlpha(128);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						view.getBackground().setAlpha(255);
						view.invalidate();
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
                // Returns the screen to its normal state: panel visible, chooser hidden.
                mChangeThumbnailPanel.setVisibility(View.VISIBLE);
                mThumbnailChooser.show(false);
            }
        });
        // Runs on the thread pool executor so frame extraction does not wait behind other tasks on
        // the serial executor.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Uri videoUri = Uri.parse(videoPath);
                // MediaPlayer is used only to read the duration; if it cannot open the file,
                // create gives null and no thumbnails are added.
                MediaPlayer mp = MediaPlayer.create(mContext, videoUri);
                if (mp != null) {
                    // Duration is converted from milliseconds to seconds.
                    double videoDuration = mp.getDuration() / 1000.0;
                    mp.release();
                    
                    int noOfThumbs = 9;
                    final int thumbnailSize = ThumbnailUtils.dipToPixels(mContext, 100);
                    
                    double timeOffset = 0;
                    // Frame count and spacing: a 5.4 s video gives 5 frames 1.08 s apart, at 0,
                    // 1000, 2000, 3000 and 4000 ms after rounding; a 64 s video gives 9 frames
                    // 64/8 = 8 s apart, so the first is at 0 and the last at 64000 ms.
                    int numOfSecondsInVideo = (int)Math.floor(videoDuration);
                    noOfThumbs = Math.min(9, numOfSecondsInVideo);
                    // Longer than two minutes, about one frame per 15 s is taken, capped at 25: a
                    // 300 s video gives 20 frames spaced 300/19 s apart.
                    if (videoDuration > 120) {
                    	noOfThumbs = (int) Math.min(MaxNoOfThumbsLongVideos, videoDuration/15);
                    }
                    timeOffset = videoDuration / noOfThumbs;
                    // Above nine whole seconds the gap divides by one fewer than the frame count,
                    // so the frames span from the start to the end of the video.
                    if (numOfSecondsInVideo > 9) {
                    	timeOffset = videoDuration / (noOfThumbs - 1);
                    }

                    // Under one whole second the count is zero and the loop below does not run.
                    int finalNoOfThumbs = noOfThumbs;
                    final double finalTimeOffset = timeOffset;
                    for (int count = 0; count < finalNoOfThumbs; count++) {
                    	// Each offset is rounded to a whole second and then turned into
                    	// milliseconds, e.g. count 3 with a 7.6 s gap gives round(22.8) = 23, so
                    	// 23000 ms.
                    	final int thumbnailOffset = (int) (0.0 + Math.round(count * finalTimeOffset) * 1000.0);
                        // Frames are taken from the "filepath" in values, while the duration above
                        // came from videoPath.
                        final Bitmap bmp = ThumbnailUtils.createVideoThumbnail(mContext, values.getAsString("filepath"), thumbnailSize, thumbnailSize, thumbnailOffset);
                        // Bitmaps are produced on the worker thread, but addThumbnail runs on the
                        // UI thread and is then queued on the chooser's own message queue, so each
                        // thumbnail is added after pending layout work.
                        MomentDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mThumbnailChooser.post(new Runnable() {
                                    @SuppressWarnings("boxing")
                                    @Override
                                    public void run() {
                                        mThumbnailChooser.addThumbnail(bmp, findViewById(R.id.cameraBottonBar), MomentDetailsActivity.this, values, thumbnailOffset);
                                    }
                                });
                            }
                        });
                    }
                }
                return 1;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
    }
}
