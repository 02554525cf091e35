/*
 * Plays one video full screen from a Uri passed in the intent extras under VIDEO_URI, with a media
 * controller whose previous and next buttons seek back or forward five seconds. Local Uris start
 * at once. Other Uris run BufferVideoTask, which polls the buffer percentage on a background
 * thread, feeds it to a progress dialog and starts playback when the buffer reaches 100, unless it
 * is cancelled first. Completion, a playback error, the back key and cancelling the dialog each
 * stop the task and finish the activity. The playback position is kept in currentSeekPosition
 * across pause and resume.
 */
package com.beldebex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.utils.ThumbnailUtils;
import com.beldebex.video.CustomVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Video Player for viewing videos within Burst.
 */
public class VideoPlayer extends Activity {

    /**
     * Extras key under which the caller stores the video Uri; it is read as a Parcelable in
     * onCreate and again in the error listener.
     */
    private static final String VIDEO_URI = "VideoUri";
    
    // Listener for when the playback completes
    MediaPlayer.OnCompletionListener mVideoViewCompletionListener = new MediaPlayer.OnCompletionListener() {

        // Cancels the buffering task before finishing, because its loop only ends on cancel or on
        // a full buffer.
        public void onCompletion(MediaPlayer arg0) {
            Log.i("VideoPlayer", "Playback complete");
            mProgressBar.dismiss();
            
            if(asyncTask != null) {
                asyncTask.cancel(true);
            }
            finish();
        }
    };

    
    // Listener for when an Error occurs with Playback
    MediaPlayer.OnErrorListener mVideoViewErrorListener = new MediaPlayer.OnErrorListener() {

        // Shows a toast and stops buffering. For a file Uri only, it deletes the file the Uri
        // points to before finishing; content and network Uris leave storage untouched.
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(VideoPlayer.class.toString(), "There was an error playing the video. What=" + what + ", Extra=" + extra);
            Toast.makeText(mContext, "There was an error playing the video. Try again.", duration).show();
            mProgressBar.dismiss();
            
            if(asyncTask != null) {
                asyncTask.cancel(true);
            }
            
            //If its a file which is present in the file system.
            if (URLUtil.isFileUrl(getIntent().getExtras().getParcelable(VIDEO_URI)
                    .toString())) {
                File video = new File(((Uri) getIntent().getExtras()
                        .getParcelable(VIDEO_URI)).getPath());
                // The result of delete is ignored, so a missing or undeletable file still leads
                // straight to finish.
                video.delete();
            }
            finish();
            return false;
        }
    };

    private ProgressDialog mProgressBar;
    private MediaController mMediaController;
    private CustomVideoView mVideoView = null;
    /**
     * Created in onCreate for every playable Uri but executed only for non-local schemes, so the
     * exit paths may cancel a task that never ran.
     */
    private BufferVideoTask asyncTask;
    /**
     * Video length in milliseconds, refreshed by the forward-seek listener from getDuration.
     */
    private int duration;
    /**
     * Position in milliseconds, saved by onPause and by each seek click and restored by onResume.
     * onCreate sets it to 0, so the first resume seeks to the start.
     */
    private int currentSeekPosition;
    private SharedPreferences preferences;

    /**
     * Seek step in milliseconds for both seek buttons: 5000 is five seconds.
     */
    private int seekOffset = 5000;

    /**
     * Updates the shared preferences when pausing
     */
    @Override
    public void onPause() {
        // Before pausing, records the time in GMT, with a numeric offset ending in +0000, and this
        // class's string as last-use markers. Each of the two edits commits synchronously.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date dNow = new Date();
        preferences = Burst.getPreferences(this);
        preferences.edit().putString("lastUseTime", sdf.format(dNow)).commit();
        preferences.edit().putString("lastActivity", VideoPlayer.class.toString()).commit();
        
        // The position is read after pausing, so onResume can seek back to the frame shown when
        // the activity left the foreground.
        mVideoView.pause();
        currentSeekPosition = mVideoView.getCurrentPosition();
        super.onPause();
    }
    
    protected void onCreate(Bundle savedInstanceState) {
         
        super.onCreate(savedInstanceState);
        mContext = this;
        
        // requestWindowFeature must run before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.video_player);

        Uri videoStreamURI = null;
        // A missing intent or missing extras leaves the Uri null, and then no playback is set up.
        if (getIntent() != null && getIntent().getExtras() != null
                && VIDEO_URI != null) {
            videoStreamURI = (Uri) getIntent().getExtras().getParcelable(VIDEO_URI);
        }
        currentSeekPosition = 0;
        
        mVideoView = (CustomVideoView) findViewById(R.id.videoView);
        mProgressBar = new ProgressDialog(this);
        // The dialog is cancelable, so cancelling it, for example with back, runs
        // progressDialogCancelListener, which leaves the player.
        mProgressBar.setOnCancelListener(progressDialogCancelListener);

        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Nullify the number format, or it will show "0/100" progress in the
        // progress dialog
        mProgressBar.setProgressNumberFormat(null);
        // A maximum of 100 matches getBufferPercentage, so each polled percentage goes straight
        // into setProgress.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mProgressBar.setMessage("Loading...");
        mProgressBar.setCancelable(true);
        // The false argument drops the controller's own fast-forward and rewind buttons, and the
        // previous and next buttons set below do the seeking instead.
        mMediaController = new MediaController(this, false) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // If the back key is pressed, end the activity
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    mProgressBar.dismiss();
                    
                    if(asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    
                    // The controller was built with this activity as its context, so the cast
                    // reaches this activity's finish.
                    Context context = getContext();
                    if (context != null) {
                        ((Activity) context).finish();
                    }
                }

                // The key event is still handed to super after finish has been requested.
                return super.dispatchKeyEvent(event);
            }
        };

        // setPrevNextListeners takes the next listener first, so the forward seeker becomes the
        // next button and the backward seeker the previous button.
        mMediaController.setPrevNextListeners(mOnSeekForwardBtnCick, mOnSeekBackwardBtnCick);
        Log.i(VideoPlayer.class.getName(), videoStreamURI + "");
        if (videoStreamURI != null && mVideoView != null) {
            mVideoView.setVideoURI(videoStreamURI);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setOnErrorListener(mVideoViewErrorListener);
            mVideoView.setOnCompletionListener(mVideoViewCompletionListener);
            mVideoView.requestFocus();
            asyncTask = new BufferVideoTask();
            
            // Content, file or scheme-less Uris are local and play at once. Other schemes first show the
            // buffering dialog, and the task starts playback when it ends.
            String scheme = videoStreamURI.getScheme();

            // If the scheme is for a file, i.e: downloaded video uses ContentProvider,
            // so do not buffer. Else, buffer
            if (scheme == null || scheme.contains("content") || scheme.equals("file")) {
                // For example, "https" goes to the task, while "file" or any scheme containing
                // "content" starts here. VideoView queues a start that comes before preparation
                // until the player is ready.
                mVideoView.start();
            } else {
                // The task shows the dialog in onPreExecute and calls start in onPostExecute, so
                // streamed playback waits for a full buffer.
                asyncTask.execute();
            }
        } else if (mVideoView == null) {
            // When the layout yields no video view, the activity relaunches itself with the same
            // intent instead of playing.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * On Back press, cancels Async Task buffering and dismisses progress bar
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the task and the dialog are stopped
        // after it.
        super.onBackPressed();
        
        if(asyncTask != null) {
            asyncTask.cancel(true);
        }
        
        mProgressBar.cancel();
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Seeks before resuming, so playback continues from the position saved in onPause.
        mVideoView.seekTo(currentSeekPosition);
        mVideoView.resume();
        super.onResume();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The null check covers the relaunch path in onCreate, where no view was found.
        if(mVideoView != null){
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * Custom Media Controller which defines the methods for showing and hiding
     * seek forward and rewind buttons.
     * 
     */
    private class CustomMediaController extends MediaController {

        private Context mContext;

        private ImageButton rewindButton;
        private ImageButton forwardButton;

        /**
         * Both constructors build the two seek buttons at once; the buttons join the controller's
         * layout only later, in setAnchorView.
         */
        public CustomMediaController(Context context) {
            super(context);
            mContext = context;
            createButtons();

        }

        public CustomMediaController(Context context, boolean val) {
            super(context, val);
            mContext = context;
            createButtons();
        }

        /**
         * Creates the buttons and sets the seekListeners
         */
        public void createButtons() {
            
            // Heights and Widths of the Seek Forward and Rewind Buttons
            int rewindHeight = ThumbnailUtils.dipToPixels(mContext, 39);
            int rewindWidth = ThumbnailUtils.dipToPixels(mContext, 33);
            
            rewindButton = new ImageButton(mContext);
            rewindButton.setImageResource((R.drawable.rewindbutton));
            rewindButton.setBackgroundColor(Color.TRANSPARENT);
            
            // Each button is 30 dp wide and wraps its height. The side margin of 100 and the top
            // margin of 20 are raw pixels, not dp.
            FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams(
                    ThumbnailUtils.dipToPixels(mContext, 30f),
                    LayoutParams.WRAP_CONTENT);
            rparams.gravity = Gravity.LEFT;
            rparams.leftMargin = 100;
            rparams.topMargin = 20;
            rewindButton.setLayoutParams(rparams);
            // The clicks reuse the activity's seek listeners, so these buttons behave like the
            // controller's previous and next buttons.
            rewindButton.setOnClickListener(mOnSeekBackwardBtnCick);

            forwardButton = new ImageButton(mContext);
            forwardButton.setImageResource((R.drawable.ffbutton));
            forwardButton.setBackgroundColor(Color.TRANSPARENT);
            
            FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(
                    ThumbnailUtils.dipToPixels(mContext, 30f),
                    LayoutParams.WRAP_CONTENT);
            fparams.gravity = Gravity.RIGHT;
            fparams.rightMargin = 100;
            fparams.topMargin = 20;
            forwardButton.setLayoutParams(fparams);
            forwardButton.setOnClickListener(mOnSeekForwardBtnCick);

        }

        /**
         * Show customized mediacontroller
         */
        public void show() {
            // show and hide keep the extra buttons in step with the controller's own visibility.
            super.show();
            rewindButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
        }

        /**
         * Hide customized mediacontroller
         */
        public void hide() {
            super.hide();
            rewindButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
        }

        /**
         * Adds the seek forward and rewind buttons on top of the mediacontroller
         * @param view View to Anchor to
         */
        public void setAnchorView(View view) {
            // The buttons are added after super has built the controller's frame, so they sit on
            // top of it. This may run only once per controller, because adding a view that already
            // has a parent throws.
            super.setAnchorView(view);
            addView(rewindButton);
            addView(forwardButton);

            Log.i("VideoPlayer", "Mediacontroller setAnchorView()");
        }

    }

    /*
     * Listener for the cancellation of the progress dialog (Aka. touched
     * outside it)
     */
    private DialogInterface.OnCancelListener progressDialogCancelListener = new DialogInterface.OnCancelListener() {

        // Cancels buffering, then the dialog, then leaves the player, so dismissing the loading
        // dialog abandons the video rather than playing it unbuffered.
        public void onCancel(DialogInterface dialog) {
            if(asyncTask != null) {
                asyncTask.cancel(true);
            }
            
            mProgressBar.cancel();
            dialog.dismiss();
            finish();
        }
    };

    /**
     * Asynchronous task to track the buffering of the video
     */
    private class BufferVideoTask extends AsyncTask<Void, Integer, Void> {
        
        /**
         * Last polled buffer percentage, from 0 to 100.
         */
        int currentBuffer = 0;
        
        @Override
        protected Void doInBackground(Void... arg0) {
            
            // While the percentage of the video that has been buffered is less than 100
            do {
                
                // Polls until the buffer is full or the task is cancelled, with each value handed
                // to onProgressUpdate on the UI thread. The 100 check reads the percentage again
                // rather than reusing currentBuffer.
                currentBuffer = mVideoView.getBufferPercentage();
                
                try {
                    publishProgress(currentBuffer);
                    
                } catch (Exception e) {
                    
                    Log.e(VideoPlayer.class.toString(), "Error buffering the video");
                    e.printStackTrace();
                }
                
            } while (!isCancelled() && mVideoView.getBufferPercentage() < 100);


            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#onProgressUpdate(Progress[])
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // progress[0] is the single value passed by each publishProgress call.
            mProgressBar.setProgress(progress[0]);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#onPreExecute()
         */
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the progress bar loading dialog
            mProgressBar.show();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#onCancelled()
         */
        protected void onCancelled() {
            // Runs in place of onPostExecute once cancel has been called, so a cancelled task
            // never starts playback.
            mProgressBar.dismiss();
            super.onCancelled();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mProgressBar.dismiss();
            // For streamed Uris, playback starts only here, after the buffer has reached 100.
            mVideoView.start();
        }
    }

    /**
     * Seeks forward
     */
    private View.OnClickListener mOnSeekForwardBtnCick = new View.OnClickListener() {

        // Shows the controller, then clamps the seek to the end. At 12000 ms of 15000, 12000 +
        // 5000 is not below 15000, so it seeks to 15000; at 4000 it seeks to 9000.
        public void onClick(View v) {
            mMediaController.show();
            currentSeekPosition = mVideoView.getCurrentPosition();
            duration = mVideoView.getDuration();
            int seekTo = duration;
            if (currentSeekPosition + seekOffset < duration) {
                seekTo = currentSeekPosition + seekOffset;
            }
            mVideoView.seekTo(seekTo);
            Log.i("VideoPlayer", "Seek Forward To = " + String.valueOf(seekTo));
        }
    };

    /**
     * Seeks backward
     */
    private View.OnClickListener mOnSeekBackwardBtnCick = new View.OnClickListener() {

        // Clamps the seek at the start. At 3000 ms, 3000 - 5000 is not above 0, so it seeks to 0;
        // at 8000 it seeks to 3000.
        public void onClick(View v) {
            mMediaController.show();
            currentSeekPosition = mVideoView.getCurrentPosition();
            int seekTo = 0;
            if (currentSeekPosition - seekOffset > 0) {
                seekTo = currentSeekPosition - seekOffset;
            }
            mVideoView.seekTo(seekTo);
            Log.i("VideoPlayer", "Seek Backward To = " + String.valueOf(seekTo));
        }
    };
    
    /**
     * Used for the error listener's toast. The initializer already holds the activity, and
     * onCreate assigns it again.
     */
    private Context mContext = this;
}
