/*
 * Runs one resumable multipart upload of a media item: it asks the server for per-part upload
 * URLs, uploads the parts in parallel through UploadRunnable, posts the part ETags to the
 * completion URL, and finally reports the upload done to the server and updates local rows. run
 * enters at the stored stage and falls through every later stage; each stage advances mStage and
 * saves the job. serialize and onCreate carry the stage, the server response and the per-part JSON
 * status, so a later run resumes where the last one stopped. Progress reaches mBytesUploaded
 * through onBytesUploaded from the upload threads, and a partial wake lock is held while run
 * executes.
 */
package com.beldebex.syncjobs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.SyncService;
import com.beldebex.UploadProgress;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.BemlItem;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaUploadChunks;
import com.beldebex.db.Database;
import com.beldebex.server.FileChunkHttpEntity;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestMediaPutFiles;
import com.beldebex.utils.Connectivity;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import us.beldebex.representation.model.request.json.UploadReq;
import us.beldebex.representation.model.response.json.PartUploadInfo;
import us.beldebex.representation.model.response.put.json.PutMediaFileResp;
import us.beldebex.representation.model.response.put.json.PutMediaFilesResp;

public class UploadToAmazonJob extends SyncJob implements FileChunkHttpEntity.ProgressCallback {
	/**
	 * Stage to resume from, one of the STAGE_ int constants.
	 */
	Uri mMediaUri;
	int mStage;

	/**
	 * Server response with one entry per file; mFileStatus holds one JSON object per file at the
	 * same index, each with a chunks dictionary keyed by part number.
	 */
	PutMediaFilesResp mPutFiles;
	JSONArray mFileStatus;

	/**
	 * Length of the file currently being uploaded; set per file in uploadChunks and read by
	 * getPercentDone.
	 */
	private long mTotalFileSize;
	/**
	 * Atomic because progress callbacks arrive from several upload threads at once; reset to 0 for
	 * each file.
	 */
	AtomicLong mBytesUploaded = new AtomicLong(0);
	/**
	 * 5,242,880 bytes, used when the server gives no maximum chunk size.
	 */
	private static final int DEFAULT_CHUNK_SIZE = 5 * 1024 * 1024;
	Date mStartTime = new Date();

	public static final short UPLOADSTATUS_DONE = 5;
	public static final short STAGE_COMPRESSING = 6;

	/**
	 * run falls through the stages in this numeric order; STAGE_FAILED matches no case there.
	 */
	public static final int STAGE_GETUPLOADURLS = 0;
	public static final int STAGE_UPLOADCHUNKS = 1;
	public static final int STAGE_ASSEMBLECHUNKS = 2;
	public static final int STAGE_POST_FINISHED = 3;
	public static final int STAGE_FAILED = 4;

	private static final String EXTRA_MEDIAURI = "mediauri";
	private static final String EXTRA_STAGE = "stage";
	private static final String EXTRA_PUTFILES = "putfiles";
	private static final String EXTRA_UPLOADCHUNKS = "uploadchunks";
	PowerManager.WakeLock mWakeLock;

	public UploadToAmazonJob(Uri jobUri, int jobtype, JobManager jobManager) {
		super(jobUri, jobtype, jobManager);
	}

	public UploadToAmazonJob(Uri mediauri, JobManager manager) {
		super(null, JobManager.jobtype.UPLOADTOAMAZON, manager);
		// Jobs created for a media uri start by requesting upload URLs.
		mMediaUri = mediauri;

		mStage = STAGE_GETUPLOADURLS;
	}

