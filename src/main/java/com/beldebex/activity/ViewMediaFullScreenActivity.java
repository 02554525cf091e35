/*
 * Shows a single image or video full screen on a panel that fills the window. An http image is
 * downloaded on a background thread into the external cache and then shown. Any other Uri that the
 * media content provider matches as an item or a thumbnail is looked up for its type, file path
 * and rotation. A row without a file path first goes through a download popup, after which
 * loadBurstMedia runs again. These paths fill mFilepath, mMediaType and mRotation, which
 * showPicture and showVideo then read.
 */
package com.beldebex.activity;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.ui.DownloadPopup;
import com.beldebex.ui.PhotoImageView;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ui.LifecycleHookFragmentActivity;
import com.beldebex.video.CustomVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ViewMediaFullScreenActivity extends LifecycleHookFragmentActivity {
    protected String mFilepath;
    protected Uri mMediaUri;
    protected int mMediaType;
    private String mMimeType;
    private MediaController mMediaController;
    private CustomVideoView mVideoView;
    protected FrameLayout mPanel;
    /**
     * Rotation applied to pictures. It stays 0 for downloaded http images, which are never
     * queried.
     */
    private int mRotation = 0;
    private int mBursted;
    /**
     * Cache file the http image is written to; the same name, "temp", is reused for every
     * download.
     */
    private File mTempFile;
    private SharedPreferences preferences;
    
    @Override
    public void onPause() {
        // Records the last-use markers as the other screens do, then pauses any video so it does
        // not keep playing in the background.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date dNow = new Date();
        preferences = Burst.getPreferences(this);
        preferences.edit().putString("lastUseTime", sdf.format(dNow)).commit();
        preferences.edit().putString("lastActivity", ViewMediaFullScreenActivity.class.toString()).commit();
        super.onPause();
        if(mVideoView != null){
            mVideoView.pause();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN  | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPanel = new FrameLayout(this);
        mPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The red background shows wherever no picture or video fills the panel, for example
        // before a download finishes or for an unmatched Uri.
        mPanel.setBackgroundColor(Color.RED);
        setContentView(mPanel);
        
        mMediaUri = getIntent().getData();
        mMimeType = getIntent().getType();
        String scheme = "";
        if(mMediaUri!=null){
            scheme = mMediaUri.getScheme();
        }
        
        // Only the exact "http" scheme with an image MIME type is downloaded directly; "https" and
        // videos take the content provider path. mMimeType must be set whenever the scheme is
        // http.
        if ("http".equals(scheme) && mMimeType.startsWith("image")) {
            downloadImageMedia();
        } else {
            // Only URIs the content provider matches as media items are loaded
            switch (BurstMediaContentProvider.mMatcher.match(mMediaUri)) {
                case BurstMediaContentProvider.DataTypes.MEDIAITEM:
                case BurstMediaContentProvider.DataTypes.MEDIATHUMBNAIL:
                    // The last path segment must be a number, or parseLong throws
                    // NumberFormatException. Both matched kinds are rebuilt from that id through
                    // MediaItem.createUri before loading.
                    Long mediaId = Long.parseLong(mMediaUri.getLastPathSegment());
                    mMediaUri = BurstMediaContentProvider.MediaItem.createUri(mediaId);
                    loadBurstMedia();
                    break;
            }
        }
    }
    
    @Override
    public void onDestroy() {
        if(mVideoView != null){
            mVideoView.stopPlayback();
        }
        super.onDestroy();
        if(mTempFile!=null){
        }
    }

    protected void loadBurstMedia() {
        // The columns are read by position, so their order here must match the indexes used below.
        Cursor c = getContentResolver().query(mMediaUri, 
                new String[] {
                    "mediaType",
                    "filepath",
                    "rotation",
                    "bursted"
                }, 
                null, null, null);
        try {
            // An empty result leaves the fields unchanged, so on a first load mFilepath stays null
            // and the download popup is shown.
            if (c.moveToFirst()) {
                mMediaType = c.getInt(0);
                mFilepath = c.getString(1);
                mRotation = c.getInt(2);
                mBursted = c.getInt(3);
            }
        } finally {
            c.close();
        }
        
        if (mFilepath == null) {
            FragmentTransaction tr = getFragmentManager().beginTransaction();
            final DownloadPopup popup = DownloadPopup.newInstance(mMediaUri.toString(),null,false);
            popup.mOnFinished = new Runnable() {
                public void run() {
                    // Does nothing if the popup was already dismissed. On success loadBurstMedia
                    // runs again and re-queries, now expecting a file path; on failure the
                    // activity closes.
                    if (!popup.getIsDismissed()) {
                        popup.dismiss();
                        if (popup.getDownloadSuccess()) {
                            loadBurstMedia();
                        } else {
                            Toast.makeText(ViewMediaFullScreenActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            };
            popup.show(tr,"downloadpopup");
        } else {
            String externalstorageroot = Environment.getExternalStorageDirectory().getAbsolutePath();
           
            // The storage state matters only for files under the external storage root; other
            // paths skip the check.
            if(mFilepath.startsWith(externalstorageroot)){
                //Only request the sdcard if its needed
                String state = Environment.getExternalStorageState();
                
                // Mounted and mounted read-only both allow reading. Any other state shows an alert
                // whose OK button closes the activity, and the return keeps the media from being
                // shown.
                if (!Environment.MEDIA_MOUNTED.equals(state) && 
                        !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                    
                    AlertDialog.Builder ab = new AlertDialog.Builder(ViewMediaFullScreenActivity.this);
                    ab.setIcon(android.R.drawable.ic_dialog_alert);
                    ab.setMessage(R.string.medianotmountedalert);
                    ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            ViewMediaFullScreenActivity.this.finish();
                        }
                    });
                    
                    ab.show();
                    return;
                }
            }
            
            // Only VIDEO and PICTURE are handled; any other type leaves the panel empty.
            switch (mMediaType) {
                case BurstMediaContentProvider.MediaItem.VIDEO:
                    showVideo();
                    break;
                case BurstMediaContentProvider.MediaItem.PICTURE:
                    showPicture();
                    break;
            }
        }
    }

    /**
     * Shows a dialog with a progress bar while a background task on IOUtils.sIOThreads downloads
     * mMediaUri into the cache file. The Cancel button has no listener, so it closes the dialog
     * while the task keeps running.
     */
    private void downloadImageMedia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        View view = LayoutInflater.from(this).inflate(R.layout.downloaddialog, null, false);
        final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress);
        builder.setView(view);
       
        builder.setTitle("Downloading...");
        
        
        builder.setNegativeButton(R.string.cancel, null);
        
        final AlertDialog dialog = builder.create();
        
        IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
            private boolean mSuccess = false;
            
            private IOUtils.DataProgressCallback mProgressCallback = new IOUtils.DataProgressCallback() {
                public void onDataProgress(long bytesWritten,long totalBytes,Integer percentage) {
                    // bytesWritten is the last chunk and totalBytes the bytes so far, so the bar
                    // (max 100) shows the percent; it is null while the size is unknown.
                    if (percentage != null) {
                        progressBar.setProgress(percentage);
                    }
                }
                public void onComplete() { }
            };
            
            @Override
            public void run() {
                
                try {
                    String state = Environment.getExternalStorageState();
                    // Needs writable external storage; otherwise mSuccess stays false and
                    // onFinished closes the activity.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        mTempFile = new File(getApplicationContext().getExternalCacheDir(),"temp");
                        BurstServerTasks.downloadMedia(mMediaUri.toString(), mTempFile.getAbsolutePath(),mProgressCallback);
                        // mSuccess is set only when downloadMedia returns without throwing.
                        // Exceptions are swallowed and show up only as a failed download.
                        mSuccess = true;
                    }
                } catch (Exception e) {
                    
                } finally {
                    finish();
                }
            }
            
            public void onFinished() {
                dialog.dismiss();
                if (mSuccess) {
                    // The picture is shown from the cache file with the default rotation of 0.
                    mFilepath = mTempFile.getAbsolutePath();
                    showPicture();
                } else {
                    ViewMediaFullScreenActivity.this.finish();
                }
            }
        });
        
        dialog.show();
    }
    
    private void showPicture() {
        // Clears the panel first, so a picture replaces anything shown before it.
        mPanel.removeAllViews();
        PhotoImageView piv = new PhotoImageView(this);
        piv.setImage(new File(mFilepath), mRotation);
        mPanel.addView(piv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void showVideo() {
        mPanel.removeAllViews();
        // Plays mMediaUri, the content provider Uri, rather than mFilepath. start is called before
        // the view is attached, and VideoView begins once its surface and player are ready.
        mVideoView = new CustomVideoView(this);
        mVideoView.setVideoURI(mMediaUri);
        mMediaController = new MediaController(this);
        mVideoView.setMediaController(mMediaController);
        mVideoView.start();
        mPanel.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
