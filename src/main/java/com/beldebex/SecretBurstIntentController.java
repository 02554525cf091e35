package com.beldebex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.beldebex.activity.LoginActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ViewMomentDetails;
import com.beldebex.adapters.RemoteMediaDataSource;
import com.beldebex.server.RestClient;
import com.beldebex.utils.StringUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;

public class SecretBurstIntentController {
    /**
     * Codes reported by getAction; parseBurstUrl sets one from the link's action segment, for
     * example BR gives ACTION_BURSTRECIVED and both CA and CB give ACTION_COMMENTADDED.
     */
    public static final int ACTION_NO = 0;
    public static final int ACTION_BURSTRECIVED = 1;
    public static final int ACTION_BUBBLEBURST = 2;
    public static final int ACTION_BUBBLEINVITE = 3;
    public static final int ACTION_COMMENTADDED = 4;
    public static final int ACTION_ALLBUBBLES = 5;
    public static final int ACTION_SHAREDWITHME = 6;
    public static final int ACTION_NOTIFICATION_SETTINGS = 7;

    /**
     * Extra under which parseBurstUrl stores the unparsed link on the login intent it returns to a
     * logged-out user.
     */
    public static final String EXTRAKEY_BURSTINTENT = "burst-intent";

    public static final String PARAMKEY_REFERER = "referrer";
    /**
     * Query keys read from the link; burst_token and bubble_token, when present, are also copied
     * into the map under signup_token.
     */
    public static final String PARAMKEY_BURSTTOKEN = "burst_token";
    public static final String PARAMKEY_SIGNUPTOKEN = "signup_token";
    public static final String PARAMKEY_REFERERCODE = "refcode";
    public static final String PARAMKEY_BUBBLETOKEN = "bubble_token";
    public static final String PARAMKEY_BURSTID = "burst_id";
    public static final String PARAMKEY_UDTOKEN = "ud_token";
    public static final String PARAMKEY_MEDIAID = "media_id";


    /**
     * Group 1 captures everything after :// up to the first '?', which is the action code; group 2
     * captures the rest after that '?', or nothing when there is none. Callers use find(), so the
     * pattern may match inside a longer string.
     */
    static private Pattern burstUriRegex = Pattern
            .compile("[b|B]urst://([^\\?]*)\\??(.*)");

    /**
     * Only the recognised action branches assign this, so an unknown action leaves the previous
     * value in place.
     */
    private int mAction = ACTION_NO;
    /**
     * Filled by parseBurstUrl and never cleared, so parsing a second link on the same instance
     * lays its keys over the first link's entries.
     */
    private Map<String, String> mQueryParamMap = new HashMap<String, String>();

    /**
     * Splits on '&', then each part on its first '=' only, so "a=b=c" gives key a with value
     * "b=c". Keys and values are URL-decoded with the platform default charset, and '+' becomes a
     * space. A part with no '=' is stored with a null value, and a repeated key keeps its last
     * value. Entries are added to retval without clearing it first.
     */
    public static void parseQueryParams(String query, Map<String, String> retval) {
        String dataparts[] = query.split("&");
        for (String part : dataparts) {
            String entries[] = part.split("=", 2);
            String key = URLDecoder.decode(entries[0]);
            String value = null;
            if (entries.length >= 2) {
                value = URLDecoder.decode(entries[1]);
            }
            retval.put(key, value);
        }
    }

    /**
     * Builds the bubbles view of MainActivity with the bubble id in the "fragextra" bundle; the
     * "opencamera" flag is added only when requested, so otherwise it is absent rather than false.
     */
    public static Intent createViewBubble(Context context, String bubbleid, boolean goToCamera) {
        Bundle args = new Bundle();
        args.putString("bubbleid", bubbleid);
        if (goToCamera) {
            args.putBoolean("opencamera", true);
        }


        Intent viewBurstIntent = new Intent(context, MainActivity.class);
        viewBurstIntent.putExtra("viewtype", MainActivity.VIEWTYPE_BUBBLES);
        viewBurstIntent.putExtra("fragextra",args);

        return viewBurstIntent;
    }


    /**
     * Opens the settings view of MainActivity, passing invokedPage 0 in the "fragextra" bundle.
     */
    public static Intent createViewNotificationSettings(Context context)
    {
            Intent notificationsPageIntent = new Intent(context, MainActivity.class);
            notificationsPageIntent.putExtra("viewtype", MainActivity.VIEWTYPE_SETTINGS);
            Bundle fragExtra = new Bundle();
            fragExtra.putInt("invokedPage",0);
            notificationsPageIntent.putExtra("fragextra", fragExtra);
            return notificationsPageIntent;
    }

