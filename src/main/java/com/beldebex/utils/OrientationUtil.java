package com.beldebex.utils;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Follows the device's orientation sensor and reports which side views should turn to, so that
 * they stay upright while the screen itself does not rotate.
 */
public class OrientationUtil {

	/**
	 * The side a view is turned to: TOP is upright (0 degrees), RIGHT turned 90 degrees
	 * clockwise, BOTTOM 180 and LEFT 270.
	 */
	public enum Side {
		TOP, RIGHT, BOTTOM, LEFT
	}

	public interface OrientationListener {
		void onOrientationChanged(Side newOrientation);
	}

	private final OrientationEventListener mEventListener;
	private OrientationListener mListener;
	private Side mCurrentSide;

	public OrientationUtil(Context context) {
		mEventListener = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (orientation == ORIENTATION_UNKNOWN) {
					return;
				}
				Side side = toSide(orientation);
				if (side != mCurrentSide) {
					mCurrentSide = side;
					if (mListener != null) {
						mListener.onOrientationChanged(side);
					}
				}
			}
		};
		mEventListener.enable();
	}

	/**
	 * The sensor gives how far the device is turned clockwise from its natural position; views
	 * turn the other way to stay upright. For example 90 (left edge up) gives LEFT.
	 */
	static Side toSide(int orientation) {
		int o = orientation % 360;
		if (o >= 315 || o < 45) {
			return Side.TOP;
		} else if (o < 135) {
			return Side.LEFT;
		} else if (o < 225) {
			return Side.BOTTOM;
		}
		return Side.RIGHT;
	}

	public void setListener(OrientationListener listener) {
		mListener = listener;
	}

	public void stop() {
		mEventListener.disable();
		mListener = null;
	}

	public static int toDegrees(Side side) {
		switch (side) {
		case RIGHT:
			return 90;
		case BOTTOM:
			return 180;
		case LEFT:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * Turns a view from one side to the other the short way round, in 500 ms, and keeps it there.
	 */
	public static Animation getRotationAnimation(Side from, Side to) {
		float fromDegrees = toDegrees(from);
		float toDegrees = toDegrees(to);
		if (toDegrees - fromDegrees > 180) {
			toDegrees -= 360;
		} else if (fromDegrees - toDegrees > 180) {
			toDegrees += 360;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		return animation;
	}
}
