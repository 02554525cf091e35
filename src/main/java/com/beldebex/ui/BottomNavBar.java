/*
 * Swaps the single content view of this frame with an animation. The current content slides out,
 * and only when that animation ends are the old children removed. The new view is then added to
 * fill the frame and slides in.
 */
package com.beldebex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.beldebex.R;

public class BottomNavBar extends FrameLayout {

	public BottomNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
	}
	
	/**
	 * Inflates without attaching, because the view is added only after the out animation. It is
	 * returned at once so the caller can fill it before it appears.
	 */
	public View showView( int layout ){
	    View newview = LayoutInflater.from( getContext() ).inflate( layout, this, false );
		showView( newview ); 
		return newview;
	}
	
	public void showView( View newview ){
		Animation bottomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.outtobottom);
		bottomOutAnim.setAnimationListener( createAnimationHandler( newview ) );
		startAnimation( bottomOutAnim );
	}

	private Animation.AnimationListener createAnimationHandler( final View newView ) {
		return new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				removeAllViews();
				addView( newView, new FrameLayout.LayoutParams( LayoutParams.FILL_PARENT, 
																LayoutParams.FILL_PARENT 
																, Gravity.CENTER ) );
				Animation infromBottom = AnimationUtils.loadAnimation(
												getContext(), R.anim.infrombottom);
				startAnimation(infromBottom);
			}
		};
	}

}
