/*
 * Feeds a grid of media store thumbnails: each row of the media store cursor becomes a MediaItem
 * in a list that getCount and getItem serve, while bindView fills a recycled cell with the date, a
 * type icon, a burst badge, a selection mark and a thumbnail loaded off the UI thread. The list is
 * rebuilt on construction, in changeCursor and in onContentChanged, so it keeps step with the
 * cursor whose positions bindView uses as list indexes. Selection is kept apart as a set of
 * content URI strings, so an item stays selected across reloads as long as its media store id, and
 * so its URI, is unchanged. setToggleSelected flips one entry and redraws that cell's marks.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.imageloaders.MyMomentsImageLoader;
import com.beldebex.utils.BurstProgressBar;
import com.beldebex.utils.ThumbnailUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The LocalMediaAdapter loads all the media items from the media store and maps the
 * data connections over to the view. This class is also responsible for hooking up the view to the media
 * query, enabling/disabling selections, and toggling selections.
 */
public class LocalMediaAdapter extends CursorAdapter{

    /**
     * A snapshot of one media store row, read from the cursor's current position; a null or empty
     * cursor leaves every field null or zero.
     */
    public static class MediaItem implements Cloneable {
        public String mediaStoreUri;
        public Date timeCaptured;
        public Long mediaStoreID;
        public String mediaType;
        public int orientation;
        public String originalFilePath;

        public MediaItem(Cursor mediaStoreCursor) {
            if(mediaStoreCursor != null && mediaStoreCursor.getCount() > 0) {
                mediaType = mediaStoreCursor.getString(mediaStoreCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                // DATE_ADDED is in seconds while Date takes milliseconds, so 1500 seconds becomes
                // 1,500,000 ms.
                timeCaptured = new Date(mediaStoreCursor.getLong(mediaStoreCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)) * 1000);
                mediaStoreID = mediaStoreCursor.getLong(mediaStoreCursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                orientation = mediaStoreCursor.getInt(mediaStoreCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                originalFilePath = mediaStoreCursor.getString(mediaStoreCursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                //A missing mime type is treated as a video.
                if (mediaType != null && mediaType.startsWith("image")) {
                    // The URI joins the image or video content URI with the row id, and it is the
                    // key the selection set stores; a mime type that is neither image nor video
                    // leaves it null.
                    mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStoreID.toString()).toString();
                } else if ( mediaType != null && mediaType.startsWith("video")) {
                    mediaStoreUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaStoreID.toString()).toString();
                } else if( mediaType == null ) {
                    mediaType = "video/mp4";
                    mediaStoreUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaStoreID.toString()).toString();
                }
            }
        }

        /**
         * Two items are equal when their media store ids match, whatever else differs, so a clone
         * equals its source.
         */
        @Override
        public boolean equals (Object o) {
            return (o instanceof MediaItem) && ((MediaItem)o).mediaStoreID.equals(mediaStoreID);
        }

        /**
         * Builds the copy through the null-cursor constructor so no cursor is read, then copies
         * each field by reference; the Date is shared with the source.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            super.clone();
            MediaItem newItem = new MediaItem(null);
            newItem.mediaStoreID = this.mediaStoreID;
            newItem.mediaType = this.mediaType;
            newItem.timeCaptured = this.timeCaptured;
            newItem.orientation = this.orientation;
            newItem.originalFilePath = this.originalFilePath;
            newItem.mediaStoreUri = this.mediaStoreUri;
            return newItem;
        }
    }

    /**
     * Content URIs of the selected items; the set is wrapped as synchronized and outlives list
     * reloads.
     */
    private final Set<String> mSelectedMediaUris;
    /**
     * Items in cursor order, so list index i matches cursor row i; getCount and getItem read from
     * here, not from the cursor.
     */
    private final ArrayList<MediaItem> mMediaList;
    private final Context mContext;

