/*
 * Edits the degree of parallel uploads, kept as a persisted string where -1 means automatic and a
 * positive number is a fixed degree. currentValue holds the latest value: onSetInitialValue and
 * onRestoreInstanceState push values into it through setParallelizationUI, and
 * onPrepareDialogBuilder reads it to set up the freshly inflated seek bar, Auto toggle and status
 * text. While the dialog is open the listener callbacks only redraw the status line, and the
 * choice is stored only when onDialogClosed gets a positive result.
 */
package com.beldebex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beldebex.R;

public class ParallelUploadsSettingsPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {
    private SeekBar mSeekBar;
    private ToggleButton mAutoButton;
    private View mView;
    private TextView mTxtStatus;
    /**
     * String form of the current degree; it stays "-1", meaning Auto, until a persisted or default
     * value is loaded.
     */
    String currentValue = "-1";

    public ParallelUploadsSettingsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        mView = LayoutInflater.from(getContext()).inflate(R.layout.parallel_upload_settings_preference, null);

        if (mView != null) {
            mSeekBar = (SeekBar) mView.findViewById(R.id.seekBar);
            mAutoButton = (ToggleButton) mView.findViewById(R.id.btnAuto);
            mTxtStatus = (TextView) mView.findViewById(R.id.txtStatus);

            // Listeners are attached before the UI is set, so a setChecked call there fires
            // onCheckedChanged, which also enables or disables the seek bar.
            mSeekBar.setOnSeekBarChangeListener(this);
            mAutoButton.setOnCheckedChangeListener(this);

            setParallelizationUI(Integer.parseInt(currentValue));
        }
        builder.setView(mView);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Cancelling leaves both currentValue and the stored value untouched, so reopening shows
        // the previous setting.
        if (positiveResult) {
            String value = Integer.toString(getParallelizationSelected());
            currentValue = value;
            persistString(value);
        }
    }

    /** Returns -1 for automatic parallelization, otherwise the degree derived from the seek bar. */
    private int getParallelizationSelected() {
        // Progress is scaled by 0.09 and truncated: progress 50 gives 4.5, truncated to 4, plus 1
        // is degree 5, while progress 11 gives 0.99 and so degree 1.
        return mAutoButton.isChecked() ? -1 : ((int) (mSeekBar.getProgress() * 0.09)) + 1;
    }

    private void setParallelizationUI(int parallelization) {
        // currentValue is updated even before the views exist, so onPrepareDialogBuilder can apply
        // it once they are inflated.
        currentValue = Integer.toString(parallelization);
        if (mSeekBar != null && mAutoButton != null) {
            if (parallelization == -1) {
                mTxtStatus.setText("Degree of parallelization: Auto");
                mAutoButton.setChecked(true);
                mSeekBar.setEnabled(false);
                Log.d(this.getClass().toString(), "Seekbar is disabled");
            } else {
                // Maps degree to the smallest progress that reads back as that degree, so degree 1 is progress 0.
                mSeekBar.setProgress(((parallelization - 1) * 100 + 8) / 9);
                // The progress set above reads back as the same degree: degree 5 gives (400 + 8) /
                // 9 = 45, and 45 * 0.09 = 4.05 reads back as 5; degree 2 gives 12, because 11
                // would read back as 1.
                mSeekBar.setEnabled(true);
                mAutoButton.setChecked(false);
                mTxtStatus.setText("Degree of parallelization: " + parallelization);
                Log.d(this.getClass().toString(), "Seekbar is enabled");
            }
        }

    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        // The persisted string falls back to currentValue, so with nothing stored the result is
        // -1, Auto.
        int parallelization = Integer.parseInt(getPersistedString(currentValue));

        // Without restore, the declared default replaces the stored value and is written back at
        // once.
        if (!restore) {
            parallelization = Integer.parseInt((String) defaultValue);
            persistString((String) defaultValue);
        }

        setParallelizationUI(parallelization);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default is kept as a string because the value is persisted as a string and parsed
        // with Integer.parseInt.
        return a.getString(index);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference can reload its value from storage, so only a non-persistent one
        // packs the current selection into a SavedState.
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.parallelization = Integer.toString(getParallelizationSelected());
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring goes through setParallelizationUI so both currentValue and any inflated views
        // follow the saved degree.
        setParallelizationUI(Integer.parseInt(myState.parallelization));
    }

    /**
     * Adds the degree string after the parent's state; the Parcel constructor must read fields in
     * the same order writeToParcel writes them.
     */
    private static class SavedState extends Preference.BaseSavedState {
        String parallelization;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            parallelization = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(parallelization);
        }

        /**
         * Lets the framework recreate a SavedState, or an array of them, from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Uses the same progress-to-degree formula as saving, so the status matches what OK would
        // store.
        mTxtStatus.setText("Degree of parallelization: " + getParallelizationSelected());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTxtStatus.setText("Degree of parallelization: " + getParallelizationSelected());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning Auto on locks the seek bar; turning it off shows the degree the seek bar already
        // holds.
        mSeekBar.setEnabled(!isChecked);
        if (isChecked) {
            mTxtStatus.setText("Degree of parallelization: Auto");
        } else {
            mTxtStatus.setText("Degree of parallelization: " + getParallelizationSelected());
        }
    }

}
