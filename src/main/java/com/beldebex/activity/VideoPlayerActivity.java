package com.beldebex.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.BemlItem;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.utils.DbUtils;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;
import com.beldebex.video.BurstMediaPlayer;
import com.beldebex.video.MySeekBar;
import com.beldebex.video.VideoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The effects ("FX") editor of a local video moment: data is the moment's media uri, extra
 * "videomode" is 1 from the FX button and 2 from the play button of a moment with effects, which
 * also starts playing. The native player (video/BurstMediaPlayer) draws the video and its effects
 * on the GLSurfaceView; the effects seek bar (MySeekBar) under it runs over the video's duration in
 * milliseconds and shows each effect ("wow") as a slot, those of a saved .bml first. A tap on the
 * picture adds an effect there at the bar's time. Save writes the effects to <media dir>/<_id>.bml,
 * marks the row and queues a BemlJob, which sends them to the server or, when none are left,
 * deletes them there.
 */
public class VideoPlayerActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

    private static final String TAG = VideoPlayerActivity.class.getName();
    public static final String EXTRA_VIDEOMODE = "videomode";
    /**
     * A spotlight lasts 200 ms, as VideoInfo and WowView write it.
     */
    private static final long WOW_DURATION_MS = 200;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler mHandler = new Handler();
    private BurstMediaPlayer mBurstMediaPlayer;
    private GLSurfaceView mGLSurfaceView;
    private MySeekBar mEffectsSeekBar;
    private VideoInfo mVideoInfo;
    private Uri mMediaUri;
    private String mEffectsFile;
    private boolean mWasPlayingBeforeHold = false;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mBurstMediaPlayer.isPlaying()) {
                // Set from here, so onProgressChanged arrives with fromUser false and does not
                // seek.
                mEffectsSeekBar.setProgress(mBurstMediaPlayer.getCurrentMediaTime());
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
        mBurstMediaPlayer = new BurstMediaPlayer();
        mBurstMediaPlayer.setGLSurfaceView(mGLSurfaceView);

        mMediaUri = getIntent().getData();
        String filePath = mMediaUri == null ? null
                : DbUtils.lookupSingleStringValue(this, mMediaUri, MediaItem.FILEPATH, null);
        if (filePath == null || !new File(filePath).exists()) {
            Toast.makeText(this, "Media not ready", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Named after the local _id, as BemlJob and DownloadPopup name it.
        mEffectsFile = getDir("media", MODE_PRIVATE) + "/" + mMediaUri.getLastPathSegment() + ".bml";
        boolean hasEffectsFile = new File(mEffectsFile).exists();
        long duration = videoDuration(filePath);

        mEffectsSeekBar = (MySeekBar) findViewById(R.id.seekBar);
        mEffectsSeekBar.initActivity(this);
        mEffectsSeekBar.setMax((int) duration);
        mVideoInfo = new VideoInfo(mEffectsSeekBar, 0, duration, mEffectsSeekBar.seekBarRect());
        mBurstMediaPlayer.loadFile(filePath, hasEffectsFile ? mEffectsFile : null);
        if (hasEffectsFile) {
            try {
                mVideoInfo.createWowSlotsFromEffectsFile(StringUtils.loadString(new FileInputStream(mEffectsFile)));
            } catch (IOException e) {
                Log.e(TAG, "Could not read " + mEffectsFile, e);
            }
        }

        mGLSurfaceView.setOnTouchListener(this);
        findViewById(R.id.undoLastBtn).setOnClickListener(this);
        findViewById(R.id.undoAllBtn).setOnClickListener(this);
        findViewById(R.id.removeBtn).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        if (getIntent().getIntExtra(EXTRA_VIDEOMODE, 1) == 2) {
            play();
        }
    }

    /**
     * The video's duration in milliseconds, as its container gives it.
     */
    private static long videoDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        // Also stops the updates when the video has played to its end by itself.
        mHandler.removeCallbacks(mProgressUpdater);
        if (mBurstMediaPlayer.isPlaying()) {
            pause();
        }
        mGLSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mProgressUpdater);
        mBurstMediaPlayer.destroy();
        super.onDestroy();
    }

    private void play() {
        mBurstMediaPlayer.setMode(BurstMediaPlayer.renderMode.VIDEO_MODE);
        mBurstMediaPlayer.play();
        // One chain of updates at a time, however play() is reached.
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
    }

    /**
     * Paused, the player draws the frame at the render position.
     */
    private void pause() {
        mHandler.removeCallbacks(mProgressUpdater);
        mBurstMediaPlayer.pause();
        mBurstMediaPlayer.setMode(BurstMediaPlayer.renderMode.PREVIEWIMAGE_MODE);
    }

    /**
     * A tap on the picture adds an effect there, at the seek bar's time.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            addWowEffect(new PointF(event.getX() / v.getWidth(), event.getY() / v.getHeight()));
        }
        return true;
    }

    /**
     * A spotlight at the position, with a slow-motion ramp before and after it when there is room
     * for both; the player gets each line as VideoInfo builds it.
     */
    private void addWowEffect(PointF position) {
        long start = mEffectsSeekBar.getProgress();
        long end = start + WOW_DURATION_MS;
        StringBuilder spotLight = new StringBuilder();
        if (!mVideoInfo.isWowStartPositionAllowed(start, end, position, spotLight, true, true)) {
            Toast.makeText(this, "This time already has an effect.", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder slowMotionStart = new StringBuilder();
        StringBuilder slowMotionEnd = new StringBuilder();
        long slowMotionStartVal = mVideoInfo.getWowSlowMotionStartVal(start, slowMotionStart);
        long slowMotionEndVal = mVideoInfo.getWowSlowMotionEndVal(end, slowMotionEnd);
        mBurstMediaPlayer.addEffect(spotLight.toString());
        if (slowMotionStartVal < 0 || slowMotionEndVal < 0) {
            slowMotionStartVal = -1;
            slowMotionEndVal = -1;
        } else {
            mBurstMediaPlayer.addEffect(slowMotionStart.toString());
            mBurstMediaPlayer.addEffect(slowMotionEnd.toString());
        }
        mVideoInfo.addWowSlot(start, end, slowMotionStartVal, slowMotionEndVal, position, true, true, true);
        mEffectsSeekBar.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.undoLastBtn:
            mVideoInfo.undoMostRecentWowEffect(this);
            break;
        case R.id.undoAllBtn:
            mVideoInfo.undoAllWowSlotsAndEffects(this);
            break;
        case R.id.removeBtn:
            mVideoInfo.removeAllWowSlotsAndEffects(this);
            break;
        case R.id.saveBtn:
            saveEffects();
            break;
        }
    }

    /**
     * Writes the effects file, or deletes it when no effect is left, marks the row and hands the
     * moment's _id to the beml uri, which queues the BemlJob.
     */
    private void saveEffects() {
        File effectsFile = new File(mEffectsFile);
        if (mVideoInfo.hasEffects()) {
            StringBuilder effects = new StringBuilder();
            mVideoInfo.appendWowEffectString(effects);
            try {
                IOUtils.writeByteArrayToFile(effectsFile, effects.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                Log.e(TAG, "Could not write " + mEffectsFile, e);
                Toast.makeText(this, "The effects could not be saved.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            effectsFile.delete();
        }
        ContentValues values = new ContentValues();
        values.put(MediaItem.HAS_BEML, mVideoInfo.hasEffects());
        getContentResolver().update(mMediaUri, values, null, null);
        ContentValues beml = new ContentValues();
        beml.put(MediaItem._ID, mMediaUri.getLastPathSegment());
        getContentResolver().insert(BemlItem.CONTENT_URI, beml);
        finish();
    }

    /**
     * Called by VideoInfo with each effect string (as WowView writes them) of a deleted wow slot.
     */
    public void deleteEffect(String effectString) {
        mBurstMediaPlayer.deleteEffect(effectString);
    }

    /**
     * Called by the effects seek bar on every progress change; only a change by the user moves
     * the player there.
     */
    public void mEffectsSeekbarSlid(boolean fromUser, int progress) {
        if (fromUser) {
            mBurstMediaPlayer.setRenderPosition(progress);
            mBurstMediaPlayer.seekToTime(progress);
        }
    }

    /**
     * Holding the effects seek bar pauses playback; letting go resumes it if it was playing.
     */
    public void setBmpSeekBarHeldState(boolean held) {
        if (held) {
            mWasPlayingBeforeHold = mBurstMediaPlayer.isPlaying();
            if (mWasPlayingBeforeHold) {
                pause();
            }
        } else if (mWasPlayingBeforeHold) {
            play();
        }
    }
}
