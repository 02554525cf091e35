/*
 * Builds a new bubble from a form: a title, an optional message and privacy options from two
 * dialogs, start and end times from date-time pickers, and invitees chosen in an invite dialog.
 * Every change goes through update(), which keeps the end time from falling before the start time
 * and refreshes the button labels. Pressing create posts a PostBubbleReq on an IO thread,
 * expanding each checked list recipient into its members. When the post completes, the code hides
 * the loading dialog, broadcasts the new bubble id and whether it is live now, and navigates back;
 * a failure shows a toast instead. The pickers and the invite dialog are found again by fragment
 * tag after recreation and rewired to this fragment.
 */
package com.beldebex.fragments.bubbles;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beldebex.BubbleManager;
import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.adapters.recipants.IndividualRecipant;
import com.beldebex.adapters.recipants.ListRecipant;
import com.beldebex.adapters.recipants.Recipant;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestPutIndivual;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.ui.DateTimePickerDialogFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;
import com.beldebex.utils.ui.NavigationDelegate;
import com.beldebex.utils.ui.UIUtils;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.bubble.json.BubbleMetaResp;
import us.beldebex.representation.model.bubble.json.PostBubbleReq;
import us.beldebex.representation.model.bubble.json.PostBubbleResp;

/**
 * Screen with a top menu bar for creating a new bubble; the button labels
 * reflect the current state.
 */
public class CreateNewBubbleFragment extends LifecycleHookFragment implements View.OnClickListener
{
    /**
     * Action of the broadcast sent after a successful create; it is derived from the class name,
     * so it is tied to this class.
     */
    public static final String BROADCAST_ACTION_BUBBLE_CREATED = CreateNewBubbleFragment.class.getName() + ".BubbleCreated";
    
    /**
     * Extra key for the new bubble id, sent as a decimal string.
     */
    public static final String PARAM_BORADCAST_BUBBLECREATEDID = "bubbleid";
    /**
     * Extra key for a boolean that is true when the current time lies between the start and end
     * times the server returned.
     */
    public static final String PARAM_BORADCAST_BUBBLECREATEDISLIVE = "bubbleislive";
    
    /**
     * Defaults to the moment the fragment is constructed; onCreateView derives the default end
     * time from it.
     */
    private Date mStartTime = new Date();
    /**
     * Stores the picked start time and calls update, which may push the end time forward and
     * refreshes the labels.
     */
    private DateTimePickerDialogFragment.DateTimePickerCallback mOnStartTimeChanged = new DateTimePickerDialogFragment.DateTimePickerCallback()
    {
        @Override
        public void onTimeSet(long timemilisec)
        {
            mStartTime = new Date(timemilisec);
            update();
        }
    };
    
    /**
     * This value is replaced in onCreateView by the start time plus one day.
     */
    private Date mEndTime = new Date();
    /**
     * Stores the picked end time; update still resets it if it lands before the start time.
     */
    private DateTimePickerDialogFragment.DateTimePickerCallback mOnEndTimeChanged = new DateTimePickerDialogFragment.DateTimePickerCallback()
    {

        @Override
        public void onTimeSet(long timemilisec)
        {
            mEndTime = new Date(timemilisec);
            update();
        }
    };

    private TopBar mTopBar;
    private EditText mBubbleTitle;
    private Button mAddMessageButton;
    private Button mPrivacyButton;
    private Button mStartTimeButton;
    private Button mEndTimeButton;
    private Button mInviteButton;
    private Button mCreateButton;
    private NavigationDelegate mNavigationDelegate;

    
    /**
     * Created once with the fragment and reused on every open, so the message and privacy choices
     * persist until createBubble reads them.
     */
    private MessageFragment mMessageFragment = new MessageFragment();
    private PrivacyFragment mPrivacyFragment = new PrivacyFragment();
    
