/*
 * Shares one layout parameter object filling the parent in both directions.
 */
package com.beldebex.utils;

import android.view.ViewGroup;

public class LayoutUtils {
	public static ViewGroup.LayoutParams FILL_PARENT = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
}
