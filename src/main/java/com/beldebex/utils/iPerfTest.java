/*
 * Runs six iperf measurements one after another through a native library, gathers their text
 * output into two summaries, and uploads them when the cycle ends. startNetworkTest runs one
 * native call on a background thread. Its onPostExecute parses a rate from the result and hands
 * the result to testCompleted. testCompleted files the output by run index, raises
 * networkProtocolTestCount and starts the next run, so the counter and rate are state carried
 * between runs. With showProgress set, a dialog shows progress and a tap on it cancels; otherwise
 * shouldStopBGNetworkTest decides between runs whether to stop.
 */
package com.beldebex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.UploadProgress;
import com.beldebex.activity.MainActivity;
import com.beldebex.db.Database;
import com.beldebex.server.rest.RestBase;
import com.beldebex.ui.ProgressCircle;

import java.io.IOException;

public class iPerfTest {
    private Activity activity = null;

    /**
     * Output strings of runs 0, 1 and 2, appended in order with no separator.
     */
    private String iPerfBurstServerSummary = "";
    /**
     * Output strings of runs 3, 4 and 5, appended the same way.
     */
    private String iPerfSampleServerSummary = "";
    /**
     * Number of finished runs, which is also the index of the run being started. It rises by one
     * per run and is never reset here, so one instance performs one cycle of six.
     */
    public int networkProtocolTestCount = 0;
    private ProgressDialog progress = null;
    private float progressValue = 0;
    /**
     * Set only by a tap on the progress circle. It is read between runs, so the native call
     * already running is not interrupted.
     */
    public boolean isNetworkTestCanceled;
    /**
     * True shows a cancellable dialog. False is background mode, where shouldStopBGNetworkTest
     * decides whether to continue.
     */
    public boolean showProgress;
    /**
     * Starts at 0 and is passed into every native call. When a result has the expected AVG form,
     * it is replaced by the number parsed from it, so the next run receives the rate measured by
     * the previous one.
     */
    private float rate;

    /**
     * Implemented in the iperf library loaded by the constructor. It runs one test synchronously
     * and returns its text output.
     */
    private native static String startiPerfTest(String folderPath, String logFilePath, int networkProtocolTestCount, float rate);

    public iPerfTest(Activity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
        // The native method cannot be called until this library is loaded, so loading happens
        // here, before any run.
        System.loadLibrary("iperf");
    }

    /**
     * Starts run number networkProtocolTestCount. When showProgress is set, this touches a dialog,
     * so it must be called on the main thread. The chained calls from onPostExecute already run
     * there.
     */
    public void startNetworkTest (final String folderPath, final String logFilePath) {
        if (showProgress) {
            updateiPerfTestProgress();
        }

        // THREAD_POOL_EXECUTOR runs the test alongside other AsyncTasks instead of waiting in the
        // default serial queue.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String retrunString;
                retrunString = startiPerfTest(folderPath, logFilePath, networkProtocolTestCount, rate);
                Log.e("mainActivity", "result : " + retrunString);
                return retrunString;
            }

