package com.beldebex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.beldebex.R;

import java.util.Date;

/**
 * Dialog wrapping a DateTimePicker that reports the chosen time in milliseconds to a callback when
 * it closes.
 */
public class DateTimePickerDialogFragment extends DialogFragment {
	private DateTimePicker mDateTimePicker = null;
    private DateTimePickerCallback mCallback = null;

    private static final String ARG_TIMEMILLISEC = "timemillisec";

    /**
     * The start time goes into the arguments, so a re-created fragment still has it.
     */
    public static DateTimePickerDialogFragment createInstance(long timemillisec) {
        Bundle args = new Bundle();
        args.putLong(ARG_TIMEMILLISEC, timemillisec);
        DateTimePickerDialogFragment retval = new DateTimePickerDialogFragment();
        retval.setArguments(args);
        return retval;
    }

	/**
	 * Created once and reused, so onDismiss reads the same picker that was shown.
	 */
	private DateTimePicker getDateTimePicker() {
		if (mDateTimePicker == null) {
			mDateTimePicker = new DateTimePicker(getActivity());
			mDateTimePicker.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return mDateTimePicker;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without arguments, the picker starts at the current time.
		long timemillisec = new Date().getTime();
		Bundle b = getArguments();
		if (b != null) {
			timemillisec = b.getLong(ARG_TIMEMILLISEC, timemillisec);
		}

		DateTimePicker timePiker = getDateTimePicker();
		timePiker.setDateTimeMillis(timemillisec);

		return new AlertDialog.Builder(getActivity())
				.setView(timePiker)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OK only dismisses; the value is sent from onDismiss.
								dismiss();
							}
						}).create();
	}

	public void setDateTimeCallback(DateTimePickerCallback cb) {
		mCallback = cb;
	}

	/**
	 * Runs on every dismissal by the user, back and outside taps included, so the callback always
	 * gets the picker's value; not when the dialog only goes with its screen, as on rotation. The
	 * callback lives only in a field, not in the arguments: the screen that shows the picker sets
	 * it again when Android recreates the two.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mCallback != null && isResumed()) {
			mCallback.onTimeSet(mDateTimePicker.getDateTimeMillis());
		}
	}

	public interface DateTimePickerCallback {
		public void onTimeSet(long timeMillis);
	}
}
