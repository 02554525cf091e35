/*
 * A screen for typing a message, shown on a fragment back stack. Its view holds an EditText seeded
 * from mMessage, and getMessage reads that box while the view exists or the stored string
 * otherwise. The typed text survives recreation: it is written to the saved state bundle, read
 * back into mMessage in onCreate, then put into the box by onCreateView. Both exits hide the soft
 * keyboard, report the click to the analytics hook's tracker and pop the back stack, but only
 * cancel empties the box first.
 */
package com.beldebex.fragments.burstdialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.beldebex.R;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;

public class MessageFragment extends LifecycleHookFragment {

  private TopBar mTopBar;
  private Button mBackButton;
  private EditText mMessageBox;
  private String mMessage = "";
  private GoogleAnalyticsHook mGANHook;

  /**
   * The analytics hook is made and registered in the constructor, so it is in place before any
   * lifecycle callback, and the click handlers reach its tracker later through mGANHook.
   */
  public MessageFragment() {
    mGANHook = new GoogleAnalyticsHook();
    mGANHook.setPageName("AddMessage");
    addLifecycleHook(mGANHook);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View retval = inflater.inflate(R.layout.burstdialog_message,container,false);
    mTopBar = (TopBar)retval.findViewById(R.id.topbar);
    mTopBar.getRightButton().setVisibility(View.INVISIBLE);
    mTopBar.getLeftButton().setOnClickListener(mOnCancelClick);
    mTopBar.changeButtonStyle(mTopBar.getLeftButton(),TopBar.BUTTON_CANCEL_BACK_ARROW);
    mTopBar.setTitle("Add A Message");
    mBackButton = (Button)retval.findViewById(R.id.back);
    mBackButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mGANHook.getTracker().trackButtonClick("back");
          InputMethodManager imm =
          (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
          // This needs the message box's window token, so mMessageBox must already be found; it
          // is, because clicks can only arrive after onCreateView returns.
          imm.hideSoftInputFromWindow(mMessageBox.getWindowToken(), 0);
          getFragmentManager().popBackStack();
        }
      }
    );
    mMessageBox = (EditText)retval.findViewById(R.id.message);
    // Seeds the box with the text restored in onCreate, or with an empty string on first creation.
    mMessageBox.setText(mMessage);
    return retval;
  }

  private View.OnClickListener mOnCancelClick =  new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      InputMethodManager imm =
        (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(mMessageBox.getWindowToken(), 0);
      mGANHook.getTracker().trackButtonClick("cancel");
      // Clearing the box makes a later getMessage return an empty string, so cancel discards what
      // was typed while back keeps it.
      mMessageBox.setText(null);
      getFragmentManager().popBackStack();
    }
  };

  public String getMessage() {
    // Falls back to mMessage when no view has been created yet, so the restored text is still
    // returned before onCreateView runs.
    return mMessageBox == null?mMessage:mMessageBox.getText().toString();
  }

  @Override
  public void onSaveInstanceState(Bundle onState) {
    super.onSaveInstanceState(onState);
    onState.putString("message",getMessage());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null)
      mMessage = savedInstanceState.getString("message");
  }

}
