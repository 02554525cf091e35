/*
 * Dialog for editing the members of an existing Bubble and sending the changes to the server in
 * one PUT request. It starts from a RecipiantSet passed in its arguments, either built from the
 * server's member list or given by the caller, adds more recipients through
 * ChooseBurstRecipientsActivity and keeps the edited set across recreation under "list". Done runs
 * save(), which on an IO thread turns checked individuals and lists into new Individuals and
 * unchecked existing members into removal ids, sends them, and reports in onFinished. While still
 * attached, it then runs mOnDoneMannageAction and dismisses itself.
 */
package com.beldebex.fragments.bubbles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.ChooseBurstRecipientsActivity;
import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.BurstListsAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.adapters.recipants.BubbleMemberRecipant;
import com.beldebex.adapters.recipants.BurstRecipantAdapter;
import com.beldebex.adapters.recipants.IndividualRecipant;
import com.beldebex.adapters.recipants.ListRecipant;
import com.beldebex.adapters.recipants.Recipant;
import com.beldebex.fragments.ChooseBurstRecipientsFragment;
import com.beldebex.fragments.burstdialog.RecipiantSet;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.HttpResponse;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestPutIndivual;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.LayoutUtils;
import com.beldebex.utils.ui.LifecycleHookDialogFragment;
import com.commonsware.cwac.merge.MergeAdapter;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.bubble.json.BubbleMemberResp;
import us.beldebex.representation.model.bubble.json.GetBubbleResp;
import us.beldebex.representation.model.bubble.json.PutBubbleMembersReq;

public class MannageBubbleParticipantsFragment extends LifecycleHookDialogFragment{
	private static final int CHOOSE_INVITE = 1;
	private static final String ARG_RECIPIANTS="recipants";
	private static final String ARG_BUBBLEID="bubbleid";
	private static final String ARG_INVITEONLY="inviteonly";
	private RecipiantSet mOriginalList=new RecipiantSet();
	/**
	 * Working set: loaded from the arguments, replaced by saved state if present, extended by
	 * onActivityResult and read by save() on the background thread.
	 */
	private RecipiantSet mList=new RecipiantSet();
	private BurstRecipantAdapter mRecipantAdapter;
    private ListView mInviteList;
    private TopBar mTopBar;
    private MergeAdapter mAdapter;
    /**
     * Bubble id as a string, used both in the PUT path and in the success broadcast.
     */
    private String mBubbleId;
    /**
     * Read from the arguments with a default of false; the first createInstance never stores it,
     * so only the second factory can turn it on.
     */
    private boolean mInviteOnly;
    /**
     * Optional callback set by the caller; when null, nothing extra runs after the request.
     */
    public Runnable mOnDoneMannageAction;
    
    public MannageBubbleParticipantsFragment(){
    }

    /**
     * Builds the starting set from the server's member list, wrapping each kept member as a
     * checked BubbleMemberRecipant.
     */
    public static MannageBubbleParticipantsFragment createInstance(GetBubbleResp bubblemeta){
    	MannageBubbleParticipantsFragment retval=new MannageBubbleParticipantsFragment();
    	RecipiantSet rec=new RecipiantSet();
    	for(BubbleMemberResp r : bubblemeta.getMembers()){
    		// Leaves out only the creator's own account: with creator uid 7, a Burst user with id
    		// 7 is skipped, while a non-Burst member whose id is 7 is still added because the
    		// first test already passes.
    		if(!r.getBurstUser() || r.getId().longValue() != bubblemeta.getCreator().getUid()){
    			//Only add on server to non burst users or burst users that are not creators.
    			rec.add(new BubbleMemberRecipant(r,true));
    		}
    	}
    	Bundle args=new Bundle();
    	args.putParcelable(ARG_RECIPIANTS, rec);
    	args.putString(ARG_BUBBLEID, String.valueOf(bubblemeta.getBubbleId()));
    	retval.setArguments(args);
    	return retval;
    }
    
