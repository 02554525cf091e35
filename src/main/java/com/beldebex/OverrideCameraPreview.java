/*
 * Replaces the camera's reported preview sizes with fixed lists on two devices and returns the
 * input list unchanged on every other device.
 */
package com.beldebex;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class OverrideCameraPreview {

	public static List<VideoProfile.Size> getSupportedPreviewSizes(Context context, List<VideoProfile.Size> input) {
        List<VideoProfile.Size> retval = input;
		
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		// Example: MANUFACTURER "samsung" and MODEL "SGH-T999" give "samsung : SGH-T999", which
		// selects the four-size list below.
		String deviceid = String.format("%s : %s", manufacturer, model);
        Log.i(OverrideCameraPreview.class.getName(), "Device id: " + deviceid);
		//device specific preview size lists
		if ("motorola".equals(manufacturer) && "DROIDX".equals(model)) {
	        // The Motorola DROIDX is matched on MANUFACTURER and MODEL separately and gets
	        // 640x480, then 800x448.
	        retval = new LinkedList<VideoProfile.Size>(); //assure that it is kept in a sane order
	        
	        retval.add(new VideoProfile.Size(640, 480));
	        retval.add(new VideoProfile.Size(800, 448));
        }
		else if ("samsung : SGH-T999".equals(deviceid)) {
	        retval = new LinkedList<VideoProfile.Size>(); //assure that it is kept in a sane order
	        
	        retval.add(new VideoProfile.Size(1920, 1080));
	        retval.add(new VideoProfile.Size(960, 720));
	        retval.add(new VideoProfile.Size(720, 480));
	        retval.add(new VideoProfile.Size(640, 480));
        }
		// For any other device the caller gets back the same list object it passed in.
		return retval;		
	}
	
}
