/*
 * Shows a media item's recipients (groups, bubbles, social and individual recipients) as an
 * expandable list and lets the user remove the media from a recipient. The constructor wraps each
 * recipient response in a ResponseGroupData, in that order of kinds, and the list callbacks read
 * titles, icons and member names from those wrappers. A confirmed removal runs a DELETE on the
 * recipient's unshare link on a background task, then drops the group from mGroups and refreshes
 * the list. For bubbles it also broadcasts the media and bubble ids.
 */
package com.beldebex.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.utils.IOUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import us.beldebex.representation.model.bubble.json.BubbleMemberResp;
import us.beldebex.representation.model.bubble.json.GetBubbleMembersResp;
import us.beldebex.representation.model.response.json.AbstractRecipientResp;
import us.beldebex.representation.model.response.json.BubbleRecipientResp;
import us.beldebex.representation.model.response.json.GroupRecipientResp;
import us.beldebex.representation.model.response.json.IndividualRecipientResp;
import us.beldebex.representation.model.response.json.MediaRecipientsResp;
import us.beldebex.representation.model.response.json.SocialRecipientResp;

public class RecipientAdapter extends BaseExpandableListAdapter {
	Context mContext;
	/**
	 * Group order is fixed by the constructor: group recipients, then bubbles, then social, then
	 * individual ones. Removals after an unburst shrink it, so positions shift while ids do not.
	 */
	LinkedList<ResponseGroupData> mGroups = new LinkedList<ResponseGroupData>();
	/**
	 * Kept for the server media id that goes into the broadcast after a bubble unburst.
	 */
	MediaRecipientsResp mResponse;
	
