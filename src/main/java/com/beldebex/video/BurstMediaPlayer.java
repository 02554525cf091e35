/*
 * Wraps a native video player behind a Java API: the constructor loads the native libraries and
 * creates native state, and loadFile opens a file and copies its metadata into a VideoInfo.
 * setGLSurfaceView attaches a renderer whose GL callbacks drive native GL setup, resizing and
 * per-frame drawing. Each frame is either a still image of the file at a position or the playing
 * stream, depending on the render mode. play starts native playback and, the first time a loaded
 * file reports an audio sample rate, creates an AudioTrack and a thread that pulls PCM from native
 * code. destroy tears things down in order: audio thread, playback, track, then native state.
 */
package com.beldebex.video;

import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class BurstMediaPlayer {
  private static final int AV_SAMPLE_FMT_U8 = 0;
  private static final int AV_SAMPLE_FMT_S16 = 1;

  public enum renderMode {
    PREVIEWIMAGE_MODE,
    VIDEO_MODE
  }  

  private String videoFile;
  /**
   * Native player handle; destroy runs native stop and teardown only when this is nonzero.
   */
  private long mNativepointer = 0;   
  /**
   * Fields stay zero until getInfo succeeds, so before a load the duration is zero and play
   * creates no audio track.
   */
  private VideoInfo mVideoInfo = new VideoInfo (); 
  private Rect mViewportRect = new Rect();
  
  private GLSurfaceView mGLSurfaceView;
  private renderMode mRenderMode;
  /**
   * Volatile because the audio thread polls it while destroy clears it from another thread.
   */
  private volatile boolean audioTrackStarted = false;
  private AudioTrack mAudioTrack;
  private ByteBuffer mAudioBuffer;
  private Thread mAudioThread;
  /**
   * Preview position used only when the native media time reads zero.
   */
  private long mVideoPosition = 0;

  public BurstMediaPlayer(){
    CPUInfo.loadARMLibs();
    nativeInit();
    mRenderMode = renderMode.PREVIEWIMAGE_MODE; // Default mode
    audioTrackStarted = false;
  }  

  public void setRenderPosition(long millisecond)
  {
    mVideoPosition = millisecond;
  }

  /**
   * Each pass while playing refills the direct buffer from native code and writes its whole
   * capacity to the track in 1024-byte chunks; a capacity of 3000 gives writes of 1024, 1024 and
   * 952.
   */
  private Runnable mAudioTask = new Runnable() {
    @Override
    public void run() {
      byte[] tempBuf = new byte[1024];

      try{  
        while (audioTrackStarted){
          if (isPlaying()) {
            // Rewinding puts the position back to zero so the chunked reads below start at the
            // first byte of the new frame.
            mAudioBuffer.rewind();
            getAudioFrame(mAudioBuffer); // Native Method
            int bytes_to_read = mAudioBuffer.capacity();
            int numbyte;
            while (bytes_to_read > 0)
            {                    
              numbyte = Math.min (1024, bytes_to_read);
              mAudioBuffer.get(tempBuf,0,numbyte);
              mAudioTrack.write (tempBuf,0, numbyte);  
              bytes_to_read -= numbyte;
            }
            // Resumes a track that pause() stopped, once playback is running again.
            mAudioTrack.play(); // In case its paused
          }
        }
      }
      finally{
        Log.i (BurstMediaPlayer.class.getName (), "End the Audio thread");
      }
    }        
  };

  public synchronized void destroy() {
    // Cleared first so the audio loop exits on its next check, and the thread is joined so it has
    // stopped writing to the track before it is released.
    audioTrackStarted = false; // This will break the audio Task
    if (mAudioThread != null) {
      // A write blocked on a paused track returns once the track is stopped, so the join ends.
      mAudioTrack.stop();
      try {
        mAudioThread.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    
    // Playback is paused before the track is released, because pause() also calls pause on the
    // track.
    if (isPlaying ())
    {
      pause();
    }
    
    if (mAudioTrack != null)
    {
      Log.i ("BurstMediaPlayer", "mAudioTrack released");
      mAudioTrack.release ();
    }

    // Native playback is stopped before its state is destroyed.
    if (mNativepointer != 0) {
      nativeStop();
      nativeDestroy();
    }
    Log.i ("BurstMediaPlayer", "BurstMediaPlayer destroyed");
  }

  /**
   * 
   * @return the viewport rectangle read when the surface last changed.
   */
  public Rect getViewportDimensions() {
    return mViewportRect;
  }
  
  /**
   * The path is stored even when loading fails, but VideoInfo is refreshed only on success, so
   * earlier metadata remains.
   */
  public synchronized boolean loadFile (String filepath, String effectspath) {
    boolean retval = false;
    videoFile = filepath;
    if (loadVideoFile (filepath, effectspath)) {
      getInfo (mVideoInfo);
      retval = true;
    }

    return retval;
  }

  public long getDuration () {
    return mVideoInfo.duration_miliseconds;
  }

  public long videoResolution() {
    // Pixel count, e.g. 1920 by 1080 gives 2073600.
    return mVideoInfo.width * mVideoInfo.height;
  }

  public int getVideoOrientation() {
    return mVideoInfo.videoOrientation;
  }

  public void setMode (renderMode mode) {
    mRenderMode = mode;
  }

  public void setGLSurfaceView(GLSurfaceView view) {
    mGLSurfaceView = view;

    // Set the renderer, defined below.
    mGLSurfaceView.setRenderer(new VideoRenderer());
  }

  public synchronized void addSlomo (float speed) {
    addInstantSlomo (speed);
  }

  public synchronized void addEffect (String s) {
    addInstantEffect (s);
  }

  public synchronized void deleteEffect (String s) {
    instantDeleteEffect (s);
  }

  public synchronized void play() {
    Log.i (BurstMediaPlayer.class.getName (), "nativePlay() called");
    nativePlay();
    try {
      Thread.sleep (200);
    }
    catch (Exception e) {
      e.getLocalizedMessage ();
    }

    // The track and thread are made only once; later calls after a pause restart native playback,
    // and the running loop resumes the track.
    if (audioTrackStarted == false) {
      int samplingRate = mVideoInfo.audio_sample_rate;

      if (samplingRate != 0) {
        // One channel selects mono; any other count selects stereo.
        int channelConfig = mVideoInfo.audio_num_channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        int bufsize = AudioTrack.getMinBufferSize(samplingRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM);
        // Sized like the track's minimum buffer, so each native audio frame is one minimum-size
        // write.
        mAudioBuffer = ByteBuffer.allocateDirect(bufsize);
        Log.i ("BurstMediaPlayer", String.format("mAudioTrack created with setPlaybackRate  = %d", samplingRate));
        // Set before the thread starts so the loop's first check sees true.
        audioTrackStarted = true;
        mAudioThread = new Thread(mAudioTask, "audiothread");
        mAudioThread.start();
      }
    }
  }

  public synchronized void pause() {
    nativePause();
    if (mAudioTrack != null)  {
      mAudioTrack.pause();
    }
    Log.i (BurstMediaPlayer.class.getName (), "nativePause() called");      
  }

  private class VideoRenderer implements GLSurfaceView.Renderer {

    public void onDrawFrame(GL10 gl) {
      // Preview mode draws a still image from the file at the current native time, falling back to
      // mVideoPosition when that time is zero.
      if (mRenderMode == renderMode.PREVIEWIMAGE_MODE) {
        long currentSeekPosition = getCurrentMediaTime();
        if(currentSeekPosition == 0) {
        	nativeRenderImage (videoFile, mVideoPosition);
        }
        else
        {
            nativeRenderImage (videoFile, currentSeekPosition);        		
        }
      } 
      else {
        nativeRender(BurstMediaPlayer.this);
      }
    }

    // w and h are the width and height of the surface.
    public void onSurfaceChanged(GL10 gl, int w, int h) {
      Log.i ("BurstMediaPlayer", String.format("onSurfaceChanged w  = %d, h = %d", w, h));      
      nativeResize (w, h);
      // Orientation 0 is applied first; the viewport is then read back from GL.
      setViewportAndOrientation (0);
      int[] results = new int[4];
      gl.glGetIntegerv (GL11.GL_VIEWPORT, results, 0);
      // The results are x,y, width, height
      mViewportRect.set (results[0], results[1], results[2], results[3]);
      Log.i ("BurstMediaPlayer", String.format("ViewportRect onSurfaceChanged x  = %d, y = %d w = %d h = %d", 
          mViewportRect.left, mViewportRect.top, mViewportRect.right, mViewportRect.bottom));
    }

    // Called when the surface is created initially or re-created on resume
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      Log.i ("BurstMediaPlayer", String.format("onSurfaceCreated"));
      // Runs again whenever the GL context is recreated, so native GL resources are set up again
      // each time.
      nativeGLInit();
    }
  }
  
  public static class FrameInfo {
    long pts;
  }

  /**
   * Has no Java writer; the native getInfo call fills it in place.
   */
  private static class VideoInfo {
    private long duration_miliseconds;
    private int width;
    private int height;
    private int videoOrientation;
    private int audio_sample_rate;
    private int audio_num_channels;
  }

  public native int getCurrentPosition();
  
  public native void seekToTime(long millisecond);
  
  public native void trimVideo (String filepath, String effectspath, long startTimeMs, long endTimeMs);
  
  private native void getInfo (VideoInfo information);

  private native void getAudioFrame (ByteBuffer audiobuffer);

  private native void nativeInit ();

  private native void nativeDestroy();

  private native boolean loadVideoFile (String filepath, String effectspath);    

  private native void nativeGLInit ();

  private native void nativeRender (BurstMediaPlayer player);

  private native void nativeRenderImage (String filepath, long position);

  private native void nativeResize(int width, int height);        

  private native void nativePlay();   

  private native void nativePause();

  private native void nativeDone();

  private native void nativeStop();

  /**
   * addSlomo's float speed widens to double here.
   */
  private native void addInstantSlomo (double speed);

  private native void instantDeleteEffect (String s);

  private native void setViewportAndOrientation (int orientation);  

  private native void addInstantEffect (String s);

  public native boolean isPlaying();

  public native boolean isPlaybackComplete();

  public native int getCurrentMediaTime();

  public native boolean isPaused ();     
}
