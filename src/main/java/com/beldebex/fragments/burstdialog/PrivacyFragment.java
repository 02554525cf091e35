/*
 * Lets the user set two privacy flags, open and reshareable, with toggle buttons that both default
 * to checked. isOpen and isReshareable read the toggles once the view exists. Otherwise they fall
 * back to the fields, which hold the defaults or values restored in onCreate from the saved state
 * bundle, and onSaveInstanceState writes them back under the same keys. The back button keeps the
 * choices and pops the back stack, while the left top-bar button resets both toggles to the
 * defaults before popping.
 */
package com.beldebex.fragments.burstdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.beldebex.R;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;

public class PrivacyFragment extends LifecycleHookFragment {

  private static final boolean defaultOpen = true;
  private static final boolean defaultReshareable = true;

  private TopBar mTopBar;
  private Button mBackButton;
  private ToggleButton mOpenToogleButton;
  private ToggleButton mReshareable;
  private boolean isOpen = defaultOpen;
  private boolean isReshareable = defaultReshareable;
  private GoogleAnalyticsHook mGANHook;

  public PrivacyFragment() {
    mGANHook = new GoogleAnalyticsHook();
    mGANHook.setPageName("BurstPrivacySettings");
    addLifecycleHook(mGANHook);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      isOpen = savedInstanceState.getBoolean("open");
      isReshareable = savedInstanceState.getBoolean("reshareable");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle onState) {
    super.onSaveInstanceState(onState);
    onState.putBoolean("open",isOpen());
    onState.putBoolean("reshareable",isReshareable());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View retval = inflater.inflate(R.layout.burstdialog_privacy,container,false);
    mTopBar = (TopBar)retval.findViewById(R.id.topbar);
    mTopBar.getRightButton().setVisibility(View.INVISIBLE);
    mTopBar.getLeftButton().setOnClickListener(mOnCancelClick);
    mTopBar.changeButtonStyle(mTopBar.getLeftButton(),TopBar.BUTTON_DONE);
    mTopBar.setTitle("Privacy Options");
    mBackButton = (Button)retval.findViewById(R.id.back);
    mBackButton.setOnClickListener(mOnBackClicked);
    mOpenToogleButton = (ToggleButton)retval.findViewById(R.id.privacyswitch);
    // Applying the fields here restores state saved before recreation, since onCreate has already
    // filled them before onCreateView runs.
    mOpenToogleButton.setChecked(isOpen);
    mReshareable = (ToggleButton)retval.findViewById(R.id.reshareableswitch);
    mReshareable.setChecked(isReshareable);

    return retval;
  }

  private View.OnClickListener mOnCancelClick =  new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The reset and the pop happen only when the hook has a tracker; with no tracker, the click
      // does nothing.
      if (mGANHook.getTracker() != null) {
        mGANHook.getTracker().trackButtonClick("cancel");
        // Resetting the toggles rather than the fields is enough, because isOpen and isReshareable
        // read the toggles while the view exists.
        mOpenToogleButton.setChecked(defaultOpen);
        mReshareable.setChecked(defaultReshareable);
        getFragmentManager().popBackStack();
      }
    }
  };

  private View.OnClickListener mOnBackClicked =  new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      mGANHook.getTracker().trackButtonClick("back");
      getFragmentManager().popBackStack();
    }
  };

  public boolean isOpen() {
    // Example: with no view and no saved state this returns defaultOpen, true; once the view
    // exists it returns whatever the toggle currently shows.
    return mOpenToogleButton == null?isOpen:mOpenToogleButton.isChecked();
  }

  public boolean isReshareable() {
    return mReshareable == null?isReshareable:mReshareable.isChecked();
  }
}
