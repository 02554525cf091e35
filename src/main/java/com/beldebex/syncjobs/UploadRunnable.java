/*
 * Uploads one part of a media file with a PUT request, making up to ten attempts, and reports
 * through state shared with every other part of the same file. Each attempt sends the part's byte
 * range, stores the returned ETag in the shared chunk dictionary and saves the job, so a later run
 * can skip the part. On success it holds the completed-chunks stack as a lock, compares its time
 * with the previously completed part and, when auto scaling, resizes the shared pool before
 * recording itself as the new baseline. Both the early exit and the normal path count the shared
 * latch down once; the normal path then writes a stats row and updates the rolling upload speed.
 */
package com.beldebex.syncjobs;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beldebex.UploadProgress;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.FileChunkHttpEntity;
import com.beldebex.server.FileUploadTask;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.acra.util.ReportUtils;
import org.json.JSONException;
import org.json.JSONObject;

import us.beldebex.representation.model.response.json.PartUploadInfo;
import us.beldebex.representation.model.response.put.json.PutMediaFileResp;
import us.beldebex.representation.model.upload.stats.json.MediaUploadPartStatsReq;

class UploadRunnable implements Runnable {
  final UploadToAmazonJob uploadJob;
  final int maxChunkSizeBytes;
  final File mediaFile;
  final CountDownLatch countDownLatch;
  /**
   * One-element holder for the latest failure of any part; the job's wait loop stops and rethrows
   * as soon as it is non-null.
   */
  final Exception[] exception;
  /**
   * Current parallelism level shared by all parts of the file; only the auto scaling block below
   * changes it.
   */
  final AtomicInteger finalDegP13n;
  final PutMediaFileResp req;
  /**
   * Serves as the lock around data creation and the scaling block, and collects each successful
   * part's data.
   */
  final Stack completedChunksToSave;
  /**
   * Keyed by part number as a string; an entry filled with etag and partnum marks the part as
   * uploaded.
   */
  final JSONObject chunkDict;
  final boolean autoScale;
  /**
   * Holder for the most recently completed part, the baseline for the next timing comparison.
   */
  final ChunkCompletionData[] lastCompletedChunkData;
  final ThreadPoolExecutor executorService;
  /**
   * Start of the current speed window: the job's byte count and the time at which it was taken.
   */
  final long[] tenPartChunkStartBytes;
  final Date[] tenPartChunkStartTime;
  int mPartNumber;
  String mContentType;
  String mUploadUrl;
  long chunkSizeBytes;
  HttpRequest mRequest;
  long mChunkOffsetBytes;
  
  public UploadRunnable(UploadToAmazonJob uploadJob, PartUploadInfo uploadInfo, int maxChunkSizeBytes, File mediaFile,
      CountDownLatch countDownLatch, Exception[] exception, AtomicInteger finalDegP13n, PutMediaFileResp req,
      Stack completedChunksToSave, JSONObject chunkDict, boolean autoScale, ChunkCompletionData[] lastCompletedChunkData,
      ThreadPoolExecutor executorService, long[] tenPartChunkStartBytes, Date[] tenPartChunkStartTime) throws IOException, JSONException {
    this.uploadJob = uploadJob;
    this.maxChunkSizeBytes = maxChunkSizeBytes;
    this.mediaFile = mediaFile;
    this.countDownLatch = countDownLatch;
    this.exception = exception;
    this.finalDegP13n = finalDegP13n;
    this.req = req;
    this.completedChunksToSave = completedChunksToSave;
    this.chunkDict = chunkDict;
    this.autoScale = autoScale;
    this.lastCompletedChunkData = lastCompletedChunkData;
    this.executorService = executorService;
    this.tenPartChunkStartBytes = tenPartChunkStartBytes;
    this.tenPartChunkStartTime = tenPartChunkStartTime;
    
    mPartNumber = uploadInfo.getPartNumber();
    mContentType = uploadInfo.getContentType();
    mUploadUrl = uploadInfo.getUploadUrl();
    mRequest = new HttpRequest(HttpRequest.Method.PUT, mUploadUrl);
    // Parts are numbered from 1, so part 3 with a 5,242,880-byte maximum starts at 10,485,760; the
    // long cast keeps the product from overflowing int.
    mChunkOffsetBytes = (long) (mPartNumber - 1) * this.maxChunkSizeBytes;
    
    // Only the last part can be shorter: for a 12 MiB file and 5 MiB parts, part 3 gets 12 - 10 =
    // 2 MiB.
    chunkSizeBytes = Math.min(mediaFile.length() - mChunkOffsetBytes, this.maxChunkSizeBytes);
    Log.i(getClass().toString(), "Uplaod Request URL : "+ mUploadUrl + "ContentType : " + mContentType+ "partNumber : " + mPartNumber + "offset :" + mChunkOffsetBytes + "chunkSize :" + chunkSizeBytes);
  }
  
