/*
 * Shows a collapsible panel with one row for each media upload, and keeps each row updated from
 * upload progress callbacks. A progress listener, registered with the upload tracker through
 * registerListeners, gets updates per media URI, creates rows lazily through add and posts every
 * widget change to the target view's queue. A map of rows keyed by media URI is shared by the
 * listener, add, refreshAll and the hide logic, which clears both the layout and the map together.
 * One second after construction the view seeds rows from the tracker's current entries and replays
 * their state through the listener. Hiding waits until the pending count reaches zero and, if the
 * panel is expanded, until the user collapses it.
 */
package com.beldebex.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.UploadProgress;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncProgressBox extends FrameLayout implements View.OnClickListener, Animation.AnimationListener {

	/**
	 * Alias for this view, used by setShowSlider's posted runnable to reach the outer view.
	 */
	private final SyncProgressBox context = this;
	private LinearLayout mItemListLayout;
	/**
	 * Row view per media URI. It is read and written by the listener, add, refreshAll and the
	 * posted hide runnables, so rows and map entries must be added and removed together.
	 */
	private final ConcurrentHashMap<String, View> mItemViewHashMap = new ConcurrentHashMap<String, View>();
	private TextView mHeaderStatusTextView, mP13nTextView;
	private ProgressBar mHeaderProgressBar;
	private SlidingUpPanelLayout mExpandedView = null;
	/**
	 * Normal panel listener, installed by initView. The finished-state handling swaps in a
	 * temporary listener and puts this one back on collapse.
	 */
	private SlidingUpPanelLayout.PanelSlideListener mExpandListener;
	private UploadProgress.UploadProgressListener mProgressListener = new UploadProgress.UploadProgressListener() {
		// Minimum spacing between ordinary progress redraws for one URI. FINISHED, COMPRESSING and
		// FAILED updates take earlier branches and skip this check.
		private static final long REFRESH_RATE_MS = 1000;
		// Time of the last ordinary redraw per URI. It is written only on the throttled branch and
		// entries are never removed.
		private Map<String, Date> mLastUpdateTimes = new HashMap<String, Date>();
		
		// True on the first update for a URI, or when more than 1000 ms have passed since the last
		// recorded redraw. For example, a call 800 ms after the previous redraw returns false, and
		// one 1200 ms after returns true.
		private boolean shouldBeRefreshed(String mediaUri) {
			boolean refresh = true;
			
			Date previousTime = mLastUpdateTimes.get(mediaUri);
			if (previousTime != null) {
				Date now = new Date();
				if (now.getTime() - previousTime.getTime() <= REFRESH_RATE_MS) {
					refresh = false;
				}
			}
			
			return refresh;
		}
		
		@Override
		public synchronized void onUploadProgress(String mediaUri, final Integer progressPercent,
				Double speedKbps, Double timeRemainingSec, UploadProgress.Status status) {
			
			// Any unfinished upload forces the panel visible, even when no row is created below.
			if (!UploadProgress.getSingleton(getContext()).isFinished(mediaUri)) {
				setShowSlider(true);
			}
			
			View syncItem;
			// An unknown URI gets a new row unless it is already FINISHED. In that case there is
			// nothing to show, and the method returns before the header is updated.
			if(mItemViewHashMap.containsKey(mediaUri)) {
				syncItem = mItemViewHashMap.get(mediaUri);
			} else if (!status.equals(UploadProgress.Status.FINISHED)){
				//create a item view and add it to expanded view
				syncItem = add(getContext(), mediaUri, progressPercent, status);
			} else {
				return;
			}
			
			final ProgressBar progressBar = (ProgressBar)syncItem.findViewById(R.id.progressBar);
			final TextView statusText = (TextView)syncItem.findViewById(R.id.txtStatus);
			final TextView mediaTitleView = (TextView)syncItem.findViewById(R.id.mediaTitleText);
			
			final ImageView overlayImage = (ImageView)syncItem.findViewById(R.id.imgDone);
			
			if (status.equals(UploadProgress.Status.FINISHED)) {
				setImageViewSource(overlayImage, R.drawable.checkedcircle);
				setShowView(overlayImage, true);
				setShowView(progressBar, false);															
				setTextColor(mediaTitleView, Color.LTGRAY);
				setViewText(statusText, "Done.");
				setTextColor(statusText, Color.parseColor("#FF67D958"));								
				
			} else if (status.equals(UploadProgress.Status.COMPRESSING)){
				setTextColor(mediaTitleView, Color.LTGRAY);
				setViewText(statusText, "Compressing Media.");
				setProgressbarProgress(progressBar, progressPercent);				
				// Returning here skips the header count and the finished-hide logic for
				// compressing updates.
				return;				
			} else if (status.equals(UploadProgress.Status.FAILED)){
				setImageViewSource(overlayImage, R.drawable.closebtn);
				setShowView(progressBar, false);
				setTextColor(mediaTitleView, Color.LTGRAY);
				setViewText(statusText, "Failed.");
				setTextColor(statusText, Color.RED);								
				setShowView(overlayImage, true);				
				
			} else if (shouldBeRefreshed(mediaUri)){
				setShowView(mP13nTextView, true);
				setViewText(mP13nTextView, "Parallel = " + UploadProgress.getSingleton(getContext()).getP13nLevel());
				setShowView(progressBar, true);
				
				// Recorded before redrawing, so any further update within 1000 ms is dropped until
				// the window passes.
				mLastUpdateTimes.put(mediaUri, new Date());

				setTextColor(statusText, Color.parseColor("#ff232323"));
				setProgressbarProgress(progressBar, progressPercent);
				
				// The plain status name is shown unless chunks are uploading and a speed is known.
				if (!status.equals(UploadProgress.Status.UPLOAD_CHUNKS) || speedKbps == null) {
					setViewText(statusText, status.toString());
				} else {					
					String strTimeRemaining = "";
					// Splits the remaining seconds into parts. For example, 3725.0 s gives 1 h, 2
					// min and 5 s, shown as "01:02:05". For 45.0 s the hours part is dropped and
					// minutes become "00:", giving "00:45".
					double hoursRemaining = (double)timeRemainingSec/3600.0;
					int hours = (int)(hoursRemaining);
					int minutes = (int)(((timeRemainingSec % 3600.0)) / 60.0);
					int seconds = (int)(timeRemainingSec % 60.0);
					strTimeRemaining += (hours > 0) ? ((hours < 10) ? "0" + hours + ":" : hours + ":") : "";
					strTimeRemaining += (minutes > 0) ? ((minutes < 10) ? "0" + minutes + ":" : minutes + ":") : "00:";
					strTimeRemaining += (seconds > 0)? ((seconds < 10) ? "0" + seconds : seconds) : "00";
					
					// Below 1000 the speed prints in Kb/s, so 850.5 becomes "850.50 Kb/s". At 1000
					// or above it is divided by 1000, so 2500.0 becomes "2.50 Mb/s".
					if (speedKbps.compareTo(1000.0) < 0) {
						setViewText(
								statusText,
								new DecimalFormat("0.00").format(speedKbps)
										+ " Kb/s - " + strTimeRemaining);
					} else {
						setViewText(
								statusText,
								new DecimalFormat("0.00").format(speedKbps / 1000.0)
										+ " Mb/s - " + strTimeRemaining);
					}
				}
			}
			
			
			// The header shows the tracker's pending count after every update that reaches this
			// point.
			int pendingUploads = UploadProgress.getSingleton(getContext()).getNumPendingUploads();
			if(pendingUploads == 0) {
				setViewText(mHeaderStatusTextView, "Finished");
				setShowView(mHeaderProgressBar, false);							
				
				// After 3 s, a collapsed panel is hidden at once, which also drops all rows. An
				// expanded panel stays open until the user collapses it; then the normal listener
				// is restored and rows are removed 3 s later.
				mItemListLayout.postDelayed(new Runnable() {
					@Override
					public void run() {						
						if (!mExpandedView.isExpanded()) {							
							setShowSlider(false);
						} else {
							// This temporary listener forwards expansion to mExpandListener, so
							// scrolling to the active row still works while it is installed.
							mExpandedView.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {							
								
								@Override
								public void onPanelSlide(View panel, float slideOffset) {
									
								}
								
								@Override
								public void onPanelExpanded(View panel) {
									mExpandListener.onPanelExpanded(panel);
									
								}
								
								@Override
								public void onPanelCollapsed(View panel) {
									mExpandedView.setPanelSlideListener(mExpandListener);
									mItemListLayout.postDelayed(new Runnable(){
										@Override
										public void run() {
											setShowSlider(false);
											for(View syncItemView : mItemViewHashMap.values()){
												mItemListLayout.removeView(syncItemView);
											}
											
											mItemViewHashMap.clear();
										}										
									}, 3000);
								}
								
								@Override
								public void onPanelAnchored(View panel) {		
									
								}
							});
						}
					}					
				}, 3000);					
				
			} else {
				// For example, 1 gives "Uploading 1 item" and 3 gives "Uploading 3 items".
				setViewText(mHeaderStatusTextView, String.format("Uploading %d %s", pendingUploads, pendingUploads > 1 ? "items" : "item"));
				setShowView(mHeaderProgressBar, true);
			}
		}
	};

	public SyncProgressBox(Context context) {
		super(context);
		initView(context);
	}

	public SyncProgressBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Pushes the tracker's current values for every existing row through the listener, so rows
	 * match the tracker's state. Ordinary progress redraws still obey the 1000 ms throttle per
	 * URI.
	 */
	public void refreshAll() {
		Set<java.util.Map.Entry<String, View>> entrySet = mItemViewHashMap.entrySet();
		for(java.util.Map.Entry<String, View> syncItem : entrySet) {
			String mediaUri = syncItem.getKey();
			Integer progress = UploadProgress.getSingleton(getContext()).getPercentComplete(mediaUri);
			Double speedKbps = UploadProgress.getSingleton(getContext()).getSpeedKbps(mediaUri);
			Double timeRemainingSecs = UploadProgress.getSingleton(getContext()).getTimeRemainingSec(mediaUri);
			UploadProgress.Status status = UploadProgress.getSingleton(getContext()).getStatus(mediaUri);
			mProgressListener.onUploadProgress(mediaUri, progress, speedKbps, timeRemainingSecs, status);
		}
	}
	
	/**
	 * Posts work only when the requested visibility differs from the current one. Hiding also
	 * removes every row view and empties the map, so the next upload starts with an empty list.
	 */
	private void setShowSlider(final Boolean visible) {
        if (context.getVisibility() != (visible ? VISIBLE : GONE)) {
            context.post(new Runnable() {
                @Override
				public void run() {
                	context.setVisibility(visible ? VISIBLE : GONE);
                	if (!visible) {
                		for(View syncItemView : mItemViewHashMap.values()){
                			mItemListLayout.removeView(syncItemView);
                		}
                		mItemViewHashMap.clear();
                	}
                }
            });
        }
    }		
	
	/**
	 * This and the setters below post the change to the view's own queue instead of touching the
	 * widget directly, so each change runs on that view's thread, in posting order.
	 */
	private void setShowView(final View view, final Boolean visible) {
        view.post(new Runnable() {
            @Override
			public void run() {
            	view.setVisibility(visible ? VISIBLE : GONE);
            }
        });
    }	
	
	private void setImageViewSource(final ImageView view, final int drawable) {
		view.post(new Runnable() {
			@Override
			public void run(){
				view.setImageResource(drawable);
			}
		});
	}
	
	private void setTextColor(final TextView view, final int color) {
    	view.post(new Runnable() {
            @Override
			public void run() {
            	view.setTextColor(color);
            }
        });
    }	
		
	/**
	 * Also makes the label visible, so a hidden status or parallel label reappears whenever it
	 * gets text.
	 */
	private void setViewText(final TextView view, final String text) {		
        view.post(new Runnable() {
            @Override
			public void run() {
            	view.setVisibility(VISIBLE);
                view.setText(text);
            }
        });
    }
	
	/**
	 * A percent of zero or less switches the bar to indeterminate mode; a positive value shows a
	 * determinate bar. For example, 0 shows an indeterminate bar and 40 shows 40%.
	 */
	private void setProgressbarProgress(final ProgressBar pBar, final int percentage) {
		
		pBar.post(new Runnable() {
            @Override
			public void run() {
            	if (percentage > 0){
            		pBar.setProgress(percentage);
            		pBar.setIndeterminate(false);
            	} else {
            		pBar.setIndeterminate(true);
            	}
            }
        });
	}
	
	/**
	 * Inflates the panel layout into this view, looks up the header and list widgets, and installs
	 * mExpandListener, then schedules the initial seeding pass.
	 */
	public void initView(Context context) {
		View mainLayout = LayoutInflater.from(context).inflate(R.layout.syncprogressbox, this, true);
		if(mainLayout != null) {
			mExpandedView = (SlidingUpPanelLayout)mainLayout.findViewById(R.id.sliding_layout);
			mItemListLayout = (LinearLayout)findViewById(R.id.itemlist);
			mHeaderStatusTextView = (TextView)findViewById(R.id.uploadingText);
			mHeaderProgressBar = (ProgressBar)findViewById(R.id.uploadProgressbar);
			mP13nTextView = (TextView)findViewById(R.id.txtParallel);
			
			// On expansion, scrolls to the row of each entry that is neither WAITING nor FINISHED.
			// When several entries are active, the last one iterated decides the final scroll
			// position.
			mExpandedView.setPanelSlideListener(mExpandListener = new SlidingUpPanelLayout.PanelSlideListener() {							
				
				@Override
				public void onPanelSlide(View panel, float slideOffset) {
					
				}
				
				@Override
				public void onPanelExpanded(View panel) {
					Iterator<Map.Entry<String, UploadProgress.MediaItem>> iterator = UploadProgress.getSingleton(getContext()).getProgressMapIterator();
					
					while(iterator.hasNext()){
						Map.Entry<String, UploadProgress.MediaItem> entry = iterator.next();
						if (!entry.getValue().status.equals(UploadProgress.Status.WAITING) && 
								!entry.getValue().status.equals(UploadProgress.Status.FINISHED)){
							ScrollView scrollView = (ScrollView)findViewById(R.id.scrollview);
							if (scrollView != null && mItemViewHashMap.containsKey(entry.getKey())) {								
								scrollView.smoothScrollTo(0, mItemViewHashMap.get(entry.getKey()).getBottom());
								
							}
						}
					}
				}
				
				@Override
				public void onPanelCollapsed(View panel) {
					
				}
				
				@Override
				public void onPanelAnchored(View panel) {		
					
				}
			});
			
		}
		// The Handler binds to the constructing thread's looper. After 1 s it adds rows for
		// unfinished, unfailed entries, shows or hides the panel by row count, and then replays
		// each row's state through refreshAll.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
            public void run() {	
            	
            	Iterator<Map.Entry<String, UploadProgress.MediaItem>> iterator = UploadProgress.getSingleton(getContext()).getProgressMapIterator();
            	
            	while(iterator.hasNext()){
            		Map.Entry<String, UploadProgress.MediaItem> pairs = iterator.next();
            		String mediaUri = pairs.getKey();
            		
            		if (!UploadProgress.getSingleton(getContext()).isFinished(mediaUri) && 
            				!UploadProgress.getSingleton(getContext()).isFailed(mediaUri)) {
            			add(context, 
                            mediaUri, 
                            UploadProgress.getSingleton(getContext()).getPercentComplete(mediaUri), 
                            UploadProgress.getSingleton(getContext()).getStatus(mediaUri));
            		}
            	}
                
                if (mItemViewHashMap.size() > 0) {
                	setShowSlider(true);
                } else {
                	setShowSlider(false);
                }
                
                refreshAll();
            }
        }, 1000);
	}		
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
	}
	
	/**
	 * For a known URI, returns the existing row unchanged. Otherwise it inflates a row, tags it
	 * with the URI, records it in the map and appends it to the list before filling its title,
	 * time and thumbnail asynchronously.
	 */
	private View add(final Context context, 
			final String mediaUri, 
			final int progress, 
			final UploadProgress.Status status) {
		View syncItem = null;
		if(mItemViewHashMap.containsKey(mediaUri)) {
			syncItem = mItemViewHashMap.get(mediaUri);
		} else {
			syncItem = LayoutInflater.from(context).inflate(R.layout.syncprogressboxitem, mItemListLayout, false);
			syncItem.setTag(mediaUri);
			mItemViewHashMap.put(mediaUri, syncItem);
			mItemListLayout.addView(syncItem);
			
			final TextView mediaTitleView = (TextView)syncItem.findViewById(R.id.mediaTitleText);			
				
			final TextView captureTimeView = (TextView)syncItem.findViewById(R.id.captureTimeText);
			final ProgressBar progressBar = (ProgressBar)syncItem.findViewById(R.id.progressBar);
			final TextView statusText = (TextView)syncItem.findViewById(R.id.txtStatus);
			final ImageView thumbnailView = (ImageView)syncItem.findViewById(R.id.imgPreview);				
			
			// Outside compression, metadata is queried only for URIs containing
			// "com.beldebex.mediaprovider". Other URIs keep the row's default title, time and
			// thumbnail.
			if (status != UploadProgress.Status.COMPRESSING) {				
				AsyncTask<Void, Void, Cursor> mediaScanner = new AsyncTask<Void, Void, Cursor>() {
					
					@Override
					protected Cursor doInBackground(Void... params) {
						if( mediaUri.contains("com.beldebex.mediaprovider") ) {
							return context.getContentResolver().query(
									Uri.parse(mediaUri),
									new String[] { "mediaType",
											"captureTime",
											"thumbnailfilepath", }, 
											null, null, null);
						} else {
							return null;
						}					
					}
					
					@Override
					protected void onPostExecute(Cursor mediaCursor) {
						// Columns are read by projection position: 0 is the media type, 1 is the
						// capture time in milliseconds, and 2 is the thumbnail path.
						if( mediaCursor != null && mediaCursor.moveToFirst() ) {
							final int mediaType = mediaCursor.getInt(0);
							final SimpleDateFormat formatter = new SimpleDateFormat("MMM d, h:mm a", Locale.US);
							final String captureTimeString = formatter.format(new Date(mediaCursor.getLong(1)));
							
							// Set image icon
							final String thumbnailFilePath = mediaCursor.getString(2);
							
							// A missing thumbnail path starts refreshThumbnailLater with a 250 ms
							// delay instead of leaving the default image.
							SyncProgressBox.this.post(new Runnable() {
								
								@Override
								public void run() {
									if( thumbnailFilePath != null ) {
										ImageLoader imageLoader = ImageLoader.getInstance();
										if( !imageLoader.isInited() ) {
											ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
											ImageLoader.getInstance().init(config);
										}

										imageLoader.displayImage("file://" + thumbnailFilePath, thumbnailView);
									} else {
										// refresh thumbnail in a bit in case it just isn't available yet
										SyncProgressBox.this.refreshThumbnailLater(mediaUri, thumbnailView, 250);
									}
									
									// Set time
									captureTimeView.setText(captureTimeString);			
									// Any media type other than PICTURE is labeled as a video
									// upload.
									mediaTitleView.setText((mediaType == BurstMediaContentProvider.MediaItem.PICTURE) ? "Photo Upload" : "Video Upload");
									
									// The progress used here is the value captured when the row
									// was created. A value of exactly 100 shows the row as done
									// right away.
									if (progress == 100) { 
										progressBar.setVisibility(View.GONE);
										mediaTitleView.setTextColor(Color.LTGRAY);
										statusText.setVisibility(View.VISIBLE);
										statusText.setText("Done");
									} else {
										progressBar.setProgress(progress);
									}
								}
							});							
						}
						
						// The cursor can be closed here because the posted runnable uses only
						// values already copied out of it.
						if( mediaCursor != null ) {
							mediaCursor.close();
						}
					}
				};
				
				mediaScanner.execute();							
			} else {
				// Compressing rows are always labeled as video, and their thumbnail is built from
				// the file path rather than read from the provider.
				mediaTitleView.setText("Video Upload");
				AsyncTask<Void, Void, Bitmap> videoThumbnail = new AsyncTask<Void, Void, Bitmap> () {

					@Override
					protected Bitmap doInBackground(Void... params) {
						Cursor mediaCursor = context.getContentResolver().query(
								Uri.parse(mediaUri),
								new String[] { "filepath", "mediaType" }, null, null, null);
						try {
							if(mediaCursor != null && mediaCursor.moveToFirst()) {
							    // Finds "filepath" by column name on the first row instead of
							    // assuming its index.
							    for(int i=0; i< mediaCursor.getColumnCount(); i++){
							        String column = mediaCursor.getColumnName(i);
							        if("filepath".equals(column)) {
							        	return ThumbnailUtils.createVideoThumbnail(mediaCursor.getString(i), MediaStore.Video.Thumbnails.MICRO_KIND); 							            
							        }
							    }
							}
						} finally {
							// Runs on every path, including the early return from inside the loop.
							if(mediaCursor != null) {
								mediaCursor.close();
							}							
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(Bitmap result) {
						// A null bitmap leaves the row's default image in place.
						if(result != null) {
							thumbnailView.setImageBitmap(result);
						}
					}				
					
				};
				
				videoThumbnail.execute();
			}
		}
		return syncItem;
	}			
	
	@Override
	protected void onFinishInflate() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * Retries on this view's queue with a doubling delay, 250, 500, 1000 ms and so on, with no
	 * limit while the query returns no row or a row whose path is still null.
	 */
	private void refreshThumbnailLater(final String localMediaID, final ImageView view, final int delay) {

		// With a null view, nothing is scheduled and no retry chain starts.
		if( view != null ) {
			// Try again after the given delay
			this.postDelayed(new Runnable() {

				@Override
				public void run() {

					// Query for thumbnail
					String thumbnailFilePath = null;
					Cursor thumbnailCursor = getContext().getContentResolver().query(
							Uri.parse(localMediaID),
							new String[] { "thumbnailfilepath" }, null,
							null, null);

					// A missing row or a null path column both count as "not ready yet".
					if( thumbnailCursor != null && thumbnailCursor.moveToFirst() && !thumbnailCursor.isNull(0) ) {
						thumbnailFilePath = thumbnailCursor.getString(0);
					} else {
						// Still not available yet - prepare to try again in double the time
						SyncProgressBox.this.refreshThumbnailLater(localMediaID, view, delay * 2);
					}

					if( thumbnailCursor != null ) {
						thumbnailCursor.close();
					}

					// ImageLoader is given a default configuration the first time it is needed, in
					// the same way as in add.
					if( thumbnailFilePath != null ) {
						// found thumbnail, display
						ImageLoader imageLoader = ImageLoader.getInstance();
						if( !imageLoader.isInited() ) {
							ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getContext());
							ImageLoader.getInstance().init(config);
						}

						imageLoader.displayImage("file://" + thumbnailFilePath, view);
					}

				}
			}, delay);
		}
	}	
	
	/**
	 * Passes the same key and listener instance that registerListeners passes.
	 */
	public void unregisterListeners() {
		UploadProgress.getSingleton(getContext()).unregisterListener("ListenToAll", mProgressListener);
	}
	
	/**
	 * Rows are created and updated from tracker callbacks only after this has been called.
	 */
	public void registerListeners() {
		UploadProgress.getSingleton(getContext()).registerListener("ListenToAll", mProgressListener);
	}
}
