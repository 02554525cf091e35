/*
 * Inflates a bottom menu of buttons into this horizontal layout. It routes every tap through one
 * click handler to a single listener as an int menu code. It also slides a camera sub-menu in and
 * out from the bottom, together with an overlay whose tap closes it. setSelected highlights one of
 * the main tabs.
 */
package com.beldebex.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldebex.R;

public class BottomBar extends LinearLayout 
					   implements View.OnClickListener{
	
	private Button           mMyMediaButton;
	private Button           mCameraButton;
	private Button           mBubblesButton;
	private Button           mPeopleButton;
	private TextView         mImageButton;
	private TextView         mVideoButton;
	private TextView         mGalleryButton;
	private Button           mSettingsButton;
    private FrameLayout      mDismissOverlay;
	private LinearLayout     mCameraSelector;
	/**
	 * Receives every tap's menu code. It may stay null, and then taps only affect the camera
	 * sub-menu.
	 */
	private OnMenuClickListener mMenuClickListener;
	
	/**
	 * Menu codes passed to onMenuClick. The dismiss overlay passes -1, which matches none of them.
	 */
	public final static int MYMEDIA   = 1;
	public final static int BUBBLES   = 2;
	public final static int IMAGE     = 3;
	public final static int CAMERA    = 4;
	public final static int VIDEO     = 5;
	public final static int PEOPLE    = 6;
	public final static int SETTINGS  = 7;
	public final static int GALLERY   = 8;
	
	public BottomBar(Context context, AttributeSet attributes) {
		super(context, attributes);
		initView();
	}
	
	public BottomBar(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * Acts only on a real change: showing needs the selector GONE and hiding needs it VISIBLE.
	 * Repeated calls with the same flag do nothing, and an INVISIBLE selector is left alone.
	 */
	public void showCameraSelector( boolean show ){
	    if(show && mCameraSelector.getVisibility() == View.GONE){
            mCameraSelector.setVisibility(View.VISIBLE);
            mDismissOverlay.setVisibility(View.VISIBLE);
            mCameraSelector.startAnimation( AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom) );
	    } else if(!show && mCameraSelector.getVisibility() == View.VISIBLE){
	        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
	        // The selector must stay visible while it slides out, so it and the overlay are set
	        // GONE only after a delay equal to the animation's duration. clearAnimation detaches
	        // the finished animation before hiding.
	        new Handler().postDelayed( new Runnable(){ 
	            @Override
	            public void run() {
	                mCameraSelector.clearAnimation();
	                mCameraSelector.setVisibility(View.GONE);
                    mDismissOverlay.setVisibility(View.GONE);
	            }
	        }, anim.getDuration());
	        mCameraSelector.startAnimation( anim );
	    }
	}
	
    /**
     * GONE opens the selector. Any other state takes the hide path, which acts only when the
     * selector is VISIBLE.
     */
    public void toggleCameraSelector(){
        switch( mCameraSelector.getVisibility() ){
            case GONE    :  showCameraSelector(true);  break;
            default      :  showCameraSelector(false); break;
        }
    }
    
	private void initView(){
		setPadding(0, 0, 0, 0);

		// Adds the bottombar layout's views as children of this bar, so every findViewById lookup
		// below must come after it.
		inflate(getContext(), R.layout.bottombar, this);
		
		mMyMediaButton = (Button) findViewById(R.id.mymediabtn);
		mMyMediaButton.setOnClickListener(this);
		
		mCameraSelector = (LinearLayout) findViewById(R.id.choosecameraselector);
		
		mCameraButton  = (Button) findViewById(R.id.camerabtn);
		mCameraButton.setOnClickListener(this);
		
		mBubblesButton = (Button) findViewById(R.id.bubblebtn);
		mBubblesButton.setOnClickListener(this);
		
		mPeopleButton  = (Button) findViewById(R.id.peoplebtn);
		mPeopleButton.setOnClickListener(this);
		
		mImageButton   = (TextView) findViewById(R.id.imageButton);
		mImageButton.setOnClickListener(this);

		mVideoButton   = (TextView) findViewById(R.id.videoButton);
		mVideoButton.setOnClickListener(this);
		
		mSettingsButton = (Button) findViewById(R.id.settingsbtn);
		mSettingsButton.setOnClickListener(this);
		
		mDismissOverlay = (FrameLayout) findViewById(R.id.dismissBkg);
		mDismissOverlay.setOnClickListener(this);
		
		mGalleryButton = (TextView) findViewById(R.id.galleryButton);
	    mGalleryButton.setOnClickListener(this);
		
		// Hides the sub-menu with the slide-out animation if the layout declared it VISIBLE; a
		// GONE selector is left as it is.
		showCameraSelector(false);
	}
	
	public void setOnMenuClickListener( OnMenuClickListener listener ){
		mMenuClickListener = listener;
	}
	

	/**
	 * Overloads View.setSelected(boolean) rather than overriding it. Clears the five main buttons,
	 * then highlights one for MYMEDIA, BUBBLES, PEOPLE or SETTINGS. Any other code, such as
	 * CAMERA, leaves all of them unselected.
	 */
	public void setSelected( int tab ){
		mMyMediaButton.setSelected(false);
		mCameraButton.setSelected(false);
		mBubblesButton.setSelected(false);
		mPeopleButton.setSelected(false);
		mSettingsButton.setSelected(false);
		
	    switch( tab ){
			case MYMEDIA : mMyMediaButton.setSelected(true);break;
			case BUBBLES : mBubblesButton.setSelected(true);break;
			case PEOPLE : mPeopleButton.setSelected(true);break;
			case SETTINGS : mSettingsButton.setSelected(true);break;
		}
	}
  
	/**
	 * Maps the tapped view to a menu code by comparing it with the fields set in initView. The
	 * listener is called for every tap, even when no code matched.
	 */
	public void onClick(View v) {
		int type = -1;
		// Camera and gallery taps leave the sub-menu as it is. Every other entry closes it before
		// the listener runs.
		if( v.equals( mCameraButton ) ){
            type = CAMERA;		    
		} else if( v.equals( mMyMediaButton) ){
            type = MYMEDIA;
            showCameraSelector(false);
        } else if( v.equals( mBubblesButton) ){
            type = BUBBLES;
            showCameraSelector(false);
        } else if( v.equals( mPeopleButton) ){
            type = PEOPLE;
            showCameraSelector(false);
        } else if( v.equals( mSettingsButton )){
            type = SETTINGS;
            showCameraSelector(false);
        } else if( v.equals( mImageButton )) {
            type = IMAGE;
            showCameraSelector(false);
        } else if( v.equals( mVideoButton )) {
            type = VIDEO;
            showCameraSelector(false);
        } else if( v.equals( mDismissOverlay )){
            showCameraSelector(false);
        } else if( v.equals( mGalleryButton )){
            type = GALLERY;
        }
		
		if( mMenuClickListener != null ) mMenuClickListener.onMenuClick( type );
	}
	
	public interface OnMenuClickListener{
		public void onMenuClick( int type );
	}

}
