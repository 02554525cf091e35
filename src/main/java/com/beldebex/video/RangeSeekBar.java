/*
 * Keeps both thumbs as normalized doubles in 0..1. The setters clamp them so that min stays at or
 * below max. A touch turns x into a normalized value (screenToNormalized) and moves the pressed
 * thumb. The getters turn normalized values back into T with normalizedToValue, rounding for
 * integral types. Drawing maps normalized values to x with an inset of one thumb radius at each
 * end. The listener is called once, on ACTION_UP, for a drag that started on a thumb.
 */
package com.beldebex.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A bar with two thumbs selecting a range between an absolute minimum and maximum. Positions are
 * kept normalized (0..1 of the bar) and handed out in the type of the absolute values. The change
 * listener is told when a thumb is released.
 */
public class RangeSeekBar<T extends Number> extends View {

	/** Told of the selected range after the user moved a thumb. */
	public interface OnRangeSeekBarChangeListener<T> {
		/**
		 * @param thumbMoved 0 for the minimum thumb, 1 for the maximum thumb
		 */
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, int thumbMoved);
	}

	/**
	 * THUMB_MIN and THUMB_MAX are also the thumbMoved values passed to the listener.
	 */
	private static final int THUMB_NONE = -1;
	private static final int THUMB_MIN = 0;
	private static final int THUMB_MAX = 1;

	/**
	 * Used only to pick the boxed type of results. All arithmetic uses the two double ends.
	 */
	private final T mAbsoluteMinValue;
	private final double mAbsoluteMinPrim;
	private final double mAbsoluteMaxPrim;

	private double mNormalizedMinValue = 0d;
	private double mNormalizedMaxValue = 1d;

	private OnRangeSeekBarChangeListener<T> mListener;
	private int mPressedThumb = THUMB_NONE;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mThumbRadius;
	private final float mLineHeight;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		mAbsoluteMinValue = absoluteMinValue;
		mAbsoluteMinPrim = absoluteMinValue.doubleValue();
		mAbsoluteMaxPrim = absoluteMaxValue.doubleValue();
		float density = context.getResources().getDisplayMetrics().density;
		// 12 dp and 4 dp. At density 2 that is a 24 px radius and an 8 px line.
		mThumbRadius = 12 * density;
		mLineHeight = 4 * density;
		setFocusable(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		mListener = listener;
	}

	public T getSelectedMinValue() {
		return normalizedToValue(mNormalizedMinValue);
	}

	public void setSelectedMinValue(T value) {
		// With an empty absolute range there is nothing to select: the whole bar is used.
		if (mAbsoluteMaxPrim - mAbsoluteMinPrim == 0) {
			setNormalizedMinValue(0d);
		} else {
			setNormalizedMinValue(valueToNormalized(value));
		}
	}

	public T getSelectedMaxValue() {
		return normalizedToValue(mNormalizedMaxValue);
	}

	public void setSelectedMaxValue(T value) {
		// With equal ends the maximum thumb is put at 1, so the selection covers the whole bar.
		if (mAbsoluteMaxPrim - mAbsoluteMinPrim == 0) {
			setNormalizedMaxValue(1d);
		} else {
			setNormalizedMaxValue(valueToNormalized(value));
		}
	}

	/**
	 * Sets the maximum thumb in normalized units; the value is clamped between the minimum thumb
	 * and 1 (the end of the bar).
	 */
	public void setNormalizedMaxValue(double value) {
		// Example: with min at 0.3, a value of 0.1 gives max(0.1, 0.3) = 0.3, so max never drops
		// below min. A value of 1.5 becomes 1.
		mNormalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, mNormalizedMinValue)));
		invalidate();
	}

	/**
	 * Sets the minimum thumb in normalized units; the value is clamped between 0 and the maximum thumb.
	 */
	public void setNormalizedMinValue(double value) {
		// Example: with max at 0.8, a value of 1.4 gives min(1.4, 0.8) = 0.8, and -0.2 becomes 0.
		mNormalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, mNormalizedMaxValue)));
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		// The type comes from the absolute minimum's class. Example: ends 0..100 (Integer) with
		// normalized 0.255 give v = 25.5, which Math.round makes 26. Float and Double are not
		// rounded.
		double v = mAbsoluteMinPrim + normalized * (mAbsoluteMaxPrim - mAbsoluteMinPrim);
		Number result;
		if (mAbsoluteMinValue instanceof Integer) {
			result = Integer.valueOf((int) Math.round(v));
		} else if (mAbsoluteMinValue instanceof Long) {
			result = Long.valueOf(Math.round(v));
		} else if (mAbsoluteMinValue instanceof Short) {
			result = Short.valueOf((short) Math.round(v));
		} else if (mAbsoluteMinValue instanceof Byte) {
			result = Byte.valueOf((byte) Math.round(v));
		} else if (mAbsoluteMinValue instanceof Float) {
			result = Float.valueOf((float) v);
		} else {
			result = Double.valueOf(v);
		}
		return (T) result;
	}

	private double valueToNormalized(T value) {
		// Divides by the width of the range. Both value setters check for a zero width before
		// calling this. Values outside the range give results below 0 or above 1, which the
		// setters clamp.
		return (value.doubleValue() - mAbsoluteMinPrim) / (mAbsoluteMaxPrim - mAbsoluteMinPrim);
	}

	private float normalizedToScreen(double normalized) {
		// Example: width 400, no padding, radius 24 put 0 at x = 24 and 1 at x = 376, so a thumb
		// at either end stays fully inside the view.
		return (float) (getPaddingLeft() + mThumbRadius
				+ normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius));
	}

	private double screenToNormalized(float x) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
		// Returns 0 when no track width is left (before layout, or in a very narrow view), which
		// avoids dividing by zero or by a negative width.
		if (width <= 0) {
			return 0d;
		}
		// Example with the numbers above: x = 200 gives (200 - 24) / 352 = 0.5. Touches past
		// either end are clamped to 0 or 1.
		double result = (x - getPaddingLeft() - mThumbRadius) / width;
		return Math.min(1d, Math.max(0d, result));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 200 px when the parent sets no width. The height is the thumb diameter plus vertical
		// padding, and it is cut down to any size the parent specifies.
		int width = 200;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) Math.ceil(2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float minX = normalizedToScreen(mNormalizedMinValue);
		float maxX = normalizedToScreen(mNormalizedMaxValue);

		// whole bar
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.GRAY);
		// The gray track spans the inset range. The same rect, keeping its top and bottom, is then
		// narrowed to the selection from minX to maxX.
		mRect.set(getPaddingLeft() + mThumbRadius, centerY - mLineHeight / 2,
				getWidth() - getPaddingRight() - mThumbRadius, centerY + mLineHeight / 2);
		canvas.drawRect(mRect, mPaint);

		// selected range
		mPaint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
		mRect.left = minX;
		mRect.right = maxX;
		canvas.drawRect(mRect, mPaint);

		// Thumbs are drawn after the bars, so they appear on top. Only the pressed thumb is filled
		// with the lighter color.
		drawThumb(canvas, minX, centerY, mPressedThumb == THUMB_MIN);
		drawThumb(canvas, maxX, centerY, mPressedThumb == THUMB_MAX);
	}

	private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(pressed ? Color.LTGRAY : Color.WHITE);
		// Drawn at 0.8 of the touch radius, first filled, then outlined with a stroke half the
		// line height wide.
		canvas.drawCircle(x, y, mThumbRadius * 0.8f, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mLineHeight / 2);
		mPaint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
		canvas.drawCircle(x, y, mThumbRadius * 0.8f, mPaint);
	}

	/**
	 * The thumb under x, or THUMB_NONE. When both are under it (thumbs on top of each other), the one
	 * that can still move in the bar is taken.
	 */
	private int evalPressedThumb(float x) {
		boolean minPressed = Math.abs(x - normalizedToScreen(mNormalizedMinValue)) <= mThumbRadius;
		boolean maxPressed = Math.abs(x - normalizedToScreen(mNormalizedMaxValue)) <= mThumbRadius;
		if (minPressed && maxPressed) {
			// Example: width 400, both thumbs at x = 300 gives 0.75 > 0.5, so the min thumb is
			// taken and a drag can pull it left. Both at x = 60 gives the max thumb, which can
			// move right.
			return x / getWidth() > 0.5f ? THUMB_MIN : THUMB_MAX;
		} else if (minPressed) {
			return THUMB_MIN;
		} else if (maxPressed) {
			return THUMB_MAX;
		}
		return THUMB_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPressedThumb = evalPressedThumb(event.getX());
			if (mPressedThumb == THUMB_NONE) {
				// A touch away from both thumbs gets View's default handling, and no drag starts.
				return super.onTouchEvent(event);
			}
			setPressed(true);
			ViewParent parent = getParent();
			if (parent != null) {
				// Stops a scrolling parent from taking over the gesture while a thumb is dragged.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			trackTouchEvent(event);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves are consumed even without a pressed thumb, but only a pressed thumb changes
			// position.
			if (mPressedThumb != THUMB_NONE) {
				trackTouchEvent(event);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mPressedThumb != THUMB_NONE) {
				trackTouchEvent(event);
				// Saved before the reset, so the listener gets which thumb moved while the bar
				// already shows no thumb pressed.
				int moved = mPressedThumb;
				mPressedThumb = THUMB_NONE;
				setPressed(false);
				invalidate();
				if (mListener != null) {
					mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), moved);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends the drag without calling the listener. Positions already set by
			// earlier moves stay as they are.
			mPressedThumb = THUMB_NONE;
			setPressed(false);
			invalidate();
			return true;
		default:
			return true;
		}
	}

	private void trackTouchEvent(MotionEvent event) {
		// screenToNormalized clamps to 0..1, and the setters clamp against the other thumb, so
		// dragging min past max stops it at max.
		double normalized = screenToNormalized(event.getX());
		if (mPressedThumb == THUMB_MIN) {
			setNormalizedMinValue(normalized);
		} else if (mPressedThumb == THUMB_MAX) {
			setNormalizedMaxValue(normalized);
		}
	}
}
