/*
 * Shows a dialog that cannot be cancelled, where a seek bar picks an import compression level and
 * a check box records a don't-ask-again choice. onCreateDialog inflates the layout, binds the
 * public cancel and continue listeners, and sets the seek bar from the stored
 * compressionLevel_options preference. Callers then read getNeedsCompression and getDontAskAgain,
 * which use views that exist only once onCreateDialog has run.
 */
package com.beldebex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.utils.analytics.GoogleAnalyticsDialogFragment;

public class ImportOptionsPopup extends GoogleAnalyticsDialogFragment {

	public SeekBar mSeekBar;
	View mainView;

	public View.OnClickListener mOnCanceled = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * Public with an empty body so a caller can assign its own handler; it is bound to the
	 * continue button inside onCreateDialog, so any replacement must be assigned before the dialog
	 * is created.
	 */
	public View.OnClickListener mOnChosen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/** Stores the selected compression level and reports whether any compression is wanted. */
	public boolean getNeedsCompression() {
		String compressionLevel;
		SharedPreferences prefs = Burst.getPreferences(getActivity());

		// Progress 0, 1 and 2 map to None, Low and Medium, and any other value, such as 3, falls
		// to High; reading this method therefore also overwrites the saved level.
		switch (mSeekBar.getProgress()) {
		case 0:
			compressionLevel = "None";
			break;
		case 1:
			compressionLevel = "Low";
			break;
		case 2:
			compressionLevel = "Medium";
			break;
		default:
			compressionLevel = "High";
			break;
		}
		prefs.edit().putString("compressionLevel_options", compressionLevel).apply();
		return !compressionLevel.equals("None");
	}

	public boolean getDontAskAgain() {
		return ((CheckBox) mainView.findViewById(R.id.dontAskAgain)).isChecked();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				R.style.holoAlertDialog));
		mainView = LayoutInflater.from(getActivity()).inflate(R.layout.importoptionsdialog, null);

		mainView.findViewById(R.id.cancelBtn).setOnClickListener(mOnCanceled);
		mainView.findViewById(R.id.continueBtn).setOnClickListener(mOnChosen);

		mSeekBar = (SeekBar) mainView.findViewById(R.id.seekBar);

		final TextView txtLevelCompression = (TextView) mainView.findViewById(R.id.txtLevelCompression);

		// The listener is attached before the saved level is applied below, so a progress change
		// made there also refreshes the label.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				switch (progress) {
				case 0:
					// Progress 0 is labelled Original Quality on screen but is saved as None.
					txtLevelCompression.setText("Level of compression: Original Quality");
					break;
				case 1:
					txtLevelCompression.setText("Level of compression: Low");
					break;
				case 2:
					txtLevelCompression.setText("Level of compression: Medium");
					break;

				default:
					txtLevelCompression.setText("Level of compression: High");
					break;
				}
			}
		});
		String level = Burst.getPreferences(getActivity()).getString("compressionLevel_options", "None");
		// A stored string matching none of the four names leaves the seek bar at its layout
		// default.
		if (level.equals("None")){
			mSeekBar.setProgress(0);
		} else if (level.equals("Low")){
			mSeekBar.setProgress(1);
		} else if (level.equals("Medium")){
			mSeekBar.setProgress(2);
		} else if (level.equals("High")){
			mSeekBar.setProgress(3);
		}

		builder.setView(mainView);
		// Back, touches outside and isCancelable all refuse cancellation, so the cancel button's
		// dismiss is the way to close without continuing.
		builder.setCancelable(false);

		Dialog d = builder.create();
		d.setCanceledOnTouchOutside(false);
		return d;
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

}
