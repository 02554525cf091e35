package com.beldebex.ui;

import android.graphics.Matrix;

/**
 * Animates between two matrices by interpolating their values linearly. Both matrices are copied
 * when it is made, so the start matrix may be the one the animation later writes into.
 */
public class AnimationMatrix {

	private final float[] mFrom = new float[9];
	private final float[] mTo = new float[9];
	private final float[] mValues = new float[9];

	public AnimationMatrix(Matrix from, Matrix to) {
		from.getValues(mFrom);
		to.getValues(mTo);
	}

	/**
	 * The fraction of the animation done at now, from 0 at start to 1 at start + duration, kept
	 * within 0..1.
	 */
	public float getDone(long now, long start, float duration) {
		if (duration <= 0) {
			return 1.0f;
		}
		float done = (now - start) / duration;
		return Math.max(0.0f, Math.min(1.0f, done));
	}

	/**
	 * Writes the matrix at the given fraction done into out.
	 */
	public void getTransformMatrix(float done, Matrix out) {
		for (int i = 0; i < 9; i++) {
			mValues[i] = mFrom[i] + (mTo[i] - mFrom[i]) * done;
		}
		out.setValues(mValues);
	}
}
