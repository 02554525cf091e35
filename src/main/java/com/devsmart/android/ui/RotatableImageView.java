/*
 * Draws a bitmap that turns smoothly to match the device side reported through
 * OrientationListener. For each side, a matrix that rotates the bitmap by 0, 90, -90 or 180
 * degrees and center-fits it into the measured bounds is precomputed. A side change builds an
 * AnimationMatrix from the matrix currently on screen to that side's target, and onDraw steps it
 * through a 500 ms window, invalidating each frame. The image starts as a bundled resource, and
 * setImageSrc and setImageBitmap replace it and recompute the matrices.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.beldebex.R;
import com.beldebex.ui.AnimationMatrix;
import com.beldebex.utils.GraphicsUtils;
import com.beldebex.utils.OrientationUtil.OrientationListener;
import com.beldebex.utils.OrientationUtil.Side;

import java.util.HashMap;

public class RotatableImageView extends View implements OrientationListener {

	/**
	 * Matrix last drawn with. onDraw overwrites it each frame, and it becomes the start of the
	 * next animation, so a change during an animation continues from the on-screen pose.
	 */
	private Matrix mMatrix = new Matrix();
	/**
	 * One target per side. Until the first measure, all four share a single identity matrix.
	 */
	private HashMap<Side, Matrix> mDestinationMatrix = new HashMap<Side, Matrix>();
	private AnimationMatrix mAnimationMatrix = new AnimationMatrix(new Matrix(), new Matrix());
	private Paint mPaint = new Paint();
	/**
	 * Start time in ms. At 0 no animation window is open, so draws go straight to the target.
	 */
	private long mStartAnimation;
	private Side mSide = Side.TOP;
    /**
     * Scratch rectangles reused by calcRotationMatrix to avoid allocating on every measure.
     */
    private RectF mSource = new RectF();
    private RectF mDest = new RectF();
	
	private Bitmap mBackground;
	
	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public RotatableImageView(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		mPaint.setFilterBitmap(true);
		mBackground = BitmapFactory.decodeResource(getResources(), R.drawable.flashoff);
		
		Matrix matrix = new Matrix();
		mDestinationMatrix.put(Side.TOP, matrix);
		mDestinationMatrix.put(Side.LEFT, matrix);
		mDestinationMatrix.put(Side.RIGHT, matrix);
		mDestinationMatrix.put(Side.BOTTOM, matrix);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Targets are rebuilt on every measure because the fit depends on the measured size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		calcRotationMatrix();
	}
    private void calcRotationMatrix() {
		if(mBackground != null) {

			mSource.set(0, 0, mBackground.getWidth(), mBackground.getHeight());
			mDest.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            Matrix m = GraphicsUtils.createScaleRect(mSource, mDest, GraphicsUtils.ScaleType.CENTER_FIT);
			mDestinationMatrix.put(Side.TOP, m);




            // mSource is reset before each side because mapRect overwrote it in place on the
            // previous side.
            mSource.set(0, 0, mBackground.getWidth(), mBackground.getHeight());
            mDest.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            m = new Matrix();
            m.setRotate(90f);
            // The source is replaced by the bounds of the rotated bitmap, so a 100x50 bitmap is
            // fitted as a 50x100 box.
            m.mapRect(mSource);
            m = GraphicsUtils.createScaleRect(mSource, mDest, GraphicsUtils.ScaleType.CENTER_FIT);
            // preRotate makes the matrix rotate each point before the fit scaling and translation
            // are applied.
            m.preRotate(90f);
            mDestinationMatrix.put(Side.RIGHT, m);
			

            mSource.set(0, 0, mBackground.getWidth(), mBackground.getHeight());
            mDest.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            m = new Matrix();
            m.setRotate(-90f);
            m.mapRect(mSource);
            m = GraphicsUtils.createScaleRect(mSource, mDest, GraphicsUtils.ScaleType.CENTER_FIT);
            m.preRotate(-90f);
            mDestinationMatrix.put(Side.LEFT, m);
            

            mSource.set(0, 0, mBackground.getWidth(), mBackground.getHeight());
            mDest.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            m = new Matrix();
            m.setRotate(180f);
            m.mapRect(mSource);
            m = GraphicsUtils.createScaleRect(mSource, mDest, GraphicsUtils.ScaleType.CENTER_FIT);
            m.preRotate(180f);
            mDestinationMatrix.put(Side.BOTTOM, m);

			
			// mStartAnimation is left unchanged here, so outside a running 500ms window the next
			// draw shows the current side's fit at once.
			mAnimationMatrix = new AnimationMatrix(mMatrix, mDestinationMatrix.get(mSide));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(mBackground != null) {
			
			float done = 1f;
			long currentTime = System.currentTimeMillis();
			// Inside the 500 ms window the progress comes from AnimationMatrix and invalidate()
			// requests another frame. Afterwards done stays 1 and the target pose is drawn.
			if(currentTime <= mStartAnimation + 500) {
				done = mAnimationMatrix.getDone(currentTime, mStartAnimation, 500);
				invalidate();
			}
			mAnimationMatrix.getTransformMatrix(done, mMatrix);
			
			canvas.drawBitmap(mBackground, mMatrix, mPaint);
		}
	}

	@Override
	public void onOrientationChanged(Side newOrientation) {
		// Remembered so that calcRotationMatrix can retarget the current side after the size
		// changes.
		mSide = newOrientation;
		mAnimationMatrix = new AnimationMatrix(mMatrix, mDestinationMatrix.get(newOrientation));
		mStartAnimation = System.currentTimeMillis();
		invalidate();
	}

	public void setImageSrc(int imgresource) {
		mBackground = BitmapFactory.decodeResource(getResources(), imgresource);
		calcRotationMatrix();
		// Matrices are computed against the old measured size first; the requested layout
		// re-measures and onMeasure recomputes them.
		requestLayout();
		invalidate();
	}
	
	public void setImageBitmap(Bitmap bmp) {
		mBackground = bmp;
		calcRotationMatrix();
		requestLayout();
		invalidate();
	}
	
}
