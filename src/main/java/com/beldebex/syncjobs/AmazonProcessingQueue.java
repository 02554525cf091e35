/*
 * A processing queue whose start runs only when UploadToAmazonJob.shouldGivenConnectionTypeRun
 * accepts the current connection, and otherwise stops the queue instead.
 */
package com.beldebex.syncjobs;

import android.content.Context;
import android.util.Log;

public class AmazonProcessingQueue extends ProcessingQueue {

    public AmazonProcessingQueue(Context context, JobManager jobManager, JobManager.QUEUE_TYPE queueType) {
        super(context, jobManager, queueType);
    }

    @Override
    public void start() {
        if (UploadToAmazonJob.shouldGivenConnectionTypeRun(mContext)) {
            super.start();
        } else {
            Log.i(AmazonProcessingQueue.class.toString(), "Stopping the amazon uploader queue since not on wifi.");
            super.stop();
        }
    }
}
