/*
 * Static wrappers for the server's REST calls. Most methods build a URL from the Server
 * singleton's base URL, create a RestClient with a method, attach a body where needed and execute
 * it. They then run RestBase.doStandardResponseCheck and map the JSON body to a response class.
 * Their exceptions go to the caller. downloadMedia and getAddressBasedOnGeoCodes instead use a
 * caller-given URL, catch failures and return the RestClient so the caller can inspect it.
 * postCommentMedia returns null for any status other than 201.
 */
package com.beldebex.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.beldebex.server.rest.RestBase;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.IOUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import us.beldebex.representation.model.bubble.json.BubbleResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.request.json.CommentReq;
import us.beldebex.representation.model.request.json.MediaReq;
import us.beldebex.representation.model.response.json.CommentResp;
import us.beldebex.representation.model.response.json.CommentsResp;
import us.beldebex.representation.model.response.json.MediaRecipientsResp;

public class BurstServerTasks {

	static String charset = "UTF-8";

	public static MediaResp getMedia(String serverId, Context context) throws BurstSyncJobException, IOException {

		Server server = Server.getSingleton(context);
		String url = server.getBaseUrl() + "/media/" + serverId;
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("getallmediafiles", "true");
		// Asks the server to include all of the media's files in the response.
		url = server.appendUrlEncodedParams(url, urlParams);

		RestClient request = new RestClient(url, HttpRequest.Method.GET);
		request.execute(context);

		// The check runs before mapping, so any exception it raises stops the method before the
		// body is parsed.
		RestBase.doStandardResponseCheck(request, context);
		MediaResp mediaItem = request.mapResponse(MediaResp.class);
		return mediaItem;
	}

	public static BubbleResp getBubble(String bubbleId, Context context) throws BurstSyncJobException, IOException {

		Server server = Server.getSingleton(context);
		String url = server.getBaseUrl() + "/bubble/" + bubbleId;
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("show_thumbnails", "true");
		// Both flags ask for thumbnails in the bubble response, including every thumbnail type.
		urlParams.put("show_all_thumbnail_types", "true");
		url = server.appendUrlEncodedParams(url, urlParams);

		RestClient request = new RestClient(url, HttpRequest.Method.GET);
		request.execute(context);

		RestBase.doStandardResponseCheck(request, context);

		BubbleResp bubbleresp = request.mapResponse(BubbleResp.class);
		return bubbleresp;
	}

	public static void updateMediaTitle(String serverId, Context context, String title) throws BurstSyncJobException,
			IOException {
		Server server = Server.getSingleton(context);

		// The PUT body carries only the title and nothing is mapped back, so success is judged by
		// the standard check alone.
		MediaReq putmedia = new MediaReq();
		putmedia.setTitle(title);

		RestClient request = new RestClient(server.getBaseUrl() + "/media/" + serverId, HttpRequest.Method.PUT);
		request.addRequestObject(putmedia);
		request.execute(context);

		RestBase.doStandardResponseCheck(request, context);

	}

	public static CommentsResp getCommentsMedia(String serverId, Context context) throws BurstSyncJobException,
			IOException {

		// Only this method checks connectivity first, and it fails fast with an IOException before
		// building any request.
		if (!isNetworkAvailable(context))                       // check for internet connection
		{
			throw new IOException("No Internet connection.");
		}

		Server server = Server.getSingleton(context);
		String url = server.getBaseUrl() + "/media/" + serverId + "/comments";

		RestClient request = new RestClient(url, HttpRequest.Method.GET);
		request.execute(context);

		RestBase.doStandardResponseCheck(request, context);
		CommentsResp commentItem = request.mapResponse(CommentsResp.class);
		return commentItem;
	}

	public static CommentResp postCommentMedia(String serverId, Context context, CommentReq commentReq)
			throws BurstSyncJobException, IOException {
		Server server = Server.getSingleton(context);
		String url = server.getBaseUrl() + "/media/" + serverId + "/comment";
		RestClient request = new RestClient(url, HttpRequest.Method.POST);
		request.addRequestObject(commentReq);
		request.execute(context);

		CommentResp resp = null;
		// Only 201 Created is checked and mapped. Any other status logs the raw body, if one
		// exists, and returns null, so callers must handle null.
		if (request.getResponseCode() == HttpURLConnection.HTTP_CREATED) {

			RestBase.doStandardResponseCheck(request, context);
			resp = request.mapResponse(CommentResp.class);
		} else {
			//TODO: handle this erro response. Right now no specific error handling for this.
			if (request.getResponse() != null) {
				Log.i("Comment Response : ", request.getResponse().getResponse());
			}
		}
		return resp;
	}

	public static MediaRecipientsResp getRecipients(String serverId, Context context) throws BurstSyncJobException,
			IOException {
		Server server = Server.getSingleton(context);
		String url = server.getBaseUrl() + "/media/" + serverId + "/recipients";

		RestClient request = new RestClient(url, HttpRequest.Method.GET);
		request.execute(context);

		RestBase.doStandardResponseCheck(request, context);
		MediaRecipientsResp recipientsResp = request.mapResponse(MediaRecipientsResp.class);
		return recipientsResp;

	}

	public static void deleteComment(String commentId, Context context) throws BurstSyncJobException, IOException {

		Server server = Server.getSingleton(context);
		String url = server.getBaseUrl() + "/comment/" + commentId;
		RestClient request = new RestClient(url, HttpRequest.Method.DELETE);
		request.execute(context);

		RestBase.doStandardResponseCheck(request, context);

	}

	public static RestClient downloadMedia(String url, String filePath, IOUtils.DataProgressCallback progressCallback) {

		RestClient request = new RestClient(url, HttpRequest.Method.GET);
		try {
			// The full URL comes from the caller rather than the server base URL.
			request.downloadFile(url, filePath, progressCallback);
		} catch (Exception e) {
			Log.e("BurstServerTasks:", "Exception while downloading media" + e);
			e.printStackTrace();
		} finally {
			// Returning from finally always hands back the request. It also drops any exception
			// still pending, checked or not, so failures show up only in the log and the request's
			// own state.
			return request;
		}


	}

	/**
	 * Runs a GET on a full external URL and returns the client whatever happens. Errors from
	 * execute are only logged, and the return in finally drops any other exception as well.
	 */
	public static RestClient getAddressBasedOnGeoCodes(Context context, String url) {
		RestClient request = new RestClient(url, HttpRequest.Method.GET);
		try {
			request.execute(context);
		} catch (BurstSyncJobException e) {
			e.printStackTrace();
			Log.e("BurstServerTasks: getAddressBasedOnGeoCodes", "Exception :" + e);
		} finally {
			return request;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts, whatever its connection state.
		return cm.getActiveNetworkInfo() != null;
	}

}