    /**
     * Decodes Base64 (default flags) into a query string and parses it like a URL query; callers
     * read keys such as nav_id from the result. An empty input yields an empty map. A charset
     * or Base64 decode failure is logged and also yields an empty map.
     */
    public static Map<String, String> decodeSignupHelperCookie(String useridstr) {
        HashMap<String, String> retval = new HashMap<String, String>();
        try {
            if (!StringUtils.isEmptyString(useridstr)) {
                String datastr = new String(Base64.decode(useridstr, Base64.DEFAULT),
                        "UTF-8");
                parseQueryParams(datastr, retval);
            }
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException can also come from URLDecoder on a malformed percent
            // escape; entries parsed before that point stay in the returned map.
            Log.e(SecretBurstIntentController.class.getName(), "", e);
        }
        return retval;
    }

    public SecretBurstIntentController() {

    }

    public int getAction() {
        return mAction;
    }

    public Intent parseBurstUrl(Context context, String burstintent) {
        Intent retval = null;
        Context applicationContext = context.getApplicationContext();
        if (!StringUtils.isEmptyString(burstintent)) {
            Matcher match =  burstUriRegex.matcher(burstintent);
            if (match.find()) {
                String action = match.group(1);
                String queryparams = match.group(2);
                parseQueryParams(queryparams, mQueryParamMap);
                if (action.equalsIgnoreCase("NO")) {
                    mAction = ACTION_NO;
                } else if (action.equalsIgnoreCase("BR")) {
                    mAction = ACTION_BURSTRECIVED;
                    // The target id is taken from burst_token, then burst_id, then the nav_id in
                    // the decoded ud_token; only burst_token is copied to signup_token.
                    String bursttoken = mQueryParamMap.get(PARAMKEY_BURSTTOKEN);
                    if (bursttoken != null) {
                        mQueryParamMap.put(PARAMKEY_SIGNUPTOKEN, bursttoken);
                    }
                    if (bursttoken == null) {
                        bursttoken = mQueryParamMap.get(PARAMKEY_BURSTID);
                        if (bursttoken == null) {
                            Map<String, String> bubbleparams = decodeSignupHelperCookie(mQueryParamMap
                                    .get(PARAMKEY_UDTOKEN));
                            bursttoken = bubbleparams.get("nav_id");
                        }
                    }

                    // bursttoken is still null here if none of the three sources supplied it, and
                    // it goes into the bundle as is.
                    retval = createViewSharedWithMeMoment(applicationContext, bursttoken);
                } else if (action.equalsIgnoreCase("NS")) {
                   mAction = ACTION_NOTIFICATION_SETTINGS;
                    retval = createViewNotificationSettings(applicationContext);
                } else if (action.equalsIgnoreCase("BB")) {
                    mAction = ACTION_BUBBLEBURST;
                    String bubbleToken = mQueryParamMap.get(PARAMKEY_BUBBLETOKEN);
                    if (bubbleToken != null) {
                        mQueryParamMap.put(PARAMKEY_SIGNUPTOKEN, bubbleToken);
                    }
                    if (bubbleToken == null) {
                        Map<String, String> bubbleparams = decodeSignupHelperCookie(mQueryParamMap
                                .get(PARAMKEY_UDTOKEN));
                        bubbleToken = bubbleparams.get("nav_id");
                    }

                    retval = createViewBubble(applicationContext, bubbleToken,false);
                } else if (action.equalsIgnoreCase("BI")) {
                    mAction = ACTION_BUBBLEINVITE;
                    // For an invite, the ud_token's nav_id selects the bubble in the manager and
                    // clears its asked-for-confirm flag before the view is built. A bubble_token,
                    // when given, is copied to signup_token and loaded through the manager.
                    BubbleManager bubbleman = BubbleManager.getSingleton(applicationContext);
                    Map<String, String> bubbleparams = decodeSignupHelperCookie(mQueryParamMap.get(PARAMKEY_UDTOKEN));
                    String bubbleid = bubbleparams.get("nav_id");
                    if (bubbleid != null) {
                        bubbleman.setSelectedBubbleId(bubbleid);
                        BubbleMetaResp selectedBubble = bubbleman.getSelectedBubble();
                        if (selectedBubble != null) {
                            bubbleman.setAskedForComfirm(selectedBubble, false);
                        }
                    }
                    String bubbleToken = mQueryParamMap.get(PARAMKEY_BUBBLETOKEN);
                    if (bubbleToken != null) {
                        mQueryParamMap.put(PARAMKEY_SIGNUPTOKEN, bubbleToken);
                        bubbleman.load(bubbleToken, applicationContext,null);
                    }
                    if (bubbleToken == null) {
                        // Without a bubble_token, the nav_id serves as the id of the bubble to
                        // open.
                        bubbleToken = bubbleid;
                    }

                    // Check if instant capture is active
                    String tmstartstr = bubbleparams.get("tm_start");
                    String tmendstr = bubbleparams.get("tm_end");
                    Date nowtime = new Date();
                    try {
                        // The camera opens only when tm_start and tm_end are both present, both
                        // parse, and now lies between them inclusive of both ends; every other
                        // outcome opens the bubble without the camera.
                        if (tmstartstr != null && tmendstr != null)
                        {
                            Date tmstartdate = RestClient.sServerDateFormatter.parse(tmstartstr);
                            if (tmstartdate != null)
                            {
                                Date tmenddate = RestClient.sServerDateFormatter.parse(tmendstr);
                                if (tmenddate != null
                                    && nowtime.compareTo(tmstartdate) >= 0
                                    && nowtime.compareTo(tmenddate) <= 0
                                    )
                                {
                                    // Instant capture is active
                                    retval = createViewBubble(applicationContext,bubbleToken,true);
                                } else {
                                    // Just open the bubble
                                    retval = createViewBubble(applicationContext,bubbleToken,false);
                                }
                            }else
                            {
                                retval = createViewBubble(applicationContext, bubbleToken, false);
                            }
                        } else
                        {
                            retval = createViewBubble(applicationContext, bubbleToken, false);
                        }
                    } catch (Exception e) {
                        // An exception from the shared server date formatter is logged here and
                        // leaves retval null, so the whole method returns null for this link.
                        Log.e(SecretBurstIntentController.class.getName(), "",
                                e);
                    }
                } else if (action.equalsIgnoreCase("CA") || action.equalsIgnoreCase("CB")) {
                    mAction = ACTION_COMMENTADDED;
                    // A missing media_id falls back to the ud_token's nav_id.
                    String mediaid = mQueryParamMap.get(PARAMKEY_MEDIAID);
                    if (mediaid == null) {
                        Map<String, String> params = decodeSignupHelperCookie(mQueryParamMap
                                .get(PARAMKEY_UDTOKEN));
                        mediaid = params.get("nav_id");
                    }

                    retval = createViewMomentIntent(applicationContext, mediaid);

                } else if (action.equalsIgnoreCase("AB")) {
                    mAction = ACTION_ALLBUBBLES;
                    retval = createViewAllBubblesIntent(applicationContext);
                }else {
                    // Any other action code opens the my-moments view and leaves mAction
                    // unchanged.
                    retval =new Intent(applicationContext, MainActivity.class);
                    retval.putExtra("viewtype", MainActivity.VIEWTYPE_MYMOMENTS);
                }
                // A logged-out user gets LoginActivity instead; the intended screen is stored with
                // the onboarding engine as the after-signup intent.
                if (retval != null && !Burst.isUserLoggedIn(applicationContext)) {
                    OnboardingEngine engine = OnboardingEngine.getSingleton();
                    engine.setAfterSignupIntent(retval);
                    retval = new Intent(applicationContext, LoginActivity.class);
                    retval.putExtra(EXTRAKEY_BURSTINTENT, burstintent);
                }
            }
        }
        return retval;
    }

