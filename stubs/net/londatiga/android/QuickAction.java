// Small working replacement for net.londatiga.android.QuickAction (the QuickAction library's popup with a
// track of items): a PopupWindows whose content is a LinearLayout track, shown next to an anchor view. Only the
// members the app uses.
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class QuickAction extends PopupWindows {
	protected ViewGroup mTrack;

	public QuickAction(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout track = new LinearLayout(context);
		track.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		track.setPadding(padding, padding, padding, padding);
		track.setBackgroundDrawable(new ColorDrawable(Color.argb(0xE0, 0x20, 0x20, 0x20)));
		root.addView(track, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mTrack = track;

		setContentView(root);
	}

	/**
	 * Shows the popup below the anchor, or above it when there is no room below, centred on the
	 * anchor and kept on screen.
	 */
	public void show(View anchor) {
		preShow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
		int width = mRootView.getMeasuredWidth();
		int height = mRootView.getMeasuredHeight();

		int x = Math.max(0, Math.min(anchorRect.centerX() - width / 2, screenWidth - width));
		int y = anchorRect.bottom;
		if (y + height > screenHeight) {
			y = Math.max(0, anchorRect.top - height);
		}
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
