/*
 * Inflates the topbar layout into this RelativeLayout and keeps references to its left and right
 * buttons, center frame and title. Callers take those parts through the getters and restyle a
 * button with changeButtonStyle using one of the BUTTON_ codes. Several of those styles cast the
 * button's layout params to LinearLayout.LayoutParams, so the button must sit directly in a
 * LinearLayout. setTitle and setTitleSingleLine change the title text and make it visible.
 */
package com.beldebex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.utils.ThumbnailUtils;

public class TopBar extends RelativeLayout{
	
	public final static int BUTTON_PLUS = 0;
	/**
	 * BUTTON_ACTION, like any code without a branch below, only sets the text color to white.
	 */
	public final static int BUTTON_ACTION = 1;
	public final static int BUTTON_MULTI = 2;
	public final static int BUTTON_DONE_BACK_ARROW = 3;
	public final static int BUTTON_DONE = 4;
	public final static int BUTTON_CANCEL = 5;
	public final static int BUTTON_CANCEL_BACK_ARROW = 6;
	private Button mLeftButton;
	private Button mRightButton;
	private FrameLayout mCenterFrame;
	private TextView mTitle;

	public TopBar(Context context) {
		super(context);
		initView();
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// Passing this as the root attaches the inflated views as children, so the following
		// lookups find them inside this bar.
		inflate(getContext(), R.layout.topbar, this);
		mLeftButton = (Button) findViewById(R.id.leftbtn);
		mRightButton = (Button) findViewById(R.id.rightbtn);
		mCenterFrame = (FrameLayout) findViewById(R.id.centerframe);
		mTitle = (TextView) findViewById(R.id.title);
	}
	
	public void changeButtonStyle(Button button, int buttonType) {
		// Applied first for every code, including codes that match no branch.
		button.setTextColor(0xFFFFFFFF);
		if (buttonType == BUTTON_PLUS) {
			// This cast throws ClassCastException if the button's parent is not a LinearLayout;
			// the same holds for the MULTI, DONE and CANCEL styles.
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) button.getLayoutParams();
			// Sizes are given in dp and converted to pixels for the current screen density.
			final int use_width = ThumbnailUtils.dipToPixels(getContext(), 35);
			final int use_height = ThumbnailUtils.dipToPixels(getContext(), 44);
			final int margin = ThumbnailUtils.dipToPixels(getContext(), 10);
			lParams.width = use_width;
			lParams.height = use_height;
			lParams.rightMargin = margin;
			// Zeroing minimum size and padding lets the 35 x 44 dp size and the plus drawable
			// decide the look instead of default button metrics.
			button.setMinHeight(0);
			button.setMinWidth(0);
			button.setPadding(0, 0, 0, 0);
			button.setText("");
			lParams.gravity = Gravity.CENTER_VERTICAL;
			button.setBackgroundResource(R.drawable.plusbutton);
			// The params object was changed in place; setting it again makes the button request a
			// new layout.
			button.setLayoutParams(lParams);
		} else if (buttonType == BUTTON_MULTI) {
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) button.getLayoutParams();
			final int use_width = ThumbnailUtils.dipToPixels(getContext(), 40);
			final int use_height = ThumbnailUtils.dipToPixels(getContext(), 44);
			lParams.width = use_width;
			lParams.height = use_height;
			button.setText("");
			button.setMinHeight(0);
			button.setMinWidth(0);
			button.setPadding(0, 0, 0, 0);
			button.setBackgroundResource(R.drawable.multibursticon);
			button.setLayoutParams(lParams);
		} else if (buttonType == BUTTON_DONE_BACK_ARROW) {
			// The back-arrow styles change only text and background and keep the button's existing
			// size and margins.
			button.setText(R.string.done);
			button.setBackgroundResource(R.drawable.backbutton);
			button.setTextColor(0xFFFFFFFF);
		} else if (buttonType == BUTTON_DONE) {
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) button.getLayoutParams();
			final int margin = ThumbnailUtils.dipToPixels(getContext(), 10);
			final int use_width = ThumbnailUtils.dipToPixels(getContext(), 50);
			lParams.width = use_width;
			lParams.height = LayoutParams.WRAP_CONTENT;
			lParams.rightMargin = margin;

			// Dropping font padding together with zero padding keeps the text from being pushed
			// off center in the 50 dp wide button.
			button.setIncludeFontPadding(false);
			button.setMinHeight(0);
			button.setMinWidth(0);
			button.setPadding(0, 0, 0, 0);
			button.setTextColor(0xFFFFFFFF);
			button.setText(R.string.done);
			lParams.gravity = Gravity.CENTER_VERTICAL;
			button.setBackgroundResource(R.drawable.secondnavbuttonenabled);
			button.setLayoutParams(lParams);
		} else if (buttonType == BUTTON_CANCEL) {
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) button.getLayoutParams();
			final int margin = ThumbnailUtils.dipToPixels(getContext(), 10);
			// Unlike DONE, the width wraps the cancel text instead of being fixed.
			lParams.width = LayoutParams.WRAP_CONTENT;
			lParams.height = LayoutParams.WRAP_CONTENT;
			lParams.rightMargin = margin;

			button.setIncludeFontPadding(false);
			button.setMinHeight(0);
			button.setMinWidth(0);
			button.setPadding(0, 0, 0, 0);
			lParams.gravity = Gravity.CENTER_VERTICAL;
			button.setText(R.string.cancel);
			button.setBackgroundResource(R.drawable.secondnavbuttonenabled);
			button.setLayoutParams(lParams);
		} else if (buttonType == BUTTON_CANCEL_BACK_ARROW) {
			button.setText(R.string.cancel);
			button.setBackgroundResource(R.drawable.backbutton);
			button.setTextColor(0xFFFFFFFF);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public Button getLeftButton() {
		// Looks the button up again and logs when the cached reference is null; the other getters
		// return their cached references as they are.
		if (mLeftButton == null) { // Look the button up again if it is missing
			mLeftButton = (Button) findViewById(R.id.leftbtn);
			Log.i(getClass().toString(), "Re-Initialized TopBar's LeftButton");
		}
		return mLeftButton;
	}

	public Button getRightButton() {
		return mRightButton;
	}
	
	public FrameLayout getCenterFrame() {
		return mCenterFrame;
	}
	
	public void setTitle(String string) {
		mTitle.setText(string);
		// Forces the title visible, which undoes any earlier hiding.
		mTitle.setVisibility(VISIBLE);
	}

	public void setTitleSingleLine(String string) {
		// Single line and end ellipsizing stay on the TextView, so later setTitle calls are
		// truncated too.
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTitle.setText(string);
		mTitle.setVisibility(VISIBLE);
	}
	
	public TextView getTitle() {
		return mTitle;
	}
}
