/*
 * Wraps a server MediaResp so it can act as a media item. Simple getters read the response
 * directly, while thumbnails, comments, tags and the local URI are resolved through the network,
 * the app's content provider or a file cache. The item is parcelled as the JSON text of the
 * response, and the Context must be supplied through setContext after unparcelling, since only the
 * other constructor stores it. Thumbnail and comment loads run on background threads and report
 * through shared LoadingCallbacks objects, which hold the last exception alongside the registered
 * callbacks. Title changes go to the local provider when a local row exists and to the server
 * otherwise, then broadcast the new title.
 */
package com.beldebex.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestBase;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;
import com.beldebex.utils.ThumbnailUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.response.json.CommentsResp;
import us.beldebex.representation.model.response.json.MinUserResp;
import us.beldebex.representation.model.response.json.TagResp;
import us.beldebex.representation.model.response.json.TagsResp;

/**
 * A media item which resolves it's data by downloading it from the remote
 * server
 * 
 */
public abstract class RemoteMediaItem implements BurstMediaDataSource.MediaItem {
	
	/**
	 * Shared by every getThumbnail call on this item: each call adds its callback here, and its
	 * thread later reports the bitmap, or records an exception, through this object.
	 */
	protected LocalBurstMediaDataSource.LoadingCallbacks<Bitmap> mThumbnailCallbacks = new LocalBurstMediaDataSource.LoadingCallbacks<Bitmap>();
	/**
	 * Tracks the comments load; its load state decides whether getCommentsData starts a new
	 * request.
	 */
	private LocalBurstMediaDataSource.LoadingCallbacks<CommentsResp> mCommentsCallbacks = new LocalBurstMediaDataSource.LoadingCallbacks<CommentsResp>();
	protected MediaResp mMediaResp;
	
	/**
	 * Left null by the Parcel constructor, so setContext must run before any method that touches
	 * the cache directory, the content resolver or broadcasts.
	 */
	protected Context mContext;

    public RemoteMediaItem(Parcel source) throws IOException {
    	super();
    	// Reads back the JSON string written by writeToParcel and maps it to a MediaResp with the
    	// shared mapper.
    	mMediaResp = RestClient.sMapper.readValue(source.readString(), MediaResp.class);
    }
	
    protected RemoteMediaItem(MediaResp mediaResp, Context context) {
    	super();
        mMediaResp = mediaResp;
        mContext = context;
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole response is stored as one JSON string; on a serialization error the error is
		// only logged and no string is written.
		try {
			final String json = RestClient.sMapper.writeValueAsString(mMediaResp);
			dest.writeString(json);
		} catch (IOException e) {
			Log.e("", "", e);
		}
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}
	
	@Override
	public String getServerId() {
		// The numeric media id rendered in decimal, so an id of 1234 becomes "1234".
		return mMediaResp == null ? null : String.valueOf(mMediaResp.getMediaId().longValue());
	}
	
	@Override
	public String getLocalId() {
		// Runs the content-provider lookup of getLocalMediaUri and keeps the last path segment of
		// the resulting URI, the local row id.
		return getLocalMediaUri().getLastPathSegment();
	}
	
	@Override
	public BurstMediaDataSource.MediaType getMediaType() {
		if (mMediaResp != null) {
			// A type of "P" in any letter case is a photo; any other type is an FX video when the
			// response reports BEML, and a plain video otherwise.
			return "P".equalsIgnoreCase(mMediaResp.getType()) ? BurstMediaDataSource.MediaType.Photo
					: mMediaResp.getHasBEML() ? BurstMediaDataSource.MediaType.FXVideo : BurstMediaDataSource.MediaType.Video;
		} else {
			return null;
		}
	}

	@Override
	public boolean canDeleteMedia() {
		return mMediaResp != null && isEditable();
	}
	
	@Override
	public boolean isOpenBurst() {
		return mMediaResp != null && mMediaResp.getOpen();
	}
	
	@Override
	public boolean isEditable() {
		return mMediaResp != null && mMediaResp.getEditable();
	}
	
