/*
 * Supplies a pager with one MediaFragment per position and keeps the created fragments in a sparse
 * array. Every adapter instance and every fragment shares one static data source, one lock and one
 * fragment manager. Each fragment calls loadData on resume, which positions the data source on an
 * IO thread and loads that page's item. The item comes back through onComplete, which fills in the
 * page and starts a thumbnail load. The thumbnail callback then requests comments and tags and
 * starts a five-second timer that hides the bars. Taps all go through one onClick switch to
 * commenting, titling, tagging, sharing, saving, deleting and playback, and failures appear as
 * custom toasts from displayErrorInfo.
 */
package com.beldebex.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.BurstActivity;
import com.beldebex.activity.MomentDetailsActivity;
import com.beldebex.activity.TrimMomentActivity;
import com.beldebex.activity.VideoPlayer;
import com.beldebex.activity.VideoPlayerActivity;
import com.beldebex.adapters.BurstMediaDataSource.LoadingProgressCallback;
import com.beldebex.adapters.BurstMediaDataSource.MediaItem;
import com.beldebex.adapters.BurstMediaDataSource.MediaType;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.imageloaders.MyMomentsImageLoader;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.rest.RestPostMediaStats;
import com.beldebex.ui.DownloadPopup;
import com.beldebex.ui.PinchToZoomImageView;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.TagPopup;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;
import com.beldebex.utils.ThumbnailUtils;
import com.beldebex.utils.ui.BroadcastReceiverHook;
import com.beldebex.utils.ui.FragmentStateManager;
import com.beldebex.utils.ui.LifecycleHookFragment;
import com.beldebex.utils.ui.OrientationHook;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import us.beldebex.representation.model.request.json.CommentReq;
import us.beldebex.representation.model.response.json.CommentResp;
import us.beldebex.representation.model.response.json.CommentsResp;
import us.beldebex.representation.model.response.json.MediaRecipientsResp;
import us.beldebex.representation.model.response.json.TagResp;
import us.beldebex.representation.model.response.json.TagsResp;

