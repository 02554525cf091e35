/*
 * Shows a dialog after a video compression failure that offers to turn compression off. Choosing
 * to disable sets compressionLevel_options to "None" and clears askCompressVideo. If the intent's
 * "importjob" extra equals "importjob", it then binds to SyncService and imports the "mediauri"
 * path again on a background thread before finishing. Ignoring or cancelling the dialog finishes
 * at once. onDestroy releases the binding.
 */
package com.beldebex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.R;
import com.beldebex.SyncService;
import com.beldebex.utils.ServiceBinder;

public class CompressFailedDialogActivity extends Activity {

    /**
     * Both are read from intent extras and stay null when the intent has no extras.
     */
    private String mNextJob;
    private String mMediaFile;
    private ServiceBinder<ISyncService> mSyncServiceBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null && getIntent().getExtras() != null) {
            mNextJob = getIntent().getExtras().getString("importjob");
            mMediaFile = getIntent().getExtras().getString("mediauri");
        }
        //TODO: Localize text
        new AlertDialog.Builder(this)
                .setTitle("Compress Failed")
                .setMessage("Failed to compress video, would you like to disable compression and try again?")
                .setPositiveButton(R.string.disableCompression, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick (DialogInterface dialog, int which)
                    {
                        SharedPreferences prefs = Burst.getPreferences(CompressFailedDialogActivity.this);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background. A false askCompressVideo makes ImportExternalActivity
                        // skip its compression prompt from then on.
                        prefs.edit().putString("compressionLevel_options", "None").putBoolean("askCompressVideo", false).apply();
                        finishUp();
                    }
                })
                .setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick (DialogInterface dialog, int which)
                    {
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel (DialogInterface dialog)
                    {
                        finish();
                    }
                }).show();
    }

    private void finishUp() {
        // Only the exact value "importjob" triggers the re-import; null or any other value just
        // finishes.
        if (mNextJob != null && mNextJob.equals("importjob"))
        {
            // The binder is kept in a field so onDestroy can unbind it; it exists only when this
            // branch has run.
            mSyncServiceBinder = new ServiceBinder<ISyncService>(CompressFailedDialogActivity.this,
                    SyncService.class, ISyncService.class, null);
            // The import runs inside the runnable handed to the binder, so getServiceInterface is
            // called from there and not right after the binder is created.
            mSyncServiceBinder.addRunnableWhenReady(new Runnable(){

                @Override
                public void run() {
                    // The remote import call runs on an AsyncTask worker so the UI thread is not
                    // held while the service works.
                    new AsyncTask<Void, Void, String[]> (){

                        @Override
                        protected String[] doInBackground( Void... arg0 )
                        {
                            String[] imported = null;
                            try
                            {
                                String [] pathAry = new String[1];
                                pathAry[0] = "file://" + mMediaFile;
                                imported = mSyncServiceBinder.getServiceInterface().importExternalMedia(pathAry, false);
                            }
                            catch (RemoteException e)
                            {
                                // On a RemoteException the error is logged and null is returned;
                                // onPostExecute ignores the result either way.
                                Log.e(getClass().toString(), "Error importing media.", e);
                            }
                            return imported;
                        }

                        @Override
                        protected void onPostExecute(String[] result) {
                            // The activity finishes on the UI thread once the import call has
                            // returned or failed.
                            finish();
                        }

                    }.execute();

                }});
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mSyncServiceBinder != null)
            mSyncServiceBinder.unBind();
    }

}
