package com.beldebex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button drawn in the app's own font, fonts/Locator-Regular.otf from the assets.
 */
public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
		initFont();
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFont();
	}

	private void initFont() {
		// The layout editor has no app assets to load the font from.
		if (!isInEditMode()) {
			setTypeface(FontCache.getSingleton().getFont(getContext(), "fonts/Locator-Regular.otf"));
		}
	}
}