    /**
     * Shared by the message and privacy buttons, which are told apart by view id; any other id is
     * ignored.
     */
    private View.OnClickListener mOnExtraClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            DialogFragment frag;
            switch (v.getId())
            {
            case R.id.addmessage:
                frag = mMessageFragment;
                break; 
            
            case R.id.privacybutton:
                frag = mPrivacyFragment;
                break;
            
            default:
                // bail
                return;
            }
            FragmentTransaction tr = getFragmentManager().beginTransaction();
            
            // Shown with an empty tag, so unlike the pickers and the invite dialog they are not
            // looked up again in onCreateView.
            frag.show(tr, "");
        }
    };

    /**
     * Holds the recipient list: update counts its checked entries and createBubble turns them into
     * invites. It gets a back reference to this fragment so it can call setInvites.
     */
    private ListBubbleInviteFragment mInviteFragment = new ListBubbleInviteFragment();
    
    private GoogleAnalyticsHook mGATracker;
    
    /**
     * Links the invite dialog back to this fragment and registers an analytics lifecycle hook
     * under the page name "BubbleCreate".
     */
    public CreateNewBubbleFragment()
    {
        mInviteFragment.setCreateNewBubbleFragment(this);
        mGATracker = new GoogleAnalyticsHook();
        mGATracker.setPageName("BubbleCreate");
        addLifecycleHook(mGATracker);
    }
    
    /**
     * Formats a span as days, hours and minutes, largest unit first, skipping zero units and
     * ignoring seconds. A plural form is used only above 1. For example, 90,061,000 ms is 1 day, 1
     * hour, 1 minute and 1 s, which gives "1 day 1 hour 1 minute". Any span under one minute gives
     * an empty string.
     */
    private static String getDurration(long durrationMilisec)
    {
        StringBuilder retval = new StringBuilder();
        
        if (durrationMilisec >= 24*60*60*1000)
        {
            int days = (int) Math.floor(durrationMilisec / (24*60*60*1000));
            retval.append(days);
            retval.append(days > 1 ? " days " : " day ");
            durrationMilisec = durrationMilisec - days * 24*60*60*1000;
        }
        
        
        if (durrationMilisec >= 60*60*1000)
        {
            int hours = (int) Math.floor(durrationMilisec / (60*60*1000));
            retval.append(hours);
            retval.append(hours > 1 ? " hours " : " hour ");
            durrationMilisec = durrationMilisec - hours * 60*60*1000;
        }
        
        if (durrationMilisec >= 60*1000)
        {
            int minutes = (int) Math.floor(durrationMilisec / (60*1000));
            retval.append(minutes);
            retval.append(minutes > 1 ? " minutes" :" minute");
            durrationMilisec = durrationMilisec - minutes * 60*1000;
        }
        
        
        return retval.toString();
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Only an activity that implements NavigationDelegate receives the cancel and after-create
        // navigation; otherwise the delegate stays null and those steps are skipped.
        if (activity instanceof NavigationDelegate)
        {
            mNavigationDelegate = (NavigationDelegate)activity;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Set the default end time to now + 1 day
        this.mEndTime = new Date(this.mStartTime.getTime() + 1000 * 24 * 60 * 60);

        // After a recreation the invite dialog comes back as its own instance, holding the chosen
        // invitees, so it takes the place of the empty one made with this fragment.
        ListBubbleInviteFragment restoredInvites = (ListBubbleInviteFragment)getFragmentManager().findFragmentByTag("bubbleinvites");
        // The identity check avoids re-registering when the restored dialog is already the field's
        // own instance.
        if (restoredInvites != null && restoredInvites != mInviteFragment)
        {
            mInviteFragment = restoredInvites;
            mInviteFragment.setCreateNewBubbleFragment(this);
        }

        View retval = inflater.inflate(R.layout.createnewbubble, container, false);
        
        mTopBar = (TopBar)retval.findViewById(R.id.topbar);
        mTopBar.setTitle(getActivity().getResources().getString(R.string.createnewbubble));
        mTopBar.getLeftButton().setText(R.string.cancel);
        mTopBar.getLeftButton().setOnClickListener(this);
        // The right button is hidden, so cancel on the left is the only top-bar action.
        mTopBar.getRightButton().setVisibility(View.INVISIBLE);

        mBubbleTitle = (EditText)retval.findViewById(R.id.bubbletitle);

        mAddMessageButton = (Button)retval.findViewById(R.id.addmessage);
        mAddMessageButton.setOnClickListener(mOnExtraClickListener);
        
        mPrivacyButton = (Button)retval.findViewById(R.id.privacybutton);
        mPrivacyButton.setOnClickListener(mOnExtraClickListener);
        
        mStartTimeButton = (Button)retval.findViewById(R.id.starttime);
        mStartTimeButton.setOnClickListener(this);
        
        mEndTimeButton = (Button)retval.findViewById(R.id.endtime);
        mEndTimeButton.setOnClickListener(this);
        
        mInviteButton = (Button)retval.findViewById(R.id.invitebutton);
        mInviteButton.setOnClickListener(this);
        
        mCreateButton = (Button)retval.findViewById(R.id.createbubble);
        mCreateButton.setOnClickListener(this);

        // A picker that Android recreates, as on rotation, reports to this screen again
        DateTimePickerDialogFragment picker = (DateTimePickerDialogFragment) getFragmentManager().findFragmentByTag("starttimepicker");
        // These tags must match the ones used in onClick when the pickers are shown.
        if (picker != null) picker.setDateTimeCallback(mOnStartTimeChanged);
        picker = (DateTimePickerDialogFragment) getFragmentManager().findFragmentByTag("endtimepicker");
        if (picker != null) picker.setDateTimeCallback(mOnEndTimeChanged);
    
        // Make sure all strings are reflecting the current set up
        update();
        
        return retval;
    }
    
    @Override
    public void onClick(View view)
    {
        // Buttons are matched by identity against the stored views, not by id.
        if (view == mStartTimeButton)
        {
            DateTimePickerDialogFragment startPicker = DateTimePickerDialogFragment.createInstance(mStartTime.getTime());
            startPicker.setDateTimeCallback(mOnStartTimeChanged);
            startPicker.show(getFragmentManager(), "starttimepicker");
        }
        else
        if (view == mEndTimeButton)
        {
            // Seeds the picker with the current end time and tags it "endtimepicker" so
            // onCreateView can reattach it.
            DateTimePickerDialogFragment startPicker = DateTimePickerDialogFragment.createInstance(mEndTime.getTime());
            startPicker.setDateTimeCallback(mOnEndTimeChanged);
            startPicker.show(getFragmentManager(), "endtimepicker");
        }
        else
        if (view == mInviteButton)
        {
            // The "bubbleinvites" tag is what onCreateView uses to find this dialog again after
            // recreation.
            mInviteFragment.show(getFragmentManager(), "bubbleinvites");
        }
        else
        if (view == mTopBar.getLeftButton())
        {
            // Pass control off to the activity:
            if (mNavigationDelegate != null)
            {
                // Cancel only asks the activity to go back; nothing entered in the form is kept.
                mNavigationDelegate.onNavigateBack();
            }
        }
        else
        if (view == mCreateButton)
        {
            createBubble();
        }
    }
    
    /**
     * Writes to the buttons, so it needs the views created in onCreateView. If the end time is
     * before the start time, it becomes start plus 5 hours. For example, a start of 10:00 with an
     * end of 09:00 becomes an end of 15:00. Equal times are left alone.
     */
    public void update()
    {
        if (mEndTime.compareTo(mStartTime) < 0)
        {
            // The end time got set before the start time, so fix it.. 
            mEndTime = new Date(mStartTime.getTime() + 1000 * 60 * 60 * 5);
        }
        
        
        int selected = 0;
        // Counts only recipients whose mChecked flag is set.
        for(Recipant r : mInviteFragment.getRecipants())
        {
            if (r.mChecked)
                selected++;
        }
        
        String label = String.format("Invite People: %d selected", selected);
        mInviteButton.setText(label);
        
        // Both time labels show abbreviated date and time, formatted for the current locale by
        // DateUtils.
        label = String.format("Start Time: %s",  DateUtils.formatDateTime(getActivity(), mStartTime.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
        mStartTimeButton.setText(label);

        label = String.format("End Time: %s",  DateUtils.formatDateTime(getActivity(), mEndTime.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
        mEndTimeButton.setText(label);
        
        
    }
    
    /**
     * Shows the loading dialog before queuing the work. Its counterpart hide runs in onFinished.
     * The activity is read once here and used by both the worker and the completion step.
     */
    private void createBubble()
    {
        // First show a dialog something is happening:
        UIUtils.showLoadingDialog(getFragmentManager());
        final Activity activity = getActivity();

        IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null)
        {
            // Set to a PostBubbleResp on a 2xx status or an ExceptionRep on status 418. It stays
            // null for any other status or a caught exception, and onFinished reports that as a
            // connection error.
            private Object mRespObj;
            
            @Override
            @SuppressWarnings("unchecked")
            public void run()
            {
                try
                {
                    PostBubbleReq newbuble = new PostBubbleReq();
                    String title = mBubbleTitle.getText().toString();
                    // An empty title is sent as null rather than as an empty string.
                    if (title.length() == 0)
                        title = null;
                    newbuble.setTitle(title);
                    
                    newbuble.setDescription(mMessageFragment.getMessage());
                    newbuble.setTmStart(mStartTime);
                    newbuble.setTmEnd(mEndTime);
                    
                    newbuble.setMemberAllowedToInvite(mPrivacyFragment.canInvite());
                    newbuble.setReshareAllowed(mPrivacyFragment.isReshareable());
                    
                    LinkedList<Individuals> invites = new LinkedList<>();
                    // Run through all recipients:
                    for(Recipant r : mInviteFragment.getRecipants())
                    {
                        // Let's see what type they are to know if it's a list or an individual.
                        if (r.mChecked)
                        {
                            // An individual recipient adds at most one invite, built from the
                            // first row its URI returns.
                            if (r instanceof IndividualRecipant)
                            {
                                Cursor cursor = activity.getContentResolver().query(((IndividualRecipant)r).getUri(),
                                        RestPutIndivual.PROJECTION, null, null, null);
                                try 
                                {
                                    if (cursor.moveToFirst())
                                    {
                                        invites.add(RestPutIndivual.createIndividualJSONObject(cursor));
                                    }
                                }
                                finally 
                                {
                                    cursor.close();
                                }
                            }
                            else if (r instanceof ListRecipant)
                            {
                                // A list recipient expands into one invite per member row of the
                                // list.
                                Uri listMembersUri = BurstMediaContentProvider.ListsItem.createListMembersUri(((ListRecipant)r).getUri());
                                
                                Cursor cursor = activity.getContentResolver().query(listMembersUri,
                                        RestPutIndivual.PROJECTION, null, null, null);
                                
                                try 
                                {
                                    while (cursor.moveToNext())
                                    {
                                        invites.add(RestPutIndivual.createIndividualJSONObject(cursor));
                                    }
                                }
                                finally 
                                {
                                    cursor.close();
                                }
                            }
                        }                    
                    }
                    
                    newbuble.setNewIndividuals(invites);
                    
                    // The request is a POST of the serialized PostBubbleReq to the server base URL
                    // plus "/bubble".
                    Server server = Server.getSingleton(activity);
                    // Post the new bubble to the server:
                    RestClient client = new RestClient(server.getBaseUrl() + "/bubble", HttpRequest.Method.POST);   
                    client.addRequestObject(newbuble);
                    client.execute(activity);
                    int statusCode = client.getResponseCode();
                    if (statusCode >= 200 && statusCode < 300)
                    {
                        mRespObj = client.mapResponse(PostBubbleResp.class);
                    }
                    else if (statusCode == 418)
                    {
                        mRespObj = client.mapResponse(ExceptionRep.class);
                    }
                }
                catch (BurstSyncJobException e)
                {
                    Log.e(CreateNewBubbleFragment.class.getName(), "", e);
                }
                catch (IOException e)
                {
                    Log.e(CreateNewBubbleFragment.class.getName(), "", e);
                }
                finally
                {
                    // Called on every path out of the try block, including after the logged
                    // exceptions, so the completion step always follows.
                    finish();
                }
            }
            
            @Override
            public void onFinished()
            {
                // The fragment may have been detached by the time the task completes, so the
                // loading dialog is hidden only while a fragment manager is available.
                FragmentManager fragMan = getFragmentManager();
                if (fragMan != null)
                {
                    UIUtils.hideLoadingDialog(fragMan);
                }

                
                if (mRespObj != null && mRespObj instanceof PostBubbleResp)
                {
                    PostBubbleResp postresponse = (PostBubbleResp)mRespObj;
                    
                    // Copies the id, title and times from the response into the BubbleMetaResp
                    // form that BubbleManager stores.
                    BubbleMetaResp newbubble = new BubbleMetaResp();
                    newbubble.setBubbleId(postresponse.getBubbleId());
                    newbubble.setTitle(postresponse.getTitle());
                    newbubble.setTmStart(postresponse.getTmStart());
                    newbubble.setTmEnd(postresponse.getTmEnd());
                    
                    Date nowDate = new Date();
                    // The new bubble is flagged for refresh under its id string, whether or not it
                    // is live.
                    BubbleManager.getSingleton(activity).setBubbleNeedsUpdate(Long.toString(newbubble.getBubbleId()), true);
                    
                    // The bubble counts as live when now is within start and end, both inclusive.
                    // For example, a start of now and an end one day later is live, so it also
                    // becomes the selected bubble.
                    Intent broadcastintent = new Intent(BROADCAST_ACTION_BUBBLE_CREATED);
                    // Now a few things should happen.
                    if (nowDate.compareTo(newbubble.getTmStart()) >= 0 &&  // Started
                        nowDate.compareTo(newbubble.getTmEnd()) <= 0)      // Not Ended
                    {
                        // Now mark the newly created bubble as being captured into
                        BubbleManager.getSingleton(activity).setSelectedBubble(newbubble);
                     
                        broadcastintent.putExtra(PARAM_BORADCAST_BUBBLECREATEDISLIVE, true);
                        broadcastintent.putExtra(PARAM_BORADCAST_BUBBLECREATEDID, Long.toString(newbubble.getBubbleId()));
                    }
                    else 
                    {
                        broadcastintent.putExtra(PARAM_BORADCAST_BUBBLECREATEDISLIVE, false);
                        broadcastintent.putExtra(PARAM_BORADCAST_BUBBLECREATEDID, Long.toString(newbubble.getBubbleId()));
                    }
                    // The broadcast goes out in both cases; only the live flag differs.
                    activity.sendBroadcast(broadcastintent);
                    
                    // Yay, we must have been a success.
                    // So now we get to close:
                    if (mNavigationDelegate != null)
                    {
                        // The screen closes only after a successful create; on errors it stays
                        // open so the user can retry.
                        mNavigationDelegate.onNavigateBack();
                    }
                }
                else if (mRespObj != null && mRespObj instanceof ExceptionRep)
                {
                    Log.w(CreateNewBubbleFragment.class.getName(), mRespObj.toString());
                        
                    // The toast shows the error message from the server's exception body.
                    String errorStr = String.format("Error creating bubble: %s", ((ExceptionRep)mRespObj).getError().getMessage());
                    Toast.makeText(activity, errorStr, Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Hmm, an error of some kind, let's handle that better later...
                    Toast.makeText(activity, R.string.connectionerror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Lets the invite dialog refresh this screen after selections change; it only reruns update.
     */
    public void setInvites()
    {
       update();
    }
}
