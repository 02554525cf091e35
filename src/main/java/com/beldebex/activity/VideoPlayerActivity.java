package com.beldebex.activity;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.beldebex.R;
import com.beldebex.video.CustomVideoView;
import com.beldebex.video.MySeekBar;

import java.io.File;

/**
 * The effects ("FX") player of a local video moment: data is the moment's media uri, extra
 * "videomode" is 1 from the FX button and 2 from the play button of a moment with effects. The
 * video plays in the video_player layout with the effects seek bar (MySeekBar) under it; sliding
 * the bar seeks, holding it pauses. The effects themselves are rendered by the native player
 * (video/BurstMediaPlayer), which this player does not use: it plays the plain video, and
 * deleteEffect only logs what the FX classes remove.
 */
public class VideoPlayerActivity extends Activity {

    private static final String TAG = VideoPlayerActivity.class.getName();
    public static final String EXTRA_VIDEOMODE = "videomode";
    /**
     * The seek bar runs from 0 to SEEKBAR_MAX over the video's duration.
     */
    private static final int SEEKBAR_MAX = 1000;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler mHandler = new Handler();
    private CustomVideoView mVideoView;
    private MySeekBar mEffectsSeekBar;
    private int mVideoMode;
    private boolean mSeekBarHeld = false;
    private boolean mWasPlayingBeforeHold = false;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!mSeekBarHeld && mVideoView.isPlaying()) {
                int duration = mVideoView.getDuration();
                if (duration > 0) {
                    // Set from here, so onProgressChanged arrives with fromUser false and does not
                    // seek.
                    mEffectsSeekBar.setProgress((int) ((long) mVideoView.getCurrentPosition() * SEEKBAR_MAX / duration));
                }
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_player);
        mVideoView = (CustomVideoView) findViewById(R.id.videoView);

        mEffectsSeekBar = new MySeekBar(this);
        mEffectsSeekBar.initActivity(this);
        mEffectsSeekBar.setMax(SEEKBAR_MAX);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        ((ViewGroup) mVideoView.getParent()).addView(mEffectsSeekBar, barParams);

        mVideoMode = getIntent().getIntExtra(EXTRA_VIDEOMODE, 1);
        Uri mediaUri = getIntent().getData();
        String filePath = mediaUri == null ? null : queryFilePath(mediaUri);
        if (filePath == null || !new File(filePath).exists()) {
            Toast.makeText(this, "Media not ready", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Log.i(TAG, "Playing " + mediaUri + " in video mode " + mVideoMode);

        mVideoView.setVideoURI(Uri.fromFile(new File(filePath)));
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "There was an error playing the video. What=" + what + ", Extra=" + extra);
                Toast.makeText(VideoPlayerActivity.this, "There was an error playing the video. Try again.", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mEffectsSeekBar.setProgress(SEEKBAR_MAX);
            }
        });
        mVideoView.start();
    }

    /**
     * The moment's local file path, or null when the row has none or is gone.
     */
    private String queryFilePath(Uri mediaUri) {
        String retval = null;
        Cursor c = getContentResolver().query(mediaUri, new String[] { "filepath" }, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    retval = c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        return retval;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(mProgressUpdater);
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mProgressUpdater);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mProgressUpdater);
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Called by VideoInfo with each effect string (as WowView writes them) of a deleted wow slot.
     */
    public void deleteEffect(String effectString) {
        Log.i(TAG, "Effect deleted: " + effectString);
    }

    /**
     * Called by the effects seek bar on every progress change; only a change by the user seeks.
     */
    public void mEffectsSeekbarSlid(boolean fromUser, int progress) {
        if (fromUser) {
            int duration = mVideoView.getDuration();
            if (duration > 0) {
                mVideoView.seekTo((int) ((long) progress * duration / SEEKBAR_MAX));
            }
        }
    }

    /**
     * Holding the effects seek bar pauses playback; letting go resumes it if it was playing.
     */
    public void setBmpSeekBarHeldState(boolean held) {
        if (held == mSeekBarHeld) {
            return;
        }
        mSeekBarHeld = held;
        if (held) {
            mWasPlayingBeforeHold = mVideoView.isPlaying();
            if (mWasPlayingBeforeHold) {
                mVideoView.pause();
            }
        } else if (mWasPlayingBeforeHold) {
            mVideoView.start();
        }
    }
}
