/*
 * Backs a list of bubbles in which each row shows a bubble's counts, title and times, plus a
 * collage of up to five thumbnails. load fetches a page of bubbles through HttpRequestCache and
 * splices it into the in-memory list. getView then picks a burst row or a regular row from the
 * bubble type. Each row's tile layout is computed on a pool thread and applied on the UI thread
 * only if the row still shows the same bubble. The list survives configuration changes as JSON
 * strings written by onSaveInstanceState and read back by the constructor.
 */
package com.beldebex.fragments.bubbles;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.utils.HttpRequestCache;
import com.beldebex.utils.StringUtils;
import com.devsmart.android.ui.CollageView;
import com.devsmart.android.ui.TileLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import us.beldebex.representation.model.bubble.json.BubbleResp;
import us.beldebex.representation.model.bubble.json.BubblesResp;
import us.beldebex.representation.model.media.json.MediaFilesResp;
import us.beldebex.representation.model.response.json.MinUserResp;

public class CollageBubbleListAdapter extends BaseAdapter {
	private static final String STATE_BUBBLES = "bubbles";
	/**
	 * The single source for getCount, getItem and getView; load replaces the reference with a new
	 * list instead of changing it in place.
	 */
	private LinkedList<BubbleResp> mBubblesArray = new LinkedList<BubbleResp>();
	/**
	 * Six candidate tile shapes handed to TileLayout.createRandomLayout for every collage. Static,
	 * so every adapter instance shares them.
	 */
	static final TileLayout.Layout[] layouts = new TileLayout.Layout[] {
            new TileLayout.Layout(1, 1),
            new TileLayout.Layout(2, 1),
            new TileLayout.Layout(1, 2),
            new TileLayout.Layout(2, 2),
            new TileLayout.Layout(2, 3),
            new TileLayout.Layout(3, 2)
            };
	
	/**
	 * Part of the Random seed for each collage, so one row position gets the same layout for the
	 * life of this adapter but a new one after the adapter is recreated.
	 */
	private long mRandomOffset = System.currentTimeMillis();
	
	/**
	 * A null bundle or a missing key gives an empty list. Each saved string is parsed back with
	 * RestClient.sMapper in saved order, and a parse failure surfaces as IOException.
	 */
	public CollageBubbleListAdapter(Bundle savedInstanceState) throws IOException {
		if (savedInstanceState != null) {
			String[] serializedbubbles = savedInstanceState.getStringArray(STATE_BUBBLES);
			if (serializedbubbles != null) {
				for (String bubblestring : serializedbubbles) {
					mBubblesArray.add(RestClient.sMapper.readValue(bubblestring, BubbleResp.class));
				}
			}
		}
	}
	
	/**
	 * Writes one JSON string per bubble in list order under STATE_BUBBLES, the format the
	 * constructor reads back. An empty list stores an empty array.
	 */
	public void onSaveInstanceState(Bundle adapterState) throws IOException {
		String[] serializebubble = new String[mBubblesArray.size()];
		Log.i("CollageBubbleListAdapter", "onSaveInstanceState serializebubble");
		int index = 0;
		Iterator<BubbleResp> iterator = mBubblesArray.iterator();
		Log.i("CollageBubbleListAdapter", "onSaveInstanceState BubbleResp iterator created");
		while(iterator.hasNext()) {
			BubbleResp bubble = iterator.next();
			serializebubble[index++] = RestClient.sMapper.writeValueAsString(bubble);
		}
		Log.i("CollageBubbleListAdapter", "onSaveInstanceState BubbleResp iterator serializebubble done");
		adapterState.putStringArray(STATE_BUBBLES, serializebubble);
		Log.i("CollageBubbleListAdapter", "adapterState.putStringArray");
	}
	
