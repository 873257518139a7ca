/*
 * Public entry point: a process-wide singleton that, once initialised with the Application context
 * and a config, builds the storage, the event dispatcher and the lifecycle tracker. It then
 * forwards identity, track and flush calls to that dispatcher, so those calls must come after
 * init.
 */
package com.talmetec;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.talmetec.config.Config;
import com.talmetec.model.AnalyticsEvent;
import com.talmetec.model.UserProfile;
import com.talmetec.util.SharedPrefStore;

public class Analytics {
  private Context context;
  private SharedPrefStore storage;
  private EventDispatcher dispatcher;
  private Config config;
  private Application application;

  public static Analytics getInstance() {
    return Analytics.SingletonHolder.INSTANCE;
  }

  public void init(Context context, Config config) {
    // A second init is refused, so only one dispatcher and one lifecycle tracker are registered.
    if ((this.context != null) || (this.application != null)) {
      throw new IllegalArgumentException("NzAnalytics SDK has been initialized");
    }
    if (context == null) {
      throw new IllegalArgumentException(
          "valid context is required in NzAnalytics init, but was provided 'null'");
    }
    if (config.writeKey == null || config.endpoint == null) {
      throw new IllegalArgumentException(
          "writeKey or endpoint is required in NzAnalytics init.");
    }

    this.context = context;
    // The cast requires the Application context itself; an Activity context throws
    // ClassCastException.
    this.application = (Application) context;

    this.config = config;
    this.storage = new SharedPrefStore(this.context);
    this.dispatcher = new EventDispatcher(this.storage, this.config, this.context);
    // The tracker receives the dispatcher built on the line above, so the dispatcher must exist
    // first.
    this.application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this.dispatcher, this.config));
  }

  public void setIdentity(UserProfile profile) {
    dispatcher.updateIdentity(profile);
  }

  public void track(AnalyticsEvent event) {
    dispatcher.enqueue(event);
  }

  public void flush() {
    dispatcher.flushAsync();
  }

  // =========================
  //  Singleton implementation
  // =========================
  private static class SingletonHolder {
    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and once.
     */
    @SuppressLint("StaticFieldLeak")
    static final Analytics INSTANCE = new Analytics();
  }
}
