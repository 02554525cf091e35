/*
 * Runs an Android service that owns one process-wide JobManager and exposes an ISyncService binder
 * whose methods build sync jobs, save them with the JobManager and then call sync() to run the
 * queue. onCreate attaches the progress callback and, when the device is online and jobs are
 * already stored, runs them on a background thread, registers a daily alarm and checks GCM
 * registration. The alarm comes back through onStartCommand as an autorun intent, which queues a
 * server download unless one is already pending. Media imports insert provider rows synchronously
 * and hand file copying and thumbnail work to a single-thread executor. Jobs report start and end
 * to a callback that drives a foreground progress notification from the main-thread Handler.
 */
package com.beldebex;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.beldebex.activity.MainActivity;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.syncjobs.BurstJob;
import com.beldebex.syncjobs.GenericPostJob;
import com.beldebex.syncjobs.IndividualJob;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.syncjobs.ListsJob;
import com.beldebex.syncjobs.SyncJob;
import com.beldebex.syncjobs.UpdateFromServerJob;
import com.beldebex.syncjobs.UpdateMediaJob;
import com.beldebex.syncjobs.UploadJob;
import com.beldebex.syncjobs.UploadToAmazonJob;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ThumbnailUtils;
import com.beldebex.utils.UpgradeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service used to kick off the queue that polls for new syncing jobs and execute them.
 *
 */
public class SyncService extends Service {

	/**
	 * Check the queue of all requests we need to update the server on whether which files uploaded and downloaded 
	 * and if we need to push any updates or anything like that.
	 */
	public final static String INTENT_KICK_QUEUE = "com.beldebex.SyncService.kickqueue";
	/**
	 * Action that registerScheduled puts on the daily alarm intent; onStartCommand treats it as a
	 * scheduled down-sync, and any other action just kicks the queue.
	 */
	public final static String INTENT_ACTION_AUTORUN = "com.beldebex.SyncService.autorun";
	
    /**
     * Static, so every service instance in the process shares it; it is created in the first
     * onCreate and reused after that.
     */
    protected static JobManager mJobManager;
    private NotificationManager mNotificationManager;
    /**
     * Built by createNotification; the progress runnable updates the content view in place and
     * posts this same object again.
     */
    private Notification mNotification;
    private RemoteViews mSyncContentView;
    private Handler mHandler = new Handler();
    /**
     * A single worker thread, so the import Runnables run one at a time in the order
     * importExternalMedia submits them.
     */
    private ExecutorService mImportExecutor = Executors.newSingleThreadExecutor();
    
	@Override
	public IBinder onBind(Intent intent) {
		// Bound clients get the stub below, so all of its job-queuing methods are reachable
		// through binding as well as through start intents.
		return mService;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When no user is logged in, nothing is queued and 0 is returned instead of
		// START_NOT_STICKY.
		if (Burst.isUserLoggedIn(this)){
			// A null intent is ignored, but the service still returns START_NOT_STICKY.
			if (intent != null){
				String action = intent.getAction();
				if (INTENT_ACTION_AUTORUN.equals(action))
				{
					  // The context comes from mJobManager, which onCreate has already set because
					  // onCreate runs before any onStartCommand.
					  SharedPreferences prefs = Burst.getPreferences(mJobManager.getContext());
					  boolean disable_syncing = prefs.getBoolean("disable_syncing", false);
					  // With syncing disabled in preferences, the scheduled run ends here and no
					  // download job is queued.
					  if (disable_syncing)
						  return 0;
					  
					  
					  (new AsyncTask<Void,Void, Integer>(){
						@Override
						protected Integer doInBackground(Void... params) {
							try {
								mService.regularDownSync();
								// The stranded-job count is read after the queue has been kicked;
								// for example, 3 produces the notification text "You have 3 media
								// waiting to be uploaded.", and 0 posts nothing.
								int total_stagnant = mJobManager.totalStrandedJobs();
								if (total_stagnant > 0)
									GcmIntentService.createStrandedMediaNotification(mJobManager.getContext(), "You have "+total_stagnant+" media waiting to be uploaded.");

							} catch (RemoteException e) {
								Log.e(SyncService.class.getName(),"", e);
							}
							
							return 0;
						}
						  
					  }).execute();
					  
					 
					
				}
				else
				{
					try {
						// Runs the jobs that are already saved without adding a new one.
						mService.kickQueue();
					} catch (RemoteException e) {
						Log.e(SyncService.class.getName(),"", e);
					}
				}
			}
			return START_NOT_STICKY;
		}
		return 0;
	} 