	/**
	 * Requests GET {baseUrl}/bubbles with start, limit and show_all_thumbnail_types=true. On
	 * success it keeps the leading part of the current list and appends the page, then notifies
	 * both list observers and cb.
	 */
	public void load(final int startoffset, final int limit, final Context context, final HttpRequestCache.CacheCallback<BubblesResp> cb) {
        Log.i("", "Loading bubbles list [" + startoffset + "-" + (startoffset+limit) + "]");

        Server server = Server.getSingleton(context);
        String urlstring = server.getBaseUrl() + "/bubbles";

        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("start", String.valueOf(startoffset));
        urlParams.put("limit", String.valueOf(limit));
        urlParams.put("show_all_thumbnail_types", "true");
        urlstring = server.appendUrlEncodedParams(urlstring, urlParams);

        RestClient rest = new RestClient(urlstring, HttpRequest.Method.GET);
        // The caching layer reports through fromCache whether the data came from its cache, and
        // the flag is passed to cb unchanged.
        HttpRequestCache.doCachingRequest(context, rest, BubblesResp.class, new HttpRequestCache.CacheCallback<BubblesResp>() {
            @Override
            public void onSuccess(BubblesResp obj, boolean fromCache) {
                // A null response never reaches the list. It is turned into an error for cb, and
                // the current list stays as it was.
                if (obj != null) {
                    final LinkedList<BubbleResp> newbubblelist = new LinkedList<BubbleResp>();
                    // Keeps the first startoffset-1 existing bubbles, or all of them if the list
                    // is shorter. Example: with 20 bubbles and startoffset 11, bubbles 0 to 9 are
                    // kept and the new page follows them; anything after them is dropped.
                    newbubblelist.addAll(mBubblesArray.subList(0, Math.min(mBubblesArray.size(), startoffset-1)));

                    // A response with no bubble array leaves only the kept prefix, so the list can
                    // shrink.
                    if (obj.getBubbleResps() != null) {
                        newbubblelist.addAll(obj.getBubbleResps());
                    }
                    // The list is swapped before notifyDataSetChanged so observers read the merged
                    // data.
                    mBubblesArray = newbubblelist;
                    notifyDataSetChanged();
                    cb.onSuccess(obj, fromCache);
                } else {
                    cb.onError(new Exception("The response object was null"));
                }

            }

            @Override
            public void onError(Exception e) {
                cb.onError(e);
            }
        });
	}
	
	/**
	 * Compares numeric ids and does not call notifyDataSetChanged.
	 */
	public void removeItem(long bubbleid) {
		for (int i=0; i<mBubblesArray.size(); i++) {
			BubbleResp resp = mBubblesArray.get(i);
			if (resp.getBubbleId() == bubbleid) {
				mBubblesArray.remove(i);
			}
		}
	}
	
	public void removeReshareDisabled() {
	    for (int i=0; i<mBubblesArray.size(); i++) {
            BubbleResp resp = mBubblesArray.get(i);
            if (resp.getReshareAllowed() == false) {
            	mBubblesArray.remove(i);
            	// Steps back so the element that shifted into index i is checked on the next pass.
            	i--;
            }
        }
	}
	
	@Override
	public int getCount() {
		return mBubblesArray.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mBubblesArray.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		BubbleResp r = mBubblesArray.get(position);
		return r.getBubbleId();
	}
	
	@SuppressWarnings("deprecation")
	private View createLoadingView(Context context) {
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(Color.WHITE);
		
		ProgressBar progressbar = new ProgressBar(context, null, android.R.style.Widget_Holo_Light_ProgressBar);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progressbar.setLayoutParams(params2);
		progressbar.setIndeterminate(true);

		layout.addView(progressbar);
		
		return layout;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A bubble type of "B", in any case, gets the burst row and every other type gets the
		// regular row. The two builders below use the same test to decide whether a recycled view
		// can be reused.
		return "B".equalsIgnoreCase(mBubblesArray.get(position).getBubbleType()) ? createBurstCollage(position, convertView, parent) : createBubbleCollage(position, convertView, parent);
	}

