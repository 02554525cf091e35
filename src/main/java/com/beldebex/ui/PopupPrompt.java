/*
 * Shows a quick-action popup holding a text message and dismisses it through a timer built with
 * mOnDismiss and a 3000 ms period. show starts the timer, and both mOnDismiss and onDismiss stop
 * it, so a popup closed by hand does not leave the timer running.
 */
package com.beldebex.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldebex.utils.LightweightTimer;

import net.londatiga.android.QuickAction;

public class PopupPrompt extends QuickAction{
	private Runnable mOnDismiss =  new Runnable() {
		@Override
		public void run() {
			mTimer.stop();
			try{
				dismiss();
			}catch(IllegalArgumentException e){
				//Already gone
			}
		}
	};
	LightweightTimer mTimer = new LightweightTimer(mOnDismiss, 3000L);
	
	public PopupPrompt(Context context) {
		super(context);
	}
	
	public void setMessage(String message){
		TextView textmsg = new TextView(mContext);
		textmsg.setText(message);
		// Each call appends another TextView to the track, so repeated calls stack messages rather
		// than replace them.
		super.mTrack.addView(textmsg);		
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
		mTimer.stop();
	}

	@Override
	public void show(View anchor) {
		super.show(anchor);
		mTimer.start();
	}

}
