/*
 * Keeps the cookies for the app's own server in one java.net CookieManager that accepts all
 * cookies and is installed as the process default handler, so HttpURLConnection requests send and
 * receive them. Two cookies are mirrored to SharedPreferences: the remember-me cookie with its max
 * age, and the session cookie. The constructor reloads them from there. addCookie stores any
 * cookie under the base server URL and rewrites those two preferences when their names match.
 * syncToAndroidCookieManager copies the server-domain cookies into the WebView cookie manager.
 */
package com.beldebex.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.beldebex.Burst;
import com.beldebex.utils.StringUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

public class BurstSharedCookieStore {

    private static BurstSharedCookieStore sSingleton;
    private Context mContext;
    private CookieManager mCookieManager = null;

    public static BurstSharedCookieStore getSingleton(Context context) {
        if (sSingleton == null) {
            // Built once from the first caller's context and shared after that.
            sSingleton = new BurstSharedCookieStore(context);
        }
        return sSingleton;
    }


    public BurstSharedCookieStore(Context context) {
        super();
        this.mContext = context.getApplicationContext();
        this.mCookieManager = new CookieManager();
        mCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // Each construction installs its own manager as the default handler, replacing any earlier
        // one.
        CookieHandler.setDefault(mCookieManager);
        loadCookiesFromPrefences();
    }

    public synchronized void loadCookiesFromPrefences() {
        Log.i(BurstSharedCookieStore.class.getName(), "Loading saved cookies...");
        // Internal cookies
        Uri burstEnv = Uri.parse(Burst.BASE_SERVER_URL);
        // The authority includes the port when the base URL has one, so cookie domains must match
        // it exactly.
        String domain = burstEnv.getAuthority();
        SharedPreferences prefs = Burst.getPreferences(mContext);
        String sessionid = prefs.getString("user-session", null);
        String rememberme = prefs.getString("user-remember-me", null);
        if (rememberme != null) {
            HttpCookie cookie = new HttpCookie("STRB_EMER_KE", rememberme);
            cookie.setDomain(domain);
            cookie.setPath("/");
            // Max age is saved as a number of seconds, so a reloaded cookie starts a fresh window
            // of that length from load time. A missing value loads as 0.
            cookie.setMaxAge(prefs.getLong("user-remember-me-expire", 0));
            // addCookie writes the same values back to preferences, so a reload rewrites what was
            // just read.
            addCookie(cookie);
        }
        if (sessionid != null) {
            // No max age is set, so the cookie keeps HttpCookie's default of -1 and lives only for
            // the session.
            HttpCookie cookie = new HttpCookie("STRB_BS_KE", sessionid);
            cookie.setDomain(domain);
            cookie.setPath("/");
            addCookie(cookie);
        }

    }

    public synchronized void syncToAndroidCookieManager() {


        CookieSyncManager cookemanager = CookieSyncManager.createInstance(mContext);

        // startSync and stopSync wrap the copy in try/finally, so stopSync runs even if copying
        // throws.
        cookemanager.startSync();
        try {
            android.webkit.CookieManager cm = android.webkit.CookieManager.getInstance();
            Uri burstEnv = Uri.parse(Burst.BASE_SERVER_URL);
            String domain = burstEnv.getAuthority();
            for (HttpCookie c : mCookieManager.getCookieStore().getCookies()) {
                // Only cookies whose domain equals the base URL authority are copied. The URL
                // passed to setCookie is the domain plus the path, with no scheme.
                if (c.getDomain().equals(domain)) {
                    String url = c.getDomain() + c.getPath();
                    String value = c.getName() + "=" + c.getValue();
                    cm.setCookie(url, value);
                }
            }
        } finally {
            cookemanager.stopSync();
        }
    }

    /**
     * Clears only the in-memory store. The saved preferences remain, so the next
     * loadCookiesFromPrefences brings those two cookies back.
     */
    public void clear() {
        if (mCookieManager != null) {
            mCookieManager.getCookieStore().removeAll();
        }
    }


    public synchronized void addCookie(HttpCookie cookie) {
        // Only print the first 10 characters of a cookie value to conceal it
        // from logcat
        if (cookie != null) {
            String cookieValue = cookie.getValue();
            if (!StringUtils.isEmptyString(cookieValue)) {
                // Example: the value "abcdefghijklmn" is logged as "abcdefghij...".
                cookieValue = cookieValue.substring(0, Math.min(cookieValue.length(), 10)) + "...";
            } else {
                cookieValue = "";
            }
            String logmsg = String.format("addCookie: [name: %s, value: %s, expire: %d]",
                    cookie.getName(), cookieValue, ((cookie.getMaxAge() != 0) ? cookie.getMaxAge() : 0L));
            Log.d(BurstSharedCookieStore.class.getName(), logmsg);
        }

        // The cookie is filed under the base server URL whatever domain it carries itself.
        mCookieManager.getCookieStore().add(URI.create(Burst.BASE_SERVER_URL), cookie);
        // Only these two names are persisted. commit writes synchronously on the calling thread.
        if ("STRB_EMER_KE".equals(cookie.getName())) {
            SharedPreferences prefs = Burst.getPreferences(mContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user-remember-me", cookie.getValue());
            editor.putLong("user-remember-me-expire", cookie.getMaxAge());
            editor.commit();
        } else if ("STRB_BS_KE".equals(cookie.getName())) {
            SharedPreferences prefs = Burst.getPreferences(mContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user-session", cookie.getValue());
            editor.commit();
        }
    }
}
