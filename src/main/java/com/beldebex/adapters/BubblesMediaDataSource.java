/*
 * Pages a bubble's media from the server into an in-memory list of MediaItem objects that callers
 * walk by position. loadMediaItem serves a position from mMediaList when that position is already
 * loaded. Otherwise it calls load for the next page of 24 after the end of the list and answers
 * once the page arrives, posting results on the main looper. load rebuilds the list from a kept
 * prefix plus the server page, and starts a background pass that fetches the user's own media when
 * it has no local content-provider row. The object is Parcelable, but the Context is not carried
 * across, so initDatasource must run before anything that touches mContext.
 */
package com.beldebex.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.beldebex.BubbleManager;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestGetMedia;
import com.beldebex.utils.HttpRequestCache;
import com.beldebex.utils.IOUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;
import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaQueryResp;
import us.beldebex.representation.model.media.json.MediaResp;

public class BubblesMediaDataSource implements BurstMediaDataSource {

	private static final String LOGTAG 								= BubblesMediaDataSource.class.getSimpleName();
	private String                        								mUserDisplayName;
	/**
	 * Reads fields in the exact order writeToParcel writes them: bubble id, position, item array,
	 * total. Null entries are dropped, because a BubbleMediaItem whose parcel fails to read comes
	 * back as null. Restored items have no Context until initDatasource runs.
	 */
	public static final Parcelable.Creator<BubblesMediaDataSource> CREATOR = new Parcelable.Creator<BubblesMediaDataSource>() {
	    public BubblesMediaDataSource createFromParcel(Parcel source) {
	    	BubblesMediaDataSource retval 	= new BubblesMediaDataSource(source.readString());
	    	retval.mCurrentPosition			= source.readInt();
	    	Parcelable[] itemsarray			= source.readParcelableArray(getClass().getClassLoader());
	    	for (Parcelable item : itemsarray) {
	    		if (item != null)
	    			retval.mMediaList.add((MediaItem)item);
	    	}
	    	retval.mTotalNumMediaItems		= source.readInt();
	    	return retval;
	    }
	    
	    public BubblesMediaDataSource[] newArray(int size) {
	        return new BubblesMediaDataSource[size];
	    }
	};	
	
	/**
	 * Loaded items in server order, possibly with local items added at the front. It can be
	 * shorter than mTotalNumMediaItems because pages arrive on demand, and load replaces this list
	 * object instead of changing it.
	 */
	public LinkedList<MediaItem>				mMediaList = new LinkedList<MediaItem>();
	private final String						mBubbleId;
	/**
	 * Stays -1 until moveToPosition is called; loadMediaItem uses it as an index into mMediaList.
	 */
	private int									mCurrentPosition = -1;
	/**
	 * Server-reported count used by getCount; it is set from a first page and adjusted by local
	 * adds and deletes.
	 */
	private int 								mTotalNumMediaItems = 0;
	private Context								mContext;

