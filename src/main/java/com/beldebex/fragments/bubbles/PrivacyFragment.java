/*
 * Keeps two privacy flags, invite permission and resharing, as toggle buttons in either a dialog
 * or an embedded fragment. The boolean fields hold the values until the toggles exist, and the
 * getters then read the toggles instead. onSaveInstanceState stores the getter results under
 * "open" and "reshareable" for onCreate to restore. Back closes and keeps the choices, while the
 * top-bar cancel resets both toggles to their defaults before closing.
 */
package com.beldebex.fragments.bubbles;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.beldebex.R;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.ui.LifecycleHookDialogFragment;

public class PrivacyFragment extends LifecycleHookDialogFragment {
    /**
     * Both defaults are true; they are the starting values and also what cancel resets to.
     */
    private static final boolean defaultCanInvite = true;
    private static final boolean defaultReshare = true;

    private TopBar mTopBar;
    private Button mBackButton;

    private boolean canInvite = defaultCanInvite;
    private boolean isReshareable = defaultReshare;

    private ToggleButton mCanInviteToggle;
    private ToggleButton mReshareableToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Key "open" carries the invite flag. onSaveInstanceState always writes both keys, and
            // getBoolean gives false for a key missing from the bundle.
            canInvite = savedInstanceState.getBoolean("open");
            isReshareable = savedInstanceState.getBoolean("reshareable");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle onState) {
        super.onSaveInstanceState(onState);
        onState.putBoolean("open", canInvite());
        onState.putBoolean("reshareable", isReshareable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retval = inflater.inflate(R.layout.createbubble_privacy, container, false);

        mTopBar = (TopBar) retval.findViewById(R.id.topbar);
        mTopBar.getRightButton().setVisibility(View.INVISIBLE);
        mTopBar.getLeftButton().setOnClickListener(mOnCancelClick);
        mTopBar.changeButtonStyle(mTopBar.getLeftButton(), TopBar.BUTTON_CANCEL_BACK_ARROW);
        mTopBar.setTitle("Privacy Options");

        mBackButton = (Button) retval.findViewById(R.id.back);
        mBackButton.setOnClickListener(mOnBackClicked);

        mCanInviteToggle = (ToggleButton) retval.findViewById(R.id.caninviteswitch);
        // Each toggle starts from its field, which holds either the default or the restored value.
        mCanInviteToggle.setChecked(canInvite);

        mReshareableToggle = (ToggleButton) retval.findViewById(R.id.reshareableswitch);
        mReshareableToggle.setChecked(isReshareable);

        return retval;
    }

    public boolean canInvite() {
        // A null toggle means no view exists yet, so the field answers instead.
        return mCanInviteToggle == null ? canInvite : mCanInviteToggle.isChecked();
    }

    public boolean isReshareable() {
        return mReshareableToggle == null ? isReshareable : mReshareableToggle.isChecked();
    }

    private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel resets the toggles rather than the fields, because once the view exists the
            // getters report the toggles.
            mCanInviteToggle.setChecked(defaultCanInvite);
            mReshareableToggle.setChecked(defaultReshare);
            if (getShowsDialog()) {
                dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Back only closes; the toggles keep their states, and those states are what the getters
     * report.
     */
    private View.OnClickListener mOnBackClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getShowsDialog()) {
                dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    };
}
