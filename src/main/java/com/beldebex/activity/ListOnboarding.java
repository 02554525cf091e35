/*
 * Onboarding screen where the user names a first group and picks its members as pills in a
 * multi-autocomplete field fed by device email and phone contacts, or typed addresses and numbers.
 * One shared text watcher keeps Save disabled until the name is non-empty and at least one pill
 * exists. Saving creates the list, imports or inserts each member and adds it, stores the group
 * name in the onboarding engine's data, then opens LoginActivity. A skip popup shown shortly after
 * creation leads to CameraActivity instead. Every pause records the last use time and this
 * activity's class in preferences.
 */
package com.beldebex.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.OnboardingEngine;
import com.beldebex.R;
import com.beldebex.SyncService;
import com.beldebex.adapters.ContactListAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.ui.FontCache;
import com.beldebex.ui.PillSpan;
import com.beldebex.ui.ToastPopup;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.analytics.GoogleAnalyticsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ListOnboarding extends GoogleAnalyticsActivity
{
  /**
   * Used both for the page view on resume and as the event category when skipping.
   */
  private static final String ANALYTICS_PAGE = "OnBoardFirstGroup";
  private TopBar            mTopBar;
  private MultiAutoCompleteTextView mToField;
  private MultiAutoCompleteTextView.CommaTokenizer mTokenizer;
  private EditText mListName;
  private TextView mHintText;
  private ScrollView mScrollView;
  private ToastPopup mToastPopup;
 
  /**
   * Created at the end of onCreate and unbound in onDestroy.
   */
  private ServiceBinder<ISyncService> mSyncServiceBinder;
  /**
   * Reassigned on every pause and only read there.
   */
  private SharedPreferences preferences;

  /**
   * Attached to the skip popup's root view, so tapping anywhere on the popup skips; finishing
   * means Back will not return here.
   */
  private View.OnClickListener mOnSkipClicked = new View.OnClickListener()
  {
    @Override
    public void onClick(View widget)
    {
      trackEvent(ANALYTICS_PAGE, "toast", "skiponboard");
            
      Intent in = new Intent(ListOnboarding.this, CameraActivity.class);
      startActivity(in);
      finish();
    }
  };

  private View.OnClickListener mOnBackClicked = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      trackButtonClick("back");
      finish();
    }
  };
  
  /**
   * Order matters: the group is saved first on the UI thread, then its name goes into the engine's
   * shared map under "groupname", then LoginActivity starts. Because saveGroupData catches every
   * exception, navigation continues even when saving throws.
   */
  private View.OnClickListener onClickNext = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      trackButtonClick("save");
      
      saveGroupData();

      OnboardingEngine mOnboardingEngine = OnboardingEngine.getSingleton();
      mOnboardingEngine.mData.put("groupname", mListName.getText().toString());
      
      
      // Move to next onboarding step
      Intent in = new Intent(ListOnboarding.this, LoginActivity.class);
      startActivity(in);
      finish();
    }
  };
  
  /**
   * Listener for the text field
   */
  private TextWatcher onToFieldChanged = new TextWatcher() {
        
      /**
       * Track when the user types a ',' or '\n' so that we can
       * finish off the previous pill and start a new one.
       */
      public void onTextChanged(CharSequence s, int start, int before, int count) 
      {
          // The same watcher also listens to the name field; the equality check limits pill checks
          // to edits of the To field, and the length test keeps charAt in range, so deleting the
          // last character (start equal to the new length) is skipped.
          if (s.equals(mToField.getEditableText()) && s.length() > start) 
          {
              final char c = s.charAt(start);
              if (c == '\n' || c == ',') 
                  mToField.post(new Runnable() 
                  {
                      public void run() 
                      {
                          // Posted so the editable is examined after the current change completes
                          // rather than from inside the callback.
                          ContactListAdapter.checkForEmailPhone(mToField.getEditableText());
                      }
                  });
          }
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) 
      {
          // Nothing
      }

      public void afterTextChanged(Editable s) 
      {
          // Recomputed on every edit of either field. For example, with name "Team" and one pill
          // Save is enabled; clearing the name disables it again.
          boolean oneOrMore = mToField.getText().getSpans(0, mToField.length(), PillSpan.class).length > 0;
          boolean nameNonEmpty = mListName.getText().toString().length() > 0;
          
          mTopBar.getRightButton().setEnabled(oneOrMore & nameNonEmpty);
          
          // Only this hint is set here; the focus listener sets the hint again whenever the To
          // field gains or loses focus.
          if (oneOrMore)
          {
            mHintText.setText(Html.fromHtml(getResources().getString(R.string.listonboardingnolimit)));
          }
      }
  };
  
  @Override
  public void onPause()
  {
    // With the zone set to GMT, the Z pattern produces an offset of +0000.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    Date lastUseTime = new Date();
      
    preferences = Burst.getPreferences(this);
    // Two separate edits, each committed synchronously on the UI thread.
    preferences.edit().putString("lastUseTime", sdf.format(lastUseTime)).commit();
    // Class.toString adds a prefix, so the stored value is "class
    // com.beldebex.activity.ListOnboarding".
    preferences.edit().putString("lastActivity", ListOnboarding.class.toString()).commit();
    
    super.onPause();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);

    // Must precede setContentView, which the framework requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.listonboarding);
    
    Typeface tf = FontCache.getSingleton().getFont(this, "fonts/Locator-Regular.otf");

    mTopBar = (TopBar) findViewById(R.id.topbar);
    mTopBar.getRightButton().setText(R.string.save);
    mTopBar.getRightButton().setOnClickListener(onClickNext);
    // Stays disabled until the watcher sees both a name and a pill.
    mTopBar.getRightButton().setEnabled(false);
    mTopBar.getLeftButton().setText(R.string.back);
    mTopBar.getLeftButton().setOnClickListener(mOnBackClicked);

    // Display the logo at the middle of the top bar.
    ImageView centerLogo = new ImageView(this);
    centerLogo.setImageResource(R.drawable.pageheaderlogo);
    mTopBar.getCenterFrame().addView(centerLogo);
    
    mScrollView = (ScrollView) findViewById(R.id.scrollview);
    
    mListName = (EditText)findViewById(R.id.listname);
    mListName.setTypeface(tf);
   
    mHintText = (TextView)findViewById(R.id.hinttext);
    mHintText.setText(Html.fromHtml(getResources().getString(R.string.listonboardinghint)));
    
    mToField = (MultiAutoCompleteTextView) findViewById(R.id.tofield);
    
    mToField.setTypeface(tf);
    
    mTokenizer = new MultiAutoCompleteTextView.CommaTokenizer();
    mToField.setTokenizer(mTokenizer);
    mToField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(View v, boolean hasFocus)
      {
        if (hasFocus)
        {
          // On focus the caret moves to the end so new members append after existing pills.
          mHintText.setText(Html.fromHtml(getResources().getString(R.string.onboardinghintmembers)));
          mToField.setSelection(mToField.getText().length());
          
          mScrollView.postDelayed(new Runnable()
          {
            public void run()
            {
              // Focus may have moved during the one-second delay, in which case no scroll happens.
              if (mToField.hasFocus())
              {
                // Scrolls so the field's content sits at the top; with a top of 400 and padding of
                // 16 the target is 384.
                int distance = mToField.getTop() - mToField.getPaddingTop();
                mScrollView.smoothScrollTo(0, distance);
              }
            }
            
          }, 1000);
        }
        else
        {
          mHintText.setText(Html.fromHtml(getResources().getString(R.string.listonboardinghint)));
        }
      }
    });
    
    // List of data records provided by matches with contact information.
    mToField.setAdapter(new ContactListAdapter(this,
            buildCursor(getContentResolver(), null)) 
    {
        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) 
        {
            // Each filter pass rebuilds the whole merged cursor for the typed text.
            return ListOnboarding.buildCursor(mContent, constraint.toString());
        }
    });
    
    mToField.addTextChangedListener(onToFieldChanged);
    mToField.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    {
        // When selecting an item from the list, validate the pills.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        {
            // Posted so validation runs after the widget has replaced the typed token with the
            // chosen item.
            mToField.post(new Runnable() 
            {
                public void run() 
                {
                    Editable text = mToField.getText();
                    PillSpan spans[] = text.getSpans(0, text.length(), PillSpan.class);
                    for (PillSpan pill : spans) 
                    {
                      // Every pill is revalidated, not just the one just picked.
                      ContactListAdapter.validatePill(ListOnboarding.this, pill, text);
                    }
                }
            });
        }
    });
    
    // Lets typing a name update Save's enabled state; the pill branch of the watcher is skipped
    // for this field by its equality check.
    mListName.addTextChangedListener(onToFieldChanged);
    
    final View rootview = this.findViewById(android.R.id.content).getRootView();

    // The popup is created and shown 500 ms later, at offset 0,0 of the window's root view.
    rootview.postDelayed(new Runnable()
    {
      public void run()
      {
        mToastPopup = new ToastPopup(ListOnboarding.this);
        mToastPopup.setContentView(R.layout.skippopup);
        mToastPopup.getRootView().setOnClickListener(mOnSkipClicked);
        mToastPopup.show(rootview, 0, 0);
      }
    }, 500);
    
    mSyncServiceBinder =  new ServiceBinder<ISyncService>(this, 
                                                          SyncService.class, 
                                                          ISyncService.class, 
                                                          null);
  }
  
  @Override
  protected void onDestroy() 
  {
    super.onDestroy();

    mSyncServiceBinder.unBind();
  }
  
  @Override
  protected void onResume()
  { 
    super.onResume();
    
    trackPageView(ANALYTICS_PAGE);
  }
  
  /**
   * Merges three cursors in order: the add-option row, email rows, then phone rows. A null filter
   * queries the full email and phone tables; otherwise the filter URIs are used with the text
   * encoded, so "ann smith" becomes "ann%20smith".
   */
  public static Cursor buildCursor(ContentResolver content, String like) 
  {
    Cursor[] cursors = new Cursor[3];

    // First record is for the add option
    cursors[0] = new ContactListAdapter.AddContactCursor(like);
    
    Uri content_uri = null;
    
    if (like != null)
    {
      content_uri = Uri.withAppendedPath (ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(like));
    }
    else
    {
      content_uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    }
    
    // Query for all email addresses.
    cursors[1] = content.query(content_uri,
    		ContactListAdapter.EMAIL_PEOPLE_PROJECTION, null, null,
            null);
    
    if (like != null)
    {
      content_uri = Uri.withAppendedPath (ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(like));
    }
    else
    {
      content_uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    }

    // Query for all phone numbers.
    cursors[2] = content.query(content_uri,
    		ContactListAdapter.PHONE_PEOPLE_PROJECTION, null, null,
            null);

    return new MergeCursor(cursors);
  }
  
  /**
   * Save the group and its members.
   */
  public void saveGroupData()
  {
    // Any exception ends the save silently; the list and any members added before it remain.
    try 
    {
      Uri list = Burst.createNewList(getApplicationContext(), mListName.getText().toString(), 1);

      // Members are added through a URI derived from the newly created list.
      Uri listMembers = BurstMediaContentProvider.ListsItem.createListMembersUri(list);
      
      for (PillSpan pill : mToField.getText().getSpans(0, mToField.length(), PillSpan.class)) 
      {
        String mimeType = pill.getMimeType();
        Object data = pill.getData();
        Uri individualDbUri = null;
        
        // A picked contact is imported through its lookup URI, with only the chosen entry passed
        // as an override: a phone pill sets overridePhone to its entity and leaves overrideEmail
        // null.
        if ((ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType) || ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            .equals(mimeType))
            && data != null && data instanceof ContactListAdapter.AndroidContact)
        {
          // EMAIL or PHONE
          ContactListAdapter.AndroidContact androidData = (ContactListAdapter.AndroidContact) data;
          
          String overrideEmail = (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) ? androidData.entity : null;
          String overridePhone = (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) ? androidData.entity : null;
          
          // Import data and return Uri item.
          individualDbUri = Burst.importAndroidContact(getApplicationContext(), androidData.lookupUri, BurstMediaContentProvider.IndividualItem.CONTENT_URI, overrideEmail, overridePhone);
        }
        // Must be email address, check that the data is not null and the data
        // is a string.
        else
          if ("emailaddress".equals(mimeType) && data != null && data instanceof String)
          {
            // Typed addresses and numbers become new individual rows holding just that one column.
            ContentValues values = new ContentValues();
            values.put("email", (String) data);
            individualDbUri = getContentResolver().insert(BurstMediaContentProvider.IndividualItem.CONTENT_URI, values);
          }
          // Must be a phone number, check that the data is not null and the data
          // is a string.
          else
            if ("phonenumber".equals(mimeType) && data != null
                && data instanceof String)
            {
              ContentValues values = new ContentValues();
              values.put("phone_number", (String) data);
              individualDbUri = getContentResolver().insert(BurstMediaContentProvider.IndividualItem.CONTENT_URI, values);
            }
        
        // Pills matching none of the three branches leave this null and are not added.
        if (individualDbUri != null) // may be null if nothing was imported or inserted
          Burst.addIndividualToList(getContentResolver(), listMembers, individualDbUri);
      }
    }
    catch (Exception ex)
    {
    }
  }
}
