/*
 * Arranges children as random rectangular tiles on a square grid generated by TileLayout. The grid
 * is rebuilt lazily during layout after children were added or removed, and is otherwise reused.
 * Child i takes the bounding box of the cells numbered i+1 and is measured exactly to that size.
 * Unless its height is MATCH_PARENT, the view's height is its width scaled by the inverse of
 * mLayoutRatio.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.devsmart.android.mathutils.Quotient;

import java.util.Random;

public class TileLayoutView extends ViewGroup {

	/**
	 * Candidate tile shapes as width by height in grid cells; width spans columns.
	 */
	private static TileLayout.Layout[] possibleLayouts = {
		new TileLayout.Layout(1,1),
		new TileLayout.Layout(1,2),
		new TileLayout.Layout(2,1),
		new TileLayout.Layout(2,2),
		new TileLayout.Layout(2,3),
		new TileLayout.Layout(3,2)
	};
	
	private int[][] layout;
	private Quotient mLayoutRatio = new Quotient(3,2);
    /**
     * Set by the addView and removeView overrides and cleared once calcLayout has built a grid.
     */
    private boolean mNeedsLayoutCalc = true;

	
	public TileLayoutView(Context context) {
		super(context);
	}

    public TileLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		int measuredWidth = maxWidth;
        int measuredHeight = maxHeight;

        LayoutParams params = getLayoutParams();
        // Both sides of this test compare params.height, so only a MATCH_PARENT height keeps the
        // full available height.
        if(params.height != LayoutParams.MATCH_PARENT && params.height != LayoutParams.MATCH_PARENT ) {
            double ratio = mLayoutRatio.inverse().getDoubleValue();
            measuredHeight = (int) (measuredWidth * ratio);
        }

		
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Returning early keeps calcLayout from building an empty grid and keeps the unit division
		// from reading a grid that was never built.
		if(getChildCount() == 0) {
			return;
		}
		
		calcLayout();
		
		// Integer division, so leftover pixels remain empty at the right and bottom.
		int xunit = (right - left) / layout.length;
		int yunit = (bottom - top) / layout[0].length;

		for(int i=0; i < getChildCount(); i++) {
            View child = getChildAt(i);
			int childnum = i + 1;
			setChildLayout(childnum, child, xunit, yunit);
		}
		
	}
	
	/**
	 * Same bounding-box rule as the collage layout, but with no padding and with an exact measure
	 * before placing the child.
	 */
	private void setChildLayout(int tileNum, View child, int xunit, int yunit) {
		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		
		int maxx = 0;
		int maxy = 0;
		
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

        child.measure( MeasureSpec.makeMeasureSpec(childr - childx, MeasureSpec.EXACTLY),
                       MeasureSpec.makeMeasureSpec(childb - childy, MeasureSpec.EXACTLY));

		child.layout(childx, childy, childr, childb);
	}


	private void calcLayout() {

        if(mNeedsLayoutCalc) {
            int[] dims = new int[2];
            int items = getChildCount();
            // Example: with a ratio value of 1.5 and 4 children, ceil(6.0) gives 6 blocks and
            // ceil(sqrt(6)) gives a side of 3, so the grid is 3x3 with 9 cells for 4 tiles.
            int numBlocks = (int) Math.ceil(mLayoutRatio.getDoubleValue() * items);
            int width = (int) (Math.ceil(Math.sqrt(numBlocks)));
            dims[0] = width;
            dims[1] = width;
            layout = new int[dims[0]][dims[1]];
            TileLayout.createRandomLayout(layout, items, possibleLayouts, new Random());
            mNeedsLayoutCalc = false;
        }
	}

    @Override
    public void addView(View child) {
        super.addView(child);
        mNeedsLayoutCalc = true;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        mNeedsLayoutCalc = true;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        mNeedsLayoutCalc = true;
    }

}
