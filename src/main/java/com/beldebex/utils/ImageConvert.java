package com.beldebex.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ImageConvert {
	public static final int PIX_FMT_YUV420P = 0;
	public static final int PIX_FMT_YUYV422 = 1;
	public static final int PIX_FMT_NV12 = 25;
	public static final int PIX_FMT_NV21 = 26;
	
	static ByteBuffer outdata = null;

	static {
		// Loaded at class initialisation so the native library is present before nativeConvert can
		// run.
		System.loadLibrary("burstplayer");
	}

	/**
	 * Converts the image into an RGB_565 bitmap of the target size.  The conversion
	 * buffer is shared between calls.  You may optionally specify an old bitmap that
	 * is reused when it already has the target size; in that case the return value == oldbmp.
	 */
	public static Bitmap createBitmap(byte[] data, int width, int height, int pixfmt, int targetwidth, int targetheight, Bitmap oldbmp) {
		// Two bytes per pixel, sized from the larger of the source and target frames; 640x480 needs 614,400
		// bytes.
		int size = Math.max(width*height, targetwidth*targetheight)*2;
		// The shared buffer only grows; smaller frames reuse the larger one.
		if (outdata == null || outdata.capacity() < size) {
			outdata = ByteBuffer.allocateDirect(size);
		}
		nativeConvert(data, width, height, pixfmt, targetwidth, targetheight, outdata);
		Bitmap retval = null;
		if (oldbmp != null && oldbmp.getWidth() == targetwidth && oldbmp.getHeight() == targetheight) {
			retval = oldbmp;
		} else {
			retval = Bitmap.createBitmap(targetwidth, targetheight, Bitmap.Config.RGB_565);
		}
		// copyPixelsFromBuffer advances the position of the shared buffer
		outdata.rewind();
		retval.copyPixelsFromBuffer(outdata);
		
		return retval;
	}
	
	private static native void nativeConvert(byte[] data, int width, int height, int pixfmt, int targetwidth, int targetheight, ByteBuffer outdata);
}
