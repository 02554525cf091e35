/*
 * Draws a camera/video switch: a background bitmap chosen by setCameraMode, with camera and
 * camcorder icons on top that turn to follow device orientation. An orientation change records the
 * current angle, a target angle and a 500 ms window. onDraw then interpolates between the two
 * angles and invalidates itself on each frame until the window ends.
 */
package com.beldebex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.beldebex.R;
import com.beldebex.utils.OrientationUtil;

public class CameraSwitchView extends View implements OrientationUtil.OrientationListener {

	private Bitmap mBackground;
	private Bitmap mCamera;
	private Bitmap mCamcorder;
	private float mStartRotation;
	private float mCurrentRotationDegree = 0;
	private float mTargetRotationDegree = 0;
	private Matrix mCameraMatrix;
	private Matrix mCamcorderMatrix;
	private DecelerateInterpolator mInterpolator = new DecelerateInterpolator();
	private long mEndAnimation = 0;
	private long mStartAnimation = 0;
	private float mScale;
	
	public CameraSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CameraSwitchView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		mScale = getResources().getDisplayMetrics().density;
		mBackground = BitmapFactory.decodeResource( getResources(), R.drawable.cameraswitchvideo );
		
		mCamera     = BitmapFactory.decodeResource( getResources(), R.drawable.camera );
		mCamcorder  = BitmapFactory.decodeResource( getResources(), R.drawable.camcorder );
		
		// Icon sizes are in dp scaled by screen density. With density 2 the camera is 30x24 px and
		// the camcorder 34x24 px.
		mCamera     =  Bitmap.createScaledBitmap( mCamera   , (int)(15*mScale), (int)(12*mScale), false );
		mCamcorder  =  Bitmap.createScaledBitmap( mCamcorder, (int)(17*mScale), (int)(12*mScale), false );

		
		mCameraMatrix = new Matrix();
		mCamcorderMatrix = new Matrix(); 
	}

	/**
	 * Ignores the parent's constraints: the view is always the background bitmap's pixel size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension( mBackground.getWidth( ),
			                  mBackground.getHeight( ) );
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//draw background ** no rotation needs to be applied to background
		canvas.drawBitmap( mBackground, 0, 0, null );

		long currentTime = System.currentTimeMillis();
		if ( currentTime < mEndAnimation ) {
			// The fraction of the window elapsed is eased by the decelerate curve. Turning from 0
			// to 90 degrees, halfway in time gives 1-(1-0.5)^2 = 0.75, so the icons are at 67.5
			// degrees.
			float d = (float) ( currentTime - mStartAnimation) / (float) (mEndAnimation - mStartAnimation);

			d = mInterpolator.getInterpolation(d);

			mCurrentRotationDegree = (d * mTargetRotationDegree) + (1-d) * mStartRotation;
			invalidate();
		} else {
			mCurrentRotationDegree = mTargetRotationDegree; 
		}
		
		
		// setRotate resets each matrix, so the rotation about (10dp, 10dp) and the later
		// translation don't build up across frames. The translation puts the camera at the left
		// and the camcorder 41dp across, both 5dp down.
		mCameraMatrix.setRotate( mCurrentRotationDegree, 10*mScale, 10*mScale );
		mCamcorderMatrix.setRotate( mCurrentRotationDegree, 10*mScale, 10*mScale );
		
		mCameraMatrix.postTranslate(0,5*mScale);
		mCamcorderMatrix.postTranslate(41*mScale, 5*mScale);
		

		canvas.drawBitmap(mCamera, mCameraMatrix, null);
		canvas.drawBitmap(mCamcorder, mCamcorderMatrix, null);
	}

	@Override
	public void onOrientationChanged(OrientationUtil.Side newOrientation) {
		// Starting from the current angle lets a change during an animation continue from where
		// the icons are. Java's % keeps the sign, so 90 degrees gives 90, 0 gives 0 and 270 gives
		// -90.
		mStartRotation = mCurrentRotationDegree;
		mTargetRotationDegree = ((180 - OrientationUtil.toDegrees( newOrientation )) % 180);
		mStartAnimation = System.currentTimeMillis();
		mEndAnimation = mStartAnimation + 500;
		invalidate();
	}

	public void setCameraMode( boolean p ){
		if( p ){
			mBackground  = BitmapFactory.decodeResource( getResources(), R.drawable.cameraswitchpicture );
		} else {
			mBackground  = BitmapFactory.decodeResource( getResources(), R.drawable.cameraswitchvideo );
		}
		invalidate();
	}
	
}
