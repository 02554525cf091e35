/*
 * Dialog for building the invite list of a new Bubble: a top bar, a fixed "add more" row and the
 * current recipients held in one RecipiantSet. Tapping the first row opens
 * ChooseBurstRecipientsActivity, and onActivityResult turns the returned individuals and lists
 * into checked recipients added to that same set. The set is saved under "list" and restored in
 * onCreateView before the adapter is built on it. Back and Done both dismiss the dialog, and
 * onDismiss then calls setInvites on the CreateNewBubbleFragment, so that fragment must be set
 * first.
 */
package com.beldebex.fragments.bubbles;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.activity.ChooseBurstRecipientsActivity;
import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.BurstListsAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.adapters.recipants.BurstRecipantAdapter;
import com.beldebex.adapters.recipants.IndividualRecipant;
import com.beldebex.adapters.recipants.ListRecipant;
import com.beldebex.adapters.recipants.Recipant;
import com.beldebex.fragments.ChooseBurstRecipientsFragment;
import com.beldebex.fragments.burstdialog.RecipiantSet;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.LayoutUtils;
import com.beldebex.utils.ui.LifecycleHookDialogFragment;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class ListBubbleInviteFragment extends LifecycleHookDialogFragment{
	private static final int CHOOSE_INVITE = 1;
	/**
	 * Shared recipient set: the adapter is built on it in onCreateView, onActivityResult adds to
	 * it, getRecipants copies it, and it is what gets saved across recreation.
	 */
	RecipiantSet mList=new RecipiantSet();
	private BurstRecipantAdapter mRecipantAdapter;
    private ListView mInviteList;
    private TopBar mTopBar;
    /**
     * Gets setInvites on every dismissal; onDismiss uses it without a null check, so
     * setCreateNewBubbleFragment must be called before the dialog can close.
     */
    private CreateNewBubbleFragment mCreateNewBubbleFragment;
    public ListBubbleInviteFragment(){
    }
    public void setCreateNewBubbleFragment(CreateNewBubbleFragment createNewBubbleFragment){
        mCreateNewBubbleFragment=createNewBubbleFragment;
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Restoring before the adapter is created binds the adapter to the restored set; a missing
        // or null "list" keeps the empty set made at construction.
        if(savedInstanceState!=null){
            RecipiantSet saved=savedInstanceState.getParcelable("list");
            if(saved!=null){
                mList=saved;
            }
        }
        mRecipantAdapter=new BurstRecipantAdapter(mList,true,false);

        LinearLayout retval=new LinearLayout(getActivity());
        retval.setOrientation(LinearLayout.VERTICAL);
        retval.setLayoutParams(LayoutUtils.FILL_PARENT);
        retval.setBackgroundColor(Color.WHITE);
        retval.setMinimumHeight(400);
        //Top
        mTopBar=new TopBar(getActivity());
        retval.addView(mTopBar,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mTopBar.getLeftButton().setText(R.string.back);
        mTopBar.getLeftButton().setOnClickListener(mOnBackClicked);
        mTopBar.getRightButton().setText(R.string.done);
        // Done hides any loading dialog and then takes the same dismiss path as Back, so both end
        // in onDismiss and setInvites.
        mTopBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProgressDialogFragment.hideLoadingDialog(getFragmentManager());
                mOnBackClicked.onClick(null);
            }
        });
        mTopBar.setTitle(getActivity().getResources().getString(R.string.invitepeople));

        //Merge Adapter:
        MergeAdapter adapter=new MergeAdapter();

        //ListView
        mInviteList=new ListView(getActivity());
        mInviteList.setCacheColorHint(Color.WHITE); //Fixes black on drag problem

        View addmoreview=inflater.inflate(R.layout.genericlistitem, mInviteList, false);
        ((TextView)addmoreview.findViewById(R.id.text)).setText("Tap to add more people to this Bubble.");
        ((ImageView)addmoreview.findViewById(R.id.righticon)).setImageResource(R.drawable.greenplus);
        // Added first, so this row is position 0 in the merged list; the true flag leaves it
        // enabled so it gets item clicks.
        adapter.addView(addmoreview,true);

        adapter.addAdapter(mRecipantAdapter);

        mInviteList.setAdapter(adapter);
        mInviteList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> listview, View view,
					int position, long id) {
				// Only the header row reacts; taps on recipient rows (position 1 and up) are
				// ignored here.
				if(position==0){
					addMoreRecipients();
				}
			}	
        });
        retval.addView(mInviteList, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        return retval;
    }

    public void onSaveInstanceState(Bundle onState){
        super.onSaveInstanceState(onState);
        onState.putParcelable("list", mList);
    }
    public Dialog onCreateDialog(Bundle onState){
    	Dialog retval=super.onCreateDialog(onState);
    	// A window feature must be requested before the dialog's content is set, so it is done
    	// right after super creates the dialog.
    	retval.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	return retval;
    }
    
    private void setInvites()
    {
    	mCreateNewBubbleFragment.setInvites();
    }
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		setInvites();
	}
	
	private View.OnClickListener mOnInviteMore=new View.OnClickListener(){
		public void onClick(View v) {
			addMoreRecipients();
		}
	};
    private View.OnClickListener mOnBackClicked=new View.OnClickListener(){
		public void onClick(View v) {
			dismiss();
		}
	};
    
	
	/**
	 * The chooser's answer comes back in onActivityResult under CHOOSE_INVITE; an empty title and
	 * DATATYPE_ALL are passed as extras.
	 */
	private void addMoreRecipients(){
		Intent chooseBurst=new Intent(getActivity(), ChooseBurstRecipientsActivity.class);
		chooseBurst.putExtra("titletext", "");
		chooseBurst.putExtra("datatypes", ChooseBurstRecipientsFragment.DATATYPE_ALL);
		startActivityForResult(chooseBurst,CHOOSE_INVITE);
	}

	/**
	 * Returns a new LinkedList in the set's iteration order, so callers can change the result
	 * without touching mList.
	 */
	public Collection<Recipant> getRecipants() {
		LinkedList<Recipant> retval=new LinkedList<Recipant>();
		Iterator<Recipant> it=mList.getIterator();
		while(it.hasNext()){
			retval.add(it.next());
		}
		return retval;
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Cancelled picks and other request codes leave the set unchanged. On OK both
		// "selectedindiv" and "selectedlists" are read and iterated without null checks, so the
		// chooser must return both extras.
		if(requestCode==CHOOSE_INVITE&&resultCode==Activity.RESULT_OK){
			HashSet<BurstIndividualsAdapter.IndividualItem> selectedIndividuals=(HashSet<BurstIndividualsAdapter.IndividualItem>)data.getSerializableExtra("selectedindiv");
			HashSet<BurstListsAdapter.ListsItem> selectedLists=(HashSet<BurstListsAdapter.ListsItem>)data.getSerializableExtra("selectedlists");
			
			Iterator it=selectedIndividuals.iterator();
	        //Selected individual items:
			while(it.hasNext()){
		    	BurstIndividualsAdapter.IndividualItem inditem=(BurstIndividualsAdapter.IndividualItem)it.next(); 
		    	// Each picked contact becomes a checked IndividualRecipant whose content Uri is
		    	// built from its row _id.
		    	Uri uri=BurstMediaContentProvider.IndividualItem.createUri(inditem._id);
		    	Recipant recip=new IndividualRecipant(inditem.getDisplayName(),uri,true);
		    	mList.add(recip);
			}
			//Selected list items:
			it=selectedLists.iterator();
			while(it.hasNext()){
	    		BurstListsAdapter.ListsItem listitem=(BurstListsAdapter.ListsItem)it.next();
	    		Uri uri=BurstMediaContentProvider.ListsItem.createUri(listitem._id);
	    		Recipant recip=new ListRecipant(listitem.list_name, uri, true);
	        	mList.add(recip);
	    	}
			// The change is signalled once, after all additions, rather than once per item.
			mList.notifyChanged();
		}
    }

}
