package com.beldebex.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.utils.ThumbnailUtils;

/**
 * This class controls a view for selecting
 * the thumbnail of a video.
 */
public class ThumbnailChooser extends FrameLayout implements Animation.AnimationListener {

    /**
     * The image linear layout.
     */
    private LinearLayout mThumbnailListLayout;

    /**
     * A reference to the current context.
     */
    private Context mContext;

    /**
     * Denotes to the parent that a thumbnail has been selected.
     */
    public ThumbnailChooseResult mThumbnailClickListener;

    /**
     * Holds the selected timestamp.
     */
    public int mSelectedTimeStamp = -1;

    /**
     * Holds the selected bitmap.
     */
    public Bitmap mSelectedBitmap = null;

    /**
     * Filled after the background save. clearAll sets it to null, so readers can see either "" or
     * null.
     */
    public String mSelectedBitmapPath = "";

    /**
     * States whether or not the marker gets sent.
     * It is turned off when the first thumbnail
     * is selected automatically.
     */
    public boolean mSendMarker = true;

    /**
     * run() is called on the main thread after the chosen thumbnail has been saved. sendMarker is
     * copied from mSendMarker just before each call.
     */
    public static abstract class ThumbnailChooseResult implements Runnable {

        public ThumbnailChooseResult() {
            super();
        }
        public boolean sendMarker = false;
    }

    /**
     * Called to set the object that is notified when
     * the user clicks a thumbnail to be shown.
     */
    public void setThumbnailClickListener(ThumbnailChooseResult thumbnailClickListener) {
        mThumbnailClickListener = thumbnailClickListener;
    }

    /**
     * Holds the expanded view.
     */
    private View mExpandedView;

