/*
 * Holds one shared integer constant, LOADER_CALENDAREVENTS, set to 2.
 */
package com.beldebex;

public class Loaders {

	public static final int LOADER_CALENDAREVENTS = 0x2;
	
}
