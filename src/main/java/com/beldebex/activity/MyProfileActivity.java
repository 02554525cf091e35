/*
 * Shows the signed-in user's profile from the content provider and lets the user edit it and save
 * it to the server. onCreate reads one user row, keyed by the "user-uid" preference, into the
 * name, email, phone, birthday and gender widgets and starts in view mode. The top bar's right
 * button first switches to edit mode through setMode; while editing, it calls saveProfileInfo.
 * Saving checks the email, then sends RestPutUser on Server.IO_THREADPOOL under a progress dialog,
 * and onSuccess or onFailure report back on the UI thread. mYear, mMonth and mDay are shared by
 * the loader, the date picker and the save request.
 */
package com.beldebex.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestPutUser;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;
import com.beldebex.utils.analytics.GoogleAnalyticsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UI for displaying my own profile
 */
public class MyProfileActivity extends GoogleAnalyticsActivity {
    private TopBar                          mTopBar;
    private SharedPreferences	 	preferences;	// app preferences

    private ToggleEditText mFirstName;
    private ToggleEditText mLastName;
    private ToggleEditText mEmail;
    private ToggleEditText mPhoneNumber;
    private Spinner mGenderSpinner;

    private Button          mBirthdayEdit;
    private int             mYear;
    /**
     * Holds a 0-based month, as Calendar and DatePicker use; display and save add 1.
     */
    private int             mMonth;
    private int             mDay;
    /**
     * True once a birthday was parsed from the stored row or picked in the dialog; while false,
     * the save request passes null for the birthday.
     */
    private boolean         mBirthdaySet;

    private Button			mResetPasswordButton;

    /**
     * Decides what the right top-bar button does: enter edit mode, or save.
     */
    private boolean         mEditing;

    private static final int                DIALOG_UPDATING = 1;

