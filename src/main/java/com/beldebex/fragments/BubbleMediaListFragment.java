package com.beldebex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beldebex.R;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ViewMomentDetails;
import com.beldebex.adapters.BubbleMediaAdapter;
import com.beldebex.adapters.BubblesMediaDataSource;
import com.beldebex.adapters.BurstMediaDataSource;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.HttpRequestCache;
import com.beldebex.utils.ui.LifecycleHookFragment;

import us.beldebex.representation.model.media.json.MediaQueryResp;

/**
 * Shows the moments of one bubble in a grid, loaded from the server through
 * BubblesMediaDataSource; tapping a moment opens it in ViewMomentDetails.
 */
public class BubbleMediaListFragment extends LifecycleHookFragment {

	public static final String ARGS_BUBBLEID = "bubbleid";
	public static final String ARGS_BUBBLETITLE = "bubbletitle";
	/**
	 * The bubble picked in BubblesFragment's choose mode, handed back to this list.
	 */
	public static final String ARGS_CHOSENBUBBLE = "chosenbubble";

	private BubblesMediaDataSource mDatasource;
	private BubbleMediaAdapter mAdapter;
	private GridView mGrid;
	private View mProgress;

	public static BubbleMediaListFragment createFragment(String bubbleId, String bubbleTitle) {
		return createFragment(bubbleId, bubbleTitle, null);
	}

	public static BubbleMediaListFragment createFragment(String bubbleId, String bubbleTitle, String chosenBubbleId) {
		BubbleMediaListFragment retval = new BubbleMediaListFragment();
		Bundle args = new Bundle();
		args.putString(ARGS_BUBBLEID, bubbleId);
		args.putString(ARGS_BUBBLETITLE, bubbleTitle);
		args.putString(ARGS_CHOSENBUBBLE, chosenBubbleId);
		retval.setArguments(args);
		return retval;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View retval = inflater.inflate(R.layout.gallery, container, false);
		mGrid = (GridView) retval.findViewById(R.id.gridGallery);
		mProgress = retval.findViewById(R.id.progressBar);
		mGrid.setOnItemClickListener(mOnItemClick);

		mDatasource = new BubblesMediaDataSource(getArguments().getString(ARGS_BUBBLEID));
		final Activity activity = getActivity();
		mDatasource.initDatasource(activity, new BurstMediaDataSource.DatasourceReadyCallback() {
			@Override
			public void onDatasourceReady(BurstMediaDataSource dataSource) {
				mDatasource.load(1, -1, activity.getApplicationContext(),
						new HttpRequestCache.CacheCallback<MediaQueryResp>() {
							@Override
							public void onSuccess(MediaQueryResp result, boolean fromCache) {
								// The callback may come on another thread.
								mGrid.post(new Runnable() {
									@Override
									public void run() {
										mAdapter = new BubbleMediaAdapter(mDatasource);
										mGrid.setAdapter(mAdapter);
										mProgress.setVisibility(View.GONE);
									}
								});
							}

							@Override
							public void onError(Exception e) {
								Log.e(BubbleMediaListFragment.class.getName(), "Loading bubble media failed", e);
								mGrid.post(new Runnable() {
									@Override
									public void run() {
										mProgress.setVisibility(View.GONE);
									}
								});
							}
						});
			}
		}, 0);
		return retval;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof MainActivity) {
			TopBar topbar = ((MainActivity) getActivity()).getTopBar();
			topbar.setVisibility(View.VISIBLE);
			String title = getArguments().getString(ARGS_BUBBLETITLE);
			topbar.setTitle(title != null ? title : "");
			topbar.getRightButton().setVisibility(View.INVISIBLE);
			topbar.getLeftButton().setText(R.string.back);
			topbar.getLeftButton().setVisibility(View.VISIBLE);
			topbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFragmentManager().popBackStack();
				}
			});
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private final AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mDatasource.moveToPosition(position);
			Intent intent = new Intent(getActivity(), ViewMomentDetails.class);
			intent.putExtra(ViewMomentDetails.ARGEXTRA_DATASOURCE, mDatasource);
			intent.putExtra(ViewMomentDetails.MEDIA_FILTER, 0);
			startActivity(intent);
		}
	};
}
