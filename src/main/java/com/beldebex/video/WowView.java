/*
 * Holds one wow slot: its spotlight range, optional slow-motion bounds, spotlight position and
 * spotlight/zoom flags. It writes the colon-separated effect lines that VideoInfo builds and
 * parses. It also maps its seek range onto a cached marker rectangle centred vertically on the
 * seek bar.
 */
package com.beldebex.video;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

public class WowView {
	
	private float x;
	private float y;
	public Rect subrect = new Rect();
	/**
	 * When false, getWowRect recomputes subrect on its next call.
	 */
	private boolean rectCreated;
	private long wowStartTime;
	private long wowEndTime;
	private long slowMotionStartTime;
	private long slowMotionEndTime;
	private long seekStartValue;
	private long seekEndValue;
	private boolean wowHasSpotLight;
	private boolean wowHasZoom;
	
	/**
	 * A negative slow-motion end marks a spotlight-only slot; its marker then covers the spotlight
	 * range instead of the slow-motion span.
	 */
	public void initView(PointF position, long startValue, long endValue, long slowMotionStartVal, long slowMotionEndVal, boolean hasSpotLight, boolean hasZoom) {
		x = position.x;
		y = position.y;
		rectCreated = false;
		wowStartTime = startValue;
		wowEndTime = endValue;
		slowMotionStartTime = slowMotionStartVal;
		slowMotionEndTime = slowMotionEndVal;
		if (slowMotionEndTime < 0)
		{
			seekStartValue = wowStartTime;
			seekEndValue = wowEndTime;
		}
		else
		{
			seekStartValue = slowMotionStartTime;
			seekEndValue = slowMotionEndTime;
		}
		wowHasSpotLight = hasSpotLight;
		wowHasZoom = hasZoom;
		Log.i(WowView.class.getName(), "Wow view created");
		
	}
	
	public void recomputeRect() {
		rectCreated = false;
	}
	
	/**
	 * Maps the seek range linearly onto the bar's width minus padding, scaled by seekBar.getMax().
	 * For example, left 0, padding 20 on each side and right 1040 give width 1000; with max
	 * 100000, a range of 25000–30000 becomes x 270–320. The marker is 10 pixels tall and at least
	 * 1 pixel wide.
	 */
	public Rect getWowRect(MySeekBar seekBar, Rect seekbarRect) {
		if (!rectCreated)
		{
			rectCreated = true;
			Log.i(WowView.class.getName(), String.format("seekbarRect = %d %d %d %d", seekbarRect.left, seekbarRect.top, seekbarRect.right, seekbarRect.bottom));
			long sliderRange = seekBar.getMax();
			int scaledSeekbarWidth = seekbarRect.right - seekBar.getPaddingRight() - (seekbarRect.left + seekBar.getPaddingLeft());
			int effectStartPos = (int) (seekbarRect.left + seekBar.getPaddingLeft() + (seekStartValue * scaledSeekbarWidth / sliderRange));
			int effectEndPos = (int) (seekbarRect.left + seekBar.getPaddingLeft() + (seekEndValue * scaledSeekbarWidth / sliderRange));
			int rectWidth = effectEndPos - effectStartPos;
			rectWidth = Math.max(1, rectWidth);
			int rectTop = seekbarRect.top + (seekbarRect.bottom - seekbarRect.top) / 2;
			subrect.set(effectStartPos, rectTop - 5, effectStartPos + rectWidth, rectTop + 5);	
			Log.i(WowView.class.getName(), String.format("subrect = %d %d %d %d", subrect.left, subrect.top, subrect.right, subrect.bottom));
		}
		
		return subrect;
		
	}
	
	public long startTime() {
		return wowStartTime;
	}
	public long endTime() {
		return wowEndTime;
	}
	
	/**
	 * Same field layout as the line VideoInfo.isWowStartPositionAllowed writes.
	 */
	public void appendWowSpotLightString(StringBuilder s) {
		s.append("7:");
		s.append(wowStartTime);
		s.append(":");
		s.append(200);
		s.append(":");
		s.append("2:");
		s.append(x);
		s.append(":");
		s.append(y);
		s.append(":");
		s.append(0.5f);
		s.append(":");
		s.append(0.4f);
		s.append(":");
		s.append(wowHasSpotLight ? 1 : 0);
		s.append(":");
		s.append(wowHasZoom ? 1 : 0);
		s.append("\n");
	}
	
	public void appendWowSlowMotionStartString(StringBuilder s) {
		s.append("2:");
		s.append(slowMotionStartTime);
		s.append(":");
		s.append(1000);
		s.append(":");
		s.append("0.42\n");
	}
	
	public void appendWowSlowMotionEndString(StringBuilder s) {
		s.append("2:");
		s.append(slowMotionEndTime);
		s.append(":");
		s.append(1000);
		s.append(":");
		s.append("1.0\n");
	}
	
	/**
	 * Three lines in the order slow-motion start, spotlight, slow-motion end, which is the
	 * grouping createWowSlotsFromEffectsFile parses back into one slot.
	 */
	public void appendWowString(StringBuilder s) {
		
		if (slowMotionEndTime < 0)
		{
			appendWowSpotLightString(s);
		}
		else
		{
			appendWowSlowMotionStartString(s);			
			appendWowSpotLightString(s);
			appendWowSlowMotionEndString(s);
		}
	}
	
	
}
