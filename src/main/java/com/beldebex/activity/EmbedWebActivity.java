package com.beldebex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;

import com.beldebex.fragments.WebViewFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.ui.NavigationDelegate;

/**
 * Shows one web page in a WebViewFragment. The intent extras are the fragment's arguments:
 * WebViewFragment.ARGS_URL ("url") and WebViewFragment.ARGS_SHOWNAVBAR ("shownavbar") among
 * them.
 */
public class EmbedWebActivity extends Activity implements NavigationDelegate {

	private static final String TAG_FRAGMENT = "embedweb";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// After a recreation the fragment manager has already put the fragment back.
		if (savedInstanceState == null) {
			Bundle args = getIntent().getExtras();
			Fragment fragment = Fragment.instantiate(this, WebViewFragment.class.getName(),
					args != null ? args : new Bundle());
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment, TAG_FRAGMENT).commit();
		}
	}

	@Override
	public void onNavigateBack() {
		finish();
	}

	/**
	 * The fragment brings its own top bar.
	 */
	@Override
	public TopBar getTopBar() {
		return null;
	}
}
