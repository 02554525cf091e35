/*
 * Declares the contract for a positioned, parcelable collection of media items of three kinds:
 * photos, videos and effects videos. It is initialised with a start index and a ready callback,
 * exposes counts and a current position that moveToPosition sets, and delivers items through
 * loadMediaItem's callback. Each item in turn hands its thumbnail, photo or stream Uri, tags and
 * comments back through a progress callback instead of returning them.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

import java.util.Date;

import us.beldebex.representation.model.response.json.CommentsResp;
import us.beldebex.representation.model.response.json.TagsResp;

public interface BurstMediaDataSource extends Parcelable {
	
	enum MediaType {
		Photo,
		Video,
		FXVideo
	}

	/**
	 * Asynchronous result channel: progress messages with a percentage, then either the loaded
	 * value of type T or an error code and message.
	 */
	public static interface LoadingProgressCallback<T> {
		void onLoadProgress(String msgText, int progressPercent);
		void onComplete(T loaded);
		void onError(int errorCode, String errorMsg);
	}
	
	public static interface DatasourceReadyCallback {
		void onDatasourceReady(BurstMediaDataSource dataSource);
	}
		
	/**
	 * Items are Parcelable too, so they can travel in bundles on their own.
	 */
	public static interface MediaItem extends Parcelable {

		public MediaType getMediaType();
		public String getServerId();
		public String getLocalId();
		public boolean isFXAllowed();
		public boolean isReady();
		public String getMediaStatus();
		public boolean isEditable();
		public String getTitle();
		public void setTitle(String aLabel);
		public Date getMediaCaptureTime();
		public void setContext(Context context);
		
		public String getLocalMediaFilePath(String debugtag);

		public Uri getLocalMediaUri();
		
		public String getThumbnailPah();
		/**
		 * The requested width and height are passed along; the bitmap arrives through the
		 * callback.
		 */
		public void getThumbnail(int thumbwidth, int thumbheight, LoadingProgressCallback<Bitmap> callback);
		
		public String getBestThumbnailPath(int width, int height);
		
		public void getPhotoUri(LoadingProgressCallback<Uri> callback);
		
		public void getVideoStreamUri(LoadingProgressCallback<Uri> callback);
				
		public boolean isOpenBurst();
		public String getLocation();
		public String getMediaOwnerDisplayName();
		public boolean canDeleteMedia();
		public void deleteMedia();
		public String getShareUri();
		public void getTags(LoadingProgressCallback<TagsResp> callback);
		public void getCommentsData(LoadingProgressCallback<CommentsResp> callback);
		public boolean isMontage();
	}
	
	void initDatasource(Context context, DatasourceReadyCallback callback, int index);
	
	int getCount();
	int getTotalItems();
	
	void moveToPosition(int position);
	int getCurrentPosition();

	void loadMediaItem(LoadingProgressCallback<MediaItem> callback);
	
}
