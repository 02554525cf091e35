package com.beldebex.server.rest;

import android.content.Context;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

import us.beldebex.representation.model.request.post.json.PostUserReq;

/**
 * Asks the server to send a password reset to an email address. The caller reads the status of
 * the executed request itself: 2xx sent, 418 an ExceptionRep.
 */
public class ResetPostRestPassword extends RestBase {

	public ResetPostRestPassword(Context context) {
		super(context);
	}

	/**
	 * POST /user/password/reset with only the email set.
	 */
	public RestClient createRequest(String email) throws BurstSyncJobException {
		PostUserReq req = new PostUserReq();
		req.setEmail(email);

		Server server = Server.getSingleton(mContext);
		RestClient request = new RestClient(server.getBaseUrl() + "/user/password/reset", HttpRequest.Method.POST);
		request.addRequestObject(req);
		return request;
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
	}
}
