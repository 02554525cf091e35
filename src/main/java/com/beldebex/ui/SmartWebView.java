package com.beldebex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldebex.utils.EmbedWebManager;
import com.beldebex.utils.SmartWebViewIntentHandler;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartWebView extends WebView {

    private HashMap<String, MethodHandler> mMethodHandler = new HashMap<String, MethodHandler>();
    /**
     * Bound to the looper of the thread that constructs the view, so replies and messages built on
     * pool threads reach loadUrl on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * FIFO of URLs waiting for layout; guarded by its own monitor because loadUrl may be called
     * from any thread.
     */
    private LinkedList<String> mUrlQueue = new LinkedList<String>();
    private SmartWebViewIntentHandler mSmartwebviewIntentHandler;
    /**
     * Static, so request handlers of every SmartWebView instance share one pool, which creates
     * threads as needed.
     */
    private static ExecutorService mHandlerThreadPool = Executors.newCachedThreadPool();

    public SmartWebView(Context context) {
        super(context);
        initView();
    }

    public SmartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Logs each page console message as "line:message" under the tag SmartWebView.
     */
    public static class DebugWebChromeClient extends WebChromeClient {
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.d("SmartWebView", lineNumber + ":" + message);
        }
    }

    /**
     * Both constructors call this. JavaScript must be enabled, or the page could neither send
     * requests nor receive the javascript: replies.
     */
    private void initView() {
        getSettings().setJavaScriptEnabled(true); // Enable JavaScript
        getSettings().setAllowFileAccess(true);
        getSettings().setPluginState(WebSettings.PluginState.OFF);
        setWebViewClient(new SmartWebViewClient());
        requestFocus();
    }

    public void setIntentHandler(SmartWebViewIntentHandler handler) {
        mSmartwebviewIntentHandler = handler;
    }

    public class SmartWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The intent handler gets the first chance at every URL; if it claims it, nothing else
            // runs.
            if (mSmartwebviewIntentHandler != null && mSmartwebviewIntentHandler.handleIntent(url, SmartWebView.this)) return true;
            if (url.startsWith("smartwebview://")) {
                // Only the app's own pages, from its web folder, reach the registered methods
                String page = view.getUrl();
                // The trailing slash stops a sibling folder whose name merely starts with the base
                // folder's name from matching. Requests from other pages are swallowed, returning
                // true so they neither load nor reach a handler.
                if (page == null || !page.startsWith("file://" + EmbedWebManager.getEmbedwebBaseDir(getContext()).getAbsolutePath() + "/")) {
                    return true;
                }
                try {
                    // strip the "smartwebview://" prefix
                    String requeststr = url.substring(15);
                    // Malformed percent escapes throw IllegalArgumentException, caught below.
                    String decoded = URLDecoder.decode(requeststr);
                    JSONObject jsonrequest = new JSONObject(decoded);
                    mHandlerThreadPool.execute(handleRequest(jsonrequest));
                } catch (JSONException e) {
                    Log.e(SmartWebView.class.getName(), "Error parsing json request", e);
                } catch (IllegalArgumentException e) {
                    Log.e(SmartWebView.class.getName(), "Error decoding request", e);
                }
                return true;
            }

            // Returning false lets the WebView load ordinary URLs itself.
            return false;
        }
    }

    /**
     * Called on a pool thread with the request's "a" object; the returned string becomes the
     * "response" field sent to the page.
     */
    public static interface MethodHandler {
        public String handleRequest(SmartWebView webview, JSONObject args);
    }

    protected Runnable handleRequest(final JSONObject requestobj) {
        return new Runnable() {
            public void run() {
                // Declared outside the try so the catch can still answer with whatever id was read
                // before the failure.
                String id = "";
                try {
                    id = requestobj.getString("id");
                    String m = requestobj.getString("m");
                    JSONObject a = requestobj.getJSONObject("a");
                    // Looked up on the pool thread, so handlers registered later still apply to
                    // requests that arrive afterwards.
                    MethodHandler mh = mMethodHandler.get(m);
                    if (mh != null) {
                        String response = mh.handleRequest(SmartWebView.this, a);
                        sendResponse(id, response);
                    } else {
                        sendErrorResponse(id, "No handler registered for method " + m);
                    }
                } catch (Exception e) {
                    Log.e(SmartWebView.class.getName(), "Exception thrown processing " + requestobj, e);
                    sendErrorResponse(id, e.getMessage());
                }
            }
        };
    }

    /**
     * Registering the same name again replaces the earlier handler.
     */
    public void registerMethod(String name, MethodHandler handler) {
        mMethodHandler.put(name, handler);
    }

    private void sendErrorResponse(final String id, final String errorstr) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("id", id);
                    responseObj.put("success", false);
                    responseObj.put("response", errorstr);
                    // For id "7" this builds
                    // javascript:smartwebview.response({"id":"7","success":false,"response":"..."});
                    String responseUri = String
                            .format("javascript:smartwebview.response(%s);", responseObj.toString());
                    loadUrl(responseUri);
                } catch (Exception e) {
                    Log.e(SmartWebView.class.getName(), "Error sending json response", e);
                }
            }
        });
    }

    private void sendResponse(final String id, final String response) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("id", id);
                    responseObj.put("success", true);
                    // A handler returning "ok" for id "7" yields
                    // {"id":"7","success":true,"response":"ok"} as the argument to
                    // smartwebview.response.
                    responseObj.put("response", response);
                    String responseUri = String
                            .format("javascript:smartwebview.response(%s);", responseObj.toString());
                    loadUrl(responseUri);
                } catch (Exception e) {
                    Log.e(SmartWebView.class.getName(), "Error sending json response", e);
                }
            }
        });
    }

    /**
     * Callable from any thread; the page receives {"message":messageName,"arg":arg} through
     * smartwebview.sendmessage.
     */
    public void sendMessage(final String messageName, final JSONObject arg) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    JSONObject messageRequest = new JSONObject();
                    messageRequest.put("message", messageName);
                    messageRequest.put("arg", arg);

                    Log.d(SmartWebView.class.getName(), "smartwebview response: " + messageRequest);
                    String messageUri = String.format("javascript:smartwebview.sendmessage(%s);",
                                    messageRequest
                                    .toString());
                    loadUrl(messageUri);
                } catch (Exception e) {
                    Log.e(SmartWebView.class.getName(), "Error sending json response", e);
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        synchronized (mUrlQueue) {
            // All loads, page URLs and bridge replies alike, join one queue, so they run in call
            // order.
            mUrlQueue.add(url);
        }
        delayedloadUrl();
    }

    private void delayedloadUrl() {
        // A width of 0 means layout has not happened yet; the URLs stay queued until onDraw calls
        // this again.
        int width = getMeasuredWidth();
        // queued urls are only loaded once the view has been measured
        if (width > 0) {
            synchronized (mUrlQueue) {
                while (!mUrlQueue.isEmpty()) {
                    final String url = mUrlQueue.removeFirst();
                    // Each URL is posted separately to the view's UI queue, so the actual loads
                    // keep queue order even when this runs off the UI thread.
                    post(new Runnable() {
                        public void run() {
                            Log.d(SmartWebView.class.getName(), "Loading url: " + url);
                            // Calls the WebView implementation directly, bypassing the overridden
                            // loadUrl that would re-queue the URL forever.
                            SmartWebView.super.loadUrl(url);
                        }
                    });
                }
            }
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing implies the view has been measured, so this flushes anything queued before
        // layout.
        delayedloadUrl();
    }
}
