/*
 * Feeds a list or grid of media thumbnails from a BubblesMediaDataSource, reading items straight
 * from its mMediaList after calling moveToPosition. getView inflates or reuses a cell, marks its
 * selection state, and fills in the title and capture time. It then loads the thumbnail, through
 * the global ImageLoader when a path is known or through the item's own getThumbnail on the IO
 * thread pool otherwise, and sets overlays by media type. A multi-select mode keeps a list of
 * selected positions shared by setToggleSelected, changeSelection and getSelected; switching the
 * mode clears it.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.adapters.BurstMediaDataSource.LoadingProgressCallback;
import com.beldebex.adapters.BurstMediaDataSource.MediaItem;
import com.beldebex.adapters.BurstMediaDataSource.MediaType;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ThumbnailUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BubbleMediaAdapter extends BaseAdapter {

	private BubblesMediaDataSource mBubbleMediaDatasource;

	
	/**
	 * Holds adapter positions, not items, with no duplicates because every add is guarded by a
	 * contains check; getSelected maps them back to items in the order they were selected.
	 */
	private List<Integer> mSelectedItems = new LinkedList<Integer>();
	private boolean mIsMultiSelectMode = false;
	
	public BubbleMediaAdapter(BubblesMediaDataSource datasource)
	{
		mBubbleMediaDatasource = datasource;
	}
	
	/**
	 * Any call, even one that keeps the same mode, drops the current selection.
	 */
	public void setMultiselectMode(boolean multiselect)
	{
		mIsMultiSelectMode = multiselect;
		mSelectedItems.clear();
	}
	
	/**
	 * Both the check-circle icon and the selected state of the background layer follow whether
	 * position is in mSelectedItems; the icon is visible only in multi-select mode.
	 */
	private void setSelection(View view, int position, MediaItem mediaItem)
	{
		ImageView selectionView = (ImageView) view.findViewById(R.id.selectionicon);
		selectionView.setVisibility(mIsMultiSelectMode ? View.VISIBLE : View.GONE);
		selectionView.setImageResource(mSelectedItems.contains(position) ? R.drawable.checkedcircle : R.drawable.uncheckedcircle);
		
		View backgroundlayer = view.findViewById(R.id.backgroundthumbnail);
		backgroundlayer.setSelected(mSelectedItems.contains(position));
	}

	
	public int getNumSelectedItems()
	{
		return mSelectedItems.size();
	}

	/**
	 * Toggles the position, redraws the given cell at once, and returns false once the last
	 * selected item has been cleared.
	 */
	public boolean setToggleSelected(int position, View view) {

		MediaItem item = (MediaItem)getItem(position);
		
		boolean selected = mSelectedItems.contains(position);
		if(!selected)
		{
			mSelectedItems.add(position);
		}
		else
		{
			// Boxing the position makes this call remove(Object), which removes the matching
			// value. remove(int) would treat the number as an index, so with a selection of [5,
			// 2], toggling 2 leaves [5] here instead of failing on index 2.
			mSelectedItems.remove(new Integer(position));
		}
		
		setSelection(view, position, item);
		
		return !mSelectedItems.isEmpty();
	}

	public ArrayList<MediaItem> getSelected() {
		ArrayList<MediaItem> returnList = new ArrayList<MediaItem>();
		for(Integer i : mSelectedItems)
		{
			mBubbleMediaDatasource.moveToPosition(i);
			MediaItem mediaItem = mBubbleMediaDatasource.mMediaList.get(i);
			returnList.add(mediaItem);
		}
		
		return returnList;
	}
	
	
	/**
	 * Toggles the same way as setToggleSelected but leaves the cell's appearance alone; the change
	 * shows only when getView next binds that cell.
	 */
	public void changeSelection(View v, int position)
	{
		
		if(mSelectedItems.contains(position))
		{
			mSelectedItems.remove(Integer.valueOf(position));
		}
		else
		{
			mSelectedItems.add(position);
		}
	}

	@Override
	public int getCount() {
		return mBubbleMediaDatasource.mMediaList.size();
	}

	@Override
	public Object getItem(int position) {
		mBubbleMediaDatasource.moveToPosition(position);
		
		// Returns null for any position at or past the list's size, for example position 3 of a
		// 3-item list.
		return mBubbleMediaDatasource.mMediaList.size() > position ? mBubbleMediaDatasource. mMediaList.get(position) : null;
	}

	/**
	 * Uses the server id as the row id when it parses as a long, so "42" gives 42 and a
	 * non-numeric id gives -1. Long.parseLong also throws NumberFormatException on null, so a
	 * missing id gives -1 as well.
	 */
	@Override
	public long getItemId(int position) {
		MediaItem mediaitem = (MediaItem) getItem(position);

		long id = -1;
		
		try
		{
			id = Long.parseLong(mediaitem.getServerId());
		}
		catch(NumberFormatException nfe)
		{
			
		}
		
		
		return id;
	}

	@Override
	public View getView(final int position, View reuseview, final ViewGroup parent) {
		
		
		final MediaItem mediaitem = (MediaItem) getItem(position);
		
		View retval = null;
		
		if (reuseview == null)
		{
			// Inflate a new view from the layout file if we do not have an existing view to reuse.
			final Context context = parent.getContext();
			if(context != null)
			{
				// If we got a Context successfully, inflate a new view
				// and initialize it appropriately.
				final LayoutInflater inflater = LayoutInflater.from(context);
				retval = inflater.inflate(R.layout.mediathumbnail, parent, false);
			}
		}
		else
		{
			// We were given a layout to re-use, let's re-use it.
			retval = reuseview;
		}
		
		// Tagging the cell with its item lets the asynchronous thumbnail callback below tell
		// whether the cell was recycled for another item before the bitmap arrived.
		if(retval != null)
		{
			retval.setTag(mediaitem);
			setSelection(retval, position, mediaitem);
		}
		
		final ImageView thumbnailview = (ImageView)retval.findViewById(R.id.thumbnail);
		retval.findViewById(R.id.burstglyph).setVisibility(View.GONE);
		retval.findViewById(R.id.BurstProgressBar).setVisibility(View.GONE);
		TextView tv1 = (TextView) retval.findViewById(R.id.title);
		tv1.setText(mediaitem.getTitle());
		
		// show the media capture time in text2
		DateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy h:mmaa");
		Date date = mediaitem.getMediaCaptureTime();
		// When this item has no capture time, a cell reused from another item has its date text
		// cleared, so no stale date shows.
		if (date != null){
			String dateString = sdf.format(date);
			TextView tv2 = (TextView) retval.findViewById(R.id.text2);
			tv2.setText(dateString);
		} else {
			((TextView) retval.findViewById(R.id.text2)).setText("");
		}

		
		// Start the asynchronous load of the thumbnail bitmap via the IO
		// threads thread pool so we don't interfere with other smooth UI work.
		
		thumbnailview.setImageBitmap(null); // have to make sure it is reset

		final View finalRetval = retval;
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		String thumbnailFilePath =  mediaitem.getLocalMediaFilePath(mediaitem.getServerId());
		if (thumbnailFilePath == null){
			thumbnailFilePath =  mediaitem.getThumbnailPah();
		}
		if(thumbnailFilePath != null && !thumbnailFilePath.contains("https://"))
		{
			thumbnailFilePath = "file:///"+ thumbnailFilePath;
		}
		if (thumbnailFilePath == null) {
			Log.e(BubbleMediaAdapter.class.getName(), "Thumbnail path is null");
		}
		// With a path, the global ImageLoader does the loading; the else branch below runs only
		// when neither path exists.
		if(thumbnailFilePath != null)
		{
			
			ImageSize imageSize = new ImageSize(100, 100);
			ImageLoader.getInstance().displayImage(thumbnailFilePath, thumbnailview, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {
					if (failReason.getCause() != null && failReason.getCause().toString().contains("FileNotFoundException")){
						String filePath =  mediaitem.getThumbnailPah();
						imageLoader.displayImage(filePath, thumbnailview);
					}
					Log.e(LocalMediaAdapter.class.getName(), "failed to load image " + failReason.getCause()+failReason.getType());
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		else
		{
			// Without any path, the bitmap comes from the item itself on the IO thread pool, sized
			// to 100 dp converted to pixels for the screen's density.
			IOUtils.sIOThreads.execute(new Runnable() {
				public void run() {
					int size = ThumbnailUtils.dipToPixels(parent.getContext(), 100);
					mediaitem.getThumbnail(size, size, new LoadingProgressCallback<Bitmap>() {
						
						@Override
						public void onLoadProgress(String caller, int percentComplete) {
							
						}
						
						@Override
						public void onError(int errorCode, String message) {
							
						}
						
						@Override
						public void onComplete(final Bitmap item) {
							// The tag is read when the bitmap arrives, not when the load began, so
							// it reflects whichever item the recycled cell shows now.
							MediaItem themediaitem = (MediaItem) finalRetval.getTag();
							
							if(item != null)
							{
								// only set the bitmap if the view still shows this item
								if(themediaitem.equals(mediaitem))
								{
									thumbnailview.setImageBitmap(item);
								}
							}
							
						}
					});
				}
			});
		}
		ImageView mediatypeimageivew = (ImageView) retval.findViewById(R.id.mediatypeoverlay);
		
		MediaType mediaType = mediaitem.getMediaType();
		
		final ImageView montageOverlay = (ImageView) retval.findViewById(R.id.montageIcon);
		ImageView fxIcon = (ImageView) retval.findViewById(R.id.hasbemlicon);
		TextView autoMontageText = (TextView) retval.findViewById(R.id.automontageText);
		// A montage takes precedence over media type: its overlay and label are shown and the type
		// icon is cleared. Otherwise Video and FXVideo get the video icon, only FXVideo also shows
		// the fx icon, and Photo or any other type gets the camera icon. Each branch sets every
		// overlay explicitly because cells are reused.
		if(mediaitem.isMontage())
		{
			montageOverlay.setVisibility(View.VISIBLE);
			autoMontageText.setVisibility(View.VISIBLE);
			
			mediatypeimageivew.setImageBitmap(null);
			fxIcon.setVisibility(View.GONE);
		}
		else if(mediaType == MediaType.Photo)
		{
			montageOverlay.setVisibility(View.GONE);
			autoMontageText.setVisibility(View.GONE);
			mediatypeimageivew.setImageResource(R.drawable.ic_action_camera_white);
			fxIcon.setVisibility(View.GONE);
		}
		else if(mediaType == MediaType.Video)
		{
			montageOverlay.setVisibility(View.GONE);
			autoMontageText.setVisibility(View.GONE);
			mediatypeimageivew.setImageResource(R.drawable.ic_action_video_white);
			fxIcon.setVisibility(View.GONE);
		}
		else if(mediaType == MediaType.FXVideo)
		{
			montageOverlay.setVisibility(View.GONE);
			autoMontageText.setVisibility(View.GONE);
			mediatypeimageivew.setImageResource(R.drawable.ic_action_video_white);
			fxIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			montageOverlay.setVisibility(View.GONE);
			autoMontageText.setVisibility(View.GONE);
			mediatypeimageivew.setImageResource(R.drawable.ic_action_camera_white);
			fxIcon.setVisibility(View.GONE);
		}
		
		return retval;
	}

}
