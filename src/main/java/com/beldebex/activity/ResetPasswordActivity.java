/*
 * Lets a user request a password reset for an email address. Tapping submit shows a wait dialog,
 * disables the button and runs the request on Server.IO_THREADPOOL. The background task maps the
 * HTTP status to onSuccess or onFailure, both of which post their work to the UI thread.
 * onFinished re-enables the button and dismisses the dialog. Success closes the screen with a
 * toast; failure shows an alert unless the activity is finishing.
 */
package com.beldebex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.ResetPostRestPassword;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.analytics.GoogleAnalyticsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import us.beldebex.representation.exception.json.ExceptionRep;

public class ResetPasswordActivity extends GoogleAnalyticsActivity {
	
    private TopBar				mTopBar; 
    /**
     * Set only in onPause, where it is used to store the usage values.
     */
    private SharedPreferences	preferences;	// app preferences
	private Button				mSubmittButton;
	private EditText			mEmailText;
	

    /**
     * ID of the managed progress dialog built in onCreateDialog and shown and dismissed through
     * showDialog and dismissDialog.
     */
    private static final int    DIALOG_WAIT         = 1;	
    
    private static final String ANALYTICS_PAGE = "ResetPassword";

	public ResetPasswordActivity() {
	}

	
    /**
     * Stores the GMT timestamp and "class com.beldebex.activity.ResetPasswordActivity" as the last
     * activity, each committed synchronously.
     */
    public void onPause(){
    	/* track app usage */
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new Date();
    	preferences = Burst.getPreferences(this);
    	preferences.edit().putString("lastUseTime",fmt.format(date)).commit();
    	preferences.edit().putString("lastActivity", ResetPasswordActivity.class.toString()).commit();
    	
		super.onPause();		    	
    }	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // requestWindowFeature has to run before setContentView, so it comes first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.forgotpassword);		
        
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.getLeftButton().setText(R.string.cancel);
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetPasswordActivity.this.finish();
			}
        });

        // Only the cancel button stays in the top bar; the submit button comes from the layout.
        mTopBar.getRightButton().setVisibility(View.GONE);
        
        mEmailText = (EditText) findViewById(R.id.email);
        mSubmittButton = (Button) findViewById(R.id.submitbutton);
        mSubmittButton.setOnClickListener(mOnSubmitClicked);
        
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        this.trackPageView(ANALYTICS_PAGE);
    }

    protected Dialog onCreateDialog(int id) {
        Dialog retval = null;

        switch (id) {
        case DIALOG_WAIT: {
            ProgressDialog pd = new ProgressDialog( this );
            pd.setMessage( "Loading. Please wait..." );
            pd.setIndeterminate( true );
            retval = pd;
            break;
        }
        default:
        	break;
        	
        }
        
        return retval;
    }	
    
    private View.OnClickListener		mOnSubmitClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// The email is read on the UI thread and captured as a final local, so the background
			// task sends the text as it was when submit was tapped.
			final String email = mEmailText.getText().toString();
			Log.i(ResetPasswordActivity.class.getName(), "Reset password: " + email );
			ResetPasswordActivity.this.trackButtonClick("submit");
			showDialog(DIALOG_WAIT);
			// With the button disabled, a second tap cannot queue another request while this one
			// runs; onFinished enables it again.
			mSubmittButton.setEnabled(false);

			// await response in the background
            Server.IO_THREADPOOL.execute( new IOUtils.BackgroundTask(null) {
 
				@Override
				public void run() {
                    try {              
                        ResetPostRestPassword post = new ResetPostRestPassword(getApplicationContext());
                        RestClient request = post.createRequest(email);
                        request.execute(getApplicationContext());
                        
                        // Any 2xx code, such as 204, counts as success; 418 carries an error body;
                        // anything else, such as 500, becomes "Unknown Error".
                        int statuscode = request.getResponseCode();
                        
                        if (statuscode >= 200 && statuscode < 300) {
                            onSuccess(); 
                        } else if (statuscode == 418) {
                        	// parse exception to get the error message
                    		ExceptionRep errorMessage = RestClient.sMapper.readValue(request.getResponse().getResponse(), 
                    				ExceptionRep.class);
                            // The 418 body is JSON read with RestClient.sMapper into ExceptionRep.
                            // If that parse throws, the catch below shows the connection-error
                            // message instead.
                            onFailure(errorMessage.getError().getMessage());
                        } else {
                            onFailure("Unknown Error");
                        }
                        
                    } catch (Exception e) {
                        // Request failures and parse failures alike end up here and are shown as a
                        // connection error.
                        onFailure(ResetPasswordActivity.this.getResources().getString(R.string.connectionerror));
                        
                    } finally {
                        finish();
                    }					
				}
				
				@Override
				public void onFinished() {
					// Re-enables submit so the user can send the request again after a failure.
					mSubmittButton.setEnabled(true);
                    try {
                        ResetPasswordActivity.this.dismissDialog( DIALOG_WAIT );
                    } catch ( IllegalArgumentException e ) {
                        //Ignore if it wasnt shown
                    }					
				}
				
			});
		}
    	
    };
    
    /**
     * Called from the pool thread, so the toast and finish are posted to the UI thread.
     */
    private void onSuccess() {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
            	ResetPasswordActivity.this.trackEvent("ResetPassword", "ResetPassword", "success");
                Toast.makeText(ResetPasswordActivity.this,"Password reset sent",Toast.LENGTH_LONG).show();
                ResetPasswordActivity.this.finish();   
            }
        });
    }
    
    private void onFailure(final String userMessage) {
    	runOnUiThread( new Runnable() {
            @Override
            public void run() {
            	// Skips the alert once the activity is finishing, so no dialog is attached to a
            	// window that is being torn down.
            	if (!ResetPasswordActivity.this.isFinishing()) {
                	ResetPasswordActivity.this.trackEvent("ResetPassword", "ResetPassword", "failure");
            		AlertDialog.Builder builder = new AlertDialog.Builder(ResetPasswordActivity.this);
            		builder.setMessage(userMessage);
            		builder.setIcon(android.R.drawable.ic_dialog_alert);
            		builder.setPositiveButton(R.string.ok, null);
            		builder.show();
            	}
            }
        });        
    }
	


}
