/*
 * Loads the player's native libraries once per process. Class initialisation first loads the
 * CPU-check library. loadARMLibs then uses it to choose either the NEON builds or the plain builds
 * of the ffmpeg and player libraries. Because the method is synchronized and guarded by a flag,
 * later calls from each player constructor do nothing.
 */
package com.beldebex.video;

import android.util.Log;

public class CPUInfo {
  private static boolean hasLoadedLibs;

  static {
    // Loaded in the static block so hasNeon is bound before loadARMLibs calls it.
    System.loadLibrary ("neoncheck");
    hasLoadedLibs = false;
  }

  public static synchronized void loadARMLibs () {
    if (hasLoadedLibs == false) {
      if (CPUInfo.hasNeon ()) {
        Log.i (BurstMediaPlayer.class.getName (), "Device has Neon");
        System.loadLibrary ("ffmpegneon");
        System.loadLibrary ("burstplayerneon");         
      }
      else {
        Log.i (BurstMediaPlayer.class.getName (), "Device doesnot have neon");
        System.loadLibrary ("ffmpeg");
        System.loadLibrary ("burstplayer");
      }
      // Set only after both loads succeed; if a load throws, the flag stays false.
      hasLoadedLibs = true;
    }    	   
  }

  private native static boolean hasNeon ();

}
