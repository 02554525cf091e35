/*
 * A SeekBar that acts as its own change listener and passes touch start, touch stop and progress
 * changes to a VideoPlayerActivity. It also draws an orange slider bitmap over the rectangle of
 * each WowView in wowRectArray. initActivity must run before any callback or draw, because it sets
 * the activity and loads the bitmaps and paint.
 */
package com.beldebex.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.beldebex.R;
import com.beldebex.activity.VideoPlayerActivity;

import java.util.ArrayList;

public class MySeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	private VideoPlayerActivity mVideoPlayerActivity;
	private Bitmap fxsliderMiddle;
	private Bitmap fxsliderLeft;
	private Bitmap fxsliderRight;
	private Paint paintRect;
	public ArrayList <WowView> wowRectArray = new ArrayList<WowView>();
	private Rect rcF = new Rect();
	private ArrayList<Rect> wowRects = new ArrayList<Rect>();
	public MySeekBar(Context context) {
		super(context);
		setOnSeekBarChangeListener(this);
	}
	
    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnSeekBarChangeListener(this);
    }
    
    public void initActivity(VideoPlayerActivity activity) {
    	mVideoPlayerActivity = activity;
    	fxsliderMiddle = BitmapFactory.decodeResource(getResources(), R.drawable.fxsliderorangeactivemiddle);
    	fxsliderLeft = BitmapFactory.decodeResource(getResources(), R.drawable.fxsliderorangeactiveleft);
    	fxsliderRight = BitmapFactory.decodeResource(getResources(), R.drawable.fxsliderorangeactiveright);
    	paintRect = new Paint();
    }
    
    /**
     * Returns the same Rect instance that onDraw and onSizeChanged overwrite, so callers see later
     * updates to it and should copy it before changing it.
     */
    public Rect seekBarRect() {
    	return rcF;
    }
    
    /**
     * Clears only wowRects. The slots that onDraw paints come from wowRectArray, which this leaves
     * unchanged.
     */
    public void removeRects() {
    	wowRects.clear();
    }
    
    public void recomputeSlots() {
    	for(WowView slot_view : wowRectArray)
    	{
    		slot_view.recomputeRect();
    	}
    }
    
    
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mVideoPlayerActivity.setBmpSeekBarHeldState(false);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mVideoPlayerActivity.setBmpSeekBarHeldState(true);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mVideoPlayerActivity.mEffectsSeekbarSlid(fromUser, progress);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
        if(paintRect != null)
        {
			paintRect.setColor(Color.RED);
		}
        
		// rcF is refreshed on every draw, so each WowView places its rectangle against the bar's
		// current visible bounds.
		getLocalVisibleRect(rcF);

		for(WowView slot_view : wowRectArray)
		{
			// Grab the dest rect
			Rect wowRect = slot_view.getWowRect(this, rcF);
			
			// Draw on seek bar
			canvas.drawBitmap(fxsliderMiddle, null, wowRect, paintRect);
		}
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // rcF is updated before the slots are recomputed, so it already matches the new size when
        // each recomputeRect runs.
        getLocalVisibleRect(rcF);
        recomputeSlots();
    }
}
