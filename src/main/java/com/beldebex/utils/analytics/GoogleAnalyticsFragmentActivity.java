/*
 * Activity base class that routes analytics calls to GoogleAnalyticsService through a binder. The
 * binder lives from onCreate to onDestroy. Each public tracking method does not call the service
 * at once. It queues a Runnable on the binder, and the Runnable passes the binder's inner mBinder
 * to the matching static service method. The service keeps the last page name in shared static
 * state, so events sent from any screen use the page most recently passed to trackPageView.
 */
package com.beldebex.utils.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.beldebex.utils.JobQueueServiceBinder;

public class GoogleAnalyticsFragmentActivity extends Activity {
    /**
     * Private, so subclasses can reach the service only through the four tracking methods. It is
     * null until onCreate runs.
     */
    private JobQueueServiceBinder<IGoogleAnalyticsService> mBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binder is created before super.onCreate, so it already exists when subclass code
        // runs after its own super call.
        this.mBinder = new JobQueueServiceBinder<IGoogleAnalyticsService>(GoogleAnalyticsFragmentActivity.this,
                GoogleAnalyticsService.class, IGoogleAnalyticsService.class, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        this.mBinder.unBind();
        super.onDestroy();
    }

    public void trackPageView(final String pagename) {
        this.mBinder.queueJob(new Runnable() {
            @Override
            public void run() {
                // Passing this Activity lets the service look up orientation from its
                // configuration.
                GoogleAnalyticsService.trackPageView(
                        GoogleAnalyticsFragmentActivity.this.mBinder.mBinder,
                        GoogleAnalyticsFragmentActivity.this, pagename);
            }
        });
    }

    public void trackButtonClick(final String buttonlabel) {
        this.mBinder.queueJob(new Runnable() {
            @Override
            public void run() {
                GoogleAnalyticsService.trackButtonClick(
                        GoogleAnalyticsFragmentActivity.this.mBinder.mBinder,
                        buttonlabel);
            }
        });
    }

    /**
     * The service drops category and uses the current page name, sending the event with value -1.
     */
    public void trackEvent(final String category, final String action,
                           final String label) {
        this.mBinder.queueJob(new Runnable() {
            @Override
            public void run() {
                GoogleAnalyticsService.trackEvent(
                        GoogleAnalyticsFragmentActivity.this.mBinder.mBinder, category,
                        action, label);
            }
        });
    }

    /**
     * The service stores value as custom dimension index. name and scope are only written to its
     * debug log.
     */
    public void setCustomVar(final int index, final String name,
                             final String value, final int scope) {
        this.mBinder.queueJob(new Runnable() {
            @Override
            public void run() {
                GoogleAnalyticsService.setCustomVar(
                        GoogleAnalyticsFragmentActivity.this.mBinder.mBinder, index,
                        name, value, scope);
            }
        });
    }
}
