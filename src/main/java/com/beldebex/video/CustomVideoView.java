package com.beldebex.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's VideoView, created in code or from the video_player layout. Playback is VideoView's
 * own.
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