	public BubblesMediaDataSource(String bubbleId) {
		mBubbleId = bubbleId;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mBubbleId);
		dest.writeInt(mCurrentPosition);
		MediaItem[] itemsarray 		= new MediaItem[mMediaList.size()];
		mMediaList.toArray(itemsarray);
		dest.writeParcelableArray(itemsarray, 0);
		dest.writeInt(mTotalNumMediaItems);
	}


	@Override
	public void initDatasource(Context context, DatasourceReadyCallback cb, int filterType) {
		mContext		= context;
		for (MediaItem i : mMediaList) {
			i.setContext(mContext);
		}
		
		mUserDisplayName	= LocalBurstMediaDataSource.loadUserDisplayName(mContext);
		
		if (cb != null)
			cb.onDatasourceReady(this);
	}
	

	private void addMediaItem(MediaResp r) {
		mMediaList.add(new BubbleMediaItem(r, mContext));
	}

	@Override
	public int getCount() {
		return mTotalNumMediaItems;
	}
	
	
	@Override
	public int getTotalItems() {
		Collection<BubbleMetaResp> bubbles = BubbleManager.getSingleton(mContext).getBubbles();
		for (BubbleMetaResp resp : bubbles) {
			if (Long.toString(resp.getBubbleId()).equals(getBubbleId())) {
				return resp.getTotalMoments();
			}
		}
		return 0;
	}


	@Override
	public int getCurrentPosition() {
		return mCurrentPosition;
	}


	@Override
	public void moveToPosition(int position) {
		mCurrentPosition	= position;
	}


	@Override
	public void loadMediaItem(final LoadingProgressCallback<MediaItem> cb) {
		// The position is captured up front so a later moveToPosition does not change which item
		// this request answers.
		final int thePosition				= mCurrentPosition;
		if (mMediaList.size() > (mCurrentPosition)) {
			final MediaItem theItem			= mMediaList.get(thePosition);
			Handler handler					= new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (cb != null) {
						cb.onComplete(theItem);
					} 
				}
			});
		} else { 
			// Start offsets are 1-based, so with 24 items loaded this requests start=25, limit=24.
			// The size check in onSuccess sees the list that load has already replaced.
			load((mMediaList.size() + 1), 24, mContext, new HttpRequestCache.CacheCallback<MediaQueryResp>() {

				@Override
				public void onSuccess(MediaQueryResp obj, boolean fromCache) {
					if (cb != null) {
						if (mMediaList.size() > (thePosition)) {
							Handler handler		= new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								@Override
								public void run() {
									cb.onComplete(mMediaList.get(thePosition));
								}
							});
						} else {
							// Reached when the server page ended before the wanted position.
							cb.onError(200, "Media Not Found");
						}
					}
				}

				@Override
				public void onError(Exception e) {
					if (cb != null) {
						cb.onError(400, e.getLocalizedMessage());
					}
				}
				
			});
		}
		
	}
	
	
	/**
	 * Queries the media content provider for a row whose server_id matches and returns a content
	 * Uri built from its _id, or null when no row matches. It needs mContext, so initDatasource
	 * must have run.
	 */
	public Uri getLocalMediaUri(Long mediaServerId) {
		Uri uri 					= null;
		ContentResolver resolver 	= mContext.getContentResolver();
		Cursor c 					= resolver.query(BurstMediaContentProvider.MediaItem.CONTENT_URI,
														new String[] { "_id" },
														 "server_id=?", 
														 new String[] {String.valueOf(mediaServerId)}, null);
		try { 
			if (c.moveToFirst()) {
				uri = BurstMediaContentProvider.MediaItem.createUri(c.getLong(0));
			} else {
				Log.i("RemoteMediaItem", "getLocalMediaUri() returned null");;
			}
		} finally {
			c.close();
		}
		return uri;
	}
	
	/**
	 * Fetches one page through HttpRequestCache, which may answer from cache. On success the new
	 * list keeps the first startOffset - 1 existing items and appends the page. A request at
	 * offset 1 therefore discards everything loaded before, including items added at the front.
	 */
	public void load(final int startOffset, final int limit, Context context, 
			final HttpRequestCache.CacheCallback<MediaQueryResp> cb) {
		Log.i(LOGTAG, "Loading bubble media: " + mBubbleId + " [" + startOffset + "-"+ (startOffset + limit) + "]");
		Server server			= Server.getSingleton(context);
		String url				= server.getBaseUrl() + "/bubble/" + mBubbleId + "/media";
		Map<String, String>urlParams	= new HashMap<String, String>();
		urlParams.put("start", String.valueOf(startOffset));
		urlParams.put("limit", String.valueOf(limit));
		urlParams.put("show_tags", "true");
		
		url						= server.appendUrlEncodedParams(url, urlParams);
		RestClient request		= new RestClient(url, HttpRequest.Method.GET);

		HttpRequestCache.doCachingRequest(context, request, MediaQueryResp.class, new HttpRequestCache.CacheCallback<MediaQueryResp>() {

			@Override
			public void onSuccess(final MediaQueryResp bubblemedias, boolean fromCache) {
				LinkedList<MediaItem> newmedialist	= new LinkedList<MediaItem>();
				// Example: with 30 items loaded and startOffset 25, items 0 to 23 are kept and the
				// other six are dropped; the new page takes their place.
				newmedialist.addAll(mMediaList.subList(0, Math.min(mMediaList.size(), startOffset - 1)));
				if (bubblemedias != null) {
					for (MediaResp r : bubblemedias.getMediaResps()) {
						newmedialist.add(new BubbleMediaItem(r, mContext));
					}
				}
				
				// Fire off a background processes to be sure all media is downloaded
				// locally.
				//
				IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask2() {

					@Override
					public void runInBackground() {
						if (bubblemedias != null) {
							for (MediaResp r : bubblemedias.getMediaResps()) {
								// Only media captured by this user is fetched, and only when
								// getLocalMediaUri finds no row. This runs off the main thread
								// because it queries the content provider.
								if (r.getCapturedByYou() && getLocalMediaUri(r.getMediaId()) == null) {
									Log.i(LOGTAG,"handleMediaResp for media with no localuri");
									RestGetMedia handler	= new RestGetMedia(mContext);
									handler.handleMediaResp(r);
								}
							}
						}
					}

					@Override
					public void onComplete() {}
					
				});
				mMediaList		= newmedialist;
				// The total is taken from the first page ever loaded or from a reload at offset 1,
				// so later pages do not overwrite local count changes.
				if (bubblemedias != null && (mTotalNumMediaItems == 0 || startOffset == 1))
					mTotalNumMediaItems		= bubblemedias.getTotal();
				
				if (cb != null)
					cb.onSuccess(bubblemedias, fromCache);
			}

			@Override
			public void onError(Exception e) {
				if (cb != null)
					cb.onError(e);
			}
			
		});
	}
	
	/**
	 * Removes the first item whose server id matches and lowers the total by one.
	 */
	public void deletedMediaId(String mediaserverid)	 {
		for (Iterator<MediaItem> it = mMediaList.iterator(); it.hasNext(); ) {
			MediaItem item	= it.next();
			if (mediaserverid.equals(item.getServerId())) {
				it.remove();
				break;
			}
		}
		mTotalNumMediaItems--;
	}
	
	/**
	 * Returns false when an item already holds the same local media Uri, compared as strings.
	 * Items without a local Uri are ignored.
	 */
	public boolean canAddFakeMedia(String localMediaUri) {
		boolean retval			= true;
		for (Iterator<MediaItem> it = mMediaList.iterator(); it.hasNext(); ) {
			MediaItem item	= it.next();
			if (item.getLocalMediaUri() != null && localMediaUri.equals(item.getLocalMediaUri().toString())) {
				retval	= false;
				break;
			}
		}
		return retval;
	}
	
	/**
	 * Renames only the first item with a matching server id; with no match the list is unchanged.
	 */
	public void updateMediaTitle(String mediaserverid, String newtitle)	 {
		for (Iterator<MediaItem> it = mMediaList.iterator(); it.hasNext(); ) {
			MediaItem item	= it.next();
			if (mediaserverid.equals(item.getServerId())) {
				item.setTitle(newtitle);
				break;
			}
		}
	}
	
	
	public String getBubbleId() {
		return mBubbleId;
	}

	/**
	 * Puts a locally captured item at the front, which shifts every loaded position by one, and
	 * counts it in the total. onComplete runs only after the item loads; load errors are ignored
	 * and do not undo the add.
	 */
	public void addFakeMediaItem(String localmediauri, final Runnable onComplete) {
		LocalMediaItem item	= new LocalMediaItem(Uri.parse(localmediauri), mContext);
		item.mUserDisplayName	= mUserDisplayName;
		mMediaList.addFirst(item);
		item.load(new LoadingProgressCallback<MediaItem>() {

			@Override
			public void onLoadProgress(String message, int percentComplete) {}

			@Override
			public void onComplete(MediaItem media) {
				if (onComplete != null)
					onComplete.run();
			}

			@Override
			public void onError(int code, String errorMessage) {}
			
		});
		mTotalNumMediaItems++;
	}
	
	/**
	 * Remote item for one bubble entry. Items built from a server response keep it in mediaResp.
	 * Parcel-built ones leave mediaResp null, so the status getters fall back to the inherited
	 * mMediaResp.
	 */
	private static class BubbleMediaItem extends RemoteMediaItem {

		private MediaResp				mediaResp;
		
		protected BubbleMediaItem(MediaResp mfr, Context context) {
			super(mfr, context);
			mediaResp			= mfr;
		}

		public BubbleMediaItem(Parcel source) throws IOException {
			super(source);
		}
		
		public static final Parcelable.Creator<BubbleMediaItem> CREATOR = new Parcelable.Creator<BubbleMediaItem>() {
		    // Returns null when the parcel cannot be read; the outer CREATOR skips such entries.
		    public BubbleMediaItem createFromParcel(Parcel source) {
		    	BubbleMediaItem item	= null;
		    	try {
		    		item			= new BubbleMediaItem(source);
		    	} catch (IOException ioe) {
		    		Log.e("", "", ioe);
		    	}
		    	return item;
		    }
		    
		    public BubbleMediaItem[] newArray(int size) {
		        return new BubbleMediaItem[size];
		    }
		};	

		@Override
		public void getThumbnail(final int width, final int height, final LoadingProgressCallback<Bitmap> onProgress) {
			if (!isReady()) {
				LocalMediaItem lMediaItem = new LocalMediaItem(getLocalMediaUri(), mContext);

				lMediaItem.load(new LoadingProgressCallback<MediaItem>() {
					@Override
					public void onLoadProgress(String message, int percentComplete) {}

					@Override
					public void onComplete(MediaItem item) {
						item.getThumbnail(width, height, onProgress);
					}

					@Override
					public void onError(int code, String errorMessage) {}
				});
			} else {
				super.getThumbnail(width, height, onProgress);
			}
		}

		@Override
		public synchronized String getThumbnailPah() {
			return chooseBestThumbnail(10000, mMediaResp.getMediaFileResps());
		}

		@Override
		public String getLocalMediaFilePath(String mediaServerId) {
			String localFilePath 		= null;
			ContentResolver resolver 	= mContext.getContentResolver();
			Cursor c 					= resolver.query(BurstMediaContentProvider.MediaItem.CONTENT_URI,
															new String[] { "thumbnailfilepath" },
															 "server_id=?", 
															 new String[] { mediaServerId }, null);
			try { 
				if (c.moveToFirst()) {
					localFilePath = c.getString(0);
				} else {
					Log.i("RemoteMediaItem", "getLocalMediaUri() returned null");;
				}
			} finally {
				c.close();
			}
			return localFilePath;
		}
		
		@Override
		public String getMediaStatus() {
			return mediaResp != null ? mediaResp.getMediaStatus() : mMediaResp.getMediaStatus();
		}

		@Override
		public boolean isMontage() {
			return mediaResp != null ? mediaResp.getIsMontage() : mMediaResp.getIsMontage();
		}

		@Override
		public boolean isEditable() {
			// Unlike the other getters, this one returns false when both responses are null.
			return mediaResp != null ? mediaResp.getEditable() : ( mMediaResp != null ? mMediaResp.getEditable() : false );
		}

		@Override
		public boolean isReady() {
			// Boolean.TRUE.equals treats a null ready flag as not ready.
			return Boolean.TRUE.equals(mediaResp != null ? mediaResp.getIsReady() : mMediaResp.getIsReady());
		}

		@Override
		public String getBestThumbnailPath(int width, int height) {
			// Target pixel count; for example, a 200x150 request looks for the file nearest 30000
			// pixels.
			int percievedPixelCount		= width * height;

			String thumbnailDownloadUrl	= chooseBestThumbnailDownloadUrl(percievedPixelCount, mMediaResp.getMediaFileResps());;
			return thumbnailDownloadUrl;
		}
		
		/**
		 * Picks the image file whose pixel count is nearest the target. Non-image files and files
		 * with origin U are skipped, and a file without width or height counts as 0 pixels. With
		 * target 10000, a 100x100 file gives distance 0 and a 200x200 file gives 30000, so the
		 * 100x100 URL wins; on a tie the earlier file is kept. Returns null when no file
		 * qualifies.
		 */
		public static String chooseBestThumbnailDownloadUrl(int idealnumpixes, Collection<MediaFileResp> thumbnails) {
			int bestDistance	= Integer.MAX_VALUE;
			String bestDownloadUrl	= null;
			
	    	Log.i(BubblesMediaDataSource.class.getName(), "chooseBestThumbnailDownloadUrl size " + thumbnails.size());
			
			for (MediaFileResp mf : thumbnails) {
				Short width		= mf.getWidth();
				Short height 	= mf.getHeight();
				int imageRez	= 0;
				if (mf.getMimeType().startsWith("image") && !"U".equalsIgnoreCase(mf.getFileOrigin())) {
					if (width != null && height != null) {
						imageRez 				= width.shortValue() * height.shortValue();
					}
					
					int distance	= Math.abs(idealnumpixes - imageRez);
					if (bestDownloadUrl == null || distance < bestDistance) {
						bestDownloadUrl 		= mf.getDownloadUrl();
						bestDistance			= distance;
					}
				}
			}
			return bestDownloadUrl;
		}
	}

}
