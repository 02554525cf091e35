/*
 * Hosts one fragment beneath a top bar whose left "back" button finishes the activity.
 * createIntent packs the fragment class name, its arguments and an orientation into launch extras.
 * onPause also records a GMT timestamp and this activity's class in shared preferences.
 */
package com.beldebex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.ui.NavigationDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TopBarNavFragmentShellActivity extends FragmentShellActivity implements NavigationDelegate{

	private TopBar mTopBar;
	private SharedPreferences preferences;
	@Override
	public void onPause(){
		
		// Because the zone is set to GMT below, the Z field always prints the offset as +0000.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new java.util.Date();
		preferences = Burst.getPreferences(this);
		// commit() writes synchronously, so both values are saved before super.onPause() runs. The
		// two separate edits cost two writes.
		preferences.edit().putString("lastUseTime", df.format(date)).commit();
		// Class.toString() adds a "class " prefix, so the stored value is "class
		// com.beldebex.activity.TopBarNavFragmentShellActivity", not the bare name.
		preferences.edit().putString("lastActivity", TopBarNavFragmentShellActivity.class.toString()).commit();
		super.onPause();
		
		
	}

	@Override
	protected void onBeforeCreateFragment() {
		// The layout must be set first so that findViewById finds the top bar and the R.id.panel
		// container exists.
		setContentView(R.layout.topbarfragshell);
		mTopBar = (TopBar)findViewById(R.id.topbar);
		mTopBar.setTitle("People");
		final Button b = mTopBar.getLeftButton();
		b.setText(R.string.back);
		b.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Routes through onNavigateBack so the button behaves the same as other
				// NavigationDelegate callers.
				onNavigateBack();
			}
		});
	}

	@Override
	public int getFragmentLayoutComponent() {
		return R.id.panel;
	}

	@Override
	public void onNavigateBack(){
		this.finish();
	}
	
	@Override
	public TopBar getTopBar(){
		return mTopBar;
	}

	public static Intent createIntent(Context context, Class<?> fragmentClass, Bundle fragArgs){
		// Delegates with -1 as the orient extra.
		return createIntent(context, fragmentClass, fragArgs, -1);
	}
	
    public static Intent createIntent(Context context, Class<?> fragmentClass, Bundle fragArgs, int orient){
        Intent retval = new Intent(context, TopBarNavFragmentShellActivity.class);
        // Only the class name is stored, as a String extra, rather than the Class object.
        retval.putExtra("fragname", fragmentClass.getName());
        retval.putExtra("fragargs", fragArgs);
        retval.putExtra("orient", orient);
        return retval;
    }
}
