/*
 * Sends one individual record's add, update or delete to the server as a persisted sync job.
 * Static factories build a job whose JSON payload holds a record reference and a sub-type.
 * serialize writes that payload out, and onCreate reads it back when JobManager rebuilds the job
 * from its stored row. run picks a REST request and a response handler by sub-type and executes
 * them; on a fatal failure of an add it removes the local individuals row. Failures are stored in
 * mJobException rather than thrown.
 */
package com.beldebex.syncjobs;

import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestDeleteIndividual;
import com.beldebex.server.rest.RestPostIndividual;
import com.beldebex.server.rest.RestPutIndivual;
import com.beldebex.utils.DbUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IndividualJob extends SyncJob {
    /**
     * Sub-types stored in the payload under EXTRA_INDIVIDUALTYPE and switched on in run. All three
     * factories use the ADDINDIVIDUAL job type, so JobManager.createJob rebuilds every variant as
     * an IndividualJob and only this value tells them apart.
     */
    public static final int TYPE_ADD = 0, TYPE_DELETE = 1, TYPE_UPDATE = 2;
    
    /**
     * Payload keys. EXTRA_INDIVIDUALSERVERID is also the column name that deleteIndividual reads.
     */
    public static final String
        EXTRA_INDIVIDUALTYPE = "individualjobtype",
        EXTRA_INDIVIDUALURI = "individualuri",
        EXTRA_INDIVIDUALSERVERID = "server_id";

    /**
     * Payload JSON, set by a factory or by onCreate; serialize and run both read it.
     */
    private JSONObject mData;
    
    public IndividualJob(Uri jobUri, int jobtype, JobManager manager) {
        super(jobUri, jobtype, manager);
    }
    
    public static IndividualJob addIndividual(String individualUri, JobManager manager)
            throws JSONException {
        IndividualJob retval = new IndividualJob(null, JobManager.jobtype.ADDINDIVIDUAL, manager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_INDIVIDUALURI, individualUri);
        retval.mData.put(EXTRA_INDIVIDUALTYPE, TYPE_ADD);
        return retval;
    }

    /**
     * Like the other factories this uses ADDINDIVIDUAL as the job type; TYPE_UPDATE in the payload
     * marks it as an update.
     */
    public static IndividualJob updateIndividual(String individualuri, JobManager manager)
        throws JSONException {
    IndividualJob retval = new IndividualJob(null, JobManager.jobtype.ADDINDIVIDUAL, manager);
    retval.mData = new JSONObject();
    retval.mData.put(EXTRA_INDIVIDUALURI, individualuri);
    retval.mData.put(EXTRA_INDIVIDUALTYPE, TYPE_UPDATE);
    return retval;
}


    public static IndividualJob deleteIndividual(String individualUri, JobManager manager)
            throws JSONException {
        IndividualJob retval = new IndividualJob(null, JobManager.jobtype.ADDINDIVIDUAL, manager);
        retval.mData = new JSONObject();
        // the delete request needs the server id instead of the local uri
        retval.mData.put(EXTRA_INDIVIDUALURI, DbUtils.lookupSingleStringValue(manager.getContext(), Uri.parse(individualUri), EXTRA_INDIVIDUALSERVERID, ""));
        retval.mData.put(EXTRA_INDIVIDUALTYPE, TYPE_DELETE);
        return retval;
    }
    
    public void run() {
        try {
            Log.d("com.beldebex.syncjobs",
                    "Start IndividualJob: " + mData);
            
            String
                individualUri = mData.getString(EXTRA_INDIVIDUALURI);

            RestClient request = null;
            RestBase responseDelegate = null;
            // For a delete job, individualUri holds the server id that deleteIndividual stored,
            // not a content Uri. That is why only the add and update branches parse it.
            int individualJobType = mData.getInt(EXTRA_INDIVIDUALTYPE);
            
            switch (individualJobType) {
            case TYPE_ADD:
                request = RestPutIndivual.create(Uri.parse(individualUri), mJobManager.getContext());
                responseDelegate = new RestPostIndividual(mJobManager.getContext());
                break;
            case TYPE_UPDATE:
                request = RestPutIndivual.createUpdate(Uri.parse(individualUri), mJobManager.getContext());
                responseDelegate = new RestPutIndivual(mJobManager.getContext());
                break;

            case TYPE_DELETE:
                // The delete handler also builds its own request, so one object serves as both the
                // request factory and the response delegate.
                RestDeleteIndividual newDel = new RestDeleteIndividual(mJobManager.getContext()); 
                responseDelegate = newDel;
                request = newDel.create(individualUri);
                break;
            }
            
            try {
                Server.getSingleton(mJobManager.getContext());
                request.setResponseDelegate(responseDelegate);
                request.execute(mJobManager.getContext());
            } catch (BurstSyncJobException e) {
                mJobException = e;
                // Only a fatal error on an add removes the local row, matched by the _id taken
                // from the individual's Uri. Non-fatal errors, and any failure of an update or
                // delete, leave local data untouched.
                if(mJobException.isFatal() && individualJobType == IndividualJob.TYPE_ADD)
                {
                    Log.w("com.beldebex.syncjobs",
                            "deleting user: " +
                            individualUri + " because it is a duplicate"); 

                    Database.getSingleton(mJobManager.getContext()).getmDB().delete("individuals",
                            "_id=?",
                            new String[]{
                            BurstMediaContentProvider.IndividualItem.getId(Uri.parse(individualUri))
                            });
                }
            }
            
        } catch (Exception e) {
            // Any other exception, including a JSON error while reading the payload, is wrapped as
            // fatal.
            mJobException = new BurstSyncJobException(true, e);
        }
    }

    @Override public void onCreate(String jobstate) {
        try {
            // A malformed state string is only logged, and mData keeps its previous value.
            mData = new JSONObject(jobstate);
        } catch (JSONException e) {
            Log.e(ListsJob.class.getName(), "", e);
        }
    }

    @Override public String serialize() throws Exception {
        return mData.toString();
    }
}
