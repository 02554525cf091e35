/*
 * Turns media rows into thumbnail cells for a grid. The rows come from three cursor kinds: the
 * app's provider, system photos and system videos. Each CursorWrapper subclass serves its
 * provider's columns under one shared index layout, which MediaItem.load reads by position.
 * bindView builds a MediaItem from the row and stores it as the cell's tag. It then picks a
 * thumbnail source (a status placeholder, a cached or freshly extracted video frame, or an image
 * loader URI), sets the overlays and the date, and registers the adapter for upload progress on
 * the item's uri. Progress callbacks are throttled and rebroadcast locally as "progress-update"
 * intents. Multi-select state is a set of item uris that bindView and the selection methods share.
 */
package com.beldebex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.UploadProgress;
import com.beldebex.UploadProgress.Status;
import com.beldebex.UploadProgress.UploadProgressListener;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.fragments.MomentsGrid;
import com.beldebex.imageloaders.MyMomentsImageLoader;
import com.beldebex.ui.ImageCache;
import com.beldebex.utils.BurstProgressBar;
import com.beldebex.utils.ThumbnailUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * CursorAdapter whose cells each carry the MediaItem they were last bound to as their view tag. It
 * also listens to UploadProgress so it can forward progress for the moments it shows.
 */
public class MediaAdapter extends CursorAdapter implements
                                                    UploadProgressListener {

    /**
     * Names only indices 0 to 5 of the shared layout. MediaItem.load also reads indices 6 to 12 by
     * position, and the wrappers serve those through their index switches rather than through
     * these names.
     */
    public static final String[] PROJECTION = {
                                        MediaStore.Images.Media._ID,
                                        "uri",
                                        MediaStore.MediaColumns.TITLE,
                                        "itemtype",
                                        "timecaptured",
                                        "incloud"
                                        };

    private final Handler mUiHandler = new Handler();

	private Context mContext;
	/**
	 * Starts false and becomes true the first time bindView registers a listener. From then on,
	 * each bind unregisters the adapter for the bound item's uri before deciding whether to
	 * register again.
	 */
	public boolean mIsListeningForProgress=false;
    /**
     * Holds the uri strings of the selected items, not row ids or positions. setMultiselectMode
     * empties it whenever the mode is set.
     */
    private Set<String> mSelectedMediaIds =
            Collections.synchronizedSet(new HashSet<String>());
    /**
     * Minimum gap between forwarded progress updates that are not FINISHED. With a last update at
     * t=1000 ms, a callback at 1250 is dropped (250 <= 300) and one at 1301 is forwarded.
     */
    private static final long REFRESH_RATE_MS = 300;
    private boolean mIsMultiSelectMode = false;
    /**
     * Static, so every adapter instance shares it. Entries are keyed by item uri and store a
     * bitmap together with a file path, which bindView compares to decide whether a cached video
     * frame is still valid.
     */
    private static final ImageCache mImageCache = new ImageCache();
    private MyMomentsImageLoader imageLoader;
    public MomentsGrid momentsGrid;
    /**
     * Starts at construction time, so a non-finished progress callback within 300 ms of creating
     * the adapter is dropped.
     */
    private Date mLastUpdateTime = new Date();
    /**
     * Collects the uri of each item whose thumbnail bindView starts to load.
     */
    private ArrayList<String> mCurrentlyLoadingImage = new ArrayList<String>();

    /**
     * FLAG_REGISTER_CONTENT_OBSERVER makes CursorAdapter watch the cursor and call
     * onContentChanged when its data is reported as changed.
     */
    public MediaAdapter(Context context, Cursor c) {
        super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        mContext = context;
        initImageLoader();

	}
    /**
     * Uses the shared loader instance for the context rather than creating a new one, so its
     * memory and disc caches are common to all callers.
     */
    private void initImageLoader() {
        imageLoader = MyMomentsImageLoader.getInstance(mContext);

 }
	/**
	 * Returns the row position, not the _ID column, so an id names a slot in the list rather than
	 * a particular media row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Pass-through. CursorAdapter.changeCursor swaps in the new cursor and closes the old one.
	 */
	@Override
    public void changeCursor(Cursor cursor) {
	    super.changeCursor(cursor);
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}
	/**
	 * Inflates without attaching to the parent, as adapters must. All content is filled in later
	 * by bindView, which can run many times on the same recycled view.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.mediathumbnail,
                                                    parent, false);
	}
	/**
	 * Returns the MediaItem that bindView stored as the tag, or null for a view that has not been
	 * bound yet. setProgress relies on that null to retry later.
	 */
	public MediaItem getItem(View view) {
	    return (MediaItem) view.getTag();
	}
	/**
	 * Builds a MediaItem from the current row, resets the recycled cell, shows upload progress and
	 * chooses a thumbnail source. It then sets the burst and beml icons, the selection state and
	 * the capture date. Thumbnail loading may finish asynchronously, after this view has been
	 * rebound to another row.
	 */
	@Override
	public void bindView(final View view,  Context context, final Cursor cursor) {
	    final MediaItem newItem = new MediaItem(cursor);
	    // The tag must be set before setProgress below, because setProgress reads the item back
	    // through getItem. Without the tag it would keep rescheduling itself.
	    view.setTag(newItem);

        View blockThumbnailView = view.findViewById(R.id.backgroundthumbnail);
        final ImageView mediaTypeOverlay = (ImageView) view.findViewById(R.id.mediatypeoverlay);
        final ImageView montageOverlay = (ImageView) view.findViewById(R.id.montageIcon);
        final TextView automontageText = (TextView) view.findViewById(R.id.automontageText);

        TextView text = (TextView) view.findViewById(R.id.title);
        final ImageView thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        final ProgressBar thumbnailLoading = (ProgressBar) view.findViewById(R.id.thumbnailLoading);
        ImageView bursticon = (ImageView) view.findViewById(R.id.burstglyph);
        ImageView icon = (ImageView) view.findViewById(R.id.hasbemlicon);
        TextView text2 = (TextView)view.findViewById(R.id.text2);
        // Views are recycled, so the selected state and the montage overlays left over from a
        // previous row are cleared here. setSelection and the montage test then set them again for
        // this row.
        blockThumbnailView.setSelected(false);

        montageOverlay.setVisibility(View.INVISIBLE);
        automontageText.setVisibility(View.INVISIBLE);

        thumbnailLoading.setVisibility(View.GONE);

        // Both values are looked up by the item's uri. They drive the progress bar here and decide
        // below whether the adapter listens for further updates.
        final Status status = UploadProgress.getSingleton(context).getStatus(newItem.uri);
        int percentComplete = UploadProgress.getSingleton(context).getPercentComplete(newItem.uri);

        setProgress(view, status, percentComplete);

        // Removes any registration the adapter holds for this uri before the test below may add
        // one.
        if(mIsListeningForProgress) {
            UploadProgress.getSingleton(context).unregisterListener(newItem.uri, this);
        }

        // Registers unless the upload is FINISHED with a percent other than -4 or -1, the same
        // test setProgress uses to hide the bar. For example, FINISHED with 100 registers nothing,
        // while FINISHED with -1 keeps listening.
        if(!status.equals(Status.FINISHED) || percentComplete == -4 || status.equals(Status.WAITING) || percentComplete == -1) {
            mIsListeningForProgress=true;
            UploadProgress.getSingleton(context).registerListener(newItem.uri, this);
        }

		// Montages show their own icon and label and clear the type icon. Other items pick a
		// camera or video icon from the mediatype prefix, so both "image/android" and
		// "image/burst" get the camera icon.
		if(newItem.isMontage) {
		    montageOverlay.setVisibility(View.VISIBLE);
		    automontageText.setVisibility(View.VISIBLE);
		    mediaTypeOverlay.setImageBitmap(null);
        } else if(newItem.mediatype.startsWith("image")) {
            mediaTypeOverlay.setImageResource(R.drawable.ic_action_camera_white);
        } else if(newItem.mediatype.startsWith("video")) {
            mediaTypeOverlay.setImageResource(R.drawable.ic_action_video_white);
        } else {
            mediaTypeOverlay.setImageBitmap(null);
        }

        // A null or empty title both become "", so a recycled cell never keeps the previous row's
        // title.
        if ((null != newItem.title)
                && (0 != newItem.title.length())) {
            text.setText(newItem.title);
        } else {
            text.setText("");
        }

        // Placeholders replace the thumbnail only when mediaStatus is "F", "U" or "N" and
        // thumbnailFilePath is null. Any other combination, including a known status with a
        // thumbnail file, goes on to load a real image.
        boolean block_NeedsThumbnail = true;

        // Media status: "F" failed, "U" being processed, "N" not uploaded
        if(newItem.mediaStatus != null && newItem.thumbnailFilePath ==  null && newItem.mediaStatus.equals("F")) {
             thumbnailView.setImageResource(R.drawable.media_processing_failed);
             block_NeedsThumbnail = false;
        } else if(newItem.mediaStatus != null && newItem.thumbnailFilePath==null && newItem.mediaStatus.equals("U"))  {
            thumbnailView.setImageResource(R.drawable.media_being_processed);
            block_NeedsThumbnail = false;
        } else if(newItem.mediaStatus != null && newItem.thumbnailFilePath==null && newItem.mediaStatus.equals("N")) {
            thumbnailView.setImageResource(R.drawable.media_not_uploaded);
            block_NeedsThumbnail=false;
        }

        if (block_NeedsThumbnail) {

            // Clears the previous row's image at once so the recycled cell does not show it while
            // the new one loads.
            thumbnailView.setImageBitmap(null);

            mCurrentlyLoadingImage.add(newItem.uri);
            thumbnailLoading.setVisibility(View.VISIBLE);
            AnimationUtils.loadAnimation(context, R.anim.infade);

            String Thumnail_filepath = newItem.thumbnailFilePath;

            if (Thumnail_filepath==null)
                Thumnail_filepath=newItem.filePath;

            if (Thumnail_filepath!=null && !Thumnail_filepath.contains("https://")){
                Thumnail_filepath = "file:///"+Thumnail_filepath;
            }


            // This branch covers rows with no thumbnail file but with a media file path, which may
            // need a frame pulled from a video. The else branch handles rows with a thumbnail
            // file, or with neither path.
            if (newItem.thumbnailFilePath == null && Thumnail_filepath != null) {

                if((Thumnail_filepath.contains("mp4") || Thumnail_filepath.contains("3gp") || Thumnail_filepath.contains("mpeg"))){

                    Bitmap cachedBitmap = mImageCache.get(newItem.uri);
                    String cacheFilePath = mImageCache.getFilePath(newItem.uri);

                    // Inside this branch thumbnailFilePath is null, so the second test cannot
                    // pass. A hit therefore needs a cached bitmap stored with a null file path,
                    // which is how onPostExecute below stores frames for these rows.
                    if ((block_NeedsThumbnail && cachedBitmap != null && newItem.thumbnailFilePath == null && cacheFilePath == null) ||
                            (cacheFilePath != null && cacheFilePath.equals(newItem.thumbnailFilePath))) {
                        thumbnailLoading.setVisibility(View.GONE);

                        Log.i(MediaAdapter.class.getName(),"Loading Cachedbitmap");
                        // A recycled cached bitmap is not shown. The cell stays empty with the
                        // spinner already hidden.
                        if(!cachedBitmap.isRecycled()){
                            thumbnailView.setImageBitmap(cachedBitmap);
                        }else {
                            Log.i(MediaAdapter.class.getName(),"cachedbitmap recycled");
                        }


                    } else {
                        // Extracts the video frame off the UI thread at 100 by 100 pixels. The
                        // result is delivered to onPostExecute on the UI thread.
                        new AsyncTask<Void, Void, Bitmap>() {

                            @Override
                            protected Bitmap doInBackground(Void... params) {
                                Log.i(MediaAdapter.class.getName(),"ThumbnailUtils createVideoThumbnail");
                                return ThumbnailUtils.createVideoThumbnail(mContext, newItem.filePath,100,100, 200);
                            }

                            @Override
                            protected void onPostExecute(final Bitmap bmp) {
                                if(bmp!=null && !bmp.isRecycled()){
                                    // Caches the frame even if the cell has moved on, so the next
                                    // bind of this uri is a cache hit. Then it draws only if the
                                    // view is still tagged with an item of the same uri, since
                                    // MediaItem.equals compares uris and the view may have been
                                    // rebound meanwhile.
                                    mImageCache.put(newItem.uri, bmp,newItem.thumbnailFilePath);

                                    if (newItem.equals(view.getTag())) {
                                        thumbnailLoading.setVisibility(View.GONE);

                                        thumbnailView.setImageBitmap(bmp);
                                    }
                                } else {
                                    Log.i(MediaAdapter.class.getName(),"onPostExecute bmp null/recycled"+bmp);
                                }
                            }

                        }.execute();

                    }
                }else {

                    // Final copies are needed because the anonymous listener below captures them.
                    final String Thumnail_filepath1 = Thumnail_filepath;

                    // The row position is captured now, because the listener may fire after the
                    // cursor has moved. It is what gets passed to refreshExpiredThumbnails.
                    final int position = cursor.getPosition();

                    // Local files are handed straight to the loader and the spinner is hidden at
                    // once. Remote https thumbnails are checked against the loader's disc cache
                    // first: a cached file is shown the same way, and otherwise a listener keeps
                    // the spinner until the load ends.
                    if (!Thumnail_filepath1.contains("https://")) {
                        thumbnailLoading.setVisibility(View.GONE);
                        imageLoader.displayImage(Thumnail_filepath1, thumbnailView);
                    }else {
                       if( MyMomentsImageLoader.getInstance(mContext).getDiscCache().get(Thumnail_filepath1).exists()) {
                           thumbnailLoading.setVisibility(View.GONE);
                           imageLoader.displayImage(Thumnail_filepath1, thumbnailView);
                           Log.i(MediaAdapter.class.getName(), "Display cached image");
                       } else                            imageLoader.displayImage(Thumnail_filepath1, thumbnailView, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                Log.i(MediaAdapter.class.getName(),"onLoadingStarted");
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                                Log.i(MediaAdapter.class.getName(),"Failed loading moments image" + failReason.getCause() + failReason.getType() + "Position"+position);
                                Log.i(MediaAdapter.class.getName(), "position : " + position + " cursor position " + cursor.getPosition());

                                // Only a failure whose cause text contains FileNotFoundException
                                // asks the grid to refresh thumbnails from the captured position.
                                // Any other failure just hides the spinner.
                                if (failReason.getCause() != null && failReason.getCause().toString().contains("FileNotFoundException"))
                                    momentsGrid.refreshExpiredThumbnails(position);

                                thumbnailLoading.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, final Bitmap bmp) {

                                thumbnailLoading.setVisibility(View.GONE);

                                Log.i(MediaAdapter.class.getName(),"onLoadingComplete");
                                // The loader itself puts the bitmap into thumbnailView as part of
                                // displayImage, so this callback only hides the spinner and logs
                                // whether the bitmap is usable.
                                if(!bmp.isRecycled()){
                                    Log.i(MediaAdapter.class.getName(),"block_thumbnailView set");
                                }else {
                                    Log.i(MediaAdapter.class.getName(),"onLoadingComplete arg2bitmap recycled");
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                Log.i(MediaAdapter.class.getName(),"onLoadingCancelled");
                            }

                        });
                    }

                }

            } else {
                // Reached when thumbnailFilePath is set, or when both paths are null, in which
                // case a null uri is passed to the loader.
                final int position = cursor.getPosition();
                // Same split as in the video-less branch above: local or null paths are displayed
                // directly, while https paths check the disc cache and otherwise load with a
                // listener that handles expired files.
                if(Thumnail_filepath == null || !Thumnail_filepath.contains("https://")) {
                    thumbnailLoading.setVisibility(View.GONE);
                    imageLoader.displayImage(Thumnail_filepath, thumbnailView);
                }else {
                    if( MyMomentsImageLoader.getInstance(mContext).getDiscCache().get(Thumnail_filepath).exists()) {
                        thumbnailLoading.setVisibility(View.GONE);
                        imageLoader.displayImage(Thumnail_filepath, thumbnailView);
                        Log.i(MediaAdapter.class.getName(), "Display cached image");
                    }else imageLoader.displayImage(Thumnail_filepath, thumbnailView, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                Log.i(MediaAdapter.class.getName(), "onLoadingStarted");
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                                Log.i(MediaAdapter.class.getName(), "Failed loading moments image" + failReason.getCause() + failReason.getType() + "Position"+position);
                                Log.i(MediaAdapter.class.getName(), "position : " + position + " cursor position " + cursor.getPosition());

                                if (failReason.getCause() != null && failReason.getCause().toString().contains("FileNotFoundException"))
                                    momentsGrid.refreshExpiredThumbnails(position);

                                thumbnailLoading.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, final Bitmap bmp) {

                                thumbnailLoading.setVisibility(View.GONE);

                                Log.i(MediaAdapter.class.getName(), "onLoadingComplete");
                                if (!bmp.isRecycled()) {
                                    Log.i(MediaAdapter.class.getName(), "block_thumbnailView set");
                                } else {
                                    Log.i(MediaAdapter.class.getName(), "onLoadingComplete arg2bitmap recycled");
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                Log.i(MediaAdapter.class.getName(), "onLoadingCancelled");
                            }

                        });
                }


            }
        } else {
            // The placeholder set above stays; nothing is loaded for this row.
            Log.i(MediaAdapter.class.toString(), "NeedsThumbnail :"+block_NeedsThumbnail);
        }

        // Any positive bursted count shows the burst glyph; 0 hides it.
        if (newItem.bursted > 0) {
            bursticon.setVisibility(View.VISIBLE);
        } else {
            bursticon.setVisibility(View.GONE);
        }

        // The beml icon is hidden for montages even when hasBeml is true.
        if ((newItem.isMontage)||(!newItem.hasBeml)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }

        // Runs on every bind, so a recycled cell takes this row's selection state rather than the
        // previous row's.
        setSelection(view, newItem);

        // timecaptured comes from getLong(4) in MediaItem.load, which each wrapper maps to its
        // capture or date-taken column in epoch milliseconds.
        final long time = newItem.timecaptured.getTime();

        final int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
        text2.setText(DateUtils.formatDateTime(view.getContext(), time, flags
                                                        | DateUtils.FORMAT_ABBREV_MONTH
                                                        | DateUtils.FORMAT_ABBREV_RELATIVE
                                                        | DateUtils.FORMAT_ABBREV_TIME));
    }
    /**
     * The check icon is visible only in multi-select mode, and shows checked when the item's uri
     * is in the selected set. The background's selected state follows the same set, so selection
     * shows even outside multi-select mode.
     */
    private void setSelection(View view, MediaItem item) {
        ImageView selectionIcon = (ImageView) view.findViewById(R.id.selectionicon);
        selectionIcon.setVisibility(mIsMultiSelectMode?View.VISIBLE:View.GONE);
        selectionIcon.setImageResource(mSelectedMediaIds.contains(item.uri)?R.drawable.checkedcircle:R.drawable.uncheckedcircle);
        View blockThumbnailView = view.findViewById(R.id.backgroundthumbnail);
        blockThumbnailView.setSelected(mSelectedMediaIds.contains(item.uri));

    }
    /**
     * Hides the bar and the dim overlay when the upload is FINISHED with a percent other than -4
     * or -1. Otherwise both are shown. The bar is indeterminate for -4, -1 or WAITING; for example
     * WAITING at 30 shows a spinning bar. The bar is tagged with the item uri so it can be matched
     * to its item later. With no tag yet, the retry repeats every 500 ms until a bind sets one.
     */
    private void setProgress(final View view, final Status status, final Integer percentComplete) {
        final MediaItem item = getItem(view);
        if(item!=null) {
            final BurstProgressBar progress = (BurstProgressBar)view.findViewById(R.id.BurstProgressBar);
            progress.setTag(item.uri);
            final ImageView mDimView =  (ImageView) view.findViewById(R.id.dimOverlay);
            if(status.equals(Status.FINISHED) && percentComplete != -4 && !status.equals(Status.WAITING) && percentComplete != -1) {
                progress.setVisibility(View.GONE);
                mDimView.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.VISIBLE);
                progress.setIndeterminate(percentComplete == -4 || status.equals(Status.WAITING) || percentComplete == -1);
                progress.setMax(100);
                progress.setProgress(percentComplete);
                mDimView.setVisibility(View.VISIBLE);
            }
        } else {
            // card not initialized yet; try again in 500 ms.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgress(view, status, percentComplete);
                }
            }, 500);
        }

    }
	/**
	 * Chooses a thumbnail source by mediatype. For system photo and video rows it asks MediaStore
	 * for the MICRO_KIND thumbnail of the numeric id. For provider photos or a null type it
	 * subsamples the thumbnail file, else the media file, to a 90 dp square. For provider videos
	 * it uses the thumbnail file or extracts a frame from the media file. Any exception is logged
	 * and the result is null.
	 */
	private class LoadThumbnailTask extends AsyncTask<MediaItem, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(MediaItem... values) {
		    Log.d(MediaAdapter.class.getName(), "LoadThumbnailTask doInBackground started");
			MediaItem mediaItem = values[0];
			int thumbnailSize = ThumbnailUtils.dipToPixels(mContext, 90);
			Bitmap bmp = null;
			try {
                if (null != mediaItem.mediatype && AndroidPhotoCursor.ITEMTYPE.equals(mediaItem.mediatype)) {
                    Uri imageUri = Uri.parse(mediaItem.uri);
                    // Reads the id from the uri's last segment, so ".../media/42" gives 42. A
                    // non-numeric segment throws NumberFormatException, and the catch below turns
                    // that into a null bitmap.
                    long id = Long.valueOf(imageUri.getLastPathSegment());
                    bmp = MediaStore.Images.Thumbnails.getThumbnail(
                            mContext.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
				if(bmp == null) {
					Log.d(MediaAdapter.class.getName(), "LoadThumbnailTask ITEMTYPE = image/android returned bitmap null");
				}
                } else if (null != mediaItem.mediatype && AndroidVideoCursor.ITEMTYPE.equals(mediaItem.mediatype)) {
                    Uri imageUri = Uri.parse(mediaItem.uri);
                    long id = Long.valueOf(imageUri.getLastPathSegment());
                    bmp = MediaStore.Video.Thumbnails.getThumbnail(
                            mContext.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
				if(bmp == null) {
					Log.d(MediaAdapter.class.getName(), "LoadThumbnailTask ITEMTYPE = video/android returned bitmap null");
				}
                } else if (null == mediaItem.mediatype || BurstMediaCursor.PHOTOTYPE.equals(mediaItem.mediatype)) {
				if(mediaItem.thumbnailFilePath != null) {
					bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext, mediaItem.thumbnailFilePath, thumbnailSize, thumbnailSize);
				} else if(mediaItem.filePath != null) {
					bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext, mediaItem.filePath, thumbnailSize, thumbnailSize);
				}
				if(bmp == null) {
					Log.d(MediaAdapter.class.getName(), "LoadThumbnailTask PHOTOTYPE returned bitmap null" + mediaItem.thumbnailFilePath + mediaItem.filePath);
				}
			} else if(BurstMediaCursor.VIDEOTYPE.equals(mediaItem.mediatype)) {
				if(mediaItem.thumbnailFilePath != null) {
					bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext, mediaItem.thumbnailFilePath, thumbnailSize, thumbnailSize);
				} else if(mediaItem.filePath != null) {
					bmp = ThumbnailUtils.createVideoThumbnail(mContext, mediaItem.filePath,thumbnailSize,thumbnailSize, 200);
				}
				if(bmp == null) {
					Log.d(MediaAdapter.class.getName(), "LoadThumbnailTask VIDEOTYPE returned bitmap null" + mediaItem.thumbnailFilePath + mediaItem.filePath);
				}
			}
			} catch(Exception e) {
				Log.e(MediaAdapter.class.getName(), "Unable to get thumbnail: " + mediaItem.uri, e);
			}
		    Log.d(MediaAdapter.class.getName(), "LoadThumbnailTask doInBackground returning bitmap " + bmp);
			return bmp;
		}

	}
	   /**
	    * Values of one row in the shared column layout, stored as a cell's view tag. Two items are
	    * equal when their uris are equal, whatever their other fields hold.
	    */
	   public static class MediaItem implements Cloneable {

	        public String uri;
	        public String title;
		    public String mediatype;
		    public int bursted;
		    public Date timecaptured;
		    public Bitmap thumbnail;
		    public boolean hasBeml;
		    public boolean isMontage;
		    public String mediaStatus;
		    public boolean isEditable;
		    public String thumbnailFilePath;
		    public int uploadStatus;
            public String filePath;
            /**
             * Cursor row index at the time load ran. It is not the _ID column.
             */
            public long position;
			public MediaItem() {

			}
        	public MediaItem(Cursor c) {
        	    load(c);
        	}
        	/**
        	 * Field-by-field copy. The Date and the Bitmap are shared references, not duplicated.
        	 */
        	protected MediaItem(MediaItem other) {
        	    this.uri=other.uri;
        	    this.title=other.title;
        	    this.mediatype=other.mediatype;
        	    this.bursted=other.bursted;
        	    this.timecaptured=other.timecaptured;
        	    this.thumbnail=other.thumbnail;
        	    this.hasBeml=other.hasBeml;
        	    this.isMontage=other.isMontage;
        	    this.mediaStatus=other.mediaStatus;
        	    this.isEditable=other.isEditable;
        	    this.thumbnailFilePath=other.thumbnailFilePath;
        	    this.uploadStatus=other.uploadStatus;
        	    this.filePath=other.filePath;
        	    this.position = other.position;
		    }
        	/**
        	 * Reads fixed indices 1 to 12 and never reads 0. This relies on the cursor being one
        	 * of the wrappers, which remap these indices onto their real columns. For system photo
        	 * rows, for instance, getString(10) and getString(12) return null, so both path fields
        	 * are null.
        	 */
        	public void load(Cursor cursor) {
                this.position = cursor.getPosition();
        		this.uri = cursor.getString(1);
        		this.title = cursor.getString(2);
        		this.mediatype = cursor.getString(3);
        		this.timecaptured = new Date(cursor.getLong(4));
        		this.bursted =cursor.getInt(5);
        		this.hasBeml =cursor.getInt(6)>0;
        		this.isMontage = cursor.getInt(7)>0;
                this.mediaStatus = cursor.getString(8);
                this.isEditable= cursor.getInt(9)>0;
                this.thumbnailFilePath = cursor.getString(10);
                this.uploadStatus = cursor.getInt(11);
                this.filePath = cursor.getString(12);
        	}
			/**
			 * Compares uris only. The argument's uri is dereferenced, so both items are expected
			 * to have one.
			 */
			@Override
			public boolean equals(Object o) {
				boolean retval = false;
				if(o instanceof MediaItem) {
					retval = ((MediaItem)o).uri.equals(this.uri);
				}
				return retval;
			}
            /**
             * Returns an object built by the copy constructor, with the same shared field
             * references it makes.
             */
            @Override
            protected MediaItem clone() throws CloneNotSupportedException {
                super.clone();
                return new MediaItem(this);
            }


	   }

		// Maps the media provider's columns onto the column indices read by MediaItem.load()
		public static class BurstMediaCursor extends CursorWrapper {

		    /**
		     * The provider columns to query for this cursor. The remapping below depends on their
		     * order.
		     */
		    public static final String[] COLUMNS = {
		                "_id",
		                "title",
		                "captureTime",
		                "mediaType",
		                "bursted",
		                "fl_beml_present",
		                "is_montage",
		                "media_status",
		                "is_editable",
		                "thumbnailfilepath",
		                "uploadstatus",
		                "filepath"
		        };

		    /**
		     * Queries the Burst provider, newest capture first, and wraps the result.
		     */
		    public static BurstMediaCursor create(Context context, String whereClause, String[] args) {

		        // Queries with COLUMNS as the projection, so index i of the wrapped cursor is
		        // COLUMNS[i]; for example, index 2 is captureTime.
		        Cursor cursor = context.getContentResolver().query(BurstMediaContentProvider.MediaItem.CONTENT_URI, COLUMNS, whereClause, args, "captureTime DESC");

		        return new MediaAdapter.BurstMediaCursor(cursor);
		    }

			public  BurstMediaCursor(Cursor cursor) {
				super(cursor);

			}

	        /**
	         * Reports the adapter's PROJECTION names instead of the queried COLUMNS names.
	         */
	        @Override
	        public String[] getColumnNames() {
	            return PROJECTION;
	        }

	        /**
	         * Values returned by getString(3) for provider photos and videos. LoadThumbnailTask
	         * compares mediatype against them.
	         */
	        public static final String PHOTOTYPE =  "image/burst";
	        public static final String VIDEOTYPE = "video/burst";

			/**
			 * Maps load's index k to column k-1, since load's index 1 is a derived uri with no
			 * column of its own. For example, 5 reads bursted at 4 and 11 reads uploadstatus at
			 * 10. Any index not listed returns 0.
			 */
			@Override
			public int getInt(int columnIndex) {
				int retval = 0;
				switch(columnIndex) {
                    case 5:
                        retval = super.getInt(4);
                        break;
                    case 6:
                        retval = super.getInt(5);
                        break;
                    case 7:
                        retval = super.getInt(6);
                        break;
                    case 9:
                        retval = super.getInt(8);
                        break;
                    case 11:
                        retval = super.getInt(10);
                        break;
				}
				return retval;
			}

            @Override
            public long getLong(int columnIndex) {
                long retval = 0;
                switch(columnIndex) {
                    case 0:
                        retval = super.getLong(0);
                        break;
                    case 4:
                        retval = super.getLong(2);
                        break;
                }
                return retval;
            }

            /**
             * Index 1 is a content uri built from _id. Index 3 maps the numeric mediaType:
             * VIDEO becomes VIDEOTYPE, PICTURE becomes PHOTOTYPE, and any other value becomes null.
             */
            @Override
			public String getString(int columnIndex) {
			    String retval = null;
			    switch(columnIndex) {
                    case 1:
                        // Builds the item uri from the row's _id, so an _id of "42" gives
                        // CONTENT_URI followed by "/42".
                        retval = Uri.withAppendedPath(BurstMediaContentProvider.MediaItem.CONTENT_URI, super.getString(0)).toString();
                        break;
                    case 2:
                        retval = super.getString(1);
                        break;
                    case 3:
                        // mediaType is stored as a number. A value that is neither VIDEO nor
                        // PICTURE leaves retval null.
                        int itemtype = super.getInt(3);
                        switch(itemtype) {
                            case BurstMediaContentProvider.MediaItem.VIDEO:
                                retval = VIDEOTYPE;
                                break;
                            case BurstMediaContentProvider.MediaItem.PICTURE:
                                retval = PHOTOTYPE;
                                break;
                        }
                        break;
                    case 4:
                        retval = super.getString(2);
                        break;
                    case 8:
                        retval = super.getString(7);
                        break;
                    case 9:
                        retval = super.getString(8);
                        break;
                    case 10:
                        // Indices 8, 10 and 12 follow the same minus-one rule, giving
                        // media_status, thumbnailfilepath and filepath.
                        retval = super.getString(9);
                        break;
                    case 12:
                        retval = super.getString(11);
                        break;
	            }
	            return retval;
			}
		}
		/**
		 * Serves system image rows in the shared layout. Only _ID, TITLE and DATE_TAKEN are
		 * queried; every other index gets a fixed value.
		 */
		public static class AndroidPhotoCursor extends CursorWrapper {

	        public static AndroidPhotoCursor create(Context context, String whereClause, String[] args) {

	            // This local array shadows the adapter's PROJECTION only inside create.
	            // getColumnNames below still returns the adapter's field.
	            String[] PROJECTION = {
	                    MediaStore.Images.Media._ID,
	                    MediaStore.Images.Media.TITLE,
	                    MediaStore.Images.Media.DATE_TAKEN
	            };
	            // Newest photos first, by DATE_TAKEN.
	            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, whereClause, args,MediaStore.Images.Media.DATE_TAKEN + " DESC");
	            return new AndroidPhotoCursor(cursor);
	        }

		    public AndroidPhotoCursor(Cursor cursor) {
		        super(cursor);
		    }
	        /**
	         * mediatype value for these rows. LoadThumbnailTask selects the MediaStore image
	         * thumbnail path when it sees it, and bindView's "image" prefix test shows the camera
	         * icon.
	         */
	        public static final String ITEMTYPE =  "image/android";

	        @Override
	        public String[] getColumnNames() {
	            return PROJECTION;
	        }

	        /**
	         * Index 4 reads DATE_TAKEN at column 2, which becomes timecaptured in load.
	         */
	        @Override
	        public long getLong(int columnIndex) {
	            long retval = 0;
	            switch(columnIndex) {
	                case 0:
	                    retval = super.getLong(0);
	                    break;
	                case 4:
	                    retval = super.getLong(2);
	                    break;
	            }
	            return retval;
	        }


	        /**
	         * Index 1 is a content uri built from _ID, index 3 is ITEMTYPE and index 5 is "0". All
	         * other indices, including 8, 10 and 12, return null, so these items have no media
	         * status and no thumbnail or file path.
	         */
	        @Override
	        public String getString(int columnIndex) {
	            String retval = null;
	            switch(columnIndex) {
	                case 1:
	                    retval = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, super.getString(0)).toString();
	                    break;
	                case 2:
	                    retval = super.getString(1);
	                    break;
	                case 3:
	                    retval= ITEMTYPE;
	                    break;
	                case 4:
	                    retval = super.getString(2);
	                    break;
	                case 5:
	                    retval = "0";
	                    break;
	                case 8:
	                    retval = null;
	                    break;
	                default:
	                    break;
	            }
	            return retval;
	        }

			/**
			 * Every index returns 0, so bursted, uploadStatus and the beml, montage and editable
			 * flags are all off for system photos.
			 */
			@Override
			public int getInt(int columnIndex) {
				int retval = 0;
				switch(columnIndex) {
                    case 5:
                        retval = 0;
                        break;
                    case 7:
                        retval = 0;
                        break;
                    case 9:
                        retval = 0;
                        break;
                    case 11:
                        retval = 0;
                        break;
				}
				return retval;
			}

		}
		/**
		 * Same shape as AndroidPhotoCursor, but over system video rows and with ITEMTYPE
		 * "video/android".
		 */
		public static class AndroidVideoCursor extends CursorWrapper {

		    public static final String ITEMTYPE =  "video/android";

	        public static AndroidVideoCursor create(Context context, String whereClause, String[] args) {

	            String[] PROJECTION = {
	                    MediaStore.Video.Media._ID,
	                    MediaStore.Video.Media.TITLE,
	                    MediaStore.Video.Media.DATE_TAKEN
	            };
	            // Newest videos first, by DATE_TAKEN.
	            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, whereClause, args,MediaStore.Video.Media.DATE_TAKEN + " DESC");
	            return new AndroidVideoCursor(cursor);
	        }

		    public AndroidVideoCursor(Cursor cursor) {
		        super(cursor);
		    }

		    @Override
		    public String[] getColumnNames() {
		        return PROJECTION;
		    }
	        /**
	         * Index 4 reads DATE_TAKEN at column 2. Any other index except 0 returns 0.
	         */
	        @Override
	        public long getLong(int columnIndex) {
	            long retval = 0;
	            switch(columnIndex) {
	                case 0:
	                    retval = super.getLong(0);
	                    break;
	                case 4:
	                    retval = super.getLong(2);
	                    break;
	            }
	            return retval;
	        }

			/**
			 * Returns 0 for every index, so all numeric fields and flags of a video item are zero
			 * or false.
			 */
			@Override
			public int getInt(int columnIndex) {
				int retval = 0;
				switch(columnIndex) {
				    case 5:
				        retval = 0;
				        break;
                    case 11:
                        retval = 0;
                        break;
				}
				return retval;
			}

			/**
			 * Index 1 builds the content uri from _ID under the external video uri. As with
			 * photos, media status and both paths come back null.
			 */
			@Override
			public String getString(int columnIndex) {
			    String retval = null;
			    switch(columnIndex) {
	                case 1:
	                    retval = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, super.getString(0)).toString();
	                    break;
				    case 2:
				        retval = super.getString(1);
				        break;
	                case 3:
	                        retval= ITEMTYPE;
	                    break;
			        case 4:
			            retval = super.getString(2);
			            break;
			        case 5:
			            retval = "0";
			            break;
                    case 8:
                        retval = null;
                        break;
	            }
	            return retval;
			}

		}

	    /**
	     * Returns a new set, so callers can change it without touching the adapter's selection.
	     */
	    public Set<String> getSelectedMedias() {
	        Set<String> retval = new HashSet<String>();
	        for (String uri : mSelectedMediaIds) {
	            retval.add(uri);
	        }
	        return retval;
	    }

	    public int getNumSelectedItems() {
	        return mSelectedMediaIds.size();
	    }

	    /**
	     * Clears the selection when entering and when leaving the mode. Cells on screen keep their
	     * old icons until they are bound again, since setSelection runs only from bindView and
	     * setSelected.
	     */
	    public void setMultiselectMode(boolean select) {
	        mIsMultiSelectMode=select;
	        mSelectedMediaIds.clear();
	    }

	    /**
	     * Expects a view already bound by bindView, since it takes the item from the tag. It
	     * updates that cell's icons immediately.
	     */
	    public void setSelected(View view, boolean selected) {
	        MediaItem item = getItem(view);
	        if(selected) {
	            mSelectedMediaIds.add(item.uri);
	        } else {
	            mSelectedMediaIds.remove(item.uri);
	        }
	        setSelection(view, item);
	    }

	    /**
	     * Flips the item's membership and returns whether anything is still selected. With one
	     * item selected, toggling it off returns false.
	     */
	    public boolean setToggleSelected(View view) {
	        MediaItem item = getItem(view);
	        setSelected(view, !mSelectedMediaIds.contains(item.uri));
	        return !mSelectedMediaIds.isEmpty();
	    }

        /**
         * Compares the time since the last forwarded update with REFRESH_RATE_MS. Returns true
         * when no update time is recorded.
         */
        private boolean progressShouldBeRefreshed() {
        boolean retval = true;
        if(mLastUpdateTime != null) {
            Date now = new Date();
            if (now.getTime() - mLastUpdateTime.getTime() <= REFRESH_RATE_MS) {
                retval = false;
            }
        }
        return retval;
    }

    /**
     * Forwards progress only when the context is an Activity. FINISHED always passes; other
     * statuses are throttled by one adapter-wide timestamp, not one per uri. For example, two
     * moments reporting 100 ms apart send one broadcast. On FINISHED it also calls notifyChange on
     * the moment's uri, and it broadcasts the percent and uri as "progress-update".
     */
    @Override
    public void onUploadProgress(String momentUri, Integer totalPercentProgress, Double speed, Double timeRemaining, Status uploadStatus) {
        if (mContext instanceof Activity && (uploadStatus.equals(Status.FINISHED) || progressShouldBeRefreshed())) {
            mLastUpdateTime = new Date();

            if(uploadStatus.equals(Status.FINISHED)) {
                mContext.getContentResolver().notifyChange(Uri.parse(momentUri), null);
            }

            Intent progressBroadcast = new Intent("progress-update");
            progressBroadcast.putExtra("progress",totalPercentProgress);
            progressBroadcast.putExtra("mediaUri",momentUri);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(progressBroadcast);
        }
    }
}
