package com.beldebex.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends DialogFragment {

	private String mMessage;
	private ProgressDialog mDialog;

	public ProgressDialogFragment(final String message){
		mMessage = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = new ProgressDialog(getActivity());
		mDialog.setMessage(mMessage);
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(false);
		
		return mDialog;
	}
	
	/**
	 * A null FragmentManager makes both static helpers do nothing.
	 */
	public static void showLoadingDialog(final FragmentManager fragman){
		if(fragman != null){
			// Removing any earlier "loading" fragment first keeps at most one dialog under that
			// tag.
			hideLoadingDialog(fragman);
			FragmentTransaction tr = fragman.beginTransaction();
			(new ProgressDialogFragment("Loading...")).show(tr, "loading");
		}
	}
	
	public static void hideLoadingDialog(final FragmentManager fragman){
		if(fragman != null){
			Fragment dialog = fragman.findFragmentByTag("loading");
			if(dialog != null){
				FragmentTransaction tr = fragman.beginTransaction();
				tr.remove(dialog);
				tr.commit();
			}
		}
	}

	public void setProgress(final Integer progress){
		// mDialog is null until onCreateDialog runs, so progress set before then is dropped.
		if(mDialog!= null){
			this.mDialog.setProgress(progress);
		}
	}
}
