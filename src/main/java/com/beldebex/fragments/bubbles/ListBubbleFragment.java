/*
 * Lists bubbles so the user can pick a capture destination, either as a screen or as a dialog. Row
 * 0 opens CreateNewBubbleFragment in a portrait shell activity and row 1 starts a join by PIN. Any
 * later row toggles its radio button and sets or clears the selected bubble in BubbleManager,
 * unchecking the other visible rows. Each resume builds a new adapter and asks BubbleManager to
 * load, then fills the adapter in the load callback. Home-as-up and a finished PIN dialog both go
 * back through the activity.
 */
package com.beldebex.fragments.bubbles;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.beldebex.BubbleManager;
import com.beldebex.R;
import com.beldebex.activity.FragmentShellActivity;
import com.beldebex.adapters.ListBubblesAdapter;
import com.beldebex.utils.intenthandlers.DefaultWebViewIntentHandler;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookDialogFragment;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;

public class ListBubbleFragment extends LifecycleHookDialogFragment
{
    private ListView mBubbleList;

    /**
     * OnItemClickListener for handling the click events.
     */
    private AdapterView.OnItemClickListener mOnItemClicked = new AdapterView.OnItemClickListener()
    {
        // Walks only the child views currently laid out, unchecking every radio button except the
        // one in the clicked row.
        private void setSelectedCheckbox(AdapterView<?> parent, View view)
        {
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                View child = parent.getChildAt(i);
                RadioButton checkbox = (RadioButton) child.findViewById(R.id.radiobutton);
                if (checkbox != null && child != view)
                {
                    checkbox.setChecked(false);
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The first two positions are fixed actions; every later row is expected to carry its
            // BubbleMetaResp as the view tag.
            if (position == 0)
            {
                // So it's this add:
                mGATracker.getTracker().trackButtonClick("createNewBubble");
                
                Intent i = FragmentShellActivity.createIntent(getActivity(), CreateNewBubbleFragment.class, null, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startActivity(i);
            }
            else
            if (position == 1)
            {
                joinbubble();
            }
            else
            {
                mGATracker.getTracker().trackEvent("Bubbles", "ListButton", "recipientToggle");
                RadioButton checkbox = (RadioButton) view.findViewById(R.id.radiobutton);
                // The toggle happens first, so the new checked state decides whether to select or
                // clear.
                checkbox.setChecked(!checkbox.isChecked());
                if (checkbox.isChecked())
                {
                    // We have a new bubble selected let's start up the message box
                    BubbleMetaResp bubble = (BubbleMetaResp)view.getTag();
                    BubbleManager.getSingleton(view.getContext()).setSelectedBubble(bubble);
                    // Both branches mark the bubble as already asked for confirmation.
                    BubbleManager.getSingleton(view.getContext()).setAskedForComfirm(bubble, true);                    
                    
                    setSelectedCheckbox(parent, view);
                }
                else
                {
                    // So they unselected.. 
                    BubbleMetaResp bubble = (BubbleMetaResp)view.getTag();
                    // Unchecking clears the selection entirely instead of falling back to another
                    // bubble.
                    BubbleManager.getSingleton(view.getContext()).setSelectedBubble(null);
                    BubbleManager.getSingleton(view.getContext()).setAskedForComfirm(bubble, true);                    
                }
            }
        }

    };
    
    private GoogleAnalyticsHook mGATracker;
    
    /**
     * Registers an analytics lifecycle hook under the page name "CaptureBubbleList".
     */
    public ListBubbleFragment()
    {
        mGATracker = new GoogleAnalyticsHook();
        mGATracker.setPageName("CaptureBubbleList");
        addLifecycleHook(mGATracker);
    }
    
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_menu, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retval;
        switch (item.getItemId())
        {
        // Turns off the up indicator before leaving, then hands back navigation to the activity.
        case android.R.id.home:
            Activity mainActivity = getActivity();
            if (mainActivity != null)
            {
                ActionBar aBar = mainActivity.getActionBar();
                if (aBar != null)
                {
                    aBar.setDisplayHomeAsUpEnabled(false);
                }
            }

            navigateBack();
            retval = true;
            break;
        default:
            // We didn't handle the menu item, let the parent activity determine
            // what is done.
            retval = super.onOptionsItemSelected(item);
            break;
        }
        return retval;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied both before and after super.onCreate.
        getActivity().setTheme(R.style.ToCameraNavBar);
        
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.ToCameraNavBar);
        
        ActionBar actionBar = getActivity().getActionBar();
        // For us we want to show our logo and such
        if (actionBar != null)
        {
            // Configure the ActionBar to be destination picker:
            actionBar.show();
            actionBar.setIcon(null);
            actionBar.setTitle("Choose Destination");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }        
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A new adapter is made on every resume and attached right away while still empty; the
        // data arrives when the load callback runs.
        final ListBubblesAdapter mAdapter = new ListBubblesAdapter();
        BubbleManager.getSingleton(getActivity()).load(null, getActivity(), new Runnable()
        {
            @Override
            public void run()
            {
                mAdapter.setBubbleData(BubbleManager.getSingleton(getActivity()).getBubbles());
            }
        });
        mBubbleList.setAdapter(mAdapter);
    }
    
    /**
     * Inflates the bubble list layout and keeps a reference to the list view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View retval = inflater.inflate(R.layout.listbubbles, container, false);
        mBubbleList = (ListView) retval.findViewById(R.id.bubblelist);

        return retval;
    }

    /**
     * Configures focus handling and the item click listener of the list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The list takes focus before its row children.
        mBubbleList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // The click listener is attached here, after onCreateView has set mBubbleList.
        mBubbleList.setOnItemClickListener(mOnItemClicked);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog retval = super.onCreateDialog(savedInstanceState);
        
        // Hides the dialog title bar when the fragment is shown as a dialog.
        retval.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return retval;
    }

    private void navigateBack()
    {
        // Leaving is delegated to the activity's own back handling.
        getActivity().onBackPressed();
    }

    /**
     * Function to join a bubble via entering a PIN code.
     */
    private void joinbubble()
    {
        // Any button press in the PIN dialog closes this screen, whichever button it was.
        DefaultWebViewIntentHandler.joinBubbleByPin(getActivity(), getFragmentManager(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                navigateBack();
            }
        });
    }
}
