/*
 * Lists comments and lets the viewer delete their own. Each row renders the commenter's first name
 * and last initial, the escaped comment text and a relative time as coloured HTML, and keeps its
 * comment as the view tag. A long press on a row whose commenter id equals Burst.getUserId reveals
 * the delete button. Pressing it deletes on the server on an IO thread and, only if no exception
 * was thrown, drops the comment from the list and refreshes.
 */
package com.beldebex.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import us.beldebex.representation.model.response.json.CommentResp;

public class CommentsAdapter extends BaseAdapter {
	
	private static final String COLON = ":";

	private Context mContext;
	
	/**
	 * Stored by reference, so a deletion also removes the comment from the list the caller passed
	 * in.
	 */
	private List<CommentResp> mCommentRespList;
	
	CommentsAdapter(Context context, List<CommentResp> list) {
		mContext = context;
		mCommentRespList = list;
	}
	
	@Override
	public int getCount() {
		return mCommentRespList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mCommentRespList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return mCommentRespList.get(position).getCommentId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final CommentResp commentResp = mCommentRespList.get(position);
		
		View rowView = convertView;
		
        if (convertView == null) {
        	LayoutInflater inflater = LayoutInflater.from(mContext);
        	rowView = inflater.inflate(R.layout.item_comments, parent, false);
        }
        
        TextView commentTextView = (TextView) rowView.findViewById(R.id.commenttext);
        String name = getName(commentResp.getCommenter().getFirstName(), commentResp.getCommenter().getLastName());
        String comment = commentResp.getCommentText();
        // The relative time text is cut at the first comma, keeping only the part before it.
        String timestr = DateUtils.getRelativeDateTimeString(mContext, 
        		commentResp.getTmCommented().getTime(),
        		DateUtils.SECOND_IN_MILLIS,
        		DateUtils.WEEK_IN_MILLIS,
        		DateUtils.FORMAT_NUMERIC_DATE
        ).toString().split(",")[0];
        // Any seconds-based text, whatever its count, is shown as a plain 'seconds ago'.
        if (timestr.contains("seconds")) timestr = "seconds ago";
        
        String htmlstr = String.format("<font color='#6ac6e0'>%s.</font> <font color='#ffffff'>%s</font><small><br/><br/><font color='#cccccc'>%s</font></small>",
				escapeHtml(name),
				escapeHtml(comment),
				timestr);
        commentTextView.setText(android.text.Html.fromHtml(htmlstr));
        
        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteComment);
        // Hidden on every bind because a recycled row may still show the button from an earlier
        // long press.
        deleteBtn.setVisibility(View.GONE);

        rowView.setOnLongClickListener(longClickListener);

        rowView.setTag(commentResp);
        
		return rowView;
	}
	
	// Names and comment texts are user input and must not be read as markup
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}
	
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View view) {
			
			final CommentResp commentResp = (CommentResp) view.getTag();
			
			// Only the commenter's own rows get a delete button; the listener returns true for
			// every long press, so the press is consumed either way.
			if (commentResp.getCommenter().getUid().intValue() == Burst.getUserId(view.getContext())) {
				
				ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.deleteComment);
				deleteBtn.setVisibility(View.VISIBLE);
				
				deleteBtn.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						final ProgressDialog dialog = new ProgressDialog(mContext); 
						dialog.show();	
						
						IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask2() {

							private Exception mException;
							
							@Override
							public void runInBackground() {
								try {
									BurstServerTasks.deleteComment(
											commentResp.getCommentId().toString(),
											mContext);
								} catch (Exception e) {
									// Kept so onComplete can tell failure from success; on failure
									// the dialog closes and the comment stays.
									mException = e;
								}								
							}

							@Override
							public void onComplete() {
								dialog.dismiss();
								if (mException == null) {
									mCommentRespList.remove(commentResp);
									notifyDataSetChanged();
								}
							}
						});
						
					}
				});
			}	
			return true;
		}
	};
	
	/**
	 * Builds the first name plus the last initial, skipping empty parts: 'Ann' and 'Lee' give 'Ann
	 * L', which the row shows as 'Ann L.'.
	 */
	private String getName(String pFirstName, String pLastName) {		
		ArrayList<String> dataitem = new ArrayList<String>(2);
		if (!StringUtils.isEmptyString(pFirstName)) {
		    dataitem.add(pFirstName);
		}
		if (!StringUtils.isEmptyString(pLastName)) {
			dataitem.add(pLastName.substring(0, 1));
		}		
	    return StringUtils.join(dataitem, " ");
	}
}
