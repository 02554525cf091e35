/*
 * Shows a popup window whose content is the FrameLayout kept in mRootView, which callers fill
 * through getRootView before calling one of the show methods. Each show method measures that
 * content against the screen size and picks an x and y from the result. It then sets the window
 * animation from one of the two style codes, calls the inherited preShow, and shows the window
 * relative to the anchor's window. The two arrow variants first wrap the content in an inflated
 * arrowpopup layout, so they change the window's content view.
 */
package com.beldebex.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.beldebex.R;

import net.londatiga.android.PopupWindows;

public class ToastPopup extends PopupWindows{
	/**
	 * Animation codes accepted by every show method; any other value leaves the window's current
	 * animation style unchanged.
	 */
	public static final int POPUP_FROM_BOTTOM = 0;
	public static final int DISOLVE = 1;
	
	public ToastPopup(Context context) {
		super(context);
		// Starts as an empty FrameLayout; whatever the caller adds here is what gets measured and
		// shown.
		mRootView = new FrameLayout(mContext);
	}
	
	/**
	 * Show PopupWindow at the given location
	 * @param anchor Any View on the same Window as where to show the popup
	 * @param bottomMargin Distance of the popup from the bottom of the screen
	 */	
	public void show(View anchor, int bottomMargin, int animationStyle) {		
		// Screen size is used both as the AT_MOST bound for measuring and as the basis for
		// centering.
		int screenWidth 	= mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight	= mWindowManager.getDefaultDisplay().getHeight();
		
		//Calc x position of the the popup
		mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
		int cal_width = mRootView.getMeasuredWidth();
		cal_width = Math.min(cal_width, screenWidth);
		
		// Centers horizontally: with a 720 px screen and a 300 px wide popup, xPos is 360 - 150 =
		// 210.
		int xPos = (screenWidth / 2) - (cal_width / 2);
		switch (animationStyle) {
		case POPUP_FROM_BOTTOM:
			mWindow.setAnimationStyle(R.style.Animations_FromBottom);
			break;
		case DISOLVE:
			mWindow.setAnimationStyle(R.style.Animations_Disolve);
			break;
		}
		preShow();
		try
		{
			// With BOTTOM gravity the y value is an offset up from the bottom edge, so
			// bottomMargin is the gap below the popup.
			mWindow.showAtLocation(anchor, Gravity.BOTTOM|Gravity.LEFT, xPos, bottomMargin);
		}
		catch (WindowManager.BadTokenException e)
		{
			// A BadTokenException, for example when the anchor's window is no longer attached, is
			// only logged and the popup is not shown.
			Log.w(ToastPopup.class.getName(), "Cant show popup", e);
		}
	}
	
	public void showCentered(View anchor, int animationstyle) {
		int screenWidth 	= mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight	= mWindowManager.getDefaultDisplay().getHeight();
		
		//Calc x position of the the popup
		mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
		int cal_width = mRootView.getMeasuredWidth();
		int cal_height = mRootView.getMeasuredHeight();
		cal_width = Math.min(cal_width, screenWidth);
		
		int xPos = (screenWidth / 2) - (cal_width / 2);
		cal_height = Math.min(cal_height, screenHeight);
		// With a 1280 px screen and a 200 px tall popup, yPos is 640 - 100 = 540.
		int yPos = (screenHeight / 2) - (cal_height / 2);
		switch (animationstyle) {
		case POPUP_FROM_BOTTOM:
			mWindow.setAnimationStyle(R.style.Animations_FromBottom);
			break;
		case DISOLVE:
			mWindow.setAnimationStyle(R.style.Animations_Disolve);
			break;
		}
		preShow();
		try
		{
			// Because gravity is BOTTOM, yPos counts up from the bottom; centering is symmetric,
			// so a 540 px gap from the bottom leaves 540 px above as well.
			mWindow.showAtLocation(anchor, Gravity.BOTTOM|Gravity.LEFT, xPos, yPos);
		}
		catch (WindowManager.BadTokenException e)
		{
			Log.w(ToastPopup.class.getName(), "Cant show popup", e);
		}
	}
	
	
	public void showWithArrow(View anchor, int animationstyle)	{
		View arrowview = LayoutInflater.from(mContext).inflate(R.layout.arrowpopup, null);
		ImageView arrow = (ImageView) arrowview.findViewById(R.id.arrow_down);
		LinearLayout contentframe = (LinearLayout) arrowview.findViewById(R.id.contentframe);
		// A View can only have one parent, so the content is detached from any earlier wrapper
		// before addView; without this, a second arrow show would fail.
		if (mRootView.getParent() != null) ((ViewGroup) mRootView.getParent()).removeView(mRootView);
		contentframe.addView(mRootView);
		setContentView(arrowview);
		int[] location		= new int[2];
		// Screen coordinates are used because the popup is placed with screen-based gravity
		// offsets.
		anchor.getLocationOnScreen(location);
		Rect anchorRect		= new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight()); 	
		
