/*
 * Implemented by anything that can hand out its TopBar to callers.
 */
package com.beldebex.ui;

public interface TopBarController {
	TopBar getTopBar();
}
