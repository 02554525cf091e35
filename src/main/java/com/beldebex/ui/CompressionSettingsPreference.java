/*
 * A dialog preference that stores a compression level as one of the strings None, Low, Medium or
 * High, picked with a seek bar snapped to steps of 33. Until the dialog builds the seek bar, the
 * level lives in currentValue. From then on, getCompressionSelected reads it from the bar's
 * progress and setCompressionUI writes it there. Confirming the dialog persists the chosen string;
 * a non-persistent preference keeps the level across state saves in SavedState instead.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldebex.R;

public class CompressionSettingsPreference extends DialogPreference 
										  implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener{
	
	private SeekBar mSeekBar;
	private TextView mTxtStatus;
	private View mView;
	/**
	 * The level used while no seek bar exists, and the fallback when the bar's progress maps to no
	 * level.
	 */
	String currentValue = "None";
	
	public CompressionSettingsPreference( Context context, AttributeSet attrs ){
		super( context, attrs );
		setPositiveButtonText( android.R.string.ok );
		setNegativeButtonText( android.R.string.cancel );

		setDialogIcon( null );
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// Inflated anew for each dialog, so the seek bar is set from currentValue each time the
		// dialog opens.
		mView = LayoutInflater.from( getContext() ).inflate( R.layout.compression_settings_preference, null );
		if( mView!= null ){
			mSeekBar = (SeekBar) mView.findViewById( R.id.seekBar );
			mTxtStatus  = (TextView) mView.findViewById( R.id.txtStatus );
			mSeekBar.setOnSeekBarChangeListener( this );
			setCompressionUI(currentValue);
		}
		builder.setView(mView);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancelling leaves both currentValue and the stored string unchanged.
		if( positiveResult ){
			String val = getCompressionSelected();
			currentValue = val;
			persistString(val);
		}
	}

	private String getCompressionSelected() {
		String selection;
		if( mSeekBar==null ){
			selection = currentValue;
		} else {
			// Integer division snaps progress down to a multiple of 33: 50/33 = 1, which gives 33
			// and "Low". Progress 0 to 32 gives None, 99 to 131 gives High, and anything from 132
			// up falls back to currentValue.
			switch( ( mSeekBar.getProgress()/33 ) * 33 ){
				case 0 : selection = "None"; break;
				case 33: selection = "Low"; break;
				case 66: selection = "Medium"; break;
				case 99: selection = "High"; break;
				default: selection = currentValue; break;
			}
		}
		return selection;
	}
	
	private void setCompressionUI( String compressionLevel ){
		// Before the dialog has built its seek bar, only currentValue is updated. An unknown
		// string leaves the bar where it is.
		if( mSeekBar == null ){
			currentValue = compressionLevel;
		} else {
			if( compressionLevel.equals("None") ) {
				mSeekBar.setProgress(0);
			} else if( compressionLevel.equals("Low") ) {
				mSeekBar.setProgress(33);
			} else if( compressionLevel.equals("Medium") ) {
				mSeekBar.setProgress(66);
			} else if( compressionLevel.equals("High") ) {
				mSeekBar.setProgress(99); 
			}
		}
	}
	
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		// Reads the stored string, with currentValue as the fallback. When not restoring, the
		// default value replaces it and is written back.
		String compressionLevel = getPersistedString(currentValue);
		if (!restorePersistedValue) {
			persistString(compressionLevel = (String) defaultValue);
		}

		setCompressionUI( compressionLevel );
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray attributes,
			int index) {
		return attributes.getString(index);
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// A persistent preference is restored from storage, so only a non-persistent one carries
		// its level in the saved state.
		if(isPersistent()){
			return superState;
		}
		final SavedState myState = new SavedState(superState);
		myState.compressionLevel = getCompressionSelected();
		return myState;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only this class's SavedState carries a level; any other state goes straight to the
		// superclass.
		if( state != null && state.getClass().equals( SavedState.class ) ){
			SavedState myState = (SavedState) state;
			super.onRestoreInstanceState( myState.getSuperState());
			setCompressionUI(myState.compressionLevel);
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	private static class SavedState extends Preference.BaseSavedState{
		String compressionLevel;
		
		public SavedState( Parcelable superState ) {
			super( superState );
		}
		
		public SavedState(Parcel source) {
			super(source);
			compressionLevel = source.readString();
		}
		
		@Override
		public void writeToParcel( Parcel dest, int flags ){
			super.writeToParcel(dest, flags);
			dest.writeString( compressionLevel );
		}
		
		public static final Parcelable.Creator<SavedState> CREATOR =  
				new Parcelable.Creator<SavedState>(){
			
					@Override
					public SavedState createFromParcel(Parcel source) {
						return new SavedState(source);
					}
					
					@Override
					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
		};
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		mTxtStatus.setText("Level of compression: " + getCompressionSelected());
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snaps the thumb to the 33-step that the progress already maps to, so the bar shows the
		// level that will be saved.
		mSeekBar.setProgress( ( seekBar.getProgress() / 33 ) * 33 );
		mTxtStatus.setText("Level of compression: " + getCompressionSelected());		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mSeekBar.setEnabled(!isChecked);
		if( isChecked ){
			mTxtStatus.setText("Level of compression: "+"None");
		} else {
			mTxtStatus.setText("Level of compression: " + getCompressionSelected());
		}
	}

}