		int screenWidth 	= mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight	= mWindowManager.getDefaultDisplay().getHeight();
		
		//Calc x position of the the popup
		mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
		int cal_width = mRootView.getMeasuredWidth();
		int cal_height = mRootView.getMeasuredHeight();
		
		// Puts the popup's left edge 20 px left of the anchor's center, clamped at the screen
		// edge; an anchor centered at x 300 gives xPos 280.
		int xPos = Math.max(0, anchorRect.centerX() - 20);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		// Moves the down arrow toward the anchor; for the anchor at x 300 the distance to xPos is
		// 20, so the margin becomes 60, and for a center at x 10 it is 10 + 40 = 50.
		param.leftMargin = Math.max(20, (anchorRect.centerX() - xPos) + 40);
		mRootView.requestLayout();
		switch (animationstyle) {
		case POPUP_FROM_BOTTOM:
			mWindow.setAnimationStyle(R.style.Animations_FromBottom);
			break;
		case DISOLVE:
			mWindow.setAnimationStyle(R.style.Animations_Disolve);
			break;
		}
		preShow();
		// Places the popup above the anchor by subtracting the measured content height from the
		// anchor's top; unlike show, an exception here is not caught and reaches the caller.
		mWindow.showAtLocation(anchor, Gravity.TOP|Gravity.LEFT, xPos, anchorRect.top - cal_height);
	}
	
	public void showWithArrow2(View anchor, int animationstyle)	{
		View arrowview = LayoutInflater.from(mContext).inflate(R.layout.arrowpopup, null);
		ImageView arrowDown = (ImageView) arrowview.findViewById(R.id.arrow_down);
		// Swaps the arrow direction so the popup points up at an anchor above it.
		arrowDown.setVisibility(View.GONE);
		ImageView arrowUp = (ImageView) arrowview.findViewById(R.id.arrow_up);
		arrowUp.setVisibility(View.VISIBLE);
		LinearLayout contentframe = (LinearLayout) arrowview.findViewById(R.id.contentframe);
		if (mRootView.getParent() != null) ((ViewGroup) mRootView.getParent()).removeView(mRootView);
		contentframe.addView(mRootView);
		setContentView(arrowview);
		int[] location		= new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect		= new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight()); 	
		
		int screenWidth 	= mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight	= mWindowManager.getDefaultDisplay().getHeight();
		
		//Calc x position of the the popup
		mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
		int cal_width = mRootView.getMeasuredWidth();
		int cal_height = mRootView.getMeasuredHeight();
		
		int xPos = (screenWidth / 2) - (cal_width / 2);
		mRootView.requestLayout();
		switch (animationstyle) {
		case POPUP_FROM_BOTTOM:
			mWindow.setAnimationStyle(R.style.Animations_FromBottom);
			break;
		case DISOLVE:
			mWindow.setAnimationStyle(R.style.Animations_Disolve);
			break;
		}
		preShow();
		try {
			// TOP gravity with anchorRect.bottom as y hangs the popup just below the anchor,
			// horizontally centered on the screen.
			mWindow.showAtLocation(anchor, Gravity.TOP|Gravity.LEFT, xPos, anchorRect.bottom);
		} catch (Exception e) {
			// Failure to show the popup is ignored
		}
	}
	
	/**
	 * The container callers add their content to before showing.
	 */
	public View getRootView() {
		return mRootView;
	}

	public PopupWindow getWindow() {
		return mWindow;
	}

}
