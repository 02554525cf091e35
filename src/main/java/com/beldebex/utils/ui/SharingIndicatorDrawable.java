/*
 * Draws an optional text to the left of an optional bitmap, both centred on the vertical middle of
 * the bounds, and sizes itself to fit both side by side. Text size and gap scale with screen
 * density. setText resets the bounds, so the width follows the text.
 */
package com.beldebex.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

/**
 * A bitmap (such as a chevron) with a short text, such as a count, drawn to its left.
 */
public class SharingIndicatorDrawable extends android.graphics.drawable.Drawable {

	private final Bitmap mBitmap;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int mGap;
	private String mText = "";

	public SharingIndicatorDrawable(Context context, Bitmap bitmap) {
		mBitmap = bitmap;
		float density = context.getResources().getDisplayMetrics().density;
		mTextPaint.setColor(Color.GRAY);
		// Sizes are given in dp and turned into pixels: at density 2 the text is 28 px and the gap
		// 12 px.
		mTextPaint.setTextSize(14 * density);
		mGap = (int) (6 * density);
	}

	/**
	 * A null text is drawn as nothing. The size changes with the text, so the bounds are reset
	 * to the new intrinsic size.
	 */
	public void setText(String text) {
		mText = text == null ? "" : text;
		setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
		invalidateSelf();
	}

	private int getTextWidth() {
		// The gap counts only when there is text, so an empty text leaves just the bitmap width; a
		// 40.3 px text with a 12 px gap gives 41 + 12 = 53.
		return mText.length() == 0 ? 0 : (int) Math.ceil(mTextPaint.measureText(mText)) + mGap;
	}

	private int getBitmapWidth() {
		return mBitmap == null ? 0 : mBitmap.getWidth();
	}

	private int getBitmapHeight() {
		return mBitmap == null ? 0 : mBitmap.getHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return getTextWidth() + getBitmapWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
		// Uses the taller of the bitmap and one text line; even with empty text the line height is
		// kept.
		return Math.max(getBitmapHeight(), fm.descent - fm.ascent);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (mText.length() > 0) {
			Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
			// Ascent is negative, so with ascent -26 and descent 7 the baseline sits 9.5 px below
			// the centre and the glyphs are centred.
			float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(mText, bounds.left, baseline, mTextPaint);
		}
		if (mBitmap != null) {
			float top = bounds.exactCenterY() - getBitmapHeight() / 2f;
			// The bitmap starts after the text and its gap, the same width getIntrinsicWidth
			// counts.
			canvas.drawBitmap(mBitmap, bounds.left + getTextWidth(), top, mBitmapPaint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		mTextPaint.setAlpha(alpha);
		mBitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mTextPaint.setColorFilter(colorFilter);
		mBitmapPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Pixels outside the glyphs and the bitmap are left undrawn, so the drawable is never
		// opaque.
		return PixelFormat.TRANSLUCENT;
	}
}
