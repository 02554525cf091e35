/*
 * A progress bar that follows progress for one item, chosen by its view tag, through local
 * broadcasts, and draws a text label centred over itself. While attached to a window it listens
 * for "progress-update" broadcasts. A broadcast whose "mediaUri" extra equals the tag sets the
 * progress, or hides the bar once the value reaches 100 or more. The label starts as "0 %" and
 * changes only through setText.
 */
package com.beldebex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class BurstProgressBar extends ProgressBar {
	
	private String text;
	
	private Paint textPaint;
	
	private void setAttrs(AttributeSet attrs){
		text = "0 %";
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
	}

	public BurstProgressBar(Context context) {
		super(context);
		text = "0 %";
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
	}
	
	public BurstProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttrs(attrs);
		text = "0 %";
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
	}
	
	public BurstProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttrs(attrs);
		text = "0 %";
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String fileId = intent.getStringExtra("mediaUri");
			// A broadcast with no "progress" extra gives -1, which is below 100, so the bar is
			// shown and passed -1.
			final int aPercentage = intent.getIntExtra("progress", -1);
			final String progressId = (String) getTag();
			// A bar with no tag ignores every broadcast.
			if (progressId != null && progressId.equals(fileId)) {
				if (aPercentage >= 100) {
					setVisibility(View.GONE);
				} else {
					setVisibility(View.VISIBLE);
					setProgress(aPercentage);
				}
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(getContext());
		final IntentFilter filter = new IntentFilter();
		filter.addAction("progress-update");
		lbm.registerReceiver(receiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
				receiver);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);

		// Centred: the middle of the view less the middle of the text's bounds
		int x = (getWidth() - bounds.centerX() * 2) / 2;
		// Text bounds are measured from the baseline, so centerY is negative. Example: height 50
		// with bounds top -12 and bottom 0 gives centerY -6, so y = (50+12)/2 = 31, and the text
		// spans 19..31 around the middle at 25.
		int y = (getHeight() - bounds.centerY() * 2) / 2;

		canvas.drawText(text, x, y,textPaint); 
	}

	public synchronized void setText(String text) {
		this.text = text;
		drawableStateChanged();
	}
}
