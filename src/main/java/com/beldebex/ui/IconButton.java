/*
 * A CustomButton subclass that only passes on the XML inflation constructor.
 */
package com.beldebex.ui;

import android.content.Context;
import android.util.AttributeSet;

public class IconButton extends CustomButton {

	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
