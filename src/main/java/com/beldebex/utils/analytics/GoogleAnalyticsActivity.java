/*
 * Activity base class that sends page views, button clicks, events and custom variables to
 * GoogleAnalyticsService. onCreate creates a binder to that service and onDestroy unbinds it. Each
 * tracking method wraps its call in a Runnable and gives it to the binder's job queue instead of
 * calling the service directly. When the Runnable runs, it passes the binder's inner mBinder to
 * the service's static helper.
 */
package com.beldebex.utils.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.beldebex.utils.JobQueueServiceBinder;

public class GoogleAnalyticsActivity extends Activity {
  /**
   * Protected so that subclasses can queue their own jobs. It is assigned only in onCreate, so a
   * tracking call made before onCreate finds it null.
   */
  protected JobQueueServiceBinder<IGoogleAnalyticsService> mBinder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    this.mBinder = new JobQueueServiceBinder<IGoogleAnalyticsService>(
      GoogleAnalyticsActivity.this, GoogleAnalyticsService.class,
      IGoogleAnalyticsService.class, null);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    this.mBinder.unBind();
    super.onDestroy();
  }

  /**
   * The Activity itself is passed so that the service can read the current orientation and store
   * it as custom variable 3 before it sends the page view.
   */
  public void trackPageView(final String pagename) {
    this.mBinder.queueJob(new Runnable() {
      @Override
      public void run() {
        GoogleAnalyticsService.trackPageView(GoogleAnalyticsActivity.this.mBinder.mBinder, GoogleAnalyticsActivity.this, pagename);
      }
    });
  }

  public void trackButtonClick(final String buttonlabel) {
    this.mBinder.queueJob(new Runnable() {
      @Override
      public void run() {
        GoogleAnalyticsService.trackButtonClick(GoogleAnalyticsActivity.this.mBinder.mBinder, buttonlabel);
      }
    });
  }

  /**
   * GoogleAnalyticsService.trackEvent does not use category. It sends the page name last given to
   * trackPageView as the category instead, with value -1.
   */
  public void trackEvent(final String category, final String action, final String label) {
    this.mBinder.queueJob(new Runnable() {
      @Override
      public void run() {
        GoogleAnalyticsService.trackEvent(GoogleAnalyticsActivity.this.mBinder.mBinder, category, action, label);
      }
    });
  }

  public void setCustomVar(final int index, final String name, final String value, final int scope) {
    this.mBinder.queueJob(new Runnable() {
      @Override
      public void run() {
        GoogleAnalyticsService.setCustomVar(GoogleAnalyticsActivity.this.mBinder.mBinder, index, name, value, scope);
      }
    });
  }




}
