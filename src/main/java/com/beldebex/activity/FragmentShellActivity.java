package com.beldebex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.beldebex.ui.TopBar;
import com.beldebex.utils.ui.NavigationDelegate;

/**
 * Hosts one fragment, given by class name in the intent made by createIntent, with the given
 * arguments. Going back from the fragment closes the activity. Subclasses may set their own
 * layout in onBeforeCreateFragment and name its fragment container in getFragmentLayoutComponent;
 * by default the fragment fills the window.
 */
public class FragmentShellActivity extends Activity implements NavigationDelegate {

	public static final String EXTRA_FRAGNAME = "fragname";
	public static final String EXTRA_FRAGARGS = "fragargs";
	/**
	 * A requested orientation (ActivityInfo.SCREEN_ORIENTATION_*), or -1 to leave it as it is.
	 */
	public static final String EXTRA_ORIENT = "orient";

	private static final String TAG_FRAGMENT = "shellfragment";

	public static Intent createIntent(Context context, Class<?> fragmentClass, Bundle fragArgs) {
		return createIntent(context, fragmentClass, fragArgs, -1);
	}

	public static Intent createIntent(Context context, Class<?> fragmentClass, Bundle fragArgs, int orient) {
		Intent retval = new Intent(context, FragmentShellActivity.class);
		retval.putExtra(EXTRA_FRAGNAME, fragmentClass.getName());
		retval.putExtra(EXTRA_FRAGARGS, fragArgs);
		retval.putExtra(EXTRA_ORIENT, orient);
		return retval;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		int orient = intent.getIntExtra(EXTRA_ORIENT, -1);
		if (orient != -1) {
			setRequestedOrientation(orient);
		}

		// Must come before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		onBeforeCreateFragment();

		// After a recreation the fragment manager has already put the fragment back.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, getFragmentName(), getFragmentArgs());
			FragmentTransaction tr = getFragmentManager().beginTransaction();
			tr.add(getFragmentLayoutComponent(), fragment, TAG_FRAGMENT);
			tr.commit();
		}
	}

	/**
	 * The class name of the fragment shown; by default the one createIntent named.
	 */
	protected String getFragmentName() {
		return getIntent().getStringExtra(EXTRA_FRAGNAME);
	}

	/**
	 * The arguments of the fragment shown; by default the ones createIntent was given.
	 */
	protected Bundle getFragmentArgs() {
		return getIntent().getBundleExtra(EXTRA_FRAGARGS);
	}

	/**
	 * Runs before the fragment is added; a subclass sets its layout here.
	 */
	protected void onBeforeCreateFragment() {
	}

	/**
	 * The id of the view the fragment is added to.
	 */
	public int getFragmentLayoutComponent() {
		return android.R.id.content;
	}

	@Override
	public void onNavigateBack() {
		finish();
	}

	/**
	 * This shell has no top bar of its own; fragments shown here bring theirs.
	 */
	@Override
	public TopBar getTopBar() {
		return null;
	}
}
