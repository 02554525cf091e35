/*
 * Represents one media item kept as a row in the app's content provider, and loads its details,
 * thumbnail, stream URI, comments and tags on demand. load reads the row through the
 * ContentResolver into fields. The server id read there lets getMediaResp fetch and cache the
 * server's description of the item, and the stream, photo and thumbnail URLs are chosen from that
 * description. Each kind of request registers its callback in its own LoadingCallbacks object and
 * usually runs on a background executor; a local file can make the answer immediate. Most methods
 * need mContext, so an item rebuilt from a Parcel needs setContext before use.
 */
package com.beldebex.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.adapters.BurstMediaDataSource.LoadingProgressCallback;
import com.beldebex.adapters.BurstMediaDataSource.MediaItem;
import com.beldebex.adapters.BurstMediaDataSource.MediaType;
import com.beldebex.adapters.LocalBurstMediaDataSource.LoadingCallbacks;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;
import com.beldebex.utils.ThumbnailUtils;
import com.beldebex.utils.ThumbnailUtils.CreateThumbnailCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.MissingResourceException;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.response.json.CommentsResp;
import us.beldebex.representation.model.response.json.TagResp;
import us.beldebex.representation.model.response.json.TagsResp;

/**
 * Implements MediaItem for one content provider row. The Parcel form carries only the row-derived
 * fields, so the callbacks, the cached server response, the context and the coordinates are lost
 * when the item is parceled.
 */
