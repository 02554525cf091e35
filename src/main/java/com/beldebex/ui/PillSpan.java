/*
 * Replaces a run of text with a label drawn on a rounded, light blue pill, and carries a MIME type
 * and a data object for callers to read back. getSize measures and stores the pill width and draw
 * uses that stored width, so the span must be measured before it is drawn.
 */
package com.beldebex.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class PillSpan extends ReplacementSpan {

    private Paint mTextPaint = new Paint();
    private Rect mTextBounds = new Rect();
    private RectF mBounds = new RectF();
    private String mDisplayText;
    private String mMimeType;
    private Object mData;
    private int mMeasuredWidth;
    
    /**
     * Static, so every pill shares one background paint and colour.
     */
    private static Paint mBackgroundPaint;
    static {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.argb(255, 190, 204, 233));
    }

    public PillSpan(String displayText, String mimetype, Object data) {
        mDisplayText = displayText;
        mMimeType = mimetype;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }
    
    public Object getData() {
        return mData;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        mTextPaint = new Paint(paint);
        mTextPaint.setTextSize(mTextPaint.getTextSize() - 3);
        mTextPaint.getTextBounds(mDisplayText, 0, mDisplayText.length(), mTextBounds);

        mBounds.left = x;
        // The right edge stops 2 pixels short of the measured width, leaving a gap between
        // adjacent pills.
        mBounds.right = mMeasuredWidth + x - 2;
        mBounds.bottom = bottom;
        mBounds.top = top + 3;

        canvas.drawRoundRect(mBounds, 15, 15, mBackgroundPaint);
        // Text starts 10 pixels in, half of the 20 pixels of padding added in getSize.
        canvas.drawText(mDisplayText, x + 10, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text 40.2 pixels wide gives ceil(40.7) = 41, plus 20 for padding, so a width of
        // 61.
        mMeasuredWidth = (int) Math.ceil(paint.measureText(mDisplayText) + 0.5f) + 20;
        return mMeasuredWidth;
    }

    public String getDisplayText() {
        return mDisplayText;
    }
}
