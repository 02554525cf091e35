package com.beldebex.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldebex.OverrideCameraPreview;
import com.beldebex.VideoProfile;
import com.beldebex.utils.OrientationUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Preview of the back camera that also takes photos and records video with MediaRecorder. The
 * owning activity forwards onResume/onPause; the camera is held only while resumed. When no
 * camera can be opened the preview stays empty, record() throws and takePicture() does nothing.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public interface CameraPictureCallback {
		/**
		 * The JPEG bytes of a photo taken with takePicture.
		 */
		void onPictureJpegData(byte[] data);
	}

	public interface RecordVideoCallback {
		/**
		 * The recording started with record() has stopped and its file is complete.
		 */
		void onVideoFinishedRecording(String filepath);
	}

	private static final String TAG = CameraSurfaceView.class.getName();
	/**
	 * Used when the camera's own mounting angle cannot be read.
	 */
	private static final int DEFAULT_CAMERA_ORIENTATION = 90;

	private Camera mCamera;
	private final int mCameraId = 0;
	private MediaRecorder mRecorder;
	private RecordVideoCallback mRecordCallback;
	private String mRecordPath;
	private VideoProfile mProfile;
	private String mFlashMode;
	private int mMediaRotation = 0;
	private boolean mSurfaceReady = false;
	private boolean mPreviewing = false;

	public CameraSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	/**
	 * Opens the camera and, once the surface exists, starts the preview.
	 */
	public void onResume() {
		if (mCamera == null) {
			try {
				mCamera = Camera.open(mCameraId);
			} catch (RuntimeException e) {
				Log.e(TAG, "Could not open the camera", e);
				mCamera = null;
			}
			if (mCamera == null) {
				return;
			}
			applyParameters();
		}
		startPreview();
	}

	/**
	 * Finishes a running recording (reported through its callback) and releases the camera.
	 */
	public void onPause() {
		if (isRecording()) {
			try {
				stopRecording();
			} catch (IOException e) {
				Log.e(TAG, "Error stopping the recording", e);
			}
		}
		stopPreview();
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	public void setProfile(VideoProfile profile) {
		mProfile = profile;
		if (mCamera != null && !isRecording()) {
			boolean wasPreviewing = mPreviewing;
			stopPreview();
			applyParameters();
			if (wasPreviewing) {
				startPreview();
			}
		}
	}

	/**
	 * A Camera.Parameters.FLASH_MODE_* value; ignored by cameras that don't support it.
	 */
	public void setFlash(String flashMode) {
		mFlashMode = flashMode;
		if (mCamera != null) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				if (applyFlash(params)) {
					mCamera.setParameters(params);
				}
			} catch (RuntimeException e) {
				Log.e(TAG, "Could not set the flash mode " + flashMode, e);
			}
		}
	}

	/**
	 * Sets the side the device is held at and returns how far, in degrees clockwise, the captured
	 * media must be turned to be upright.
	 */
	public int setRotation(OrientationUtil.Side side) {
		int cameraOrientation = DEFAULT_CAMERA_ORIENTATION;
		int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(mCameraId, info);
			cameraOrientation = info.orientation;
			facing = info.facing;
		} catch (RuntimeException e) {
			Log.w(TAG, "No camera info, assuming " + DEFAULT_CAMERA_ORIENTATION + " degrees");
		}
		// Side gives the turn that keeps views upright, the device itself is turned the other way.
		int deviceOrientation = (360 - OrientationUtil.toDegrees(side)) % 360;
		if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			mMediaRotation = (cameraOrientation - deviceOrientation + 360) % 360;
		} else {
			mMediaRotation = (cameraOrientation + deviceOrientation) % 360;
		}
		return mMediaRotation;
	}

	public boolean isRecording() {
		return mRecorder != null;
	}

	/**
	 * Starts recording into filePath and returns the rotation of the recording (see setRotation).
	 * The callback hears when the recording has stopped.
	 *
	 * @throws IOException when there is no camera or the recorder cannot start
	 */
	public int record(String filePath, RecordVideoCallback callback) throws IOException {
		if (mCamera == null) {
			throw new IOException("No camera available");
		}
		if (isRecording()) {
			throw new IOException("Already recording");
		}
		MediaRecorder recorder = new MediaRecorder();
		boolean unlocked = false;
		try {
			mCamera.unlock();
			unlocked = true;
			recorder.setCamera(mCamera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			if (mProfile != null) {
				VideoProfile.applyProfile(recorder, mProfile);
			} else {
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			}
			recorder.setOutputFile(filePath);
			recorder.setPreviewDisplay(getHolder().getSurface());
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			recorder.release();
			relock(unlocked);
			throw e;
		} catch (RuntimeException e) {
			recorder.release();
			relock(unlocked);
			throw new IOException("Could not start recording", e);
		}
		mRecorder = recorder;
		mRecordPath = filePath;
		mRecordCallback = callback;
		return mMediaRotation;
	}

	/**
	 * Stops the recording and reports its file through the callback given to record().
	 *
	 * @throws IOException when the recorder failed, in which case the file is deleted and the
	 *             callback is not called
	 */
	public void stopRecording() throws IOException {
		MediaRecorder recorder = mRecorder;
		if (recorder == null) {
			return;
		}
		mRecorder = null;
		String path = mRecordPath;
		RecordVideoCallback callback = mRecordCallback;
		mRecordPath = null;
		mRecordCallback = null;
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() fails when no valid data was recorded.
			stopped = false;
			Log.e(TAG, "Recording failed", e);
		} finally {
			recorder.release();
			relock(true);
		}
		if (!stopped) {
			if (path != null) {
				new File(path).delete();
			}
			throw new IOException("Recording failed: " + path);
		}
		if (callback != null) {
			callback.onVideoFinishedRecording(path);
		}
	}

	/**
	 * Takes a photo; the callback gets its JPEG bytes and the preview starts again. Without a
	 * camera, or while recording, nothing is taken.
	 */
	public void takePicture(final CameraPictureCallback callback) {
		if (mCamera == null || isRecording()) {
			Log.e(TAG, "No camera available for a picture");
			return;
		}
		try {
			mCamera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					mPreviewing = false;
					startPreview();
					if (callback != null) {
						callback.onPictureJpegData(data);
					}
				}
			});
		} catch (RuntimeException e) {
			Log.e(TAG, "Could not take a picture", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (isRecording()) {
			return;
		}
		stopPreview();
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		stopPreview();
	}

	private void relock(boolean unlocked) {
		if (unlocked && mCamera != null) {
			try {
				mCamera.lock();
			} catch (RuntimeException e) {
				Log.e(TAG, "Could not lock the camera", e);
			}
		}
	}

	/**
	 * Picks the preview size nearest the profile's video size, and the flash mode last set.
	 */
	private void applyParameters() {
		try {
			Camera.Parameters params = mCamera.getParameters();
			List<Camera.Size> cameraSizes = params.getSupportedPreviewSizes();
			if (mProfile != null && cameraSizes != null && !cameraSizes.isEmpty()
					&& mProfile.videoSizeWidth > 0 && mProfile.videoSizeHeight > 0) {
				List<VideoProfile.Size> sizes = OverrideCameraPreview.getSupportedPreviewSizes(
						getContext(), VideoProfile.convert(cameraSizes));
				VideoProfile.Size size = VideoProfile.chooseClosestDimension(sizes,
						mProfile.videoSizeWidth, mProfile.videoSizeHeight);
				params.setPreviewSize(size.width, size.height);
			}
			applyFlash(params);
			mCamera.setParameters(params);
		} catch (RuntimeException e) {
			Log.e(TAG, "Could not set the camera parameters", e);
		}
	}

	/**
	 * Puts the flash mode last set into params, when there is one and the camera supports it.
	 *
	 * @return whether params changed
	 */
	private boolean applyFlash(Camera.Parameters params) {
		if (mFlashMode == null) {
			return false;
		}
		List<String> modes = params.getSupportedFlashModes();
		if (modes == null || !modes.contains(mFlashMode)) {
			return false;
		}
		params.setFlashMode(mFlashMode);
		return true;
	}

	private void startPreview() {
		if (mCamera == null || !mSurfaceReady || mPreviewing) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(getHolder());
			mCamera.startPreview();
			mPreviewing = true;
		} catch (IOException e) {
			Log.e(TAG, "Could not start the preview", e);
		} catch (RuntimeException e) {
			Log.e(TAG, "Could not start the preview", e);
		}
	}

	private void stopPreview() {
		if (mCamera != null && mPreviewing) {
			try {
				mCamera.stopPreview();
			} catch (RuntimeException e) {
				Log.e(TAG, "Could not stop the preview", e);
			}
		}
		mPreviewing = false;
	}
}