	/**
	 * Schedules an inexact daily RTC_WAKEUP alarm that starts now and delivers the autorun intent
	 * to this service. Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on
	 * each call, so calling this again replaces the earlier alarm instead of adding a second one.
	 * The PendingIntent is kept in alarmIntent so onDestroy can cancel it.
	 */
	private void registerScheduled() {
			  
		  AlarmManager am = (AlarmManager)getSystemService (Context.ALARM_SERVICE);		  
		  
		  Intent runSyncService = new Intent(this, SyncService.class);  
		  runSyncService.setAction(INTENT_ACTION_AUTORUN);  
		  alarmIntent = PendingIntent.getService(this, 0,  runSyncService, PendingIntent.FLAG_UPDATE_CURRENT);  
		  am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);			  
	}
	
	@Override
	public void onCreate() { 
		super.onCreate();
        Log.i(SyncService.class.getName(), "Sync Service Created");

	    // The upgrade step runs before the JobManager is created or attached.
	    UpgradeManager.doUpgrade(getApplicationContext());
		
	    // The JobManager is static, so it outlives this service instance within the process. Each
	    // new instance attaches its own callback.
	    if (mJobManager == null){
	    	mJobManager = new JobManager(this);
	    }
	    // The callback is attached again on every creation so progress from the shared JobManager
	    // reaches this instance's notification and Handler.
	    mJobManager.setJobCallback(mProgressCallback);
	    mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		ConnectivityManager connectivityManager = (ConnectivityManager)(mJobManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Offline, or with no stored jobs, onCreate starts nothing; this is also the only place
		// the daily alarm and the GCM check are set up.
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
		{
		    if (mJobManager.jobExist())
		    {
	    		// The notification is built here on the main thread, before the background task
	    		// starts running jobs.
	    		if (Burst.isUserLoggedIn(this))
	    			createNotification();
		    	// check to see if there are jobs that we can start running somehow....
		    	// if we are online we can.
		    	final SyncService service = this;
		    	AsyncTask<Void, Void, Void> call = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
		    			// Login is checked again on the worker thread; the alarm and GCM
		    			// registration below run whether or not the user is logged in.
		    			if (Burst.isUserLoggedIn(service))
		    				sync();
			    		
			    		registerScheduled();
			    		
			    		Burst.checkRegisterGCM(service);
			    		
						return null;
					}};
		    	// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
		    	// waiting in the default serial queue.
		    	call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy(); 
        Log.i(SyncService.class.getName(), "Sync Service Destroyed");
		// Stops the shared JobManager and cancels the alarm that registerScheduled set up.
		mJobManager.stop();
		AlarmManager am = (AlarmManager)getSystemService (Context.ALARM_SERVICE);
		am.cancel(alarmIntent);
	}
	
	// wrapped synchronous call to DB bound functions
	ISyncService.Stub mService = new ISyncService.Stub() {

		// syncNow and syncNowNoWait are synchronized on the stub, so concurrent callers enter them
		// one at a time; syncNow queues a server download and then blocks its binder thread until
		// the JobManager reports every job finished.
		@Override
		public synchronized void syncNow() throws RemoteException {
			syncNowNoWait();
			mJobManager.waitForAllJobsFinish();
		}
		
		@Override
		public synchronized void syncNowNoWait() throws RemoteException {
			syncFromServer();
		}
		
    	@Override
		public void forceUploadUpload(String mediauri) throws RemoteException {
    		Log.i(SyncService.class.getName(),"Force uploading: " + mediauri);
    		
    		Uri mediaUri = Uri.parse(mediauri);
    		// When uploading we need to find out if the file already has a server_id assigned to it,
    		// if it has not we need to queue up the general upload job to get an S3 upload location
    		// and server_id assignment
    		SyncJob newJob = null;
    		// A URI with no matching row leaves newJob null, so nothing is queued or run.
    		Cursor c = getContentResolver().query(mediaUri, new String[]{"server_id"},
    				null, null, null);
    		try {
    		if (c.moveToFirst())
    		{
    			// remove any jobs pointing at this media file
    			// no reason to continue submitting them to the server...
    			mJobManager.deleteJob(mediaUri); 
    										
    			String serverId = c.getString(0); 
    			// A non-empty server_id means the server already assigned a location, so the
    			// upload goes straight to UploadToAmazonJob. Otherwise UploadJob obtains one
    			// first.
    			// Only the Amazon upload is forced (-2): JobManager.createJob makes every -2 row an
    			// UploadToAmazonJob, which an UploadJob's row is not.
    			if (serverId != null && serverId.length() > 0) {
    				newJob = new UploadToAmazonJob(mediaUri, mJobManager);
    				newJob.mJobType = -2;
    			} else 
    				newJob = new UploadJob(mediaUri, mJobManager);
    		}
    		}
    		finally
    		{	
    			c.close();
    		}
    		// Only this method turns a save or run failure into a RemoteException for the caller;
    		// the other binder methods log the failure and return normally.
    		if (newJob != null)
    		{
    			try {
    				mJobManager.saveJob(newJob);
    				SyncService.this.sync();
    			} catch (Exception e) {
    				throw new RemoteException();
    			}
    		}
		}
    	
		@Override
		public void updateMedia(String mediauri) throws RemoteException {
			try {

				Log.i(this.getClass().toString(), "Updating media "+mediauri);
				
				// The job is built and saved before the queue is kicked; an exception from any of
				// these steps is logged and not passed to the caller.
				UpdateMediaJob job = UpdateMediaJob.updateMedia(mediauri, mJobManager);
				mJobManager.saveJob(job);
				SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			}
		}

		@Override
		public void updateMediaSpecific(String mediauri, List<String> updateValues)
				throws RemoteException {
			try {

				Log.i(this.getClass().toString(), "Updating media specific  "+mediauri);
				// Same as updateMedia, but the caller's value list goes to the job builder along
				// with the URI.
				UpdateMediaJob job = UpdateMediaJob.updateMedia(mediauri, mJobManager,updateValues);
				mJobManager.saveJob(job);
				SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			}			
		}
		
		@Override
		public void updateVideoFile(String mediauri, List<String> updateValues, boolean isTrim)
				throws RemoteException {
			try {
				// isTrim and the value list go to UpdateMediaJob.updateVideoFile; the save, kick
				// and exception handling match the other update methods.
				UpdateMediaJob job = UpdateMediaJob.updateVideoFile(mediauri, mJobManager,updateValues, isTrim);
				mJobManager.saveJob(job);
				SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
		}

    	public void deleteMedia(String server_id) throws android.os.RemoteException {
    		// A null or empty server_id is ignored without logging, and nothing is queued.
    		if (server_id != null && server_id.length() > 0)
    		{
	    		try {
	    			UpdateMediaJob job = UpdateMediaJob.deleteMedia(server_id, mJobManager);
	    			mJobManager.saveJob(job);
	    			SyncService.this.sync();
	    		} catch (Exception e) {
					Log.e(SyncService.class.getName(),"", e);
				}
    		}
    	}
    	
    	@Override
    	public void addIndividual(String individualuri) throws RemoteException{
    		try {
    			// Builds the add job from the individual's URI, saves it and kicks the queue;
    			// failures are logged.
    			IndividualJob job= IndividualJob.addIndividual(individualuri, mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
    		} catch (Exception e) {
    			Log.e(SyncService.class.getName(), "Error creating individual job",e);
    		} 
    	}
    	
    	@Override
    	public void updateIndividual(String individualuri) throws RemoteException{
    		try {
    			IndividualJob job = IndividualJob.updateIndividual(individualuri, mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
    		} catch (Exception e) {
    			Log.e(SyncService.class.getName(), "Error creating individual job",e);
    		} 
    	}
    	
    	@Override
    	public void addBurst(List<String> mediauris, List<String> indivuris,
    			List<String> listuris, List<String> others,
    			String message, boolean isOpen, boolean reshareable, String bubbleid) throws RemoteException {
    		try {
    			// The burst job is saved before the counters below change, so if an update throws,
    			// the job stays saved but this call does not kick the queue.
    			BurstJob job = new BurstJob(mJobManager,mediauris,indivuris,listuris,others,message,isOpen,reshareable,bubbleid);
    			mJobManager.saveJob(job);
    			
    			// Bump the number of bursts for each of the targeted list and individuals.
    			Database db = Database.getSingleton(getApplicationContext());
    			// Empty lists are skipped because "IN ()" is not valid SQL. For the URIs
    			// ".../individuals/5" and ".../individuals/9", the statement becomes UPDATE
    			// individuals SET numBursts = numBursts + 1 WHERE _id in ('5','9'). A URI with no
    			// path segment yields the literal 'null', which matches no row.
    			if (indivuris.size() > 0)
    			{
    				StringBuilder individset = new StringBuilder();
    				individset.append("UPDATE ");
    				individset.append("individuals");
    				individset.append(" SET numBursts = numBursts + 1");
    				individset.append(" WHERE _id in (");
    				for (Iterator<String> i = indivuris.iterator(); i.hasNext(); ) {
    				    String id = Uri.parse(i.next()).getLastPathSegment();
    				    // ids come from caller supplied uris, so quote them as literals
    				    individset.append(DatabaseUtils.sqlEscapeString(String.valueOf(id)));
    				    if (i.hasNext())
    				    	individset.append(",");
    				}
    				individset.append(")");
    				
    				// The statement runs directly on the database object from the Database
    				// singleton rather than through a content provider.
    				db.getmDB().execSQL(individset.toString());
    			}
    			
      			if (listuris.size() > 0)
    			{
    				StringBuilder listset = new StringBuilder();
    				listset.append("UPDATE ");
    				listset.append("lists");
    				listset.append(" SET numBursts = numBursts + 1");
    				listset.append(" WHERE _id in (");
    				for (Iterator<String> i = listuris.iterator(); i.hasNext(); ) {
    				    // Same quoting as the individuals update: each list id is the last path
    				    // segment of its URI, wrapped as an SQL string literal.
    				    String id = Uri.parse(i.next()).getLastPathSegment();
    				    listset.append(DatabaseUtils.sqlEscapeString(String.valueOf(id)));
    				    if (i.hasNext())
    				    	listset.append(",");
    				}
    				listset.append(")");
    				
    				db.getmDB().execSQL(listset.toString());
    			}
    			
    			// there was a new burst, so lets kick the queue to start running!
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"Error creating burst job",e);
			} 
    	}
    	
    	@Override
    	public void addList(String listUri) throws RemoteException {
    		try { 
    			// Only this list method parses the URI before building the job; the other list
    			// methods pass the string through unchanged.
    			ListsJob job = ListsJob.createNewList(Uri.parse(listUri), mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
    	}

    	@Override
    	public void addListMember(String listUri, String individualUri ) throws RemoteException {
    		try { 
    			ListsJob job = ListsJob.addNewMember(listUri, individualUri, mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
    	}
    	
    	@Override
    	public void deleteListMember(String listUri, String individualUri) throws RemoteException {
    		try { 
    			ListsJob job = ListsJob.deleteMember(listUri, individualUri, mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
    	}
    	

    	@Override
    	public void deleteList(String listUri) throws RemoteException {
    		try { 
    			ListsJob job = ListsJob.deleteList(listUri, mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
    	}    	

    	@Override 
    	public void updateList(String listUri) throws RemoteException { 
    		try { 
    			ListsJob job = ListsJob.updateList(listUri, mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			}     		
    	}
    	
    	@Override
    	public void deleteIndividual(String individualUri) throws RemoteException {
    		try { 
    			IndividualJob job = IndividualJob.deleteIndividual(individualUri, mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
    	}
    	
    	@Override
    	public void syncFromServer() throws RemoteException{
    		try { 
    			// Unlike regularDownSync, this always adds a new UpdateFromServerJob, even if one
    			// is already queued.
    			UpdateFromServerJob job = new UpdateFromServerJob(mJobManager);
    			mJobManager.saveJob(job);
    			// kick the queue!
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			}     		
    	}
    	
    	@Override
    	public void regularDownSync() throws RemoteException {
    		try { 
    			// make sure that there aren't ANY download jobs in the queue before adding another
    			// one.
    			Cursor c = getContentResolver().query(BurstMediaContentProvider.SyncJob.CONTENT_URI, null,
    					"requestType=?", 
    					new String[]{String.valueOf(JobManager.jobtype.UPDATEFROMSERVER)}, null);
    			try {
    				// A new download job is saved only when no saved job has the UPDATEFROMSERVER
    				// request type; the queue is kicked either way.
    				if (c.getCount() == 0){

	    				UpdateFromServerJob job = new UpdateFromServerJob(mJobManager);				
		    			mJobManager.saveJob(job);
    				}
    			}finally{
    				c.close();
    			}
    			
    			// kick the queue!
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
    	}
    	
    	@Override 
    	public void kickQueue() throws RemoteException {
    		try { 
    			SyncService.this.sync();
 
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
    	}
    	
    	@Override
    	public void addGenericPost(String url, String jsondata) throws RemoteException {
    		try { 
    			// Stores the target URL and JSON body in a GenericPostJob and queues it like the
    			// other jobs.
    			GenericPostJob job = GenericPostJob.createNewGenericPost(url, jsondata, mJobManager);
    			mJobManager.saveJob(job);
    			SyncService.this.sync();
			} catch (Exception e) {
				Log.e(SyncService.class.getName(),"",e);
			} 
    	}
    	
    	@Override
    	public String[] importExternalMedia(String[] externalMedias, boolean needsCompression) throws RemoteException 
    	{
    		// The returned array holds the new row URIs in input order; an input whose insert
    		// returns null is left out, so the result can be shorter than the input.
    		List<String> retval = new ArrayList<String>();    		
    		List<Runnable> importJobs = new ArrayList<Runnable>(externalMedias.length);
    		try {
    			for (String uri : externalMedias)
    			{
    				// Each media row is inserted here, synchronously, so its URI can be returned
    				// before any file data is copied. A RuntimeException from importMedia ends the
    				// whole call after the copies already queued are started.
    				Uri returnVal = importMedia(Uri.parse(uri), importJobs, needsCompression);
    				if (returnVal != null)
    					retval.add(returnVal.toString());
    			}
    		} finally {
    			for(final Runnable copyJob : importJobs)
    				mImportExecutor.execute(copyJob);
    		}
    		
    		// Callers receive the URIs while the copies may still be running, and each row's
    		// uploadstatus shows its import progress.
    		return retval.toArray(new String[retval.size()]);
    	}
    	


		// Imports an item from the platform media provider without copying its file: the new row
		// points at the provider's DATA path. Column values fill in location, type, capture time
		// and rotation; only the thumbnail is produced later, by the queued Runnable.
		private Uri importAndroidProviderMedia(final Uri externalUri, final List<Runnable> importJobs, final boolean compress_videos)
		{
			final Resources res = getResources();
			String title, filePath;
			int mediaType;
			String androidMediaID;

    		title = res.getString(R.string.defaultmediatitle);
    		mediaType = 0;
    		int rotation = 0;
    		long timeCaptured = (new Date()).getTime();
    		double latitude = 0, longitude = 0;
    		androidMediaID = null;
    		filePath = null;
    		

    		Cursor mediaCursor = getContentResolver().query(externalUri, null, null, null, null);
    		try{
	    		if (mediaCursor.moveToFirst())
	    		{
		    		for(int i =0; i< mediaCursor.getColumnCount(); i++)
		    		{
		    		
		    			final String column = mediaCursor.getColumnName(i);
		    			// Latitude and longitude columns are matched by names from string
		    			// resources; every other column is read as a string.
		    			if (getString(R.string.latitude).equals(column))
		    				latitude = mediaCursor.getDouble(i);
		    			else if (getString(R.string.longitude).equals(column))
		    				longitude = mediaCursor.getDouble(i);
		    			else 
		    			{
			    			String value = mediaCursor.getString(i);
			    			if (MediaStore.MediaColumns.DATA.equals(column))
			    				filePath = value;
			    			else if (MediaStore.MediaColumns._ID.equals(column))
			    				androidMediaID = value;
			    			else if (MediaStore.MediaColumns.MIME_TYPE.equals(column)){
				    			// A MIME type that is neither image nor video leaves mediaType at
				    			// 0; this path still inserts the row.
				    			if (value.startsWith("image"))
				    				mediaType = BurstMediaContentProvider.MediaItem.PICTURE;
				    			else if (value.startsWith("video"))
				    				mediaType = BurstMediaContentProvider.MediaItem.VIDEO;
				    		} 
			    			if (MediaStore.Images.Media.DATE_ADDED.equals(column)){
                                try {
                                    // DATE_ADDED is in seconds, so 1500 becomes 1500000 ms; a null
                                    // or non-numeric value throws NumberFormatException, which
                                    // leaves the current time in place.
                                    timeCaptured = Long.valueOf(value) * 1000L;
                                } catch (NumberFormatException e) {}
			    			}
			    			if (MediaStore.Images.ImageColumns.ORIENTATION.equals(column)){
                                try {
                                	rotation = Integer.valueOf(value);
                                } catch (NumberFormatException e) {}
			    			}
		    			}
		    		}
	    		}
    		} finally {
    			if (mediaCursor != null)
    				mediaCursor.close();
    		}
    		
    		// With no DATA column, no row is inserted, and the exception ends importExternalMedia
    		// for the remaining inputs.
    		if (filePath == null){
    			throw new RuntimeException("could not get media data path");
    		}
    		
    		ContentValues values = new ContentValues();
    		
            values.put("filepath", filePath);
            // Degrees are stored multiplied by 1E09, so 12.5 is stored as 1.25E10; a missing
            // column leaves 0.
            values.put("lat", latitude * 1E09);
            values.put("lngt", longitude * 1E09);
            values.put("title", title);
        	values.put("captureTime", timeCaptured);
        	values.put("mediaType", mediaType);
        	values.put("rotation", rotation);
        	// COMPRESSING or IMPORTING marks the row as busy until the Runnable sets
        	// UPLOAD_NOSTARTED.
        	if (compress_videos)
        		values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_COMPRESSING);
        	else
        		values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_IMPORTING);
        	values.put("fileorigin", "P");
        	if (mediaType == BurstMediaContentProvider.MediaItem.VIDEO)
        		values.put("needs_compression", compress_videos);
        	
            // This path does not check the insert result, unlike importRawMediaUri.
            final Uri mediaUri = getContentResolver().insert(BurstMediaContentProvider.MediaItem.CONTENT_URI, values);
            
            ImportSyncJob importJob = new ImportSyncJob(externalUri);
            // startJob is called here and endJob in the Runnable's finally block, so the
            // notification counts this import from row insert until the thumbnail step ends.
            mProgressCallback.startJob(importJob);
            
        	final String finalAndroidMediaID = androidMediaID;
        	final int finalMediaType = mediaType;
        	final int finalRotation = rotation;

            importJobs.add(new Runnable(){
				@Override 
				public void run() {
					try {
						// file to work with
						File thumbnailFile;
						// The thumbnail file is created before the bitmap is known to exist, and
						// its path is recorded only when a usable bitmap is written to it.
						thumbnailFile = ThumbnailUtils.createNewThumbnailFile(SyncService.this);
						Bitmap bmp;
						if (finalMediaType == BurstMediaContentProvider.MediaItem.PICTURE)
						{
		                    // Without an _ID column, finalAndroidMediaID is null, so parseLong
		                    // throws and the catch below deletes the row.
		                    bmp =  MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), 
		                    								Long.parseLong(finalAndroidMediaID), 
		                    								MediaStore.Images.Thumbnails.MINI_KIND, null);
		                    // see if we need to rotate this image
		                    bmp = ThumbnailUtils.rotateBitmap(bmp, finalRotation);
		                    
						}
						else
						{
		                    // Every type other than PICTURE, including an unrecognised type 0,
		                    // takes the video thumbnail path.
		                    bmp =  MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), 
		    								Long.parseLong(finalAndroidMediaID), 
		    								MediaStore.Video.Thumbnails.MINI_KIND, null);
						}
		                
		                ContentValues values = new ContentValues();
		                // The status becomes UPLOAD_NOSTARTED even when no bitmap was produced;
		                // only thumbnailfilepath depends on the bitmap.
		                values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_NOSTARTED);
						if (bmp != null && !bmp.isRecycled()){
	
		    				// need to manually store the data to the file.
		    				FileOutputStream stream = new FileOutputStream(thumbnailFile);
		    				// Written as JPEG at quality 100, and the bitmap is recycled once it
		    				// is on disk.
		    				bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		    				stream.close();
		    				bmp.recycle();
		                	
		                	values.put("thumbnailfilepath", thumbnailFile.getAbsolutePath());
		    				
						}
						
		                getContentResolver().update(mediaUri, values, null, null);
		                
					}
					catch (Exception e)
					{
						// Any failure deletes the inserted row, so its URI, already returned to
						// the caller, no longer resolves.
						Log.e(SyncService.class.getName(), "Error importing file data", e);
						// delete the entry from the media URI
						getContentResolver().delete(mediaUri, null, null);
					}
					finally
					{
						mProgressCallback.endJob(importJob);
					}
				}
            });
            
			return mediaUri;
		}		

		// Imports from any URI outside the media provider by copying its bytes into a new app
		// media file. Metadata comes from the URI's own row when the provider returns one, and the
		// file extension is the MIME fallback. The row is inserted now; the queued Runnable does
		// the copy and the thumbnail.
		private Uri importRawMediaUri(final Uri externalUri, final List<Runnable> importJobs, final boolean needs_compression) 
		{
			Uri retval;
			
			final Resources res = getResources();
			String title;
			int mediaType = 0;
			int rotation = 0;
			long timeCaptured = (new Date()).getTime(); // default is sometime right now...
			String mimetype = null;
			double latitude = 0, longitude = 0;

    		title = res.getString(R.string.defaultmediatitle);
			
    		Cursor mediametacursor = getContentResolver().query(externalUri, null, null, 
    				null, null);
    		
    		// A null or empty cursor leaves the defaults: the title resource, the current time,
    		// zero location and zero rotation.
    		if (mediametacursor != null && mediametacursor.moveToFirst()){
    			String[] columns = mediametacursor.getColumnNames();
    			
	    		int i = 0;
	    		StringBuilder buf = new StringBuilder();
	    		for (String column : columns)
	    		{
	    			// Column names are compared without case, unlike the exact matches in
	    			// importAndroidProviderMedia.
	    			if ("latitude".equalsIgnoreCase(column)){
	    				latitude = mediametacursor.getDouble(i);
	    			}
	    			else if ("longitude".equalsIgnoreCase(column)){
	    				longitude  = mediametacursor.getDouble(i);
	    			}
	    			else if ("mime_type".equalsIgnoreCase(column))
	    				mimetype = mediametacursor.getString(i);
	    			else if ("_display_name".equalsIgnoreCase(column))
	    				title = mediametacursor.getString(i);
	    			else if ("datetaken".equalsIgnoreCase(column))
	    				try {
	    					// datetaken is stored as read, with no seconds-to-milliseconds
	    					// scaling; a read error keeps the current time.
	    					timeCaptured = mediametacursor.getLong(i);
	    				} catch (Exception e) { }
	    			else if ("orientation".equalsIgnoreCase(column))
	    				try {
	    					rotation = mediametacursor.getInt(i);
	    				} catch (Exception e) { }
	    			
	    			// Every column and its string value is collected for the info log below.
	    			buf.append(column);
	    			buf.append(" ");
	    			buf.append(mediametacursor.getString(i));
	    			buf.append("\n");
	    			i++;
	    		}
	    		Log.i("",buf.toString());
    		}
    		
    		if (mediametacursor != null)
    			mediametacursor.close();
    		
    		MimeTypeMap mimetypemap = MimeTypeMap.getSingleton();
    		String extension = null;
    		if (externalUri.toString().lastIndexOf(".") != -1)
    			extension = externalUri.toString().substring(externalUri.toString().lastIndexOf(".") + 1);
    		
    		if (mimetype == null && extension != null)
    		{
    			// The extension is consulted only when the metadata supplied no MIME type.
    			mimetype = mimetypemap.getMimeTypeFromExtension(extension);
    		}
    			
    		if (mimetype != null){
    			if (mimetype.startsWith("image"))
    				mediaType = BurstMediaContentProvider.MediaItem.PICTURE;
    			else if (mimetype.startsWith("video"))
    				mediaType = BurstMediaContentProvider.MediaItem.VIDEO;
    		}
    		
    		// Neither image nor video: the exception is thrown before any file is used or row
    		// inserted, and it ends importExternalMedia for the remaining inputs.
    		if (mediaType == 0){
    			Log.e(this.getClass().toString(), "MimeType was " + mimetype);
    			throw new RuntimeException("unknown media type");
    		}
    		
    		final File newMediaFile = Burst.createNewMediaFile(SyncService.this.getApplicationContext());

    		// special case for videos, we need to append a mp4 at the end for later conversion processes,
    		// hackish, but sort of works.
    		if (mediaType == BurstMediaContentProvider.MediaItem.VIDEO)
    		{
    			File renamedFile = new File(newMediaFile.getAbsoluteFile()+".mp4");
    			// existance of media will cause this rename to fail.
    			newMediaFile.renameTo(renamedFile);
    		}
    	
    		ContentValues values = new ContentValues();
    		
            values.put("filepath", newMediaFile.getAbsolutePath());
            values.put("title", title);
        	values.put("captureTime", timeCaptured);
        	values.put("lat", latitude * 1E09);
            values.put("lngt", longitude * 1E09);
        	values.put("mediaType", mediaType);
        	values.put("rotation", rotation);
        	if (mediaType == BurstMediaContentProvider.MediaItem.VIDEO)
        		values.put("needs_compression", needs_compression);

    		if (needs_compression)
    			values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_COMPRESSING);
    		else
    			values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_IMPORTING);
        	values.put("fileorigin", "P");

    		// The row already points at the internal file path, although the bytes are copied
    		// later by the Runnable.
    		retval = getContentResolver().insert(BurstMediaContentProvider.MediaItem.CONTENT_URI, values);
    		
    		// this should never happen. but lets try our best in case it does.
    		if (retval == null)
    		{
    			// A null insert queues no Runnable and no progress entry, and importExternalMedia
    			// leaves this input out of its result.
    			retval = null;
    		}
    		else
    		{
	    		final Uri mediaURI = retval;

	            ImportSyncJob importJob = new ImportSyncJob(externalUri);
	            mProgressCallback.startJob(importJob);
	            
	            final int finalMediaType = mediaType;
	    		importJobs.add(new Runnable(){

					@Override
					public void run() {
						try {
							// The external stream is copied into the internal file on the import
							// executor thread.
							FileOutputStream out = new FileOutputStream(newMediaFile);
							IOUtils.pumpStream(getContentResolver().openInputStream(externalUri), out);
			
							// If the file is missing, the Runnable returns without updating the
							// row, which keeps its IMPORTING or COMPRESSING status; endJob still
							// runs in finally.
							if (!newMediaFile.exists()){
				        		Log.e(this.getClass().toString(), "Couldn't copy media to internal storage!");
				        		return;
				        	} 
			
				        	// based on what kind of import, we choose to take different steps here.
				        	// For pictures, we will make a actual thumbnail
			        		if (finalMediaType == BurstMediaContentProvider.MediaItem.PICTURE)
			        		{
					        	// create the thumbnail asynchronously
					        	ThumbnailUtils.asyncCreatePictureThumbnail(
					        			SyncService.this.getApplication(), 
					        			newMediaFile.toString(), 100, 100,
					        			new ThumbnailUtils.CreateThumbnailCallback(){
											// For pictures, the status changes to UPLOAD_NOSTARTED
											// only when this callback fires, which can be after
											// endJob has already removed the import from the
											// notification.
											@Override
											public void onThumbnailComplete(Bitmap thumbnail,
													String thumbnailFilePath) {
												
												ContentValues values = new ContentValues();
												values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_NOSTARTED);
												values.put("thumbnailfilepath", thumbnailFilePath);
												getContentResolver().update(mediaURI, values, null, null);
											}
					        	});
			        		}
			        		else
			        		{
			        			ThumbnailUtils.ThumbnailItem thumbnailItem;
			        	        thumbnailItem = ThumbnailUtils.createAndSaveVideoThumbnail(
			        	        		mJobManager.getContext(), newMediaFile.getAbsolutePath(), 0);
			        	        
								// For videos, the thumbnail is made synchronously, and the status
								// changes to UPLOAD_NOSTARTED even when no thumbnail was produced.
								ContentValues values = new ContentValues();
								values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_NOSTARTED);
								if (thumbnailItem != null)
									values.put("thumbnailfilepath", thumbnailItem.getFilePath());
								getContentResolver().update(mediaURI, values, null, null);
			        		}
						}
						catch (Exception e)
						{
							// A failed copy or thumbnail step deletes the row so that it does not
							// stay half-imported.
							Log.e(SyncService.class.getName(), "Error importing file data", e);
							// delete the entry from the media URI
							getContentResolver().delete(mediaURI, null, null);
						}
						finally
						{
							mProgressCallback.endJob(importJob);
						}
					}
	    			
	    		});
    		}
			
			return retval;
		}

    	
		private Uri importMedia(Uri externalUri, List<Runnable> importJobs, boolean compress_videos) 
		{
			// media provider uris are read through their columns, anything else is copied
			String authorityString = externalUri.getAuthority();
			// Only URIs whose authority equals MediaStore.AUTHORITY are read in place; every other
			// URI, including file URIs, goes through the copy path.
			if (MediaStore.AUTHORITY.equals(authorityString))
				return importAndroidProviderMedia(externalUri, importJobs, compress_videos);
			
			return importRawMediaUri(externalUri, importJobs, compress_videos);
		}
    	
    };
    
    
    
    /**
     * Placeholder job used only as an entry in the progress callback's running list so that
     * imports appear in the notification as "Importing Media". Its run, serialize and onCreate
     * throw, so it must not be saved with saveJob or executed by the JobManager.
     */
    class ImportSyncJob extends SyncJob
    {
    	public ImportSyncJob(Uri mediaUri) {
			super(mediaUri, -1, null);
		}

		@Override
		public String getTitle() {
			return "Importing Media";
		}

		@Override
		public void run() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public String serialize() throws Exception {
			throw new UnsupportedOperationException();
		}

		@Override
		public void onCreate(String opaquePayload) {
			throw new UnsupportedOperationException();
		}
    };
    
	/**
	 * Asks the shared JobManager to run its saved jobs, and does nothing if it has not been
	 * created yet.
	 */
	public void sync() {
		if (mJobManager != null){
			Log.i(this.getClass().toString(), "Sync queue kicking off the jobManager jobs");
			mJobManager.runJobs();
		}
	}
	


    /**
     * Set by registerScheduled and passed to AlarmManager.cancel in onDestroy.
     */
    PendingIntent alarmIntent;

	/**
	 * Tracks running jobs for the notification. startJob and endJob may be called from any thread:
	 * they change the list under its lock and post mOnUpdate to the main-thread Handler. mOnUpdate
	 * keeps rescheduling itself while jobs remain, then hands off to mOnNoMoreJobs to remove the
	 * notification and leave the foreground state.
	 */
	private JobManager.JobProgressCallback mProgressCallback = new JobManager.JobProgressCallback()
	{
		
		private final ArrayList<SyncJob> mRunningJobs = new ArrayList<SyncJob>(3);
		// Set when startForeground is called, so it is called once per busy period and reset by
		// mOnNoMoreJobs.
		private boolean mIsForeground = false;
		
    	private Runnable mOnUpdate = new Runnable(){

			@Override
			public void run() 
			{
				synchronized(mRunningJobs)
				{
					try {
						
						String title = "";
						int percentDone = -1;
						
						int numJobs = mRunningJobs.size();
						// With one job, its own title and percentage are shown.
						if (numJobs == 1) // simple case, one job, display which it is I guess
						{
							SyncJob job = mRunningJobs.get(0);
							title = job.getTitle();
							percentDone = job.getPercentDone();
						}
						else if (numJobs > 1) // more than on. post something else I guess
						{
							title = "Syncing...";
							
							int totalPercentages = 0; // will produce a percentage between 0 and 100
							for (SyncJob job : mRunningJobs)
								totalPercentages += job.getPercentDone();
							
							// Averages the job percentages: jobs at 20, 50 and 80 give 150 / 300 *
							// 100 = 50.
							percentDone = (int)(((float)totalPercentages / (numJobs*100.0f)) * 100.0f);
							
						}
 
						if (numJobs > 0)
						{
							// Builds the notification here if onCreate did not, for example when
							// jobs start after an offline start.
							if (mSyncContentView == null)
								createNotification();
							
							mSyncContentView.setTextViewText(R.id.title, title);
							// A negative percentage, such as the -1 left when nothing was
							// computed, makes the bar indeterminate.
							mSyncContentView.setProgressBar(R.id.progress, 100, percentDone, percentDone >= 0 ? false : true);
							// Uses id 1, the same id that createNotification, startForeground and
							// mOnNoMoreJobs use, so all of them act on one notification.
							mNotificationManager.notify(1, mNotification);
							
							if (!mIsForeground)
							{
								startForeground (1, mNotification);	
								mIsForeground = true;
							}

							// schedule this method to be run again
							mHandler.removeCallbacks(mOnUpdate);
							// Removing pending copies first keeps a single refresh loop, because
							// startJob and endJob also post this runnable.
							mHandler.postDelayed(mOnUpdate,3 * 1000); // every three seconds do this
						}
						else
						{
							mHandler.removeCallbacks(mOnNoMoreJobs);
							// With no jobs, mOnUpdate stops rescheduling itself and only this
							// delayed cleanup is queued.
							mHandler.postDelayed(mOnNoMoreJobs, 1 * 1000); // wait a second before dropping the notification, in case more jobs start in the meantime
						}
					} catch (Exception exeception)
					{
						Log.e(this.getClass().toString(), "Exception while runnig a synch service job" + exeception);
					}
				}
			}
    	};
		private Runnable mOnNoMoreJobs = new Runnable(){ 
			@Override
			public void run()
			{
				synchronized(mRunningJobs){
					// The list is checked again under the lock, so a job that started during the
					// one-second delay keeps the notification.
					if (mRunningJobs.size() == 0){
						mNotificationManager.cancel(1);
						// stopForeground(true) also removes the notification from the foreground
						// state; mIsForeground is cleared so the next job calls startForeground
						// again.
						stopForeground (true);
						mIsForeground = false;
					}
				}
			}
    		
    	};
		
		@Override
		public void startJob(SyncJob job){
			synchronized(mRunningJobs)
			{
				// The list is changed under its lock because import Runnables and JobManager
				// threads call this method, while mOnUpdate reads the list on the main thread.
				mRunningJobs.add(job);
			}
			mHandler.post(mOnUpdate);
		}
		
		@Override
		public void endJob(SyncJob job){
			synchronized(mRunningJobs)
			{
				// Removal uses equals, so the job passed in must be the same one given to
				// startJob.
				mRunningJobs.remove(job);
			}
			mHandler.post(mOnUpdate);
		}
	};

	/**
	 * Builds an ongoing notification with the syncprogress layout as its content; tapping it opens
	 * MainActivity. The built notification and its content view are kept in fields so the progress
	 * runnable can update the view and re-post the same notification under id 1.
	 */
	private void createNotification(){
		
		

		// Build intent for notification content
		Intent viewSyncStatusIntent = new Intent(this, MainActivity.class);

		NotificationManager nm =
			(NotificationManager)
			getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplicationContext());
		
		// Status window
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, viewSyncStatusIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Pictures to use
		Resources res = getApplicationContext().getResources();
		
		// A new content view replaces the old one each time, so updates go to the most recently
		// built notification.
		mSyncContentView = new RemoteViews(getPackageName(), R.layout.syncprogress);
		
		builder.setContentIntent(pIntent)
		.setSmallIcon(R.drawable.iconnotification)
		.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon))
		.setTicker("Burst is Syncing")
		.setProgress(0, 0, true) 
		.setWhen(System.currentTimeMillis())
		.setContent(mSyncContentView)
		.setOngoing(true);

		
		mNotification = builder.build();

		// Post the notification
		nm.notify(
				1,
				mNotification);
	}
}