    /**
     * Yields the same extras as createViewBubble with goToCamera false: the bubbles view with the
     * id under "bubbleid".
     */
    public Intent createViewSharedWithMeMoment(Context context, String burstid) {
        Intent viewBurstIntent = new Intent(context, MainActivity.class);
        viewBurstIntent.putExtra("viewtype", MainActivity.VIEWTYPE_BUBBLES);
        Bundle bubblesArgs = new Bundle();
        bubblesArgs.putString("bubbleid", burstid);
        viewBurstIntent.putExtra("fragextra", bubblesArgs);
        return viewBurstIntent;
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show up in later
     * lookups on this instance.
     */
    public Map<String, String> getParams() {
        return mQueryParamMap;
    }


    /**
     * Wraps the media id in a RemoteMediaDataSource passed as the "datasource" extra; the id is
     * null when the link had neither media_id nor a nav_id.
     */
    private Intent createViewMomentIntent(Context context, String mediaId) {
        Intent playIntent = new Intent(context, ViewMomentDetails.class);

        RemoteMediaDataSource rds = new RemoteMediaDataSource(mediaId);

        playIntent.putExtra("datasource", rds);
        return playIntent;
    }

    /**
     * Unlike createViewBubble, this sets no "fragextra" bundle, so no bubble id is passed.
     */
    private Intent createViewAllBubblesIntent(Context context) {
         Intent intent =new Intent(context, MainActivity.class);
         intent.putExtra("viewtype", MainActivity.VIEWTYPE_BUBBLES);
         return intent;
    }


}