	/**
	 * Reads the group's data from the row tag set in getGroupView and reveals the delete button
	 * only when canUnburst is true. It always returns true, so the long press counts as consumed.
	 */
	private View.OnLongClickListener mOnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			final ResponseGroupData data = (ResponseGroupData)v.getTag();
			if (data.canUnburst()){
				Button deleteButton = (Button)v.findViewById(R.id.deletebutton);
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showUnburstDialog(data);
					}});
			}
			
			return true;
		}};

	public RecipientAdapter(Context context, MediaRecipientsResp rspGroups) {
		this.mContext = context;
		this.mResponse = rspGroups;
		// Each wrapper takes its id from mGroups.size() before it is added. For two group
		// recipients and one bubble the ids are 0, 1 and 2.
		Iterator<GroupRecipientResp> iTerator1 = rspGroups.getGroupRecipientResps().iterator();
		while(iTerator1.hasNext()){
			GroupRecipientResp resp = iTerator1.next();
			mGroups.add(new ResponseGroupData(resp));
		}
		
		Iterator<BubbleRecipientResp> iIterator2 = rspGroups.getBubbleRecipientResps().iterator();
		while (iIterator2.hasNext()){
			 BubbleRecipientResp resp = iIterator2.next();
	        mGroups.add(new ResponseGroupData(resp));
	       }
		
		Iterator<SocialRecipientResp> iTerator3 = rspGroups.getSocialRecipientResps().iterator();
		while (iTerator3.hasNext()){
			SocialRecipientResp resp = iTerator3.next();
			mGroups.add(new ResponseGroupData(resp));
		}
		
		Iterator<IndividualRecipientResp> itorator4 = rspGroups.getIndividualRecipientResps().iterator();
		while(itorator4.hasNext()){
			IndividualRecipientResp rrResp = itorator4.next();
			mGroups.add(new ResponseGroupData(rrResp));
		}
	}
	

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getArrayChildren builds a new list on each call, so this looks up the member name
		// freshly each time.
		return mGroups.get(groupPosition).getArrayChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Log.i(RecipientAdapter.class.getName(),"getChildView");
		if (convertView == null)
				{convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recipient_members, null);}
		TextView textView = (TextView)convertView.findViewById(R.id.text);
		// A child row shows a member's display name. Only group and bubble recipients have
		// children.
		textView.setText(mGroups.get(groupPosition).getArrayChildren().get(childPosition));
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroups.get(groupPosition).getArrayChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	/**
	 * Each group keeps the id it was given when the adapter was built, so ids stay with their
	 * groups when a group is removed after an unburst.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return mGroups.get(groupPosition).mId;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ResponseGroupData data = (ResponseGroupData)getGroup(groupPosition);
		View retval = convertView;
		// Reused rows keep their old tag and listener, so both are set again below for the group
		// now bound.
		if(retval == null)
			{retval = LayoutInflater.from(mContext).inflate(R.layout.item_textview, parent, false);}
		
		// The tag is how mOnLongClick finds the group behind a row.
		retval.setTag(data);
		TextView textview = (TextView)retval.findViewById(R.id.text);
		textview.setText(data.getGroupTitle());
		textview.setCompoundDrawablesWithIntrinsicBounds(data.getGroupIcon(), null,null, null);
		
		Button deleteButton = (Button)retval.findViewById(R.id.deletebutton);
		// A new listener is set on each bind so the button acts on this group and not on the one
		// the recycled row showed before.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUnburstDialog(data);
							
			}});
		return retval;
	}
	
	private void showUnburstDialog(final ResponseGroupData data){
		AlertDialog.Builder aDialog = new AlertDialog.Builder(mContext);
		aDialog.setTitle(R.string.confirmremovemediafrombubbletitle);
		aDialog.setMessage(R.string.confirmremovemediafrombubble);
		aDialog.setNegativeButton(R.string.no, null);
		aDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// The group leaves the list only in onSuccess. On failure it stays, and the
				// exception's localized message is shown as a toast.
				data.unburst(new UnburstCallback() {
					@Override
					public void onSuccess() {
						mGroups.remove(data);
						notifyDataSetChanged();
					}
					@Override
					public void onError(String errorStr) {
						Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
					}});
				

			}});
		aDialog.show();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	enum Type
	{
		Group,
		Individual,
		Bubble,
		Social
	}
	
	public interface UnburstCallback{
		public void onSuccess();

		public void onError(String errorStr);
	}
	
	/**
	 * Wraps one recipient response and records its kind in mType. The switch-based getters below
	 * depend on that kind. If the object is none of the four response types, mType stays null.
	 */
	public class ResponseGroupData{
		private Type mType;
		private Object mObject;
		// The group's position when the adapter was built, used as its stable group id.
		private final long mId = mGroups.size();
		
		
		public ResponseGroupData(Object o){
			mObject = o;
			if (mObject instanceof GroupRecipientResp)
			{
				mType = Type.Group;
			}
			else if (mObject instanceof IndividualRecipientResp){
				mType = Type.Individual;
			
			}
			else if (mObject instanceof BubbleRecipientResp){
				mType = Type.Bubble;
			}
			else if(mObject instanceof SocialRecipientResp){
				mType = Type.Social;
			}
			

			
		}
		
		/**
		 * The DELETE runs in runInBackground, and the result reaches cb in onComplete. If the
		 * recipient has no unshare link, no request is sent, no exception is set, and onSuccess
		 * still runs.
		 */
		public void unburst(final UnburstCallback cb){
			IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask2() {
					private Exception mException;

					@Override
					public void runInBackground() {
						String unshareLink = null;
						try{
							if(mObject instanceof AbstractRecipientResp){
								AbstractRecipientResp abstractResp = (AbstractRecipientResp) mObject;
								unshareLink = abstractResp.getUnshareLink();
							}
							if(unshareLink != null){
								Server.getSingleton(mContext);
								RestClient request = new RestClient(unshareLink, HttpRequest.Method.DELETE);
								request.execute(mContext);
								// Any failure from the request or the response check lands in the
								// catch, which stores it for onComplete.
								RestBase.doStandardResponseCheck(request, mContext);
								// if we get to here, the unburst worked

							}
						}catch(Exception e){
							mException = e;
						}
					}

					@Override
					public void onComplete() {
						if (cb != null){
							// A captured exception wins: onError is called and no broadcast is
							// sent.
							if (mException != null){
								cb.onError(mException.getLocalizedMessage());
							}
							else{
								if (mObject instanceof BubbleRecipientResp){
									Log.i("RecipientsAdapter", "Unburst BubbleMedia" + mObject);
									BubbleRecipientResp bubbleresp = (BubbleRecipientResp)mObject;
									Long bubbleId = bubbleresp.getBubbleId();
									
									Intent mediadeletedintent = new Intent(Burst.BROADCAST_ACTION_BUBBLE_MEDIA_UNBURST);
									// Both ids are sent as strings. For media id 7 in bubble 3 the
									// extras are "7" and "3".
									mediadeletedintent.putExtra("bubble_media_unburst_servermediaid", String.valueOf(mResponse.getMediaId()));
									mediadeletedintent.putExtra("bubble_media_unburst_bubbleid", String.valueOf(bubbleId));
									mContext.sendBroadcast(mediadeletedintent);
								}
								cb.onSuccess();
							}
						}
					}});
		}
		
		/**
		 * True only for AbstractRecipientResp recipients whose server flag allows unbursting.
		 * Anything else returns false.
		 */
		public boolean canUnburst(){
			boolean retval = false;
			if (mObject instanceof AbstractRecipientResp){
				retval = ((AbstractRecipientResp)mObject).getUnburstAllowed();
			}
			return retval;
		}
		
		/**
		 * Only group and bubble recipients get an icon. Other kinds return null, so the row has no
		 * left drawable.
		 */
		public Drawable getGroupIcon(){
			Drawable retval = null;
			switch (mType) {
				case Group:
				retval = mContext.getResources().getDrawable(R.drawable.members_icon);
				break;
				case Bubble:
				retval = mContext.getResources().getDrawable(R.drawable.bubble_icon);
				break;
				default:
					break;
			}
			
			return retval;
		}
		
		/**
		 * Groups use their group name. The other kinds use their display name.
		 */
		public String getGroupTitle(){
			String retval = "";
			switch (mType) {
				case Group:
					retval = ((GroupRecipientResp)mObject).getGroupName();
				break;
				case Bubble:
					retval = ((BubbleRecipientResp)mObject).getDisplayName();
				break;
				case Individual:
					retval = ((IndividualRecipientResp)mObject).getDisplayName();
				break;
				case Social:
					retval = ((SocialRecipientResp)mObject).getDisplayName();
				default:
					break;
			}
			
			return retval;
		}
		
		/**
		 * Groups list their individual members, and bubbles list the members from their members
		 * info. Individual and social recipients get an empty list, so they have no children.
		 */
		public ArrayList<String> getArrayChildren(){
			ArrayList<String> childrenList = new ArrayList<String>();
			switch(mType)
			{
				case Group:
					GroupRecipientResp resp = (GroupRecipientResp)mObject;
					Collection<IndividualRecipientResp> list = resp.getIndividualRecipientResps();
					Iterator<IndividualRecipientResp> iTerator = list.iterator();
					while(iTerator.hasNext())
					{

						IndividualRecipientResp memberResp = iTerator.next();
						childrenList.add(memberResp.getDisplayName());
					}
					
				break;
				case Bubble:
					BubbleRecipientResp bubbleResp = (BubbleRecipientResp)mObject;
					GetBubbleMembersResp infoResp = bubbleResp.getMembersInfo();
					List<BubbleMemberResp> mebersResp = infoResp.getMembers();
					Iterator<BubbleMemberResp>bubbleTor = mebersResp.iterator();
					while(bubbleTor.hasNext())
					{
						BubbleMemberResp bubbleMember = bubbleTor.next();
						childrenList.add(bubbleMember.getDisplayName());
					}
				break;
				case Individual:
				break;
				case Social:
				break;
				default:
				break;
			}
			return childrenList;

		}
		
	}

}
