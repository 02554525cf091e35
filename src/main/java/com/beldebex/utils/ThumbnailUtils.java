package com.beldebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.TypedValue;

import com.devsmart.android.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Static helpers that make, scale and save thumbnails of the app's photos and videos.
 */
public class ThumbnailUtils {

	private static final String THUMBNAIL_DIR = "thumbnails";

	public interface CreateThumbnailCallback {
		/**
		 * Runs on the main thread. Both arguments are null when no thumbnail could be made.
		 */
		void onThumbnailComplete(Bitmap thumbnail, String thumbnailFilePath);
	}

	/**
	 * A saved thumbnail: its file and its bitmap.
	 */
	public static class ThumbnailItem {
		private final String mFilePath;
		private final Bitmap mThumbnail;

		public ThumbnailItem(String filePath, Bitmap thumbnail) {
			mFilePath = filePath;
			mThumbnail = thumbnail;
		}

		public String getFilePath() {
			return mFilePath;
		}

		public Bitmap getThumbnail() {
			return mThumbnail;
		}
	}

	public static int dipToPixels(Context context, float dip) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
	}

	/**
	 * A new, not yet existing file in the app's thumbnail folder.
	 */
	public static File createNewThumbnailFile(Context context) {
		File dir = new File(context.getFilesDir(), THUMBNAIL_DIR);
		dir.mkdirs();
		return new File(dir, UUID.randomUUID().toString() + ".jpg");
	}

	/**
	 * Decodes the image at filePath subsampled so that it is still at least width x height.
	 * Width and height -1 decode at full size. Returns null when the file cannot be decoded or
	 * memory runs out.
	 */
	public static Bitmap getSubSampledLocalBitmap(Context context, String filePath, int width, int height) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			int sampleSize = 1;
			if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
				while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
					sampleSize *= 2;
				}
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			Log.e(ThumbnailUtils.class.getName(), "Out of memory decoding " + filePath);
			return null;
		}
	}

	/**
	 * The frame at timeOffsetMs of the video, scaled to width x height, or null when no frame can
	 * be read.
	 */
	public static Bitmap createVideoThumbnail(Context context, String videoPath, int width, int height, int timeOffsetMs) {
		Bitmap frame = getVideoFrame(videoPath, timeOffsetMs);
		if (frame == null || width <= 0 || height <= 0) {
			return frame;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
		if (scaled != frame) {
			frame.recycle();
		}
		return scaled;
	}

	/**
	 * Saves the frame at timeOffsetMs of the video as a JPEG thumbnail file. Returns null when no
	 * frame can be read or the file cannot be written.
	 */
	public static ThumbnailItem createAndSaveVideoThumbnail(Context context, String videoPath, int timeOffsetMs) {
		Bitmap frame = getVideoFrame(videoPath, timeOffsetMs);
		if (frame == null) {
			return null;
		}
		File file = createNewThumbnailFile(context);
		if (!saveJpeg(frame, file)) {
			return null;
		}
		return new ThumbnailItem(file.getAbsolutePath(), frame);
	}

	/**
	 * Makes and saves a width x height thumbnail of the image on a thumbnail thread, then calls
	 * back on the main thread.
	 */
	public static void asyncCreatePictureThumbnail(final Context context, final String imagePath, final int width, final int height, final CreateThumbnailCallback callback) {
		IOUtils.sThumbnailThreads.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap thumbnail = null;
				String thumbnailPath = null;
				Bitmap bmp = getSubSampledLocalBitmap(context, imagePath, width, height);
				if (bmp != null) {
					thumbnail = bmp;
					if (width > 0 && height > 0) {
						thumbnail = Bitmap.createScaledBitmap(bmp, width, height, true);
						if (thumbnail != bmp) {
							bmp.recycle();
						}
					}
					File file = createNewThumbnailFile(context);
					if (saveJpeg(thumbnail, file)) {
						thumbnailPath = file.getAbsolutePath();
					}
				}
				final Bitmap finalThumbnail = thumbnail;
				final String finalPath = thumbnailPath;
				ThreadUtils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						callback.onThumbnailComplete(finalThumbnail, finalPath);
					}
				});
			}
		});
	}

	/**
	 * The bitmap turned clockwise by degrees; 0 or a null bitmap returns it unchanged.
	 */
	public static Bitmap rotateBitmap(Bitmap bmp, int degrees) {
		if (bmp == null || degrees % 360 == 0) {
			return bmp;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		if (rotated != bmp) {
			bmp.recycle();
		}
		return rotated;
	}

	private static Bitmap getVideoFrame(String videoPath, int timeOffsetMs) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			return retriever.getFrameAtTime(timeOffsetMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (Exception e) {
			Log.e(ThumbnailUtils.class.getName(), "Could not read a frame of " + videoPath, e);
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	private static boolean saveJpeg(Bitmap bmp, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(ThumbnailUtils.class.getName(), "Could not write " + file, e);
			return false;
		}
	}
}
