/*
 * A fragment that, once created, opens a recipient chooser, turns the picked individuals and lists
 * into a set of recipients, and sends them to the bubble's members endpoint with a PUT on a
 * background IO thread. The chooser result fills mRecipiantSet, and the request starts only when
 * mFragmentState reports the fragment active. Lists are expanded into their member rows through
 * the content resolver before the request is built. When the task finishes, it hides the progress
 * dialog, shows an error dialog on failure, removes the fragment and runs mOnDoneManageAction.
 */
package com.beldebex.fragments.bubbles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.beldebex.R;
import com.beldebex.activity.ChooseBurstRecipientsActivity;
import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.BurstListsAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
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
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ui.FragmentStateManager;
import com.beldebex.utils.ui.LifecycleHookFragment;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.bubble.json.PutBubbleMembersReq;

public class AddParticipantsToBubbleFragment extends LifecycleHookFragment {
	/**
	 * Written in onActivityResult and read on the IO thread in doRequest; every recipient added
	 * here is marked checked.
	 */
	private RecipiantSet mRecipiantSet = new RecipiantSet();
	/**
	 * Registered as a lifecycle hook in the constructor so that runWhenActive can hold the request
	 * until the fragment is active.
	 */
	private FragmentStateManager mFragmentState = new FragmentStateManager();
	private String mBubbleId;
	
	private static final String ARG_BUBBLEID = "bubbleid";
	
	/**
	 * Run after the fragment removes itself, on success and on failure alike, then set to null so
	 * one finish runs it at most once.
	 */
	public Runnable mOnDoneManageAction;

	
	/**
	 * The bubble id goes into the arguments Bundle, which the framework restores with the
	 * fragment; onCreate reads it back.
	 */
	public static AddParticipantsToBubbleFragment createInstance(String bubbleid) {
		AddParticipantsToBubbleFragment retval = new AddParticipantsToBubbleFragment();
		Bundle args = new Bundle();
		args.putString(ARG_BUBBLEID, bubbleid);
		retval.setArguments(args);
		return retval;
	}
	
