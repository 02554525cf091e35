/*
 * Shows a channel's terms page in a WebView with yes and no buttons, and reports the answer
 * through Callback when the dialog is dismissed. The channel id, name and terms link travel in the
 * arguments bundle that createInstance builds; onCreate reads them back when the fragment is
 * created or recreated. saveAcceptedState is separate: on an IO thread it turns the channel's
 * prompt flag off in the local "channels" table.
 */
package com.beldebex.fragments.burstdialog;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.db.Database;
import com.beldebex.server.RestClient;
import com.beldebex.utils.IOUtils;

import us.beldebex.representation.model.channel.json.ChannelResp;

public class TACDialogFragment extends DialogFragment
{
	private static final String ARG_CHANNELID = "id";
	private static final String ARG_CHANNELNAME = "name";
	private static final String ARG_CHANNELURL = "url";

	private boolean mIsAccepted = false;

	private String mChannelId;
	private String mUrl;
	private String mChannelName;

	private Button mYesButton, mNoButton;
	private WebView mWebView;
	private TextView mInPartershipTextView;

	/**
	 * Only the id, name and terms link are copied; the dialog needs nothing else from the channel.
	 */
	public static TACDialogFragment createInstance(ChannelResp c)
	{
		Bundle b = new Bundle();
		b.putString(ARG_CHANNELID, c.getChannelId());
		b.putString(ARG_CHANNELNAME, c.getName());
		b.putString(ARG_CHANNELURL, c.getTermsAndConditionsLink());

		TACDialogFragment retval = new TACDialogFragment();
		retval.setArguments(b);

		return retval;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setStyle(STYLE_NO_TITLE, 0);

		Bundle args = getArguments();
		mChannelId = args.getString(ARG_CHANNELID);
		mUrl = args.getString(ARG_CHANNELURL);
		mChannelName = args.getString(ARG_CHANNELNAME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
	{
		View retval = inflater.inflate(R.layout.burstdialog_tac, container, false);

		mYesButton = (Button) retval.findViewById(R.id.yes);
		mYesButton.setOnClickListener(mButtonListener);

		mNoButton = (Button) retval.findViewById(R.id.no);
		mNoButton.setOnClickListener(mButtonListener);

		mWebView = (WebView) retval.findViewById(R.id.tocwebview);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is enabled for the loaded terms page.
		webSettings.setJavaScriptEnabled(true);

		mInPartershipTextView = (TextView) retval.findViewById(R.id.inpartnership);
		mInPartershipTextView.setText(String.format("In Partership with %s", mChannelName));

		return retval;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The URL is loaded again on every resume.
		mWebView.loadUrl(mUrl);
	}

	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			// Only yes sets the accepted flag; no and any other click just dismiss, leaving it
			// false.
			switch (v.getId())
			{
			case R.id.yes:
				mIsAccepted = true;
				break;
			}
			dismiss();
		}
	};

	public interface Callback
	{
		void hasAccepted(boolean hasaccepted);
	}

	/**
	 * Fires on every dismissal, including back or a touch outside, and reports false unless yes
	 * was pressed first.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);

		if (mCallback != null)
		{
			mCallback.hasAccepted(mIsAccepted);
		}
	}

	public boolean getIsAccepted()
	{
		return mIsAccepted;
	}

	/**
	 * Held only by this instance, not in the arguments.
	 */
	private Callback mCallback;

	public void setCallback(Callback cb)
	{
		mCallback = cb;
	}

	/**
	 * Reads the channel row by id, turns its prompt flag off and writes the JSON back. It does
	 * nothing if no row matches, and errors are only logged.
	 */
	public static void saveAcceptedState(final Context context, final String channelId)
	{
		final SQLiteDatabase db = Database.getSingleton(context).getmDB();

		IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
			@Override
			public void run()
			{
				try
				{
					ChannelResp channel = null;

					// Read current value from database
					Cursor c = db.query("channels",
							new String[] {"data"},
							"channelId = ?",
							new String[] {channelId},
							null,
							null,
							null);

					try
					{
						if (c.moveToFirst())
						{
							String data = c.getString(0);

							channel = RestClient.sMapper.readValue(data, ChannelResp.class);
						}
					}
					finally
					{
						c.close();
					}

					// Save value
					if (channel != null)
					{
						channel.setPromptTermsAndConditions(false);

						String data = RestClient.sMapper.writeValueAsString(channel);
						ContentValues values = new ContentValues();
						values.put("channelId", channelId);
						values.put("data", data);

						// Uses update, so a channel missing from the table is never inserted.
						db.update("channels", values, "channelId = ?", new String[] {channelId});
					}
				}
				catch (Exception e)
				{
					Log.e(TACDialogFragment.class.getName(), "", e);
				}
			}
		});
	}
}
