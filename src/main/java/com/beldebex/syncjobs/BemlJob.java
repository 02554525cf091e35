/*
 * Keeps the server's copy of one media item's .bml effects file in step with the local file. run
 * reads the media row by uri. If the file exists in the app's private media directory, run posts
 * it. If the file is missing but the row has a server id, run asks the server to delete its copy.
 * The media uri is the only state, stored under the mediauri key by serialize and read back by
 * onCreate.
 */
package com.beldebex.syncjobs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestDeleteMediaBeml;
import com.beldebex.server.rest.RestPostMediaBeml;

import java.io.File;

import org.json.JSONObject;

public class BemlJob extends SyncJob {


	private static final String EXTRA_MEDIAURI = "mediauri";
	/**
	 * Content uri of the media row; null for a restored job until onCreate parses it.
	 */
	private Uri mMediaUri;
	
	public BemlJob(Uri jobUri, int jobtype, JobManager manager) {
		super(jobUri, jobtype, manager);
	}
	
	public BemlJob(Uri mediauri, JobManager manager) {
		super(null, JobManager.jobtype.UPLOADBEML, manager);
		
		mMediaUri = mediauri;
	}

	@Override
	public void run() {
		Log.d("com.beldebex.syncjobs", "BEML job started: " + mMediaUri.toString());
		try {
			Log.d(UploadJob.class.getName(), "start getServerId: " + mMediaUri.toString());
			//get the server id of the media file
			String[] projection={"_id","server_id","original_id","mediaType"};
			String serverID = null;
			String localID= null;
			// A null cursor means no media; the job then ends without error.
			Cursor c = mJobManager.getContext().getContentResolver().query(mMediaUri, projection, null, null, null);
			if(c==null){
				Log.i(BemlJob.class.getName(), "Beml job done. No media found for: " + mMediaUri);
			} else {
				try {
					if (c.moveToFirst()) {
						serverID = c.getString(1);
						localID=c.getString(0);
					}
					// The file is named after the local _id: row 42 gives <media dir>/42.bml. With
					// no row, localID is null and the name becomes null.bml.
					String effectsFile= mJobManager.getContext().getDir("media", Context.MODE_PRIVATE)+"/"+localID+".bml";
				
					File f =	new File(effectsFile);
					if(f.exists()){
						Log.i(BemlJob.class.getName(), "PostMediaBeml rest call for: " + mMediaUri);
						RestPostMediaBeml restbemlmedia = new RestPostMediaBeml(mJobManager, mMediaUri);
						RestClient request = restbemlmedia.create(c);
						request.setResponseDelegate(restbemlmedia);
						request.execute(mJobManager.getContext());
					} else if(serverID!=null){
						Log.i(BemlJob.class.getName(), "DeleteMediaBeml rest call for: " + mMediaUri);
						RestDeleteMediaBeml restdeleltebemlmedia= new RestDeleteMediaBeml(mJobManager.getContext());
						RestClient request = restdeleltebemlmedia.create(serverID, mJobManager.getContext());
						request.setResponseDelegate(restdeleltebemlmedia);
						request.execute(mJobManager.getContext());
					}
				} finally {
					c.close();
				}
				Log.d(BemlJob.class.getName(), "finished getServerId: " + mMediaUri.toString());
			}
		} catch (BurstSyncJobException e) {
			mJobException = e;
		} catch (Exception e) {
			mJobException = new BurstSyncJobException(true, e);
		}
	}

	@Override
	public void onCreate(String jobstate) {
    
	  try {
	    JSONObject data = new JSONObject(jobstate); 
	    
	    mMediaUri = Uri.parse(data.getString(EXTRA_MEDIAURI));
    } catch (Exception e) {
      Log.e(UploadJob.class.getName(), "", e);
    }
    
	}

	@Override
	public String serialize() throws Exception {
	  JSONObject data = new JSONObject(); 
	  
    data.put(EXTRA_MEDIAURI, mMediaUri.toString());
    
    return data.toString();
	}
}
