/*
 * Draws one image file scaled to fit and centred in the view, then rotated by a given angle around
 * the view's centre. setImage only records the file and angle and drops the old bitmap; the bitmap
 * is decoded lazily on the next onDraw, and onMeasure supplies the destination rectangle the fit
 * is computed against.
 */
package com.beldebex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.beldebex.utils.ThumbnailUtils;

import java.io.File;

public class PhotoImageView extends View {

	private Matrix mMatrix = new Matrix();
	private Paint mPaint = new Paint();
	private Bitmap mBitmap;
	private RectF mSrcRect = new RectF();
	private RectF mDestRect = new RectF();
	private File mImageFile;
	private int mRotation;

	public PhotoImageView(Context context) {
		super(context);
		initView();
	}

	public PhotoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		mPaint.setFilterBitmap(true);
	}
	
	public void setImage(File filepath, int rotation) {
		mImageFile = filepath;
		mRotation = rotation;
		// Clearing the bitmap makes loadBitmap decode the new file on the next draw.
		mBitmap = null;
		requestLayout();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		loadBitmap();
		// Fit the bitmap centered into the view, then rotate it around the view's center
		mMatrix.setRectToRect(mSrcRect, mDestRect, Matrix.ScaleToFit.CENTER);
		// setRectToRect resets the matrix first, so rotations do not pile up across draws.
		mMatrix.postRotate(mRotation, mDestRect.width() / 2, mDestRect.height() / 2);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec sizes are used whatever the mode, so the view takes all the space it is offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		mDestRect.set(0, 0, width, height);
	}

	private void loadBitmap() {
        // If decoding returns null, mBitmap stays null and the load is tried again on every draw.
        if (mBitmap == null && mImageFile != null) {
        	mBitmap = ThumbnailUtils.getSubSampledLocalBitmap(super.getContext(), mImageFile.getAbsolutePath(), -1, -1);
        	if (mBitmap != null) {
        		mSrcRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        	}
        }
	}
}
