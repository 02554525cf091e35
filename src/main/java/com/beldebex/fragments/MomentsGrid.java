package com.beldebex.fragments;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.MediaAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestGetMedia;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.syncjobs.UpdateFromServerJob;
import com.beldebex.ui.SyncProgressBox;
import com.beldebex.utils.analytics.GoogleAnalyticsFragment;
import com.beldebex.utils.ui.BroadcastReceiverHook;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import us.beldebex.representation.model.media.json.MediaQueryResp;

/**
 * Grid of the user's moments from the media provider, newest capture first. The view is built in
 * code: mContentView holds the pull-to-refresh grid (id pullgridmymoments) and the sync progress
 * box. Pulling down reloads the first page from the server, pulling up loads the next 24 items;
 * the stored rows reach the grid through the loader.
 */
public class MomentsGrid extends GoogleAnalyticsFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
	private static final String TAG = "MomentsGrid";
	private static final int MEDIA_LOADER = 0;
	private static final int PAGE_SIZE = 24;

	public MediaAdapter mAdapter;
	public PullToRefreshGridView mPullToRefreshGridview;
	protected ViewGroup mContentView;
	protected SyncProgressBox mSyncProgressBox;

	/**
	 * 0 means all moments, 1 videos, 2 photos: the same values as the datasource and load().
	 */
	private int mFilterType = 0;
	/**
	 * Set by focusOnMediaItem when the item is not in the cursor yet; applied after the next load.
	 */
	private Uri mPendingFocusUri;
	/**
	 * Positions whose thumbnail url is being refreshed, so a failing tile asks only once at a time.
	 */
	private final Set<Integer> mRefreshingPositions = new HashSet<Integer>();

	public interface loadMomentsCallback {

		public void onSuccess();

		public void onError(Exception e);
	}

	/**
	 * Another screen deleted or retitled a moment (RemoteMediaItem): the first page is loaded again.
	 */
	private BroadcastReceiverHook mMediaChangedHook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Burst.BROADCAST_ACTION_MEDIA_DELETED);
		filter.addAction(Burst.BROADCAST_ACTION_MEDIA_TITLE_UPDATED);
		mMediaChangedHook = new BroadcastReceiverHook(filter, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				load(1, PAGE_SIZE, context, mFilterType, null);
			}
		});
		mMediaChangedHook.onAttach(getActivity());
		mMediaChangedHook.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		mMediaChangedHook.onDestroy();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();

		mContentView = new FrameLayout(context);

		mAdapter = new MediaAdapter(context, null);
		mAdapter.momentsGrid = this;

		mPullToRefreshGridview = new PullToRefreshGridView(context);
		mPullToRefreshGridview.setId(R.id.pullgridmymoments);
		GridView grid = mPullToRefreshGridview.getRefreshableView();
		grid.setNumColumns(3);
		mPullToRefreshGridview.setAdapter(mAdapter);
		mPullToRefreshGridview.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshGridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<GridView> refreshView) {
				load(1, PAGE_SIZE, getActivity(), mFilterType, new RefreshDoneCallback(refreshView));
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<GridView> refreshView) {
				load(mAdapter.getCount() + 1, PAGE_SIZE, getActivity(), mFilterType, new RefreshDoneCallback(refreshView));
			}
		});

		mSyncProgressBox = new SyncProgressBox(context);

		mContentView.addView(mPullToRefreshGridview, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mContentView.addView(mSyncProgressBox);
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(MEDIA_LOADER, null, this);
	}

	public int getFilterType() {
		return mFilterType;
	}

	public void restartLoader() {
		getLoaderManager().restartLoader(MEDIA_LOADER, null, this);
	}

	/**
	 * Scrolls the grid to the moment with this uri; if it is not loaded yet, after the next load.
	 */
	public void focusOnMediaItem(Uri mediaUri) {
		if (mediaUri == null) {
			return;
		}
		int position = findPosition(mediaUri);
		if (position >= 0 && mPullToRefreshGridview != null) {
			mPendingFocusUri = null;
			mPullToRefreshGridview.getRefreshableView().setSelection(position);
		} else {
			mPendingFocusUri = mediaUri;
		}
	}

	private int findPosition(Uri mediaUri) {
		Cursor cursor = mAdapter == null ? null : mAdapter.getCursor();
		if (cursor == null || cursor.isClosed()) {
			return -1;
		}
		String wanted = mediaUri.toString();
		int saved = cursor.getPosition();
		int found = -1;
		for (int i = 0; i < cursor.getCount() && found < 0; i++) {
			if (cursor.moveToPosition(i) && wanted.equals(cursor.getString(1))) {
				found = i;
			}
		}
		cursor.moveToPosition(saved);
		return found;
	}

	/**
	 * A server thumbnail url of this grid position has expired: the item is fetched again from the
	 * server, which stores a fresh url; the loader then rebinds the tile.
	 */
	public void refreshExpiredThumbnails(final int position) {
		Context context = getActivity();
		if (context == null || !mRefreshingPositions.add(position)) {
			return;
		}
		load(position + 1, 1, context, mFilterType, new loadMomentsCallback() {
			@Override
			public void onSuccess() {
				mRefreshingPositions.remove(position);
			}

			@Override
			public void onError(Exception e) {
				mRefreshingPositions.remove(position);
				Log.e(TAG, "Could not refresh the thumbnail at position " + position, e);
			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String selection = null;
		String[] selectionArgs = null;
		if (mFilterType == 1 || mFilterType == 2) {
			selection = "mediaType=?";
			selectionArgs = new String[] { String.valueOf(mFilterType) };
		}
		// Same columns and order as MediaAdapter.BurstMediaCursor.create, whose remapping
		// depends on them.
		String[] projection = {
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
		return new CursorLoader(getActivity(), BurstMediaContentProvider.MediaItem.CONTENT_URI,
				projection, selection, selectionArgs, "captureTime DESC") {
			@Override
			public Cursor loadInBackground() {
				Cursor cursor = super.loadInBackground();
				return cursor == null ? null : new MediaAdapter.BurstMediaCursor(cursor);
			}
		};
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The loader owns the cursor, so it is swapped in, not changed (which would close the old
		// one).
		mAdapter.swapCursor(data);
		if (mPendingFocusUri != null) {
			focusOnMediaItem(mPendingFocusUri);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	/**
	 * GET /media with start, limit, show_tags=true, and media_type only for filters 1 ("V") and
	 * 2 ("P"). The response is stored through RestGetMedia, then missing thumbnails are fetched.
	 * cb may be null.
	 */
	public void load(int startOffset, int limit, Context context, int filter, final loadMomentsCallback cb) {

		Log.i(TAG, "Loading Moments: [" + startOffset + "-" + (startOffset + limit) + "]");
		Server server = Server.getSingleton(context);

		String url = server.getBaseUrl() + "/media";

		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("start", String.valueOf(startOffset));
		urlParams.put("limit", String.valueOf(limit));
		if (filter == 1)
		{
			urlParams.put("media_type", "V");

		} else if (filter == 2)
		{
			urlParams.put("media_type", "P");
		}
		urlParams.put("show_tags", "true");

		url = server.appendUrlEncodedParams(url, urlParams);

		final RestClient request = new RestClient(url, HttpRequest.Method.GET);
		final Context appContext = context.getApplicationContext();

		new AsyncTask<Void, Void, Exception>() {

			@Override
			protected Exception doInBackground(Void... v1) {
				Exception retval = null;
				try
				{
					request.execute(appContext);
					RestBase.doStandardResponseCheck(request, appContext);
					MediaQueryResp resp = request.mapResponse(MediaQueryResp.class);
					RestGetMedia handler = new RestGetMedia(appContext);
					handler.handleMediaQueryResp(resp);
					Log.i(TAG, "handleMediaQueryResp called");
				}
				catch (Exception e)
				{
					retval = e;
				}
				return retval;
			}

			@Override
			protected void onPostExecute(Exception e) {
				if (e != null) {
					Log.i(TAG, "Couldnot download the moments");
					if (cb != null) {
						cb.onError(e);
					}
				} else {
					if (cb != null) {
						cb.onSuccess();
					}
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... nothing) {
							try {
								UpdateFromServerJob.downloadMissingThumbnails(appContext);
							} catch (BurstSyncJobException e) {
								Log.e(MomentsGrid.class.getName(), "", e);
							}
							return null;
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}

	/**
	 * Ends the pull-to-refresh state whatever the load's outcome.
	 */
	private class RefreshDoneCallback implements loadMomentsCallback {
		private final PullToRefreshBase<GridView> mRefreshView;

		RefreshDoneCallback(PullToRefreshBase<GridView> refreshView) {
			mRefreshView = refreshView;
		}

		@Override
		public void onSuccess() {
			mRefreshView.onRefreshComplete();
		}

		@Override
		public void onError(Exception e) {
			Log.e(TAG, "Could not load moments", e);
			mRefreshView.onRefreshComplete();
		}
	}
}