	@Override
	public void deleteMedia() {
		// Deletes nothing itself: it only broadcasts the server id under "servermediaid" for
		// receivers of the deleted-media action, and any failure is logged and swallowed.
		try {
			final Intent mediaDeletedIntent = new Intent(Burst.BROADCAST_ACTION_MEDIA_DELETED);
			mediaDeletedIntent.putExtra("servermediaid", String.valueOf(mMediaResp.getMediaId()));
			mContext.sendBroadcast(mediaDeletedIntent);
		} catch(Exception e){
			// do not proceed further as something went wrong while deleting the item
			Log.e("", "Unable to delete media as the table for LocalMediaUri could not be retrieved",e);
		}
	}
	
	@Override
	public void getVideoStreamUri(BurstMediaDataSource.LoadingProgressCallback<Uri> onProgress) {
        String streamUri = null;
        short qualityID = -1;
        // Keeps the file with mime type id 100 and the highest quality profile id not above 20;
        // files without a profile are skipped, and a tie keeps the first one seen. With profiles
        // 10, 20 and 30, the 30 is rejected and the 20 wins.
        for (MediaFileResp mf : mMediaResp.getMediaFileResps()) {
        	if (mf.getMimeTypeId() == 100 
        			&& mf.getQualityProfileId() != null
        			&& mf.getQualityProfileId() <= 20
        			&& (streamUri == null || qualityID < mf.getQualityProfileId())) {
        		streamUri = mf.getDownloadUrl();
        		qualityID = mf.getQualityProfileId();
        	}
        }
        // The callback runs synchronously on the caller's thread; with a null callback the search
        // result goes unused.
        if (onProgress != null) {
        	if (streamUri != null) {
        		onProgress.onComplete(Uri.parse(streamUri));
        	} else {
        		onProgress.onError(400, "Could not find video stream");
        	}
        }
	}

	@Override
	public void getPhotoUri(BurstMediaDataSource.LoadingProgressCallback<Uri> onProgress) {
        String streamUri = null;
        // Takes the first file with mime type id 202 and stops looking.
        for (MediaFileResp mf : mMediaResp.getMediaFileResps()) {
        	if (mf.getMimeTypeId() == 202) { 
        		streamUri = mf.getDownloadUrl();
        		break;
        	}
        }
        if (onProgress != null) {
        	if (streamUri != null) {
        		onProgress.onComplete(Uri.parse(streamUri));
        	} else {
        		onProgress.onError(400, "Could not find video stream");
        	}
        }
	}

    /**
     * Takes a collection of {@link MediaFileResp} objects and selects the
     * download URL of the one which best matches the target number of pixels.
     * A file with the preferred mime type for the requested size is returned
     * right away; otherwise the last "N" file larger than the target is used,
     * and failing that the last "N" file seen.
     * 
     * @param idealNumPixels
     *            The ideal number of pixels of the thumb nail
     * @param thumbnails
     *            Collection of thumbnails to choose from
     * @return The download URL of the "best" match
     */
    public static String chooseBestThumbnail(int idealNumPixels,
            Collection<MediaFileResp> thumbnails) {
        String bestOne = null;
        String worstOne = null;
        // The mime-type tests come before the size test, so a matching 202 or 400 file wins even
        // if a larger "N" file appeared earlier. Example: for 40000 pixels and no 202 file, "N"
        // files of 100x100 and 300x300 give the 300x300 URL, since only 90000 exceeds the target;
        // with just the 100x100 file, worstOne supplies it. Null is returned when no file
        // qualifies.
        for (final MediaFileResp mf : thumbnails) {
            if (mf == null) {
                continue;
            } else if (idealNumPixels > 10000
                    && mf.getMimeTypeId().equals((short) 202)) {
                // if want a large image and found a photo, then this is the
                // best
                bestOne = mf.getDownloadUrl();
                return bestOne;
            } else if (idealNumPixels <= 10000
                    && mf.getMimeTypeId().equals((short) 400)) {
                // if want a small thumbnail and found a thumbnail file, then
                // this is the best
                bestOne = mf.getDownloadUrl();
                return bestOne;
            } else if (mf.getHeight() * mf.getWidth() > idealNumPixels
                    && mf.getMediaType().equals("N")) {
                // if exceeds the size
                bestOne = mf.getDownloadUrl();
                // Scanning goes on, so a later larger "N" file replaces this one and the last such
                // match is used.
                continue;
            } else if (mf.getMediaType().equals("N")) {
                // if no exact match, then be sure to keep at least it
                worstOne = mf.getDownloadUrl();
            }
        }
        // if never found a best one, then settle for worst one
        if (bestOne == null) {
            bestOne = worstOne;
        }
        return bestOne;
    }
    
