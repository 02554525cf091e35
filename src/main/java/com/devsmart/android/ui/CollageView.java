/*
 * Lays out image thumbnails as a collage over a grid given as int[column][row]. Each cell holds a
 * 1-based tile number, and child i fills the bounding box of the cells numbered i+1, inset by a
 * one-dp padding. setChildViews builds one ImageView per MediaFilesResp, picks the image rendition
 * whose pixel area is closest to its tile's area, and loads it through Universal Image Loader.
 * setZeroThumbnails shows a single placeholder, and removeLayout drops the grid so only the front
 * child fills the view. When mRoundCorners is set, drawing is clipped to a rounded rectangle that
 * is rebuilt on every size change.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldebex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaFilesResp;

public class CollageView extends ViewGroup {

	private int padding = 1;
	/**
	 * Indexed [x][y] with 1-based tile numbers; null means no grid, which switches onLayout to the
	 * single full-size child mode.
	 */
	private int[][] mLayout;
    private Path clipArea;
    /**
     * Read on every dispatchDraw, so a change shows up on the next redraw.
     */
    public boolean mRoundCorners = false;

    public CollageView(Context context) {
		super(context);
		init();
	}
	
	public CollageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            //disable HW acceleration so that clipPath works on unsupported versions of Android.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

	}
	
	private void init() {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// One dp in pixels; for example, density 2.0 gives 2 px of inset on each side of every
		// tile.
		padding = Math.round(1 * scale );
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(mLayout != null) {
			for(int i=0; i < getChildCount();i++) {
				View child = getChildAt(i);
				// Children are matched to tiles by position, so the grid must contain the numbers
				// 1 through getChildCount().
				Rect layoutrect = setChildLayout(i+1, mLayout, r - l, b - t);
				child.layout(layoutrect.left + padding, layoutrect.top + padding, layoutrect.right - padding, layoutrect.bottom - padding);
			}
		} else {
			// With no grid, only the front (last) child is placed, filling the whole view.
			// removeLayout brings the first child to the front, so it is drawn above the others.
			int childcount = getChildCount();
			if(childcount > 0) {
				View child = getChildAt(childcount - 1);
				child.measure( MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
						       MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));

				child.layout(0, 0, r - l, b - t);
			}
		}
	}
	
	/**
	 * Computes a tile's pixel bounds from its cells' bounding box, so a tile is assumed to be
	 * rectangular. Units use integer division, so leftover pixels stay empty at the right and
	 * bottom. Example: a 3x3 grid at 300x300 px whose tile covers x 0..1 and y 0 gives Rect(0, 0,
	 * 200, 100).
	 */
	public static Rect setChildLayout(int tileNum, int[][] layout, int totalWidth, int totalHeight) {

		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		int maxx = 0;
		int maxy = 0;

		int xunit = totalWidth/ (layout.length);
		// layout[0].length is used as the row count for every column, so all columns must be the
		// same length.
		int yunit = totalHeight / layout[0].length;

		
		for(int x = 0; x < layout.length;x++) {
			for(int y = 0; y < layout[x].length;y++) {
				if(layout[x][y] == tileNum) {
					minx = Math.min(minx, x);
					miny = Math.min(miny, y);

					maxx = Math.max(maxx, x);
					maxy = Math.max(maxy, y);
				}
			}
		}
		
		int childx = xunit*minx;
		int childy = yunit*miny;
		int childr = xunit*(maxx+1);
		int childb = yunit*(maxy+1);
		
		return new Rect(childx, childy, childr, childb);

	}

	public void removeLayout() {
		mLayout = null;
		if(getChildCount() > 0) {
			// bringToFront moves this child to the end of the child list, which is the one
			// onLayout places once mLayout is null.
			getChildAt(0).bringToFront();
		}
		requestLayout();
	}
	
	public void setZeroThumbnails() {

		// A 1x1 grid holding tile 1 makes the single placeholder fill the view, less the padding.
		mLayout = new int[1][1];
		mLayout[0][0] = 1;

		removeAllViews();
		ImageView defaultImageView = new ImageView(getContext());
		defaultImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultImageView.setImageResource(R.drawable.emptybubbledefaultpicbkgd);
		addView(defaultImageView);
	}
	
	public void setChildViews(Collection<MediaFilesResp> thumbnails, int[][] layout) {

        Iterator<MediaFilesResp> it = thumbnails.iterator();
		
		int index = 0;
		// Uses the size from the last measure pass. Before the first measure both are 0, every
		// rect is empty, and the thumbnail chooser receives a target area of 0.
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
        mLayout = layout;
        removeAllViews();
		
		while(it.hasNext()) {
			MediaFilesResp mfr = it.next();
			
			Rect layoutrect = setChildLayout(index++ +1, layout, width, height);
						
			// Target area in pixels; a 200x100 tile asks for the rendition closest to 20000
			// pixels.
			String downloadurl = chooseIdealThumbnail(layoutrect.width() * layoutrect.height(), mfr);

			ImageView imageView = new ImageView(getContext());
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(layoutrect.width(), layoutrect.height());
			imageView.setLayoutParams(params);
			// Early placement only; onLayout repositions the view once it has been added and a
			// layout pass runs.
			imageView.layout(layoutrect.left + padding, layoutrect.top + padding, layoutrect.right - padding, layoutrect.bottom - padding);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(downloadurl, imageView, new ImageLoadingListener() {
                @Override public void onLoadingStarted(String s, View view) {}
                @Override public void onLoadingComplete(String s, View view, Bitmap bitmap) {}

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Log.e(CollageView.class.toString(), "Failed to load the image:" + failReason.toString());
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Log.i(CollageView.class.toString(), "Image loading was cancelled");
                }
            });
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			addView(imageView);
		}
	}

    /**
     * Only entries whose MIME type starts with "image" are considered. The null check makes the
     * first image the starting best, and entries without a width or height keep a difference of
     * MAX_VALUE, so they never replace it. Ties keep the earlier entry, and null is returned when
     * there is no image entry. Example: for a target of 20000, 160x120 (19200, off by 800) beats
     * 320x240 (76800, off by 56800).
     */
    private static String chooseIdealThumbnail(int idealRes, MediaFilesResp thumbnails) {

        int bestDiff = Integer.MAX_VALUE;
        String bestDownloadUri = null;
		for(MediaFileResp thumbnail : thumbnails.getMediaFileResps()) {
            if(thumbnail.getMimeType().startsWith("image")) {
                Short width = thumbnail.getWidth();
                Short height = thumbnail.getHeight();

                int diff = Integer.MAX_VALUE;
                if (width != null && height != null) {
                    int res =  width * height;
                    diff = Math.abs(idealRes - res);
                }

                if (diff < bestDiff || bestDownloadUri == null) {
                  bestDiff = diff;
                  bestDownloadUri = thumbnail.getDownloadUrl();
                }
            }
		}
		
		return bestDownloadUri;
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt here because the rounded rectangle has to match the new w by h bounds.
        clipArea = new Path();
        RectF rect = new RectF(0, 0, w, h);
        float scale = getContext().getResources().getDisplayMetrics().density;
        // A 42 dp corner radius, for example 84 px at density 2.0.
        float cornerRadius = 42 * scale;
        clipArea.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(@NotNull Canvas canvas) {
        if(mRoundCorners) {
            // save/restore limits the clip to the children's drawing. If clipPath throws, the
            // error is logged and the children are drawn unclipped.
            canvas.save();
            try {
                canvas.clipPath(clipArea);
            }catch (UnsupportedOperationException e) {
                Log.e(CollageView.class.getName(), "clipPath() not supported");
            }
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
