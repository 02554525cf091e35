package com.beldebex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.devsmart.android.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Static stream and file helpers, and the thread pools that background work runs on.
 */
public class IOUtils {

	/**
	 * Pool for network and disk work.
	 */
	public static final Executor sIOThreads = Executors.newFixedThreadPool(4);

	/**
	 * Pool for decoding thumbnails, kept apart so thumbnails do not wait behind I/O work.
	 */
	public static final Executor sThumbnailThreads = Executors.newFixedThreadPool(2);

	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * Progress of a stream copy.
	 */
	public interface DataProgressCallback {
		/**
		 * @param bytesWritten size of the chunk just written
		 * @param totalBytes bytes written so far
		 * @param percent percent done, or null when the total size is unknown
		 */
		void onDataProgress(long bytesWritten, long totalBytes, Integer percent);

		void onComplete();
	}

	/**
	 * Work that runs on a pool thread. run() must call finish() when it is done, which posts
	 * onFinished() to the main thread.
	 */
	public static abstract class BackgroundTask implements Runnable {

		protected Object mTag;

		public BackgroundTask(Object tag) {
			mTag = tag;
		}

		public void finish() {
			ThreadUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					onFinished();
				}
			});
		}

		/**
		 * Runs on the main thread after finish().
		 */
		public void onFinished() {
		}
	}

	/**
	 * runInBackground() runs on the pool thread, then onComplete() on the main thread.
	 */
	public static abstract class BackgroundTask2 implements Runnable {

		public abstract void runInBackground();

		public void onComplete() {
		}

		@Override
		public final void run() {
			try {
				runInBackground();
			} finally {
				ThreadUtils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						onComplete();
					}
				});
			}
		}
	}

	/**
	 * Copies the whole input to the output and closes both.
	 */
	public static void pumpStream(InputStream in, OutputStream out) throws IOException {
		pumpStreamAsync(in, out, null);
	}

	/**
	 * Copies the whole input to the output and closes both, reporting each chunk and then
	 * onComplete. The total size is not known, so the percent is null. The callback may be null.
	 */
	public static void pumpStreamAsync(InputStream in, OutputStream out, DataProgressCallback callback) throws IOException {
		long total = 0;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				total += read;
				if (callback != null) {
					callback.onDataProgress(read, total, null);
				}
			}
			out.flush();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
		if (callback != null) {
			callback.onComplete();
		}
	}

	public static void copyFile(File src, File dst) throws IOException {
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out;
		try {
			out = new FileOutputStream(dst);
		} catch (IOException e) {
			closeQuietly(in);
			throw e;
		}
		pumpStream(in, out);
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] toByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pumpStream(in, out);
		return out.toByteArray();
	}

	public static void writeByteArrayToFile(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * True when a network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns true when the file is bad: it cannot be read, or an expected MD5 (hex) is given and
	 * differs from the file's. An empty or null md5 means there is nothing to compare against.
	 */
	public static boolean checkMD5(String md5, File file) {
		if (file == null || !file.canRead()) {
			return true;
		}
		if (md5 == null || md5.length() == 0) {
			return false;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int read;
				while ((read = in.read(buffer)) != -1) {
					digest.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			return !StringUtils.toHex(digest.digest()).equalsIgnoreCase(md5.trim());
		} catch (Exception e) {
			return true;
		}
	}

	public static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