	/**
	 * Joins the creator's non-empty first and last names with a space, so a missing part leaves no
	 * stray separator. Example: first "Ann" with an empty last name gives just "Ann".
	 */
	public String getMediaOwnString(BubbleResp r) {
		//get the fullname of the user
		MinUserResp owner = r.getCreator();
		ArrayList<String> dataitem = new ArrayList<String>(2);
		if (!StringUtils.isEmptyString(owner.getFirstName())) {
			dataitem.add(owner.getFirstName());
		}
		if (!StringUtils.isEmptyString(owner.getLastName())) {
			dataitem.add(owner.getLastName());
		}
		String fullname = StringUtils.join(dataitem, " ");

		return fullname;
	}

	private View createBubbleCollage(final int position, View convertView, final ViewGroup parent) {

		final BubbleResp r = mBubblesArray.get(position);

		Context context = parent.getContext();

		View retval = null;
		// Recycled views carry the BubbleResp they last showed as their tag. A view last used for
		// a burst has the other layout, so a fresh one is inflated.
		if(convertView == null || "B".equalsIgnoreCase(((BubbleResp)convertView.getTag()).getBubbleType())) {//recreate desired view if convert view is null or the one we are re-using is different
			retval = LayoutInflater.from(context).inflate(R.layout.bubblecollageitem, parent, false);
		} else {
			retval = convertView;
		}

		// The tag is set before the async task starts, so onPostExecute can detect a view that was
		// rebound to another bubble meanwhile.
		retval.setTag(r);

		// Alternates grey and white rows by position parity.
		if(position % 2 == 0) {
			retval.setBackgroundColor(Color.LTGRAY);
		} else {
			retval.setBackgroundColor(Color.WHITE);
		}

		//set moment count
		TextView mediatv = (TextView)retval.findViewById(R.id.medialabel);
		mediatv.setText(String.valueOf(r.getTotalMoments()));

		//set comment count
		TextView commentstv = (TextView)retval.findViewById(R.id.commentslabel);
		commentstv.setText(String.valueOf(r.getTotalComments()));

		//set member count
		TextView peopletv = (TextView)retval.findViewById(R.id.peoplelabel);
		peopletv.setText(String.valueOf(r.getTotalMembers()));

		//get the fullname of the user
		TextView createdbytv = (TextView)retval.findViewById(R.id.createdbylabel);
		String fullname = getMediaOwnString(r);
		createdbytv.setText("Created by: " + fullname);

		//set start, end or ended text
		TextView lasttime = (TextView)retval.findViewById(R.id.timelabel);

		Date endtime = r.getTmEnd();
		Date starttime = r.getTmStart();
		Date currenttime = new Date();
		String endedtext = null;
		// Three cases by the current time: before the start it shows "Starts …" on green, after
		// the end "Ended" on grey, and otherwise "Ends …" on green.
		if(currenttime.before(starttime)){
			String endedtextWithTime =  "Starts " + DateUtils.getRelativeDateTimeString(context, starttime.getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH);
			// The relative string from DateUtils has its time part after the last comma, and only
			// the text before that comma is kept. When there is no comma, the last 8 characters
			// are cut instead.
			int lastIndexOfComma = endedtextWithTime.lastIndexOf(",");
			if (lastIndexOfComma != -1) {
				endedtext = endedtextWithTime.substring(0, lastIndexOfComma);
				
			} else {
				endedtext =  endedtextWithTime.substring(0, endedtextWithTime.length() - 8);
			}
			lasttime.setBackgroundResource(R.drawable.roundedrectgreen);

		}else if(currenttime.after(endtime)){
			endedtext = "Ended";
			lasttime.setBackgroundResource(R.drawable.roundedrectgray);
		} else {
			String endedtextWithTime =  "Ends " + DateUtils.getRelativeDateTimeString(context, endtime.getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH);
			int lastIndexOfComma = endedtextWithTime.lastIndexOf(",");
			if (lastIndexOfComma != -1) {
				endedtext = endedtextWithTime.substring(0, lastIndexOfComma);
			} else {
				endedtext =  endedtextWithTime.substring(0, endedtextWithTime.length() - 8);
			}
			lasttime.setBackgroundResource(R.drawable.roundedrectgreen);
		}

		lasttime.setText(endedtext);

		//compute width of title and time layout and the size of time label
		RelativeLayout layoutForTitleAndTime = (RelativeLayout) retval.findViewById(R.id.titleandtimelayout);
		// These widths come from the view's last layout pass. The title is narrowed only when they
		// leave a positive gap, so a view not yet laid out keeps its current title width.
		int titleandtimelayoutWidth = layoutForTitleAndTime.getWidth();
		int endedlabelWidth = lasttime.getWidth();

		//set title
		TextView title = (TextView)retval.findViewById(R.id.title);
		//set the width of title layout if time layout have some data
		if(titleandtimelayoutWidth - endedlabelWidth >  0) {
			title.setWidth(titleandtimelayoutWidth - endedlabelWidth);
		}
		title.setText(r.getTitle());

		//now populate the collage
		CollageView collage = (CollageView)retval.findViewById(R.id.collage);
		collage.mRoundCorners = true;

		// Capped at five thumbnails. The row count of the tile array follows the count: 1→1, 2→2,
		// 3 or 4→3, and 5→4. Zero returns early with the empty collage state, and the default case
		// cannot be reached because the count is between 0 and 5.
		final int numThumbnails = Math.min(5, r.getAllFormatThumbnails().size());
		int[][] layout;
		switch(numThumbnails) {
		case 0:
			//remove the layout from the CollageView and the zero image
			collage.setZeroThumbnails();
			return retval;
		case 1:
			layout = new int[1][1];
			break;
		case 2:
			layout = new int[2][2];
			break;
		case 3:
		case 4:
			layout = new int[3][2];
			break;
		case 5:
			layout = new int[4][2];
			break;
		default:
			layout = new int[1][1];
			break;
		}

		// Clears any layout and children left from a recycled view, then shows the spinner until
		// the layout is ready.
		collage.removeLayout();
		collage.removeAllViews();
		collage.addView(createLoadingView(context));
		final int[][] tileSizes = layout;
		final View view = retval;
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				Log.i("", "layout bubble id: " + r.getBubbleId() + " at position: " + position);
				// Seeding with position plus mRandomOffset makes the result repeatable, so
				// scrolling a row off and back on redraws the same arrangement.
				TileLayout.createRandomLayout(tileSizes, numThumbnails, layouts, new Random(position + mRandomOffset));
				return 0;
			};