            @Override
            protected void onPostExecute(final String result) {
                // Only a result longer than 21 characters that starts with AVG updates the rate.
                // The four characters at indices 18 to 21 must parse as a float.
                if ((result.length() > 21) && (result.startsWith("AVG"))) {
                    String rateString = result.substring(18, 22);
                    if (rateString.length() > 0) {
                        rate = Float.valueOf(rateString);
                    }
                }

                Log.e("SettingsFragment", "iPerf Test COmpleted" + networkProtocolTestCount + "TCP ThroughPut" + rate);
                testCompleted(result, folderPath, logFilePath);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
    /**
     * Runs once per finished run, on the main thread. The counter is read before the increment, so
     * run 2's output goes to the burst summary and run 3's is the first to reach the sample
     * summary.
     */
    void testCompleted (String retrunString, String folderPath, String logFilePath) {
        if ((networkProtocolTestCount == 0) || (networkProtocolTestCount == 1) || (networkProtocolTestCount == 2)) {
            iPerfBurstServerSummary += retrunString;
        } else if ((networkProtocolTestCount == 3) || (networkProtocolTestCount == 4) || (networkProtocolTestCount == 5)) {
            iPerfSampleServerSummary += retrunString;
        }
        networkProtocolTestCount++;

        if (showProgress) {
            // The next run starts only after this one has returned, until six are done or the user
            // cancels.
            if ((networkProtocolTestCount < 6) && (!isNetworkTestCanceled)) {
                startNetworkTest(folderPath, logFilePath);
            } else {
                Log.e("MainActivity", "\n\nBurst Server: " + iPerfBurstServerSummary + "\nSample Server :" + iPerfSampleServerSummary + "\n\n");
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
                String results = "\n\nBurst Server : " + iPerfBurstServerSummary + "\nSample Server : " + iPerfSampleServerSummary + "\n";
                // Results are uploaded and the report is sent only when all six runs finished
                // without a cancel. A cancel only ends the chain.
                if (networkProtocolTestCount > 5 && !isNetworkTestCanceled) {
                    RestBase.addDeviceInfoToiPerfResults(results, activity);
                    RestBase.sendNetworkResults(activity);
                    try {
                        Burst.sendNetworkDiagnosticReport ("Burst Server: " + iPerfBurstServerSummary + "\nSample Server :" + iPerfSampleServerSummary, activity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Background mode has no cancel. It stops early on no connectivity, pending work or
            // recording.
            if ((networkProtocolTestCount < 6) && (!shouldStopBGNetworkTest())) {
                startNetworkTest(folderPath, logFilePath);
            } else {
                Log.e("MainActivity", "\n\nBurst Server: " + iPerfBurstServerSummary + "\nSample Server :" + iPerfSampleServerSummary + "\n");

                // progress is created only when showProgress is set, so here it is null unless
                // that flag changed during the cycle.
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }

                String results = "\n\nBurst Server : " + iPerfBurstServerSummary + "\nSample Server : " + iPerfSampleServerSummary + "\n\n";
                // Unlike the foreground path, this path sends no diagnostic report.
                if (networkProtocolTestCount > 5) {
                    RestBase.addDeviceInfoToiPerfResults(results, activity);
                    RestBase.sendNetworkResults(activity);
                }
            }
        }
    }

    /**
     * Returns true on the first reason found, checked in this order: the launching intent has
     * noConnectivity set, uploads are pending or pendingJobs has any row, or recording is on. The
     * last check casts activity to MainActivity, so background mode needs a MainActivity.
     */
    public boolean shouldStopBGNetworkTest () {
        boolean shouldStop = false;
        //We should abort background iperfTest when there is no network connection
        if (activity.getIntent().getBooleanExtra("noConnectivity", false)) {
            Log.e(iPerfTest.class.getName(), "No Network found stop network test");
            shouldStop = true;
        } else {
            //We should abort background iperfTest if there are pending jobs
            boolean hasNext = false;
            Database db = Database.getSingleton(activity);
            final String[] PROJECTION = new String[]{"requestType", "data"};
            // Only whether a first row exists matters. The projected columns are never read.
            Cursor cursor = db.getmDB().query("pendingJobs", PROJECTION, null, null, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    hasNext = true;
                }
            } finally {
                cursor.close();
            }

            if (UploadProgress.getSingleton(activity).getNumPendingUploads() > 0 || hasNext) {
                Log.e(iPerfTest.class.getName(), "There are pending jobs stop network test");
                shouldStop = true;
            } else if (((MainActivity) activity).isRecordingStarted) {
                //We should abort background iperfTest while media is being captured
                Log.e(iPerfTest.class.getName(), "Captruing media stop network test");
                shouldStop = true;
            }
        }
        return shouldStop;
    }

    private void updateiPerfTestProgress () {
        // Each of the six steps adds 0.16 of the circle; for example, before run 2 it shows 0.48.
        // Before the last run, 6 × 0.16 would give 0.96, so the value is forced to 1.0.
        progressValue = (float) ((networkProtocolTestCount + 1) * 0.16);
        int testCount = networkProtocolTestCount + 1;
        if (networkProtocolTestCount == 5) {
            progressValue = 1.0f;
        }
        ProgressCircle progressCircle = null;
        // The first call builds and shows the dialog, then swaps in layout_cell, which holds the
        // circle. Later calls reuse that dialog and only update the circle.
        if (progress == null) {
            progress = new ProgressDialog(activity);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.setIndeterminate(true);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
            progress.setContentView(R.layout.layout_cell);
            progressCircle = (ProgressCircle)progress.findViewById(R.id.progress_circle);
        } else {
            progressCircle = (ProgressCircle)progress.findViewById(R.id.progress_circle);
            progressCircle.stopAnmitation();
            progressCircle.setProgress(progressValue);
        }

        String networkTestMessage ;
        // The label is 1-based. Counters 0 and 3 show TCP and the rest show UDP; for example,
        // counter 4 shows UDP 5 of 6.
        if (networkProtocolTestCount == 0 || networkProtocolTestCount == 3) {
            networkTestMessage = "TCP " + testCount + " of 6";
        } else {
            networkTestMessage = "UDP " + testCount + " of 6";
        }
        progressCircle.text = networkTestMessage;
        progressCircle.setProgress(progressValue);
        progressCircle.startAnimation();

        // Register the OnClickListener
        progressCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("progressCircle", "OnCancel");
                progress.dismiss();
                progress = null;
                isNetworkTestCanceled = true;
            }
        });
    }
}