    /**
     * Retrieve the thumb nail for this media item. Will attempt to find a
     * local copy first, and if that fails, then start a background task to
     * download the thumb nail.
     * 
     * @param width
     *            The desired width of the thumb nail
     * @param height
     *            The desired height of the thumb nail
     */
	@Override
    public void getThumbnail(final int width, final int height, final BurstMediaDataSource.LoadingProgressCallback<Bitmap> onProgress) {
    	// Registered before the thread starts so the callback is present when notifyFinished
    	// fires; each call starts its own thread, even when a load for this item is already
    	// running.
    	mThumbnailCallbacks.addCallback(onProgress);    		
    	new Thread(new Runnable() {
    		// Stays null if the cache read or the download fails, and that null is what the
    		// callbacks receive.
    		Bitmap bmp = null;
    		@Override
    		public void run() {
    			try {
			        File cachedThumbnail;
			        // The cache name uses the same 10000 pixel boundary as chooseBestThumbnail, so a
			        // 200x200 request (40000 pixels) is cached as _fs, like the large branch it picks.
			        final int resolution = width * height;
			        if (resolution <= 10000) {
			            cachedThumbnail = new File(mContext
			                    .getCacheDir(), mMediaResp.getMediaId()
			                    + "_tn.jpg");
			        } else {
			            cachedThumbnail = new File(mContext
			                    .getCacheDir(), mMediaResp.getMediaId()
			                    + "_fs.jpg");
			        }
			        // A cached file is decoded at the requested size without touching the network.
			        if (cachedThumbnail.exists()) {
			            Log.i(RemoteMediaItem.class.getSimpleName(),
			                    "Loading thumbnail from cache: "
			                            + mMediaResp.getMediaId());
			            bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext, 
			            		cachedThumbnail.getAbsolutePath(), width, height);
			        } else {
	                    Log.i(RemoteMediaItem.class.getSimpleName(),"Downloading thumbnail for media file: "
	                            + mMediaResp.getMediaId());
	                    try {
	                        // If no file qualifies the path is null, and new URL then throws
	                        // MalformedURLException, an IOException handled below.
	                        final String thumbnailDownloadPath = chooseBestThumbnail(resolution, mMediaResp.getMediaFileResps());
	                        final URL thumbnailDownloadUrl = new URL(thumbnailDownloadPath);
	                        HttpURLConnection downloadConnection = (HttpURLConnection) thumbnailDownloadUrl.openConnection();
	                        // The body is written to a temporary file and renamed to the cache
	                        // name only once complete, so an interrupted download never leaves a
	                        // partial file under that name.
	                        final File tempFile = File.createTempFile(
	                                "dwn", null, mContext.getCacheDir());
	                        final FileOutputStream fOut = new FileOutputStream(
	                                tempFile);
	                        try {
	                            final InputStream in = new BufferedInputStream(
	                                    downloadConnection.getInputStream());
	                            IOUtils.pumpStream(in, fOut);
	                            if (!tempFile.renameTo(cachedThumbnail)) {
	                                // this is totally wrong, but we will just have to wait
	                                // for the next download to get us a new thumbnail
	                                cachedThumbnail.delete();
	                                tempFile.delete();
	                                // The rename failure is only recorded; execution still
	                                // continues to the decode and to notifyFinished.
	                                mThumbnailCallbacks.mLastException = new Exception("Couldn't rename file. Permission error?");
	                            }
	                        } finally {
	                            // Runs on success and failure alike; after a successful rename the
	                            // temporary file no longer exists, so the delete only matters when
	                            // the copy or the rename failed.
	                            downloadConnection.disconnect();
	                            fOut.close();
	                            tempFile.delete();
	                        }
	                        Log.i(RemoteMediaItem.class
	                                .getSimpleName(),
	                                "Cached thumbnail "
	                                        + cachedThumbnail.toString()
	                                        + " created for media file: "
	                                        + mMediaResp.getMediaId());
	                        bmp = ThumbnailUtils.getSubSampledLocalBitmap(mContext, 
	                        		cachedThumbnail.getAbsolutePath(), width, height);
	                    } catch (IOException e) {
	                        // download failed
	                    	mThumbnailCallbacks.mLastException = e;
	                    }
	                }
    			} catch (Exception e) {
    				// Any other failure, such as a null context or response, is recorded the same
    				// way.
    				mThumbnailCallbacks.mLastException = e;
    			}
    			// Always reached, so every registered callback hears back whether or not a bitmap
    			// was produced.
    			mThumbnailCallbacks.notifyFinished(bmp);
    		}
    	}).start();
    }
    
	@Override
    public void getCommentsData(final BurstMediaDataSource.LoadingProgressCallback<CommentsResp> onProgress) {
    	mCommentsCallbacks.addCallback(onProgress);
    	// A new request starts only when no load has begun or the previous one finished; in any
    	// other state the callback is only added and no request is made.
    	switch (mCommentsCallbacks.mLoadState) {
    	case FINISHED:
    	case NOT_STARTED:
    		IOUtils.sIOThreads.execute(new Runnable(){
    			@Override
    			public void run() {
    				CommentsResp commentsResp = null;
    				try {
    					// The server call runs on the shared IO executor; on failure the exception
    					// is stored and a null response is delivered.
    					commentsResp = BurstServerTasks.getCommentsMedia(String.valueOf(mMediaResp.getMediaId()), mContext);
    				} catch (Exception e) {
    					mCommentsCallbacks.mLastException = e;
                    }
    				mCommentsCallbacks.notifyFinished(commentsResp);
    			}
    		});
    		break;
    	}
    }
    
    @Override
    public String getTitle() {
    	return mMediaResp == null ? null : mMediaResp.getTitle();
    }
    
    @Override
    public void setTitle(String newTitle) {
    	// The comparison ignores case, so changing only the letter case is treated as no change
    	// and nothing is saved.
    	if (!newTitle.equalsIgnoreCase(getTitle())) {
	    	final String oldTitle = getTitle();
	    	// The new title is set in memory first and restored from oldTitle if the save below
	    	// fails, in which case no broadcast is sent.
	    	mMediaResp.setTitle(newTitle);
	        // The local row is looked up by server id, and the update call below queries the
	        // provider for it a second time.
	        if(getLocalMediaUri()!=null){
	         	final ContentValues values = new ContentValues();
	         	values.put("title", newTitle);
	         	try {
	         		mContext.getContentResolver().update(getLocalMediaUri(), values, null, null);
	         	} catch(Exception e) {
	         		// do not proceed further as something went wrong while updating the item
	         		Log.e("", "Unable to set Title as the table for LocalMediaUri could not be retrieved",e);
	         		mMediaResp.setTitle(oldTitle);
	         		return;
	         	}
	        } else {
	        	// do it on the server
	        	Log.i(RemoteMediaItem.class.getSimpleName(), "Setting the title for remote media item with no local Uri");
	        	try {
                    // Without a local row the title is pushed to the server directly from the
                    // calling thread.
                    BurstServerTasks.updateMediaTitle(getServerId(), mContext,newTitle);
                } catch (Exception e) {
                    Log.e(RestBase.class.getName(), "Unable to set the title for the RemoteMediaItem", e);
                    mMediaResp.setTitle(oldTitle);
                    return;
                }
	        }
	        // The broadcast is sent on both paths once the update above has succeeded.
	        final Intent mediaUpdatedIntent = new Intent(Burst.BROADCAST_ACTION_MEDIA_TITLE_UPDATED);
    		// Receivers get the server id under "servermediaid_title" and the new title under
    		// "title".
    		mediaUpdatedIntent.putExtra("servermediaid_title", String.valueOf(mMediaResp.getMediaId()));
    		mediaUpdatedIntent.putExtra("title", newTitle);
        	mContext.sendBroadcast(mediaUpdatedIntent);
    	}
     }

    @Override
    public String getLocation() {
    	ArrayList<String> dataList = new ArrayList<String>(2);
    	if (!StringUtils.isEmptyString(mMediaResp.getCity())) {
    		dataList.add(mMediaResp.getCity());
    	}
    	if (!StringUtils.isEmptyString(mMediaResp.getCountry())) {
    		dataList.add(mMediaResp.getCountry());
    	}
    	// Only non-empty parts are passed to join with ", ", so a set city and country give "City,
    	// Country".
    	return StringUtils.join(dataList, ", ");
    }

    @Override
    public boolean isFXAllowed() {
        return isEditable();
    }

    @Override
    public String getMediaOwnerDisplayName() {
        final MinUserResp owner = mMediaResp.getOwner();
    	ArrayList<String> dataItems = new ArrayList<String>(2);
    	if (!StringUtils.isEmptyString(owner.getFirstName())) {
    		dataItems.add(owner.getFirstName());
    	}
    	if (!StringUtils.isEmptyString(owner.getLastName())) {
    		dataItems.add(owner.getLastName());
    	}
    	// First and last name, each only if non-empty, joined by a single space.
    	return StringUtils.join(dataItems, " ");
    }

    @Override
    public Date getMediaCaptureTime() {
        Date date = null;
        String tmCapturedStr = mMediaResp.getTmCaptured();
        if ( tmCapturedStr != null) {
            try {
                // The shared server date format parses the capture time; an unparsable value is
                // logged and null is returned, the same as for a missing one.
                date = RestClient.sServerDateFormatter.parse(tmCapturedStr);
            } catch (ParseException e) {
                Log.e(RemoteMediaItem.class.getName(), "", e);
            }
        }
        return date;
    }

    @Override
    public Uri getLocalMediaUri() {
        Uri uri = null;
    	
    	if (mMediaResp != null) {
    		// locate the media item (if there is one) on local storage
    		final Cursor c = mContext.getContentResolver().query(BurstMediaContentProvider.MediaItem.CONTENT_URI, 
	    				new String[] { "_id" }, 
	    				"server_id=?", 
	    				new String[] {String.valueOf(mMediaResp.getMediaId())}, 
	    				null);
	    	
	    	long localMediaId = -1L;
	    	// A null cursor leaves the id at -1, and the URI is then built from that value.
	    	if (c != null) {
		    	try {
		    		// With several matching rows only the first is used; with none the method
		    		// returns null.
		    		if (c.moveToFirst()) {
		    			localMediaId = c.getLong(0);
		    		} else {
		                Log.i(RemoteMediaItem.class.getSimpleName(), "getLocalMediaUri() returned null");
		    			return null;
		    		}
		    	} finally {
		    		c.close();
		    	}
	    	}
	    	
	    	uri = BurstMediaContentProvider.MediaItem.createUri(localMediaId);
    	}
    	
    	return uri;
    }
    
	@Override
	public void getTags(final BurstMediaDataSource.LoadingProgressCallback<TagsResp> onProgress) {
		final Uri localMediaUri = getLocalMediaUri();
		// With a local row the tags are read from the provider on the IO executor; otherwise the
		// tags already held in the response are delivered at once, and a null callback does
		// nothing.
		if (onProgress != null && localMediaUri != null) {
			IOUtils.sIOThreads.execute(new Runnable() {
				@Override
				public void run() {
	    			final Uri tagsUri = BurstMediaContentProvider.MediaItem.createTagsUri(localMediaUri);
	    			final LinkedList<TagResp> tagsResp = new LinkedList<TagResp>();
	    			TagsResp item;
	    			final Cursor cursor = mContext.getContentResolver().query(
	    					tagsUri,
							new String[] { "value", "server_id" }, 
							null, 
							null, 
							null);
					try {
						// Each row becomes a TagResp with its value and server id, in cursor
						// order.
						while (cursor.moveToNext()) {
							final TagResp tagObj = new TagResp();
							tagObj.setTagValue(cursor.getString(0));
							tagObj.setTagId(cursor.getLong(1));
							tagsResp.add(tagObj);
						}
					} finally {
						cursor.close();
					}
					item = new TagsResp();
					item.setTagResps(tagsResp);
					// The result is posted to the main looper, so this callback runs on the UI
					// thread, unlike the branch below, which calls back on the caller's thread.
					final Handler handler = new Handler(Looper.getMainLooper());
        			final TagsResp item2 = item;
        			handler.post(new Runnable() {
        				@Override
        				public void run() {
        					onProgress.onComplete(item2);
        				}
        			});
				}
			});
		} else if (onProgress != null) {
			final TagsResp item = new TagsResp();
			item.setTagResps(mMediaResp.getTagResps());
			onProgress.onComplete(item);
		}
	}

	@Override
	public String getShareUri() {
		// Returns the plain media id as a string, or null when the response is missing or sharing
		// is not allowed.
		return mMediaResp != null && mMediaResp.getShareAllowed() ? String.valueOf(mMediaResp.getMediaId()) : null;
	}
}
