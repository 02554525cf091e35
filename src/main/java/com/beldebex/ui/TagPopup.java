/*
 * Shows a dialog fragment where the user picks tags for one media item and saves them when the
 * dialog closes. newInstance stores the media uri and bubble id as arguments. onCreate reads them
 * and builds the show-more and show-less rows, then loadTags fills the lists from the content
 * provider and, when a bubble id is given, from a cached network request. onCreateView attaches
 * the adapters, and the click listeners rebuild a sorted adapter over the shared mTags list. On
 * dismiss, saveTags writes the selected values back, stores the recently used list and calls
 * mTagsCallback.
 */
package com.beldebex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.TagAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.utils.HttpRequestCache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import us.beldebex.representation.model.bubble.json.GetBubbleResp;
import us.beldebex.representation.model.response.json.TagResp;

/**
 * The owner must set mTagsCallback before the dialog is dismissed whenever a media uri was passed.
 */
public class TagPopup extends DialogFragment {

    public static final String EXTRA_MEDIAURI = "mediauri";
    public static final String EXTRA_BUBBLEID = "bubbleID";

    /**
     * The main list's backing data. It holds the media's own tags (selected), recently used or
     * other tags (unselected), and whatever Add and the show-more/show-less rows merge in or
     * prune.
     */
    public LinkedList<TagAdapter.TagItem> mTags = new LinkedList<TagAdapter.TagItem>();
    /**
     * Filled only by addSuggestedTag from the bubble response; entries are unique by TagItem
     * equality.
     */
    private LinkedList<TagAdapter.TagItem> mSuggestedTags = new LinkedList<TagAdapter.TagItem>();
    /**
     * Every non-blank value in the Tags table, unselected. It is the source for show-more and for
     * the Add dialog's autocomplete, and it is not deduplicated here.
     */
    private LinkedList<TagAdapter.TagItem> mOtherTags = new LinkedList<TagAdapter.TagItem>();

    private String mMediaTitle;

    private TagAdapter mAdapter, mSuggestedTagsAdapter;

    private ListView mTagListView;
    private LinearLayout mSuggestedTagsLayout;
    private TextView mSuggestedTagsTextView;
    private ListView mSuggestedTagListView;

    private View[] mShowMoreItems; // View item "show more"
    private View[] mShowLessItems;  // View item "show less"
    /**
     * Remembers which toggle row is active, so the Add dialog's rebuild reattaches the same one
     * instead of resetting the mode.
     */
    private View[] mCurrentExtraButtons; // The current buttons to show

    private Uri mMediaUri;
    /**
     * Null or the empty string means no suggested-tags section and no network request.
     */
    private String mBubbleID;
    private ContentResolver mContentResolver;

    /**
     * Captured in onCreate so saveTags can still persist after the activity reference is gone;
     * saving is skipped while it is null.
     */
    private Context mContext;

    public TagCallback mTagsCallback;

    /**
     * The master list of recently used tags.
     * Read via Burst.getRecentlyUsedTags and
     * saved back when the dialog is dismissed.
     */
    private LinkedList<String> mRecentlyUsedTags;

    /**
     * Creates a new instance of TagPopup.
     * @param mediauri The uri of the media to get the tags of.
     * @param bubbleToken The id of the bubble to get suggested tags of, or the empty string if none.
     */
    public static TagPopup newInstance(String mediauri, String bubbleToken) {
        // Fragment arguments are restored when the system recreates the fragment, so onCreate
        // reads the values from there rather than from fields.
        TagPopup f = new TagPopup();
        Bundle args = new Bundle();
        args.putString(EXTRA_MEDIAURI, mediauri);
        args.putString(EXTRA_BUBBLEID, bubbleToken);
        f.setArguments(args);
        return f;
    }

