package com.beldebex.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0..1), with {@link #text} written in its
 * middle. startAnimation() sweeps the ring from empty up to the progress; stopAnmitation() ends the
 * sweep and shows the progress as it is.
 */
public class ProgressCircle extends View {
	/** Written in the middle of the ring; read at every draw. */
	public String text = "";

	private float mProgress = 0f;
	private float mShownProgress = 0f;
	private ValueAnimator mAnimator;

	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public ProgressCircle(Context context) {
		super(context);
		init();
	}

	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		mTrackPaint.setStyle(Paint.Style.STROKE);
		mTrackPaint.setStrokeWidth(stroke);
		mTrackPaint.setColor(Color.LTGRAY);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(stroke);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	/**
	 * Sets the progress, clamped to 0..1. Outside an animation it is shown at once.
	 */
	public void setProgress(float progress) {
		mProgress = Math.max(0f, Math.min(1f, progress));
		if (mAnimator == null || !mAnimator.isStarted()) {
			mShownProgress = mProgress;
		}
		invalidate();
	}

	/** Sweeps the ring from empty to the current progress. */
	public void startAnimation() {
		stopAnmitation();
		mAnimator = ValueAnimator.ofFloat(0f, mProgress);
		mAnimator.setDuration(1000);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mShownProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	/** Ends a running sweep; the ring then shows the current progress. */
	public void stopAnmitation() {
		if (mAnimator != null) {
			ValueAnimator animator = mAnimator;
			mAnimator = null;
			animator.cancel();
		}
		mShownProgress = mProgress;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnmitation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mTrackPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		mOval.set(left + half, top + half, left + size - half, top + size - half);

		canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
		canvas.drawArc(mOval, -90, 360 * mShownProgress, false, mArcPaint);
		if (text != null) {
			float y = mOval.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
			canvas.drawText(text, mOval.centerX(), y, mTextPaint);
		}
	}
}
