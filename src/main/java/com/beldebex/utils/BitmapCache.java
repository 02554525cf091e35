package com.beldebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapCache {
	
	/**
	 * Matches http URLs that contain s3.amazon and carry a query string.
	 */
	private static final Pattern sAmazonUrlRegex = Pattern.compile("(http.+s3\\.amazon.+)\\?(.+)");
	
	private static File createCacheFolderIfNotExist(Context context){
		final File file ;
		// Falls back to the internal cache directory when external storage is not mounted.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			file = context.getCacheDir();
		} else {
			file = context.getExternalCacheDir();
		}
		File cachedir = new File(file, "thumbnails");
		if (!cachedir.exists()){
			cachedir.mkdirs();
		}
		return cachedir;
	}
	
	/**
	 * This method is blocking and does so until either the
	 * image has been downloaded or the download-attempt has
	 * failed.
	 * Before starting the download it checks if the file is already cached and returns
	 * that if so.
	 * @param url URL to image that is to be cached and loaded
	 * @param context A Context-object used to get access to the cache-directory
	 * @return Bitmap of the downloaded image
	 * @throws IOException 
	 */
	public static Bitmap getImageUrl(String url, Context context) throws IOException {
		final boolean isAmazonS3Url = isAmazonS3Url(url);
		final String hash;
		
		if (isAmazonS3Url){
			// The cache file name is the SHA-1 of the URL's host plus path, so signed URLs that
			// differ only in their query share one file. The download still uses the full URL.
			hash = StringUtils.sha1hash(createCashableAmazonUrl(url));
		}else{
			hash = StringUtils.sha1hash(url);
		}
		
		final File cachefile = new File(createCacheFolderIfNotExist(context),hash);
		if (!cachefile.exists()){
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(cachefile);
				URL thumbnailurl = new URL(url);
				URLConnection connection = thumbnailurl
						.openConnection();
				connection.setReadTimeout(60 * 1000);
				connection.setConnectTimeout(20 * 1000);

				IOUtils.pumpStream(connection.getInputStream(), fout);
			}
			catch (IOException e) {
				IOUtils.closeQuietly(fout);
				// remove the partial file so a broken image is not kept in the cache
				cachefile.delete();
				throw e;
			}
		}
		// BitmapFactory returns null if the cached file cannot be decoded.
		return BitmapFactory.decodeFile(cachefile.getAbsolutePath());
	}
	
	/**
	 * Runs the blocking load on IOUtils.sIOThreads. Failures are logged and the callback receives
	 * null. With a null callback nothing is loaded.
	 */
	public static void getImageUrl(final String url, final Callback cb, final Context context){
		if (cb != null){
			IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
				
				Bitmap mBmp = null;
				
				@Override
				public void run() {
					try {
						mBmp = getImageUrl(url, context);
					} catch (IOException e) {
						Log.e("", "", e);
					}
					finish();
				}
				
				@Override
				public void onFinished() {
					cb.onBmpLoad(mBmp);
				}
			});
		}
	}
	
	public static boolean isAmazonS3Url(String url){
		Matcher matcher = sAmazonUrlRegex.matcher(url);
		return matcher.find();
	}
	
	/**
	 * UrL for amazon images contains expire times that make each url <b>unique</b>
	 * which is bad as it then is not possible to use generic caches.
	 * This method strips it to be properly cached.
	 */
	public static String createCashableAmazonUrl(String amazonUrl){
		URI uri = URI.create(amazonUrl);
		return uri.getHost() + uri.getPath();
	}
	
	public static interface Callback{
		/**
		 * Bitmap might be null if there was an error
		 */
		public void onBmpLoad(Bitmap bmp);
	}
	
	
}
