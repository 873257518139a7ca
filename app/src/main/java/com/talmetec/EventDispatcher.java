/*
 * Owns the persistent event queue, the user identity and the session context, saves each to shared
 * preferences as JSON after every change, and reloads them at construction. enqueue enriches each
 * event with identity and device data and appends it. Flushes run on one background thread and are
 * started by queue size, by a fixed-delay timer or by identity changes. Each flush first posts a
 * pending identity, then up to 200 queued events, and removes sent events only after an accepted
 * response. enqueue, updateIdentity and flushAsync synchronize on this instance, and the sender
 * locks it around its queue copy and removal.
 */
package com.talmetec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talmetec.config.Config;
import com.talmetec.model.AnalyticsEvent;
import com.talmetec.model.LaunchState;
import com.talmetec.model.UserProfile;
import com.talmetec.network.HttpClient;
import com.talmetec.network.HttpResponse;
import com.talmetec.util.SharedPrefStore;

class EventDispatcher {
  /**
   * Preference keys for the three stored JSON documents; changing them would leave data saved
   * under the old keys unread.
   */
  private static final String CONTEXT_KEY = "com.linkflowtech.analytics.storage.context";
  private static final String EVENTS_KEY = "com.linkflowtech.analytics.storage.events";
  private static final String IDENTITY_KEY = "com.linkflowtech.analytics.storage.identity";

  private ExecutorService executor;
  private ScheduledExecutorService scheduler;

  private Context context;
  private Config config;
  private SharedPrefStore storage;
  /**
   * Queue in arrival order, mirrored to storage after every change so unsent events survive a
   * restart.
   */
  private List<AnalyticsEvent> events;
  private UserProfile identity;
  private LaunchState sessionContext;

  /**
   * The latest submitted flush; flushAsync checks it so that at most one flush is pending.
   */
  private Future<?> flushFuture;

  public EventDispatcher(SharedPrefStore storage, Config config, Context context) {
    this.config = config;
    this.storage = storage;
    this.context = context;
    // State is loaded before the executor and timer start, so the first flush already sees stored
    // events.
    loadSessionContext();
    loadEvents();
    loadIdentity();

    executor = Executors.newSingleThreadExecutor();
    schedulePeriodicFlush();
  }

  public LaunchState getSessionContext() {
    return sessionContext;
  }

  public void startSession() {
    // The new launch is saved right away so the session survives a process restart.
    sessionContext.recordLaunch();
    saveSessionContext();
  }

  /**
   * An empty external ID changes nothing. An external ID that differs from a stored non-empty one
   * starts a new user: a fresh anonymous ID is assigned and queued events are dropped. In every
   * other case, including the first login from an anonymous state, the existing anonymous ID is
   * kept.
   */
  public synchronized void updateIdentity(UserProfile profile) {
    if (!TextUtils.isEmpty(profile.getExternalId())) {
      // Read before identity is replaced, because the new profile may carry no anonymous ID of its
      // own.
      String lfappUuid = identity.getLfappUuid();

      if (!TextUtils.isEmpty(identity.getExternalId())
          && !identity.getExternalId().equals(profile.getExternalId())) {
        // The caller's profile object becomes the stored identity, and its anonymous ID is
        // overwritten.
        identity = profile;
        identity.setLfappUuid(newAnonymousId());
        // Events queued for the previous user are dropped and the emptied queue is saved.
        events.clear();
        saveEvents();
      } else {
        identity = profile;
        identity.setLfappUuid(lfappUuid);
      }

      // Covers the first login when no anonymous ID was ever stored.
      if (identity.getLfappUuid() == null) {
        identity.setLfappUuid(newAnonymousId());
      }

      saveIdentity();
      // The flag is persisted, so an identify that fails or never runs is retried on a later
      // flush, even after a restart.
      sessionContext.setToSendIdentity(true);
      saveSessionContext();
      flushAsync();
    }
  }

