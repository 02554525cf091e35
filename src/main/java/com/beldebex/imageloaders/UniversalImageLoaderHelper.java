/*
 * Static factories that each build a new DisplayImageOptions for one kind of image view. All four
 * show the nomedia drawable while loading, for an empty URI and on failure. All four clear the
 * view before loading, cache in memory and on disk, and ignore EXIF orientation. They differ only
 * in scale type and displayer. Each builds a Handler, so they must be called on a thread that has
 * a Looper, usually the main thread.
 */
package com.beldebex.imageloaders;

import android.os.Handler;

import com.beldebex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class UniversalImageLoaderHelper {

    /**
     * Decodes to the exact target size and shows the image at once through a 0 ms fade.
     */
    public static DisplayImageOptions setImageOptions(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nomedia)
                .showImageForEmptyUri(R.drawable.nomedia)
                .showImageOnFail(R.drawable.nomedia)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)                          // default
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0))
                .handler(new Handler())
                .build();
        return options;

    }

    /**
     * Same settings as setImageOptions, kept apart so wall pictures can be tuned on their own.
     */
    public static DisplayImageOptions setImageOptionsForWallPic(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nomedia)
                .showImageForEmptyUri(R.drawable.nomedia)
                .showImageOnFail(R.drawable.nomedia)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)                          // default
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0))
                .handler(new Handler())
                .build();
        return options;

    }

    /**
     * EXACTLY_STRETCHED may scale the bitmap up to fill the target. RoundedBitmapDisplayer(100)
     * rounds the corners with a radius of 100 pixels.
     */
    public static DisplayImageOptions setImageOptionsForRoundedCorner(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nomedia)
                .showImageForEmptyUri(R.drawable.nomedia)
                .showImageOnFail(R.drawable.nomedia)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)                          // default
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(100))
                .handler(new Handler())
                .build();
        return options;

    }

    /**
     * ImageScaleType.NONE decodes thumbnails at their full size. SimpleBitmapDisplayer shows them
     * with no animation.
     */
    public static DisplayImageOptions setVideoThumbOptions(){
        DisplayImageOptions videothumboptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nomedia)
                .showImageForEmptyUri(R.drawable.nomedia)
                .showImageOnFail(R.drawable.nomedia)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)                          // default
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new SimpleBitmapDisplayer())             // default
                .handler(new Handler())
                .build();
        return videothumboptions;

    }
}
