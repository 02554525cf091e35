package com.beldebex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.beldebex.R;

/**
 * 
 * This class is an implementation of a segmented radio group control, like the ones you find in ios.
 */
public class SegmentedRadioControl extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Each array holds left, middle and right backgrounds in that order; changeButtonsImages reads
	 * indexes 0, 1 and 2.
	 */
	private static final int[] REGULARBACKGROUNDS = { R.drawable.segment_radio_left, R.drawable.segment_radio_middle, R.drawable.segment_radio_right};
	private static final int[] GREENBACKGROUNDS = { R.drawable.segment_green_left, R.drawable.segment_green_middle, R.drawable.segment_green_right};
	private static final int[] BLUEBACKGROUNDS = { R.drawable.segment_blue_left, R.drawable.segment_blue_middle, R.drawable.segment_blue_right};
	
	private int[] mBackgrounds = GREENBACKGROUNDS;
	
	private int mCurrentCheckedId;
	private RadioGroup.OnCheckedChangeListener mListener;
	
	public SegmentedRadioControl(Context context) {
		super(context);		
		initView();
	}
	
	public SegmentedRadioControl(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView();
	}
	
	private void initView(){
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Backgrounds and click listeners are applied once, to the children inflated from XML;
		// children added later get neither.
		changeButtonsImages();
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);
			child.setOnClickListener(this);
		}
	}
	
	private void changeButtonsImages() {
		int count = super.getChildCount();
		// With zero or one child nothing is styled. With two, the middle loop is skipped, giving
		// one left and one right segment; with four, children 1 and 2 get the middle background.
		if(count>1){
			
			int bottom = getChildAt(0).getPaddingBottom(); //Apparently, after setting the background, the padding dissapears
			int top = getChildAt(0).getPaddingTop();
			int right = getChildAt(0).getPaddingRight();
			int left = getChildAt(0).getPaddingLeft();
			
			//First case: Pick the first background resource and set it as the button background.
			getChildAt(0).setBackgroundResource(mBackgrounds[0]);
			getChildAt(0).setPadding(left, top, right, bottom);
			
			//Iterate on the middle button and set all of them to the middle backround. The condition "i < count-1" is used in order do not set the last button to the middle
			for (int i = 1; i < count - 1; i++) {
				int bottomI = getChildAt(i).getPaddingBottom();
				int topI = getChildAt(i).getPaddingTop();
				int rightI = getChildAt(i).getPaddingRight();
				int leftI = getChildAt(i).getPaddingLeft();

				getChildAt(i).setBackgroundResource(mBackgrounds[1]);
				getChildAt(i).setPadding(leftI, topI, rightI, bottomI);
			}

			//Finally, set the last button to use the last background resource
			int bottomLast = getChildAt(count-1).getPaddingBottom();
			int topLast = getChildAt(count-1).getPaddingTop();
			int rightLast = getChildAt(count-1).getPaddingRight();
			int leftLast = getChildAt(count-1).getPaddingLeft();
			
			getChildAt(count - 1).setBackgroundResource(mBackgrounds[2]);
			getChildAt(count - 1).setPadding(leftLast, topLast, rightLast, bottomLast);

		}
	}


	@Override
	public void onClick(View v) {
		//Iterate throughout all child views and set each one to being not selected. There is an xml selector that checks for this property in order to 
		//Switch the background color as configured.
		for(int i=0; i < getChildCount(); i++){
			getChildAt(i).setSelected(false);
		}
		v.setSelected(true);
		mCurrentCheckedId = v.getId(); //Remember the current checked ID
		if(mListener != null){
			// The group argument is always null, so listeners must rely on the id alone.
			mListener.onCheckedChanged(null, mCurrentCheckedId);
		}
	}
	
	
	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener){
		mListener = listener;
	}
	
	/**
	 * The id must belong to a child; this follows the same path as a click, so the listener fires
	 * too.
	 */
	public void check(int buttonClickId){
		View view = findViewById(buttonClickId);
		onClick(view);
	}
	
	/**
	 * Returns 0 until a segment has been clicked or checked.
	 */
	public int getCheckedRadioButtonId(){
		return mCurrentCheckedId;
	}
}
