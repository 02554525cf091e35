/*
 * Builds one process-wide ImageLoader that caches images on disk in a private app directory and
 * weakly in memory. getInstance creates it on first use with double-checked locking and then
 * returns the same loader on every later call. The Context passed on later calls is ignored. The
 * first call sets up the cache directory, the default display options and the configuration, in
 * that order, and runs init before the loader is published.
 */
package com.beldebex.imageloaders;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.utility.android.base.cache.TokenURLFileNameGenerator;

import java.io.File;

public class MyMomentsImageLoader extends ImageLoader {

  /**
   * volatile lets a thread that skips the lock still see a loader that is fully initialised.
   */
  private static volatile MyMomentsImageLoader instance;

  public static MyMomentsImageLoader getInstance(Context mContext) {
    if (instance == null) {
      // The second null check inside the lock stops two threads that both saw null from each
      // building a loader.
      synchronized (ImageLoader.class) {
        if (instance == null) {
          MyMomentsImageLoader loader = new MyMomentsImageLoader();

          // Check if directory have been created or not
          File cacheDir = mContext.getDir("mymoments", Context.MODE_PRIVATE);
          // Creates the directory when the path is missing or when something other than a
          // directory sits there.
          if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            // Make directory
            cacheDir.mkdirs();
          }

          // RGB_565 uses 2 bytes per pixel instead of 4, and power-of-two subsampling decodes
          // large images at 1/2, 1/4 and so on. A fade of 0 ms shows the image without a visible
          // fade.
          DisplayImageOptions defaultOptions =
              new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                  .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                  .bitmapConfig(Bitmap.Config.RGB_565)
                  .displayer(new FadeInBitmapDisplayer(0))
                  .build();

          ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext)
              .defaultDisplayImageOptions(defaultOptions)
              .denyCacheImageMultipleSizesInMemory().writeDebugLogs();

          builder.discCache(new UnlimitedDiscCache(cacheDir, new TokenURLFileNameGenerator()));
          builder.memoryCache(new WeakMemoryCache());
          builder.discCacheFileNameGenerator(new TokenURLFileNameGenerator());
          ImageLoaderConfiguration config = builder.build();

          loader.init(config);
          // Assigned only after init, so no caller ever receives an uninitialised loader.
          instance = loader;
        }
      }
    }
    return instance;
  }
}
