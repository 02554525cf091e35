/*
 * Manages the "wow" slots shown on a seek bar: each slot is a spotlight time range with an
 * optional slow-motion lead-in and lead-out, kept as WowView objects in the seek bar's shared
 * wowRectArray. Callers check a start position with isWowStartPositionAllowed, get the slow-motion
 * bounds from the two getWowSlowMotion methods, then register the slot with addWowSlot. Slots
 * added in the current session are also tracked separately so they can be undone. Removal goes
 * through deleteWowSlot, which sends each slot's effect lines to the activity before dropping it
 * from both lists.
 */
package com.beldebex.video;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.beldebex.activity.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoInfo
{
	/**
	 * Only sliderMaxVal is read after construction; it clamps the slow-motion end in
	 * getWowSlowMotionEndVal.
	 */
	private long sliderMinVal;
	private long sliderMaxVal;
	private long sliderRange;
	private MySeekBar mSeekbar;
	/**
	 * Subset of the seek bar's slots added with doesCurrentSessionContainView true; the undo
	 * methods act only on these.
	 */
	private ArrayList<WowView> wowRectArrayCurrentSession = new ArrayList<WowView>();
	/**
	 * Queue of slots that deleteWowSlot removes and then clears.
	 */
	private ArrayList<WowView> wowDeleteArray = new ArrayList<WowView>();
	/**
	 * Single slot picked by undoMostRecentWowEffect for the next deleteWowSlot call.
	 */
	private WowView tempWowDeleteView;
	private WowView wowView;
	
	/**
	 * Reused buffer that holds one effect line at a time while deleting.
	 */
	StringBuilder deleteEffectString = new StringBuilder();
	
	public VideoInfo(MySeekBar seekBar, long minimum, long max, Rect bar) {
		
		sliderMinVal = minimum;
		sliderMaxVal = max;
		sliderRange = max - minimum;
		mSeekbar = seekBar;
		tempWowDeleteView = null;
	}
	
	/**
	 * Rejects a start inside any existing slot (bounds inclusive) or a new range that strictly
	 * encloses one. On success it overwrites s with a spotlight line whose colon-separated fields
	 * 1, 4, 5, 8 and 9 are the ones createWowSlotsFromEffectsFile reads back. On failure s is left
	 * untouched.
	 */
	public boolean isWowStartPositionAllowed(long startValue, long endValue, PointF position, StringBuilder s, boolean hasSpotLight, boolean hasZoom) {
		
		for(WowView view : mSeekbar.wowRectArray) {
			if (startValue >= view.startTime() && startValue <= view.endTime()) {
				
				Log.i(VideoInfo.class.getName(), "Wow Not Allowed");
				return false;
			}
		}
		
		for(WowView view : mSeekbar.wowRectArray) {
			if (startValue < view.startTime() && endValue > view.endTime()) {
				
				Log.i(VideoInfo.class.getName(), "Wow Start Not allowed");
				return false;
			}
		}
		
		s.setLength(0);
		s.append("7:");
		s.append(startValue);
		s.append(":");
		s.append(200);
		s.append(":");
		s.append("2:");
		s.append(position.x);
		s.append(":");
		s.append(position.y);
		s.append(":");
		s.append(0.5f);
		s.append(":");
		s.append(0.4f);
		s.append(":");
		s.append(hasSpotLight ? 1 : 0);
		s.append(":");
		s.append(hasZoom ? 1 : 0);
		s.append("\n");

		return true;
	}

	// A slot is either a lone spotlight line (7) or a slow-motion start (2), spotlight (7) and slow-motion end (2) line.
	public void createWowSlotsFromEffectsFile(String effectString)
	{
		// The PointF is reused for every slot, which works because WowView.initView copies out its
		// x and y.
		long spotLightStartValue = 0;
		long spotLightEndValue = 0;
		long spotLightDuration;
		PointF spotLightPosition = new PointF();
		boolean spotLightHasSpotlightValue = true;
		boolean spotLightHasZoomVal = true;
		String bmlEffects[] = effectString.split("\n");
		int ctr = 0;
		// A type-2 line consumes the next two lines as well. A missing line or non-numeric field
		// throws from the array access or parse call.
		while(ctr < bmlEffects.length) {
			String Line1 = bmlEffects[ctr++];
			String line1Items[] =  Line1.split(":");
			int effectNumber = Integer.parseInt(line1Items[0].toString());
			if(effectNumber == 2) {
				long slowMotionStartValue = Long.parseLong(line1Items[1].toString());
				String Line2 = bmlEffects[ctr++];
				String line2Items[] = Line2.split(":");
				
				String Line3 = bmlEffects[ctr++];
				String line3Items[] = Line3.split(":");
				
				effectNumber = Integer.parseInt(line2Items[0].toString());
				if (effectNumber == 7) {
					spotLightStartValue = Long.parseLong(line2Items[1].toString());
					spotLightDuration = Long.parseLong(line2Items[2].toString());
					// Field 2 is a duration, so start 5000 with duration 200 gives end 5200.
					spotLightEndValue = spotLightStartValue+ spotLightDuration;
					spotLightPosition.x = Float.parseFloat(line2Items[4].toString());
					spotLightPosition.y = Float.parseFloat(line2Items[5].toString());
					if(Integer.parseInt(line2Items[8].toString()) > 0) spotLightHasSpotlightValue= true;
					else spotLightHasSpotlightValue = false;
					if(Integer.parseInt(line2Items[9].toString()) > 0) spotLightHasZoomVal= true;
					else spotLightHasZoomVal = false;
				}
				
				effectNumber = Integer.parseInt(line3Items[0].toString());
				// A slot is added only when the third line is also type 2. Such slots are marked
				// as not belonging to the current session, so undo leaves them alone.
				if (effectNumber == 2) {
					long slowMotionEndValue = Long.parseLong(line3Items[1].toString());
					
					addWowSlot(spotLightStartValue,spotLightEndValue,slowMotionStartValue,slowMotionEndValue, spotLightPosition, false, spotLightHasSpotlightValue , spotLightHasZoomVal );
				}
				
				
			}
			else if (effectNumber == 7) {
				spotLightStartValue = Integer.parseInt(line1Items[1].toString());
				spotLightDuration = Integer.parseInt(line1Items[2].toString());
				spotLightEndValue = spotLightStartValue+ spotLightDuration;
				spotLightPosition.x = Float.parseFloat(line1Items[4].toString());
				spotLightPosition.y = Float.parseFloat(line1Items[5].toString());
				if(Integer.parseInt(line1Items[8].toString()) > 0) spotLightHasSpotlightValue= true;
				else spotLightHasSpotlightValue = false;
				if(Integer.parseInt(line1Items[9].toString()) > 0) spotLightHasZoomVal= true;
				else spotLightHasZoomVal = false;
				// Passing -1 for both slow-motion bounds makes WowView use the spotlight range as
				// its seek-bar extent.
				addWowSlot(spotLightStartValue,spotLightEndValue,-1,-1, spotLightPosition,false, spotLightHasSpotlightValue , spotLightHasZoomVal );
				
			}
			
		}
		
	}
	
	/**
	 * Places the lead-in 1000 before startValue, clamped at 0, and moves it just past the first
	 * slot it falls strictly inside. For example, start 5000 gives 4000, and a slot at 3500–4500
	 * moves it to 4501. Since 4501 is below 4990, s gets "2:4501:498:0.42" and 4501 is returned.
	 */
	public long getWowSlowMotionStartVal(long startValue, StringBuilder s) {
		long tempStartVal = startValue - 1000;
		if (tempStartVal < 0)
			tempStartVal = 0;
		for (WowView view : mSeekbar.wowRectArray) {
			if (tempStartVal > view.startTime() && tempStartVal < view.endTime())
					{
						tempStartVal = view.endTime() + 1;
						break;
					}
		}
		// A gap of 10 or less leaves no room for a lead-in, so -1 is returned and s is not
		// written.
		if (tempStartVal >= startValue - 10) {
			return -1;
		}
		
		else {
			s.setLength(0);
			s.append("2:");
			s.append(tempStartVal);
			s.append(":");
			s.append(startValue - tempStartVal - 1);
			s.append(":");
			s.append("0.42\n");
			return tempStartVal;
		}
	}
	
	/**
	 * Mirror of the start case. For example, end 5200 gives 6200 (capped at sliderMaxVal), and a
	 * slot at 6000–7000 pulls it back to 5999. Since that is past 5200, s gets "2:5999:1000:1.0".
	 */
	public long getWowSlowMotionEndVal(long endValue, StringBuilder s) {
		long tempEndVal = endValue + 1000;
		if (tempEndVal > sliderMaxVal)
			tempEndVal = sliderMaxVal;
		for (WowView view : mSeekbar.wowRectArray) {
			if (tempEndVal > view.startTime() && tempEndVal < view.endTime())
					{
						tempEndVal = view.startTime()-1;
						break;
					}
		}
		if (tempEndVal <=endValue) {
			return -1;
		}
		
		else {
			s.setLength(0);
			s.append("2:");
			s.append(tempEndVal);
			s.append(":");
			s.append(1000);
			s.append(":");
			s.append("1.0\n");
			return tempEndVal;
		}
	}
	
	/**
	 * The slot always joins the seek bar's list. It also joins the session list only when the flag
	 * is set; the field wowView keeps the last slot created.
	 */
	public void addWowSlot(long spotLightStart, long spotLightEnd, long slowMotionStart, long slowMotionEnd, PointF position, boolean doesCurrentSessionContainView, boolean hasSpotlight, boolean hasZoom) {
		wowView = new WowView();
		wowView.initView(position, spotLightStart, spotLightEnd, slowMotionStart, slowMotionEnd, hasSpotlight, hasZoom);		
		mSeekbar.wowRectArray.add(wowView);
		if (doesCurrentSessionContainView) {
			wowRectArrayCurrentSession.add(wowView);
		}
	}
	
	/**
	 * Rebuilds the whole effect text from scratch in list order, one or three lines per slot.
	 */
	public void appendWowEffectString(StringBuilder effectString) {
		effectString.setLength(0);
		for (WowView view : mSeekbar.wowRectArray) {
			view.appendWowString(effectString);
		}
	}
	
	/**
	 * For each slot, sends its slow-motion start, spotlight and slow-motion end lines to
	 * deleteEffect as three separate calls. Both the pending single slot and the queued slots are
	 * handled, and the queue is emptied at the end.
	 */
	public void deleteWowSlot(VideoPlayerActivity videoPlayerActivity) {
		
		if (tempWowDeleteView != null) {
			deleteEffectString.setLength(0);
			tempWowDeleteView.appendWowSlowMotionStartString(deleteEffectString);
			videoPlayerActivity.deleteEffect(deleteEffectString.toString());
			deleteEffectString.setLength(0);
			tempWowDeleteView.appendWowSpotLightString(deleteEffectString);
			videoPlayerActivity.deleteEffect(deleteEffectString.toString());
			deleteEffectString.setLength(0);
			tempWowDeleteView.appendWowSlowMotionEndString(deleteEffectString);
			videoPlayerActivity.deleteEffect(deleteEffectString.toString());
			mSeekbar.wowRectArray.remove(tempWowDeleteView);
			wowRectArrayCurrentSession.remove(tempWowDeleteView);
			tempWowDeleteView = null;
		}
		
		for(WowView view : wowDeleteArray){
			deleteEffectString.setLength(0);
			view.appendWowSlowMotionStartString(deleteEffectString);
			videoPlayerActivity.deleteEffect(deleteEffectString.toString());
			deleteEffectString.setLength(0);
			view.appendWowSpotLightString(deleteEffectString);
			videoPlayerActivity.deleteEffect(deleteEffectString.toString());
			deleteEffectString.setLength(0);
			view.appendWowSlowMotionEndString(deleteEffectString);
			videoPlayerActivity.deleteEffect(deleteEffectString.toString());
			mSeekbar.wowRectArray.remove(view);
			wowRectArrayCurrentSession.remove(view);
		}
		
		wowDeleteArray.clear();
	}
	
	public void removeAllWowSlotsAndEffects(VideoPlayerActivity videoPlayerActivity) {
		if (!mSeekbar.wowRectArray.isEmpty()) {
			// The slots are copied into the queue because deleteWowSlot removes from wowRectArray
			// and so cannot iterate it directly.
			for (WowView view : mSeekbar.wowRectArray) {
				wowDeleteArray.add(view);				
			}
			deleteWowSlot(videoPlayerActivity);
			mSeekbar.wowRectArray.clear();
			mSeekbar.invalidate();
			wowRectArrayCurrentSession.clear();
		}
	}
	
	public boolean hasWowEffectsInCurrentSession() {
		return !wowRectArrayCurrentSession.isEmpty();
	}
	
	public boolean hasEffects() {
		return !mSeekbar.wowRectArray.isEmpty();
	}
	
	public void undoAllWowSlotsAndEffects(VideoPlayerActivity videoPlayerActivity) {
		if (!wowRectArrayCurrentSession.isEmpty()) {		
			// Copied into the queue for the same reason: deleteWowSlot removes from the session
			// list.
			for(WowView view : wowRectArrayCurrentSession) {
				wowDeleteArray.add(view);
			}
			deleteWowSlot(videoPlayerActivity);
			wowRectArrayCurrentSession.clear();
			mSeekbar.invalidate();
		}
	}
	
	public void undoMostRecentWowEffect(VideoPlayerActivity videoPlayerActivity) {
		if (!wowRectArrayCurrentSession.isEmpty()) {
			// The last session slot is the most recently added one. Any slots already queued in
			// wowDeleteArray are deleted as well.
			tempWowDeleteView = wowRectArrayCurrentSession.get(wowRectArrayCurrentSession.size() - 1);
			deleteWowSlot(videoPlayerActivity);
			mSeekbar.invalidate();
		}
	}
	
	/**
	 * Clears all three lists without sending any delete calls to the activity.
	 */
	public void releaseRectArrays() {
		wowDeleteArray.clear();
		mSeekbar.wowRectArray.clear();			
		wowRectArrayCurrentSession.clear();
	}
}
