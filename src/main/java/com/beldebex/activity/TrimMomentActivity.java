/*
 * Lets the user pick a start and end point on a video, previews frames at those points, and
 * re-encodes the chosen span either as a new media item or as a replacement file for the original
 * item. onCreate lays out the UI, then reads the media row named by the launching intent's URI
 * extra. If that row's file path is null, a background task fetches the video from the server and
 * writes the new local path back before the player is loaded. loadVideoPlayer reads the duration
 * in milliseconds, which every percent-to-time conversion here multiplies against, while the range
 * bar reports 0–100 percent values. Both trim choices run HardwareVideoEncoder off the UI thread,
 * and its callbacks, posted back to the UI thread, either insert a new row or update the existing
 * one, taking the thumbnail from the original file at the selected start.
 */
package com.beldebex.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.UploadProgress;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestBase;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ThumbnailUtils;
import com.beldebex.video.HardwareVideoEncoder;
import com.beldebex.video.HardwareVideoEncoder.HardwareVideoEncoderCallback;
import com.beldebex.video.RangeSeekBar;
import com.beldebex.video.RangeSeekBar.OnRangeSeekBarChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import us.beldebex.representation.model.media.json.MediaFileResp;

/**
 *	This is the activity responsible for handling video trimming.
 */
public class TrimMomentActivity extends Activity implements OnRangeSeekBarChangeListener<Integer>, OnTouchListener {

    /** The video duration. */
    private long mVideoDuration;

    /** The video file path. */
    private String mVideoFilePath;

    /** The range seekbar. */
    private RangeSeekBar<Integer> mRangeSeekbar;

    /** The progress bar. */
    private ProgressBar mProgressBar;

    /** The top title. */
    private TextView mTopTitle;

    /** The context. */
    private Context mContext;

    /**
     *  Media captured time
     */
    String mMediaTimeCaptured;
    
    /** The Constant PARAM_LOCAL_URI. */
    public static final String PARAM_LOCAL_URI = "localuri";
    
    /** mediauri **/
    public static final String EXTRA_MEDIAURI = "mediauri";
    
    /** media rotation **/
    int mMediaRotation;
    
    /** media bursted **/
    int mMediaBursted;
    
    /** media accuracy **/
    int mMediaAccuracy;
    
    /**
     * longitude 
     */
    double mMediaLongitude;
    
    /**
     * latitude
     */
    double mMediaLatitude;

	/**
	 * Hidden in loadUIElements and made visible only once a local file path is known; both trim
	 * choices hide it again while encoding runs.
	 */
	private Button mTrimButton;

	/**
	 * Content URI of the media row being trimmed, parsed from the intent extra; the download task,
	 * its requery and the trim-original path all address the row through it.
	 */
	private Uri mMediaUri;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners, tasks and callbacks below can reach the activity as a
        // Context.
        mContext = this;
        
        //remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //remove notification bar and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before loadMediaItem, which uses the title view, progress bar, trim button and
        // range bar created here.
        loadUIElements();
        loadMediaItem();
        
