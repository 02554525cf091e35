package com.beldebex.activity;

import android.os.Bundle;

import com.beldebex.fragments.WebViewFragment;

/**
 * Shows one web page in a WebViewFragment. The intent extras are the fragment's arguments:
 * WebViewFragment.ARGS_URL ("url") and WebViewFragment.ARGS_SHOWNAVBAR ("shownavbar") among
 * them.
 */
public class EmbedWebActivity extends FragmentShellActivity {

	@Override
	protected String getFragmentName() {
		return WebViewFragment.class.getName();
	}

	@Override
	protected Bundle getFragmentArgs() {
		Bundle args = getIntent().getExtras();
		return args != null ? args : new Bundle();
	}
}
