package com.beldebex.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Static helpers for drawing matrices.
 */
public class GraphicsUtils {

	public enum ScaleType {
		/**
		 * Keeps the aspect ratio, fits the whole source inside the destination and centers it.
		 */
		CENTER_FIT
	}

	/**
	 * Returns a matrix that maps the source rect into the destination rect as the scale type
	 * says.
	 */
	public static Matrix createScaleRect(RectF src, RectF dest, ScaleType scaleType) {
		Matrix m = new Matrix();
		switch (scaleType) {
		case CENTER_FIT:
			m.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);
			break;
		}
		return m;
	}
}