	/**
	 * Returns false when there is no connected active network, or when the upload_options
	 * preference is wifionly and the active network is not Wi-Fi; the default both allows any
	 * connected network.
	 */
	public static boolean shouldGivenConnectionTypeRun(Context context) {
		boolean retval = true;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			Log.i(SyncService.class.getName(), "No connectivity - will not sync");
			retval = false;
		} else if (Burst.getPreferences(context).getString("upload_options", "both").equals("wifionly") && info.getType() != ConnectivityManager.TYPE_WIFI) {
			Log.i(SyncService.class.getName(), "Not on wifi - will not sync");
			retval = false;
		}
		return retval;
	}

	@Override
	protected JobManager.QUEUE_TYPE getQueue() {
		return JobManager.QUEUE_TYPE.AMAZON_PROCESSING_QUEUE;
	}

	@Override
	public void onCreate(String data) {
		// Missing putfiles or uploadchunks keys leave those fields null; any parse error is only
		// logged, so a failed restore leaves fields unset.
		try {
			JSONObject json = new JSONObject(data);

			mMediaUri = Uri.parse(json.getString(EXTRA_MEDIAURI));
			mStage = json.getInt(EXTRA_STAGE);
			if (json.has(EXTRA_PUTFILES))
				mPutFiles = RestClient.sMapper.readValue(json.getString(EXTRA_PUTFILES), PutMediaFilesResp.class);
			if (json.has(EXTRA_UPLOADCHUNKS))
				mFileStatus = json.getJSONArray(EXTRA_UPLOADCHUNKS);
		} catch (Exception e) {
			Log.e(UploadJob.class.getName(), "", e);
		}

	}

	@Override
	public String serialize() throws Exception {
		JSONObject json = new JSONObject();
		json.put(EXTRA_MEDIAURI, mMediaUri.toString());
		json.put(EXTRA_STAGE, mStage);
		if (mPutFiles != null) {
			json.put(EXTRA_PUTFILES, new JSONObject(RestClient.sMapper.writeValueAsString(mPutFiles)));
		}
		if (mFileStatus != null)
			json.put(EXTRA_UPLOADCHUNKS, mFileStatus);

		String retval = json.toString();

		// The string is built first, so removing the keys afterwards does not change the returned
		// value.
		json.remove(EXTRA_MEDIAURI);
		json.remove(EXTRA_STAGE);
		json.remove(EXTRA_PUTFILES);
		json.remove(EXTRA_UPLOADCHUNKS);

		return retval;
	}

	@Override
	public int getPercentDone() {
		// Example: 2,621,440 of 5,242,880 bytes gives 50; before a file size is known the result
		// is -1.
		return mTotalFileSize > 0 ? (int) ((((double) mBytesUploaded.get()) / mTotalFileSize) * 100) : -1;
	}

	@Override
	public String getTitle() {
		String type;
		switch (mStage) {
		case STAGE_GETUPLOADURLS:
			type = "Getting Upload Url...";
			break;
		case STAGE_UPLOADCHUNKS:
			type = "Uploading Data...";
			break;
		case STAGE_ASSEMBLECHUNKS:
			type = "Assembling Chunks...";
			break;
		case STAGE_POST_FINISHED:
			type = "Finishing up...";
			break;
		default:
			type = "";
		}

		return type;
	}

	/**
	 * Each call creates and acquires a new partial wake lock, keeping the CPU running during the
	 * upload; run releases it in its finally block.
	 */
	public void acquireWakeLock() {
		PowerManager mgr = (PowerManager) mJobManager.getContext().getSystemService(Context.POWER_SERVICE);
		mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "uploadToAmazonWakeLock");
		mWakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	@Override
	public void run() {
		try {
			if (!mRunning)
				return;

			acquireWakeLock();
			// No case ends in break, so a run entered at a stage goes on through every later one,
			// checking mRunning before each: a job resumed at STAGE_ASSEMBLECHUNKS runs
			// assembleChunks and then postFinished.
			switch (mStage) {
			case STAGE_GETUPLOADURLS:
				if (!mRunning)
					return;
				getUploadUrls();
				
			case STAGE_UPLOADCHUNKS:
				if (!mRunning)
					return;
				uploadChunks();

				Date endtime = new Date();
				Log.d(getClass().toString(), (endtime.getTime() - mStartTime.getTime()) + " ms taken to upload" + mMediaUri);

			case STAGE_ASSEMBLECHUNKS:
				if (!mRunning)
					return;
				assembleChunks();
			case STAGE_POST_FINISHED:
				if (!mRunning)
					return;
				postFinished();
			}
		} catch (BurstSyncJobException ex) {
			Log.e(getClass().toString(), "Exception while uploading : " + ex);
			// Only exceptions reporting isFatal mark the item's progress as failed; either way the
			// exception is kept in mJobException.
			if (ex.isFatal()) {
				UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), STAGE_FAILED);
			}
			mJobException = ex;
		} catch (Exception ex) {
			// Any other exception always marks progress failed, sends an error log and is stored
			// wrapped in a BurstSyncJobException constructed with true.
			Log.e(getClass().toString(), "Exception while uploading : " + ex);
			UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), STAGE_FAILED);
			RestBase.sendErrorLog("UploadToAmazonJob.java|line 181:" + ex.getMessage(), mJobManager.getContext());
			mJobException = new BurstSyncJobException(true, ex);
		} finally {
			releaseWakeLock();
		}
	}

	/**
	 * Only files under the external storage root are checked; mounted and read-only mounted both
	 * pass.
	 */
	private void checkSDCardAndMounted(File uploadfile) throws BurstSyncJobException {
		String externalstorageroot = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (uploadfile.getAbsolutePath().startsWith(externalstorageroot)) {
			String state = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
				throw new BurstSyncJobException(false, false, "Sdcard is not mounted");
		}
	}

	/**
	 * Reads the media row and refuses items still importing or compressing, then asks the server
	 * for upload URLs through RestMediaPutFiles, which is handed the new mFileStatus. Each file's
	 * status object then gets a chunks dictionary with an empty object per part number. With no
	 * row found the method returns without changing the stage.
	 */
	protected void getUploadUrls() throws Exception {
		Log.d(UploadJob.class.getName(), "Start getUploadUrls: " + mMediaUri.toString());

		String[] projection = { "title", "server_id", "_size", "mediaType", "filepath", "rotation", "uploadstatus", "fileorigin" };
		ContentResolver contentResolver = mJobManager.getContext().getContentResolver();
		Cursor c = contentResolver.query(mMediaUri, projection, null, null, null);
		try {
			if (c != null && c.moveToFirst()) {
				// Indexes follow the projection: 6 is uploadstatus and 4 is filepath.
				int uploadStatus = c.getInt(6);
				if (uploadStatus == MediaItem.UPLOAD_IMPORTING)
					throw new BurstSyncJobException(false, false, "Still importing media");
				else if (uploadStatus == MediaItem.UPLOAD_COMPRESSING)
					throw new BurstSyncJobException(false, false, "Still compressing the media");

				File uploadFile = new File(c.getString(4));
				UploadProgress.getSingleton(mJobManager.getContext()).startUpload(mMediaUri.toString(), uploadFile.length());
				UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), STAGE_GETUPLOADURLS);

				checkSDCardAndMounted(uploadFile);

				RestMediaPutFiles request = new RestMediaPutFiles(mJobManager.getContext());
				mFileStatus = new JSONArray();

				RestClient restrequest = request.create(c, mFileStatus);
				restrequest.setResponseDelegate(request);
				restrequest.execute(mJobManager.getContext());

				mPutFiles = request.mResonseObj;

				int cnt = 0;

				for (PutMediaFileResp req : mPutFiles.getPutMediaFileResps()) {
					// The response entries and mFileStatus objects are paired by position.
					JSONObject mediafile = mFileStatus.getJSONObject(cnt++);

					JSONObject chunksDict = new JSONObject();

					for (PartUploadInfo putinfo : req.getPartUploadInfoCollection()) {
						// An empty object serializes as {}, two characters, which the upload loop
						// reads as a part not yet uploaded.
						JSONObject chunkdata = new JSONObject();
						chunksDict.put(String.valueOf(putinfo.getPartNumber()), chunkdata);
					}

					mediafile.put("chunks", chunksDict);
				}

				// Saving here means a later run skips straight to uploading chunks.
				mStage = STAGE_UPLOADCHUNKS;
				mJobManager.saveJob(UploadToAmazonJob.this);

				Log.d(UploadJob.class.getName(), "Finished getUploadUrls: " + mMediaUri.toString());
			}
		} finally {
			if (c != null)
				c.close();
		}

	}
	
	
	/**
	 * Function to throw an exception if the media row doesn't exists in the DB
	 */
	
	final void checkMediaRowExists() throws BurstSyncJobException {

		//Check whether the media uri is valid
		Database database = Database.getSingleton(mJobManager.getContext());
		// Looks the row up by the uri's last path segment as _id; called at the start of
		// uploadChunks and by every part upload before its first attempt.
		Cursor c = database.getmDB().query("media", null, "_id=?", new String[] { mMediaUri.getLastPathSegment() }, null, null, null, null);

		try{
			if (c == null || c.getCount() == 0) {
				throw new BurstSyncJobException(true, "Aborting upload, media uri (" + mMediaUri + ") does not exist");
			}
		}
		finally
		{
			if(c!=null)
				c.close();
		}
	}

	private void updateDBUploadStatus(int status)
	{
		Database database = Database.getSingleton(mJobManager.getContext());
		ContentValues cv = new ContentValues();
		cv.put("uploadstatus", status);
		database.getmDB().update("media", cv, "_id=?", new String[]{mMediaUri.getLastPathSegment()});
	}

	/**
	 * For each file: skip parts already marked in the chunks dictionary, choose the parallelism
	 * level, submit the rest to a pool from a helper thread, and wait until all of them have
	 * counted down or any has stored an exception.
	 */
	protected void uploadChunks() throws Exception {
		checkMediaRowExists();

		UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), STAGE_UPLOADCHUNKS);

		updateDBUploadStatus(MediaItem.UPLOAD_UPLOADING);

		// check if the connection is of given type or not
		if (!shouldGivenConnectionTypeRun(mJobManager.getContext())) {
			throw new BurstSyncJobException(false, false, "Not on Wifi");
		}

		int cnt = 0;
		for (final PutMediaFileResp req : mPutFiles.getPutMediaFileResps()) {
			final JSONObject mediafile = mFileStatus.getJSONObject(cnt++);
			final JSONObject chunkDict = mediafile.getJSONObject("chunks");

			int maxChunkSizeBytes;
			// Fall back to the default chunk size when the server gives none
			if (req.getMaxChunkSize() > 0)
				maxChunkSizeBytes = req.getMaxChunkSize();
			else
				maxChunkSizeBytes = DEFAULT_CHUNK_SIZE;

			final File mediaFile = new File(mediafile.getString("filename"));

			checkSDCardAndMounted(mediaFile);

			int partNumberIndexer = 0;
			// Set per file, so getPercentDone compares this file's byte total against the current
			// file's length.
			mTotalFileSize = mediaFile.length();
			// Resetting the byte counter keeps the percentage per file.
			mBytesUploaded.set(0);
			// total size = length
			if (mTotalFileSize == 0) {

				throw new BurstSyncJobException(true, "Aborting upload, media file size is 0. MediaUri=" + mMediaUri + ". Absolute file location is " + mediaFile.getAbsolutePath());
			}

			final Exception[] exception = { null };
			int count = 0;

			// Counts parts still to upload. Keys are looked up by position in the collection (1,
			// 2, 3 and so on), not by getPartNumber: with five parts of which parts 1 and 2
			// already hold an ETag, count is 3.
			for (PartUploadInfo uploadInfo: req.getPartUploadInfoCollection()) {
				partNumberIndexer++;
				try {
		          Log.i(UploadToAmazonJob.class.getName(), chunkDict.getJSONObject(String.valueOf(partNumberIndexer)).toString());
		          if (chunkDict.getJSONObject(String.valueOf(partNumberIndexer)).toString().length() > 2)
		          {
			          Log.i(UploadToAmazonJob.class.getName(), "Uploaded part : "+ uploadInfo.getPartNumber() + " Skip Uploading");
		            continue;
		          }
		          count++;
		          Log.i(UploadToAmazonJob.class.getName(), "Not uploaded part : "+ uploadInfo.getPartNumber());
			      } 
				catch (JSONException e) 
				  {
					  e.printStackTrace();
				  }
			}
			Log.i(UploadToAmazonJob.class.getName(), "countDownLatch intial count : " + count);
			
			// Each pending part counts the latch down once; with no pending parts it starts at 0
			// and the wait below ends at once.
			final CountDownLatch countDownLatch = new CountDownLatch(count);
			final Stack<ChunkCompletionData> completedChunksToSave = new Stack<ChunkCompletionData>();

			final ChunkCompletionData[] lastCompletedChunkData = { null };
			
			// The parallelization_options preference defaults to -1; a negative value turns on
			// auto scaling and picks a start level from the network: 1 on slow mobile, 2 on fast
			// mobile, 4 otherwise. A non-negative value fixes the level and disables scaling.
			final AtomicInteger finalDegP13n = new AtomicInteger(Integer.parseInt(Burst.getPreferences(mJobManager.getContext()).getString("parallelization_options", "-1")));
			final boolean autoScale = (finalDegP13n.get() < 0);
			if (finalDegP13n.get() < 0) {
				if (Connectivity.isConnectedMobile(mJobManager.getContext())) {
					Log.i(getClass().toString(), "Connected to Mobile network is Fast Network? " + Connectivity.isConnectedFast(mJobManager.getContext()));
					if (!Connectivity.isConnectedFast(mJobManager.getContext())) {
						finalDegP13n.set(1);
					} else if (Connectivity.isConnectedFast(mJobManager.getContext())) {
						finalDegP13n.set(2);
					}
				} else {
					finalDegP13n.set(4);
				}
			}
			UploadProgress.getSingleton(mJobManager.getContext()).setP13nLevel(finalDegP13n.get());

			// The queue capacity equals the pending part count (at least one), so every pending
			// part fits in the queue.
			final ThreadPoolExecutor executorService = new ThreadPoolExecutor(finalDegP13n.get(), finalDegP13n.get(), 60, TimeUnit.HOURS, new ArrayBlockingQueue<Runnable>(Math.max(count, 1)));
			// The speed window starts now, at the current byte count.
			final Date[] tenPartChunkStartTime = new Date[] { new Date() };
			final long[] tenPartChunkStartBytes = new long[] { mBytesUploaded.get() };
			// Copied to a final local so the anonymous submitter can use it.
			final int maxChunkSize = maxChunkSizeBytes;
			
			// Submit the part uploads from a separate thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Same positional lookup as the counting loop, so the parts skipped here match
					// those skipped there.
					int partNumberIndexer = 0;
					for (final PartUploadInfo uploadInfo : req.getPartUploadInfoCollection()) {
						UploadRunnable runnable;

						partNumberIndexer++;
						try {
							if (chunkDict.getJSONObject(String.valueOf(partNumberIndexer)).toString().length() > 2) 
							{
								continue;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						runnable = null;
						try {
							runnable = new UploadRunnable(UploadToAmazonJob.this, uploadInfo, maxChunkSize,
                  mediaFile, countDownLatch, exception, finalDegP13n, req, completedChunksToSave, chunkDict,
                  autoScale, lastCompletedChunkData, executorService, tenPartChunkStartBytes, tenPartChunkStartTime);
						} catch (IOException ex) {
							Log.e(getClass().toString(), "Couldn't start parallel upload", ex);
							// A part that cannot be set up stores its exception, which ends the
							// job's wait.
							exception[0] = ex;
							ex.printStackTrace();
						} catch (JSONException e) {
							Log.e(getClass().toString(), "Couldn't start parallel upload", e);
							e.printStackTrace();
						}
						executorService.submit(runnable);
					}
					// Every pending part is submitted; the pool ends once they finish.
					executorService.shutdown();
				}
			}).start();

			// Spins without sleeping until every pending part has counted down or any part has
			// stored an exception.
			while (countDownLatch.getCount() > 0 && exception[0] == null) {
			}

			Log.i(getClass().toString(), "CountDownLatch final count : " + countDownLatch.getCount() + "Exception : " + exception[0]);
			if (exception[0] != null) {
				// The pool is not stopped here, so parts still queued or running may go on after
				// the exception leaves this method.
				throw exception[0];
			}

		}

		// The stage only advances after every file's parts have finished without a stored
		// exception.
		mStage = STAGE_ASSEMBLECHUNKS;
		mJobManager.saveJob(UploadToAmazonJob.this);
	}

	protected void assembleChunks() throws Exception {
		UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), STAGE_ASSEMBLECHUNKS);
		Log.d(UploadJob.class.getName(), "Start assembleChunks: " + mMediaUri.toString());
		Database database = Database.getSingleton(mJobManager.getContext());
		Cursor c = database.getmDB().query("media", null, "_id=?", new String[] { String.valueOf(MediaItem.getMediaId(mMediaUri)) }, null, null, null);

		try {
			if (c.getCount() == 0) {
				throw new BurstSyncJobException(true, "Aborting upload, mediafile does not exist");
			}
		} finally {
			c.close();
		}

		int cnt = 0;
		for (final PutMediaFileResp req : mPutFiles.getPutMediaFileResps()) {

			JSONObject mediafile = mFileStatus.getJSONObject(cnt++);
			JSONObject chunkDict = mediafile.getJSONObject("chunks");

			Log.i(getClass().toString(), "Assembling chunks : " + chunkDict);
			// XMLCreate chunks for assembly
			StringBuilder builder = new StringBuilder();
			builder.append("<CompleteMultipartUpload>");
			// Parts are listed from key 1 up to the first missing key, each needing the partnum
			// and etag values written by its part upload; a part without them makes getString
			// throw. One entry reads <Part><PartNumber>1</PartNumber><ETag>…</ETag></Part>.
			for (int i = 1; chunkDict.has(String.valueOf(i)); i++) {
				JSONObject chunk = chunkDict.getJSONObject(String.valueOf(i));
				builder.append("<Part><PartNumber>");
				builder.append(chunk.getString("partnum"));
				builder.append("</PartNumber><ETag>");
				builder.append(chunk.getString("etag"));
				builder.append("</ETag></Part>");
			}
			builder.append("</CompleteMultipartUpload>");

			String xmlstr = builder.toString();

			// The XML string is posted to the completion URL with XML content and accept headers.
			RestClient newrequest = new RestClient(req.getCompleteUrl(), HttpRequest.Method.POST);
			newrequest.addHeader("Content-Type", "application/xml");
			newrequest.addHeader("Accept", "application/xml");
			newrequest.addRequestJson(xmlstr);

			newrequest.execute(mJobManager.getContext());

			int statuscode = newrequest.getResponse().getResponseCode();
			if (statuscode == 200) {
				String xmlString = newrequest.getResponse().getResponse();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Entity references are left unexpanded while parsing the response.
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder1;

				builder1 = factory.newDocumentBuilder();

				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(xmlString));

				Document doc = builder1.parse(is);
				NodeList nl = doc.getChildNodes();

				// The root element decides the result: CompleteMultipartUploadResult advances to
				// STAGE_POST_FINISHED and saves the job; any other root is read as an error whose
				// text comes from the node values of the first child's first two children.
				for (int i = 0; i < nl.getLength(); i++) {
					Node n = nl.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						Element e = (Element) nl.item(i);

						if (e != null && e.getNodeName().equalsIgnoreCase("CompleteMultipartUploadResult")) {
							mStage = STAGE_POST_FINISHED;
							mJobManager.saveJob(UploadToAmazonJob.this);
							Log.d(UploadJob.class.getName(), "finished assembleChunks: " + mMediaUri.toString());
						} else if (e != null) {
							Node errNode = e.getChildNodes().item(0).getChildNodes().item(0);
							Node messageNode = e.getChildNodes().item(0).getChildNodes().item(1);
							BurstSyncJobException exc = new BurstSyncJobException(false, errNode.getNodeValue() + messageNode.getNodeValue());
							// 4 * 60 * 60 * 1000 = 14,400,000 ms, four hours.
							exc.setMaxRetryTime(4 * 60 * 60 * 1000);
							throw exc;
						}
					}
				}
			} else if (statuscode == 404 && DatabaseUtils.queryNumEntries(database.getmDB(), "media", "_id=?",
					new String[] { String.valueOf(MediaItem.getMediaId(mMediaUri)) }) == 0) {
				// the media no longer exists
				UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), UploadProgress.Status.FINISHED);
				// Reached on a 404 when the media row no longer exists: progress is marked
				// finished and the job aborts.
				throw new BurstSyncJobException(true, "Aborting upload, video probably got trimmed while uploading -_-");
			} else {
				// Any other status throws with the same four-hour retry limit.
				BurstSyncJobException exc = new BurstSyncJobException(false, "assembling chunks on amazon returned " + statuscode);
				exc.setMaxRetryTime(4 * 60 * 60 * 1000);
				throw exc;
			}
		}
	}

	/**
	 * For each file: PUT status 5 to /upload/ plus the upload id, check the response, mark the
	 * media row complete and read its server_id, then relink local media derived from this item.
	 */
	protected void postFinished() throws Exception {
		UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), STAGE_POST_FINISHED);
		Log.d(UploadJob.class.getName(), "start postFinished: " + mMediaUri.toString());
		Server server = Server.getSingleton(mJobManager.getContext());

		for (final PutMediaFileResp req : mPutFiles.getPutMediaFileResps()) {

			// FOllow up final request of status 5
			RestClient putUploadRequest = new RestClient(server.getBaseUrl() + "/upload/" + req.getUploadId(), HttpRequest.Method.PUT);

			UploadReq uploadReq = new UploadReq();

			uploadReq.setStatusId(UPLOADSTATUS_DONE);
			putUploadRequest.addRequestObject(uploadReq);

			putUploadRequest.execute(mJobManager.getContext());
			RestBase.doStandardResponseCheck(putUploadRequest, mJobManager.getContext());

			Database database = Database.getSingleton(mJobManager.getContext());
			ContentValues cv = new ContentValues();
			cv.put("uploadstatus", MediaItem.UPLOAD_COMPLETE);
			long mediaId = MediaItem.getMediaId(mMediaUri);
			database.getmDB().update("media", cv, "_id=?", new String[] { String.valueOf(mediaId) });

			Log.d(UploadJob.class.getName(), "finished postFinished: " + mMediaUri.toString());

			// Update the original id of BEML here
			Cursor c = mJobManager.getContext().getContentResolver().query(mMediaUri, new String[] { "server_id" }, null, null, null);
			// Stays null when the row has no match, and is then written as original_id below.
			String serverId = null;
			try {
				if (c != null && c.moveToFirst()) {
					serverId = c.getString(0);
				}
			} finally {
				if (c != null)
					c.close();
			}

			// Point local media whose original is this media at its server
			// id, and insert a BEML row for each of them.
			database.getmDB().beginTransaction();
			// Direct database updates here run inside the transaction; if any step throws,
			// setTransactionSuccessful is never reached, endTransaction rolls them back and the
			// error is rethrown wrapped.
			try {
				String selection = "original_id=? AND server_id IS NULL";

				Uri contentUri = Uri.withAppendedPath(BurstMediaContentProvider.CONTENT_URI, "media");

				if (contentUri != null) {

					// Selects rows whose original_id is this item's local id and that have no
					// server_id yet.
					Cursor bcursor = mJobManager.getContext().getContentResolver().query(contentUri, new String[] { "_id" }, selection, new String[] { String.valueOf(mediaId) }, null);
					try {
						while (bcursor != null && bcursor.moveToNext()) {

							long bemlMediaID = bcursor.getLong(0);

							// Update the original sync ID here
							ContentValues bmlvalues = new ContentValues();
							bmlvalues.put("original_id", serverId);
							database.getmDB().update("media", bmlvalues, "_id=?", new String[] { String.valueOf(bemlMediaID) });

							// insert a BEML row here
							bmlvalues.put("fl_beml_present", true);
							// The same values, now holding the server id in original_id, get the
							// flag and _id added before the BEML insert.
							bmlvalues.put("_id", bemlMediaID);
							mJobManager.getContext().getContentResolver().insert(BemlItem.CONTENT_URI, bmlvalues);

						}
						database.getmDB().setTransactionSuccessful();
					} finally {
						if (bcursor != null)
							bcursor.close();
					}
				}

			} catch (Exception e) {
				throw new BurstSyncJobException(false, e);
			} finally {
				database.getmDB().endTransaction();
			}
			mJobManager.getContext().getContentResolver().insert(MediaUploadChunks.CONTENT_URI, null);

		}

		// Set once after every file has been finished with the server.
		UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), UploadProgress.Status.FINISHED);
	}

	@Override
	public void onBytesUploaded(int bytesUploaded, int partNumber) {
		// Called from upload threads as bytes are sent; the atomic add keeps the total correct
		// across parallel parts.
		mBytesUploaded.addAndGet(bytesUploaded);
		UploadProgress.getSingleton(mJobManager.getContext()).onBytesUploaded(mMediaUri.toString(), bytesUploaded, partNumber);
	}
}
