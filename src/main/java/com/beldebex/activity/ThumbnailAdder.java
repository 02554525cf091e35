/*
 * Holds the activity's nine grid image views in the same order as its click handlers use, stores
 * each cell's frame time in its tag and its bitmap, and counts finished frames so loadThumbnails
 * knows when the grid is complete.
 */
package com.beldebex.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.beldebex.R;

class ThumbnailAdder {
	
	final PostCaptureDetailsActivity activity;
	private ImageView [] grid;
	/**
	 * Number of frames delivered; loadThumbnails shows the grid when it reaches 9.
	 */
	private int counter;
	
	ThumbnailAdder(PostCaptureDetailsActivity activity){
		this.activity = activity;
		this.grid = new ImageView [] {(ImageView)this.activity.findViewById(R.id.thumbnail1),
		    		(ImageView)this.activity.findViewById(R.id.thumbnail2),
		    		(ImageView)this.activity.findViewById(R.id.thumbnail3),
		    		(ImageView)this.activity.findViewById(R.id.thumbnail4),
		    		(ImageView)this.activity.findViewById(R.id.thumbnail5),
		    		(ImageView)this.activity.findViewById(R.id.thumbnail6),
		    		(ImageView)this.activity.findViewById(R.id.thumbnail7),
		    		(ImageView)this.activity.findViewById(R.id.thumbnail8),
		    		(ImageView)this.activity.findViewById(R.id.thumbnail9)
        };
		counter = 0;
	}
	
	/**
	 * Called only from main-thread runnables in loadThumbnails, once per rendered frame.
	 */
	public synchronized void increment(){
		counter++;
	}
	
	public int getCounter(){
		return counter;
	}
	
	public void setThumbnail(Bitmap bmp, int index){
		grid[index].setImageBitmap(bmp);
	}
	
	// The frame time is kept in the view's tag so a click can pick it up
	public void setFrameTime(int index, int renderTime){
		grid[index].setTag(Integer.valueOf(renderTime));
	}

}
