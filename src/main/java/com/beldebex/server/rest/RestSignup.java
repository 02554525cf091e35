/*
 * Holds the values of a signup form and turns them into a POST to /user, with an optional
 * signup_token query parameter. The constructor stores every value and already records the login
 * scheme. create() may be called afterwards to build the request. onResponse reports a 418 message
 * or a generic failure through setError. On a 2xx answer it saves the uid, email and password in
 * the preferences, writes the returned profile to the user row in the content provider, and then
 * calls Burst.login.
 */
package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.beldebex.Burst;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.io.IOException;

import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.request.post.json.PostUserReq;
import us.beldebex.representation.model.response.json.UserResp;

public class RestSignup extends RestBase
{
    // Captured through the constructor until create() is called.
    private final String mEmail;
    private final String mPassword;
    private final String mFirstName;
    private final String mLastName;
    private final String mDOB;
    private final String mGender;
    private final String mPhonenumber;

    /**
     * In the shown code, this and the two fields below are assigned only in the constructor.
     */
    private String mReferralCode;

    private String mReferralUrl;
    private String mSignupToken;

    /**
     * Make the REST client to register the user with the server.
     */
    public RestClient create() throws Exception
    {
        PostUserReq signupReq = new PostUserReq();
        signupReq.setEmail(mEmail);
        signupReq.setPassword(mPassword);
        signupReq.setFirstName(mFirstName);
        signupReq.setLastName(mLastName);
        signupReq.setDtBirth(mDOB);
        signupReq.setGender(mGender);
        signupReq.setPhoneNumber(mPhonenumber);
        signupReq.setReferralCode(mReferralCode);
        // The referral url is sent in the request's referrer url field.
        signupReq.setReferrerUrl(mReferralUrl);

        Server server = Server.getSingleton(mContext);

        String signupurl = server.getBaseUrl() + "/user";

        // A null token gives the plain /user url; a token such as abc gives base url +
        // /user?signup_token=abc.
        if (mSignupToken != null)
            signupurl = signupurl + "?signup_token=" + mSignupToken;

        RestClient signupRequest = new RestClient(signupurl, HttpRequest.Method.POST);

        signupRequest.addRequestObject(signupReq);

        return signupRequest;
    }

    public RestSignup(Context context, String email, String password, String firstName,
            String lastName, String dob,
            String gender, String phonenumber, String referralCode,
            String referralUrl, String signupToken)
    {
        super(context);
        this.mEmail = email;
        this.mPassword = password;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mDOB = dob;
        this.mGender = gender;
        this.mPhonenumber = phonenumber;
        this.mReferralCode = referralCode;
        this.mReferralUrl = referralUrl;
        this.mSignupToken = signupToken;
        
        // Written when the object is built, before any request is sent, so the scheme is set even
        // if the signup later fails.
        SharedPreferences prefs = Burst.getPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user-login-scheme", "burst");
        editor.commit();

    }

    @Override
    public void onResponse(RestClient c) throws BurstSyncJobException
    {
        try
        {
            // 418 is tested before the 2xx range, and the response code is read up to three times.
            if (c.getResponseCode() == 418)
            {
                setError(1, c.mapResponse(ExceptionRep.class)
                        .getError().getMessage());
            } else if (c.getResponseCode() < 200 || c.getResponseCode() >= 300)
            {
                // Every non-2xx code other than 418 is reported with an empty message.
                setError(1, "");
            } else
            {
                UserResp userResp = c.mapResponse(UserResp.class);

                SharedPreferences prefs = Burst.getPreferences(mContext);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("user-uid", userResp.getUid().intValue());
                editor.putString("user-login-scheme", "burst");
                // Unlike RestPutUser, the login stored here is the email typed in, not the one
                // returned by the server.
                editor.putString("user-login", mEmail);
                editor.putString("user-pass", mPassword);
                editor.commit();

                ContentValues values = new ContentValues();
                values.put("first_name",
                        userResp.getFirstName());
                values.put("last_name",
                        userResp.getLastName());
                values.put("email",
                        userResp.getEmail());
                values.put("dt_birth",
                        userResp.getDtBirth());
                values.put("phone_number",
                        userResp.getPhoneNumber());
                values.put("gender",
                        userResp.getGender());

                // The row is chosen by the int value of the returned uid, the same value stored as
                // user-uid above.
                Uri userUri = BurstMediaContentProvider.UserItem.createUri(userResp.getUid()
                        .intValue());

                mContext.getContentResolver().update(userUri, values, null, null);
                
                // Called last, after both the preferences and the user row are written.
                Burst.login(mContext);
            }
        } catch (IOException e)
        {
            // A body that cannot be mapped, in either the 418 or the success branch, is reported
            // with an empty message.
            setError(1, "");
        }
    }
}
