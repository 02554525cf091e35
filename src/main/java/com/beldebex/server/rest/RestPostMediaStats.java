/*
 * Collects media view statistics and posts them to /media/stats as a query parameter. Entries live
 * in a HashSet of MediaStat, which saveSet and loadSet turn into a "|"- and ","-delimited string
 * and back. add builds an entry and pushes at once. pushAll builds the request with create,
 * executes it with this object as response delegate, and empties the set.
 */
package com.beldebex.server.rest;

import android.content.Context;

import com.beldebex.adapters.BurstMediaDataSource;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RestPostMediaStats extends RestBase {		
	
	public RestPostMediaStats(Context context) {
		super(context);
	}

	/**
	 * Does not override equals or hashCode, so the HashSet compares by identity and keeps entries
	 * with equal fields as separate items.
	 */
	class MediaStat {
		public String mServerId;
		private String mSource;
		private int mVideoDuration;
		private String mBusinessID;
	}
	
	public Set<MediaStat> mMediaStatsArray = new HashSet<MediaStat>();
		
	// Entries are separated by "|", fields by ","
	public String saveSet() {
		// Order follows HashSet iteration, not insertion order. Each entry ends with "|", and a
		// null server id is written as "null". Example: source "feed", duration 12, business ""
		// and no server id give "feed,12,,null|".
		Iterator<MediaStat> iterator = mMediaStatsArray.iterator();
		String mediaStatsData = "";

		while (iterator.hasNext()) {
			MediaStat mediaStat = iterator.next();
			mediaStatsData += mediaStat.mSource+",";
			mediaStatsData += String.valueOf(mediaStat.mVideoDuration) + ",";
			mediaStatsData += String.valueOf(mediaStat.mBusinessID) + ",";
			mediaStatsData += mediaStat.mServerId;
			mediaStatsData += "|";
		}
		return mediaStatsData;
	}
	
	public void loadSet(String mediaStatsData) {
		mMediaStatsArray.clear();
		if ((mediaStatsData == null) || (mediaStatsData.equals(""))) {
			return;
		}
		
		// String.split drops trailing empty strings, so the final "|" does not produce an empty
		// entry. "feed,12,,null|" yields one entry, which splits into ["feed","12","","null"]. The
		// field positions must match saveSet, and the literal "null" maps back to a null server
		// id.
		String mediaStatsDataArrayAry[] = mediaStatsData.split("\\|");
		for (String mediaStatStr : mediaStatsDataArrayAry) {
			String mediaStatStrAry[] = mediaStatStr.split(",");
			
			MediaStat mediaStat = new MediaStat();
			mediaStat.mSource = mediaStatStrAry[0];
			mediaStat.mVideoDuration = Integer.parseInt(mediaStatStrAry[1]);
			mediaStat.mBusinessID = mediaStatStrAry[2];
			mediaStat.mServerId = "null".equals(mediaStatStrAry[3]) ? null : mediaStatStrAry[3];
			mMediaStatsArray.add(mediaStat);
		}
		
	}

	public void add(BurstMediaDataSource.MediaItem mediaItem, String source, int videoDuration, String businessID) throws Exception {

		MediaStat mediaStat = new MediaStat();
		if (mediaItem != null) {
			mediaStat.mServerId = mediaItem.getServerId();
		}
		mediaStat.mSource = source;
		mediaStat.mVideoDuration = videoDuration;
		// A null business id becomes "", so it serializes as an empty field rather than "null".
		if (businessID != null) {
			mediaStat.mBusinessID = businessID;
		} else {
			mediaStat.mBusinessID = "";			
		}
		mMediaStatsArray.add(mediaStat);
		
		// The set is never empty after an add, so every add triggers pushAll immediately.
		if (mMediaStatsArray.size() >= 1) {
			pushAll();
		}
	}
	
	public void pushAll() throws Exception {
		RestClient request = create();
		request.setResponseDelegate(this);
		request.execute(mContext);
		// Clearing right after execute keeps the same entries from going out in the next push.
		mMediaStatsArray.clear();		
	}
	
	public RestClient create() throws Exception {
		Server server = Server.getSingleton(mContext);		
		
		String mediaStatsData = "";
		Iterator<MediaStat> iterator = mMediaStatsArray.iterator();
		// Counts positions so that no "|" follows the last entry. Entries without a server id add
		// no fields but still get their separator. Example: entry one with id "m1" and entry two
		// with no id give "m1,false,src,12,biz,|".
		int i = 1;
		while (iterator.hasNext()) {
			MediaStat mediaStat = iterator.next();

			String mediaID = mediaStat.mServerId;
			if (mediaID != null) {
				mediaStatsData += mediaID+",";
				mediaStatsData += "false,";
				mediaStatsData += mediaStat.mSource+",";
				mediaStatsData += String.valueOf(mediaStat.mVideoDuration) + ",";
				mediaStatsData += String.valueOf(mediaStat.mBusinessID) + ",";
			}
			if (i < mMediaStatsArray.size()) {
				mediaStatsData += "|";
			}
			i++;
		}
		
		// The data is concatenated into the URL as it is, with no encoding step here.
		RestClient request = new RestClient(server.getBaseUrl()+"/media/stats?mediaStatsData="+mediaStatsData, HttpRequest.Method.POST);		
		
		return request;
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);	
	}
}