	public AddParticipantsToBubbleFragment() {
		addLifecycleHook(mFragmentState);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBubbleId = getArguments().getString(ARG_BUBBLEID);
        Intent chooseBurst = new Intent(getActivity(),  ChooseBurstRecipientsActivity.class);
		chooseBurst.putExtra("titletext", "Invite People");
		chooseBurst.putExtra("datatypes", ChooseBurstRecipientsFragment.DATATYPE_ALL);
		chooseBurst.putExtra("hinttext", "HINT:\n Type above to invite one or more individuals or groups to the Bubble.");
		startActivityForResult(chooseBurst, CHOOSE_INVITE);
    }
    
    
    private static final int CHOOSE_INVITE = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any other request code, or a result that is not RESULT_OK, is ignored.
    	if (requestCode == CHOOSE_INVITE && resultCode == Activity.RESULT_OK) {
			@SuppressWarnings("unchecked")
			HashSet<BurstIndividualsAdapter.IndividualItem> selectedIndividuals = (HashSet<BurstIndividualsAdapter.IndividualItem>)data.getSerializableExtra("selectedindiv");
			@SuppressWarnings("unchecked")
			HashSet<BurstListsAdapter.ListsItem> selectedLists = (HashSet<BurstListsAdapter.ListsItem>)data.getSerializableExtra("selectedlists");
			for (BurstIndividualsAdapter.IndividualItem inditem:selectedIndividuals) {
				// Each picked individual becomes a content-provider URI built from its _id, and is
				// added checked (the third argument is true) so that doRequest includes it.
				Uri uri = BurstMediaContentProvider.IndividualItem.createUri(inditem._id);
				Recipant recip = new IndividualRecipant(inditem.getDisplayName(), uri, true);
				mRecipiantSet.add(recip);
			}
			for (BurstListsAdapter.ListsItem listitem:selectedLists) {
				Uri uri = BurstMediaContentProvider.ListsItem.createUri(listitem._id);
				Recipant recip = new ListRecipant(listitem.list_name, uri, true);
				mRecipiantSet.add(recip);
			}
			// Deferred because doRequest uses getFragmentManager and shows a dialog, which needs
			// an active fragment.
			mFragmentState.runWhenActive(new Runnable() {
				@Override
				public void run() {
					doRequest();
				}
			});
    	}
    }
	private void doRequest() {
		// Captured on the UI thread, because the background task and its callback need a Context
		// after getActivity may have become null.
		final Context context  = getActivity();
		ProgressDialogFragment.showLoadingDialog(getFragmentManager());
		IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
			private boolean mSuccess = false;
			private ExceptionRep mErrorMessage;
			@Override
			public void run() {
				try {
					PutBubbleMembersReq request = new PutBubbleMembersReq();
					// Filled by the loop below; the request is sent only after the loop ends.
					LinkedList<Individuals> newIndividuals = new LinkedList<Individuals>();
					request.setNewIndividuals(newIndividuals);
					
					
					for(Iterator<Recipant> it = mRecipiantSet.getIterator(); it.hasNext(); ) {
						final Recipant r = it.next();
						// Unchecked recipients are skipped.
						if (r.mChecked) {
							if (r instanceof IndividualRecipant) {
								Cursor cursor = context.getContentResolver().query(((IndividualRecipant)r).getUri(), RestPutIndivual.PROJECTION, null, null, null);
								try {
									// An individual URI gives at most one row; if no row comes
									// back, nothing is added for that recipient.
									if (cursor.moveToFirst()) {
										newIndividuals.add(RestPutIndivual.createIndividualJSONObject(cursor));
									}
								}
								finally {
									cursor.close();
								}
							}
							else if (r instanceof ListRecipant) {
								// A list is expanded into its member rows, one individual per row.
								// For example, a list with three members adds three entries, and
								// someone who was also picked on their own is added a second time.
								Uri listMembersUri = BurstMediaContentProvider.ListsItem.createListMembersUri(((ListRecipant)r).getUri());
								Cursor cursor = context.getContentResolver().query(listMembersUri, RestPutIndivual.PROJECTION, null, null, null);
								try {
									while (cursor.moveToNext()) {
										newIndividuals.add(RestPutIndivual.createIndividualJSONObject(cursor));
									}
								}
								finally {
									cursor.close();
								}
							}
						}
					}
					
			
					Server server = Server.getSingleton(context);
					RestClient req = new RestClient(
							server.getBaseUrl() + "/bubble/" + mBubbleId + "/members", 
							HttpRequest.Method.PUT);
					req.addRequestObject(request);
					req.execute(context);
					HttpResponse resp = req.getResponse();
					int statusCode = resp.getResponseCode();
					// Any 2xx status counts as success. A 418 carries a JSON ExceptionRep whose
					// message is shown later; any other status leaves mErrorMessage null, which
					// gives the "Unknown error" text.
					if (statusCode >= 200 && statusCode < 300) {
						mSuccess = true;
					}
					else if (statusCode == 418) {
						mErrorMessage = RestClient.sMapper.readValue(resp.getResponse(), ExceptionRep.class);
					}
				} catch (BurstSyncJobException e) {
					Log.e(MannageBubbleParticipantsFragment.class.getName(), "", e);
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					Log.e(MannageBubbleParticipantsFragment.class.getName(), "", e);
				}
				finally {
					// Runs on every path, including the caught exceptions, which all leave
					// mSuccess false so that an error dialog is shown.
					finish();
				}
			}
			@Override
			public void onFinished() {
				// The fragment may have been detached while the request ran; it then has no
				// screen or fragment manager to report to.
				if (getActivity() == null) {
					return;
				}
				ProgressDialogFragment.hideLoadingDialog(getFragmentManager());
				if (!mSuccess) {
					final AlertDialog.Builder errordialog = new AlertDialog.Builder(context);
					errordialog.setTitle("Error");
					errordialog.setIcon(android.R.drawable.ic_dialog_alert);
					if (mErrorMessage != null) {
						errordialog.setMessage(mErrorMessage.getError().getMessage());
					}
					else {
						errordialog.setMessage("Unknown error");
					}

					errordialog.setPositiveButton(R.string.ok, null);
					errordialog.show();
				}
				// The fragment removes itself whether or not the request succeeded, and only then
				// runs the done callback.
				FragmentTransaction tr = getFragmentManager().beginTransaction();
				tr.remove(AddParticipantsToBubbleFragment.this);
				tr.commit();
        		if (mOnDoneManageAction != null ) {
        			mOnDoneManageAction.run();
        		}
        		mOnDoneManageAction = null;
			}
		});
	}
}
