/*
 * Shows and removes a non-cancelable progress dialog tagged "loading" through a FragmentManager.
 * The message travels in the fragment arguments, so a fragment rebuilt with the empty constructor
 * still finds it in onCreateDialog. showLoadingDialog removes any earlier "loading" fragment
 * first, so a second call replaces the dialog instead of stacking one. Both static helpers do
 * nothing when the manager is null.
 */
package com.beldebex.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends DialogFragment {

	private static final String ARG_MESSAGE = "message";
	private ProgressDialog mDialog;

	/**
	 * The one Android uses when it recreates the dialog; the message comes back from the arguments.
	 */
	public ProgressDialogFragment() {
	}

	public ProgressDialogFragment(final String message){
		Bundle args = new Bundle();
		args.putString(ARG_MESSAGE, message);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = new ProgressDialog(getActivity());
		mDialog.setMessage(getArguments().getString(ARG_MESSAGE));
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(false);
		
		return mDialog;
	}
	
	public static void showLoadingDialog(final FragmentManager fragman){
		if(fragman != null){
			hideLoadingDialog(fragman);
			FragmentTransaction tr = fragman.beginTransaction();
			(new ProgressDialogFragment("Loading...")).show(tr, "loading");
		}
	}
	
	public static void hideLoadingDialog(final FragmentManager fragman){
		if(fragman != null){
			// A dialog whose show is still pending is found only once it has run
			fragman.executePendingTransactions();
			Fragment dialog = fragman.findFragmentByTag("loading");
			if(dialog != null){
				FragmentTransaction tr = fragman.beginTransaction();
				tr.remove(dialog);
				tr.commit();
			}
		}
	}

	/**
	 * Does nothing until onCreateDialog has built mDialog, so progress set before the dialog is
	 * created is lost.
	 */
	public void setProgress(final Integer progress){
		if(mDialog!= null){
			this.mDialog.setProgress(progress);
		}
	}
}