  @Override
  public void run() {
    // Each part is tried up to 10 times.
    boolean success = false;
    int retryCount = 0;
    ChunkCompletionData data = null;
    Exception lastException = null;
    
    try {
      // A missing media row ends the part at once with no attempt and no stats row, but the latch
      // is still counted down and the exception stored so the job's wait ends.
      uploadJob.checkMediaRowExists();
    } catch (BurstSyncJobException ex) {
      countDownLatch.countDown();
      uploadJob.mStage = UploadToAmazonJob.STAGE_FAILED;
      exception[0] = ex;
      Log.i(getClass().toString(), "Exception while checking media row exists: " + ex + " " + countDownLatch.getCount());

      return;
    }
    
    while (retryCount < 10 && !success) {
      retryCount += 1;
      String origName = Thread.currentThread().getName();
        
      Thread.currentThread().setName("Parallel Chunk Upload " + mPartNumber);
      long timeTakenMs;

      // Read at attempt start so the chunk data records the level in force while the part was
      // sent.
      int degreeP13n = finalDegP13n.get();
      final long startTime = new Date().getTime();
      try {
      
        FileChunkHttpEntity fileChunkHttpEntity;
        // A fresh entity is built on every attempt; its progress callback adds sent bytes to the
        // job's running total.
        fileChunkHttpEntity = new FileChunkHttpEntity(mediaFile, mChunkOffsetBytes, chunkSizeBytes, mPartNumber);
        fileChunkHttpEntity.setProgressCallback(uploadJob);
        mRequest.setFileChunkHttpEntity(fileChunkHttpEntity);
        mRequest.setUploadVersion(req.getUploadVersion());
        try {
          // Now upload the file.
          HttpResponse resp;
        
          Log.d(getClass().toString(), "Uploading chunk " + mPartNumber + " of " + req.getPartUploadInfoCollection().size() + ". " + uploadJob.mMediaUri.toString());
          resp = new FileUploadTask(mRequest).uploadFile();
          
          int status = resp.getResponseCode();
          
          String etag = null;
          // The ETag is read only from a 200 response, taking the first value of that header.
          if (status == 200) {
            Map<String, List<String>> maps = resp.getHeaderFields();
            etag = maps.get("ETag").get(0);
          } else {
            Log.i(getClass().toString(), "Part upload failed with status code"+ status);
          }
          timeTakenMs = new Date().getTime() - startTime;
          // Expired URLs: clearing the file status and server response and rewinding the stage
          // makes the job's next run request new URLs. The exception thrown here lands in this
          // attempt's catch, which stores it in exception[0] and so ends the job's wait.
          if (status == 403) {
              // The upload urls have expired, so start over from getting new ones.
              uploadJob.mFileStatus = null;
              uploadJob.mPutFiles = null;
              uploadJob.mStage = UploadToAmazonJob.STAGE_GETUPLOADURLS;
              uploadJob.mJobManager.saveJob(uploadJob);
              throw new BurstSyncJobException(false, false, "Amazon S3 urls expire");
          } else if (status < 200 || status >= 300) {
            throw new BurstSyncJobException(false, "Unknown response from Amazon: " + status);
          }
          synchronized (completedChunksToSave) {  
            data = new ChunkCompletionData(uploadJob, mPartNumber, timeTakenMs, degreeP13n, chunkSizeBytes, etag);
          }
          
          // Writing etag and partnum into the shared dictionary, which is part of the job's
          // serialized state, lets a later run skip this part.
          JSONObject chunkdata = chunkDict.getJSONObject(String.valueOf(mPartNumber));
          chunkdata.put("etag", etag);
          chunkdata.put("partnum", mPartNumber);
          uploadJob.mJobManager.saveJob(uploadJob);
          
          Log.d(getClass().toString(), "Finished uploading chunk " + mPartNumber + " in " + timeTakenMs + "ms. " + uploadJob.mMediaUri.toString());
        } catch (IOException ioe) {
          // A network error becomes a failed attempt; the loop tries again while attempts remain.
          throw new BurstSyncJobException(false, false, ioe);
        }
        success = true;
        synchronized (completedChunksToSave) {  
          if (autoScale) {
            // Equal times are handled like a missing baseline, leaving the pool unchanged; any
            // resizing error below is swallowed, so the part is still recorded and pushed.
            try {
              // No previous timing to compare with
              if (lastCompletedChunkData[0] == null || lastCompletedChunkData[0].timeTakenMs == timeTakenMs) {
                Log.d("Parallelization", String.format("Keeping core pool size same at %d, since no previous data.", executorService.getMaximumPoolSize()));
              // Check if we are uploading it faster and we're not at our cap. If so, add more threads.
              } else if (lastCompletedChunkData[0].timeTakenMs > timeTakenMs * 1.1 && executorService.getMaximumPoolSize() < 10) {
                // Faster means the previous part took over 1.1 times as long: 11,000 ms before and
                // 9,000 ms now gives 11,000 > 9,900. The level rises by one and the pool is set to
                // level + 1, raising the maximum first so the core size never exceeds it.
                Log.d("Parallelization", String.format("Increasing core pool size to %d, since this chunk was %d ms faster.", executorService.getMaximumPoolSize() + 1, lastCompletedChunkData[0].timeTakenMs - timeTakenMs));
                finalDegP13n.set(finalDegP13n.get() + 1);
                UploadProgress.getSingleton(uploadJob.mJobManager.getContext()).setP13nLevel(finalDegP13n.get());
                executorService.setMaximumPoolSize(finalDegP13n.get() + 1);
                executorService.setCorePoolSize(finalDegP13n.get() + 1);
              // This chunk was slower, so scale down.
              } else if (timeTakenMs > lastCompletedChunkData[0].timeTakenMs * 1.1 && executorService.getMaximumPoolSize() > 1) {
                // Slower means over 1.1 times the previous time. With level 2 the level drops to 1
                // and the core size to 0, while the maximum is only lowered when level - 1 is
                // still positive.
                Log.d("Parallelization", String.format("Reverting core pool size to %d, since this chunk was %d ms slower.", executorService.getMaximumPoolSize() - 1, timeTakenMs - lastCompletedChunkData[0].timeTakenMs));
                finalDegP13n.set(finalDegP13n.get() - 1);
                UploadProgress.getSingleton(uploadJob.mJobManager.getContext()).setP13nLevel(finalDegP13n.get());
                executorService.setCorePoolSize(finalDegP13n.get() - 1);

                if (finalDegP13n.get() - 1 > 0)
                {
                  executorService.setMaximumPoolSize(finalDegP13n.get() - 1);
                }
              } else {
                Log.d("Parallelization", String.format("Keeping core pool size same at %d, since time=%d between threshold.", executorService.getMaximumPoolSize(), timeTakenMs - lastCompletedChunkData[0].timeTakenMs));
              }
            } catch (Exception ex) {}
          }
          // This part becomes the baseline for the next completed part.
          lastCompletedChunkData[0] = data;
          completedChunksToSave.push(data);
        }
      } catch (Exception ex) {
        Log.i(getClass().toString(), "Exception while uploading part: "+ mPartNumber+ ": "+ex);
        exception[0] = ex;
        lastException = ex;
      } finally {
        Thread.currentThread().setName(origName);
      }
    }
    
    // The part eventually succeeded, so clear this part's earlier attempt's exception.
    if (success && exception[0] == lastException) {
      // The identity check leaves a failure stored by another part in place.
      exception[0] = null;
    }
    
    // Counts down once per part, whether it succeeded or failed.
    countDownLatch.countDown();
    Log.i(getClass().toString(), "CountDownLatch Count after decrementing: "+ countDownLatch.getCount() + "Thread : "+Thread.currentThread().getName());
    
    // Size in MB is bytes over 1,048,576, so a 5,242,880-byte part records 5.0; upload time is
    // only set when an attempt succeeded.
    MediaUploadPartStatsReq stat = new MediaUploadPartStatsReq();
    stat.setAttemptNum((short) retryCount);
    stat.setPartNum((short) mPartNumber);
    stat.setConnectionType(ReportUtils.getNetworkConnectionName(uploadJob.mJobManager.getContext()));
    stat.setDegP13n((short) finalDegP13n.get());
    stat.setSizeMB(chunkSizeBytes / (1024.0 * 1024.0));
    stat.setSuccessful(success);

    if (data != null) {
      stat.setUploadTimeSec(data.timeTakenMs / 1000.0);
    }
    
    ContentValues cv = BurstMediaContentProvider.MediaUploadChunks.getContentValuesFromPartsStats(stat, req.getUploadId());
    SQLiteDatabase db = Database.getSingleton(uploadJob.mJobManager.getContext()).getmDB();
    // Runs after the latch count down, so a failed insert does not hold up the job's wait.
    db.insertOrThrow("upload_chunks_stats", null, cv);
       
    // Bits divided by milliseconds gives kilobits per second: 1,250,000 bytes over 2,000 ms gives
    // 8 * 1,250,000 / 2,000 = 5,000. The division is on longs, so the fraction is dropped, and the
    // 1 ms floor avoids division by zero.
    float speed = (float) ((8 * (uploadJob.mBytesUploaded.get() - tenPartChunkStartBytes[0])) / Math.max(1L, new Date().getTime() - tenPartChunkStartTime[0].getTime()));
    Log.d(getClass().toString(), "Setting 10-chunk speed to " + speed + "Kb/s");
    UploadProgress.setLastMultiChunkSpeedKbps(uploadJob.mJobManager.getContext(), speed);

    synchronized(tenPartChunkStartBytes) {
      // Each finished part restarts the window, so the next reading covers only the bytes sent
      // since the last finished part.
      tenPartChunkStartBytes[0] = uploadJob.mBytesUploaded.get(); 
      tenPartChunkStartTime[0] = new Date();
    }
  }
}
