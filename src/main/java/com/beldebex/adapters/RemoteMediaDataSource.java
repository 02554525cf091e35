/*
 * Provides exactly one remote media item, looked up by server media id, to code that consumes a
 * BurstMediaDataSource. Only the id goes into a Parcel. initDatasource must run after construction
 * or unparceling: it fetches the media with all its files on a background task and builds the
 * item. loadMediaItem hands that item to the callback on the main thread.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.utils.IOUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import us.beldebex.representation.model.media.json.MediaResp;

public class RemoteMediaDataSource implements BurstMediaDataSource {
	public static final String ARGS_MEDIAID= "mediaid";

	public static final Parcelable.Creator<RemoteMediaDataSource> CREATOR = new Parcelable.Creator<RemoteMediaDataSource>() {
		@Override
		public RemoteMediaDataSource[] newArray(int size) {
			return new RemoteMediaDataSource[size];
		}

		@Override
		public RemoteMediaDataSource createFromParcel(Parcel source) {
			// Only the media id comes back from the Parcel. The context and item are rebuilt by
			// initDatasource.
			return new RemoteMediaDataSource(source.readString());
		}
	};
	
	/**
	 * mediaResp is set only by the MediaResp constructor. After unparceling it is null, so the
	 * getters fall back to the superclass's mMediaResp.
	 */
	private static class SingleRemoteMediaItem extends RemoteMediaItem {
		private MediaResp mediaResp;
		
		protected SingleRemoteMediaItem(MediaResp mfr, Context context) {
			super(mfr, context);
			mediaResp = mfr;
		}
		
		public SingleRemoteMediaItem(Parcel source) throws IOException{
			super(source);
		}
		
		public static final Parcelable.Creator<SingleRemoteMediaItem> CREATOR = new Parcelable.Creator<SingleRemoteMediaItem>() {
			@Override
			public SingleRemoteMediaItem[] newArray(int size) {
				return new SingleRemoteMediaItem[size];
			}

			@Override
			public SingleRemoteMediaItem createFromParcel(Parcel source) {
				SingleRemoteMediaItem retval = null;
				try {
					retval = new SingleRemoteMediaItem(source);
				} catch (IOException e) {
					// On a read failure the creator logs the error and returns null instead of an
					// item.
					Log.e("", "", e);
				}
				return retval;
			}
		};

		@Override
		public String getMediaStatus() {
			String status = null;
			if (mediaResp != null) {
				status = mediaResp.getMediaStatus();
			} else if (mMediaResp != null){
				status = mMediaResp.getMediaStatus();
			}
			return status;
		}

		@Override
		public boolean isMontage() {
			return false;
		}

		@Override
		public boolean isEditable() {
			boolean editable = false;
			if (mediaResp != null) {
				editable = mediaResp.getEditable();
			} else if (mMediaResp != null){
				editable = mMediaResp.getEditable();
			}
			return editable;
		}

		@Override
		public String getThumbnailPah(){
			// Uses the full display size in pixels. On a 1080 by 1920 screen, 2,073,600 pixels are
			// passed on as the target area.
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			return getBestThumbnailPath(width, height);
		}
		
		@Override
		public String getLocalMediaFilePath(String mediaServerId) {
			return null;
		}

		@Override
		public String getBestThumbnailPath(int width, int height) {
			// Picks from the superclass's media file list, whatever the value of mediaResp.
			String thumbnailDownloadUrl = chooseBestThumbnail(width * height, mMediaResp.getMediaFileResps());
			return thumbnailDownloadUrl;
		}
		
		@Override
		public  boolean isReady() {
			// With no mediaResp the item counts as ready. Otherwise it is ready only when the
			// server flag is exactly TRUE, and a null flag means not ready.
			boolean retval = true;
			
			if (mediaResp != null){
				retval = Boolean.TRUE.equals(mediaResp.getIsReady());
			}
			
			return retval;
		}
		
	}
	
	private final String mMediaId;
	private Context mContext;
	private SingleRemoteMediaItem mMediaItem;


	public RemoteMediaDataSource(String mediaid){
		mMediaId = mediaid;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mMediaId);
	}
	
	@Override
	public void initDatasource(Context context, final DatasourceReadyCallback cb, int filterType) {
		// The context is kept for the background task and for building the item.
		this.mContext = context;
		
		IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask2() {
			MediaResp themedia;

			@Override
			public void runInBackground() {
				try{
					Server server = Server.getSingleton(mContext);
					
					// For id "42" this gives the server base URL, then "/media/42", then the
					// encoded getallmediafiles=true parameter.
					String url = server.getBaseUrl() + "/media/" + mMediaId;
					Map<String, String> urlParams = new HashMap<String, String>();
					urlParams.put("getallmediafiles", "true");
					url = server.appendUrlEncodedParams(url, urlParams);
					
					RestClient request = new RestClient(url, HttpRequest.Method.GET);
					request.execute(mContext);
					RestBase.doStandardResponseCheck(request, mContext);
					
					// If any step fails, the error is only logged and themedia stays null:
					// onComplete then builds no item and does not signal ready.
					themedia = request.mapResponse(MediaResp.class);
				}
				catch (Exception e){
					Log.e("", "", e);
				}
			}

			@Override
			public void onComplete() {
				if (themedia == null) {
					return;
				}
				// The item exists only after a successful fetch, which loadMediaItem relies on.
				mMediaItem = new SingleRemoteMediaItem(themedia, mContext);
				if (cb != null) {
					cb.onDatasourceReady(RemoteMediaDataSource.this);
				}
			}});
	}

	@Override
	public void moveToPosition(int offset) {
	}

	/**
	 * The source always holds one item, so the position and the counts below are fixed.
	 * moveToPosition has nothing to change.
	 */
	@Override
	public int getCurrentPosition() {
		return 1;
	}

	@Override
	public int getTotalItems() {
		return 1;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public void loadMediaItem(final LoadingProgressCallback<MediaItem> cb) {
		// If initDatasource has not finished or its fetch failed, the callback is never called.
		if (mMediaItem != null){
			// The callback is posted to the main looper, so it runs on the UI thread whatever
			// thread called this method.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (cb != null) {
						cb.onComplete(mMediaItem);
					}
				}});
		}
	}


}
