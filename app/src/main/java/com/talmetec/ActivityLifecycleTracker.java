/*
 * Turns activity lifecycle callbacks into analytics events. Start and stop counts decide when the
 * app comes to the foreground or goes to the background, and each start closes the previous page
 * and opens a new one. When click tracking is on, an accessibility delegate is hooked into each
 * started activity's view tree. Events get fixed names and attribute slots and go to the Analytics
 * singleton, which queues them through the dispatcher. Session state lives in the dispatcher's
 * session context, which startSession must update before app-show reads its launch time.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.talmetec.config.Config;
import com.talmetec.model.AnalyticsEvent;
import com.talmetec.util.AnalyticsLog;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  private EventDispatcher dispatcher;
  /**
   * Number of activities between start and stop; a change from 0 to 1 marks the app coming to the
   * foreground, and a drop back to 0 marks it going to the background.
   */
  private int startedCount;
  private Config config;
  /**
   * Most recently started activity, kept so the next start can send its page-hide event; it stays
   * set after the app goes to the background.
   */
  private Activity currentActivity;
  /**
   * Start time in milliseconds of currentActivity's page; both are assigned together, so it is
   * non-null whenever currentActivity is.
   */
  private Long pageStartTime;

  ActivityLifecycleTracker(EventDispatcher dispatcher, Config config) {
    this.dispatcher = dispatcher;
    this.config = config;
    this.startedCount = 0;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    AnalyticsLog.logInfo(
        "activity onActivityCreated: " + activity.getClass().getCanonicalName());
  }

  @Override
  public void onActivityStarted(Activity activity) {
    AnalyticsLog.logInfo(
        "activity onActivityStarted: " + activity.getClass().getCanonicalName());

    // The previous page is closed here rather than on stop, so its duration runs until the next
    // activity starts; on the very first start currentActivity is null and nothing is sent.
    trackPageHide(this.currentActivity);
    this.currentActivity = activity;
    this.pageStartTime = System.currentTimeMillis();

    startedCount++;
    // Because the next activity starts before the previous one stops, switching activities keeps
    // the count above one, so only a start from zero begins a session.
    if (startedCount == 1) {
      // startSession records the launch time first, so the app-show event below and getSessionId
      // read the new session's time.
      dispatcher.startSession();
      // The activation event goes out only while the session context reports first launch as YES,
      // and it is queued ahead of app-show.
      if ("YES".equals(dispatcher.getSessionContext().getIsFirstLaunch())) {
        sendActivate();
      }
      trackAppShow(activity);
    }
    trackPageShow(activity);

    // Each start installs a fresh delegate on the activity's root view when click tracking is on.
    if (config.trackClicks) {
      injectClickListener(activity);
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    AnalyticsLog.logInfo(
        "activity onActivityResumed: " + activity.getClass().getCanonicalName());
  }

  @Override
  public void onActivityPaused(Activity activity) {
    AnalyticsLog.logInfo(
        "activity onActivityPaused: " + activity.getClass().getCanonicalName());
  }

  @Override
  public void onActivityStopped(Activity activity) {
    AnalyticsLog.logInfo(
        "activity onActivityStopped: " + activity.getClass().getCanonicalName());
    // A count back at zero means no activity is visible, which is sent as app-hide with the
    // stopping activity's class.
    startedCount--;
    if (startedCount == 0) {
      trackAppHide(activity);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    AnalyticsLog.logInfo(
        "activity onActivitySaveInstanceState: " + activity.getClass().getCanonicalName());
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    AnalyticsLog.logInfo(
        "activity onActivityDestroyed: " + activity.getClass().getCanonicalName());
  }

  private void sendActivate() {
    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
    analyticsEvent.setEvent("UDC__APP_ACTIVATE");
    sendEvent(analyticsEvent);
  }

  /**
   * Attribute slots differ per event type: here attr2 is the anonymous ID, attr3 the session ID
   * and attr4 the activity class, while the hide and page events put the anonymous ID in attr1.
   */
  private void trackAppShow(Activity activity) {
    if (config.trackAppLifecycle) {
      AnalyticsEvent analyticsEvent = new AnalyticsEvent();
      analyticsEvent.setEvent("UDC__APP_SHOW");
      analyticsEvent.setAttr2(getAnonymousId());
      analyticsEvent.setAttr3(getSessionId());
      analyticsEvent.setAttr4(activity.getClass().getCanonicalName());
      sendEvent(analyticsEvent);
    }
  }

  private void trackAppHide(Activity activity) {
    if (config.trackAppLifecycle) {
      AnalyticsEvent analyticsEvent = new AnalyticsEvent();
      analyticsEvent.setEvent("UDC__APP_HIDE");
      analyticsEvent.setAttr1(getAnonymousId());
      analyticsEvent.setAttr2(activity.getClass().getCanonicalName());
      // Session length runs from the launch time startSession stored until now, in whole seconds;
      // for example, 95,700 ms since launch gives "95".
      long sessionDuration = System.currentTimeMillis() -
          dispatcher.getSessionContext().getLastLaunchTime();
      analyticsEvent.setAttr4(String.valueOf(sessionDuration / 1000));
      sendEvent(analyticsEvent);
    }
  }

  private void trackPageShow(Activity activity) {
    if (config.trackPageViews) {
      AnalyticsEvent analyticsEvent = new AnalyticsEvent();
      analyticsEvent.setEvent("UDC__APP_PAGE_SHOW");
      analyticsEvent.setAttr1(getAnonymousId());
      analyticsEvent.setAttr2(activity.getClass().getCanonicalName());
      sendEvent(analyticsEvent);
    }
  }

  private void trackPageHide(Activity activity) {
    if (null != activity && config.trackPageViews) {
      AnalyticsEvent analyticsEvent = new AnalyticsEvent();
      analyticsEvent.setEvent("UDC__APP_PAGE_HIDE");
      analyticsEvent.setAttr1(getAnonymousId());
      analyticsEvent.setAttr2(activity.getClass().getCanonicalName());
      // Integer division truncates, so a page shown for 2,900 ms reports "2".
      long pageDuration = System.currentTimeMillis() - pageStartTime;
      analyticsEvent.setAttr6(String.valueOf(pageDuration / 1000));
      sendEvent(analyticsEvent);
    }
  }

  /** The session is known by its launch time, which startSession records. */
  private String getSessionId() {
    return String.valueOf(dispatcher.getSessionContext().getLastLaunchTime());
  }

  /**
   * Returns the session context's getIsFirstLaunchToday value, which every event here sends as its
   * anonymous ID.
   */
  private String getAnonymousId() {
    return dispatcher.getSessionContext().getIsFirstLaunchToday();
  }

  /**
   * Goes through the public singleton, so these events are enriched and queued like any caller's.
   */
  private void sendEvent(AnalyticsEvent analyticsEvent) {
    Analytics.getInstance().track(analyticsEvent);
  }

  /**
   * Accessibility delegate placed on every visible view of a tree, so the system's click
   * accessibility events for those views reach sendAccessibilityEvent here.
   */
  private class ViewClickDelegate extends View.AccessibilityDelegate {
    boolean attached = false;
    WeakReference<View> viewRef = null;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    public ViewClickDelegate(View view) {
      // Without a view or observer the delegate stays inert: no listener is registered and viewRef
      // stays null.
      if (view == null || view.getViewTreeObserver() == null) {
        return;
      }
      // A weak reference keeps the listener, which lives as long as the view tree does, from
      // holding the view strongly.
      viewRef = new WeakReference<>(view);
      layoutListener =
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              final View view = viewRef == null ? null : viewRef.get();
              // The walk repeats on every layout pass, so views that are added or made visible
              // after the first pass get the delegate too; a dead observer means the tree is gone.
              if (view != null
                  && view.getViewTreeObserver() != null
                  && view.getViewTreeObserver().isAlive()) {
                try {
                  attachRecursively(view);
                  if (!attached) {
                    attached = true;
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          };
      view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void attachRecursively(View view) {
      if (view == null) {
        return;
      }

      // Replaces any delegate the view had before.
      view.setAccessibilityDelegate(this);

      if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        int N = viewGroup.getChildCount();
        for (int i = 0; i < N; ++i) {
          View child = viewGroup.getChildAt(i);
          // GONE subtrees are skipped here and are picked up on a later layout pass once they are
          // shown.
          if (child.getVisibility() != View.GONE) {
            attachRecursively(child);
          }
        }
      }
    }

    @Override
    public void sendAccessibilityEvent(final View host, int eventType) {
      // The default behaviour runs first so accessibility services still receive the event.
      super.sendAccessibilityEvent(host, eventType);

      if (AccessibilityEvent.TYPE_VIEW_CLICKED != eventType || host == null) {
        return;
      }
      if (!config.trackClicks) {
        return;
      }

      AnalyticsEvent analyticsEvent = new AnalyticsEvent();
      Context context = host.getContext();
      // attr5 holds the activity class only when the view's context is the activity itself; a
      // wrapped context leaves it unset.
      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        analyticsEvent.setAttr5(activity.getClass().getCanonicalName());
      }

      analyticsEvent.setEvent("UDC__APP_ELEMENT_CLICK");
      // Button is tested before TextView because a Button is a TextView; views of unlisted types
      // send nothing.
      if (host instanceof Button) {
        Button button = (Button) host;
        analyticsEvent.setAttr3("Button");
        analyticsEvent.setAttr2(button.getText().toString());
      } else if (host instanceof TextView) {
      TextView textView = (TextView) host;
      analyticsEvent.setAttr3("TextView");
      analyticsEvent.setAttr2(textView.getText().toString());
    } else if (host instanceof LinearLayout) {
      analyticsEvent.setAttr3("LinearLayout");
    } else if (host instanceof ImageView) {
      analyticsEvent.setAttr3("ImageView");
    } else if (host instanceof RelativeLayout) {
      analyticsEvent.setAttr3("RelativeLayout");
    } else {
      return;
    }
      sendEvent(analyticsEvent);
    }
  }

  private void injectClickListener(Activity activity) {
    try {
      // The first child of the content frame is the root of the layout set with setContentView; an
      // empty frame throws, and the catch below prints the error.
      ViewGroup contentView = activity.findViewById(android.R.id.content);
      View rootView = contentView.getChildAt(0);
      // The constructor registers the layout listener that spreads the delegate to the whole tree;
      // setting it here also covers the root before that listener first runs.
      rootView.setAccessibilityDelegate(new ViewClickDelegate(rootView));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