        //only load the image view if a local video file path is already known
        if(mVideoFilePath != null){
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            // Time 0 gives the first sync frame. When the video still has to be downloaded,
            // mVideoFilePath is null here and this preview is set later instead.
            imageView.setImageBitmap(getFrameAtTime(mVideoFilePath, 0));
            Log.i(TrimMomentActivity.class.getName(), "OnCreateCalled");
        }
    }
    
    /**
     * 	Inflates layout for this Activity.
     */
    void loadUIElements() {
        getSystemService("layout_inflater");
        setContentView(R.layout.trimmoment);

        //set up top bar on this activity
        View layout = findViewById(R.id.titleBarLayout);

        //configure the trim button
        mTrimButton = (Button)layout.findViewById(R.id.btnRight);
        mTrimButton.setText("Trim");
        mTrimButton.setOnClickListener(trimButtonClick);
        // Hidden until loadMediaItem or the download task confirms a local file exists.
        mTrimButton.setVisibility(View.GONE);

        mTopTitle = (TextView)layout.findViewById(R.id.titleTextView);

        Button mBackButton = (Button)findViewById(R.id.btnBack);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // programmatically add RangeSeekbar
        mRangeSeekbar = new RangeSeekBar<Integer>(0, 100, this);
        mRangeSeekbar.setOnRangeSeekBarChangeListener(this);
        LinearLayout layout_MainMenu = (LinearLayout) findViewById(R.id.rangeSeekBarLayout);
        layout_MainMenu.addView(mRangeSeekbar);
    }

    /**
     * loadMediaItem once the video is loaded in content provider, prepare UI elements.
     */
    void loadMediaItem(){
        //retrieve the extra attached to getIntent() to load the correct video
        Bundle extras = getIntent().getExtras();
        // Without extras no row is read, no player is loaded and the trim button stays hidden.
        if (extras != null) {
            String title = "Untitled";
            final String[] mediaItemProjection;
            String downloadFilePath = "";
            
            final TextView txtDownloading = (TextView) findViewById(R.id.txtDownloading);
            
            //retrieve mediaItemUri using param_local_uri
            mMediaUri =  Uri.parse(extras.get(PARAM_LOCAL_URI).toString());

            mediaItemProjection = new String[] { "title", "mediaType", "captureTime", "thumbnailfilepath", "filepath", "externalfilepath", "rotation", "bursted", "lat", "lngt", "accuracy" };
            Cursor mediaCursor = getContentResolver().query(mMediaUri, mediaItemProjection, null, null, null);
            
            ContentValues vals = new ContentValues();
            if (mediaCursor!=null) {
                // Each row overwrites the previous values, so with several rows the last one wins;
                // with no rows the path keeps its empty-string start value and the download branch
                // is not taken.
                while (mediaCursor.moveToNext()) {
                    title = mediaCursor.getString(mediaCursor.getColumnIndex("title"));
                    downloadFilePath = mediaCursor.getString(mediaCursor.getColumnIndex("filepath"));
                    
                    mMediaRotation = mediaCursor.getInt(mediaCursor.getColumnIndex("rotation"));
                    mMediaBursted = mediaCursor.getInt(mediaCursor.getColumnIndex("bursted"));
                    mMediaLatitude = mediaCursor.getDouble(mediaCursor.getColumnIndex("lat"));
                    mMediaLongitude = mediaCursor.getDouble(mediaCursor.getColumnIndex("lngt"));
                    mMediaAccuracy = mediaCursor.getInt(mediaCursor.getColumnIndex("accuracy"));
                    
                    mMediaTimeCaptured = mediaCursor.getString(mediaCursor.getColumnIndex("captureTime"));
                    mVideoFilePath = downloadFilePath;
                    
                    DatabaseUtils.cursorRowToContentValues(mediaCursor, vals);
                }
            }

            if (mediaCursor != null) mediaCursor.close();

            // Only a null filepath column triggers the download, which runs on the thread pool
            // executor so it doesn't queue behind other AsyncTasks.
            if (downloadFilePath == null) {
                //download the video
                new AsyncTask<Void, Void, Integer>() {

                    @Override
                    protected Integer doInBackground(Void... params) {
                        try {
                            // Failures are only printed, so onPostExecute still runs and its
                            // requery alone decides whether a file arrived.
                            downloadMediaFromServer(mMediaUri);
                        } catch (BurstSyncJobException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        // The range bar is hidden during the download so no range can be chosen
                        // before a duration exists.
                        mProgressBar.setVisibility(View.VISIBLE);
                        
                        // show "downloading..." text
                        txtDownloading.setVisibility(View.VISIBLE);
                        
                        // disable rangeSeekBar
                        LinearLayout rangeLayout = (LinearLayout) findViewById(R.id.rangeSeekBarLayout);
                        rangeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        mProgressBar.setVisibility(View.GONE);
                        
                        // hide "downloading...", and re-enable rangeSeekBar
                        txtDownloading.setVisibility(View.GONE);
                        
                        ContentValues vals = new ContentValues();
                        String downloadFilePath = null;
                        // Requeried because downloadMediaFromServer stores the new path through
                        // the content resolver rather than returning it.
                        Cursor mediaCursor = getContentResolver().query(mMediaUri, mediaItemProjection, null, null, null);
                        if (mediaCursor!=null) {
                            while (mediaCursor.moveToNext()) {
                                downloadFilePath = mediaCursor.getString(mediaCursor.getColumnIndex("filepath"));
                                DatabaseUtils.cursorRowToContentValues(mediaCursor, vals);
                            }
                        }

                        if (mediaCursor != null) mediaCursor.close();

                        // If the download failed the path is still null: the trim button stays
                        // hidden and the player is not loaded, though the range bar is shown again
                        // below.
                        if (downloadFilePath != null) {
                            mVideoFilePath = downloadFilePath;
                            mTrimButton.setVisibility(View.VISIBLE);
                            loadVideoPlayer(downloadFilePath);
                        }
                    	
                        LinearLayout rangeLayout = (LinearLayout) findViewById(R.id.rangeSeekBarLayout);
                        rangeLayout.setVisibility(View.VISIBLE);
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else {
                mTrimButton.setVisibility(View.VISIBLE);
                loadVideoPlayer(downloadFilePath);
            }

            // prepareNewMedia later reads the title back from this view, so a saved clip gets this
            // same title.
            mTopTitle.setText(title);
        }
    }

    /**
    * Range Seek Bar Range Changes.
    *
    * @param bar the range seek bar
    * @param minValue the selected minimum, in percent of the video
    * @param maxValue the selected maximum, in percent of the video
    * @param thumbMoved which thumb was moved
    */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, int thumbMoved) {
        // 0 means the minimum thumb was moved
        if (thumbMoved == 0) {
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            // Percent times duration in ms times 10 gives microseconds; e.g. min 10 on a 30000 ms
            // video gives 10*30000*10 = 3,000,000 us, which is 3 s.
            imageView.setImageBitmap(getFrameAtTime(mVideoFilePath, minValue * mVideoDuration * 10));
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            imageView.setImageBitmap(getFrameAtTime(mVideoFilePath, maxValue * mVideoDuration * 10));
        }

        // update info about trimming range (in seconds)
        TextView currentTime = (TextView) findViewById(R.id.tvCurrentTime);
        // Divides by 1000 then 100 to get whole seconds; e.g. max 50 on a 10000 ms video gives
        // 500000/1000 = 500, then 500/100 = 5s.
        currentTime.setText("Trimming from " + (int)(minValue * mVideoDuration / 1000) / 100 + "s to " + (int)(maxValue * mVideoDuration / 1000) / 100 + "s");
    }

    /**
     * Load video player.
     * This method is called once the video file is available locally.
     * After this method loads, the user can begin to adjust end values of the trimmer.
     * @param videoFileUri the local video file path
     */
    private void loadVideoPlayer(String videoFileUri){
        // create returns null when the file can't be opened; then the duration stays 0 and the bar
        // and labels are left as they were.
        MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(videoFileUri));
        if (mp != null) {
            Log.i(VideoPlayerActivity.class.getName(), "success open video");

            // getDuration is in milliseconds; the player is released at once because only the
            // duration is needed.
            mVideoDuration = mp.getDuration();
            mp.release();
            
            // if video length is too short, notify user and head back to finished state.
            if (mVideoDuration < 2000) {
                Toast toast = Toast.makeText(mContext, "Video too short to trim.", Toast.LENGTH_LONG);
                toast.show();
                finish();
            }

            mRangeSeekbar.setNormalizedMaxValue(100);
            // The selection is reset to the full clip, 0 to 100 percent.
            mRangeSeekbar.setSelectedMinValue(0);
            mRangeSeekbar.setSelectedMaxValue(100);
            
            mProgressBar.setVisibility(View.GONE);
            
            // set trimmer image
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            imageView.setImageBitmap(getFrameAtTime(mVideoFilePath, 0));
            
            // update trimmer endpoint info
            TextView totalTime = (TextView) findViewById(R.id.tvFinishTime);
            // mVideoDuration/10 then /100 yields whole seconds; e.g. 10000 ms gives 1000/100 =
            // 10s.
            String finishTime = (int)(mVideoDuration / 10) / 100 + "s";
            totalTime.setText(finishTime);
            
            // update info about trimming range (in seconds)
            TextView currentTime = (TextView) findViewById(R.id.tvCurrentTime);
            // Equivalent to the duration in whole seconds: 10000 ms gives 10000*100/1000 = 1000,
            // then 1000/100 = 10s.
            currentTime.setText("Trimming from 0s to " + (int)(mVideoDuration * 100 / 1000) / 100 + "s");
        }
    }

    /**
     * Builds the content values for a trimmed clip saved as a new media item,
     * copying the original media's metadata.
     * @param videoFilePath the path of the trimmed video file
     * @param type the media type
     */
    private ContentValues prepareNewMedia(String videoFilePath, int type) {
        ContentValues vals = new ContentValues();
        vals.put("filepath", videoFilePath);
        vals.put("mediaType", type);

        //use the same title as the original video
        String currentVideoName = mTopTitle.getText().toString();
        vals.put("title", currentVideoName);

        // Rotation is written as 0, while capture time, burst flag, location and accuracy are
        // copied from the fields loadMediaItem filled; uploadstatus and media_status get fixed
        // values.
        vals.put("rotation", 0);
        vals.put("captureTime", mMediaTimeCaptured);
        vals.put("uploadstatus", -1);
        vals.put("media_status", "N");
        vals.put("bursted", mMediaBursted);
        vals.put("lat", mMediaLatitude);
        vals.put("lngt", mMediaLongitude);
        vals.put("accuracy", mMediaAccuracy);
        
        return vals;
    }

    /**
    * Download media from server.
    *
    * @param mediaitemUri the mediaitem uri
    */
    private void downloadMediaFromServer(Uri mediaitemUri) throws BurstSyncJobException, IOException {
        //First look up the media's API uri
        String burstMediaAPIUri = null;
        // The "uri" column holds the API address of this media item, used below to request a
        // download URL.
        Cursor cursor = mContext.getContentResolver().query(mediaitemUri, new String[] {"uri"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Index 0 is the single projected "uri" column; with no row the API URI stays
                    // null.
                    burstMediaAPIUri = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }

        // Get download uri
        RestClient refreshUrlRequst = new RestClient(burstMediaAPIUri, HttpRequest.Method.GET);
        refreshUrlRequst.execute(mContext);
        // Checks the REST response status before it is mapped, so a failed request throws instead
        // of yielding a download URL.
        RestBase.doStandardResponseCheck(refreshUrlRequst, mContext);
        String burstMediaDownloadUri = refreshUrlRequst.mapResponse(MediaFileResp.class).getDownloadUrl();

        // Connect
        HttpURLConnection httpConn = (HttpURLConnection) new URL(burstMediaDownloadUri).openConnection();
        try {
            // getContentLength returns -1 when the server sends no length, so only an explicit
            // zero length is rejected below; calling it also opens the connection.
            final long contentLength = httpConn.getContentLength();
            int responseCode = httpConn.getResponseCode();

            if (contentLength == 0) {
                Log.e(getClass().toString(), "Content length of downloaded media was 0.");
            } else if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(getClass().toString(), "Response code was: " + responseCode);
                Log.e(getClass().toString(), "Message: " + httpConn.getResponseMessage());
            } else {
                // Create a temp file
                File f = File.createTempFile("dwn", null, mContext.getCacheDir());
                FileOutputStream fOut = new FileOutputStream(f);

                IOUtils.pumpStream(httpConn.getInputStream(), fOut);

                File newFile = Burst.createNewMediaFile(mContext);
                if (!f.renameTo(newFile)) throw new IOException("unable to rename file");

                // Update the file path in the database
                ContentValues values = new ContentValues();
                values.put("filepath", newFile.getAbsolutePath());

                // Stores the new path in the row so the requery in onPostExecute finds it and
                // loads the player.
                mContext.getContentResolver().update(mediaitemUri, values, null, null);
            }
        } finally {
            // Runs whether the download succeeded, was rejected or threw.
            httpConn.disconnect();
        }
    }

    /**
    * Gets the frame at time.
    *
    * @param videoFilePath the video file path
    * @param timeUs the time in microseconds
    * @return the frame at time
    */
    @TargetApi(10)
    Bitmap getFrameAtTime(String videoFilePath, long timeUs) {
        Bitmap bitmap = null;

        try {
            File videoFile = new File(videoFilePath);
            // A missing file is logged and null returned, so callers must accept a null Bitmap.
            if (videoFile.exists()) {
                Log.d(getClass().toString(), "Getting frame for uri: " + videoFilePath + " at time=" + timeUs + " us");
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(videoFilePath);

                    // OPTION_CLOSEST_SYNC returns the nearest sync (key) frame, so the preview can
                    // sit slightly before or after the exact requested time.
                    bitmap = mediaMetadataRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } finally {
                    mediaMetadataRetriever.release();
                }
            } else {
                Log.e(getClass().toString(), "Video file path given does not exist. Something is wrong!");
                Log.e(getClass().toString(), "Path given = " + videoFile.getAbsolutePath());
            }
        } catch (Exception e) {
            // Any failure, including a null path reaching the File constructor, is printed and
            // null is returned.
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Replaces the file of the existing media item with the trimmed video and
     * regenerates its thumbnail.
     * @param mediaItemUri the media item uri
     * @param videoFilePath the original video file path
     * @param newVideoFilePath the trimmed video file path
     */
    private void replaceExistingMedia(Uri mediaItemUri,
            String videoFilePath, String newVideoFilePath) throws IOException {
        // The item's upload progress status is updated first, keyed by the item URI string.
        UploadProgress.getSingleton(this).setStatus(mediaItemUri.toString(), 4);

        //(1) Clear the thumbnail markers list.
        ContentValues thumbnailMarkersList = new ContentValues();
        thumbnailMarkersList.put("marker1", (String)null);
        // Deletes every marker row of type "T" stored under this item's markers URI.
        getContentResolver().delete(BurstMediaContentProvider.MediaItem.createMarkersUri(mediaItemUri), "marker_type=?", new String[] {"T"});

        //(2) Change the filepath and re-generate thumbnail with minVal
        ContentValues vals = new ContentValues();
        vals.put("filepath", newVideoFilePath);

        //create a new thumbnail file and store the thumbnail as a bitmap in the file
        File newFile = ThumbnailUtils.createNewThumbnailFile(this);
        // Frame is taken from the original file at the selected start, which is where the trimmed
        // clip begins; e.g. min 25 on 8000 ms gives 25*8000*10 = 2,000,000 us, 2 s.
        Bitmap bmp = getFrameAtTime(videoFilePath, (long) (mRangeSeekbar.getSelectedMinValue() * mVideoDuration * 10.0));

        // If bmp isn't null then generate a thumbnail, otherwise we'll just leave the thumbnail as blank
        if( bmp!=null ) {
            // Only when a frame was obtained is the PNG written and thumbnailfilepath added;
            // otherwise the row keeps its existing thumbnail path.
            FileOutputStream out = new FileOutputStream(newFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            vals.put("thumbnailfilepath", newFile.getAbsolutePath());
        }

        // The row is updated through the provider first, then the same values are written straight
        // into the media table below.
        mContext.getContentResolver().update(mediaItemUri, vals, null, null);

        Database db = Database.getSingleton(this);
        // Row id is the URI's last path segment; any count other than exactly one row is logged,
        // not thrown.
        int numRows = db.getmDB().update("media", vals, BaseColumns._ID+"=?", new String[] {mediaItemUri.getLastPathSegment()});
        if(numRows!=1) Log.e(getClass().toString(), "Error inserting thumbnail for media _id: "+mediaItemUri);
    }

    /**
     * Inserts vals as a new row through the provider and, for videos only, writes a thumbnail
     * taken from videoFilePath at the selected start into the media table row keyed by the
     * inserted URI's last path segment. videoFilePath must be the untrimmed source, because that
     * start time is measured against the original clip. vals gains thumbnailfilepath only when a
     * frame was found.
     */
    private void insertNewMedia(ContentValues vals, String videoFilePath) throws IOException {
        // Unboxed, so vals must carry mediaType; prepareNewMedia always puts it.
        int type = vals.getAsInteger("mediaType");

        Uri localUri = this.getContentResolver().insert((BurstMediaContentProvider.MediaItem.CONTENT_URI), vals);

        //Generate Thumbnail for videos
        if (type == BurstMediaContentProvider.MediaItem.VIDEO) {
            //create a new thumbnail file and store the thumbnail as a bitmap in the file
            File newFile = ThumbnailUtils.createNewThumbnailFile(this);
            // Same conversion as in replaceExistingMedia: start percent times duration in ms times
            // 10 gives microseconds into the original file.
            Bitmap bmp = getFrameAtTime(videoFilePath, (long) (mRangeSeekbar.getSelectedMinValue() * mVideoDuration * 10.0));

            // If bmp isn't null then generate a thumbnail, otherwise we'll just leave the thumbnail as blank
            if(bmp!=null) {
                FileOutputStream out = new FileOutputStream(newFile);
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();

                vals.put("thumbnailfilepath", newFile.getAbsolutePath());
            }

            Database db = Database.getSingleton(this);
            // The insert goes through the provider while the thumbnail path goes straight to the
            // table; a row count other than one is only logged.
            int numRows = db.getmDB().update("media", vals, BaseColumns._ID+"=?", new String[] {localUri.getLastPathSegment()});
            if(numRows!=1) {
                Log.e(BurstMediaContentProvider.class.getName(), "error inserting thumbnail for media _id: "+localUri);
            }
        }
    }
    /**
     * Trim button click.
     */
    private OnClickListener trimButtonClick = new OnClickListener() {
        // Both dialog choices encode the selected range into a fresh media file and differ only in
        // how the result is recorded: a new row or an update of the current one.
        public void onClick(View view) {
            // begin storage dialog and media trimming. will have new video in new file
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            alertDialogBuilder.setTitle("Save New Media");
            alertDialogBuilder.setMessage("Would you like to save as a new clip or trim the original video?")
                .setCancelable(true)
                .setPositiveButton("Save as new clip", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The destination file is created up front so the success callback can
                        // record its path.
                        final File newVideoFile = Burst.createNewMediaFile(TrimMomentActivity.this);
                        final ProgressBar pBar = (ProgressBar) findViewById(R.id.progressBar2);
                        
                        mTrimButton.setVisibility(View.GONE);
                        pBar.setVisibility(View.VISIBLE);

                        HardwareVideoEncoderCallback callback = new HardwareVideoEncoderCallback() {

                            @Override
                            public void onError(Exception e) {
                                // Logged on the calling thread; the toast and exit are posted to
                                // the main looper.
                                Log.e(getClass().toString(), "Video trimming failed.", e);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext , "Trim video failed.", Toast.LENGTH_LONG).show();
                                        onBackPressed();
                                    }
                                });
                            }

                            @Override
                            public void onFinishEncode(long inputTimecode,
                                    long compressedTimecode) {
                                // Posting through the button runs the insert and view updates on
                                // the UI thread.
                                mTrimButton.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mTrimButton.setVisibility(View.VISIBLE);
                                        pBar.setVisibility(View.GONE);

                                        ContentValues vals = prepareNewMedia(newVideoFile.getAbsolutePath(), BurstMediaContentProvider.MediaItem.VIDEO);
                                        try {
                                            // Passes the original file path, since the thumbnail
                                            // frame time refers to the untrimmed video.
                                            insertNewMedia(vals, mVideoFilePath);
                                        } catch (IOException e) {
                                            Log.e(getClass().toString(), "Couldn't save media after trim.", e);
                                        }
                                        // The activity leaves whether or not the insert succeeded.
                                        onBackPressed();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(final int progress) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The bar switches from indeterminate to the encoder's
                                        // progress value on its first report.
                                        pBar.setIndeterminate(false);
                                        pBar.setProgress(progress);
                                    }
                                });
                            }
                        };
                        
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    // Start and end are passed in milliseconds of the source; e.g.
                                    // a 20–80 selection on a 10000 ms video gives 2000.0 and
                                    // 8000.0. The encoder is constructed off the UI thread.
                                    new HardwareVideoEncoder(getApplicationContext(), mVideoFilePath, newVideoFile.getAbsolutePath(), 
                                            mRangeSeekbar.getSelectedMinValue().doubleValue() * mVideoDuration / 100, 
                                            mRangeSeekbar.getSelectedMaxValue().doubleValue() * mVideoDuration / 100, 
                                            HardwareVideoEncoder.TYPE_720_P, 
                                            callback);
                                } catch (InterruptedException e) {
                                    Log.e(getClass().toString(), "Video trimming failed.", e);
                                } finally {
                                    // The dialog is cancelled once the encoder constructor returns
                                    // or throws.
                                    dialog.cancel();
                                }
                                
                                return null;
                            }
                        }.execute();
                        
                    }
                })
                .setNegativeButton("Trim original",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // The trimmed video is still written to a new file; the original file is
                        // left in place and only the row is repointed by replaceExistingMedia.
                        final File newVideoFile = Burst.createNewMediaFile(TrimMomentActivity.this);
                        final ProgressBar pBar = (ProgressBar) findViewById(R.id.progressBar2);

                        mTrimButton.setVisibility(View.GONE);
                        pBar.setVisibility(View.VISIBLE);
                        
                        HardwareVideoEncoderCallback callback = new HardwareVideoEncoderCallback() {

                            @Override
                            public void onError(Exception e) {
                                // Unlike the new-clip path, the error itself is not logged here.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext , "Trim video failed.", Toast.LENGTH_LONG).show();
                                        onBackPressed();
                                    }
                                });
                            }

                            @Override
                            public void onFinishEncode(long inputTimecode,
                                    long compressedTimecode) {
                                mTrimButton.post(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        mTrimButton.setVisibility(View.VISIBLE);
                                        pBar.setVisibility(View.GONE);
                                        
                                        try {
                                            // Rewrites the current row's filepath to the trimmed
                                            // file and rebuilds its thumbnail from the original
                                            // video at the selected start.
                                            replaceExistingMedia(mMediaUri, mVideoFilePath, newVideoFile.getAbsolutePath());
                                        } catch (IOException e) {
                                            Log.e(getClass().toString(), "Couldn't save media after trim.", e);
                                        }
                                        // Leaves the activity even when the update threw.
                                        onBackPressed();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(final int progress) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        pBar.setIndeterminate(false);
                                        pBar.setProgress(progress);
                                    }
                                });
                            }
                        };
                        
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    // Same millisecond range and output size as the new-clip path,
                                    // so both choices produce identical trimmed files.
                                    new HardwareVideoEncoder(getApplicationContext(), mVideoFilePath, newVideoFile.getAbsolutePath(), 
                                            mRangeSeekbar.getSelectedMinValue().doubleValue() * mVideoDuration / 100, 
                                            mRangeSeekbar.getSelectedMaxValue().doubleValue() * mVideoDuration / 100, 
                                            HardwareVideoEncoder.TYPE_720_P, 
                                            callback);
                                } catch (InterruptedException e) {
                                    Log.e(getClass().toString(), "Video trimming failed.", e);
                                } finally {
                                    // Runs whether encoder construction succeeded or was
                                    // interrupted.
                                    dialog.cancel();
                                }
                                
                                return null;
                            }
                        }.execute();
                    }
                });

		        // The dialog is cancellable, so dismissing it starts no encoding.
		        AlertDialog alertDialog = alertDialogBuilder.create();
		        alertDialog.show();
            }
        };

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch event unconsumed so the view's own handling still
			// runs.
			return false;
		}
}
