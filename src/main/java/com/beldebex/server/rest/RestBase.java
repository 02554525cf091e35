package com.beldebex.server.rest;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.HttpResponse;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.Status;

import java.io.IOException;

import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.request.post.json.PostLogMessageReq;

/**
 * Base of the handlers of one REST call: the subclass builds the request and, set as the
 * request's delegate, reads the response in onResponse. Errors it reports with setError show in
 * getStatus.
 */
public abstract class RestBase {

	protected Context mContext;

	private final Status mStatus = new Status();

	/**
	 * Network test results waiting for sendNetworkResults.
	 */
	private static String sNetworkResults;

	public RestBase(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public abstract void onResponse(RestClient c) throws BurstSyncJobException;

	/**
	 * A code other than 0 marks the call failed.
	 */
	public void setError(int code, String message) {
		mStatus.setErrorCode(code, message);
	}

	public Status getStatus() {
		return mStatus;
	}

	/**
	 * Passes a 2xx response. No response, 401/403 and 5xx throw a non-fatal exception (worth
	 * trying again later); 418 throws a fatal one with the server's error message, as do other
	 * statuses.
	 */
	public static void doStandardResponseCheck(RestClient c, Context context) throws BurstSyncJobException {
		HttpResponse response = c.getResponse();
		if (response == null) {
			throw new BurstSyncJobException(false, false, "No response from the server for " + c.getRequest());
		}
		int status = response.getResponseCode();
		if (status >= 200 && status < 300) {
			return;
		}
		Log.w(RestBase.class.getName(), createErrorTrace(c.getRequest(), response));
		if (status == 418) {
			ExceptionRep exceptionRep = null;
			try {
				exceptionRep = RestClient.sMapper.readValue(response.getResponse(), ExceptionRep.class);
			} catch (IOException e) {
				Log.e(RestBase.class.getName(), "", e);
			}
			if (exceptionRep != null && exceptionRep.getError() != null) {
				throw new BurstSyncJobException(true, exceptionRep);
			}
			throw new BurstSyncJobException(true, status, "The server refused the request.");
		}
		if (status == 401 || status == 403) {
			throw new BurstSyncJobException(false, status, "Not logged in to the server.");
		}
		if (status >= 500) {
			throw new BurstSyncJobException(false, status, "Server error: " + status);
		}
		throw new BurstSyncJobException(true, status, "Unexpected response: " + status);
	}

	/**
	 * The request line, the status and the body, for the log.
	 */
	public static String createErrorTrace(HttpRequest request, HttpResponse response) {
		StringBuilder retval = new StringBuilder();
		retval.append(request);
		if (response == null) {
			retval.append(" -> no response");
		} else {
			retval.append(" -> ").append(response.getResponseCode()).append('\n').append(response.getResponse());
		}
		return retval.toString();
	}

	/**
	 * Posts the message to the server's log in the background.
	 */
	public static void sendErrorLog(String message, Context context) {
		postLog(context, createLogMessage(context, message));
	}

	/**
	 * Keeps the network test results, with the device's details appended, for sendNetworkResults.
	 */
	public static void addDeviceInfoToiPerfResults(String results, Activity activity) {
		sNetworkResults = results + "\n" + Burst.getPhoneIdText(activity);
	}

	/**
	 * Posts the results kept by addDeviceInfoToiPerfResults to the server's log.
	 */
	public static void sendNetworkResults(Activity activity) {
		String results = sNetworkResults;
		sNetworkResults = null;
		if (results != null) {
			PostLogMessageReq req = createLogMessage(activity, "Network test results");
			req.setOtherInfo(results);
			postLog(activity, req);
		}
	}

	private static PostLogMessageReq createLogMessage(Context context, String message) {
		PostLogMessageReq req = new PostLogMessageReq();
		req.setMessageText(message);
		req.setOsVersion("Android " + Build.VERSION.RELEASE);
		req.setAppVersion(Burst.getAppVersion(context));
		req.setUdid(Burst.getDeviceId(context));
		req.setSentFromAppId(Burst.APPDEVICEID);
		long uid = Burst.getUserId(context);
		if (uid >= 0) {
			req.setUid((int) uid);
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			req.setConnectionType(info.getTypeName());
		}
		return req;
	}

	private static void postLog(final Context context, PostLogMessageReq req) {
		final RestClient request = new RestClient(Server.getSingleton(context).getBaseUrl() + "/log", HttpRequest.Method.POST);
		try {
			request.addRequestObject(req);
		} catch (BurstSyncJobException e) {
			Log.e(RestBase.class.getName(), "", e);
			return;
		}
		Server.IO_THREADPOOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					request.execute(context);
					doStandardResponseCheck(request, context);
				} catch (BurstSyncJobException e) {
					Log.w(RestBase.class.getName(), "Log message not sent: " + e.getMessage());
				}
			}
		});
	}
}
