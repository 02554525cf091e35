/*
 * Builds and sends a burst: the media URIs from the fragment arguments, delivered through the
 * bound sync service to the chosen recipients. Recipients live in mRecipantSet, which is seeded
 * with recent individuals and lists or restored from saved state. The set is shown in a merged
 * list ending in a tap-to-add row and grows with picks returned by ChooseBurstRecipientsActivity.
 * Three child panels, for message, sharing and privacy, are created once, swapped into R.id.panel
 * on demand, and save their state into this fragment's bundle. The host's burst button is enabled
 * only while a checked recipient or a sharing recipient exists.
 */
package com.beldebex.fragments.burstdialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.beldebex.ISyncService;
import com.beldebex.R;
import com.beldebex.SyncService;
import com.beldebex.activity.BurstActivity;
import com.beldebex.activity.ChooseBurstRecipientsActivity;
import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.BurstListsAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.adapters.recipants.BurstRecipantAdapter;
import com.beldebex.adapters.recipants.ChannelRecipant;
import com.beldebex.adapters.recipants.IndividualRecipant;
import com.beldebex.adapters.recipants.ListRecipant;
import com.beldebex.adapters.recipants.Recipant;
import com.beldebex.fragments.PageNavigationDelegate;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.DbUtils;
import com.beldebex.utils.StringUtils;
import com.beldebex.utils.ThumbnailUtils;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;
import com.beldebex.utils.ui.ServiceHook;
import com.beldebex.utils.ui.SharingIndicatorDrawable;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends LifecycleHookFragment {

    /**
     * Request code for the recipient chooser; onActivityResult adds the picks only for this code
     * together with RESULT_OK.
     */
    public static final int CHOOSE_BURST = 1;
    /**
     * Results with this request code are forwarded as they are to the sharing panel instead of
     * being handled here.
     */
    public static final int FACEBOOK_AUTHENTICATION = 64206;
    /**
     * Bundle key under which the whole recipient set is stored as a Parcelable.
     */
    private static final String STATE_RECIPANTS = "burstrecip";

    public static final String EXTRA_MEDIAURI = "mediauri";
    /**
     * Read from the arguments in onCreate. The array must be present, because onCreateView reads
     * its length and the send copies every entry.
     */
    private String[] mMediaUris;
    private String mTwitterUrl;
    private String mMediaTitle;

    private PageNavigationDelegate mPageNavigationDelegate;

    private ServiceHook<ISyncService> mServiceHook;
    private DataObserverHook mDataObserverHook;
    /**
     * Optional argument passed unchanged to addBurst; it is null when the caller did not set it.
     */
    private String mBubbleId;

    /**
     * App Menu buttons
     *
     */
    private Button mMessageButton;
    private Button mSharingButton;
    private Button mPrivacyButton;
    /**
     * Draws the count of selected sharing channels beside the sharing button; onResume refreshes
     * its text.
     */
    private SharingIndicatorDrawable mSharingTextDrawable;

    private TopBar mTopBar;
    /**
     * Belongs to the host activity and is fetched in onResume only when the host is a
     * BurstActivity. It stays null otherwise, which is why the enable check tests it.
     */
    private Button mBurstButton;

    /**
     * Recipiants
     *
     */
    private RecipiantSet mRecipantSet;
    private ListView mRecipantList;
    private BurstRecipantAdapter mBurstRecipantAdapter;

    /**
     * Child Fragments
     *
     */
    private MessageFragment mMessageFragment;
    private PrivacyFragment mPrivacyFragment;
    private SharingFragment mSharingFragment;

    private GoogleAnalyticsHook mGANHook;

    /**
     * Children and hooks are built here, before onCreate, so the bundle can be passed to the
     * panels even if they have never been shown. The sharing panel is handed the burst-button
     * check.
     */
    public MainFragment() {
        mMessageFragment = new MessageFragment();
        mSharingFragment = new SharingFragment();
        mPrivacyFragment = new PrivacyFragment();
        mGANHook = new GoogleAnalyticsHook();
        mGANHook.setPageName("Bursts");
        mServiceHook = ServiceHook.createServiceHook(SyncService.class, ISyncService.class);
        addLifecycleHook(mServiceHook);
        addLifecycleHook(mGANHook);

        mSharingFragment.setCheckShouldEnableBurstButton(mCheckShouldEnableBurstButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null) {
            // The panels read their keys from this fragment's own bundle, because
            // onSaveInstanceState writes their state there too. Their keys must therefore not
            // clash with STATE_RECIPANTS or with each other.
            mMessageFragment.onCreate(savedInstanceState);
            mPrivacyFragment.onCreate(savedInstanceState);
            mSharingFragment.onCreate(savedInstanceState);
        }

        mMediaUris = getArguments().getStringArray("mediauri");
        mBubbleId = getArguments().getString("origBubbleId");

        if (savedInstanceState != null) {
            // A restored set keeps the user's checks and additions; only a fresh set is seeded
            // with recent individuals and lists.
            mRecipantSet = savedInstanceState.getParcelable(STATE_RECIPANTS);
        } else {
            mRecipantSet = new RecipiantSet();
            mRecipantSet.loadRecentIndividuals(getActivity());
            mRecipantSet.loadRecentLists(getActivity());
        }

        //observe the recipient set to keep the burst button state current

        if(mDataObserverHook == null)
        {
            // The hook is added once per instance and watches the set chosen just above. It
            // registers mRecipantSetObserver on each resume and removes it on each pause.
            mDataObserverHook = new DataObserverHook(mRecipantSet, mRecipantSetObserver);
            addLifecycleHook(mDataObserverHook);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_RECIPANTS, mRecipantSet);

        mMessageFragment.onSaveInstanceState(outState);
        mPrivacyFragment.onSaveInstanceState(outState);
        mSharingFragment.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retval = inflater.inflate(R.layout.burstdialog_main, container, false);

        // The social icon is decoded, then scaled without filtering to a 25dp square converted to
        // pixels for this screen.
        Bitmap burstDialogSocial = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.burstdialogsocial),
                ThumbnailUtils.dipToPixels(getActivity(), 25.0F), ThumbnailUtils.dipToPixels(getActivity(), 25.0F), false);
        Drawable drawSocialIcon = new BitmapDrawable(getResources(), burstDialogSocial);

        mTopBar = (TopBar) retval.findViewById(R.id.topbar);
        mTopBar.getLeftButton().setOnClickListener(mOnCancelClick);
        mTopBar.changeButtonStyle(mTopBar.getLeftButton(), TopBar.BUTTON_CANCEL_BACK_ARROW);
        mTopBar.changeButtonStyle(mTopBar.getRightButton(), TopBar.BUTTON_PLUS);
        mTopBar.getRightButton().setOnClickListener(mOnAddClick);

        mMessageButton = (Button) retval.findViewById(R.id.addmessage);
        mMessageButton.setOnClickListener(mOnMoreClickListener);
        mSharingButton = (Button) retval.findViewById(R.id.sharing);
        mSharingButton.setOnClickListener(mOnMoreClickListener);
        mPrivacyButton = (Button) retval.findViewById(R.id.privacy);
        mPrivacyButton.setOnClickListener(mOnMoreClickListener);
        mSharingTextDrawable = new SharingIndicatorDrawable(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.chevron));
        mSharingButton.setCompoundDrawablesWithIntrinsicBounds(drawSocialIcon, null, mSharingTextDrawable, null);

        mRecipantList = (ListView) retval.findViewById(R.id.recipantslist);
        MergeAdapter mergeAdapter = new MergeAdapter();

        // The adapter wraps this same set instance, so additions made in onActivityResult show up
        // through it.
        mBurstRecipantAdapter = new BurstRecipantAdapter(mRecipantSet, true, false);
        mergeAdapter.addAdapter(mBurstRecipantAdapter);

        // Inflated without a parent so it can be added to the merged adapter as a standalone row.
        final View tabtoaddview = LayoutInflater.from(getActivity()).inflate(R.layout.taptoadditem, null, false);
        mRecipantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tap-to-add row reacts here, matched by identity against that single
                // view; clicks on recipient rows fall through.
                if(view.equals(tabtoaddview))
                {
                    mGANHook.getTracker().trackEvent("Bursts", "ListButton", "addrecipient");
                    addRecipient();
                }
            }
        });

        // Added after the recipient adapter, so it is always the last row; the true flag marks it
        // enabled so the list delivers its clicks.
        mergeAdapter.addView(tabtoaddview, true);


        mRecipantList.setAdapter(mergeAdapter);

        // With one URI the title comes from the "title" column of that media row. Otherwise the
        // count is used: three URIs give "3 Moments" and the top bar reads "Burst 3 Moments To:".
        if(mMediaUris.length == 1) {
            mMediaTitle = DbUtils.lookupSingleStringValue(getActivity(), Uri.parse(mMediaUris[0]), "title", "");
        } else {
            mMediaTitle = String.format("%d Moments", mMediaUris.length);
        }

        mTopBar.setTitle("Burst " + mMediaTitle+" To:");
        return retval;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate is optional: without it, cancel and send still run, but nothing finishes
        // the page.
        if (activity instanceof PageNavigationDelegate) {
            mPageNavigationDelegate = (PageNavigationDelegate) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPageNavigationDelegate = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is fetched and wired again on every resume, and the check then runs so its
        // enabled state matches the current selection.
        if (getActivity() instanceof BurstActivity) {
            mBurstButton = ((BurstActivity) getActivity()).getBurstButton();
            mBurstButton.setOnClickListener(mOnBurstClick);
            mCheckShouldEnableBurstButton.run();
        }
        String message = mMessageFragment.getMessage();
        // A non-empty message swaps the right-hand chevron for the message marker, so the button
        // shows whether any text was entered.
        if (!StringUtils.isEmptyString(message)) {
            mMessageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.burstdialogmessage, 0, R.drawable.messagebutton, 0);
        } else {
            mMessageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.burstdialogmessage, 0, R.drawable.chevron, 0);
        }
        int sharingcount = mSharingFragment.getCountSelected();

        mSharingTextDrawable.setText(String.valueOf(sharingcount));
    }

    private void addRecipient() {
        /* Build the Intent used to open ChooseBurstRecipientsActivity */
        Intent chooseBurst = new Intent(getActivity(), ChooseBurstRecipientsActivity.class);

        // The chooser's title is the chooserecipients string, formatted with the media title
        // worked out in onCreateView.
        String titleText = getResources().getString(R.string.chooserecipients, mMediaTitle);
        chooseBurst.putExtra("titletext", titleText);

        /** Start ChooseBurstRecipientsActivity as a sub-activity */
        startActivityForResult(chooseBurst, CHOOSE_BURST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FACEBOOK_AUTHENTICATION) {
            mSharingFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            /** Add the chosen individuals and lists as recipients */
            if (requestCode == CHOOSE_BURST && resultCode == Activity.RESULT_OK) {
                mGANHook.getTracker().trackEvent("Bursts", "AddRecipient", "fromBurstContact");
                // Both extras are expected as serialized HashSets; a missing one yields null, and
                // the iteration below then throws.
                HashSet<BurstIndividualsAdapter.IndividualItem> selectedIndividuals =
                        (HashSet<BurstIndividualsAdapter.IndividualItem>) data.getSerializableExtra("selectedindiv");
                HashSet<BurstListsAdapter.ListsItem> selectedLists =
                        (HashSet<BurstListsAdapter.ListsItem>) data.getSerializableExtra("selectedlists");

                Iterator<BurstIndividualsAdapter.IndividualItem> iterator = selectedIndividuals.iterator();
                while (iterator.hasNext()) {
                    BurstIndividualsAdapter.IndividualItem inditem = iterator.next();
                    // Each picked item becomes a recipient marked checked and identified by a
                    // content URI built from its _id, so it counts toward the burst button at
                    // once.
                    Uri uri =
                            BurstMediaContentProvider.IndividualItem.createUri(inditem._id);
                    Recipant recip =
                            new IndividualRecipant(inditem.getDisplayName(), uri, true);
                    mRecipantSet.add(recip);
                }

                Iterator<BurstListsAdapter.ListsItem> listIterator = selectedLists.iterator();
                while (listIterator.hasNext()) {
                    BurstListsAdapter.ListsItem listitem = listIterator.next();
                    Uri uri =
                            BurstMediaContentProvider.ListsItem.createUri(listitem._id);
                    Recipant recip = new ListRecipant(listitem.list_name, uri, true);
                    mRecipantSet.add(recip);
                }

                // One notification covers the whole batch rather than one per addition.
                mRecipantSet.notifyChanged();
            }

            mBurstRecipantAdapter.sort(BurstRecipantAdapter.sAlphaSort);
            // Run directly because onActivityResult arrives before onResume, while the hook still
            // has the observer unregistered.
            mCheckShouldEnableBurstButton.run();
        }
    }
    private DataSetObserver mRecipantSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            mCheckShouldEnableBurstButton.run();
        }
    };

    /**
     * Public so the sharing panel can be handed it. For example, a set with nothing checked and no
     * sharing recipient leaves the button disabled.
     */
    public final Runnable mCheckShouldEnableBurstButton = new Runnable() {
        @Override
        public void run() {
            boolean enable = mRecipantSet.hasCheckedRecipiant() || mSharingFragment.hasRecipant();
            if (mBurstButton != null) {
                mBurstButton.setEnabled(enable);
            }
        }
    };

    private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Cancel finishes with null and a completed send finishes with Boolean.TRUE, which
            // lets the delegate tell the two apart.
            mGANHook.getTracker().trackButtonClick("cancel");
            if (mPageNavigationDelegate != null) {
                mPageNavigationDelegate.onFinish(null);
            }
        }
    };

    /** Clicking the Burst button sends the burst to the checked recipients */
    public View.OnClickListener mOnBurstClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The event value is the number of media items being sent.
            mGANHook.getTracker().trackEvent("Bursts", "SendBurst", "sendburst", mMediaUris.length);
            ArrayList<String> mediauris = new ArrayList<String>();

            // The URIs are copied into an ArrayList because addBurst takes lists.
            for(String mediaUri : mMediaUris)
            {
                mediauris.add(mediaUri);
            }

            ArrayList<String> indivuris = new ArrayList<String>();
            ArrayList<String> listsuris = new ArrayList<String>();
            ArrayList<String> others = new ArrayList<String>();
            Iterator<Recipant> it = mRecipantSet.getIterator();
            while (it.hasNext()) {
                Recipant r = it.next();
                // Only checked recipients are sent. Individuals and lists go into separate URI
                // lists, and any other Recipant subtype is skipped.
                if (r.mChecked == true) {
                    if (r instanceof IndividualRecipant) {
                        IndividualRecipant i = (IndividualRecipant) r;
                        indivuris.add((i.getUri()).toString());
                    } else if (r instanceof ListRecipant) {
                        ListRecipant l = (ListRecipant) r;
                        listsuris.add((l.getUri()).toString());
                    }
                }
            }

            // The same iterator variable is reused for the sharing panel's recipients; of these,
            // only checked ChannelRecipant entries are sent.
            it = mSharingFragment.getRecipants();
            while (it.hasNext()) {
                Recipant r = it.next();
                if(r.mChecked && r instanceof ChannelRecipant){
                        JSONObject data = new JSONObject();
                        try {

                        ChannelRecipant c = (ChannelRecipant) r;
                        String channelid = c.getChannel().getChannelId();
                        // Each channel becomes one JSON string such as {"id":-1,"type":<channel
                        // id>,"accepttac":true}, plus "oAuthToken" when a non-empty token is
                        // present.
                        data.put("id", -1L);
                        data.put("type", channelid);
                        data.put("accepttac", true);

                            //Add token to data
                        if(r.mOAuthToken != null && !r.mOAuthToken.isEmpty())
                        {
                            data.put("oAuthToken", r.mOAuthToken);
                        }
                        others.add(data.toString());
                        // Terms acceptance is recorded for a channel only after its JSON has been
                        // added; a JSONException skips both steps and is only logged.
                        TACDialogFragment.saveAcceptedState(getActivity(), channelid);

                    } catch (JSONException e) {
                        Log.e(MainFragment.class.getName(), "", e);
                    }
                }
            }

            // The privacy flags and the message are read from the panels at send time, in whatever
            // state they are then.
            boolean isOpen = mPrivacyFragment.isOpen();
            boolean isReshareable = mPrivacyFragment.isReshareable();
            String message = mMessageFragment.getMessage();

            // A RemoteException is only logged, and the page is still finished with TRUE
            // afterwards.
            try {
                mServiceHook.getServiceInterface()
                        .addBurst(mediauris,indivuris, listsuris, others, message, isOpen, isReshareable, mBubbleId);
            } catch (RemoteException e) {
                Log.e(MainFragment.class.getName(), "Error sending Burst!", e);
            }

            if (mPageNavigationDelegate != null) {
                mPageNavigationDelegate.onFinish(Boolean.TRUE);
            }
        }
    };

    /**
     * Fragment swapper for the app
     *
     */
    private View.OnClickListener mOnMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment frag;
            // Each button's id selects its panel; any other id returns without starting a
            // transaction.
            switch (v.getId()) {
            case R.id.addmessage:
                frag = mMessageFragment;
                break;
            case R.id.sharing:
                frag = mSharingFragment;
                break;
            case R.id.privacy:
                frag = mPrivacyFragment;
                break;
            default:
                return;
            }
            FragmentTransaction tr = getFragmentManager().beginTransaction();
            // The chosen panel replaces whatever R.id.panel holds, and the transaction goes on the
            // back stack so popping it brings back the previous content. The same child instance
            // is reused every time.
            tr.replace(R.id.panel, frag);
            tr.addToBackStack(null);
            tr.commit();
        }
    };

    private View.OnClickListener mOnAddClick = new View.OnClickListener() {
        public void onClick(View v) {
            mGANHook.getTracker().trackButtonClick("addrecipient");
            addRecipient();
        }
    };

}
