/*
 * Lays out two children: the content fills the layout, and a full-size panel sits either fully
 * shown or pushed down so only a strip at its top shows. A touch goes down in
 * onInterceptTouchEvent or onTouchEvent, which records in mTapOnDragStrip whether it began on the
 * strip. Lifting on the strip again calls setExpanded, which flips mExpanded and requests layout.
 * onLayout then places the panel through panelTop, which reads mExpanded.
 */
package com.beldebex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the first is the main content and fills the layout, the second is a panel that
 * slides up from the bottom. Collapsed, only the panel's top collapsedHeight (48 dp) shows; a tap
 * on that strip expands the panel over the whole layout, and a tap on the same strip at the
 * panel's top collapses it again. The listener hears each change.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	private static final int DEFAULT_COLLAPSED_HEIGHT_DP = 48;

	public interface PanelSlideListener {
		public void onPanelSlide(View panel, float slideOffset);

		public void onPanelCollapsed(View panel);

		public void onPanelExpanded(View panel);

		public void onPanelAnchored(View panel);
	}

	private final int mCollapsedHeight;
	private boolean mExpanded = false;
	private PanelSlideListener mPanelSlideListener;
	private boolean mTapOnDragStrip = false;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 48 dp to pixels, rounded; at density 2.0 this gives 96.5, stored as 96.
		mCollapsedHeight = (int) (DEFAULT_COLLAPSED_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	public boolean isExpanded() {
		return mExpanded;
	}

	private void setExpanded(boolean expanded) {
		// Nothing happens when the state is unchanged or there is no panel, so the listener never
		// hears a repeated state.
		if (expanded == mExpanded || getChildCount() < 2) {
			return;
		}
		mExpanded = expanded;
		requestLayout();
		View panel = getChildAt(1);
		if (mPanelSlideListener != null) {
			// slideOffset is 1 when collapsed and 0 when expanded.
			mPanelSlideListener.onPanelSlide(panel, expanded ? 0f : 1f);
			if (expanded) {
				mPanelSlideListener.onPanelExpanded(panel);
			} else {
				mPanelSlideListener.onPanelCollapsed(panel);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Every visible child gets exactly the layout's full size, the panel included, so when
		// expanded it covers everything.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (getChildCount() > 0) {
			getChildAt(0).layout(0, 0, width, height);
		}
		if (getChildCount() > 1) {
			int panelTop = panelTop(height);
			// The panel is as tall as the layout, so when collapsed everything below the strip
			// lies past the bottom edge.
			getChildAt(1).layout(0, panelTop, width, panelTop + height);
		}
	}

	private int panelTop(int height) {
		// With height 800 and strip 96, the collapsed top is 704; max keeps the top at 0 or more
		// when the layout is shorter than the strip.
		return mExpanded ? 0 : Math.max(0, height - mCollapsedHeight);
	}

	private boolean isOnDragStrip(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		int top = panelTop(getHeight());
		return ev.getY() >= top && ev.getY() < top + mCollapsedHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTapOnDragStrip = isOnDragStrip(ev);
		}
		// Returning true takes the rest of the gesture away from the children and sends it to
		// onTouchEvent.
		return mTapOnDragStrip;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mTapOnDragStrip = isOnDragStrip(ev);
				// Returning false here means this view receives no further events of the gesture.
				return mTapOnDragStrip;
			case MotionEvent.ACTION_UP:
				// The lift must also land on the strip, so a touch dragged off it does nothing.
				if (mTapOnDragStrip && isOnDragStrip(ev)) {
					setExpanded(!mExpanded);
				}
				mTapOnDragStrip = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				mTapOnDragStrip = false;
				return true;
			default:
				return mTapOnDragStrip;
		}
	}
}
