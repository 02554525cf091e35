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
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.ViewMomentDetails;
import com.beldebex.adapters.MediaAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.ui.SyncProgressBox;
import com.beldebex.utils.analytics.GoogleAnalyticsFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashSet;
import java.util.Set;

/**
 * Grid of all the user's moments from the media provider, newest capture first. The view is built
 * in code: mContentView holds the pull-to-refresh grid (id pullgridmymoments) and the sync
 * progress box. Pulling down reloads the first page from the server, pulling up loads the next 24
 * items (ViewMomentDetails.load); the stored rows reach the grid through the loader.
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
	 * Set by focusOnMediaItem when the item is not in the cursor yet; applied after the next load.
	 */
	private Uri mPendingFocusUri;
	/**
	 * Positions whose thumbnail url is being refreshed, so a failing tile asks only once at a time.
	 */
	private final Set<Integer> mRefreshingPositions = new HashSet<Integer>();

	/**
	 * Another screen deleted or retitled a moment (RemoteMediaItem): the first page is loaded again.
	 * Registered with the activity from onCreate to onDestroy, so it also hears the screens opened
	 * on top of this one.
	 */
	private final BroadcastReceiver mMediaChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ViewMomentDetails.load(1, PAGE_SIZE, context, 0, null);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Burst.BROADCAST_ACTION_MEDIA_DELETED);
		filter.addAction(Burst.BROADCAST_ACTION_MEDIA_TITLE_UPDATED);
		getActivity().registerReceiver(mMediaChangedReceiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mMediaChangedReceiver);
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
				ViewMomentDetails.load(1, PAGE_SIZE, getActivity(), 0, new RefreshDoneCallback(refreshView));
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<GridView> refreshView) {
				ViewMomentDetails.load(mAdapter.getCount() + 1, PAGE_SIZE, getActivity(), 0, new RefreshDoneCallback(refreshView));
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

	/**
	 * The media-type filter of the moments shown: always 0, all of them.
	 */
	public int getFilterType() {
		return 0;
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
		ViewMomentDetails.load(position + 1, 1, context, 0, new ViewMomentDetails.loadMomentsCallback() {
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
		return new CursorLoader(getActivity(), BurstMediaContentProvider.MediaItem.CONTENT_URI,
				MediaAdapter.BurstMediaCursor.COLUMNS, null, null, "captureTime DESC") {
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
	 * Ends the pull-to-refresh state whatever the load's outcome.
	 */
	private class RefreshDoneCallback implements ViewMomentDetails.loadMomentsCallback {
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