    /**
     * The set and list must exist before reloadMediaItems fills the list; mContext is set
     * afterwards, which works only because the reload never reads it.
     */
    public LocalMediaAdapter(Context context, Cursor mediaStoreCursor, int flags) {
        super(context, mediaStoreCursor, flags);
        mSelectedMediaUris = Collections.synchronizedSet(new HashSet<String>());
        mMediaList = new ArrayList<MediaItem>();
        reloadMediaItems(mediaStoreCursor);
        mContext = context;
    }

    /**
     * The list is rebuilt from the new cursor before the base class switches to it and notifies
     * observers, so views redrawn for the change see the new items.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        reloadMediaItems(cursor);
        super.changeCursor(cursor);
    }

    /**
     * Replaces the base handling with a rebuild of the list from the current cursor.
     */
    @Override
    protected void onContentChanged() {
        reloadMediaItems(getCursor());
    }

    @Override
    public int getCount() {
        return mMediaList.size();
    }

    @Override
    public MediaItem getItem(int i) {
        return i < mMediaList.size() ? mMediaList.get(i) : null;
    }

    /**
     * Ids are list positions, so an id does not stay with an item when the list is rebuilt.
     */
    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(
                R.layout.mediathumbnail,
                parent,
                false);
    }

    /**
     * The cursor's position is used as the list index, which holds because the list was read in
     * cursor order; the checks below run again on every bind because cells are recycled.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final MediaItem item = getItem(cursor.getPosition());
        if (item != null) {
            final View backgroundLayer = view.findViewById(R.id.backgroundthumbnail);
            final ImageView overlay = (ImageView) view.findViewById(R.id.mediatypeoverlay);
            final ImageView montageOverlay = (ImageView) view.findViewById(R.id.montageIcon);
            final TextView autoMontageText = (TextView) view.findViewById(R.id.automontageText);
            final TextView dateView = (TextView) view.findViewById(R.id.text2);
            final TextView titleView = (TextView) view.findViewById(R.id.title);
            final ImageView burstGlyph = (ImageView) view.findViewById(R.id.burstglyph);
            final ImageView fxIcon = (ImageView) view.findViewById(R.id.hasbemlicon);
            final ImageView thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
            final BurstProgressBar progress = (BurstProgressBar)view.findViewById(R.id.BurstProgressBar);
            // A recycled cell takes the thumbnail of the item bound last, not of a late load
            thumbnailView.setTag(item);

            // File.length gives 0 for an empty file and also for one that is missing, so either
            // case hides the cell.
            if (new File(item.originalFilePath).length() == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                // Resets marks that a recycled cell may still show from its last item;
                // setSelection then sets the selection state again.
                backgroundLayer.setSelected(false);
                montageOverlay.setVisibility(View.INVISIBLE);
                autoMontageText.setVisibility(View.INVISIBLE);

                // Asks the burst provider, off the UI thread, whether any row matches this file
                // path; the glyph shows for one or more rows and is hidden for none, and the
                // result cursor is closed after use.
                new AsyncTask<Void,Void,Cursor>() {

                    @Override
                    protected Cursor doInBackground(Void... params) {
                        return mContext.getContentResolver().query(
                                BurstMediaContentProvider.MediaItem.CONTENT_URI,
                                new String[] { "bursted" },
                                "filepath=?",
                                new String[] { item.originalFilePath },
                                null
                                );
                    }
                    
                    @Override
                    protected void onPostExecute(Cursor cursor) {
                        if (cursor != null && cursor.getCount() > 0) {
                            if (burstGlyph != null) burstGlyph.setVisibility(View.VISIBLE);
                        } else {
                            if (burstGlyph != null) burstGlyph.setVisibility(View.GONE);
                        }
                        if (cursor != null) cursor.close();
                    };
                }.execute(new Void[]{});
                
                fxIcon.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                setSelection(view, item);

                int flags = 0;

                // Date and time are both shown, with month, relative and time parts abbreviated,
                // formatted in the device's locale and time zone.
                flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
                flags |= DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_RELATIVE;
                flags |= DateUtils.FORMAT_ABBREV_TIME;
                String dateString = DateUtils.formatDateTime(mContext, item.timeCaptured.getTime(), flags);
                
                dateView.setText(dateString);
                // A mime type that is neither image nor video leaves the overlay showing whatever
                // icon the cell had before.
                if (item.mediaType.startsWith("image")) {
                    overlay.setImageResource(R.drawable.ic_action_camera_white);
                } else if (item.mediaType.startsWith("video")) {
                    overlay.setImageResource(R.drawable.ic_action_video_white);
                }

                // Thumbnails are cached in memory only, decoded as RGB_565 with power-of-two
                // subsampling, and the view is cleared before each load; the fade-in display lasts
                // 0 ms.
                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(false)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(0))
                .resetViewBeforeLoading(true)
                .build();
                
                Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.infade);
                thumbnailView.startAnimation(fadeInAnimation);
                
                String thumbnailPath = item.originalFilePath;
                
                // Videos use the path of their micro thumbnail from the media store rather than
                // the video file itself; that lookup runs on the calling thread.
                if (item.mediaType.startsWith("video")) {
                    thumbnailPath = getVideoThumbnail(item.mediaStoreID.intValue());
                }
                
                if (thumbnailPath == null) {
                    Log.e(LocalMediaAdapter.class.getName(), "ThumbnailPath is null");
                }
                
                if (thumbnailPath != null) {  
                    final ImageView block_thumbnailView = thumbnailView; 
                    final ImageSize targetSize = new ImageSize(100, 100); // result Bitmap will be fit to this size
                    // The loader gets a file URI and a 100 by 100 target and decodes an image
                    // sized to fit it; the listener, not the loader, puts the bitmap into the
                    // view.
                    MyMomentsImageLoader.getInstance(mContext).loadImage(
                            "file://" + thumbnailPath, 
                            targetSize, 
                            options, 
                            new ImageLoadingListener() {
                               @Override
                               public void onLoadingStarted(String imageUri, View view) {
                                    progress.setIndeterminate(true);
                                    progress.setVisibility(View.VISIBLE);
                               }
                               @Override
                               public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                   Log.e(LocalMediaAdapter.class.getName(), "failed to load image " + failReason.getCause() + failReason.getType());
                               }
                               @Override
                               public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                   // The tag is compared by identity, so the bitmap is dropped if
                                   // the cell was rebound to another item, or if the list was
                                   // rebuilt with new item objects, before loading ended.
                                   if (block_thumbnailView.getTag() == item) {
                                       block_thumbnailView.setImageBitmap(loadedImage);
                                   }
                                   progress.setIndeterminate(false);
                                   progress.setVisibility(View.GONE);
                               }
                               @Override
                               public void onLoadingCancelled(String imageUri, View view) {}
                            });
                } else {
                    // Reached when no thumbnail path was found; this task asks the media store for
                    // a micro thumbnail bitmap on the thread pool so cells can load side by side.
                    new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        protected void onPreExecute() {
                            progress.setIndeterminate(true);
                            progress.setVisibility(View.VISIBLE);
                        }
                        @Override
                        protected void onPostExecute(Bitmap result) {
                            if (result != null && thumbnailView.getTag() == item) thumbnailView.setImageBitmap(result);
                            progress.setIndeterminate(false);
                            progress.setVisibility(View.GONE);
                        }
                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            Bitmap res = null;
                            Log.i(this.getClass().toString(), "item " + item.mediaStoreUri);
                            if (item.mediaType.startsWith("image") && new File(item.originalFilePath).exists()) {
                                try {
                                    // Any exception from the media store is logged and the code
                                    // falls through to building the thumbnail from the file.
                                    res = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), item.mediaStoreID, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                                } catch (Exception e) {
                                    Log.i(getClass().toString(), "Android's media store failed to give a thumbnail, so let's make it ourselves.");
                                }
                                if (res == null) {
                                    // The fallback subsamples the original to about 100 dp square,
                                    // converted to pixels for this screen.
                                    int microSize = ThumbnailUtils.dipToPixels(mContext, 100);
                                    res = ThumbnailUtils.getSubSampledLocalBitmap(mContext, item.originalFilePath, microSize, microSize);
                                }
                                // The media store orientation in degrees is applied only to
                                // images; 0 means the bitmap is already upright.
                                if (res != null && item.orientation != 0) {
                                    res = ThumbnailUtils.rotateBitmap(res, item.orientation);
                                }
                            } else if (item.mediaType.startsWith("video")) {
                                res = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), item.mediaStoreID, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                            }
                            return res;
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }
    
    /**
     * Looks up the micro thumbnail row for one video id and returns the path in its DATA column,
     * or null when the query fails or finds no row; the id is written straight into the selection
     * text.
     */
    private String getVideoThumbnail(int videoId) {
        Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId + " AND " + MediaStore.Video.Thumbnails.KIND + "=" + MediaStore.Video.Thumbnails.MICRO_KIND;
    
        Cursor cursor = mContext.getContentResolver().query(uri, projection, selection, null, null);
    
        String thumbnailPath = null;
    
        if (cursor != null && cursor.moveToFirst()) {
            int thCulumnIndex = cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
            thumbnailPath = cursor.getString(thCulumnIndex);
        }
    
        if (cursor != null) {
            cursor.close();
        }
        return thumbnailPath;
    }


