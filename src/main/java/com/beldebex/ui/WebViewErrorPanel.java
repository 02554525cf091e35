/*
 * A panel laid over a WebView that says why content cannot be shown and offers a button to
 * recover. checkSituation stores login state and network state in fields. If the user is logged
 * out, the button opens the login screen; if the user is logged in but offline, the panel switches
 * to a retry message. The retry button runs checkSituation again, and only when both checks then
 * pass does it reload the web view and hide the panel.
 */
package com.beldebex.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.LoginActivity;

public class WebViewErrorPanel extends FrameLayout {

	private boolean isLoggedin;
	private boolean hasConnectivity;

	private TextView mText;
	private Button mButton;

	private void initView() {
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.webviewerrorpanel, this, true);
		mText = (TextView) findViewById(R.id.text);
		mButton = (Button) findViewById(R.id.button);
		setBackgroundResource(R.drawable.tabbarbkgd);
	}

	public WebViewErrorPanel(Context context) {
		super(context);
		initView();
	}

	public WebViewErrorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Checks login state and connectivity and shows the matching message and action.
	 */
	public void checkSituation(final Context context, final WebView webview) {
		ConnectivityManager connMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only a negative user id counts as logged out, so an id of 0 counts as logged in.
		isLoggedin = Burst.getUserId(context) >= 0;
		NetworkInfo networkinfo = connMan.getActiveNetworkInfo();
		hasConnectivity = networkinfo != null && networkinfo.isConnected();
		// Login is checked first, so a user who is both logged out and offline sees only the login
		// prompt. When both checks pass, the text and button keep whatever they showed before.
		if (!isLoggedin) {
			mText.setText(R.string.notloggedintext);
			mButton.setText(R.string.login);
			mButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent loginIntent = new Intent(context, LoginActivity.class);
					context.startActivity(loginIntent);
				}
			});
		} else if (!hasConnectivity) {
			showNoConnectivity(context, webview);
		}
	}

	public void showNoConnectivity(final Context context, final WebView webview) {
		mText.setText(R.string.noconnectivitytext);
		mButton.setText(R.string.tryagain);
		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Re-running the check refreshes both fields that the next line reads.
				checkSituation(context, webview);
				if (hasConnectivity && isLoggedin) {
					webview.reload();
					WebViewErrorPanel.this.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * @return the hasConnectivity
	 */
	public boolean hasConnectivity() {
		return hasConnectivity;
	}

	/**
	 * @return the isLoggedIn
	 */
	public boolean isLoggedIn() {
		return isLoggedin;
	}

}
