/*
 * Syncs list changes with the server: creating, updating or deleting a list, and adding or
 * removing a member. Static factories build a JSON payload holding the sub-type, the list
 * reference and, for member changes, the individual Uri. serialize and onCreate carry that payload
 * through the stored job row. run maps the sub-type to a REST request and its response handler,
 * then executes it. On a fatal failure of a create or update it deletes the local lists row;
 * errors are stored in mJobException, not thrown.
 */
package com.beldebex.syncjobs;

import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestDeleteList;
import com.beldebex.server.rest.RestListMember;
import com.beldebex.server.rest.RestPostList;
import com.beldebex.server.rest.RestPutList;
import com.beldebex.utils.DbUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ListsJob extends SyncJob {
    /**
     * Sub-types stored under EXTRA_LISTJOBTYPE. Every factory uses the LISTSJOB job type, so only
     * this value separates them.
     */
    public static final int TYPE_ADDLIST = 0, TYPE_ADDMEMBER = 1, TYPE_REMOVEMEMBER = 2, TYPE_REMOVELIST = 3, TYPE_UPDATELIST = 4;
    
    /**
     * Payload keys. EXTRA_LISTJOBTYPE is a key inside the payload and is separate from the row's
     * requestType column.
     */
    public static final String
        EXTRA_LISTJOBTYPE = "jobtype",
        EXTRA_INDIVIDUALURI = "individualuri",
        EXTRA_LISTURI = "listuri";

    private JSONObject mData;

    public ListsJob(Uri jobUri, int jobtype, JobManager manager) {
        super(jobUri, jobtype, manager);
    }
    
    /**
     * Unlike the other factories, this one takes a Uri and stores its string form.
     */
    public static ListsJob createNewList(Uri listUri, JobManager manager)
            throws JSONException {
        ListsJob retval = new ListsJob(null, JobManager.jobtype.LISTSJOB, manager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_LISTJOBTYPE, TYPE_ADDLIST);
        retval.mData.put(EXTRA_LISTURI, listUri.toString());
        return retval;
    }

    public static ListsJob addNewMember(String listUri, String individualUri, JobManager manager)
            throws JSONException {
        ListsJob retval = new ListsJob(null, JobManager.jobtype.LISTSJOB, manager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_LISTJOBTYPE, TYPE_ADDMEMBER);
        retval.mData.put(EXTRA_LISTURI, listUri);
        retval.mData.put(EXTRA_INDIVIDUALURI, individualUri);
        return retval;
    }

    public static ListsJob deleteMember(String listUri, String individualUri, JobManager manager)
            throws JSONException {
        ListsJob retval = new ListsJob(null, JobManager.jobtype.LISTSJOB, manager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_LISTJOBTYPE, TYPE_REMOVEMEMBER);
        retval.mData.put(EXTRA_LISTURI, listUri);
        retval.mData.put(EXTRA_INDIVIDUALURI, individualUri);
        return retval;
    }

    /**
     * Stores the list's server_id column value under EXTRA_LISTURI, so run hands the delete
     * request a server id rather than a content Uri.
     */
    public static ListsJob deleteList(String listUri, JobManager manager)
            throws JSONException {
        ListsJob retval = new ListsJob(null, JobManager.jobtype.LISTSJOB, manager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_LISTJOBTYPE, TYPE_REMOVELIST);
        // the delete request needs the server id instead of the local uri
        retval.mData.put(EXTRA_LISTURI, DbUtils.lookupSingleStringValue(manager.getContext(), Uri.parse(listUri), "server_id", ""));
        return retval;
    }

    public static ListsJob updateList(String listUri, JobManager manager)
            throws JSONException {
        ListsJob retval = new ListsJob(null, JobManager.jobtype.LISTSJOB, manager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_LISTJOBTYPE, TYPE_UPDATELIST);
        retval.mData.put(EXTRA_LISTURI, listUri);
        return retval;
    }


    @Override public void onCreate(String jobstate) {
        // A malformed state string is only logged, and mData keeps its previous value.
        try {
            mData = new JSONObject(jobstate);
        } catch (JSONException e) {
            Log.e(ListsJob.class.getName(), "", e);
        }
    }

    @Override public String serialize() throws Exception {
        return mData.toString();
    }

    public void run() {
        try {
            Log.d("com.beldebex.syncjobs",
                    "Start Listjob: " + mData);

            RestClient request = null;
            RestBase responseDelegate = null;
            // For TYPE_REMOVELIST this value is the server id written by deleteList. That is why
            // that branch passes the string on without parsing it.
            String listUri = mData.getString(EXTRA_LISTURI);
            int listJobType = mData.getInt(EXTRA_LISTJOBTYPE);
            switch (listJobType) {
            case TYPE_ADDLIST:
                    request = RestPostList.create(Uri.parse(mData.getString(EXTRA_LISTURI)), 
                        mJobManager.getContext());
                    responseDelegate = new RestPostList(mJobManager.getContext());
                break;

            case TYPE_ADDMEMBER:
                    // Member changes need both the list Uri and the individual Uri from the
                    // payload.
                    request = RestListMember.createAdd(Uri.parse(mData.getString(EXTRA_LISTURI)), 
                        Uri.parse(mData.getString(EXTRA_INDIVIDUALURI)),
                        mJobManager.getContext());
                    responseDelegate = new RestListMember(mJobManager.getContext());
                break;

            case TYPE_REMOVEMEMBER:
                    request = RestListMember.createDelete(Uri.parse(mData.getString(EXTRA_LISTURI)), 
                        Uri.parse(mData.getString(EXTRA_INDIVIDUALURI)),
                        mJobManager.getContext());
                    responseDelegate = new RestListMember(mJobManager.getContext());
                break;
                
            case TYPE_REMOVELIST:
                // The delete handler builds its own request, so one object serves as both the
                // request factory and the response delegate.
                RestDeleteList newDel = new RestDeleteList(mJobManager.getContext());
                responseDelegate = newDel;
                request = newDel.createDelete(mData.getString(EXTRA_LISTURI),mJobManager.getContext());
                break;

            case TYPE_UPDATELIST:
                request = RestPutList.createUpdate(Uri.parse(mData.getString(EXTRA_LISTURI)), 
                        mJobManager.getContext());
                        responseDelegate = new RestPutList(mJobManager.getContext());    
           }
            
            try {
                Server.getSingleton(mJobManager.getContext());
                request.setResponseDelegate(responseDelegate);
                request.execute(mJobManager.getContext());
            } catch (BurstSyncJobException e) {
                mJobException = e;
                // A fatal error on a create or update removes the local list row, matched by the
                // _id from its Uri. Member changes and list deletes keep local data.
                if(mJobException.isFatal() &&
                        (listJobType == ListsJob.TYPE_ADDLIST || listJobType == ListsJob.TYPE_UPDATELIST)) {
                    Log.w("com.beldebex.syncjobs",
                            "deleting group: " +
                            listUri + " because it is a duplicate"); 

                    Database.getSingleton(mJobManager.getContext()).getmDB().delete("lists",
                            "_id=?",
                            new String[]{
                            BurstMediaContentProvider.ListsItem.getId(Uri.parse(listUri))
                            });
                }
            }
        } catch (JSONException e) {
            // A missing or malformed payload key is recorded as a fatal error carrying the
            // parser's message.
            mJobException = new BurstSyncJobException(true, e.getMessage());
        } catch (BurstSyncJobException e) {
            // Catches a BurstSyncJobException raised before the inner block, while the request is
            // being built, and keeps that exception's own fatal flag.
            mJobException = e;
        }
    }
}
