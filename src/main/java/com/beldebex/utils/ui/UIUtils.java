package com.beldebex.utils.ui;

import android.app.FragmentManager;

import com.beldebex.ui.ProgressDialogFragment;

/**
 * Small UI helpers shared by fragments.
 */
public class UIUtils {

	private UIUtils() {
	}

	/**
	 * Shows the shared "loading" dialog, the same one ProgressDialogFragment manages.
	 */
	public static void showLoadingDialog(FragmentManager fragmentManager) {
		ProgressDialogFragment.showLoadingDialog(fragmentManager);
	}

	public static void hideLoadingDialog(FragmentManager fragmentManager) {
		ProgressDialogFragment.hideLoadingDialog(fragmentManager);
	}
}
