/*
 * Builds the tutorial screen in code rather than from a layout: a vertical, centered column
 * holding two text hints and a full-width Done button that finishes the activity. The same padding
 * value spaces the column's edges and the gap below each hint.
 */
package com.beldebex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldebex.R;

/**
 * Opened from Settings > Tutorial: shows the app's getting-started hints, closed with Done.
 */
public class TutorialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 24 dp in pixels; at density 2.0 this is 48 px.
		final int padding = (int) (24 * getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);

		for (int text : new int[] { R.string.getstarted, R.string.explainbubbles }) {
			TextView hint = new TextView(this);
			hint.setText(text);
			hint.setGravity(Gravity.CENTER);
			hint.setTextSize(16);
			// Bottom padding only, so each hint is spaced from the next view.
			hint.setPadding(0, 0, 0, padding);
			content.addView(hint, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		Button done = new Button(this);
		done.setText(R.string.done);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content.addView(done, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(content);
	}
}
