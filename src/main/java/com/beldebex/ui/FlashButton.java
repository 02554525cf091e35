/*
 * Draws a square view holding a flash bitmap that rotates to match the device orientation,
 * animating for 500 ms from the current matrix to the one for the new side. TOP and BOTTOM use an
 * identity matrix, while LEFT and RIGHT rotate the bitmap by a quarter turn and shift it back into
 * the view. setImageSrc swaps the bitmap and rebuilds the side matrices, since their offsets
 * depend on its width.
 */
package com.beldebex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.beldebex.R;
import com.beldebex.utils.OrientationUtil;

import java.util.HashMap;

public class FlashButton extends View implements OrientationUtil.OrientationListener {
    private Bitmap mBackground;
    private Matrix mMatrix = new Matrix();
    private HashMap<OrientationUtil.Side, Matrix>  mDestinationMatrix = new HashMap<OrientationUtil.Side, Matrix>();
    private AnimationMatrix mAnimationMatrix = new AnimationMatrix(new Matrix(), new Matrix());
    private long mStartAnimation;
    
    public FlashButton(Context context) {
        super(context);
        
        initView();
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }
    
    private void initView() {
        mBackground = BitmapFactory.decodeResource(getResources(), R.drawable.flashoff);
        
        Matrix top = new Matrix();
        mDestinationMatrix.put(OrientationUtil.Side.TOP, top);

        mDestinationMatrix.put(OrientationUtil.Side.LEFT, new Matrix());
        mDestinationMatrix.put(OrientationUtil.Side.RIGHT, new Matrix());
        // LEFT and RIGHT depend on the bitmap width, so they are built once mBackground is loaded.
        placeSides();

        Matrix bottom = new Matrix();
        mDestinationMatrix.put(OrientationUtil.Side.BOTTOM, bottom);
    }

    /**
     * Sets LEFT and RIGHT for the current bitmap's size.
     */
    private void placeSides() {
        Matrix left = mDestinationMatrix.get(OrientationUtil.Side.LEFT);
        left.setRotate(-90);
        // A -90 degree rotation maps (x, y) to (y, -x). With a 64-pixel width, the corner (64, 0)
        // goes to (0, -64), and the shift of 64 brings it back to (0, 0).
        left.postTranslate(0, mBackground.getWidth());
        Matrix right = mDestinationMatrix.get(OrientationUtil.Side.RIGHT);
        right.setRotate(90);
        // A 90 degree rotation maps (x, y) to (-y, x), so shifting right by the width puts the
        // turned image back at the left edge.
        right.postTranslate(mBackground.getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is used for both sides, so the view is always square.
        setMeasuredDimension(mBackground.getWidth(), mBackground.getWidth());
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        float done = 1.0f;

        long now = System.currentTimeMillis();
        // Within 500 ms of an orientation change the progress comes from the animation, and
        // invalidate keeps redrawing until the window ends. Afterwards done stays 1.0, which is
        // also the case before any change because the start time is 0.
        if (now <= mStartAnimation + 500) {
            done = mAnimationMatrix.getDone(now, mStartAnimation, 500.0f);
            invalidate();
        }
        
        mAnimationMatrix.getTransformMatrix(done, mMatrix);
        
        canvas.drawBitmap(mBackground, mMatrix, null);
    }


    @Override
    public void onOrientationChanged(OrientationUtil.Side s) {
        // Each new animation starts from the matrix last drawn, so a change mid-animation
        // continues from the current pose.
        mAnimationMatrix = new AnimationMatrix(mMatrix, mDestinationMatrix.get(s));
        mStartAnimation = System.currentTimeMillis();
        invalidate();
    }
    
    public void setImageSrc(int imgresource) {
        // Set the new image as a source
        mBackground = BitmapFactory.decodeResource(getResources(), imgresource);
        // The side matrices and the measured size both depend on the new bitmap's width, hence
        // placeSides and requestLayout before the redraw.
        placeSides();
        
        requestLayout();
        invalidate();
    }
}
