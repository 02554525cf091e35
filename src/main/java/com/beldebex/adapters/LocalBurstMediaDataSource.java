/*
 * Serves media items from the local content provider. It keeps a cursor of media ids, newest
 * capture first and optionally limited to videos or pictures, and positions it on the current
 * media URI. initDatasource opens that cursor and loads the user's display name on an IO thread,
 * then reports readiness. loadMediaItem moves the cursor to the requested position and builds or
 * reuses a cached LocalMediaItem, fetching the next page from the server when the position lies
 * past the local rows. A content observer clears the item cache whenever the provider data
 * changes, and a parceled copy keeps URI, position, filter and total but not the cursor or
 * context, so initDatasource must run again after unparceling.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestGetMedia;
import com.beldebex.syncjobs.DownloadAllMediaItemsJob;
import com.beldebex.utils.HttpRequestCache;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import us.beldebex.representation.model.media.json.MediaQueryResp;

public class LocalBurstMediaDataSource implements BurstMediaDataSource {

	public static final String LOGTAG = "LocalMediaDataSource";
	private String mUserDisplayName; // first name + last name
	/**
	 * Written from several places: the background count in computeTotalMediaItems, the cursor
	 * count in getCount and getTotalItems, and the server total after a remote fetch.
	 */
	private int mTotalNumMediaItems;
	/**
	 * Set by moveToPosition and getCurrentPosition; it stays -1 until one of them runs.
	 */
	private int mCurrentPosition = -1;
	/**
	 * The query treats any value other than VIDEO or PICTURE like ALL.
	 */
	private int filterType = 0;
	
	/**
	 * Holds only the _id column and is replaced whenever loadAndSeekCursor runs; the other methods
	 * that read it hold this instance's lock.
	 */
	private Cursor mCursor;
	private Uri mCurrentMediaUri;
	/**
	 * Registered on the current cursor and unregistered before that cursor is closed and replaced.
	 */
	private DataChangeObserver mDataChangeObserver;
	
	/*
	 * Cursor is per instance, due to sorting order, hence we don't have to store a URI<->position mapping.
	 * However, we do need to store a URI<->MediaItem mapping again for the onClick() events
	 * in the activity to get proper media item from a click
	 */
	private LruCache<Uri, LocalMediaItem> mMediaCache = new LruCache<Uri, LocalMediaItem>(10);

	/**
	 * Reads the user row whose uid is stored under "user-uid" and joins the non-empty first and
	 * last names with one space. If only a first name exists, the result is just that name. Any
	 * exception, such as a null cursor, leaves the result empty.
	 */
	public static String loadUserDisplayName(Context context) {
		String retval = "";

		try {
			String firstName = null, lastName = null;
			// load the user name
			Uri userUri = BurstMediaContentProvider.UserItem.createUri(Burst
					.getPreferences(context).getLong("user-uid", -1L));
			String[] projection = new String[] {
					"first_name",
					"last_name" };
			Cursor cursor = context.getContentResolver().query(userUri,
					projection, null, null, null);
			try {
				// With no matching row both names stay null and the joined result is empty.
				if (cursor.moveToFirst()) {
					firstName = cursor.getString(0);
					lastName = cursor.getString(1);
				}
			} finally {
				cursor.close();
			}

			ArrayList<String> dataitem = new ArrayList<String>(2);
			if (!StringUtils.isEmptyString(firstName))
				dataitem.add(firstName);

			if (!StringUtils.isEmptyString(lastName))
				dataitem.add(lastName);

			retval = StringUtils.join(dataitem, " ");
		} catch (Exception ex) {
			// Just leave empty
		}

		return retval;
	}


	/**
	 * Context and cursor stay unset until initDatasource is called.
	 */
	public static LocalBurstMediaDataSource create(Uri mediaUri) {
		LocalBurstMediaDataSource retval = new LocalBurstMediaDataSource();
		retval.mCurrentMediaUri = mediaUri;
		return retval;
	}

	/*
	 * Parcelable helper
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in the same order CREATOR reads them back; the cursor, context, cache and
	 * display name are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCurrentMediaUri.toString());
		dest.writeInt(mCurrentPosition);
		dest.writeInt(filterType);
		dest.writeInt(mTotalNumMediaItems);
	}

	public static final Parcelable.Creator<LocalBurstMediaDataSource> CREATOR = new Parcelable.Creator<LocalBurstMediaDataSource>() {
		public LocalBurstMediaDataSource createFromParcel(Parcel in) {
			LocalBurstMediaDataSource retval = new LocalBurstMediaDataSource();

			retval.mCurrentMediaUri = Uri.parse(in.readString());
			retval.mCurrentPosition = in.readInt();
			retval.filterType = in.readInt();
			retval.mTotalNumMediaItems = in.readInt();

			return retval;
		}

		public LocalBurstMediaDataSource[] newArray(int size) {
			return new LocalBurstMediaDataSource[size];
		}
	};

	/*
	 * Overrides
	 */

	private Context mContext;

	/**
	 * The total-count task and the cursor task are queued separately, so either can finish first.
	 * The callback fires in onFinished, after finish() has been called in run().
	 */
	@Override
	public void initDatasource(Context context, final DatasourceReadyCallback cb,
			final int filteryType) {
		mContext = context;
		this.filterType = filteryType;
		computeTotalMediaItems();

		// Put request on background, because we might need to go to the DB
		IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
			@Override
			public void run() {
				loadUserData();
				loadAndSeekCursor(filteryType);

				finish();
			}

			@Override
			public void onFinished() {
				if (cb != null) {
					cb.onDatasourceReady(LocalBurstMediaDataSource.this);
				}
			}
		});
	}

	/**
	 * Unregisters and closes the old cursor, queries with the filter's selection, registers a
	 * fresh observer and then scans forward to the row whose id matches the current URI. If no row
	 * matches, the cursor ends past the last row. The method is synchronized so readers never see
	 * a half-replaced cursor.
	 */
	private synchronized void loadAndSeekCursor(int filterType) {
		if (mCursor != null) {
			if (mDataChangeObserver != null)
				mCursor.unregisterContentObserver(mDataChangeObserver);
			mCursor.close();
		}

		String mSelection = null;
		String[] mSelectionArgs = null;

		switch (filterType) {

		case BurstMediaContentProvider.MediaItem.ALL:
			mSelection = null;
			mSelectionArgs = null;
			break;

		case BurstMediaContentProvider.MediaItem.VIDEO:
			mSelection = "mediaType=?";
			mSelectionArgs = new String[] { String
					.valueOf(BurstMediaContentProvider.MediaItem.VIDEO) };
			break;

		case BurstMediaContentProvider.MediaItem.PICTURE:
			mSelection = "mediaType=?";
			mSelectionArgs = new String[] { String
					.valueOf(BurstMediaContentProvider.MediaItem.PICTURE) };
			break;

		default:
			break;
		}

		// A new cursor starts before the first row, which is why the scan below uses moveToNext.
		mCursor = mContext.getContentResolver().query(
				BurstMediaContentProvider.MediaItem.CONTENT_URI,
				new String[] { "_id" },
				mSelection,
				mSelectionArgs,
				"captureTime DESC"); // latest moments first
															// for a person

		mDataChangeObserver = new DataChangeObserver(new Handler(
				Looper.getMainLooper()));
		// The handler is bound to the main looper, so onChange, and with it the cache eviction,
		// runs on the main thread.
		mCursor.registerContentObserver(mDataChangeObserver);

		long targetId = BurstMediaContentProvider.MediaItem.getMediaId(mCurrentMediaUri);
		while (mCursor.moveToNext()) {
			long mediaId = mCursor.getLong(0);
			if (targetId == mediaId)
				break;
		}
	}

	/**
	 * Evicts every cached item on any change, because a changed cursor can map old positions to
	 * different ids.
	 */
	class DataChangeObserver extends ContentObserver {
		public DataChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// We *have* to clear all current caches since our cursor reflects
			// changes in DB.
			// Thus our positions might have changed.
			mMediaCache.evictAll();
		}
	}
	
	/**
	 * Runs without the instance lock, so whichever of this task and getCount writes the total last
	 * decides its value.
	 */
	public void computeTotalMediaItems() {
		IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask2(){

			@Override
			public void runInBackground() {
				
				mTotalNumMediaItems = DownloadAllMediaItemsJob.getTotalMediaItems(mContext, filterType);
				Log.i("LocalBurstMediaDataSource"," mTotalNumMediaItems =  "+String.valueOf(mTotalNumMediaItems));
			}

			@Override
			public void onComplete() {
			}});
	}

	private synchronized void loadUserData() {
		mUserDisplayName = loadUserDisplayName(mContext);
	}

	/**
	 * Returns 0 before the cursor exists; otherwise it refreshes the stored total from the cursor
	 * row count.
	 */
	@Override
	public synchronized int getCount() {
		if (mCursor == null) {
			return 0;
		}
		mTotalNumMediaItems = mCursor.getCount();
		return mTotalNumMediaItems;
		
	}
	/**
	 * Behaves the same as getCount.
	 */
	@Override
	public synchronized int getTotalItems() {
		if (mCursor == null) {
			return 0;
		}
			mTotalNumMediaItems = mCursor.getCount();
			return mTotalNumMediaItems;
			
		}

	/**
	 * Reports wherever the last seek or move left the cursor, not the value set by moveToPosition.
	 * The cursor must already exist.
	 */
	@Override
	public synchronized int getCurrentPosition() {
		mCurrentPosition = mCursor.getPosition();
		return mCurrentPosition;
	}

	// Called when scrolling
	@Override
	public void moveToPosition(int position) {
		mCurrentPosition = position;
	}

	/**
	 * Expects the cursor on a valid row. A closed cursor is reopened and seeked back to the
	 * current URI. The row id becomes the current URI, and an item is reused from the 10-entry
	 * cache or created, with the display name set only on creation.
	 */
	public synchronized void createAndLoadLocalMediaItem(final LoadingProgressCallback<MediaItem> cb) {
		if(mCursor.isClosed()) {
			loadAndSeekCursor(filterType);
		}
		mCurrentMediaUri = BurstMediaContentProvider.MediaItem.createUri(mCursor.getLong(0));

		LocalMediaItem item = mMediaCache.get(mCurrentMediaUri);
		if (item == null) {
			item = new LocalMediaItem(mCurrentMediaUri, mContext);
			item.mUserDisplayName = mUserDisplayName;
			mMediaCache.put(mCurrentMediaUri, item);
		}
		// The context is reassigned on cache hits as well as on new items.
		item.setContext(mContext);
		item.load(cb);
	
	}
	@Override
	public synchronized void loadMediaItem(final LoadingProgressCallback<MediaItem> cb){

		Log.i("LocalBurstMediaDataSource","LoadmediaItem at position = "+String.valueOf(mCurrentPosition));
		// Returns false for a negative position or one at or beyond the row count, which triggers
		// the server fetch.
		boolean isPresent = mCursor.moveToPosition(mCurrentPosition);
		 
		if(isPresent){
			createAndLoadLocalMediaItem(cb);
		}
		else {
			Log.i("LocalBurstMediaDataSource","Item not present locally-so downloading from server");
		// The server start index is 1-based, so with 30 local rows this requests items 31 onward,
		// 24 at a time.
		load(mCursor.getCount()+1,24, mContext, this.filterType, new HttpRequestCache.CacheCallback<MediaQueryResp>() {

			@Override
			public void onSuccess(MediaQueryResp obj, boolean fromCache) {
				

				if (cb != null ) {
					// Takes the server's total, which can exceed the local row count.
					mTotalNumMediaItems = obj.getTotal();
					Log.i("LocalBurstMediaDataSource","On LoadMediaItem success total media items for this user =  "+String.valueOf(mTotalNumMediaItems));
					synchronized (LocalBurstMediaDataSource.this) {
						// The cursor is reopened so it includes rows the response just stored, and
						// then the position is tried again; if it is still missing, the callback
						// gets error code 400.
						loadAndSeekCursor(filterType);
						if (mCursor.moveToPosition(mCurrentPosition)) {
							createAndLoadLocalMediaItem(cb);
						} else {
							cb.onError(400, "Media item not available");
						}
					}
				}
			}

			@Override
			public void onError(Exception e) {

				if (cb != null) {
					// Every exception is reported with code 400 and its localized message.
					cb.onError(400, e.getLocalizedMessage()); // TODO: Convert
																// from
																// exception to
																// error-code
				}
			}
			
		});
		
		}
		
	}
	
	/**
	 * Builds a GET on /media with start, limit, an optional media_type and show_tags, and sends it
	 * through the caching request helper. With a null callback nothing is stored or forwarded.
	 */
	public void load(int startOffset, int limit, final Context context, final int currentFilterType,
			final HttpRequestCache.CacheCallback<MediaQueryResp> cb) {
		Log.i("LocalBurstMediaDataSource", "Loading Moments: [" + startOffset + "-"
				+ (startOffset + limit) + "]");

		Server server = Server.getSingleton(context);
		String url = server.getBaseUrl() + "/media";

		Map<String, String> urlParams = new HashMap<String, String>();
		// start is 1-based
		urlParams.put("start", String.valueOf(startOffset));
		urlParams.put("limit", String.valueOf(limit));
		// VIDEO maps to videos and PICTURE to photos. Any other filter sends no media_type and
		// returns all items.
		if (currentFilterType == BurstMediaContentProvider.MediaItem.VIDEO) {
			urlParams.put("media_type", "V");
		} else if (currentFilterType == BurstMediaContentProvider.MediaItem.PICTURE) {
			urlParams.put("media_type", "P");
		}

		urlParams.put("show_tags", "true");

		url = server.appendUrlEncodedParams(url, urlParams);
		RestClient request = new RestClient(url, HttpRequest.Method.GET);

		HttpRequestCache.doCachingRequest(context, request, MediaQueryResp.class,
				new HttpRequestCache.CacheCallback<MediaQueryResp>() {
					@Override
					public void onSuccess(MediaQueryResp mediaresp,
							boolean fromCache) {
						// Store the response, then propagate
						if (cb != null) {
							// The response is stored first, so a callback that reloads the cursor
							// already sees the new rows.
							new RestGetMedia(context).handleMediaQueryResp(mediaresp);
							Log.i("MomentsGrid", "handleMediaQueryResp called");
							cb.onSuccess(mediaresp, fromCache);
						}
					}

					@Override
					public void onError(Exception e) {
						if (cb != null) {
							Log.i("MomentsGrid", "doCachingRequest On Eror");
							cb.onError(e);
						}
					}
				});

	}

	/**
	 * Collects callbacks in a set, so a callback added twice is notified once.
	 */
	public static class LoadingCallbacks<T> { // this is for serializing multiple
										// callbacks
		public enum LoadState {
			NOT_STARTED, LOADING, FINISHED
		};

		LoadState mLoadState = LoadState.NOT_STARTED;
		Exception mLastException;
		private HashSet<LoadingProgressCallback<T>> mLoadCallbacks = new HashSet<LoadingProgressCallback<T>>();

		public synchronized void addCallback(LoadingProgressCallback<T> cb) {
			// Add the new callbacks to the existing set
			mLoadCallbacks.add(cb);
		}

		/**
		 * Snapshots and clears the last exception before posting, so each posted runnable sees the
		 * same outcome. The set is cleared afterwards so a later finish does not notify these
		 * callbacks again.
		 */
		public synchronized void notifyFinished(final T item) {
			mLoadState = LoadState.FINISHED;
			final Exception lastException = mLastException;
			mLastException = null;

			Handler handler = new Handler(Looper.getMainLooper());

			// Proxy the result to all of them
			for (final LoadingProgressCallback<T> cb : mLoadCallbacks) {
				handler.post(new Runnable() {
					public void run() {
						// A stored exception is delivered as error code 100 with its localized
						// message; otherwise the item is delivered.
						if (lastException == null)
							cb.onComplete(item);
						else
							cb.onError(100, lastException.getLocalizedMessage());
					}
				});
			}

			mLoadCallbacks.clear(); // Clear all the old cbs
		}
	}
 
}
