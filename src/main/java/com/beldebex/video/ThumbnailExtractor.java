package com.beldebex.video;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ThumbnailExtractor
{
	/**
	 * Java never assigns the fields. extractVideoFrame fills them in native code.
	 */
	public static class NativeImage
	{
		@Override
		protected void finalize() throws Throwable
		{
			// Frees the native image if no release() happened earlier.
			release();
		}
		
		public int getHeight()
		{
			return height;
		}
		public int getWidth()
	    {
			return width;
	    }
		public int getRotate()
		{
			return rotate;
		}
		
		public Bitmap getBitmap(int width, int height)
	    {
			// Please make sure to load the libraries before continuing.
			CPUInfo.loadARMLibs();
			
			// RGB_565 uses two bytes per pixel
			int bmpsize = width * 2 * height;
			// The buffer is direct so native code can write into it. Example: 640 × 480 × 2 =
			// 614,400 bytes.
			ByteBuffer buf = ByteBuffer.allocateDirect(bmpsize);
			loadBitmap(width, height, buf);
	        Bitmap retval = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	        retval.copyPixelsFromBuffer(buf);
	        return retval;
	    }

		private native void release();
		private native void loadBitmap(int width, int height, ByteBuffer buffer);

		private long mNativePointer;
		private int width;
		private int height;
		private int rotate;
	}
	
	private static native boolean extractVideoFrame(NativeImage image, String videofilepath, long milisecoffset);
	
	public static NativeImage getVideoFrame(String videofilepath, long milisecoffset)
	{
		NativeImage retval = new NativeImage();
		// Please make sure to load the libraries before continuing.
		CPUInfo.loadARMLibs();
		// call the native extract video frame
		boolean frameDecoded = extractVideoFrame(retval, videofilepath, milisecoffset);
		// release the memory in the retval if it was not successful
		if(!frameDecoded)
		{
			// Callers get null when no frame could be decoded.
			retval.release();
			retval = null;
		}
		return retval;
	}
}
