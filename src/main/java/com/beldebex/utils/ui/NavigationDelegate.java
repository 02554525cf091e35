package com.beldebex.utils.ui;

import com.beldebex.ui.TopBar;

/**
 * Implemented by activities that host a navigable fragment: the fragment uses the activity's top
 * bar and asks it to go back.
 */
public interface NavigationDelegate {
	void onNavigateBack();

	TopBar getTopBar();
}
