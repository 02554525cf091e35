package com.beldebex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.beldebex.R;
import com.beldebex.utils.OrientationUtil;

import java.util.HashMap;

/**
 * Display view that shows a text on a rounded background, this view supports orientation by using OrientationListener onOrientationChanged()
 */
public class TimeDisplay extends View implements OrientationUtil.OrientationListener {

	/**
	 * Target transform for each side. It is built in initView from the padding and text
	 * bounds at that time.
	 */
	private HashMap<OrientationUtil.Side, Matrix> mDestinationMatrix = new HashMap<OrientationUtil.Side, Matrix>();
	private Paint mPaint = new Paint();
	private String mText = new String();
	private Rect mTextBounds = new Rect();
	private AnimationMatrix mAnimationMatrix = new AnimationMatrix(new Matrix(), new Matrix());
	private long mStartAnimation;
	private Matrix mMatrix = new Matrix();
	private Rect mContentRect = new Rect();
	private Drawable mBackground9Patch;
	
	/**
	 * Constructor to be called programmatically
	 * @param context
	 */
	public TimeDisplay(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * Constructor used when inflate from XML
	 * @param context
	 * @param attrs
	 */
	public TimeDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor});
		mPaint.setColor(a.getColor(0, 0xFFFFFFFF));
		a.recycle();
		a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textSize});
		mPaint.setTextSize(a.getDimension(0, 10f));
		a.recycle();
		a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
		mText = a.getString(0);
		a.recycle();
		if (mText == null) {
			mText = new String();
		}
		initView();
	}
	
	/**
	 * Initializes view internals
	 */
	private void initView() {
		mBackground9Patch = getResources().getDrawable(R.drawable.roundedcornerssemigray);
		mBackground9Patch.getPadding(mContentRect);
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
		// Padded text width. For example, padding 8 + 8 and a 60 px text give 76.
		int width = mContentRect.left + mContentRect.right;
		width += mTextBounds.width();
		int height = mContentRect.top + mContentRect.bottom;
		height += mTextBounds.height();
		Matrix mat = new Matrix();
		mDestinationMatrix.put(OrientationUtil.Side.TOP, mat);
		mat = new Matrix();
		mat.setRotate(-90.0f);
		// A -90° turn about the origin moves the content to negative y. Shifting down by the
		// padded width brings it back into view.
		mat.postTranslate(0, width);
		mDestinationMatrix.put(OrientationUtil.Side.LEFT, mat);
		mat = new Matrix();
		mat.setRotate(90.0f);
		// A 90° turn moves the content to negative x. Shifting right by the padded height brings
		// it back into view.
		mat.postTranslate(height, 0);
		mDestinationMatrix.put(OrientationUtil.Side.RIGHT, mat);
		mat = new Matrix();
		mDestinationMatrix.put(OrientationUtil.Side.BOTTOM, mat);
		setMinimumWidth(width);
		setMinimumHeight(width); // width is correct as it will rotate
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The measure spec is not consulted: the view is always a square whose side is the padded
		// text width.
		width = mContentRect.left + mContentRect.right;
		width += mTextBounds.width();
		setMeasuredDimension(width, width); // width is correct as it will rotate
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float done = 1.0f;
		long currentTime = System.currentTimeMillis();
		// The animation runs for 500 ms after mStartAnimation. invalidate() requests another frame
		// until then. Before any orientation change mStartAnimation is 0, so done stays 1.0.
		if (currentTime <= mStartAnimation + 500) {
			done = mAnimationMatrix.getDone(currentTime, mStartAnimation, (float) 500);
			invalidate();
		}
		// mMatrix keeps the transform last drawn, and onOrientationChanged starts the next
		// animation from it.
		mAnimationMatrix.getTransformMatrix(done, mMatrix);
		canvas.concat(mMatrix);
		int textWidth = mTextBounds.width();
		int textHeight = mTextBounds.height();
		int withPadding = mContentRect.left + mContentRect.right;
		int heightPadding = mContentRect.top + mContentRect.bottom;
		mBackground9Patch.setBounds(0, 0, withPadding + textWidth, heightPadding + textHeight);
		mBackground9Patch.draw(canvas);
		// The baseline is the top padding plus the text height. For example, 6 + 20 draws the
		// baseline at y 26.
		canvas.drawText(mText, mContentRect.left, mContentRect.top + mTextBounds.height(), mPaint);
	}

	@Override
	public void onOrientationChanged(OrientationUtil.Side newOrientation) {
		// A change during a running animation restarts it from the pose currently shown.
		mAnimationMatrix = new AnimationMatrix(mMatrix, mDestinationMatrix.get(newOrientation));
		mStartAnimation = System.currentTimeMillis();
		invalidate();
	}
	
	/**
	 * Set the text to be displayed
	 * @param text The new text to display
	 */
	public void setText(String text) {
		mText = text;
		initView();
		requestLayout();
		invalidate();
	}
}