    public ThumbnailChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent is passed only to resolve layout params. The view is attached in show(true).
        mExpandedView = LayoutInflater.from(context).inflate(R.layout.thumbnailchooser, this, false);
        mExpandedView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        OnClickListener mOnSlideClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                
                // Tapping the panel while it is shown clicks the first thumbnail's container.
                if (mIsShowing) {
                    
                    FrameLayout outerFrame = (FrameLayout) mThumbnailListLayout.getChildAt(0);
                    if (outerFrame != null) {
                        View innerImage = outerFrame.getChildAt(0);
                        if (innerImage != null)
                            outerFrame.performClick();
                        
                    }
                }
            }
        };
        mExpandedView.setOnClickListener(mOnSlideClick);
        mThumbnailListLayout = (LinearLayout) mExpandedView.findViewById(R.id.thumbnailListLayout);
        mContext = context;
    }

    /**
     * The same Animation instance is started on every child.
     */
    public void applyRotation(Animation animation) {
        // apply the animation to each thumbnail
        LinearLayout thumbnailListLayout = mThumbnailListLayout;
        for (int i = 0; i < thumbnailListLayout.getChildCount(); i++) {
            View view = thumbnailListLayout.getChildAt(i);
            if (view != null) {
                view.startAnimation(animation);
            }
        }
    }

    /**
     * mSendMarker is cleared before the click so the automatic pick reaches the listener with
     * sendMarker false. Nothing in this class sets it back to true.
     */
    public void selectFirst() {
        LinearLayout thumbnailListLayout = mThumbnailListLayout;
        if (thumbnailListLayout.getChildCount() > 0) {
            View v = thumbnailListLayout.getChildAt(0);
            if (v != null) {
                // make sure we don't send the signal that there's a new marker
                mSendMarker = false;
                
                // select the first thumbnail
                v.performClick();
            }
        }
        
    }

    /**
     * Clears all the previous thumbnails, including
     * the selected one.
     */
    public void clearAll() {
        // Removes the children without requesting a layout pass.
        mThumbnailListLayout.removeAllViewsInLayout();
        mSelectedTimeStamp = -1;
        mSelectedBitmapPath = null;
        mSelectedBitmap = null;

        // These views live in mExpandedView, which is a child only while shown, so they are looked
        // up there directly.
        ProgressBar mProgress = (ProgressBar) mExpandedView.findViewById(R.id.progressBar);
        TextView mText = (TextView) mExpandedView.findViewById(R.id.txtTop);
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        if (mText != null) {
            mText.setText("Loading Thumbnails");
        }
    }

    /**
     * Must run on the UI thread since it adds views. values must contain "filepath"; timeStamp is
     * passed unchanged to the thumbnail save.
     */
    public void addThumbnail(final Bitmap bmp, final View cameraView, final Context context,
                             final ContentValues values, final int timeStamp) {

        ProgressBar mProgress = (ProgressBar) mExpandedView.findViewById(R.id.progressBar);
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }

        // change text
        TextView mTxtTop = (TextView) mExpandedView.findViewById(R.id.txtTop);
        if (mTxtTop != null) {
            mTxtTop.setText("Choose a Thumbnail");
        }


        FrameLayout mContainerView = new FrameLayout(mContext);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainerView.setBackgroundColor(Color.BLACK);


        Resources res = getResources();
        if (res != null) {
            int extramargin = ThumbnailUtils.dipToPixels(mContext, 5.0F);
            containerParams.setMargins(extramargin, 0, extramargin, 0);
            containerParams.gravity = Gravity.CENTER_VERTICAL;

            // put 5dp of padding to separate
            // the different items in the list
            int padding = ThumbnailUtils.dipToPixels(mContext, 5.0F);
            mContainerView.setPadding(padding, 0, padding, 0);

            ImageView imageView = new ImageView(mContext);
            // Each thumbnail is a 100dp square, center-cropped.
            int defaultSize = ThumbnailUtils.dipToPixels(mContext, 100.0F);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(defaultSize, defaultSize);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(imageParams);
            imageView.setImageBitmap(bmp);
            mContainerView.addView(imageView);

            mContainerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The fields are set at once, but mSelectedBitmapPath keeps its previous value
                    // until onPostExecute.
                    show(false); // slide the chooser out
                    mSelectedTimeStamp = timeStamp;
                    mSelectedBitmap = bmp;
                    // The thread pool lets several saves run in parallel instead of queueing on
                    // AsyncTask's default serial executor.
                    new AsyncTask<Void, Void, ThumbnailUtils.ThumbnailItem>() {
                        @Override
                        protected ThumbnailUtils.ThumbnailItem doInBackground(Void... none) {
                            String filepath = values.getAsString("filepath");
                            return ThumbnailUtils.createAndSaveVideoThumbnail(mContext, filepath, timeStamp);

                        }

                        @Override
                        protected void onPostExecute(ThumbnailUtils.ThumbnailItem item) {
                            // Only the latest pick is applied, and a failed save does not notify
                            // the listener.
                            boolean current = timeStamp == mSelectedTimeStamp && bmp == mSelectedBitmap;
                            if (item != null && current) {
                                mSelectedBitmapPath = item.getFilePath();
                            }

                            if (cameraView != null)
                                cameraView.setVisibility(View.VISIBLE);

                            if (mThumbnailClickListener != null && item != null && current) {
                                mThumbnailClickListener.sendMarker = mSendMarker;
                                mThumbnailClickListener.run();
                            }
                        }

                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

                }
            });


            mThumbnailListLayout.addView(mContainerView);

        }
    }



    private boolean mIsShowing = false;


    /**
     * show(true) re-attaches mExpandedView each time. show(false) keeps it attached until the
     * slide-out ends.
     */
    public void show(boolean show) {
        mIsShowing = show;

        if (mIsShowing) {
            // remove all subviews, and then slide in the view
            removeAllViews();
            addView(mExpandedView);
            setVisibility(VISIBLE);
        }

        Context context = getContext();
        if (context != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), show ? R.anim.infromright : R.anim.outtoright);
            if (animation != null) {
                animation.setAnimationListener(this);
                startAnimation(animation);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Checked when the animation ends, so a show(true) during the slide-out keeps the view in
        // place.
        if (!mIsShowing) {
            removeAllViews();
            setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