    private void reloadMediaItems(Cursor mediaStoreCursor) {
        // A null cursor, as a loader reset gives, empties the list with it.
        mMediaList.clear();
        if (mediaStoreCursor != null) {
            // Reads every row from the first, wherever binding has left the cursor.
            mediaStoreCursor.moveToPosition(-1);
            while (mediaStoreCursor.moveToNext()) {
                MediaItem mediaItem = new MediaItem(mediaStoreCursor);
                mMediaList.add(mediaItem);
            }

        }
    }

    /**
     * The check icon and the background's selected state both come from whether the item's URI is
     * in the selected set, so the cell matches the set after each bind or toggle.
     */
    private void setSelection(View view, MediaItem item) {
        final ImageView selectionView = (ImageView) view.findViewById(R.id.selectionicon);
        selectionView.setVisibility(View.VISIBLE);
        selectionView.setImageResource(mSelectedMediaUris.contains(item.mediaStoreUri) ?
                R.drawable.checkedcircle : R.drawable.uncheckedcircle);

        View backgroundLayer = view.findViewById(R.id.backgroundthumbnail);
        backgroundLayer.setSelected(mSelectedMediaUris.contains(item.mediaStoreUri));
    }

    /**
     * Flips the item at this position in the selected set and redraws the given cell; returns true
     * while anything stays selected, so removing the only selected item returns false.
     */
    public boolean setToggleSelected(int position, View view) {
        MediaItem item = getItem(position);
        boolean currentlySelected = mSelectedMediaUris.contains(item.mediaStoreUri);
        if (currentlySelected) {
            mSelectedMediaUris.remove(item.mediaStoreUri);
        } else {
            mSelectedMediaUris.add(item.mediaStoreUri);
        }
        this.setSelection(view, item);
        return !mSelectedMediaUris.isEmpty();
    }

    /**
     * Returns the selected content URIs in no set order, including any whose items are no longer
     * in the list.
     */
    public String[] getSelectedMedias() {
        return mSelectedMediaUris.toArray(new String[mSelectedMediaUris.size()]);
    }

    public int getNumSelectedItems() {
        return mSelectedMediaUris.size();
    }

    /**
     * Counts only selected items still in the list whose mime type contains "video" in any case;
     * with three selected items of which one is a video it returns 1.
     */
    public int getNumSelectedVideos() {
        int count = 0;
        for (MediaItem item : mMediaList) {
            if (mSelectedMediaUris.contains(item.mediaStoreUri)
                    && item.mediaType.toLowerCase().contains("video")) {
                count++;
            }
        }
        return count;
    }
}