public class LocalMediaItem implements MediaItem {

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, longs and ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that createFromParcel reads back one for one, so
        // adding or reordering a field means changing both methods together. The URI goes first
        // because the constructor needs it.
        dest.writeString(mLocalMediaUri.toString());
        dest.writeString(mTitle);
        dest.writeLong(mTimeCaptured.getTime());
        dest.writeString(mUserDisplayName);
        dest.writeString(mServerId);
        dest.writeString(mLocalFilePath);
        // The enum is stored by its ordinal, so reordering the MediaType constants changes how
        // existing parcels decode.
        dest.writeInt(mMediaType.ordinal());
        dest.writeString(mCity);
        dest.writeString(mCountryName);
        dest.writeInt(mRotation);
        dest.writeString(mLocalId);
        // Booleans travel as the ints 1 or 0, and createFromParcel treats only 1 as true.
        dest.writeInt(mIsMontage ? 1 : 0);
        dest.writeString(mMediaStatus);
        dest.writeInt(mIsEditable ? 1 : 0);
        dest.writeString(mThumbnailPath);
    }

    public static final Parcelable.Creator<LocalMediaItem> CREATOR
            = new Parcelable.Creator<LocalMediaItem>() {
        public LocalMediaItem createFromParcel(Parcel in) {
            // The context is null here. The receiver must call setContext before any method that
            // queries the resolver, creates files or checks whether the device is online.
            LocalMediaItem retval = new LocalMediaItem(Uri.parse(in.readString()), null);
            retval.mTitle = in.readString();
            retval.mTimeCaptured = new Date(in.readLong());
            retval.mUserDisplayName = in.readString();
            retval.mServerId = in.readString();
            retval.mLocalFilePath = in.readString();
            // Indexes values() with the written ordinal; an int outside the range would throw
            // ArrayIndexOutOfBoundsException.
            retval.mMediaType = BurstMediaDataSource.MediaType.values()[in.readInt()];
            retval.mCity = in.readString();
            retval.mCountryName = in.readString();
            retval.mRotation = in.readInt();
            retval.mLocalId = in.readString();
            retval.mIsMontage = in.readInt() == 1;
            retval.mMediaStatus = in.readString();
            retval.mIsEditable = in.readInt() == 1;
            retval.mThumbnailPath = in.readString();
            return retval;
        }

        public LocalMediaItem[] newArray(int size) {
            return new LocalMediaItem[size];
        }
    };

    /**
     * URI of this item's row in the content provider. Every resolver query, update and delete in
     * this class targets it, and it is the only field fixed at construction.
     */
    private final Uri mLocalMediaUri;

    /**
     * Supplies the ContentResolver, the cache directory and the online check. setContext replaces
     * it, and it is null after unparceling.
     */
    private Context mContext;

    /**
     * The mediaItem server id.
     */
    private String mServerId;

    /**
     * Full path of the local media file.
     */
    private String mLocalFilePath;

    /**
     * Set by load from the database type code, or restored from a Parcel. It is null until one of
     * those runs.
     */
    private MediaType mMediaType;

    private String mTitle;

    /**
     * Name of the city where the mediaItem was taken.
     */
    private String mCity;

    /**
     * Name of the country where the mediaItem was taken.
     */
    private String mCountryName;

    /**
     * How much the device was rotated when capturing the image.
     */
    private int mRotation;

    /**
     * The time the mediaItem was taken.
     */
    private Date mTimeCaptured;

    /**
     * Internal database id.
     */
    private String mLocalId;

    /**
     * Internal flag to indicate if the media file is a montage.
     */
    private boolean mIsMontage;

    /**
     * Status of the media item.
     */
    private String mMediaStatus;

    /**
     * Read from the is_editable column and returned by isEditable.
     */
    private boolean mIsEditable;

    /**
     * Path from the thumbnailfilepath column, returned by getThumbnailPah. loadThumbnail queries
     * that column again instead of using this field.
     */
    private String mThumbnailPath;

    /**
     * Person who "authored" the mediaItem.
     */
    String mUserDisplayName;

    public String latitude;

    public String longitude;

    /**
     * Server description of this item, fetched once by getMediaResp and then reused. It is null
     * while offline, before the first fetch, or after a failed fetch.
     */
    private MediaResp mMediaResp;

    /**
     * Each request kind has its own LoadingCallbacks, which keeps that kind's load state, waiting
     * callbacks and last exception. Requests of different kinds therefore track their progress
     * separately.
     */
    private LoadingCallbacks<MediaItem> mLoadCallbacks = new LoadingCallbacks<MediaItem>();

    private LoadingCallbacks<CommentsResp> mCommentsCallbacks = new LoadingCallbacks<CommentsResp>();

    private LoadingCallbacks<TagsResp> mTagsRespCallbacks = new LoadingCallbacks<TagsResp>();

    private LoadingCallbacks<Bitmap> mThumbnailCallbacks = new LoadingCallbacks<Bitmap>();

    /**
     * Shared by getVideoStreamUri and getPhotoUri: both register their callbacks into this one
     * object and finish through it.
     */
    private LoadingCallbacks<Uri> mStreamingCallbacks = new LoadingCallbacks<Uri>();

    /**
     * Only stores the arguments. The row fields stay empty until load runs.
     */
    public LocalMediaItem(Uri mediaItemUri, Context context) {
        mLocalMediaUri = mediaItemUri;
        mContext = context;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public boolean isFXAllowed() {
        return true;
    }

    @Override
    public boolean isOpenBurst() {
        return true;
    }

    @Override
    public String getServerId() {
        return mServerId;
    }

    @Override
    public String getLocalId() {
        return mLocalId;
    }

    @Override
    public MediaType getMediaType() {
        return mMediaType;
    }

    @Override
    public String getMediaStatus() {
        return mMediaStatus;
    }

    @Override
    public boolean isMontage() {
        return mIsMontage;
    }

    @Override
    public String getLocation() {
        // Joins the non-empty parts with a comma. For example, city Lyon and country France give
        // "Lyon, France", and country France alone gives "France".
        ArrayList<String> datalist = new ArrayList<String>(2);
        if (!StringUtils.isEmptyString(mCity)) {
            datalist.add(mCity);
        }
        if (!StringUtils.isEmptyString(mCountryName)) {
            datalist.add(mCountryName);
        }
        return StringUtils.join(datalist, ", ");
    }

    @Override
    public void getVideoStreamUri(LoadingProgressCallback<Uri> onProgress) {
        mStreamingCallbacks.addCallback(onProgress);
        // If the local file exists, the answer comes at once on the caller's thread as a file URI.
        // Otherwise the server is asked for a stream URL on the thread pool.
        if (mLocalFilePath != null && new File(mLocalFilePath).exists()) {
            final Uri streamUri = Uri.fromFile(new File(mLocalFilePath));
            mStreamingCallbacks.notifyFinished(streamUri);
        } else {
            new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... params) {
                    try {
                        // getStreamUri may fetch from the server, which is why this runs off the
                        // caller's thread.
                        final String uriString = getStreamUri();
                        if (uriString == null) {
                            // When the server response has no suitable video file, the request
                            // still finishes, with a null URI.
                            mStreamingCallbacks.notifyFinished(null);
                        } else {
                            final Uri uri = Uri.parse(uriString);
                            mStreamingCallbacks.notifyFinished(uri);
                        }
                    } catch (Exception e) {
                        Log.e(getClass().toString(), "Error getting video url: ", e);
                        // On failure the exception is recorded, so callers receive onError.
                        mStreamingCallbacks.mLastException = e;
                        mStreamingCallbacks.notifyFinished(null);
                    }
                    return 1;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    @Override
    public void getPhotoUri(LoadingProgressCallback<Uri> onProgress) {
        // Unlike the video path, this runs synchronously on the caller's thread, including the
        // possible server fetch in getMediaResp.
        mStreamingCallbacks.addCallback(onProgress);
        Uri streamUri = null;
        if (mLocalFilePath != null) {
            // Any stored local path makes the item's content URI the answer; whether the file
            // exists is not checked.
            streamUri = mLocalMediaUri;
        } else {
            try {
                // When offline, getMediaResp leaves mMediaResp null, so the next line throws and
                // the exception is recorded. The request then finishes with a null URI.
                getMediaResp();
                Collection<MediaFileResp> files = mMediaResp.getMediaFileResps();
                for (MediaFileResp mf : files) {
                    // Takes the first server file whose mime type id is 202.
                    if (mf.getMimeTypeId() == 202) {
                        streamUri = Uri.parse(mf.getDownloadUrl());
                        break;
                    }
                }
            } catch (Exception e) {
                mStreamingCallbacks.mLastException = e;
            }
        }
        // Reached on every path, so each call finishes the request once, possibly with null.
        mStreamingCallbacks.notifyFinished(streamUri);
    }

    /**
     * Picks the download URL of the file with mime type 100 and the highest quality profile id
     * that is not above 20. For example, profiles 10, 20 and 30 yield the URL of 20. Files without
     * a profile id are skipped, none qualifying gives null, and a null server response makes the
     * loop throw.
     */
    private String getStreamUri() throws Exception {
        getMediaResp();
        String retVal = null;
        // qualityID is only compared once retVal is set, so its starting value of -1 never decides
        // a choice.
        short qualityID = -1;
        for (MediaFileResp mf : mMediaResp.getMediaFileResps()) {
            if (mf.getMimeTypeId() == 100) {
                if (mf.getQualityProfileId() != null
                        && mf.getQualityProfileId() <= 20
                        && (retVal == null || qualityID < mf.getQualityProfileId())) {
                    retVal = mf.getDownloadUrl();
                    qualityID = mf.getQualityProfileId();
                }
            }
        }
        return retVal;
    }

    @Override
    public void getThumbnail(final int width, final int height,
            LoadingProgressCallback<Bitmap> onProgress) {
        // The callback is registered before the state check, so a load already in progress also
        // reports to it.
        mThumbnailCallbacks.addCallback(onProgress);
        // NOT_STARTED and FINISHED both start a fresh load on the thumbnail thread pool, so a new
        // request after a finished one loads again. LOADING does nothing here and leaves the
        // running load to report.
        switch (mThumbnailCallbacks.mLoadState) {
            case NOT_STARTED:
            case FINISHED:
                Log.d(getClass().toString(), "Getting thumbnail with loadState Finished");
                IOUtils.sThumbnailThreads.execute(new Runnable() {

                    @Override
                    public void run() {
                        loadThumbnail(width, height);

                    }
                });
            case LOADING:
        }
    }

    /**
     * Runs on the thumbnail thread pool. It tries, in order: the stored thumbnail or the original
     * file at the requested size; a server download for a large photo request without a local
     * original; building from the local file; and finally the cached or downloaded server
     * thumbnail. Errors go into mLastException instead of being thrown, and the result, possibly
     * null, goes to mThumbnailCallbacks.
     */
    private void loadThumbnail(int width, int height) {
        synchronized (this) {
            // Marks LOADING so that getThumbnail calls made meanwhile only queue their callbacks.
            mThumbnailCallbacks.mLoadState = LoadingCallbacks.LoadState.LOADING;
        }

        // Try to load the thumbnail from the local database
        Bitmap bmp = null;
        if (mLocalMediaUri == null) {
            // Without a row URI nothing can be looked up, so the request finishes with null.
            mThumbnailCallbacks.notifyFinished(null);
        } else {
            final Cursor mediaItemCursor = mContext.getContentResolver().query(mLocalMediaUri,
                    new String[] {
                            "thumbnailfilepath",
                            "filepath"
                    }, null, null, null);
            if (mediaItemCursor != null) {
                String thumbnailFilePath = null;
                String filePath = null;
                // Only the first row is read. With no row, both paths stay null and the
                // stored-thumbnail branch is skipped.
                if (mediaItemCursor.moveToNext()) {
                    thumbnailFilePath = mediaItemCursor.getString(0);
                    filePath = mediaItemCursor.getString(1);
                }
                // The cursor is closed before any file or network work, so it is not held during
                // the slow steps.
                mediaItemCursor.close();
                if (thumbnailFilePath != null) {
                    // If the thumbnail is too large return the original file
                    // scaled down.
                    if (width * height > 10000) {
                        if (getMediaType() == MediaType.Photo && filePath != null) {
                            if (new File(filePath).exists()) {
                                // try to subsample the original file
                                try {
                                    // OutOfMemoryError is caught, so an original that is too large
                                    // leaves bmp null and the fallbacks below run instead.
                                    bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext, filePath,
                                            width, height);
                                } catch (OutOfMemoryError e) {
                                    Log.e(LocalMediaItem.class.toString(), "Subsampling the original "
                                            + "file ran out of memory. Subsampling the thumbnail file"
                                            + " instead.");
                                }
                            }
                        } else if (getMediaType() == MediaType.Photo) {
                            // get the thumbnails from the server based on
                            // screen size
                            try {
                                // This is a photo with a stored thumbnail but no original path in
                                // its row, so it needs the server response, which is looked up by
                                // mServerId.
                                getMediaResp();
                                // Chooses the server image whose pixel count is closest to the
                                // requested area.
                                String thumbnailDownloadUrl = chooseBestThumbnail(
                                        width * height, mMediaResp.getMediaFileResps());
                                // get temporal file from server and subsample it
                                // comparing screen width and height for better
                                // memory performance
                                File tempImageFile = File.createTempFile("dwn", null,
                                        mContext.getCacheDir());
                                BurstServerTasks.downloadMedia(thumbnailDownloadUrl,
                                        tempImageFile.getAbsolutePath(), null);
                                // move thumbnail into the cache folder
                                try {
                                    // create the cached thumbnail
                                    final File cachedThumbnail = this.getCachedThumbnailFile();
                                    // The download goes to a temp file first and is then moved
                                    // onto serverId_fs.jpg in the cache directory. The fallback
                                    // below reads that same file, so later requests can reuse it.
                                    if (tempImageFile.renameTo(cachedThumbnail)) {
                                        Log.i("LocalMediaItem", "Cached thumbnail " + cachedThumbnail.toString()
                                                + " created for media file: " + mMediaResp.getMediaId());
                                        bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext,
                                                cachedThumbnail.getAbsolutePath(), width,
                                                height);
                                    } else {
                                        // A failed rename becomes an IOException, so the handler
                                        // below deletes the temp file and records the error.
                                        throw new IOException("could not rename file");
                                    }
                                } catch (IOException e) {
                                    if (tempImageFile.delete()) {
                                        Log.i(getClass().toString(),
                                                "Successfully deleted temporary file.");
                                    }
                                    mThumbnailCallbacks.mLastException = e;
                                }
                            } catch (IOException e) {
                                // These handlers record failures of the fetch, the temp file
                                // creation or the download. bmp stays null, so the fallbacks run.
                                mThumbnailCallbacks.mLastException = e;
                            } catch (BurstSyncJobException e) {
                                mThumbnailCallbacks.mLastException = e;
                                e.printStackTrace();
                            } catch (Exception e) {
                                mThumbnailCallbacks.mLastException = e;
                                e.printStackTrace();
                            }
                        } else {
                            // Non-photo items with a large request subsample the stored thumbnail
                            // file, if that file exists.
                            final File thumnailFile = new File(thumbnailFilePath);
                            if (thumnailFile.exists()) {
                                // Try to create a smaller version of the
                                // thumbnail
                                try {
                                    bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext,
                                            thumbnailFilePath, width, height);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // create bitmap from file with supplied size
                        bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext, thumbnailFilePath,
                                width, height);
                    }
                }
            }

            // If no thumbnail could be loaded, create it from the local file
            // or fall back to the cached or downloaded one
            if (bmp == null) {
                // This is considered a local item
                if (mLocalFilePath != null) {
                    Log.i("LocalMediaDataSource", "Loading local thumbnail for media file: "
                            + mLocalMediaUri);
                    // Builds from the local file according to the type. Video and FXVideo both
                    // take a frame from the video file as a 100 dp square.
                    switch (mMediaType) {
                        case Photo:
                            // The photo thumbnail is delivered from the asynchronous callback, so
                            // the generic notifyFinished at the end of this method is skipped.
                            ThumbnailUtils.asyncCreatePictureThumbnail(mContext, mLocalFilePath,
                                    width, height, new CreateThumbnailCallback() {

                                        @Override
                                        public void onThumbnailComplete(Bitmap thumbnail,
                                                String thumbnailFilePath) {
                                            mThumbnailCallbacks.notifyFinished(thumbnail);
                                        }
                                    });
                            return;
                        case Video:
                            // dipToPixels turns 100 dp into device pixels, so the square scales
                            // with screen density. The requested width and height are not used on
                            // this path.
                            final int thumbnailSize = ThumbnailUtils.dipToPixels(mContext,
                                    100.0F);
                            mThumbnailCallbacks.notifyFinished(ThumbnailUtils.createVideoThumbnail(
                                    mContext, mLocalFilePath, thumbnailSize, thumbnailSize,
                                    2000));
                            break;
                        case FXVideo:
                            // TODO: Create a unique thumbnail for FX videos
                            final int fxThumbnailSize = ThumbnailUtils.dipToPixels(mContext,
                                    100.0F);
                            mThumbnailCallbacks.notifyFinished(ThumbnailUtils.createVideoThumbnail(
                                    mContext, mLocalFilePath, fxThumbnailSize, fxThumbnailSize,
                                    2000));
                            break;
                    }
                } else {
                    // With no local file, this path reuses the cached server thumbnail or
                    // downloads one.
                    Log.i(getClass().toString(), "Something is seriously wrong, the thumbnail is"
                            + " missing and so is the original media item for this LOCAL item.");
                    try {
                        // try to get cached thumbnail
                        final File cachedThumbnail = this.getCachedThumbnailFile();
                        // cachedThumbnail is null when the item has no server id.
                        if (cachedThumbnail != null && cachedThumbnail.exists()) {
                            bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext, cachedThumbnail
                                    .getAbsolutePath(), width, height);
                        } else {
                            Log.i("LocalMediaItem", "Downloading thumbnail for media file: "
                                    + mLocalMediaUri);
                            // This fetch and the download below run on the thumbnail thread.
                            // Failures other than IOException reach the outer catch, which only
                            // logs them.
                            getMediaResp();
                            try {
                                String thumbnailDownloadUrl = chooseBestThumbnail(
                                        width * height, mMediaResp.getMediaFileResps());
                                // if thumbnail not null download temp file
                                // create cached thumbnail and create the bitmap
                                if (thumbnailDownloadUrl != null) {
                                    File filepath = File.createTempFile("dwn", null,
                                            mContext.getCacheDir());
                                    // TODO : add a nicer progress callback
                                    BurstServerTasks.downloadMedia(thumbnailDownloadUrl,
                                            filepath.getAbsolutePath(), null);
                                    // move thumbnail into the cache folder
                                    try {
                                        if (filepath.renameTo(cachedThumbnail)) {
                                            if (cachedThumbnail != null) {
                                                Log.i("LocalMediaItem", "Cached thumbnail " + cachedThumbnail.toString()
                                                        + " created for media file: " + mMediaResp.getMediaId());
                                                // set the thumbnail as bitmap
                                                final FileInputStream fin = new FileInputStream(
                                                        cachedThumbnail);
                                                // This path decodes the cached file at full size,
                                                // unlike the subsampled loads above.
                                                bmp = BitmapFactory.decodeStream(fin);
                                                fin.close();
                                            }
                                        } else {
                                            throw new IOException("could not rename file");
                                        }
                                    } catch (IOException e) {
                                        // Deletes the temp download after a failed move, so the
                                        // cache directory does not keep it.
                                        if (!filepath.delete()) {
                                            Log.e(getClass().toString(),
                                                    "Error deleting the temporary file.");
                                        }
                                        mThumbnailCallbacks.mLastException = e;
                                    }
                                }
                            } catch (IOException e) {
                                mThumbnailCallbacks.mLastException = e;
                            }
                        }
                    } catch (Exception e) {
                        // Errors caught here are only logged, so the request finishes with bmp
                        // null and nothing recorded by this catch.
                        Log.e(LocalMediaItem.class.toString(), "Error getting cached thumbnail.", e);
                    }
                }
            }

            // Reached after the query branch on every path except the local photo case, which
            // returns early. bmp may be null here.
            mThumbnailCallbacks.notifyFinished(bmp);
        }
    }

    /**
     * Example: server id abc maps to abc_fs.jpg in the cache directory. Without a server id the
     * result is null.
     */
    private File getCachedThumbnailFile() throws Exception {
        return mServerId == null ? null
                : new File(mContext.getCacheDir(), mServerId + "_fs.jpg");
    }

    /**
     * Fetches only when nothing is cached and the device is online. A fetch that throws leaves
     * mMediaResp null, so the next call tries again; offline calls return null.
     */
    private MediaResp getMediaResp() throws BurstSyncJobException, IOException {
        if (mMediaResp == null && Burst.isOnline(mContext)) {
            mMediaResp = BurstServerTasks.getMedia(mServerId, mContext);
        }
        return mMediaResp;
    }

    /**
     * Synchronized so the state check and the move to LOADING happen together, and two threads
     * calling at once start only one background load.
     */
    public synchronized void load(LoadingProgressCallback<MediaItem> cb) {
        mLoadCallbacks.addCallback(cb);
        switch (mLoadCallbacks.mLoadState) {
            case NOT_STARTED:
                mLoadCallbacks.mLoadState = LoadingCallbacks.LoadState.LOADING;
                IOUtils.sIOThreads.execute(new Runnable() {

                    @Override
                    public void run() {
                        load();
                    }
                });
                break;
            case LOADING:
                break;
            case FINISHED:
                // An item that has already loaded answers at once, on the caller's thread.
                mLoadCallbacks.notifyFinished(this);
                break;
        }
    }

    /**
     * Runs on IOUtils.sIOThreads, started by load(cb), which has already marked LOADING so that
     * further load(cb) calls only queue their callback.
     */
    private void load() {
        Log.i(getClass().toString(), String.format("Loading Local Media Item uri=%s", mLocalMediaUri));
        // Without a row URI, the fields keep their current values and the callbacks are still
        // finished.
        if (mLocalMediaUri != null) {
            final Cursor cursor = mContext.getContentResolver().query(mLocalMediaUri,
                    new String[] {
                            "server_id",
                            "fl_beml_present",
                            "uri",
                            "filepath",
                            "mediaType",
                            "title",
                            "captureTime",
                            "city",
                            "country",
                            "rotation",
                            "_id",
                            "is_montage",
                            "media_status",
                            "is_editable",
                            "thumbnailfilepath"
                    },
                    null, null, null);
            try {
                // Hopefully we get only one result :-/
                if (cursor != null && cursor.moveToFirst()) {
                    mServerId = cursor.getString(0);
                    // Any positive flag counts as present. It only matters for the VIDEO type
                    // code.
                    final boolean hasBeml = cursor.getInt(1) > 0 ? true : false;
                    mLocalFilePath = cursor.getString(3);
                    final int dbMediaType = cursor.getInt(4);

                    mTitle = cursor.getString(5);
                    // captureTime is read as milliseconds since the epoch, the unit the Date
                    // constructor takes.
                    mTimeCaptured = new Date(cursor.getLong(6));
                    mCity = cursor.getString(7);
                    mCountryName = cursor.getString(8);
                    mRotation = cursor.getInt(9);
                    // _id is kept as a string and returned by getLocalId.
                    mLocalId = cursor.getString(10);
                    mIsMontage = cursor.getInt(11) > 0;
                    mMediaStatus = cursor.getString(12);
                    mIsEditable = cursor.getInt(13) > 0;
                    mThumbnailPath = cursor.getString(14);

                    // Database code PICTURE maps to Photo and VIDEO maps to Video, or FXVideo when
                    // fl_beml_present is above zero. Any other code leaves mMediaType unchanged,
                    // which is null on a fresh item.
                    switch (dbMediaType) {
                        case BurstMediaContentProvider.MediaItem.PICTURE:
                            mMediaType = MediaType.Photo;
                            break;
                        case BurstMediaContentProvider.MediaItem.VIDEO:
                            mMediaType = MediaType.Video;
                            if (hasBeml) {
                                mMediaType = MediaType.FXVideo;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // If the cursor has not location to go, then it's because
                    // the resource was deleted from the database
                    Log.i(getClass().toString(), String.format(
                            "Aborting media item loading, since it doesn't exist in database."));
                    // The message shows mLocalId and mServerId as they were before this load,
                    // which is null on a fresh item, because the row that would supply them is
                    // missing.
                    mLoadCallbacks.mLastException = new MissingResourceException(
                            "This media item does not exist, or was deleted.", "MediaItem",
                            String.format("LocalID=%s and ServerID=%s", mLocalId, mServerId));
                    // Finishes with the item itself, so the recorded exception is what marks this
                    // call as failed.
                    mLoadCallbacks.notifyFinished(this);
                    return;
                }
            } finally {
                // The finally block closes the cursor on both the found and the missing-row paths,
                // including the early return.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        mLoadCallbacks.notifyFinished(this);
    }

    @Override
    public void getCommentsData(LoadingProgressCallback<CommentsResp> onProgress) {
        mCommentsCallbacks.addCallback(onProgress);
        // Same pattern as getThumbnail: NOT_STARTED or FINISHED starts a new server request, and
        // LOADING only queues the callback. This method never sets LOADING itself.
        switch (mCommentsCallbacks.mLoadState) {
            case NOT_STARTED:
            case FINISHED:
                IOUtils.sIOThreads.execute(new Runnable() {

                    @Override
                    public void run() {
                        CommentsResp commentsresp = null;
                        try {
                            // A failed request still finishes, with null and the exception
                            // recorded.
                            commentsresp = BurstServerTasks.getCommentsMedia(mServerId, mContext);
                        } catch (Exception e) {
                            mCommentsCallbacks.mLastException = e;
                        }
                        mCommentsCallbacks.notifyFinished(commentsresp);
                    }
                });
            case LOADING:
        }
    }

    /**
     * Downloads the item's main file into a temp file, moves it to a new media file path and
     * stores that path in mLocalFilePath. A failed rename throws IOException and leaves the temp
     * file in the cache directory.
     */
    private void downloadAndSaveLocally() throws Exception {
        Log.i("LocalMediaDataSource", "Downloading and saving media file: " + mLocalMediaUri);
        final String downloaduri = getDownloadMediaUrl();
        final File filepath = File.createTempFile("dwn", null, mContext.getCacheDir());
        BurstServerTasks.downloadMedia(downloaduri, filepath.getAbsolutePath(), null);

        final File realfile = Burst.createNewMediaFile(mContext);
        if (filepath.renameTo(realfile)) {
            mLocalFilePath = realfile.getAbsolutePath();
            final ContentValues values = new ContentValues();
            values.put("filepath", mLocalFilePath);
        } else {
            throw new IOException("unable to rename file");
        }

    }

    /**
     * Photo looks for mime type id 200, and Video and FXVideo look for 100. The first matching
     * server file wins, and null comes back when none matches.
     */
    private String getDownloadMediaUrl() throws BurstSyncJobException, IOException {
        String retval = null;
        int targetMimeTypeId = 0;

        switch (mMediaType) {
            case Photo:
                targetMimeTypeId = 200;
                break;
            case Video:
                targetMimeTypeId = 100;
                break;
            case FXVideo:
                targetMimeTypeId = 100;
                break;
        }
        Collection<MediaFileResp> files = getMediaResp().getMediaFileResps();
        for (MediaFileResp mf : files) {
            if (mf.getMimeTypeId() == targetMimeTypeId) {
                retval = mf.getDownloadUrl();
                break;
            }
        }

        return retval;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }


    @Override
    public synchronized String getBestThumbnailPath(int width, int height) {
        Log.i(LocalMediaItem.class.getName(), "getBestThumbnailPath ");
        String thumbnailDownloadUrl = null;
        try {
            getMediaResp();
        } catch (BurstSyncJobException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mMediaResp != null) {
            Collection<MediaFileResp> thumbnails = mMediaResp.getMediaFileResps();
            thumbnailDownloadUrl = chooseBestThumbnail(
                    width * height, thumbnails);
        }
        return thumbnailDownloadUrl;
    }

    /**
     * Considers only files whose mime type starts with image and whose origin is not U, in any
     * case. For 640 by 480, which is 307200 pixels, a 320 by 240 file (distance 230400) loses to
     * an 800 by 600 file (distance 172800). An empty collection gives null.
     */
    public static String chooseBestThumbnail(int idealnumpixes, Collection<MediaFileResp> thumbnails) {
        String retval = null;
        int bestDistance = Integer.MAX_VALUE;
        for (MediaFileResp mf : thumbnails) {
            Short width = mf.getWidth();
            Short height = mf.getHeight();
            int imageRez = 0;
            if (mf.getMimeType().startsWith("image")
                    && !"U".equalsIgnoreCase(mf.getFileOrigin())) {
                if (width != null && height != null) {
                    // The Short values are widened to int before multiplying, and even 32767
                    // squared fits in an int. A missing width or height leaves the pixel count at
                    // 0.
                    imageRez = width * height;
                }

                int distance = Math.abs(idealnumpixes - imageRez);

                // The first eligible file becomes the starting choice. Later files replace it only
                // when strictly closer, so ties keep the earlier file.
                if (retval == null || distance < bestDistance) {
                    retval = mf.getDownloadUrl();
                    bestDistance = distance;
                }
            }
        }
        return retval;
    }

    @Override
    public synchronized String getThumbnailPah() {
        return mThumbnailPath;
    }

    /**
     * Ignores mediaServerId and returns the thumbnail path read from the row.
     */
    @Override
    public String getLocalMediaFilePath(String mediaServerId) {
        return mThumbnailPath;
    }

    @Override
    public void setTitle(String newtitle) {
        // The row is updated before the field, so if the resolver call throws, the cached title
        // stays unchanged.
        final ContentValues values = new ContentValues();
        values.put("title", newtitle);
        mContext.getContentResolver().update(mLocalMediaUri, values, null, null);
        mTitle = newtitle;
    }

    @Override
    public String getMediaOwnerDisplayName() {
        return mUserDisplayName;
    }

    @Override
    public Date getMediaCaptureTime() {
        return mTimeCaptured;
    }

    @Override
    public boolean canDeleteMedia() {
        return true;
    }

    @Override
    public void deleteMedia() {
        // Removes only the row; the fields of this object keep their values.
        mContext.getContentResolver().delete(mLocalMediaUri, null, null);
    }

    @Override
    public boolean isEditable() {
        return mIsEditable;
    }

    @Override
    public Uri getLocalMediaUri() {
        return mLocalMediaUri;
    }

    @Override
    public void getTags(LoadingProgressCallback<TagsResp> onProgress) {
        // Same scheduling as getCommentsData, but the tags come from this row's local tags URI
        // instead of the server.
        mTagsRespCallbacks.addCallback(onProgress);
        switch (mTagsRespCallbacks.mLoadState) {
            case NOT_STARTED:
            case FINISHED:
                IOUtils.sIOThreads.execute(new Runnable() {

                    @Override
                    public void run() {
                        Uri tagsUri = BurstMediaContentProvider.MediaItem
                                .createTagsUri(mLocalMediaUri);

                        final LinkedList<TagResp> tagsResp = new LinkedList<TagResp>();
                        final Cursor cursor = mContext.getContentResolver().query(tagsUri,
                                new String[] {
                                        "value",
                                        "server_id"
                                }, null, null, null);
                        try {
                            // Each row becomes one TagResp holding its value and server id. No
                            // rows gives an empty list inside the TagsResp.
                            while (cursor.moveToNext()) {
                                final TagResp tagobj = new TagResp();
                                tagobj.setTagValue(cursor.getString(0));
                                tagobj.setTagId(cursor.getLong(1));
                                tagsResp.add(tagobj);
                            }
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }

                        TagsResp item = new TagsResp();
                        item.setTagResps(tagsResp);
                        mTagsRespCallbacks.notifyFinished(item);
                    }
                });
        }
    }

    @Override
    public String getShareUri() {
        // Shares the content provider URI string, not a server link.
        return mLocalMediaUri.toString();
    }

    @Override
    public boolean isReady() {
        // Before any server response is cached, the item counts as ready. After that, only a
        // getIsReady of Boolean TRUE counts, so null means not ready.
        return mMediaResp != null ? Boolean.TRUE.equals(mMediaResp.getIsReady()) : true;
    }

}
