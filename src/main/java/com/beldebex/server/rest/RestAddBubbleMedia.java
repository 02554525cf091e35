package com.beldebex.server.rest;

import android.content.Context;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.util.ArrayList;
import java.util.List;

import us.beldebex.representation.model.bubble.json.PutBubbleMediaReq;

/**
 * Adds one uploaded moment to a bubble.
 */
public class RestAddBubbleMedia extends RestBase {

	private final String mBubbleServerId;
	private final String mMediaServerId;

	/**
	 * The last argument is passed as null by the only caller and is not used.
	 */
	public RestAddBubbleMedia(Context context, String bubbleServerId, String mediaServerId, Object unused) {
		super(context);
		mBubbleServerId = bubbleServerId;
		mMediaServerId = mediaServerId;
	}

	/**
	 * PUT /bubble/{bubbleId}/media with the media id; the media server id must be a number.
	 */
	public RestClient create() throws BurstSyncJobException {
		List<Long> mediaIds = new ArrayList<Long>();
		mediaIds.add(Long.valueOf(mMediaServerId));
		PutBubbleMediaReq req = new PutBubbleMediaReq();
		req.setMediaIds(mediaIds);

		Server server = Server.getSingleton(mContext);
		RestClient request = new RestClient(server.getBaseUrl() + "/bubble/" + mBubbleServerId + "/media", HttpRequest.Method.PUT);
		request.addRequestObject(req);
		return request;
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
	}
}
