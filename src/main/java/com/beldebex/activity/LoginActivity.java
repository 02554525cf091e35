/*
 * Hosts either the sign-in or the signup fragment in a panel beneath a top bar that fragments
 * reach through getTopBar. An intent extra chooses which fragment is added, and only on a fresh
 * start, so after recreation the fragment manager's restored fragment is kept. Activity results
 * are passed on to the fragment in the panel, and every pause records the last use time and this
 * class name in preferences.
 */
package com.beldebex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.fragments.login.LoginScreen1Fragment;
import com.beldebex.fragments.login.SigninBurstFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.ui.TopBarController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Login activity to create new user.
 */
public class LoginActivity extends Activity implements TopBarController
{
  /**
   * When true the sign-in fragment is shown; when false or absent, signup.
   */
  public static final String EXTRA_SHOWLOGIN = "showlogin";
  private TopBar             mTopBar;
  private SharedPreferences preferences;

  @Override
  public void onPause()
  {
    // Same GMT timestamp format as the onboarding screen.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    Date lastUseTime = new Date();
      
    preferences = Burst.getPreferences(this);
    preferences.edit().putString("lastUseTime", sdf.format(lastUseTime)).commit();
    // Class.toString gives "class com.beldebex.activity.LoginActivity".
    preferences.edit().putString("lastActivity", LoginActivity.class.toString()).commit();
    
    super.onPause();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.navigationpanel);

    // Top bar for this activity.
    mTopBar = (TopBar) findViewById(R.id.topbar);

    // Add the first fragment only on a fresh start.
    if (savedInstanceState == null)
    {
      // A missing extra defaults to false, giving the signup view.
      boolean bShowLogin = getIntent().getBooleanExtra(EXTRA_SHOWLOGIN, false);
      
      if (bShowLogin)
      {
        // user requested the login screen.
        SigninBurstFragment fragone = new SigninBurstFragment();
        FragmentTransaction tr = getFragmentManager().beginTransaction();
        // Both branches use the tag "loginscreen1", so a lookup by that tag finds whichever
        // fragment was added.
        tr.add(R.id.panel, fragone, "loginscreen1");
        tr.commit();
      }
      else
      {
        // Show signup view.
        LoginScreen1Fragment fragone = new LoginScreen1Fragment();

        FragmentTransaction tr = getFragmentManager().beginTransaction();
        tr.add(R.id.panel, fragone, "loginscreen1");
        tr.commit();
      }
    }
  }

  @Override
  public TopBar getTopBar()
  {
    return mTopBar;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.panel);

    // Every result, whatever its request code, goes to the fragment currently in the panel.
    currentFragment.onActivityResult(requestCode, resultCode, data);
  }
}
