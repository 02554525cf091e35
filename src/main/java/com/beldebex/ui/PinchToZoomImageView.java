/*
 * Zooms by setting the view's own scaleX and scaleY, with the pivot at the pinch focus; the image
 * matrix is not changed. mZoom tracks that scale. Each touch goes to the ScaleGestureDetector
 * first.
 */
package com.beldebex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that a two-finger pinch zooms between 1x and 4x around the pinch point. A single tap
 * still reaches the click listener; a new image starts unzoomed.
 */
public class PinchToZoomImageView extends ImageView {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 4f;

	private ScaleGestureDetector mScaleDetector;
	private float mZoom = MIN_ZOOM;

	public PinchToZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public PinchToZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinchToZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: at 3x with a scale factor of 1.5 the result is 4.5, which is clamped to
				// 4.
				float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
				// When a limit clamps the zoom, nothing changes, so the pivot stays where it was.
				if (zoom != mZoom) {
					setPivotX(detector.getFocusX());
					setPivotY(detector.getFocusY());
					applyZoom(zoom);
				}
				return true;
			}
		});
	}

	private void applyZoom(float zoom) {
		mZoom = zoom;
		setScaleX(zoom);
		setScaleY(zoom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Any event with more than one pointer is consumed here, even before the detector reports
		// a scale.
		if (mScaleDetector.isInProgress() || event.getPointerCount() > 1) {
			// A pinch is not a click.
			cancelLongPress();
			setPressed(false);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setImageBitmap(android.graphics.Bitmap bm) {
		// Resets to 1x so a new image never keeps the old image's zoom.
		applyZoom(MIN_ZOOM);
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageResource(int resId) {
		applyZoom(MIN_ZOOM);
		super.setImageResource(resId);
	}
}