    /**
     * Matches only the full YYYY-MM-DD form, such as "1990-07-04", with year, month and day in
     * groups 1 to 3.
     */
    public static final Pattern             mBirthdatePattern = Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2})");

    private static final String ANALYTICS_PAGE = "MyProfile";

    public MyProfileActivity() {
    }

    /**
     * Records the GMT timestamp and "class com.beldebex.activity.MyProfileActivity" as the last
     * activity, each committed synchronously.
     */
    public void onPause(){
        /* track app usage */
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();
        preferences = Burst.getPreferences(this);
        preferences.edit().putString("lastUseTime",fmt.format(date)).commit();
        preferences.edit().putString("lastActivity", MyProfileActivity.class.toString()).commit();

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, so it comes before the layout is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.myprofile);
        mResetPasswordButton    = (Button) findViewById(R.id.forgotpassword);
        mResetPasswordButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent forgotPasswordIntent = new Intent(MyProfileActivity.this, ResetPasswordActivity.class);
                startActivity(forgotPasswordIntent);
            }
        });

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.setTitle("My Profile");
        mTopBar.getRightButton().setTextColor(Color.WHITE);
        mTopBar.getRightButton().setText(R.string.edit);
        mTopBar.getRightButton().setOnClickListener(mOnRightBtnClick);
        mTopBar.getLeftButton().setText(R.string.back);
        mTopBar.getLeftButton().setOnClickListener(mOnDoneClick);
        mTopBar.getLeftButton().setTextColor(Color.WHITE);

        mFirstName  = (ToggleEditText) findViewById(R.id.firstname);
        mFirstName.getEditText().addTextChangedListener(mValidateTextWatcher);
        // Both name fields capitalize the first letter of each sentence.
        mFirstName.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mLastName   = (ToggleEditText) findViewById(R.id.lastname);
        mLastName.getEditText().addTextChangedListener(mValidateTextWatcher);
        mLastName.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mEmail      = (ToggleEditText) findViewById(R.id.email);
        mPhoneNumber = (ToggleEditText) findViewById(R.id.phone);
        mGenderSpinner  = (Spinner) findViewById(R.id.geneder);

        mBirthdayEdit   = (Button) findViewById(R.id.birthday);
        mBirthdayEdit.setOnClickListener(mOnBirthdayClicked);

        // The user row is keyed by the "user-uid" preference, with -1 used when none is stored.
        Uri uri = BurstMediaContentProvider.UserItem.createUri(Burst.getPreferences(this).getLong("user-uid", -1L));
        String[] projection = { "first_name", "last_name", "email", "dt_birth", "phone_number", "gender" };
        String birthdaystring = null;
        String genderstring = null;
        // Columns come back in projection order, so indexes 0 to 5 below map first_name through
        // gender. If no row is found, the widgets keep their layout text and the birthday and
        // gender strings stay null.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                mFirstName.setText( cursor.getString(0) );
                mLastName.setText( cursor.getString(1) );
                mEmail.setText( cursor.getString(2));
                birthdaystring = cursor.getString(3);
                mPhoneNumber.setText(cursor.getString(4));
                genderstring = cursor.getString(5);
            }
        } finally {
            cursor.close();
        }

        // mYear, mMonth and mDay already hold today's date, set by mOnBirthdayClicked's
        // initializer during construction. A birthday that does not match the pattern is shown as
        // text, and no birthday is sent on save unless one is picked.
        if (birthdaystring != null) {
            mBirthdayEdit.setText(birthdaystring);
            Matcher m = mBirthdatePattern.matcher(birthdaystring);
            if (m.matches()) {
                mYear = Integer.parseInt(m.group(1));
                // Converts to the 0-based month the picker expects: "1990-07-04" gives mYear 1990,
                // mMonth 6 and mDay 4.
                mMonth = Integer.parseInt(m.group(2)) - 1;
                mDay = Integer.parseInt(m.group(3));
                mBirthdaySet = true;
            }
        }

        // select gender in spinner
        if (genderstring != null) {
            // "M" selects position 1 and "F" position 2, matched without regard to case. Any other
            // value leaves the spinner where the layout put it.
            if (genderstring.equalsIgnoreCase("M")) {
                mGenderSpinner.setSelection(1);
            } else if (genderstring.equalsIgnoreCase("F")) {
                mGenderSpinner.setSelection(2);
            }
        }

        // Starts read-only, with the Edit label and the soft keyboard hidden.
        setMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.trackPageView(ANALYTICS_PAGE);
    }

    /**
     * Builds the managed progress dialog that showDialog and dismissDialog use; any other id gets
     * null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog retval = null;

        switch (id) {
            case DIALOG_UPDATING: {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("Updating profile...");
                pd.setIndeterminate(true);
                retval = pd;
                break;
            }
            default:
                break;

        }

        return retval;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing WelcomeActivity in the
     * task, so the user lands on that screen after Burst.logout.
     */
    private void logout() {
        trackButtonClick("logout");
        Burst.logout(this);
        finish();
        Intent loginIntent = new Intent(this, WelcomeActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
    }

    private View.OnClickListener    mOnDoneClick     = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener    mOnRightBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saving does not leave edit mode by itself: only onSuccess calls setMode(false).
            // After a failure the fields stay editable for another try.
            if (mEditing) {
                saveProfileInfo();
            } else {
                setMode(true);
            }
        }
    };

    /**
     * Switches all editable widgets together and flips the right button between Save and Edit.
     * Leaving edit mode hides the soft keyboard, using the first-name field's window token.
     */
    public void setMode(boolean editing) {
        if (editing) {
            mTopBar.getRightButton().setText(R.string.save);
        } else {
            mTopBar.getRightButton().setText(R.string.edit);
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mFirstName.getWindowToken(), 0);
        }

        mFirstName.setMode(editing);
        mLastName.setMode(editing);
        mEmail.setMode(editing);
        mPhoneNumber.setMode(editing);

        mBirthdayEdit.setEnabled(editing);
        mGenderSpinner.setEnabled(editing);

        mEditing = editing;
    }

    /**
     * This instance initializer runs during field initialization at construction, so mYear, mMonth
     * and mDay hold today's date before onCreate may replace them. The picker opens on whatever
     * date they hold.
     */
    private View.OnClickListener    mOnBirthdayClicked = new View.OnClickListener() {
        private DatePickerDialog.OnDateSetListener  mOnDateSet;

        {
            final Calendar calendar = Calendar.getInstance();
            mYear   = calendar.get(Calendar.YEAR);
            mMonth  = calendar.get(Calendar.MONTH);
            mDay    = calendar.get(Calendar.DAY_OF_MONTH);

            mOnDateSet = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    mBirthdaySet = true;
                    // Shows month/day/year with a 1-based month: picking July 4 1990 (monthOfYear
                    // 6) shows "7/4/1990". A birthday loaded from the row is shown in its stored
                    // YYYY-MM-DD text instead.
                    mBirthdayEdit.setText(String.format("%d/%d/%d", mMonth + 1, mDay, mYear));
                }

            };
        }

        @Override
        public void onClick(View v) {
            DatePickerDialog dp = new DatePickerDialog(MyProfileActivity.this, mOnDateSet, mYear, mMonth, mDay);
            dp.show();
        }

    };

    private TextWatcher             mValidateTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String firstName = mFirstName.getText();
            String lastName = mLastName.getText();

            // The right button stays enabled while at least one name field has text; clearing both
            // disables it in either mode.
            boolean enabled = !StringUtils.isEmptyString(firstName) || !StringUtils.isEmptyString(lastName);

            mTopBar.getRightButton().setEnabled(enabled);

        }
    };

    private void saveProfileInfo() {

        // An invalid email stops the save before the progress dialog or any request;
        // onEmailInvalid shows the alert.
        if (!checkEmailFormat()) {
            return;
        }


        showDialog(DIALOG_UPDATING);

        Server.IO_THREADPOOL.execute(new IOUtils.BackgroundTask(null) {

            @Override
            public void run() {
                try {
                    // need to translate spinner value to server gender string
                    String gender = "";
                    // Spinner position p maps to genervalues[p-1]; for example, position 2 gives
                    // element 1. Position 0, or a position past the array's end, leaves "" and is
                    // then passed as null.
                    String genderValues[] = MyProfileActivity.this.getResources().getStringArray(R.array.genervalues);
                    if ((MyProfileActivity.this.mGenderSpinner.getSelectedItemPosition()-1 >= 0) && (genderValues.length > MyProfileActivity.this.mGenderSpinner.getSelectedItemPosition()-1)) {
                        gender = genderValues[MyProfileActivity.this.mGenderSpinner.getSelectedItemPosition()-1];
                    }
                    if (gender.length() == 0) gender = null;

                    RestPutUser restPutUser = new RestPutUser(getApplicationContext());
                    // The birthday is sent zero-padded as YYYY-MM-DD: mYear 1990, mMonth 6 and
                    // mDay 4 become "1990-07-04", or null while mBirthdaySet is false.
                    RestClient request = restPutUser.createRequest(
                            MyProfileActivity.this.mEmail.getText(),
                            MyProfileActivity.this.mPhoneNumber.getText(),
                            MyProfileActivity.this.mFirstName.getText(),
                            MyProfileActivity.this.mLastName.getText(),
                            MyProfileActivity.this.mBirthdaySet ? String.format("%04d-%02d-%02d", MyProfileActivity.this.mYear, MyProfileActivity.this.mMonth + 1, MyProfileActivity.this.mDay) : null,
                            gender);
                    request.execute(getApplicationContext());

                    // Success is judged by the RestPutUser status, and its error message is shown
                    // to the user unchanged.
                    if (restPutUser.getStatus().isSuccess()) {
                        onSuccess();
                    } else {
                        onFailure(restPutUser.getStatus().getErrorMessage());
                    }


                } catch (Exception e) {
                    // Any exception thrown while building, sending or checking the request is
                    // reported with the connection-error string.
                    onFailure(MyProfileActivity.this.getResources().getString(R.string.connectionerror));
                } finally {
                    finish();
                }

            }

            @Override
            public void onFinished() {
                try {
                    MyProfileActivity.this.dismissDialog(DIALOG_UPDATING);
                } catch ( IllegalArgumentException e ) {
                    //Ignore if it wasnt shown
                }
            }

        });

    }

    /**
     * Called from the pool thread, so the UI work is posted with runOnUiThread: the screen leaves
     * edit mode, logs the event, shows a toast and closes.
     */
    private void onSuccess() {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                MyProfileActivity.this.setMode(false);
                MyProfileActivity.this.trackEvent("UpdateProfile", "UpdateProfile", "success");
                Toast.makeText(MyProfileActivity.this, "Profile updated", Toast.LENGTH_LONG).show();
                MyProfileActivity.this.finish();
            }
        });
    }

    /**
     * Posts an alert with the given message to the UI thread; the activity stays open and in edit
     * mode.
     */
    private void onFailure(final String userMessage) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                MyProfileActivity.this.trackEvent("UpdateProfile", "UpdateProfile", "failure");
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
                builder.setMessage(userMessage);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
            }
        });
    }



    /**
     * Checks the trimmed email text against Burst.mEmailRegex and shows an alert when it does not
     * match.
     */
    private boolean checkEmailFormat() {
        boolean retval = true;

        String email = mEmail.getText().toString().trim();

        if (!Burst.mEmailRegex.matcher(email).matches()) {
            onEmailInvalid();
            retval = false;
        }
        return retval;
    }

    private void onEmailInvalid() {
        AlertDialog.Builder db = new AlertDialog.Builder( this );
        db.setMessage( "Please enter a valid email address" );
        db.setTitle( "Error" );
        db.setPositiveButton( "OK", null );
        db.show();
    }

}
