/*
 * Turns the JSON array that GET /channels returns into ChannelResp beans, then makes the
 * "channels" table match it inside one database transaction. createRequest sets this object as the
 * request's delegate, so RestClient.execute calls onResponse with the finished client.
 * doStandardResponseCheck runs first, so any status other than 2xx throws before the table is
 * touched.
 */
package com.beldebex.server;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldebex.db.Database;
import com.beldebex.server.rest.RestBase;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.io.IOException;

import us.beldebex.representation.model.channel.json.ChannelResp;

/**
 * Downloads the channels (share targets) into the "channels" table, one row per channel id with
 * the ChannelResp JSON as data. Channels the server no longer lists are removed.
 */
public class RestGetChannels extends RestBase {

	public RestGetChannels(Context context) {
		super(context);
	}

	/**
	 * GET /channels, answered by this object.
	 */
	public RestClient createRequest() {
		Server server = Server.getSingleton(mContext);
		RestClient request = new RestClient(server.getBaseUrl() + "/channels", HttpRequest.Method.GET);
		request.setResponseDelegate(this);
		return request;
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);

		try {
			ChannelResp[] channels = c.mapResponse(ChannelResp[].class);
			SQLiteDatabase db = Database.getSingleton(mContext).getmDB();
			// If writeValueAsString throws partway through, setTransactionSuccessful is skipped
			// and endTransaction rolls the whole update back.
			db.beginTransaction();
			try {
				StringBuilder keep = new StringBuilder();
				String[] keepArgs = new String[channels.length];
				for (int i = 0; i < channels.length; i++) {
					ContentValues values = new ContentValues();
					values.put("channelId", channels[i].getChannelId());
					values.put("data", RestClient.sMapper.writeValueAsString(channels[i]));
					db.replace("channels", null, values);
					// For three channels this builds "?,?,?", and keepArgs holds the three ids in
					// the same order.
					keep.append(i == 0 ? "?" : ",?");
					keepArgs[i] = channels[i].getChannelId();
				}
				// An empty list would give "NOT IN ()", which SQLite rejects, so this case clears
				// every row instead.
				if (channels.length == 0) {
					db.delete("channels", null, null);
				} else {
					db.delete("channels", "channelId NOT IN (" + keep + ")", keepArgs);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (IOException e) {
			throw new BurstSyncJobException(true, e);
		}
	}
}
