/*
 * Fetches all of the user's tags with a GET on /tags and upserts each into the local tags table,
 * keyed on the tag text rather than the server id. Local tags missing from the response are kept.
 */
package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;

import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.DbUtils;

import java.io.IOException;

import us.beldebex.representation.model.response.json.TagResp;
import us.beldebex.representation.model.response.json.TagsResp;

/**
 * Get all of the user's tags
 */
public class RestGetTags extends RestBase {

	public RestGetTags(Context context) {
		super(context);
	}

	public RestClient createRequest(){
		Server server = Server.getSingleton(mContext);
		String uri = server.getBaseUrl() + "/tags";

		RestClient request = new RestClient(uri, HttpRequest.Method.GET);

		return request;
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {

		doStandardResponseCheck(c, mContext);

		try {
			TagsResp tags = c.mapResponse(TagsResp.class);
			Database db = Database.getSingleton(mContext);

			// Each upsert runs on its own, outside any transaction, so an exception midway keeps
			// the tags already written.
			for(TagResp tag : tags.getTagResps()){
				ContentValues values = new ContentValues();
				values.put("server_id", String.valueOf(tag.getTagId()));
				values.put("value", tag.getTagValue());

				// Matching on value means a local tag with the same text, such as "beach", is
				// updated with the server id.
				DbUtils.updateOrInsert(db.getmDB(), "tags", values, 
						"value=?", new String[] { tag.getTagValue() });
			}
		} catch (IOException e) {
			throw new BurstSyncJobException(true, e);
		}		
	}
}
