/*
 * A ViewPager that tells a listener when the user drags past its first or last page, while every
 * touch event still goes to the normal paging logic. The x position is recorded at touch-down, and
 * each move is measured against it using a threshold of 12 dp in pixels.
 */
package com.beldebex.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.beldebex.utils.ThumbnailUtils;

public class ViewMomentsPager extends ViewPager {

	public interface OnSwipeOutListener {
		public void onSwipeOutAtStart();

		public void onSwipeOutAtEnd();
	}
	
	private OnSwipeOutListener mListener;

	private float mStartDragX;
	private final int DRAG_COEFFICIENT = ThumbnailUtils
			.dipToPixels(getContext(), 12.0F);

	public ViewMomentsPager(Context context) {
		super(context);
	}

	public ViewMomentsPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnSwipeOutListener(OnSwipeOutListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			mStartDragX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			// Each move event beyond the threshold fires again, so one gesture can call the
			// listener many times. Example: with a 30 px threshold, a drag from x=100 to x=131 on
			// page 0 calls onSwipeOutAtStart.
			if (mStartDragX + DRAG_COEFFICIENT < x
					&& getCurrentItem() == 0) {
				mListener.onSwipeOutAtStart();
			} else if (mStartDragX - DRAG_COEFFICIENT > x
					&& getCurrentItem() == getAdapter().getCount() - 1) {
				mListener.onSwipeOutAtEnd();
			}
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