    /**
     * The caller supplies the id and set directly; inviteonly is stored and later passed inverted
     * to the recipient adapter.
     */
    public static MannageBubbleParticipantsFragment createInstance(String bubbleid, RecipiantSet rec,boolean inviteonly){
    	MannageBubbleParticipantsFragment retval=new MannageBubbleParticipantsFragment();
    	Bundle args=new Bundle();
    	args.putParcelable(ARG_RECIPIANTS, rec);
    	args.putString(ARG_BUBBLEID, bubbleid);
    	args.putBoolean(ARG_INVITEONLY, inviteonly);
    	retval.setArguments(args);
    	return retval;
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	Bundle args=getArguments();
    	// Arguments are read on every view creation, so without saved state the set starts again
    	// from the arguments.
    	if(args!=null){
    		mBubbleId=args.getString(ARG_BUBBLEID);
    		mList=(RecipiantSet)args.getParcelable(ARG_RECIPIANTS);
    		mInviteOnly=args.getBoolean(ARG_INVITEONLY,false);
    		mOriginalList=new RecipiantSet();
    		Iterator<Recipant> it=mList.getIterator();
    		while(it.hasNext()){
    			Recipant rec=it.next();
    			mOriginalList.add(rec);
    		}
    	}
    	
        // Saved state, when it has "list", takes precedence over the arguments for mList.
        if(savedInstanceState!=null&&savedInstanceState.containsKey("list")){
        	mList=(RecipiantSet)savedInstanceState.getParcelable("list");
        }
        LinearLayout retval=new LinearLayout(getActivity());
        retval.setOrientation(LinearLayout.VERTICAL);
        retval.setLayoutParams(LayoutUtils.FILL_PARENT);
        retval.setBackgroundColor(Color.WHITE);
        retval.setMinimumHeight(400);
        //Top
        mTopBar=new TopBar(getActivity());
        retval.addView(mTopBar,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mTopBar.setTitle(getActivity().getResources().getString(R.string.invitepeople));
        mTopBar.changeButtonStyle(mTopBar.getLeftButton(),TopBar.BUTTON_CANCEL_BACK_ARROW);
        mTopBar.getLeftButton().setOnClickListener(mOnBackClicked);
        mTopBar.changeButtonStyle(mTopBar.getRightButton(),TopBar.BUTTON_DONE);
        mTopBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });

