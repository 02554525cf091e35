/*
 * Keeps one free-text message in an EditText, shown either as a dialog or as an embedded fragment.
 * Until the view exists the text lives in mMessage, and afterwards it lives in the EditText.
 * getMessage reads whichever of the two applies, and onSaveInstanceState stores that value under
 * "message" for onCreate to read back. The back button closes and keeps the text, while the
 * top-bar cancel clears it first.
 */
package com.beldebex.fragments.bubbles;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.beldebex.R;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.ui.LifecycleHookDialogFragment;

public class MessageFragment extends LifecycleHookDialogFragment {

    private TopBar mTopBar;
    private EditText mMessageBox;
    private Button mBackButton;

    /**
     * Seeds the EditText in onCreateView, and is what getMessage returns before any view has been
     * created.
     */
    private String mMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before onCreateView runs, so the rebuilt view starts out with the saved
            // text.
            mMessage = savedInstanceState.getString("message");
        }
        // With STYLE_NO_TITLE the dialog has no title area and the top bar takes its place; theme
        // 0 lets the style pick the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retval = inflater.inflate(R.layout.burstdialog_message, container, false);

        mTopBar = (TopBar) retval.findViewById(R.id.topbar);
        mTopBar.getRightButton().setVisibility(View.INVISIBLE);
        mTopBar.getLeftButton().setOnClickListener(mOnCancelClick);
        mTopBar.changeButtonStyle(mTopBar.getLeftButton(), TopBar.BUTTON_CANCEL_BACK_ARROW);
        mTopBar.setTitle("Add A Message");

        mBackButton = (Button) retval.findViewById(R.id.back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard first so it does not stay open over the screen this
                // fragment returns to.
                imm.hideSoftInputFromWindow(mMessageBox.getWindowToken(), 0);
                // getShowsDialog tells whether this instance runs as a dialog; otherwise it was
                // added by a back-stack transaction, and popping that entry removes it.
                if (getShowsDialog()) {
                    dismiss();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });

        mMessageBox = (EditText) retval.findViewById(R.id.message);
        mMessageBox.setText(mMessage);

        return retval;
    }

    public String getMessage() {
        // mMessageBox is null until the first onCreateView, so the stored field answers until
        // then.
        return mMessageBox == null ? mMessage : mMessageBox.getText().toString();
    }

    @Override
    public void onSaveInstanceState(Bundle onState) {
        super.onSaveInstanceState(onState);
        // Goes through getMessage so that text typed into the live EditText is included.
        onState.putString("message", getMessage());
    }

    private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mMessageBox.getWindowToken(), 0);
            // Clearing the box is how cancel discards the message: getMessage then reads back
            // empty text.
            mMessageBox.setText(null);
            if (getShowsDialog()) {
                dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    };
}