  public synchronized void enqueue(AnalyticsEvent event) {
    // Enrichment happens at enqueue time, so stored events carry the device and identity state of
    // that moment.
    event = enrichEvent(event);

    // When the queue is full the oldest entries are dropped first; with 300 queued, for example,
    // the loop removes the first 100 before the new event is added.
    if (events.size() >= config.maxQueueSize) {
      // discard earliest 100 events
      for (int i = 0; i < events.size() && i < 100; i++) {
        events.remove(0);
      }
    }
    events.add(event);
    saveEvents();

    // Reaching flushQueueSize starts a flush; below it, events wait for the timer.
    if (events.size() >= config.flushQueueSize) {
      flushAsync();
    }
  }

  /**
   * At most one flush is pending or running at a time. Calls made while one is in progress are
   * dropped, not queued. The sends hold this lock only while they read or change the queue, never
   * during their HTTP posts, so a call from the main thread does not wait for the network.
   */
  public synchronized void flushAsync() {
    if (flushFuture == null || flushFuture.isDone()) {
      flushFuture = executor.submit(new Runnable() {
        @Override
        public void run() {
          flushInternal();
        }
      });
    }
  }

  private void flushInternal() {
    try {
      // A pending identity is posted before the batch in the same run.
      if (sessionContext.isToSendIdentity()) {
        sendIdentify();
      }
      sendBatchEvents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loadEvents() {
    String json = storage.getValue(EVENTS_KEY);
    // Missing or unreadable stored JSON yields an empty queue instead of failing construction;
    // loadIdentity and loadSessionContext fall back the same way.
    if (TextUtils.isEmpty(json)) {
      events = new ArrayList<>();
    } else {
      try {
        events = AnalyticsEvent.fromJsonArray(new JSONArray(json));
      } catch (Exception e) {
        events = new ArrayList<>();
      }
    }
  }

  private void saveEvents() {
    JSONArray array = AnalyticsEvent.toJsonArray(events);
    storage.putValue(EVENTS_KEY, array.toString());
  }

  private void loadIdentity() {
    String json = storage.getValue(IDENTITY_KEY);
    if (TextUtils.isEmpty(json)) {
      identity = new UserProfile();
    } else {
      try {
        identity = UserProfile.fromJson(new JSONObject(json));
      } catch (Exception e) {
        identity = new UserProfile();
      }
    }
  }

  private void saveIdentity() {
    storage.putValue(IDENTITY_KEY, identity.toJson().toString());
  }

  private void loadSessionContext() {
    String json = storage.getValue(CONTEXT_KEY);
    if (TextUtils.isEmpty(json)) {
      sessionContext = new LaunchState();
    } else {
      try {
        sessionContext = LaunchState.fromJson(new JSONObject(json));
      } catch (Exception e) {
        sessionContext = new LaunchState();
      }
    }
  }

  private void saveSessionContext() {
    storage.putValue(CONTEXT_KEY, sessionContext.toJson().toString());
  }

  private String newAnonymousId() {
    return UUID.randomUUID().toString();
  }

  private AnalyticsEvent enrichEvent(AnalyticsEvent event) {

    // set identity
    if (TextUtils.isEmpty(event.getExternalId())) event.setExternalId(identity.getExternalId());
    event.setLfappUuid(identity.getLfappUuid());

    // Only a missing date is filled in, so events created earlier keep their own time.
    if (event.getEventDate() == null) {
      event.setEventDate(System.currentTimeMillis());
    }

    event.setOsVersion(DeviceInfo.getOsVersion());
    event.setOs("Android");

    event.setNetworkType(String.valueOf(HttpClient.getNetworkType(context)));

    event.setBundleKey(DeviceInfo.getPackageName(context));

    event.setAppVersion(DeviceInfo.getAppVersion(context));
    event.setImei(DeviceInfo.getSubscriberId(context));

    event.setScreenWidth((long) DeviceInfo.getScreenWidth(context));

    event.setScreenHeight((long) DeviceInfo.getScreenHeight(context));

    event.setPlatform("Android");

    event.setDebugMode(config.debugMode);

    event.setOperator(DeviceInfo.getCarrierName(context));

    event.setManufacturer(DeviceInfo.getManufacturer());

    event.setDeviceModel(DeviceInfo.getModel());

    // Child items take the parent's date, so the whole group shares one time.
    if (event.getItems() != null) {
      for (AnalyticsEvent childEvent : event.getItems()) {
        childEvent.setEventDate(event.getEventDate());
      }
    }

    return event;
  }

  private synchronized void flushFromTimer() {
    flushAsync();
  }

  /**
   * The first timer flush runs one interval after construction, and each later one runs an
   * interval after the previous run ends; config.flushInterval is in seconds.
   */
  private synchronized void schedulePeriodicFlush() {
    if (scheduler == null) {
      scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    scheduler.scheduleWithFixedDelay(new Runnable() {
      @Override
      public void run() {
        flushFromTimer();
      }
    }, config.flushInterval, config.flushInterval, TimeUnit.SECONDS);
  }

  private boolean isNetworkAllowed() {
    String networkPolicy = config.networkPolicy.toString();
    boolean allowed = true;
    // Only WIFI_ONLY restricts sending, to a Wi-Fi connection; any other policy allows any
    // available network.
    if (Config.NetworkPolicy.WIFI_ONLY.toString()
        .equals(networkPolicy)) {
      allowed = (ConnectivityManager.TYPE_WIFI == HttpClient.getNetworkType(context));
    }

    return allowed;
  }

  private void sendIdentify() throws Exception {
    // Without a network the flag stays set and the identity is posted on a later flush.
    if (!HttpClient.isNetworkAvailable(context)) {
      return;
    }

    String url = config.endpoint + "/api/track/mobile/identify";
    Map<String, String> params = new HashMap<String, String>();
    params.put("token", config.writeKey);

    HttpResponse response = HttpClient.post(url, params, identity.toJson());
    // Only status 200 clears the pending flag.
    if (response.statusCode == 200) {
      sessionContext.setToSendIdentity(false);
      saveSessionContext();
    }
  }

  private void sendBatchEvents() throws Exception {
    if (events.size() == 0 || !HttpClient.isNetworkAvailable(context) || !isNetworkAllowed()) {
      return;
    }

    String url = config.endpoint + "/api/track/mobile/batch_events";
    JSONObject request = new JSONObject();

    // An identity without an anonymous ID gets one here, saved so that later batches reuse it.
    if (identity.getLfappUuid() == null) {
      identity.setLfappUuid(DeviceInfo.generateUuid());
      this.saveIdentity();
    }
    request.put("lfapp_id", identity.getLfappUuid());
    if (identity.getExternalId() != null) {
      request.put("externalId", identity.getExternalId());
    }

    List<AnalyticsEvent> tmpList = new ArrayList<AnalyticsEvent>();
    // The lock is held only while copying at most 200 events, so enqueue can keep adding during
    // the post.
    synchronized (this) {
      int eventsCount = 0;
      while (eventsCount < events.size() && eventsCount < 200) {
        tmpList.add(events.get(eventsCount));
        eventsCount++;
      }
    }
    request.put("eventList", AnalyticsEvent.toJsonArray(tmpList));

    Map<String, String> params = new HashMap<String, String>();
    params.put("token", config.writeKey);

    HttpResponse res = HttpClient.post(url, params, request);
    // 599 is handled like a success
    if (res.statusCode == 200 || res.statusCode == 599) {
      synchronized (this) {
        // Only the copied events are removed, so events added while the post ran remain queued; on
        // any other status all events stay for the next flush.
        events.removeAll(tmpList);
        saveEvents();
      }
    }
  }
}