public class MomentPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Static, so the source set last by any constructor or by setDataSource is the one every page
	 * and every adapter reads from.
	 */
	private static BurstMediaDataSource mDataSource;
	// Serializes positioning and loading on the shared data source.
	private static final Object lockObject = new Object(); 
	/**
	 * Static copy of the manager passed to the most recent constructor; playRemoteMediaItem shows
	 * its download popup through it rather than through the fragment's own manager.
	 */
	private static FragmentManager fragmentManager = null;
	/**
	 * Fragments already built for a position, so that getItem can hand back the same fragment when
	 * the pager asks for that position again.
	 */
	private final SparseArray<MediaFragment> fragments = new SparseArray<MediaFragment>();
	/**
	 * Set only when the data source is a BubblesMediaDataSource and null otherwise; it is copied
	 * into the arguments of every new fragment.
	 */
	private String bubbleID = null;
	
	public MomentPagerAdapter(FragmentManager fm, BurstMediaDataSource dataSource) {
		super(fm);
		fragmentManager = fm;
		mDataSource = dataSource;
		
		if(mDataSource instanceof BubblesMediaDataSource) {
			bubbleID = ((BubblesMediaDataSource)mDataSource).getBubbleId();
		}
	}

	/**
	 * Returns no saved state at all, so the fragment states that the base class would normally
	 * save are not kept by this adapter.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	};

	/**
	 * Queues the work on the shared IO executor and returns at once; the fragment gets its item
	 * later through its LoadingProgressCallback methods. If the static source is null when the
	 * task runs, nothing is loaded and no callback fires.
	 */
	public static void loadData(final int position,	final MediaFragment mFrag) {
		Log.i(MomentPagerAdapter.class.toString(), "Loading data for position " + position);
		IOUtils.sIOThreads.execute(new Runnable() {
			
			@Override
			public void run() {
            	// Holding the lock across both calls keeps another page's load from moving the
            	// shared cursor between moveToPosition and loadMediaItem.
            	synchronized(MomentPagerAdapter.lockObject) {
            		if(mDataSource != null) {
            			mDataSource.moveToPosition(position);
            			mDataSource.loadMediaItem(mFrag);
            		}
            	}				
			}
		});
	}

	/**
	 * Replaces the static source for every adapter and fragment, and getCount reads the new source
	 * on its next call.
	 */
	public void setDataSource(BurstMediaDataSource dataSource) {
		mDataSource = dataSource;
	}

	@Override
	public Fragment getItem(int position) {
		MediaFragment retVal;

		// The check compares the position with the number of cached entries, not with the highest
		// key. With fragments cached only at 0 and 5, size is 2, so getItem(5) builds a new
		// fragment and puts it under key 5.
		if (position < fragments.size() && fragments.get(position) != null) {			
			retVal = fragments.get(position);
		} else {

			Log.v(MomentPagerAdapter.class.toString(), "Position "
					+ position + " out of bounds, creating a new fragment for bubble: "+bubbleID);
			// Each new fragment carries its position and bubble id in its arguments, and it keeps
			// this adapter so that it can call notifyDataSetChanged when it resumes.
			retVal = MediaFragment.newInstance(this, position, bubbleID);
			fragments.put(position, retVal);
		}

		return retVal;
	}

	@Override
	public int getCount() {
		// The count comes straight from the shared static source, so it follows whichever source
		// was set last.
		return mDataSource.getCount();
	}

	/**
	 * One page of the pager. It receives its MediaItem as a LoadingProgressCallback and is itself
	 * the click listener for every control on the page.
	 */
	public static class MediaFragment extends LifecycleHookFragment implements LoadingProgressCallback<MediaItem>,View.OnClickListener {
		public static final String POSITION = "position";
		public static final String BUBBLEID = "bubbleId";
		/**
		 * Static, so a toast from any page is cancelled when any other page creates its view or
		 * pauses.
		 */
		private static Toast mToast;
		/**
		 * Holds the pager position whose video was last started from the play button, or -1 when
		 * there is none. onResume records playback stats only when this matches its own position,
		 * and then resets it.
		 */
		private static int sVideoStartPosition = -1;
		private static final int REQUEST_BURST = 1;
		private Activity mActivity = null;
		/**
		 * Finishes setting up the page once a thumbnail has arrived; its error path only removes
		 * the indicator and logs the message.
		 */
		private final LoadingProgressCallback<Bitmap> mThumbnailLoadCallback = new LoadingProgressCallback<Bitmap>() {

			@Override
			public void onLoadProgress(String message, int percentComplete) {}

			@Override
			public void onComplete(Bitmap bmp) {
				Log.d(getClass().toString(), "onComplete called for thumbnail load callback");

				// Deferred through the state manager. It places the recipients list's group
				// indicator between the screen width minus 30 dip and the screen width minus 5
				// dip, both converted to pixels.
				mFragmentStateManger.runWhenActive(new Runnable() {
					@Override
					public void run() {
						DisplayMetrics metrics = new DisplayMetrics();
						mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
						int screenwidth = metrics.widthPixels;

						recipientsListView.setIndicatorBounds(screenwidth - ThumbnailUtils.dipToPixels(mContext, 30), screenwidth - ThumbnailUtils.dipToPixels(mContext, 5));
					}
				});

				// Uses the value the flag has when the thumbnail arrives. The owner check in
				// onComplete runs on its own AsyncTask and may change the flag afterwards.
				if (isTitleEditAllowed) {
					titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								updateTitle();
							}
							// Returning false leaves the Done action unconsumed, so the editor's
							// default handling still runs.
							return false;
						}
					});
				}

				// Each page requests the comments of its own item, for an open burst that has a
				// server id.
				if (mMediaItem.getServerId() != null && mMediaItem.isOpenBurst()) {
					mMediaItem.getCommentsData(commentsCallback);
				}

				// Tags are fetched for any item that has a server id, whether or not it is an open
				// burst.
				if (mMediaItem.getServerId() != null) {
					mMediaItem.getTags(tagsCallback);
				}

				// A status of "F" with no local copy shows the failure drawable. No status and no
				// local copy only hides the play button. Neither of these cases adds the play
				// overlay.
				if (mMediaItem.getLocalMediaUri() == null && mMediaItem.getMediaStatus() != null && mMediaItem.getMediaStatus().equals("F")) {
					thumbnailView.setImageResource(R.drawable.media_processing_failed);
				} else if (mMediaItem.getLocalMediaUri() == null &&	mMediaItem.getMediaStatus() == null) {
					playButton.setVisibility(View.GONE);
				} else {

					// A null bitmap, such as one from a failed local render, falls back to the
					// nomedia drawable.
					if (bmp == null) {
						thumbnailView.setImageResource(R.drawable.nomedia);
					} else {
						thumbnailView.setImageBitmap(bmp);
					}
					
					
					if(mMediaItem != null){
						// Only Video and FXVideo get the overlay; for any other type the switch
						// leaves playButton as it was.
						switch (mMediaItem.getMediaType()) {
						case FXVideo:
						case Video:
							playButton.setVisibility(View.VISIBLE);
							Bitmap playBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.playbuttonoverlaysmall);
							playButton.setImageBitmap(playBitmap);
							break;
						}
					}
				
				}

				// Reached in all three branches, so every successful thumbnail callback removes
				// the indicator and starts a new auto-hide timer.
				showLoadingIndicator(false);
				startTimer();
			}

			@Override
			public void onError(int code, String errorMessage) {
				showLoadingIndicator(false);
				Log.e(MomentPagerAdapter.class.toString(),"Error retrieving thumbnail for media item: " + errorMessage);
			}
		};
	
		private final LoadingProgressCallback<CommentsResp> commentsCallback = new LoadingProgressCallback<CommentsResp>() {
			@Override
			public void onLoadProgress(String message, int percentComplete) {
			}

			@Override
			public void onError(int code, String errorMessage) {
				// The exact no-internet text is shown unchanged; any other failure shows a generic
				// message about comments.
				if (!errorMessage.equals("No Internet connection.")) {
					showLoadingIndicator(false);
					Log.e(MomentPagerAdapter.class.getName(),
							"Error retrieving comments: " + code);
					Log.e(MomentPagerAdapter.class.getName(),
							"Error retrieving comments: " + errorMessage);
					displayErrorInfo("There was a problem retrieving comments for this media item.", false);
				}else{
					showLoadingIndicator(false);
					displayErrorInfo(errorMessage, false);					
				}

			}

			@Override
			public void onComplete(CommentsResp item) {
				if (item != null) {
					// Clearing first makes a repeated callback replace the list rather than extend
					// it. addFirst reverses the order, so responses A, B, C are stored as C, B, A.
					respList.clear();
					for (CommentResp response : item.getCommentResps()) {
						if (response != null) {
							// The count shown is the server's total, not the number of entries. A
							// null entry sets it to "0", and the last entry decides: for [A, null]
							// the count ends as "0".
							tvCommentsCount.setText(item.getTotal().toString());
							respList.addFirst(response);
						} else {
							tvCommentsCount.setText(COMMENT_COUNT_ZERO);
						}
					}
					commentsAdapter.notifyDataSetChanged();
				}
			}
		};

		private final LoadingProgressCallback<TagsResp> tagsCallback = new LoadingProgressCallback<TagsResp>() {
			@Override
			public void onLoadProgress(String message, int percentComplete) {
			}

			@Override
			public void onError(int code, String errorMessage) {
				Log.e(MomentPagerAdapter.class.getName(),"Error retrieving tags: " + errorMessage);
				displayErrorInfo("There was a problem retrieving tags for this media item.", false);
			}

			@Override
			public void onComplete(TagsResp item) {
				if (item != null) {
					// The count shown is the number of tag responses received.
					tagsCount.setText(String.valueOf(item.getTagResps().size()));
					List<String> tagRespList = new ArrayList<String>();
					for (TagResp tagResp : item.getTagResps()) {
						tagRespList.add(tagResp.getTagValue());
					}
					if(tagRespList.size()==0){
						tagNames.setText(mContext.getResources().getString(R.string.empty_tags));
					}
					else{
						tagNames.setText("Tags: " + StringUtils.join(tagRespList, ","));
					}
				}else{
					// A null response disables adding tags and leaves the count and names as they
					// were.
					addTagsView.setEnabled(false);
				}

			}
		};
		
		/**
		 * Null for fragments made by the no-argument constructor; onComplete checks it and skips
		 * loading for them.
		 */
		private FragmentStateManager mFragmentStateManger;
		private OrientationHook mOrientationHook, mOrientationHookForThumbnail;
		private MediaItem mMediaItem;
		private static final String VIDEO_URI = "VideoUri";
		/**
		 * Taken from the container in onCreateView, and null until then; showLoadingIndicator and
		 * displayErrorInfo check it.
		 */
		Context mContext;
		private int mPosition;
		private MomentPagerAdapter mPagerAdapter;
		private FrameLayout mPanel;
		private Timer mToggleTitleBarTimer;
		Handler mHandler;
		private Animation mAnimationShow;
		private Animation mAnimationHide;
		private static final String COMMENT_COUNT_ZERO = "0";
		CommentsAdapter commentsAdapter;
		private ProgressBar mProgressIndicator;
		/**
		 * commentsAdapter is built over this same list, so changes to it show on screen once
		 * notifyDataSetChanged is called.
		 */
		LinkedList<CommentResp> respList;
		private String mBubbleId;
		/**
		 * Starts as true. onComplete's background check replaces it with "the owner, and
		 * editable".
		 */
		private boolean isTitleEditAllowed = true;
		/**
		 * Set in onSaveInstanceState and cleared in onResume. dismiss calls on dialogs are made
		 * only while it is false.
		 */
		public boolean mInstanceSaved = false;
		View mView	;
		TextView title, locationName, mediaDate,mediaOwner, tagsCount, commentLabel, tvCommentsCount, tagNames,momentNotAllowed;
		EditText newComment, titleEditText;
		Button commentAddBtn, editBtn, backButton;
		RelativeLayout titleEditTextLayout, titleBarLayout;
		ImageView recipientIcon, shareImage, moreImage, imgClearText, fxInMDView, playButton, trimBtn, detailsBtn, deleteMoment;
		LinearLayout commentAddLayout, tagsLayout, popupPanel, editBtnPanel, morePopup, bottomBarLayout ;
		LinearLayout saveBtn;
		ListView commentsListView;
		TextView emptyText;
		TextView addTagsView;
		TextView editPanelClose;
		ExpandableListView recipientsListView;
		PinchToZoomImageView thumbnailView;

		/**
		 * Registered and unregistered by the BroadcastReceiverHook. It reads the server media id
		 * and bubble id extras, and unburstbubble acts only when both match this page.
		 */
		private final BroadcastReceiver mOnBubbleMediaUnBurstReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String mediaserverid = intent.getStringExtra("bubble_media_unburst_servermediaid");
				String bubbleid= intent.getStringExtra("bubble_media_unburst_bubbleid");
				unburstbubble(mediaserverid, bubbleid);
			}
		};

		/**
		 * Used when the framework recreates the fragment; no lifecycle hooks or adapter are set up.
		 */
		public MediaFragment() {
			if (mActivity != null) {
				Intent intent = new Intent(mActivity, VideoPlayer.class);
				startActivity(intent);
				mActivity.finish();
			}
		}

		/**
		 * Attaches the hooks in this order. Only fragments built this way track lifecycle state
		 * and orientation or receive the unburst broadcast.
		 */
		public MediaFragment(MomentPagerAdapter adapter) {
			mFragmentStateManger = new FragmentStateManager();
			addLifecycleHook(mFragmentStateManger);
			mOrientationHook = new OrientationHook();
			addLifecycleHook(mOrientationHook);
			mOrientationHookForThumbnail = new OrientationHook();
			addLifecycleHook(mOrientationHookForThumbnail);

			addLifecycleHook(new BroadcastReceiverHook(new IntentFilter(Burst.BROADCAST_ACTION_BUBBLE_MEDIA_UNBURST),mOnBubbleMediaUnBurstReceiver));

			mPagerAdapter = adapter;
			mInstanceSaved = false;
		}

		/**
		 * Creates a new MediaFragment for the given pager position and bubble.
		 */
		static public MediaFragment newInstance (MomentPagerAdapter adapter, int position,String bubbleId) {
			// Position and bubble id travel in the arguments bundle, which onCreateView reads
			// back.
			MediaFragment retVal = new MediaFragment(adapter);
			Bundle args = new Bundle();
			args.putInt(MomentPagerAdapter.MediaFragment.POSITION, position);
			args.putString(MomentPagerAdapter.MediaFragment.BUBBLEID, bubbleId);
			retVal.setArguments(args);
			Log.i(MomentPagerAdapter.class.toString(), "static MediaFragment created (Position=" + position+", BubbleID=" + bubbleId+ "): " + retVal);

			return retVal;
		}

		@Override
		public void	onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);

			outState.putInt(POSITION, mPosition);
			outState.putString(BUBBLEID, mBubbleId);
			mInstanceSaved = true;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			mActivity = activity;		
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Log.i(getClass().toString(),"onCreateView was called.");
			// container must be non-null, because its context becomes mContext for every later
			// view and toast.
			mContext = container.getContext();
			mPanel = new FrameLayout(mContext);
			if (mToast != null) {
				mToast.cancel();
			}
			// Inflating with a non-null root returns the root, so mView is mPanel itself. Hiding
			// it in loadUIElements therefore hides the whole page, progress indicator included,
			// until onComplete shows it.
			mView = LayoutInflater.from(mContext).inflate(R.layout.my_moment_screen, mPanel);
			loadUIElements(mView);
			showLoadingIndicator(true);

			addListeners();

			// A new list and a new adapter are made for each created view, so comments from an
			// earlier view are not carried over.
			respList = new LinkedList<CommentResp>();
			commentsAdapter = new CommentsAdapter(mContext, respList);

			// The arguments are read after inflation, so mPosition is 0 until this point.
			Bundle args = getArguments();
			mPosition = args.getInt(POSITION);
			mBubbleId = args.getString(BUBBLEID);

			return mPanel;
		}

		/**
		 * After 5000 ms the timer thread sends message 0 to mHandler, which onResume creates. That
		 * handler hides the bars unless the popup panel is visible.
		 */
		private void startTimer() {
			// Each call makes a new Timer; onClick and toggleTitleBar cancel only the most recent
			// one.
			mToggleTitleBarTimer = new Timer();
			mToggleTitleBarTimer.schedule(new TimerTask() {
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			}, 5000);
		}

		/**
		 * Showing adds a new indicator and keeps a reference only to the newest one, and hiding
		 * removes that one. Showing does nothing before onCreateView has set mContext.
		 */
		private void showLoadingIndicator(boolean show) {
			if (show && mContext != null) {
				mProgressIndicator = new ProgressBar(mContext);
				mProgressIndicator.setIndeterminate(true);
				FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
				mPanel.addView(mProgressIndicator, layout);
			} else if(mProgressIndicator != null) {
				mPanel.removeView(mProgressIndicator);
				mProgressIndicator = null;
			}
		}

		@Override
		/**
		 * We don't update the loading thingy until its complete.		
		 */
		public void onLoadProgress(String message, int percentComplete) {
		}

		@Override
		public void onComplete(final MediaItem item) {
			Log.i(getClass().toString(),"onComplete was called.");
			if (mFragmentStateManger == null) {
				Log.i(getClass().toString(),"We are no longer attached to this activity, forget loading stuff.");
			} else {
				mFragmentStateManger.runWhenActive(new Runnable(){
					public void run() {
						Log.d(getClass().toString(),"FragmentStateManager runWhenActive was called!");
						// This view stays GONE until the media item has been loaded here.
						mMediaItem = item;
						mView.setVisibility(View.VISIBLE);
						// The edit button appears only for a Video or FXVideo item that allows FX,
						// is not a montage and is editable.
						if ((mMediaItem.getMediaType()== MediaType.Video
								|| mMediaItem.getMediaType() == MediaType.FXVideo)
								&& mMediaItem.isFXAllowed()
								&& !mMediaItem.isMontage() && mMediaItem.isEditable()) {
							editBtn.setVisibility(View.VISIBLE);
						} else {
							editBtn.setVisibility(View.GONE);
						}
						// Trim is hidden for FX videos and on platforms older than JELLY_BEAN_MR2,
						// which is API 18.
						if (mMediaItem.getMediaType() == MediaType.FXVideo || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
							trimBtn.setVisibility(View.GONE);
						}
						// An item with neither a server id nor a local URI is unavailable. The
						// notice is shown, most controls are hidden and the titles are cleared,
						// and no thumbnail, comments or tags are loaded.
						if (mMediaItem.getServerId() == null && mMediaItem.getLocalMediaUri() == null) {
							momentNotAllowed.setVisibility(View.VISIBLE);
							addTagsView.setVisibility(View.INVISIBLE);
							tagsLayout.setVisibility(View.INVISIBLE);

							tagsCount.setVisibility(View.INVISIBLE);
							recipientIcon.setVisibility(View.INVISIBLE);
							newComment.setVisibility(View.INVISIBLE);
							deleteMoment.setVisibility(View.INVISIBLE);
							tvCommentsCount.setVisibility(View.INVISIBLE);
							shareImage.setVisibility(View.INVISIBLE);
							moreImage.setVisibility(View.INVISIBLE);
							title.setText("");
							titleEditText.setText("");
						} else {

							// Items the user cannot delete also lose their tag controls.
							if (!mMediaItem.canDeleteMedia()) {
								deleteMoment.setVisibility(View.INVISIBLE);
								tagsLayout.setVisibility(View.INVISIBLE);
								tagsCount.setVisibility(View.INVISIBLE);
							}

							// A remote-only item that is not editable cannot be tagged.
							if (mMediaItem.getLocalMediaUri() == null && !mMediaItem.isEditable()) {
								addTagsView.setEnabled(false);
								addTagsView.setVisibility(View.INVISIBLE);
							}

							if (mMediaItem.getShareUri() == null) {
								shareImage.setVisibility(View.INVISIBLE);
							}

							// Comment and recipient controls need an open burst with a server id,
							// which is the same condition the thumbnail callback uses for
							// requesting comments.
							if (!mMediaItem.isOpenBurst() || mMediaItem.getServerId() == null) {
								tvCommentsCount.setVisibility(View.INVISIBLE);
								recipientIcon.setVisibility(View.INVISIBLE);
								newComment.setVisibility(View.INVISIBLE);
							}

							final String titlestr = mMediaItem.getTitle();
							Log.i(MomentPagerAdapter.class.getName(),"@title from server: " + titlestr);
							// A marquee needs single-line mode and the selected state before it
							// scrolls; here it repeats five times.
							title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							title.setMarqueeRepeatLimit(5);
							title.setSingleLine(true);
							title.setSelected(true);
							mediaOwner.setText("by "+mMediaItem.getMediaOwnerDisplayName());
							final String location = mMediaItem.getLocation();
							// The icon needs non-blank text, but the text is set for any non-empty
							// string, so a location made only of spaces is shown without the icon.
							if(location!=null && location.trim().length() != 0){
								locationName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_icon, 0,0,0);
							}
							if (location != null && !location.equals("")) {
								locationName.setText(location);
							}
							//mediaPost date by info here
							if (mMediaItem.getMediaCaptureTime() != null) {
								// Shows the month abbreviation, the day, 12-hour time and AM or
								// PM, using US locale names.
								SimpleDateFormat formatter = new SimpleDateFormat("MMM d, h:mm a", Locale.US);
								String uploadedDate = formatter.format(mMediaItem.getMediaCaptureTime());
								mediaDate.setText(uploadedDate);
							}

							// Title editing is only allowed for the owner of an editable media item.
							new AsyncTask<Void, Void, String>() {
								protected String doInBackground(Void... params) {
									return LocalBurstMediaDataSource.loadUserDisplayName(mContext);
								};

								@Override
								protected void onPostExecute(String userDisplayName) {
									if (isDetached()) {
										return;
									} else {
										if (isAdded()) {
											// The owner match ignores case, so display names that
											// differ only in letter case count as the same owner.
											isTitleEditAllowed = userDisplayName.equalsIgnoreCase(mMediaItem.getMediaOwnerDisplayName())
													&& mMediaItem.isEditable();
											if (!isTitleEditAllowed) {

												// Non-owners lose the click handler that opens title
												// editing, and a blank title is shown as "Untitled".
												titleEditText.setOnClickListener(null);
												if (titlestr != null && titlestr.trim().length() != 0) {
													title.setText(titlestr);
													titleEditText.setText(titlestr);

												} else {
													title.setText("Untitled");
													titleEditText.setText("");
												}
											} else {
												// For owners, a blank title, or one equal to
												// "Untitled" in any case, shows the tap-to-title
												// prompt with an empty edit field.
												if (titlestr != null && !titlestr.trim().equalsIgnoreCase("Untitled") && titlestr.trim().length() != 0) {

													title.setText(titlestr);
													titleEditText.setText(titlestr);
												} else {
													title.setText(getString(R.string.tap_to_title));
													titleEditText.setText("");
												}

												titleEditText.requestFocus();

											}
										}
									}
								};
							}.execute();

							if (mMediaItem != null) {
								DisplayMetrics metrics = new DisplayMetrics();
								// Without an attached activity the metrics keep their initial
								// values, and those are passed to getBestThumbnailPath.
								if(mActivity!=null){
									mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
								}
								// Get the thumbnail of the right size.
								String thumbnailFilePath = null;

								// Remote items pick the thumbnail that best fits the screen; local items use their stored thumbnail.
								if (mMediaItem instanceof RemoteMediaDataSource){
									thumbnailFilePath  = mMediaItem.getBestThumbnailPath(metrics.widthPixels, metrics.heightPixels);									
								} else {
									thumbnailFilePath =  mMediaItem.getThumbnailPah();
								}

								if(thumbnailFilePath != null) {
									String thumbPath;
									if (!thumbnailFilePath.contains("https://")) {
										thumbPath ="file:///" + thumbnailFilePath;

									} else {
										thumbPath= thumbnailFilePath;
										// For remote items that are not FX videos, a second
										// background lookup finds the thumbnail that fits the full
										// screen. This happens in addition to the display below.
										if (mMediaItem.getMediaType() != MediaType.FXVideo) {
											// make a call to get thumbnail for full image size
											new AsyncTask<Void, Void, String>() {
												protected String doInBackground(Void... params) {
                                                    String thumbnailPath = null;
													DisplayMetrics metrics = new DisplayMetrics();
													if(mActivity!=null){
														mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
														Log.d(getClass().toString(), "Loading thumbnail for FULL sized picture Width " + metrics.widthPixels + " Height " + metrics.heightPixels);
														// Get the thumbnail of the right size.
														thumbnailPath = mMediaItem.getBestThumbnailPath(metrics.widthPixels, metrics.heightPixels);
													}
													return thumbnailPath;
												};

                                                @Override
                                                protected void onPostExecute(String thumbnailPath) {
                                                    // Skipped when the best fit is the thumbnail path
                                                    // already stored, so the same image is not loaded
                                                    // twice.
                                                    if (thumbnailPath != null && !mMediaItem.getThumbnailPah().equals(thumbnailPath)) {
                                                        MyMomentsImageLoader.getInstance(mContext).loadImage(thumbnailPath, new ImageLoadingListener() {
                                                            @Override
                                                            public void onLoadingStarted(String s, View view) {

                                                            }

                                                            @Override
                                                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                                mThumbnailLoadCallback.onError(failReason.hashCode(), s);
                                                            }

                                                            @Override
                                                            public void onLoadingComplete(String s, View view, final Bitmap loadedImage) {
                                                                // new Handler() binds to the Looper of the thread
                                                                // running this callback. The loaded image replaces
                                                                // the shown one one second after it arrives.
                                                                Handler handler = new Handler();
                                                                handler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        thumbnailView.setImageBitmap(loadedImage);
                                                                    }
                                                                }, 1000);
                                                            }

                                                            @Override
                                                            public void onLoadingCancelled(String s, View view) {
                                                                mThumbnailLoadCallback.onError(200, s);
                                                            }
                                                        });
                                                    }
                                                }
                                            }.execute();

										}
									}

									// Copied into a final local so that the Runnable can capture
									// it.
									final String finalThumbPath = thumbPath;
									// The display call runs on the UI thread. Its completion feeds
									// mThumbnailLoadCallback, which finishes setting up the page.
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											MyMomentsImageLoader.getInstance(mContext).displayImage(finalThumbPath, thumbnailView, new ImageLoadingListener() {

												@Override
												public void onLoadingStarted(String arg0, View arg1) {
												}

												@Override
												public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
													// The code passed is the FailReason's hashCode;
													// mThumbnailLoadCallback.onError logs only the
													// message.
													mThumbnailLoadCallback.onError(arg2.hashCode(), arg0);
												}

												@Override
												public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
													mThumbnailLoadCallback.onComplete(arg2);
												}

												@Override
												public void onLoadingCancelled(String arg0, View arg1) {
													mThumbnailLoadCallback.onError(200, arg0);
												}
											});
										}
									});
								} else {
									// With no thumbnail path, the item renders its own square
									// thumbnail, 100 dip on each side, on the IO executor. The
									// result goes through the same callback.
									IOUtils.sIOThreads.execute(new Runnable(){
										public void run() {
											int size = ThumbnailUtils.dipToPixels(mContext, 100);
											mMediaItem.getThumbnail(size, size, new LoadingProgressCallback<Bitmap>(){

												@Override
												public void onLoadProgress(String message, int percentComplete) {
												}

												@Override
												public void onError(int code, String errorMessage) {
													mThumbnailLoadCallback.onError(200, errorMessage);
												}

												@Override
												public void onComplete(Bitmap item) {
													mThumbnailLoadCallback.onComplete(item);
												}

											});
										}
									});
								}
							} else {
								mThumbnailLoadCallback.onError(200, "MediaItem Not Loaded");
							}
						}
					}
				});
			}
		}

		/**
		 * The item itself failed to load. The page stays hidden, because only onComplete makes
		 * mView visible, and the message is shown.
		 */
		@Override
		public void onError(int code, String errorMessage) {
			showLoadingIndicator(false);
			displayErrorInfo(errorMessage, false);
			Log.i(MomentPagerAdapter.class.getName(),"!ErrorMessage@Media" + errorMessage);
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only the share flow uses REQUEST_BURST; a successful send shows the burst-sent
			// popup.
			if (requestCode == REQUEST_BURST && resultCode == Activity.RESULT_OK) {
				BurstActivity.showBurstSentPopup(mActivity);
			}

		}

		/* Update the title, if entered new title
		 	else keep existing = previous.
		 */
		private void updateTitle() {
			// Closes the editor first. It then saves only text that is non-empty, is not the
			// tap-to-title prompt and differs from the stored title.
			titleEditTextLayout.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);

			hideKeyboard(titleEditText, mContext);
			// Empty text stops here, so the trim-length branch below is reached only for text made
			// of whitespace.
			if (titleEditText!=null && titleEditText.getText()!=null && !titleEditText.getText().toString().equals("")&& !titleEditText.getText().toString().equals(getString(R.string.tap_to_title))) {

				String newtitle = titleEditText.getText().toString();
				if (mMediaItem != null) {
					String mediaItemTitle = "";
					if (mMediaItem.getTitle() != null) {
						mediaItemTitle = mMediaItem.getTitle();
					}
					// A null stored title compares as "".
					if (!mediaItemTitle.equals(newtitle)) {
						// different title entered. so save it, and display new title other wise old one.
						Log.i(MomentPagerAdapter.class.toString(),"Updating title to: " + newtitle);

						// Captured so the background save writes to this item even if mMediaItem
						// is replaced before the task runs.
						final MediaItem mediaItem = mMediaItem;
						AsyncTask<String, Void, Void> titleTask = new AsyncTask<String, Void, Void>() {

							@Override
							protected Void doInBackground(String... params) {
								// setTitle runs on a background thread. The confirmation toast in
								// onPostExecute is shown whatever that call did.
								mediaItem.setTitle(params[0]);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								Toast customToast = new Toast(mContext);
								customToast.setDuration(Toast.LENGTH_SHORT);
								View layout = LayoutInflater.from(mContext).inflate(R.layout.custom_toast, (ViewGroup)mView.findViewById(R.id.toast_layout_root));

								customToast.setView(layout);
								customToast.setGravity(Gravity.CENTER, 0, 0);
								customToast.show();	
							};
						};
						// Whitespace-only text resets the display to the prompt. It is saved only
						// when the old title was a real one: old "Beach" with new "  " saves "  ",
						// while old "Untitled" saves nothing.
						if (newtitle.trim().length()==0) {
							title.setText("Tap to Title");
							titleEditText.setText("");
							titleEditText.setHint("Tap to Title");
							if (!mediaItemTitle.equalsIgnoreCase("Untitled") && !mediaItemTitle.equalsIgnoreCase("Tap to Title") && !mediaItemTitle.equalsIgnoreCase("")) {
								titleTask.execute(newtitle);
							}
						} else {
							title.setText(newtitle);
							titleEditText.setText(newtitle);
							titleTask.execute(newtitle);
						}
						title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						title.setMarqueeRepeatLimit(5);
						title.setSingleLine(true);
						title.setSelected(true);					
					}
				}
			}
		}

		/**
		 * Details need a local copy, and remote-only items get a toast instead. Request code 0 is
		 * not handled in onActivityResult.
		 */
		public void startDetailsView() {
			Intent detailsIntent = new Intent(mActivity,MomentDetailsActivity.class);
			if (mMediaItem.getLocalMediaUri() != null) {
				detailsIntent.putExtra("localuri", mMediaItem.getLocalMediaUri().toString());
				startActivityForResult(detailsIntent, 0);
			} else {
				Toast.makeText(mActivity, "This moment cannot be edited.",Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Launches the Trim Activity for the current media item.
		 */
		public void startTrimView() {
			Intent detailsIntent = new Intent(mActivity,TrimMomentActivity.class);
			if (mMediaItem.getLocalMediaUri() != null) {
				detailsIntent.putExtra("localuri", mMediaItem.getLocalMediaUri().toString());
				startActivity(detailsIntent);
			} else {
				Toast.makeText(mActivity, "This moment cannot be edited.",Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * mode goes to VideoPlayerActivity as "videomode". onClick passes 1 from the FX button and
		 * 2 when the item has BEML.
		 */
		public void startfxReadyView(int mode) {

			boolean mediaNeedsDownloading = true;
			String mVideoUri;
			final Uri mediaUri = mMediaItem.getLocalMediaUri();
			// A local URI and a local id are both needed to query the provider row.
			if (mediaUri == null || mMediaItem.getLocalId() == null) {
				displayErrorInfo("Media not ready",false);
				return;
			}
			// Only "filepath" is read. Any non-null path counts as downloaded, without checking
			// that the file exists, whereas the play button's path does check.
			Cursor c = mContext.getContentResolver().query(mediaUri,new String[] { "filepath" },null, null, null);
			// A null cursor ends the method without any message.
			if (c != null) {
				try {
					if (c != null && c.moveToFirst()) {
						if(c.getString(0)!=null)
							mediaNeedsDownloading = false;
						mVideoUri = mediaUri.toString();
						final Intent fxIntent = new Intent(mActivity, VideoPlayerActivity.class);
						fxIntent.setData(Uri.parse(mVideoUri));
						fxIntent.putExtra("videomode", mode);
						if (mediaNeedsDownloading) {
							final DownloadPopup popup = DownloadPopup.newInstance(mVideoUri, null, false);
							// Runs when the download ends. The player starts only if the popup was
							// not dismissed earlier and the download succeeded.
							popup.mOnFinished = new Runnable() {
								@Override
								public void run() {
									if(!popup.getIsDismissed()) {
										if(!mInstanceSaved)
											popup.dismiss();
										Toast.makeText(mActivity, "Download "+(popup.getDownloadSuccess()?"success":"failed"), Toast.LENGTH_LONG).show();
										if (popup.getDownloadSuccess()) {
											startActivity(fxIntent);
										}
									}
								}
							};
							popup.show(getFragmentManager(), "downloaddialog");
						} else {
							startActivity(fxIntent);
							return;
						}

					} else {
						Log.i("startfxReadyView","startfxReadyView Could not query for media file path");
						return;
					}

				} catch (Exception ex) {
					Log.e("","Unable to retrieve filepath for FX from tables", ex);
					displayErrorInfo("Media not ready",false);
				} finally {
					// Closing in finally also releases the cursor when the query or the intent
					// setup throws.
					c.close();
				}
			}
		}

		@Override
		public void onClick(View v) {
			if(mToggleTitleBarTimer!=null)
				mToggleTitleBarTimer.cancel();

			switch (v.getId()) {
			case R.id.addButton:
				addComment();
				break;
			case R.id.titleTextView:
				// Swaps the title label for the edit layout, forces the soft keyboard and puts the
				// cursor at the end of the existing text.
				if(isTitleEditAllowed && titleEditText!=null) {
					titleEditTextLayout.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);

					hideKeyboard(titleEditText, mContext);
					titleEditText.requestFocus();
					titleEditText.setFocusable(true);

					showKeyboard(mContext);
					titleEditText.setSelection(titleEditText.getText().toString().length());
					titleEditText.setVisibility(View.VISIBLE);
					titleEditTextLayout.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(mActivity,"This moment cannot be edited.",	Toast.LENGTH_LONG).show();
				}		
				break;
			case R.id.savebutton:
				saveMediaToCameraRoll();
				break;

			case R.id.deleteMediaImg:
				deletePopup();
				break;
			case R.id.tagsCount:
				// Flips tagsLayout between GONE and VISIBLE and hides the comment, recipient and
				// empty views that share the popup.
				popupPanel.setVisibility(View.VISIBLE);
				popupPanel.startAnimation(mAnimationShow);
				if (tagsLayout.getVisibility() == View.GONE) {
					tagsLayout.setVisibility(View.VISIBLE);
				} else {
					tagsLayout.setVisibility(View.GONE);
				}

				commentsListView.setVisibility(View.GONE);
				commentAddLayout.setVisibility(View.GONE);
				commentLabel.setVisibility(View.GONE);
				recipientsListView.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				break;
			case R.id.recipientsImg:
				showRecipientsView();
				break;

			case R.id.commentCount:
				bottomBarLayout.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				popupPanel.setVisibility(View.VISIBLE);
				popupPanel.startAnimation(mAnimationShow);
				commentsListView.setAdapter(commentsAdapter);
				// With one comment the list is shown as it is, and with none the first-comment
				// label appears. Two or more also hide recipients and, above three, limit the
				// list's height.
				if (respList.size() == 1) {
					commentsListView.setVisibility(View.VISIBLE);
				} else if (respList.size() == 0) {
					commentLabel.setVisibility(View.VISIBLE);
					commentsListView.setVisibility(View.GONE);
				} else {
					recipientsListView.setVisibility(View.GONE);
					commentsListView.setVisibility(View.VISIBLE);

					if (commentsAdapter.getCount() > 3) {
						View item = commentsAdapter.getView(0, null,commentsListView);
						if(item != null){
							item.measure(0, 0);
							// The height is 3.5 times the first row's measured height, so a 40 px
							// row gives a 140 px list showing three and a half rows.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (3.5 * item.getMeasuredHeight()));
							commentsListView.setLayoutParams(params);
						}
					}

				}
				// All three cases end with recipients hidden and the add-comment row shown.
				recipientsListView.setVisibility(View.GONE);
				commentAddLayout.setVisibility(View.VISIBLE);
				tagsLayout.setVisibility(View.GONE);
				break;

			case R.id.shareImg:
				tagsLayout.setVisibility(View.GONE);
				commentAddLayout.setVisibility(View.GONE);
				commentsListView.setVisibility(View.GONE);
				commentLabel.setVisibility(View.GONE);
				recipientsListView.setVisibility(View.GONE);
				popupPanel.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				burstPopup();
				break;
			case R.id.moreImg:
				// Toggles the more menu; an INVISIBLE state is treated as not GONE and becomes
				// GONE.
				morePopup.setVisibility(morePopup.getVisibility() == View.GONE?View.VISIBLE:View.GONE);
				break;
			case R.id.btnBack:
				mActivity.finish();
				break;
			case R.id.imgClearText:
				titleEditText.setText("");
				break;
			case R.id.btnRight:
				editBtnPanel.setVisibility(View.VISIBLE);
				break;
			case R.id.editPanelClose:
				editBtnPanel.setVisibility(View.GONE);
				break;
			case R.id.fxBtn:
				editBtnPanel.setVisibility(View.GONE);
				startfxReadyView(1);
				break;
			case R.id.detailsbtn:
				editBtnPanel.setVisibility(View.GONE);
				startDetailsView();
				break;
			case R.id.trimbtn:
				editBtnPanel.setVisibility(View.GONE);
				startTrimView();
				break;
			case R.id.thumbnailView:
				Log.i(MomentPagerAdapter.class.getName(), "thumbnail clicked");
				// Hides the keyboard and comment views, refreshes the count from the local list,
				// toggles the bars and commits any pending title edit.
				hideKeyboard(mPanel, mContext);

				commentsListView.setVisibility(View.GONE);
				commentAddLayout.setVisibility(View.GONE);
				commentLabel.setVisibility(View.GONE);

				if(respList!=null)
					tvCommentsCount.setText(String.valueOf(respList.size()));

				// Bars that are INVISIBLE are shown again. Otherwise toggleTitleBar(false) closes
				// the topmost open panel, or hides the bars.
				if (titleBarLayout.getVisibility() == View.INVISIBLE) {
					toggleTitleBar(true);
				} else {
					toggleTitleBar(false);
				}
				updateTitle();
				break;
			case R.id.vidoePlayButton:
				// With no local URI or local id, the stream is fetched remotely and no local URI
				// is passed along.
				final Uri localMediaUri = mMediaItem.getLocalMediaUri();
				if (localMediaUri == null || mMediaItem.getLocalId() == null) {
					playRemoteMediaItem(null);
					return;
				}
				// Column 0 is the BEML flag and column 1 is the stored file path.
				final String[] projection = { "fl_beml_present", "filepath" };
				boolean mediaHasBeml = false;
				boolean mediaNeedsDownload = false;
				Log.i(MomentPagerAdapter.class.getName(),
						"Play button tapped - LocalMediaURI = "
								+ localMediaUri.toString());
				Cursor cursor = mActivity.getContentResolver().query(
						localMediaUri, projection, null, null, null);
				if (cursor != null) {
					try {
						if (cursor != null && cursor.moveToFirst()) {
							// Any positive flag value means BEML is present.
							if (cursor.getInt(0) > 0) {
								mediaHasBeml = true;
							} else {
								mediaHasBeml = false;
							}
							// A download is needed when the path is null or no file exists at it.
							if (cursor.getString(1) != null && new File(cursor.getString(1)).exists()) {
								mediaNeedsDownload = false;
							} else {
								mediaNeedsDownload = true;
							}
						} else {
							Log.e(MomentPagerAdapter.class.getName(),
									"Could not query for whether media has beml.");
						}
					} catch (Exception ex) {
						Log.e(MomentPagerAdapter.class.getName(),
								"Unable to retrieve file path for FX from tables",
								ex);
					} finally {
						cursor.close();
					}
				}
				// BEML is checked before the download state, so a BEML item opens in mode 2 even
				// when its file is missing.
				if (mediaHasBeml) {
					startfxReadyView(2);
					return;
				}
				else if (mediaNeedsDownload) {
					Log.i(MomentPagerAdapter.class.toString(),
							"Local media item is not yet downloaded, starting the download now.");
					playRemoteMediaItem(localMediaUri);
					return;
				} else {

					// Stores the start time as GMT text in preferences and records this page's
					// position, so that onResume on the same page can work out how many seconds
					// were watched.
					final SharedPreferences prefs = Burst.getPreferences(mContext);
					final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
					format.setTimeZone(TimeZone.getTimeZone("GMT"));
					final Date date = new Date();
					// Synchronized on the class because onResume reads and resets this static
					// field from an AsyncTask thread.
					synchronized (MediaFragment.class) {
						sVideoStartPosition = mPosition;
					}
					prefs.edit().putString("videoStartTime",format.format(date)).commit();
					final Intent intent = new Intent(mActivity,VideoPlayer.class);
					// The URI goes in as a Parcelable extra under the key "VideoUri".
					intent.putExtra(VIDEO_URI, localMediaUri);
					Log.i(MomentPagerAdapter.class.toString(),
							"Start video player activity with localURI="
									+ localMediaUri.toString());
					startActivity(intent);
					return;
				}
			case R.id.addTagsView:
				String mediauri= null;
				// Tagging needs a local URI; without one only the empty-tags text is set.
				if(mMediaItem.getLocalMediaUri()!=null){
					mediauri= mMediaItem.getLocalMediaUri().toString();
					TagPopup popup = TagPopup.newInstance(mediauri, mBubbleId);
					popup.mTagsCallback = new TagPopup.TagCallback(){

						@Override
						public void setTags(Uri mMediaUri,
								List<TagAdapter.TagItem> mTags) {
							// Counts and shows the selected items only; nothing is stored here.
							List<TagAdapter.TagItem> selectedTags = new ArrayList<TagAdapter.TagItem>();
							for(TagAdapter.TagItem item: mTags){
								if(item.mSelected){
									selectedTags.add(item);
								}
							}
							Log.i(MomentPagerAdapter.class.getName(),"selected tags count"+selectedTags.size());
							tagsCount.setText(String.valueOf(selectedTags.size()));
							if (selectedTags.size() == 0) {
								tagNames.setText(mContext.getResources().getString(R.string.empty_tags));
							} else {
								tagNames.setText("Tags: "+ StringUtils.join(selectedTags, ","));
							}					
						}
					};
					popup.show(getFragmentManager(), "tagdialog");

				}
				else{
					Log.i("TagPopup", "MediaURI value is null");
					tagNames.setText(mContext.getResources().getString(R.string.empty_tags));
				}
			}
		}

		/**
		 * The stream URI comes from the server, and errors from that request are shown through
		 * displayErrorInfo. A null URI means the original was deleted. The download popup goes through the
		 * static fragment manager, only while the activity is not finishing.
		 * executePendingTransactions shows it at once.
		 */
		private void playRemoteMediaItem(final Uri localMediaUri) {
			if (mMediaItem == null && localMediaUri == null) {
				// TODO: Add popup here indicating that the media couldn't be
				// played for some reason.
				return;
			}
			mMediaItem.getVideoStreamUri(new LoadingProgressCallback<Uri>() {
				@Override
				public void onComplete(final Uri remoteUri) {
					Log.i(MomentPagerAdapter.class.toString(),
							"Playing remote media item that exists in database.");
					if (remoteUri == null) {
						Toast.makeText(mContext, "Original media was deleted.",
								Toast.LENGTH_LONG).show();
						return;
					} else {
						// The popup receives the local URI as a string, or null for remote-only
						// items, along with the remote stream URI.
						final DownloadPopup popup = DownloadPopup
								.newInstance(
										localMediaUri == null ? null
												: localMediaUri.toString(),
										remoteUri.toString(), false);
						popup.mOnFinished = new Runnable() {
							@Override
							public void run() {
								if (mContext == null) {
									Log.d(getClass().toString(),"Possible null pointer exception, "
													+ "mContext is null, or onCreateView hasn't been called yet. "
													+ "Activity may have been closed.");
									return;
								} else if (!popup.getIsDismissed()) {
									try {
										// Allowing state loss lets the dismissal go through even
										// after onSaveInstanceState, unlike the dismiss calls that
										// check mInstanceSaved.
										popup.dismissAllowingStateLoss();
									} catch (IllegalArgumentException ex) {
										Log.e(MomentPagerAdapter.class
												.getName(),
												"Error dismissing popup");
									}
									if (popup.getDownloadSuccess()) {
										final Intent intent = new Intent(
												mActivity, VideoPlayer.class);
										// The player is given the downloaded file's path, parsed
										// as a URI.
										intent.putExtra(
												VIDEO_URI,
												Uri.parse(popup
														.getDownloadedFilePath()));
										Log.i(MomentPagerAdapter.class
												.toString(),
												"Done downloading video, starting the video player with: "
														+ popup.getDownloadedFilePath());
										startActivity(intent);
										return;
									} else {
										Toast.makeText(mContext, "Download Failed, try again.", Toast.LENGTH_SHORT).show();
									}
								}
							}
						};
						// When there is no manager or activity, or the activity is finishing, the
						// popup is not shown and nothing else tells the user.
						if (fragmentManager != null && mActivity != null) {
							// Make sure that the activity isn't
							// finishing as we are starting the dialog. TODO:
							// This could be buggy
							// if the activity starts to finish as we execute
							// this code right here.
							if (!mActivity.isFinishing()) {
								FragmentTransaction tr = fragmentManager
										.beginTransaction();
								popup.show(tr, "DownloadPopup");
								fragmentManager.executePendingTransactions();
								Log.i(MomentPagerAdapter.class.getName(),
										"Download popup shown");
								return;
							}
						}
					}
				}

				@Override
				public void onLoadProgress(String message, int percentComplete) {
				}

				@Override
				public void onError(int code, String errorMessage) {
					displayErrorInfo(errorMessage, false);
				}
			});
			return;
		}

		/**
		 * When the provider row has a file path, that file is copied in the background with the
		 * row's media type. Otherwise the photo or stream URI is fetched and saved through the
		 * image loader's disc cache. Errors from those fetches are shown through displayErrorInfo.
		 */
		private void saveMediaToCameraRoll() {
			// filePath stays null and mediaType stays 0 when there is no local URI or the provider
			// returns no row.
			String filePath = null;
			Integer mediaType = 0;
			popupPanel.setVisibility(View.GONE);
			if (mMediaItem.getLocalMediaUri() != null) {
				Cursor c = mActivity.getContentResolver().query(mMediaItem.getLocalMediaUri(),
								new String[] { "filepath",	"mediaType" }, null, null,null);
				if (c != null && c.moveToFirst()) {

					filePath = c.getString(0);
					mediaType = c.getInt(1);

				}
				if (c != null) {
					c.close();
				}
			}

			if (filePath != null) {
				// Use the filePath
				final String finalFilePath = filePath;
				final Integer finalMediaType = mediaType;

				// The dialog is shown before the copy starts and is dismissed in onPostExecute,
				// unless state has already been saved.
				final ProgressDialogFragment loading = new ProgressDialogFragment("Saving media to camera roll...");
				loading.show(getFragmentManager(), "loading");

				new AsyncTask<Void,Void,Boolean>(){
					@Override
					protected Boolean doInBackground(Void... params) {									
						Boolean isCopied = false;
						// Both catch blocks leave isCopied false, so any failure ends in the
						// failure toast.
						try {
							try{									
								isCopied = BurstMediaContentProvider.MediaItem.copyToPublicStorage(mActivity, finalFilePath,finalMediaType);
							}catch (Exception e) {
								e.printStackTrace();
								Log.e(getClass().toString(),"Exception while saving to camera roll"+e);
							}
						} catch (Throwable e) {
						}
						return isCopied;
					}

					protected void onPostExecute(Boolean result) {			
						if (mActivity != null) {
							if (!mInstanceSaved)
								loading.dismiss();

							if(result)
								Toast.makeText(mActivity, "File saved to " + Environment.getExternalStorageDirectory().getAbsolutePath(), Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(mActivity, "Failed to save to " + Environment.getExternalStorageDirectory().getAbsolutePath()+ "Please try again, if problem continues please contact Burst Support Team", Toast.LENGTH_SHORT).show();
							morePopup.setVisibility(View.GONE);
						}
					};
				}.execute();

			} else {
				// Photos use the photo URI and every other type uses the video stream URI; both
				// results go to asyncSaveToCameraRoll.
				if (mMediaItem.getMediaType() == MediaType.Photo) {
					mMediaItem.getPhotoUri(new LoadingProgressCallback<Uri>() {
						@Override
						public void onComplete(Uri item) {
							asyncSaveToCameraRoll(item);
						}

						@Override
						public void onError(int code, String errorMessage) {
							displayErrorInfo(errorMessage, false);
						}

						@Override
						public void onLoadProgress(String message,
								int percentComplete) {
						}
					});

				} else {
					mMediaItem.getVideoStreamUri(new LoadingProgressCallback<Uri>() {

						@Override
						public void onComplete(Uri item) {
							asyncSaveToCameraRoll(item);
						}

						@Override
						public void onError(int code, String errorMessage) {
							displayErrorInfo(errorMessage, false);
						}

						@Override
						public void onLoadProgress(String message,
								int percentComplete) {
						}
					});
				}

			}
		}

		private void asyncSaveToCameraRoll(Uri item) {
			// Looks up the image loader's disc cache file for the URI; the checks on its path
			// decide whether a download must come first.
			File file = MyMomentsImageLoader.getInstance(mContext).getDiscCache().get(item.toString());
			final String path = file.getAbsolutePath();
			if (path.toString().contains("https://") || path.toString().contains("mp4")) {
				// Save file in back ground and download if required
				final DownloadPopup popup = DownloadPopup.newInstance(null, item.toString(), false);
				popup.mOnFinished = new Runnable() {
					@Override
					public void run() {
						if(!popup.getIsDismissed()) {
							if(!mInstanceSaved)
								popup.dismiss();
							saveToCameraRoll(popup.getDownloadedFilePath(),popup.getDownloadSuccess());							
						}
					}
				};
				popup.show(getFragmentManager(), "downloaddialog");

			} else {
				saveToCameraRoll(path.toString(),true);
			}
		}

		private void saveToCameraRoll(String path, Boolean hasImage) {
			boolean isFileSaved = false;
			try {
				// The type passed is VIDEO for Video and FXVideo and PICTURE for every other media type.
				isFileSaved = BurstMediaContentProvider.MediaItem.copyToPublicStorage(mActivity,path,mMediaItem.getMediaType() != MediaType.Video && mMediaItem.getMediaType() != MediaType.FXVideo ? BurstMediaContentProvider.MediaItem.PICTURE : BurstMediaContentProvider.MediaItem.VIDEO);
			} catch (Exception e) {
				// On a copy exception, the toast reports that saving failed. On success, a separate
				// toast names the external storage root.
				Toast.makeText(mActivity, "Failed to save to " + Environment.getExternalStorageDirectory().getAbsolutePath(), Toast.LENGTH_LONG).show();
				Log.e(MomentPagerAdapter.class.toString(),"Error copying file to public storage.", e);
			}
			// Hide the popup on the UI thread.
			morePopup.post(new Runnable() {
				@Override
				public void run() {
					morePopup.setVisibility(View.GONE);
				}
			});
			// isFileSaved stays false after an exception or a false result, and a false result
			// without an exception shows no toast.
			if (isFileSaved) {
				Toast.makeText(mActivity, "File saved to "+Environment.getExternalStorageDirectory().getAbsolutePath(),Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Blank comments are ignored. The add button is disabled while the post runs, and clearing
		 * the field afterwards keeps it disabled through the text watcher. Any exception from the
		 * post is logged and its message shown; a null result without one shows the
		 * no-connectivity message. A new comment is added with addLast, at the end of the list.
		 */
		private void addComment() {
			if(newComment!=null && newComment.getText()!=null){
				String comment = newComment.getText().toString();
				if(comment!=null && comment.trim().length()!=0){
					commentAddBtn.setEnabled(false);
					final CommentReq commentObj = new CommentReq();
					commentObj.setCommentText(comment);
					commentObj.setIsNoteToSelf(false);
					// The task's own mPostError field carries an exception from doInBackground to
					// onPostExecute.
					new AsyncTask<CommentReq, Void, CommentResp>() {
						@Override
						protected CommentResp doInBackground(CommentReq... params) {							
							CommentResp response = null;
							try {
								// Posting uses the item's server id. The comment UI is hidden for
								// items that have none.
								response= BurstServerTasks.postCommentMedia(mMediaItem.getServerId(), mContext, params[0]);
							} catch (Exception e) {
								Log.e(MomentPagerAdapter.class.getName(), "Error posting comment", e);
								mPostError = e;
							}
							return response;
						}

						private Exception mPostError;

						protected void onPreExecute() {
							super.onPreExecute();
							showLoadingIndicator(true);
						};

						protected void onPostExecute(CommentResp result) {
							super.onPostExecute(result);
							// The field is cleared and the keyboard hidden whatever the outcome,
							// so the text of a failed comment is lost.
							newComment.setText("");
							hideKeyboard(newComment, mContext);
							showLoadingIndicator(false);
							if (result != null) {
								respList.addLast(result);
								Log.i("size","after adding" + respList.size());
								// Uses the same limit of three and a half rows as the
								// comment-count tap.
								if (commentsAdapter.getCount() > 3) {
									View item = commentsAdapter.getView(0, null,commentsListView);
									if(item != null){
										item.measure(0, 0);
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (3.5 * item.getMeasuredHeight()));
										commentsListView.setLayoutParams(params);
									}
								}
								commentsAdapter.notifyDataSetChanged();
								// After adding, the count becomes the local list's size.
								tvCommentsCount.setText(String.valueOf(respList.size()));

								//smooth scrolling to added item
								commentsListView.smoothScrollToPosition(commentsAdapter.getCount());
								commentsListView.setVisibility(View.VISIBLE);
								commentAddLayout.setVisibility(View.VISIBLE);
								recipientsListView.setVisibility(View.GONE);
								commentLabel.setVisibility(View.GONE);

								// Bubble pages broadcast that comments were updated, with the
								// bubble id as an extra.
								if (mBubbleId != null) {
									Intent bubbleUpdatedintent = new Intent(Burst.BROADCAST_ACTION_BUBBLE_MEDIA_COMMENTS_UPDATED);
									bubbleUpdatedintent.putExtra("bubbleid",mBubbleId);
									mContext.sendBroadcast(bubbleUpdatedintent);
								}
							} else if (mPostError != null) {
								displayErrorInfo(mPostError.getLocalizedMessage(), false);
							} else {
								displayErrorInfo(mContext.getString(R.string.noconnectivitytext), false);
							}
						};
					}.execute(commentObj);
				}
			}
		}

		/**
		 * Showing slides both bars in. Hiding first cancels the timer, then closes only the first
		 * open layer: popup panel, then edit panel, then more menu. The bars slide out only when
		 * none of these is open and the title editor is closed, and hiding does nothing at all
		 * when no timer exists.
		 */
		private void toggleTitleBar(boolean isTittleDisplay) {
			if (isTittleDisplay) {
				Log.i(MomentPagerAdapter.class.getName(),"@@@Setting visible for title and bottom");
				Animation topAnim = AnimationUtils.loadAnimation(mContext,R.anim.slide_in_from_top);
				Animation bottomAnim = AnimationUtils.loadAnimation(mContext,R.anim.slide_in_from_bottom);
				titleBarLayout.setAnimation(topAnim);
				bottomBarLayout.setAnimation(bottomAnim);
				titleBarLayout.setVisibility(View.VISIBLE);
				bottomBarLayout.setVisibility(View.VISIBLE);
			} else {
				if (mToggleTitleBarTimer != null) {
					mToggleTitleBarTimer.cancel();
					if (popupPanel.getVisibility() == View.VISIBLE) {
						Log.i(MomentPagerAdapter.class.getName(),"@@@Setting gone for only popuppanel");
						bottomBarLayout.setVisibility(View.VISIBLE);
						popupPanel.setVisibility(View.GONE);
					} else if (editBtnPanel.getVisibility() == View.VISIBLE) {
						editBtnPanel.setVisibility(View.GONE);
					}

					else if(morePopup.getVisibility()== View.VISIBLE){
						morePopup.setVisibility(View.GONE);
					}
					else if( titleEditTextLayout.getVisibility()!=View.VISIBLE){
						Log.i(MomentPagerAdapter.class.getName(),"@@@Setting invisible for title and bottom ");
						popupPanel.setVisibility(View.GONE);
						Animation topAnim = AnimationUtils.loadAnimation(mContext,R.anim.slide_out_to_top);
						Animation bottomAnim = AnimationUtils.loadAnimation(mContext,R.anim.slide_out_to_bottom);
						titleBarLayout.setAnimation(topAnim);
						bottomBarLayout.setAnimation(bottomAnim);
						// The bars become INVISIBLE after the slide-out's duration, so the
						// animation plays on visible views. INVISIBLE is also the state that a
						// thumbnail tap checks to show them again.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								titleBarLayout.setVisibility(View.INVISIBLE);
								bottomBarLayout.setVisibility(View.INVISIBLE);
							}
						}, topAnim.getDuration());
					}
					else if(titleEditTextLayout.getVisibility()==View.VISIBLE) {
						Log.i(MomentPagerAdapter.class.getName(),
								"@@@titleEditText has focus && so visible");
						titleBarLayout.setVisibility(View.VISIBLE);
						bottomBarLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		/**
		 * Needs a view that is attached to a window so that it has a window token.
		 */
		private void hideKeyboard(View windowToken, Context context) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windowToken.getWindowToken(),0);

		}

		private void showKeyboard(Context context) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		@Override
		public void onPause() {
			super.onPause();
			if (mPanel != null && popupPanel!=null) {
				popupPanel.startAnimation(mAnimationHide);
				popupPanel.setVisibility(View.GONE);
				hideKeyboard(mPanel, mContext);
				updateTitle();
			}
			if (mToast != null) {
				mToast.cancel();
			}
			Log.i("MomentPagerAdapter",	"OnPause called");
		}

		@Override
		public void onResume() {
			Log.i(MomentPagerAdapter.class.toString(),	"Resume called");
			
			//Store the media stats for the last video playback
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					final SharedPreferences prefs = Burst.getPreferences(mContext);
					final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
					format.setTimeZone(TimeZone.getTimeZone("GMT"));
					synchronized (MediaFragment.class) {
						if (sVideoStartPosition != mPosition) {
							return null;
						}
						sVideoStartPosition = -1;
					}
					final String startTimeStr = prefs.getString("videoStartTime", null);
					if (startTimeStr != null) {
						final Date startTime;
						try {
							startTime = format.parse(startTimeStr);

							final Date endTime = new Date();
							RestPostMediaStats mediaStats = new RestPostMediaStats(mContext);
							mediaStats.loadSet(prefs.getString("mediaStats", null));
							//Update the media stats
							if(mBubbleId!=null)
							{
								// The duration is in whole seconds: a start 95,400 ms before now
								// records 95. Bubble pages tag the entry "BB" with the bubble id,
								// and other pages tag it "MM" with null.
								mediaStats.add(mMediaItem,"BB",(int) ((endTime.getTime() - startTime.getTime())/ 1000),mBubbleId);
							}else{
								mediaStats.add(mMediaItem,"MM",(int) ((endTime.getTime() - startTime.getTime())/ 1000),null);
							}
							// Stats are kept in preferences under "mediaStats" as the set that
							// RestPostMediaStats saves.
							prefs.edit().putString("mediaStats", mediaStats.saveSet()).commit();

						} catch (ParseException e) {
							e.printStackTrace();
						} catch (Exception ex) {
							// Have to catch all exceptions here, exceptions will
							// kill the activity.
							ex.printStackTrace();
						}
						// Cleared after every attempt, successful or not, so the same start time
						// is never counted twice.
						prefs.edit().putString("videoStartTime", null).commit();
					}
					return null;
				}
			}.execute();
			super.onResume();
			// Cleared before reloading, so dismiss calls work again once the page is back.
			mInstanceSaved = false;
			// Every resume reloads this page's item, and onComplete then sets the view up again.
			MomentPagerAdapter.loadData(mPosition, this);
			if(mPagerAdapter != null)
				mPagerAdapter.notifyDataSetChanged();

			// Replaced on every resume. It handles the timer's message on the main thread and
			// hides the bars unless the popup panel is open.
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (popupPanel.getVisibility() != View.VISIBLE) {
						toggleTitleBar(false);
					}
				}
			};
			
		}

		/**
		 * Asks for confirmation, then deletes on the thread pool and finishes the activity when
		 * the task completes.
		 */
		private void deletePopup() {
			AlertDialog.Builder db = new AlertDialog.Builder(mActivity);
			db.setMessage(R.string.confirmdeleteburstedmedia);
			db.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					new AsyncTask<Void, Void, Integer>() {
						@Override
						protected Integer doInBackground(Void... params) {
							// 1 marks that no item was loaded; onPostExecute acts only on 0.
							Integer value = 1;
							if(mMediaItem != null){
								mMediaItem.deleteMedia();
								value = 0;
							}
							return value;
						}
						
						@Override
						protected void onPreExecute() {
							showLoadingIndicator(true);
						};

						@Override
						protected void onPostExecute(Integer result) {
							if(result == 0){
								showLoadingIndicator(false);
								if(isAdded() && mActivity != null) {
									mActivity.finish();
								}
							}
						}
						
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				}	
			});
			db.setNegativeButton(R.string.no, null);
			db.show();
		}

		/**
		 * Deletes and closes only when both the bubble id (ignoring case) and the media server id
		 * match the broadcast. Nothing happens while mMediaItem is not loaded or has no server id.
		 */
		private void unburstbubble(final String mediaid,final String bubbleid) {
			if (mBubbleId != null && mBubbleId.equalsIgnoreCase(bubbleid) && mMediaItem != null && mMediaItem.getServerId() != null && mMediaItem.getServerId().equalsIgnoreCase(mediaid)) {
					new AsyncTask<Void, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Void... params) {
                            mMediaItem.deleteMedia();
                            // Returns null; onPostExecute does not read the result.
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            showLoadingIndicator(true);
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            showLoadingIndicator(false);
                            if (mActivity != null) {
                                mActivity.finish();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

			}
		}

		/**
		 * Sharing needs a logged-in user and a share URI; without both, this method does nothing
		 * further.
		 */
		private void burstPopup() {
			if(Burst.checkUserLoggedIn(mActivity)){
				if(mMediaItem.getShareUri()!=null)
					showBurstDialog(new String[] { mMediaItem.getShareUri() });
			}
		}

		private void showBurstDialog(final String[] array) {
			final Intent intent = new Intent();
			intent.setClass(mActivity,BurstActivity.class);
			// The share URI is sent as a one-element string array under "mediauri", and bubble
			// pages add the source bubble id.
			intent.putExtra("mediauri", array);
			if(mBubbleId !=null){
				intent.putExtra("origBubbleId", mBubbleId);
			}
			startActivityForResult(intent, REQUEST_BURST);
		}
		
		/**
		 * Every control routes to onClick. titleEditText, tagsLayout and both bars are registered
		 * too, but onClick has no case for their ids, so taps on them only cancel the auto-hide
		 * timer.
		 */
		private void addListeners() {
			playButton.setOnClickListener(this);
			title.setOnClickListener(this);			
			commentAddBtn.setOnClickListener(this);
			thumbnailView.setOnClickListener(this);
			titleEditText.setOnClickListener(this);
			recipientIcon.setOnClickListener(this);
			tvCommentsCount.setOnClickListener(this);
			deleteMoment.setOnClickListener(this);
			tagsCount.setOnClickListener(this);
			addTagsView.setOnClickListener(this);
			tagsLayout.setOnClickListener(this);
			shareImage.setOnClickListener(this);
			moreImage.setOnClickListener(this);
			imgClearText.setOnClickListener(this);
			fxInMDView.setOnClickListener(this);
			detailsBtn.setOnClickListener(this);
			trimBtn.setOnClickListener(this);
			editBtn.setOnClickListener(this);
			saveBtn.setOnClickListener(this);			
			backButton.setOnClickListener(this);
			editPanelClose.setOnClickListener(this);
			titleEditText.requestFocus();
			titleBarLayout.setOnClickListener(this);
			bottomBarLayout.setOnClickListener(this);
		}

		/**
		 * Takes the first three letters of os.arch in upper case. ARM shows the effect button, MIP
		 * and X86 hide it, and anything else keeps the default of true, so "aarch64", giving
		 * "AAR", shows it.
		 */
		private boolean cpuinfo() {
			final String arc = System.getProperty("os.arch").substring(0, 3).toUpperCase();
			String rarc = "";
			boolean showEffectButton;
			showEffectButton = true;
			if (arc.equals("ARM")) {
				showEffectButton = true;
				rarc = "ARM";
			} else if (arc.equals("MIP")) {
				rarc = "MIPS";
				showEffectButton = false;
			} else if (arc.equals("X86")) {
				showEffectButton = false;
				rarc = "X86";
			}

			Log.i(getClass().toString(), "Architecture : " + rarc);
			return showEffectButton;
		}

		/**
		 * Loads the UI Elements that will be used by this instance into view
		 * fields.
		 */
		public void loadUIElements(View view) {
			// The root takes clicks and consumes every touch, so touches do not reach views behind
			// the page.
			view.setOnClickListener(this);
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Consume all touches on this view.
					return true;
				}
			});
			// Kept hidden until onComplete makes it visible.
			view.setVisibility(View.GONE);			
			deleteMoment = (ImageView) view.findViewById(R.id.deleteMediaImg);
			momentNotAllowed  = (TextView) view.findViewById(R.id.moment_not_available);			 
			tagsCount = (TextView) view.findViewById(R.id.tagsCount);
			tvCommentsCount = (TextView) view.findViewById(R.id.commentCount);
			recipientIcon = (ImageView) view.findViewById(R.id.recipientsImg);
			title = (TextView) view.findViewById(R.id.titleTextView);
			titleEditText = (EditText) view.findViewById(R.id.titleEditText);
			tagsLayout = (LinearLayout) view.findViewById(R.id.tagsLayout);
			addTagsView = (TextView) view.findViewById(R.id.addTagsView);
			emptyText = (TextView) view.findViewById(R.id.emptyText);

			tagNames = (TextView) view.findViewById(R.id.tagNames);
			shareImage = (ImageView) view.findViewById(R.id.shareImg);
			moreImage = (ImageView) view.findViewById(R.id.moreImg);
			thumbnailView = (PinchToZoomImageView) view.findViewById(R.id.thumbnailView);

			titleBarLayout = (RelativeLayout) view.findViewById(R.id.titleBarLayout);
			bottomBarLayout = (LinearLayout) view.findViewById(R.id.bottomBarLayout);
			titleEditTextLayout = (RelativeLayout) view.findViewById(R.id.titleEditTextLayout);
			imgClearText = (ImageView) view.findViewById(R.id.imgClearText);
			fxInMDView = (ImageView) view.findViewById(R.id.fxBtn);
			final boolean showEffectBtn = cpuinfo();
			if (showEffectBtn) {
				fxInMDView.setVisibility(View.VISIBLE);
			} else {
				fxInMDView.setVisibility(View.GONE);
			}
			detailsBtn = (ImageView) view.findViewById(R.id.detailsbtn);
			trimBtn = (ImageView) view.findViewById(R.id.trimbtn);
			editBtnPanel = (LinearLayout) view.findViewById(R.id.editBtnPanel);
			editBtn = (Button) view.findViewById(R.id.btnRight);
			editBtn.setVisibility(View.GONE);
			saveBtn = (LinearLayout) view.findViewById(R.id.savebutton);
			editPanelClose = (TextView) view.findViewById(R.id.editPanelClose);

			backButton = (Button) view.findViewById(R.id.btnBack);
			commentAddBtn = (Button) view.findViewById(R.id.addButton);
			newComment = (EditText) view.findViewById(R.id.commentToAdd);
			popupPanel = (LinearLayout) view.findViewById(R.id.popup_screen);
			morePopup = (LinearLayout) view.findViewById(R.id.morePopup);

			commentsListView = (ListView) view.findViewById(R.id.lvCommentDetails);
			recipientsListView = (ExpandableListView) view.findViewById(R.id.lvRecipients);
			commentAddLayout = (LinearLayout) view.findViewById(R.id.addCommentLayout);

			// The animations are loaded from mContext, which onCreateView sets before calling this
			// method.
			mAnimationShow = AnimationUtils.loadAnimation(mContext,R.anim.popup_show);
			mAnimationHide = AnimationUtils.loadAnimation(mContext,R.anim.popup_hide);
			commentLabel = (TextView) view.findViewById(R.id.firstComment);
			playButton = (ImageView) view.findViewById(R.id.vidoePlayButton);
			mediaOwner = (TextView) view.findViewById(R.id.mediaOwner);
			locationName = (TextView) view.findViewById(R.id.location);
			mediaDate = (TextView) view.findViewById(R.id.mediaDate);

			// The add button starts disabled. The text watcher enables it for any non-empty text,
			// spaces included, and addComment ignores blank text.
			commentAddBtn.setEnabled(false);

			newComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView exampleView,int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						addComment();
					}
					// Returning true consumes every editor action, not only Done.
					return true;
				}
			});

			newComment.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					if (s.length() == 0)
						commentAddBtn.setEnabled(false);
					else
						commentAddBtn.setEnabled(true);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}

		/**
		 * Clearing the bitmap leaves the image view without a reference to the last image after
		 * the fragment is destroyed.
		 */
		public void onDestroy() {
			super.onDestroy();
			Log.i(MomentPagerAdapter.class.getName(), "onDestroy");
			if (thumbnailView != null)
				thumbnailView.setImageBitmap(null);
		}

		/**
		 * Builds a custom toast from the network_error layout on the UI thread and stores it in
		 * the static mToast. Blank text shows the offline string. A server-request message
		 * containing "Exception" shows the connectivity string at the top. Other plain messages
		 * show in a large centered box, and the exact no-internet text shows as a banner 50 dip
		 * down.
		 */
		private void displayErrorInfo(final String errorMessage, final boolean isServerRequest) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mView==null || mContext==null ||isDetached()){
							return;
						}
						Log.i(MomentPagerAdapter.class.getName(),"inSide displayErrorInfo" + errorMessage);
						View layout = LayoutInflater.from(mContext).inflate(R.layout.network_error, (ViewGroup)mView.findViewById(R.id.toast_layout_root));
						TextView textView = (TextView) layout.findViewById(R.id.errorText);
						mToast = new Toast(mContext);

						if (errorMessage != null && errorMessage.trim().length() != 0) {
							// Only showRecipientsView passes true, so only recipient errors are
							// replaced by the connectivity text.
							if (isServerRequest && errorMessage.contains("Exception")) {
								layout.setBackgroundColor(mContext.getResources().getColor(R.color.network_error_bg));
								textView.setGravity(Gravity.CENTER);
								textView.setText(mContext.getResources().getString(R.string.noconnectivitytext));
								textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exclamatory,0,0,0);
								if(mToast!= null){
									mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
								}
							} else if (!errorMessage.contains("Exception") && !errorMessage.equalsIgnoreCase("No Internet connection.")) {
								textView.setText(errorMessage);
								textView.setGravity(Gravity.CENTER);
								textView.setTextSize(20);
								textView.setTypeface(null, Typeface.BOLD);
								textView.setPadding(10, 30, 30, 10);
								layout.setBackgroundResource(R.drawable.roundedcornerswithbgwhite);
								if(mToast != null){
									mToast.setGravity(Gravity.CENTER, 0, 0);
								}
							} else if (errorMessage.equalsIgnoreCase("No Internet connection.")) {
								layout.setBackgroundColor(mContext.getResources().getColor(R.color.network_error_bg));
								//to handle No internet connection error.
								textView.setText(errorMessage);
								textView.setGravity(Gravity.CENTER);
								textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exclamatory,0,0,0);
								if(mToast!=null)
									mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, ThumbnailUtils.dipToPixels(mContext, 50));
							} else {
								layout.setBackgroundColor(mContext.getResources().getColor(R.color.network_error_bg));
								textView.setText(errorMessage);
								textView.setTextSize(16);
								textView.setGravity(Gravity.CENTER);
								textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exclamatory,0,0,0);
								if(mToast!=null)
									mToast.setGravity(Gravity.TOP| Gravity.FILL_HORIZONTAL, 0,ThumbnailUtils.dipToPixels(mContext, 50));
							}
							if (mToast != null) {
								mToast.setView(layout);
								mToast.setDuration(Toast.LENGTH_SHORT);
								mToast.show();
							}

						} else {
							layout.setBackgroundColor(mContext.getResources().getColor(R.color.network_error_bg));
							textView.setText(mContext.getResources().getString(R.string.network_offline));
							textView.setGravity(Gravity.CENTER);
							textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exclamatory,0,0,0);
							mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, ThumbnailUtils.dipToPixels(mContext, 50));
							mToast.setView(layout);
							mToast.setDuration(Toast.LENGTH_SHORT);
							mToast.show();
						}
					}
				});
			}

		}

		/**
		 * Fetches recipients on the IO executor. onComplete then fills the expandable list, or
		 * shows the empty text when the request failed or returned nothing.
		 */
		private void showRecipientsView() {
			showLoadingIndicator(true);
            IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask2() {
				private MediaRecipientsResp mRecipientsResp;

				@Override
				public void runInBackground() {
					try {
						mRecipientsResp = BurstServerTasks.getRecipients(
								mMediaItem.getServerId(), mContext);
					} catch (Exception ex) {
						Log.i(MomentPagerAdapter.class.getName(),"Recipients error" + ex.getLocalizedMessage());
						// Reported as a server request, so exception messages appear as the
						// connectivity text.
						displayErrorInfo(ex.getLocalizedMessage(), true);												
					}
				}

				@Override
				public void onComplete() {
					showLoadingIndicator(false);
					if (mRecipientsResp != null) {

						final RecipientAdapter adapter = new RecipientAdapter(mContext, mRecipientsResp);
						recipientsListView.setAdapter(adapter);
						recipientsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
								// Long-pressing a group row whose data allows unburst toggles its
								// delete button; every long press is consumed.
								if (view.getId() == R.id.groupLayout && ((RecipientAdapter.ResponseGroupData) view.getTag()).canUnburst()) {
									Button deleteIcon = (Button) view.findViewById(R.id.deletebutton);
									if (deleteIcon.getVisibility() == View.VISIBLE) {
										deleteIcon.setVisibility(View.INVISIBLE);
									} else {
										deleteIcon.setVisibility(View.VISIBLE);
									}
								}
								return true;
							}
						});
						final int groupCount = adapter.getGroupCount();
						// Above five groups, the list is limited to 5.5 times the first group's
						// height, with a bottom margin equal to the bottom bar's height.
						if (groupCount > 5) {
							View item = adapter.getGroupView(0, false,null, commentsListView);
							item.measure(0, 0);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (5.5 * item.getMeasuredHeight()));
							params.setMargins(0, 0, 0, bottomBarLayout.getHeight());
							recipientsListView.setLayoutParams(params);
						}
						recipientsListView.setVisibility((groupCount > 0) ? View.VISIBLE: View.GONE);
						emptyText.setVisibility(groupCount > 0 ? View.GONE: View.VISIBLE);

					} else {
						Log.i("Recipietns", "NO receipients");
						recipientsListView.setVisibility(View.GONE);
						emptyText.setVisibility(View.VISIBLE);

					}
					tagsLayout.setVisibility(View.GONE);
					commentAddLayout.setVisibility(View.GONE);
					commentsListView.setVisibility(View.GONE);
					commentLabel.setVisibility(View.GONE);
					newComment.setFocusableInTouchMode(true);
					popupPanel.setVisibility(View.VISIBLE);
					popupPanel.startAnimation(mAnimationShow);
					// Opening the recipients view also shows the bars.
					toggleTitleBar(true);
				}
			});
		}
	}
}
