package com.beldebex;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.syncjobs.AddMediaToBubbleJob;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.utils.IOUtils;
import com.devsmart.android.ThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;
import us.beldebex.representation.model.bubble.json.BubbleResp;
import us.beldebex.representation.model.bubble.json.BubblesResp;

/**
 * Holds the user's bubbles, the bubble new captures go into (the selected bubble), which bubbles
 * the user was already asked to confirm, and which bubbles need their list rows reloaded.
 */
public class BubbleManager {

	private static BubbleManager sSingleton;

	private final Context mContext;
	private List<BubbleMetaResp> mBubbles = new ArrayList<BubbleMetaResp>();
	private BubbleMetaResp mSelectedBubble;
	/**
	 * A bubble id selected before that bubble was loaded; the next load selects it.
	 */
	private Long mPendingSelectedId;
	private final Set<Long> mAskedConfirm = new HashSet<Long>();
	private final Set<String> mBubblesNeedingUpdate = new HashSet<String>();

	private BubbleManager(Context context) {
		mContext = context;
	}

	public static synchronized BubbleManager getSingleton(Context context) {
		if (sSingleton == null) {
			sSingleton = new BubbleManager(context.getApplicationContext());
		}
		return sSingleton;
	}

	/**
	 * Queues an AddMediaToBubbleJob for the media. The job waits for the media's server id, so
	 * media still uploading is added once it has one.
	 */
	public static void addMediaToBubble(Context context, Uri mediaUri, String bubbleServerId) throws Exception {
		ContentValues values = JobManager.prepareJob(new AddMediaToBubbleJob(mediaUri, bubbleServerId));
		context.getContentResolver().insert(BurstMediaContentProvider.SyncJob.CONTENT_URI, values);
	}

	/**
	 * Fetches the user's bubbles on an IO thread (GET /bubbles) and, when bubbleToken is given,
	 * that bubble too (GET /bubble/{token}), which joins the list. onLoaded, if given, then runs
	 * on the main thread, also when the request failed and the previous list stays.
	 */
	public void load(final String bubbleToken, Context context, final Runnable onLoaded) {
		IOUtils.sIOThreads.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Server server = Server.getSingleton(mContext);
					Map<String, String> params = new HashMap<String, String>();
					params.put("start", "0");
					params.put("limit", "100");
					params.put("show_all_thumbnail_types", "true");
					String url = server.appendUrlEncodedParams(server.getBaseUrl() + "/bubbles", params);

					RestClient request = new RestClient(url, HttpRequest.Method.GET);
					request.execute(mContext);
					RestBase.doStandardResponseCheck(request, mContext);
					BubblesResp resp = request.mapResponse(BubblesResp.class);

					List<BubbleMetaResp> bubbles = new ArrayList<BubbleMetaResp>();
					if (resp.getBubbleResps() != null) {
						bubbles.addAll(resp.getBubbleResps());
					}
					if (bubbleToken != null) {
						BubbleResp tokenBubble = BurstServerTasks.getBubble(bubbleToken, mContext);
						if (tokenBubble != null) {
							removeBubble(bubbles, tokenBubble.getBubbleId());
							bubbles.add(tokenBubble);
						}
					}
					synchronized (BubbleManager.this) {
						mBubbles = bubbles;
						if (mPendingSelectedId != null) {
							BubbleMetaResp pending = findBubble(mPendingSelectedId);
							if (pending != null) {
								mSelectedBubble = pending;
								mPendingSelectedId = null;
							}
						}
						// Keep the selection pointing at the newest copy of the selected bubble.
						if (mSelectedBubble != null) {
							BubbleMetaResp fresh = findBubble(mSelectedBubble.getBubbleId());
							if (fresh != null) {
								mSelectedBubble = fresh;
							}
						}
					}
				} catch (Exception e) {
					Log.e(BubbleManager.class.getName(), "Could not load bubbles", e);
				}
				if (onLoaded != null) {
					ThreadUtils.runOnMainThread(onLoaded);
				}
			}
		});
	}

	private static void removeBubble(List<BubbleMetaResp> bubbles, long bubbleId) {
		for (int i = bubbles.size() - 1; i >= 0; i--) {
			if (bubbles.get(i).getBubbleId() == bubbleId) {
				bubbles.remove(i);
			}
		}
	}

	private BubbleMetaResp findBubble(long bubbleId) {
		for (BubbleMetaResp bubble : mBubbles) {
			if (bubble.getBubbleId() == bubbleId) {
				return bubble;
			}
		}
		return null;
	}

	/**
	 * The bubbles of the last load; empty before the first.
	 */
	public synchronized Collection<BubbleMetaResp> getBubbles() {
		return new ArrayList<BubbleMetaResp>(mBubbles);
	}

	public synchronized BubbleMetaResp getSelectedBubble() {
		return mSelectedBubble;
	}

	/**
	 * The selected bubble, e.g. the one just joined or created.
	 */
	public synchronized BubbleMetaResp getCurrentSelectedBubble() {
		return mSelectedBubble;
	}

	/**
	 * null leaves no bubble selected.
	 */
	public synchronized void setSelectedBubble(BubbleMetaResp bubble) {
		mSelectedBubble = bubble;
		mPendingSelectedId = null;
	}

	/**
	 * Selects the bubble with this server id. Until a load has brought that bubble, no bubble is
	 * selected; the load then selects it.
	 */
	public synchronized void setSelectedBubbleId(String bubbleId) {
		mSelectedBubble = null;
		mPendingSelectedId = null;
		try {
			long id = Long.parseLong(bubbleId);
			mSelectedBubble = findBubble(id);
			if (mSelectedBubble == null) {
				mPendingSelectedId = id;
			}
		} catch (NumberFormatException e) {
			Log.w(BubbleManager.class.getName(), "Not a bubble id: " + bubbleId);
		}
	}

	public synchronized boolean haveAskedConfirm(BubbleMetaResp bubble) {
		return bubble != null && mAskedConfirm.contains(bubble.getBubbleId());
	}

	public synchronized void setAskedForComfirm(BubbleMetaResp bubble, boolean asked) {
		if (bubble == null) {
			return;
		}
		if (asked) {
			mAskedConfirm.add(bubble.getBubbleId());
		} else {
			mAskedConfirm.remove(bubble.getBubbleId());
		}
	}

	public synchronized void setBubbleNeedsUpdate(String bubbleId, boolean needsUpdate) {
		if (needsUpdate) {
			mBubblesNeedingUpdate.add(bubbleId);
		} else {
			mBubblesNeedingUpdate.remove(bubbleId);
		}
	}

	/**
	 * True while any bubble is flagged for update.
	 */
	public synchronized boolean bubbleListNeedsUpdate() {
		return !mBubblesNeedingUpdate.isEmpty();
	}

	public synchronized void resetBubblesNeedsUpdate() {
		mBubblesNeedingUpdate.clear();
	}
}
