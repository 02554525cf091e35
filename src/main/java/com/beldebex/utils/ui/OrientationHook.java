package com.beldebex.utils.ui;

/**
 * Orientation handling tied to a host's lifecycle. Its callers only add it to their host; it adds
 * nothing to the base lifecycle behaviour.
 */
public class OrientationHook extends LifecycleHook {

	public OrientationHook() {
	}
}
