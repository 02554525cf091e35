/*
 * A CustomButton that shows the chosen bubble's title, or "No Bubble", as one scrolling marquee
 * line. Its background changes with whether a bubble is set.
 */
package com.beldebex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beldebex.R;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;

public class BubbleButton extends CustomButton {
    
    Animation mScaleAnimation;
    
    public BubbleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Loaded before initView, which hands it to setAnimation.
		mScaleAnimation = AnimationUtils.loadAnimation(context, R.anim.pulsescale);
		initView();
	}

	public BubbleButton(Context context) {
		super(context);
		mScaleAnimation = AnimationUtils.loadAnimation(context, R.anim.pulsescale);
		initView();
	}

	private void initView(){
		setBackgroundResource(R.drawable.nobubblebuttontitle);
		setText("No Bubble");
		
	    setHorizontallyScrolling(true); 
		setSingleLine(); 
		setEllipsize(TextUtils.TruncateAt.MARQUEE); 
		setMarqueeRepeatLimit(1);
		setSelected( true );  // if no bubble selected, always mark with marquee. 
        setAnimation( mScaleAnimation );
	}

	/**
	 * A null bubble restores the placeholder text and background but leaves the selected state,
	 * and so the marquee, as it was.
	 */
	public void setSelectedBubble(BubbleMetaResp selected) {
		if( selected != null ){
			setBackgroundResource(R.drawable.bubblebuttontitle);
			setText( selected.getTitle() );
			setSelected( true );
		} else {
			setBackgroundResource(R.drawable.nobubblebuttontitle);
			setText( "No Bubble" );
		}
	}
	
}