    private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener mOnAddClicked = new View.OnClickListener() {

        // A new field is created on every Add click, so the Done listener always reads the text
        // box of the most recent dialog.
        private MultiAutoCompleteTextView mTagEditText;

        private DialogInterface.OnClickListener mOnDoneClicked= new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Typed text such as "beach, sunset" is split on commas and trimmed into "beach"
                // and "sunset", both selected; a name already in mTags is only switched to
                // selected.
                String newtags = mTagEditText.getText().toString();
                addTags(newtags, true);

                // Every rebuild re-sorts alphabetically and replaces the adapter rather than
                // notifying the old one.
                Collections.sort(mTags, TagAdapter.mAlphaTagSort);
                mAdapter = new TagAdapter(getActivity(), mTags);
                mAdapter.setExtraItems(mCurrentExtraButtons);
                mTagListView.setAdapter(mAdapter);
                if (mSuggestedTagsAdapter != null) {
                    mSuggestedTagListView.setAdapter(mSuggestedTagsAdapter);
                }

            }
        };
        @Override
        public void onClick(View v) {
            mTagEditText = new MultiAutoCompleteTextView(getActivity());


            // The dropdown offers mOtherTags, labelled by each TagItem's toString().
            ArrayAdapter<TagAdapter.TagItem> tagsAdapter =new ArrayAdapter<TagAdapter.TagItem>(getActivity(), android.R.layout.simple_dropdown_item_1line, mOtherTags);
            mTagEditText.setAdapter(tagsAdapter);
            // The comma tokenizer lets several tags be completed in one line, matching the comma
            // split in addTags.
            mTagEditText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            mTagEditText.setSingleLine(true);
            mTagEditText.setHint(R.string.taghintinstrunctions);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(mTagEditText);
            builder.setPositiveButton(R.string.ok, mOnDoneClicked);
            builder.show();
        }
    };

    private View.OnClickListener mOnShowMoreClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // contains relies on TagItem equality to skip tags already listed, so existing
            // selections keep their state.
            for (TagAdapter.TagItem tag : mOtherTags) {
                if (!mTags.contains(tag)) {
                    mTags.add(tag);
                }
            }
            Collections.sort(mTags, TagAdapter.mAlphaTagSort);
            mAdapter = new TagAdapter(getActivity(), mTags);
            // Switching to the show-less row makes the toggle flip between the two modes.
            mCurrentExtraButtons = mShowLessItems;
            mAdapter.setExtraItems(mCurrentExtraButtons);
            mTagListView.setAdapter(mAdapter);
            if (mSuggestedTagsAdapter != null) {
                mSuggestedTagListView.setAdapter(mSuggestedTagsAdapter);
            }
        }
    };

    private View.OnClickListener mOnShowLessClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removes through the iterator, because removing from mTags inside a for-each would
            // throw ConcurrentModificationException.
            Iterator<TagAdapter.TagItem> it = mTags.iterator();
            while (it.hasNext()) {
                TagAdapter.TagItem tag = it.next();
                if (!tag.mSelected) {
                    it.remove();
                }
            }
            Collections.sort(mTags, TagAdapter.mAlphaTagSort);
            mAdapter = new TagAdapter(getActivity(), mTags);
            mCurrentExtraButtons = mShowMoreItems;
            mAdapter.setExtraItems(mCurrentExtraButtons);
            mTagListView.setAdapter(mAdapter);
            if (mSuggestedTagsAdapter != null) {
                mSuggestedTagListView.setAdapter(mSuggestedTagsAdapter);
            }
        }
    };

    /**
     * Runs from onCreate, before any view exists, so the view-bound steps check for null and
     * onCreateView repeats the visibility logic.
     */
    private void loadTags() {

        // check to see if we have suggested tags
        if (mBubbleID == null || mBubbleID.equals("")) {
            // mSuggestedTagsLayout is null on the first call, so this block only takes effect if
            // views were already inflated.
            if (mSuggestedTagsLayout != null) {
                mSuggestedTagsTextView.setVisibility(View.GONE);
                mSuggestedTagsLayout.setVisibility(View.GONE);
            }
        }
        else {
            if (mSuggestedTagsLayout != null) {
                mSuggestedTagsTextView.setVisibility(View.VISIBLE);
                mSuggestedTagsLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Grab the recently used tags.
         */
        mRecentlyUsedTags = new LinkedList<String>();
        // The stored value is one comma-separated string; each piece is passed through
        // addRecentlyUsedTag, which skips duplicates and caps the list.
        String str = Burst.getRecentlyUsedTags(getActivity());
        String[] tags = str.split(",");
        for (String tag : tags) {
            TagPopup.addRecentlyUsedTag(mRecentlyUsedTags, tag);
        }

        // these are the other tags, used to add more tags
        Cursor c = mContentResolver.query(BurstMediaContentProvider.Tags.CONTENT_URI,
                new String[]{"value"},
                null, null, null);
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (c.moveToNext()) {
                String value = c.getString(0);
                if (value != null) {
                    value = value.trim();
                    if (value.length() > 0) {
                        mOtherTags.add(new TagAdapter.TagItem(value, false));
                    }                        }
                }
            } finally {
                c.close();
        }

        // Without a media uri there is no title or existing tags, and saveTags later writes
        // nothing.
        if (mMediaUri != null) {
            // then get title of media
            c = mContentResolver.query(mMediaUri,
                    new String[]{"title"},
                    null, null, null);
            try {
                // If the query returns no row, mMediaTitle stays null and onCreateView uses the
                // plain "Add Tags" title.
                if (c.moveToFirst()) {
                    mMediaTitle = c.getString(0);
                }
            } finally {
                c.close();
            }

            // now, we get the tags for media item
            c = mContentResolver.query(BurstMediaContentProvider.MediaItem.createTagsUri(mMediaUri),
                        new String[]{"value"},
                        null, null, null);
            try {
                while (c.moveToNext()) {
                    // Existing tags come in selected, so they start checked and survive show-less.
                    addTag(c.getString(0), true);
                }
            } finally {
                c.close();
            }
        }

        boolean showExtraOptions = true;
        // Fallback order: the media's own tags, then recently used tags unselected, then every
        // known tag. In the last case the show-more row is hidden because it would add nothing
        // new.
        if (mTags.size() == 0) {
            addTags(Burst.getRecentlyUsedTags(getActivity()), false);
            if (mTags.size() == 0) { // there are no current tags
                mTags.addAll(mOtherTags);
                showExtraOptions = false;
            }
        }

        mAdapter = new TagAdapter(getActivity(), mTags);

        // initialized the current buttons to show
        mCurrentExtraButtons = mShowMoreItems;

        if (showExtraOptions)
            mAdapter.setExtraItems(mShowMoreItems);

        Context context = getActivity();
        Server server = Server.getSingleton(context);

        // Suggested tags are fetched only when a bubble id was given; with none, the request is
        // skipped and the suggested list stays empty.
        if (mBubbleID != null && !mBubbleID.equals("")) {

            // build url for network request
            String url = server.getBaseUrl() + "/bubble/" + mBubbleID;
            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("members_limit", "-1");
            // The limit is passed as a URL-encoded query parameter on the bubble URL.
            url = server.appendUrlEncodedParams(url, urlParams);

            // build network request
            RestClient request = new RestClient(url, HttpRequest.Method.GET);

            // do network request
            HttpRequestCache.doCachingRequest(context, request, GetBubbleResp.class, new HttpRequestCache.CacheCallback<GetBubbleResp>() {
                @Override
                public void onSuccess(GetBubbleResp obj, boolean fromCache) {
                    // addSuggestedTag merges repeated values, so a response delivered more than
                    // once adds no duplicate rows.
                    List<TagResp> suggestedTags = obj.getSuggestedTags();
                    for (TagResp tr : suggestedTags) {
                        addSuggestedTag(tr.getTagValue(), false);
                    }
                    // The response can arrive after the fragment is detached (no activity) or
                    // before onCreateView (no list view). In the second case onCreateView attaches
                    // the stored adapter.
                    if (TagPopup.this.getActivity() != null) {
                        mSuggestedTagsAdapter = new TagAdapter(TagPopup.this.getActivity(), mSuggestedTags);
                        if (mSuggestedTagListView != null) {
                            mSuggestedTagListView.setAdapter(mSuggestedTagsAdapter);
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                }
            });

        }

    }

    /**
     * Same trim-and-merge rule as addTag, applied to mSuggestedTags: blank input is ignored, and a
     * repeat only overwrites the existing item's selection flag.
     */
    private void addSuggestedTag(String tag, boolean selected) {
        tag = tag.trim();
        if (tag.length() > 0) {
            TagAdapter.TagItem newTip = new TagAdapter.TagItem(tag, selected);
            int index = mSuggestedTags.lastIndexOf(newTip);
            if (index == -1)
                mSuggestedTags.add(newTip);
            else
                mSuggestedTags.get(index).mSelected = selected;
        }
    }

    /**
     * Blank input is ignored. lastIndexOf uses TagItem equality to find a repeat; a repeat keeps
     * its position and only takes the new selected value. For example, adding "x" unselected and
     * then "x" selected leaves one selected "x".
     */
    private void addTag(String tag, boolean selected) {
        tag = tag.trim();
        if (tag.length() > 0) {
            TagAdapter.TagItem newTip = new TagAdapter.TagItem(tag, selected);
            int index = mTags.lastIndexOf(newTip);
            if (index == -1)
                mTags.add(newTip);
            else
                mTags.get(index).mSelected = selected;
        }
    }

    /**
     * Splits on commas only; empty pieces such as those from "a,,b" are dropped by addTag's trim
     * and length check.
     */
    private void addTags(String commaList, boolean selected) {
        for (String tag : commaList.split(",")) {
            addTag(tag, selected);
        }
    }

    /**
     * Inflates an extra list item showing the given title.
     * @param title The text of the item.
     */
    private View inflateExtraItem(String title) {
        // With a null parent, the layout's root layout_ attributes are not applied to the returned
        // view.
        View retval = LayoutInflater.from(getActivity()).inflate(R.layout.addextraitem, null, false);

        TextView titleView = (TextView)retval.findViewById(R.id.title);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(title);

        return retval;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Grab the arguments passed in to create the fragment.
        if (getArguments().containsKey(EXTRA_MEDIAURI))
            mMediaUri = Uri.parse(getArguments().getString(EXTRA_MEDIAURI));
        // getArguments() is assumed non-null, which holds when the fragment was built through
        // newInstance.
        mBubbleID = getArguments().getString(EXTRA_BUBBLEID);


        // set the content resolver
        mContentResolver = getActivity().getContentResolver();

        // Inflate all the buttons.
        View showmore = inflateExtraItem(getActivity().getResources().getString(R.string.showalltags));
        showmore.setOnClickListener(mOnShowMoreClicked);
        mShowMoreItems = new View[] { showmore };

        View showless = inflateExtraItem(getActivity().getResources().getString(R.string.showselectedonly));
        showless.setOnClickListener(mOnShowLessClicked);
        mShowLessItems = new View[] { showless };

        mContext = getActivity();

        // finally load all the tags
        loadTags();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The suggested-tag views are looked up here and the adapters attached here, because
        // loadTags ran before the layout existed.
        View retval = inflater.inflate(R.layout.addtag, container, false);

        TopBar mTopBar = (TopBar)retval.findViewById(R.id.topbar);

        mTopBar.getLeftButton().setOnClickListener(mOnCancelClick);
        mTopBar.changeButtonStyle(mTopBar.getLeftButton(), TopBar.BUTTON_DONE_BACK_ARROW);

        if (mMediaTitle != null) {
            mTopBar.setTitle(getResources().getString(R.string.addtagstitle, mMediaTitle));
        }
        else {
            // Used when the media uri was absent or its title query returned no row.
            mTopBar.setTitle("Add Tags");
        }

        mTopBar.changeButtonStyle(mTopBar.getRightButton(), TopBar.BUTTON_PLUS);
        mTopBar.getRightButton().setOnClickListener(mOnAddClicked);

        mTagListView = (ListView)retval.findViewById(R.id.tagslistview);
        mSuggestedTagListView = (ListView)retval.findViewById(R.id.suggestedTagsListView);
        mTagListView.setAdapter(mAdapter);
        // Set only if the bubble request has already completed; otherwise the request callback
        // attaches it.
        if (mSuggestedTagsAdapter != null) {
            mSuggestedTagListView.setAdapter(mSuggestedTagsAdapter);
        }

        mSuggestedTagsLayout = (LinearLayout)retval.findViewById(R.id.suggestedTagsLayout);
        mSuggestedTagsTextView = (TextView)retval.findViewById(R.id.suggestedTagsTextView);
        // Repeats loadTags' visibility rule, since loadTags ran while these views were null.
        int suggestedVisibility = (mBubbleID == null || mBubbleID.equals("")) ? View.GONE : View.VISIBLE;
        mSuggestedTagsTextView.setVisibility(suggestedVisibility);
        mSuggestedTagsLayout.setVisibility(suggestedVisibility);

        return retval;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar is removed because the inflated layout's TopBar carries the title.
        Dialog retval =  super.onCreateDialog(savedInstanceState);

        // remove the dialog's title bar
        retval.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return retval;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Joins trimmed non-blank entries with commas; for example ["a", " b "] gives "a,b".
     */
    public static String toTagString(Collection<String> tags) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> it = tags.iterator();
        while (it.hasNext()) {
            String tag = it.next().trim();
            if (tag.length() > 0) {
                builder.append(tag);
                if (it.hasNext())
                    builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Saving runs before super.onDismiss, while the fragment's fields are still populated.
        saveTags();
        super.onDismiss(dialog);
    }

    /**
     * Runs when the dialog is dismissed; a popup that leaves saving to its callback overrides it.
     * Precondition: mTagsCallback must be set whenever a media uri was given, since it is called
     * without a null check.
     */
    protected void saveTags() {

        // When the dialog is dismissed, push everything
        StringBuilder builder = new StringBuilder();
        // Only selected items are written; unselected rows shown by show-more or the fallback are
        // left out.
        Iterator<TagAdapter.TagItem> it = mTags.iterator();

        while (it.hasNext()) {
            TagAdapter.TagItem tag = it.next();
            if (tag.mSelected) {
                // Each selected tag joins the recently used list here, but the list is only
                // persisted below when a media uri and context exist.
                addRecentlyUsedTag(mRecentlyUsedTags, tag.mValue);
                if (builder.length() > 0) // hack to make a comma delimited string
                    builder.append(",");
                builder.append(tag.mValue); // already trimmed
            }
        }

        if (mMediaUri != null && mContext != null) {
            ContentValues values = new ContentValues();
            values.put("tags", builder.toString());
            // Replaces the media item's tags with one comma-separated value.
            mContentResolver.update(BurstMediaContentProvider.MediaItem.createTagsUri(mMediaUri), values, null, null);

            /**
             * Save the recently used tags as well.
             */
            String tagString = TagPopup.toTagString(mRecentlyUsedTags);
            Burst.setRecentlyUsedTags(mContext, tagString);
            // The callback receives the whole mTags list, unselected items included, with each
            // item's mSelected flag.
            mTagsCallback.setTags(mMediaUri, mTags);
        }
    }

    /**
     * Skips tags already present. An oldest entry is dropped only when the list already holds more
     * than 10, so it grows to 11 entries and then stays at 11.
     */
    public static void addRecentlyUsedTag(LinkedList<String> tagList, String tag) {
        if (!tagList.contains(tag)) {
            if (tagList.size() > 10) { // already at max capacity
                tagList.removeFirst();
            }
            tagList.add(tag);
        }
    }

    /**
     * Implemented by the owner to receive the final tag list after saving.
     */
    public static interface TagCallback {
        public void setTags(Uri mediaItem, List<TagAdapter.TagItem> tags);
    }

}
