/*
 * Builds a PUT to /user/{stored uid} carrying the profile fields and registers this object as the
 * response delegate. On a 2xx answer it copies the returned user into the preferences and into the
 * user row of the content provider. Other outcomes are recorded through setError with code 1.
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
import us.beldebex.representation.model.request.put.json.PutUserReq;
import us.beldebex.representation.model.response.json.UserResp;

public class RestPutUser extends RestBase
{
    public RestPutUser(Context context)
    {
        super(context);

    }

    /**
     * Create a put user request.
     */
    public RestClient createRequest(String email, String phoneNumber, String firstName,
            String lastName, String dtBirth, String gender) throws BurstSyncJobException
    {
        // Falls back to -1 when no uid is stored, which gives a url ending in /user/-1.
        long userid = Burst.getPreferences(mContext).getLong("user-uid", -1);

        PutUserReq putrequest = new PutUserReq();
        putrequest.setEmail(email);
        putrequest.setFirstName(firstName);
        putrequest.setLastName(lastName);
        putrequest.setPhoneNumber(phoneNumber);
        putrequest.setGender(gender);
        putrequest.setDtBirth(dtBirth);

        Server server = Server.getSingleton(mContext);

        RestClient request = new RestClient(server.getBaseUrl() + "/user/" + userid, HttpRequest.Method.PUT);

        request.addRequestObject(putrequest);
        // Registers this object as the request's response delegate.
        request.setResponseDelegate(this);
        
        return request;
    }

    @Override
    public void onResponse(RestClient c) throws BurstSyncJobException
    {
        try
        {
            int statusCode = c.getResponseCode();

            // Any code from 200 to 299 counts as success; for example, 204 still goes to
            // handleSuccess, which then tries to map a body.
            if ((statusCode >= 200) && (statusCode < 300))
                handleSuccess(c);

            else if (statusCode == 418)
            {
                // A 418 answer carries a server message, which is mapped from ExceptionRep and
                // passed on.
                setError(1, c.mapResponse(ExceptionRep.class)
                        .getError().getMessage());

            } else
                setError(1,
                        "Unexpected error occurred.");
        } catch (IOException e)
        {
            // Covers mapping failures from both the 418 branch and handleSuccess, which are
            // reported with an empty message.
            setError(1, "");
        }

    }

    /**
     * Is called by the onResponse
     */
    private void handleSuccess(RestClient c) throws IOException
    {
        UserResp userResp = c.mapResponse(UserResp.class);

        SharedPreferences prefs = Burst.getPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the int value of the returned uid, widened back to a long.
        editor.putLong("user-uid", userResp.getUid().intValue());
        editor.putString("user-login-scheme", "burst");
        // The login saved is the email returned by the server.
        editor.putString("user-login", userResp.getEmail());
        // commit writes synchronously, so the preferences are updated before the provider row.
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

        Uri userUri = BurstMediaContentProvider.UserItem.createUri(userResp.getUid().intValue());

        // Targets the user row by the uri built from the uid, with no extra selection.
        mContext.getContentResolver().update(userUri, values, null, null);

    }

}
