/*
 * Keeps an EditText and a TextView with the same text and shows only one at a time, switching
 * between edit and display mode with setMode. The EditText is the source of truth: leaving edit
 * mode and getText both read its text. Only the visible child, tracked in mVisibileWidget, is
 * measured and laid out, filling the group inside its padding. When mTouchToEdit is set, every
 * touch is intercepted and a tap in display mode switches to edit mode. Mode and text survive
 * state saving through a Bundle.
 */
package com.beldebex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class ToggleEditText extends ViewGroup {
	private EditText mEditText;
	private TextView mTextView;
	/**
	 * Whichever child is VISIBLE; set by setMode during initView, and used by measuring, layout,
	 * clearFocus and hasFocus.
	 */
	private TextView mVisibileWidget;
	private boolean mIsEditing = false;
	private String mText;
	/**
	 * When true, the group takes all touches away from its children and handles them in
	 * onTouchEvent.
	 */
	public boolean mTouchToEdit = false;
	/**
	 * Private copy of the previous touch event, owned by this view and recycled before being
	 * replaced.
	 */
	private MotionEvent mLastTouchEvent = null;

	public ToggleEditText(Context context) {
		super(context);
		mEditText = new EditText(getContext());
		mEditText.setMinimumWidth(100);
		mTextView = new TextView(getContext());
		mTextView.setMinimumWidth(100);
		
		mTextView.setTextColor(0xFFFFFFFF);
		mEditText.setTextColor(0xFFFFFFFF);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		initView();
	}
    
    public ToggleEditText(Context context, AttributeSet attrs) {
    	super(context, attrs);
		// Both children receive the XML attributes, so text and styling given in XML apply to
		// each.
		mEditText = new EditText(getContext(), attrs);
		mEditText.setMinimumWidth(100);
		mTextView = new TextView(getContext(), attrs);
		mTextView.setMinimumWidth(100);
		// Only layout_width and layout_height are read here; the same values go to both children
		// and to this group.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_width, android.R.attr.layout_height });
		int layoutwidth = a.getLayoutDimension(0, LayoutParams.WRAP_CONTENT);
		int layoutheight = a.getLayoutDimension(1, LayoutParams.WRAP_CONTENT);
		LayoutParams mLayoutParams = new LayoutParams(layoutwidth, layoutheight);
		mEditText.setLayoutParams(mLayoutParams);
		mTextView.setLayoutParams(mLayoutParams);
		setLayoutParams(new LayoutParams(layoutwidth, layoutheight));
		a.recycle();
		initView();
	}
    
    /**
     * Children are added before setMode because setMode reads the EditText and hides one of them;
     * the later white text color overrides any textColor from XML.
     */
    private void initView() {
    	addView(mEditText);
    	addView(mTextView);
    	setMode(mIsEditing);
    	mTextView.setTextColor(0xFFFFFFFF);
		mEditText.setTextColor(0xFFFFFFFF);
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
    	if (state instanceof Bundle) {
    		Bundle b = (Bundle) state;
    		super.onRestoreInstanceState(b.getParcelable("super"));
    		// The text is pushed into the EditText before setMode, because setMode(false) copies
    		// the EditText's text and would otherwise restore stale text.
    		mIsEditing = b.getBoolean("isEditing");
    		mText = b.getString("text");
    		mEditText.setText(mText);
    		mTextView.setText(mText);
    		setMode(mIsEditing);
    	} else {
    		super.onRestoreInstanceState(state);
    	}
    }

    @Override
    protected Parcelable onSaveInstanceState() {
    	Bundle b = new Bundle();
    	b.putParcelable("super", super.onSaveInstanceState());
    	b.putBoolean("isEditing", mIsEditing);
    	// getText reads the EditText, so text typed but not yet committed by leaving edit mode is
    	// also saved.
    	b.putString("text", getText());
    	return b;
    }
    
    public void setMode(boolean editing) {
    	if (editing) {
    		mEditText.setVisibility(VISIBLE);
    		mTextView.setVisibility(GONE);
    		mVisibileWidget = mEditText;
    		mEditText.requestFocus();
		} else {
			// Leaving edit mode commits the typed text into both children; text set directly on
			// the TextView is replaced here.
			setText(mEditText.getText().toString());
			mEditText.setVisibility(GONE);
    		mTextView.setVisibility(VISIBLE);
			mVisibileWidget = mTextView;
		}
    	mIsEditing = editing;
    	requestLayout();
    	invalidate();
	}

	public void setText(String string) {
		mText = string;
		mEditText.setText(mText);
		mTextView.setText(mText);
		requestLayout();
		invalidate();
	}
	
	public String getText() {
		// Reads from the EditText even in display mode, and refreshes the mText cache as a side
		// effect.
		mText = mEditText.getText().toString();
		return mText;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are passed unchanged, so padding is not subtracted from the child's
		// available space.
		mVisibileWidget.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Use the size of the visible widget
			if (getLayoutParams().width == LayoutParams.MATCH_PARENT) {
				result = specSize;
			} else {
				// For AT_MOST 300 with a child measuring 420 the result is 300; for UNSPECIFIED
				// the child's width is used as is.
				result = mVisibileWidget.getMeasuredWidth();
				if (specMode == MeasureSpec.AT_MOST) {
					// Respect AT_MOST value if that was what is called for by measureSpec
					result = Math.min(result, specSize);
				}
			}
		}
		
		return result;
	}
	
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Use the size of the visible widget
			if (getLayoutParams().height == LayoutParams.MATCH_PARENT) {
				result = specSize;
			} else {
				// Same rules as the width: EXACTLY or MATCH_PARENT take the spec size, otherwise
				// the child's height capped by AT_MOST.
				result = mVisibileWidget.getMeasuredHeight();
				if (specMode == MeasureSpec.AT_MOST) {
					// Respect AT_MOST value if that was what was called for via measureSpec
					result = Math.min(result, specSize);
				}
			}
		}
		return result;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int width = getMeasuredWidth();
		int heigth = getMeasuredHeight();
		// The hidden child is never laid out; with a 200 x 60 group and 8 px padding the visible
		// one gets (8, 8) to (192, 52).
		mVisibileWidget.layout(paddingLeft, paddingTop, width - paddingRight, heigth - paddingBottom);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mTouchToEdit) {
			// Intercept all touches and process in onTouchEvent
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = false;
		if (mTouchToEdit) {
			retval = true; // Event processed
			int action = event.getActionMasked();
			if (mIsEditing) {
				// In edit mode the EditText gets every event directly, since interception stops it
				// from receiving them itself.
				retval = mEditText.onTouchEvent(event);
			} else {
				if (action == MotionEvent.ACTION_DOWN) {
					// Consuming DOWN is what makes the later UP or CANCEL of the same gesture
					// arrive here.
					retval = true;
				} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mLastTouchEvent != null && !mIsEditing) {
					setMode(true);
					// Replays the event stored before this one, usually the DOWN, so the EditText
					// reacts to the tap that opened it.
					mEditText.onTouchEvent(mLastTouchEvent);
					retval = true;
				} else if (action == MotionEvent.ACTION_OUTSIDE && mIsEditing) {
					setMode(false);
					retval = true;
				}
			}
			if (mLastTouchEvent != null) {
				mLastTouchEvent.recycle();
			}
			// Copied with obtain because the system reuses the event object after this call
			// returns.
			mLastTouchEvent = MotionEvent.obtain(event);
		} else {
			retval = super.onTouchEvent(event);
		}
		return retval;
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		boolean retval;
		retval = super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
		Log.d(ToggleEditText.class.getName(), "onRequestFocusInDescendants: " + retval);
		return retval;
	}
	
	@Override
	public void setOnKeyListener(OnKeyListener l) {
		// Listeners go to both children rather than the group, so they fire whichever child is
		// showing.
		mTextView.setOnKeyListener(l);
		mEditText.setOnKeyListener(l);
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		mTextView.setOnFocusChangeListener(l);
		mEditText.setOnFocusChangeListener(l);
	}
	
	@Override
	public void clearFocus() {
		// Only the visible child is asked; the group's own focus handling is bypassed.
		mVisibileWidget.clearFocus();
	}

	@Override
	public boolean hasFocus() {
		return mVisibileWidget.hasFocus();
	}
	
	public EditText getEditText() {
		return mEditText;
	}
	
	public TextView getTextView() {
		return mTextView;
	}
}