        //ListView
        mInviteList=new ListView(getActivity());
        mInviteList.setCacheColorHint(Color.WHITE); //Fixes black on drag problem
        retval.addView(mInviteList, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        
        
        mAdapter=new MergeAdapter();
        View addmoreview=inflater.inflate(R.layout.genericlistitem, mInviteList, false);
        ((TextView)addmoreview.findViewById(R.id.text)).setText("Tap to add more people to this Bubble.");
        ((ImageView)addmoreview.findViewById(R.id.righticon)).setImageResource(R.drawable.blueplusbutton);
        // Added first to the MergeAdapter, so this row is position 0; enabled so it can be
        // clicked.
        mAdapter.addView(addmoreview,true);
        mRecipantAdapter=new BurstRecipantAdapter(mList,!mInviteOnly,true);
        mAdapter.addAdapter(mRecipantAdapter);
        mInviteList.setAdapter(mAdapter);
        mInviteList.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> listview, View view,
					int position, long id) {
				// Only position 0, the header row, starts the chooser; taps on recipient rows are
				// ignored here.
				if(position==0){
					addMoreRecipients();
				}
			}	
        });

        return retval;
    }

    public void onSaveInstanceState(Bundle onState){
        super.onSaveInstanceState(onState);
        onState.putParcelable("list", mList);
    }
    public Dialog onCreateDialog(Bundle onState){
    	Dialog retval=super.onCreateDialog(onState);
    	// Requested right after super creates the dialog, since window features must be set before
    	// any content is.
    	retval.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	return retval;
    }
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
    
	/**
	 * The result comes back through onActivityResult under CHOOSE_INVITE; title and hint text
	 * travel as extras.
	 */
	private void addMoreRecipients(){
		Intent chooseBurst=new Intent(getActivity(), ChooseBurstRecipientsActivity.class);
		chooseBurst.putExtra("titletext", "Invite People");
		chooseBurst.putExtra("datatypes", ChooseBurstRecipientsFragment.DATATYPE_ALL);
		chooseBurst.putExtra("hinttext", "HINT:\n Type above to invite one or more individuals or groups to the Bubble.");
		startActivityForResult(chooseBurst,CHOOSE_INVITE);
	}

	public Collection<Recipant> getRecipants() {
		LinkedList<Recipant> retval=new LinkedList<Recipant>();
		Iterator<Recipant> it=mList.getIterator();
		while(it.hasNext()){
			retval.add(it.next());
		}
		return retval;
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Anything but an OK result for CHOOSE_INVITE is ignored. Both selection extras are used
		// without null checks, and every new recipient starts checked, so save() treats it as an
		// addition.
		if(requestCode==CHOOSE_INVITE&&resultCode==Activity.RESULT_OK){
			HashSet<BurstIndividualsAdapter.IndividualItem> selectedIndividuals=(HashSet<BurstIndividualsAdapter.IndividualItem>)data.getSerializableExtra("selectedindiv");
			HashSet<BurstListsAdapter.ListsItem> selectedLists=(HashSet<BurstListsAdapter.ListsItem>)data.getSerializableExtra("selectedlists");
			
			Iterator it=selectedIndividuals.iterator();
	        //Selected individual items:
			while(it.hasNext()){
		    	BurstIndividualsAdapter.IndividualItem inditem=(BurstIndividualsAdapter.IndividualItem)it.next(); 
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
			mList.notifyChanged();
		}
    }

    /**
     * The Activity is captured up front because run() executes on an IO thread and onFinished may
     * run after the fragment has detached; the loading dialog shown here is hidden in onFinished.
     */
    private void save(){
    	final Context context=getActivity();
    	ProgressDialogFragment.showLoadingDialog(getFragmentManager());
    	IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
    		// Written by run() and read by onFinished; it stays false unless a 2xx status arrives,
    		// so every exception path reports failure.
    		private boolean mSuccess=false;
    		// Set only from a 418 response body; otherwise it stays null and onFinished shows
    		// "Unknown error".
    		private ExceptionRep mErrorMessage;
            public void run() {
                try{
                	//Construct the JSON data to post for the add:
                	PutBubbleMembersReq request=new PutBubbleMembersReq();
                	// The four collections are handed to the request first and filled by the loop
                	// below.
                	LinkedList<Individuals> newindividuals=new LinkedList<Individuals>();
                	request.setNewIndividuals(newindividuals);
                	HashSet<Integer> nburemovelist=new HashSet<Integer>();
                	request.setNbuidRemovalList(nburemovelist);
                	HashSet<Integer> buremovelist=new HashSet<Integer>();
                	request.setUidRemovalList(buremovelist);
                	HashSet<Long> socialidremovallist=new HashSet<Long>();
                	request.setSocialIdRemovalList(socialidremovallist);
                	//Create the representations
                	Iterator<Recipant> it=mList.getIterator();
                	while(it.hasNext()){
                		Recipant r=it.next();
                		// Checked recipients are additions. A checked BubbleMemberRecipant matches
                		// neither branch, so an existing member left checked adds nothing to the
                		// request.
                		if(r.mChecked){
	                		if(r instanceof IndividualRecipant){
	                			Cursor cursor=context.getContentResolver().query(((IndividualRecipant) r).getUri(),RestPutIndivual.PROJECTION,null,null,null);
	                			try{
		                			// Only the first row for the individual's Uri is used; an
		                			// empty result adds nothing.
		                			if(cursor.moveToFirst()){
		                				Individuals ind=RestPutIndivual.createIndividualJSONObject(cursor);
		                				newindividuals.add(ind);
		                			}
	                			}finally{
	                				cursor.close();
	                			}
		                	}else if(r instanceof ListRecipant){
		            			// A list expands to all its members: each row of the list-members
		            			// query becomes one Individuals entry, so a list of 5 contacts
		            			// adds 5.
		            			Uri listMembersUri=BurstMediaContentProvider.ListsItem.createListMembersUri(((ListRecipant)r).getUri());
		            			Cursor cursor=context.getContentResolver().query(listMembersUri,RestPutIndivual.PROJECTION,null,null,null);
		            			try{
			            			while(cursor.moveToNext()){
			            				Individuals ind=RestPutIndivual.createIndividualJSONObject(cursor);
			            				newindividuals.add(ind);
			            			}
		            			}finally{
		            				cursor.close();
		            			}
		                	}	
                		}else{
                			//For deletions
                			if(r instanceof BubbleMemberRecipant){
                    			// Only existing Bubble members can be removed; unchecked
                    			// recipients of other types add nothing to the request.
                    			BubbleMemberRecipant br=(BubbleMemberRecipant)r;
	                			// The member type chooses the removal list: Burst users go by uid,
	                			// social users by social id as a Long, and everyone else by
	                			// non-Burst id.
	                			if(br.isBurstUser()){
	                				buremovelist.add(Integer.valueOf(br.getServerId()));
	                			}else if(br.isSocialUser()){
	                				Log.i(MannageBubbleParticipantsFragment.class.getName(),"SOCIAL USER GOING TO REMOVE");
	                				socialidremovallist.add(Long.valueOf(br.getServerId()));
	                			}else{
	                				nburemovelist.add(Integer.valueOf(br.getServerId()));
	                			}
                			}
                		}
                	}
                	//Make the HTTP Call
                	Server server=Server.getSingleton(context);
        			// For bubble id "42" the target is the server base URL followed by
        			// /bubble/42/members.
        			RestClient req=new RestClient(server.getBaseUrl()+"/bubble/"+mBubbleId+"/members",HttpRequest.Method.PUT);
        			req.addRequestObject(request);
                    req.execute(context);
        			HttpResponse resp=req.getResponse();
        			int statusCode=resp.getResponseCode();
        			// Any 2xx status counts as success.
        			if(statusCode>=200&&statusCode<300){
        				mSuccess=true;
        			}else{
        				// A 418 response carries an ExceptionRep body whose error message
        				// onFinished shows; other failing codes leave mErrorMessage null.
        				if(statusCode==418){
        					mErrorMessage=RestClient.sMapper.readValue(resp.getResponse(),ExceptionRep.class);
        				}
        			}
                }catch(BurstSyncJobException e){
                	Log.e(MannageBubbleParticipantsFragment.class.getName(),"",e);
                	return;
                } catch (JsonMappingException e) {
					e.printStackTrace();
					return;
				} catch (JsonParseException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					Log.e(MannageBubbleParticipantsFragment.class.getName(),"",e);
					return;
				}finally{
                    // Runs on every path, including the early returns from the catch blocks.
                    finish();
                }
            }

            // Success and failure both run mOnDoneMannageAction and then dismiss the dialog; on
            // failure the alert is built with the Context captured before the task started. A
            // fragment detached while the request ran only sends the update broadcast.
            public void onFinished() {
            	// The dialog shown in save() is hidden before either outcome is reported.
            	ProgressDialogFragment.hideLoadingDialog(getFragmentManager());
        		if(!mSuccess){
        			if(getActivity()==null){
        				return;
        			}
        			AlertDialog.Builder errordialog=new AlertDialog.Builder(context);
        			errordialog.setTitle("Error");
        			errordialog.setIcon(android.R.drawable.ic_dialog_alert);
        			if(mErrorMessage!=null){
        				errordialog.setMessage(mErrorMessage.getError().getMessage());
        			}else{
        				errordialog.setMessage("Unknown error");
        			}
        			errordialog.setPositiveButton(R.string.ok,null);
        			errordialog.show();
        		}else{
        			// The broadcast carries the bubble id under "bubbleinfo_bubbleid" and goes
        			// through the captured Context; with a null id, nothing is sent.
        			if(mBubbleId!=null){
        				Log.i("MannageBubbleParticipantsFragment","Broadcast sent to BubbleMediaListFragment to update participant list");
	        			Intent bubbleInfoUpdatedintent=new Intent(Burst.BROADCAST_ACTION_BUBBLE_INFO_UPDATED);
				        bubbleInfoUpdatedintent.putExtra("bubbleinfo_bubbleid", mBubbleId);
				        context.sendBroadcast(bubbleInfoUpdatedintent);
        			}
        		}
            	if(getActivity()==null){
            		return;
            	}
            	if(mOnDoneMannageAction!=null){
            		mOnDoneMannageAction.run();
            	}
            	// Closes through the same listener as the back button.
            	mOnBackClicked.onClick(null);
            }
        });
    }

    private View.OnClickListener mOnBackClicked=new View.OnClickListener(){
		public void onClick(View v) {
			dismiss();
		}
	};
}