			protected void onPostExecute(Integer result) {
				//this is to make sure the view that we are filling the collage for is still showing this bubble
				BubbleResp theviewstag = (BubbleResp)view.getTag();
				if (theviewstag.getBubbleId() == r.getBubbleId()) {
					ArrayList<MediaFilesResp> views = new ArrayList<MediaFilesResp>(numThumbnails);
					Iterator<MediaFilesResp> it = r.getAllFormatThumbnails().iterator();
					// Takes the first numThumbnails thumbnails in iteration order, matching the
					// count the layout was made for.
					for(int num=0; num < numThumbnails && it.hasNext(); num++) {
						views.add(it.next());
					}
					Log.i(CollageBubbleListAdapter.class.getName(),"Loading bubble: " + position + " id: " + r.getBubbleId());
					collage.setChildViews(views, tileSizes);

					collage.invalidate();
				}
			};
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
		return retval;
	}

	private View createBurstCollage(final int position, View convertView, final ViewGroup parent) {

		final BubbleResp r = mBubblesArray.get(position);

		Context context = parent.getContext();

		View retval = null;
		// This is the reverse of the regular-row test: only a recycled view that last showed a "B"
		// bubble already has the burst layout.
		if(convertView == null || !"B".equalsIgnoreCase(((BubbleResp)convertView.getTag()).getBubbleType())) {//recreate desired view if convert view is null or the one we are re-using is different
			retval = LayoutInflater.from(context).inflate(R.layout.burstcollageitem, parent, false);
		} else {
			retval = convertView;
		}

		retval.setTag(r);

		if(position % 2 == 0) {
			retval.setBackgroundColor(Color.LTGRAY);
		} else {
			retval.setBackgroundColor(Color.WHITE);
		}

		//set title
		TextView title = (TextView)retval.findViewById(R.id.title);
		title.setText(r.getTitle());

		//set moment count
		TextView mediatv = (TextView)retval.findViewById(R.id.medialabel);
		mediatv.setText(String.valueOf(r.getTotalMoments()));

		//set comment count
		TextView commentstv = (TextView)retval.findViewById(R.id.commentslabel);
		commentstv.setText(String.valueOf(r.getTotalComments()));

		//set member count
		TextView peopletv = (TextView)retval.findViewById(R.id.peoplelabel);
		peopletv.setText(String.valueOf(r.getTotalMembers()));

		//set date label
		TextView datelabeltv = (TextView)retval.findViewById(R.id.datelabel);
		// Shows only the end date, with abbreviated month and year.
		datelabeltv.setText(DateUtils.formatDateTime(context, r.getTmEnd().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR));

		//set if incoming/outgoing
		ImageView shareimageview = (ImageView)retval.findViewById(R.id.bubbletypeicon);
		// Only "in" and "out", in any case, set an icon. Any other direction leaves the image the
		// view already had.
		if ("in".equalsIgnoreCase(r.getDirection())) {
			shareimageview.setImageResource(R.drawable.incoming);
		} else if ("out".equalsIgnoreCase(r.getDirection())) {
			shareimageview.setImageResource(R.drawable.outcoming);
		}

		//now populate the collage
		final CollageView collage = (CollageView)retval.findViewById(R.id.collage);

		final int numThumbnails = Math.min(5, r.getAllFormatThumbnails().size());
		int[][] layout;
		switch(numThumbnails) {
		case 0:
			//remove the layout from the CollageView and the zero image
			collage.setZeroThumbnails();
			return retval;
		case 1:
			layout = new int[1][1];
			break;
		case 2:
			layout = new int[2][2];
			break;
		case 3:
		case 4:
			layout = new int[3][2];
			break;
		case 5:
			layout = new int[4][2];
			break;
		default:
			layout = new int[1][1];
			break;
		}

		collage.removeLayout();
		collage.removeAllViews();
		collage.addView(createLoadingView(context));
		final int[][] tileSizes = layout;
		final View view = retval;
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				Log.i(CollageBubbleListAdapter.class.getName() + ":createBurstCollage", "doInBackground : layout bubble id: " + r.getBubbleId() + " at position: " + position);
				TileLayout.createRandomLayout(tileSizes, numThumbnails, layouts, new Random(position + mRandomOffset));
				return 0;
			};

			protected void onPostExecute(Integer result) {
				//this is to make sure the view that we are filling the collage for is the one and target the collageview from the
				//recycled view
				BubbleResp viewsTag = (BubbleResp)view.getTag();
				// The collage is looked up again from the view at post time, so the one in the
				// view as it stands now is the one filled.
				CollageView currentCollageView = (CollageView)view.findViewById(R.id.collage);
				if (viewsTag.getBubbleId() == r.getBubbleId()) {
					ArrayList<MediaFilesResp> views = new ArrayList<MediaFilesResp>(numThumbnails);
					Iterator<MediaFilesResp> it = r.getAllFormatThumbnails().iterator();
					for(int num=0; num < numThumbnails && it.hasNext(); num++) {
						views.add(it.next());
					}
					Log.i(CollageBubbleListAdapter.class.getName() + ":createBurstCollage","onPostExecute : Loading bubble: " + position + " id: " + r.getBubbleId());
					currentCollageView.setChildViews(views, tileSizes);
				}
			};

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
		return retval;
	}
	
	/**
	 * Matches on the decimal string form of each numeric id. Only the first match is removed, and
	 * observers are notified only when a bubble was removed.
	 */
	public void onBubbleDeleted(String bubbleid) {
		Iterator<BubbleResp> bubblesresps = mBubblesArray.iterator();
		while (bubblesresps.hasNext()) {
			BubbleResp bubble = bubblesresps.next();
			String thebubbleid = String.valueOf(bubble.getBubbleId());
			if (thebubbleid.equals(bubbleid)) {
				bubblesresps.remove();
				notifyDataSetChanged();
				break;
			}
		}
	}
}
