/*
 * The Application subclass, which stores itself in a static field in onCreate. getContext,
 * getInstance and instance therefore return null before onCreate and this same object afterwards;
 * the preference helpers and notifier reach their context this way. onCreate then initialises
 * LitePal, TbHelper, the Dagger ApplicationComponent, analytics, event tracking and
 * KefuChatHelper, in that order. Lifecycle callbacks keep a list of live activities, so callers
 * can check for or finish a screen by class name. A static DataBean and an order scheme URL carry
 * data between screens.
 */
package com.melmebex.taobaoer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.melmebex.taobaoer.utils.TbHelper;
import org.litepal.LitePal;

import com.melmebex.taobaoer.component.ApplicationComponent;
import com.melmebex.taobaoer.component.DaggerApplicationComponent;
import com.melmebex.taobaoer.module.NetworkModule;
import com.melmebex.taobaoer.utils.TrackEventUtil;
import com.melmebex.taobaoer.utils.kefu.KefuChatHelper;
import com.talmetec.Analytics;
import com.talmetec.config.Config;

import java.util.ArrayList;
import java.util.List;

public class TaobaoerApplication extends Application {

    /**
     * Assigned in onCreate, so every static getter returns null until then.
     */
    private static TaobaoerApplication sInstance;
    /**
     * Created when the class loads and shared for the life of the process.
     */
    private static final DataBean sDataBean = new DataBean();

    /**
     * Changed only from lifecycle callbacks, which run on the main thread; callers of
     * isActivityExist and finishActivity should stay on that thread.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private ApplicationComponent mApplicationComponent;
    private String orderSchemeUrl;

    public static Context getContext() {
        return sInstance;
    }

    public static TaobaoerApplication getInstance() {
        return sInstance;
    }

    /**
     * Returns the same object as getInstance and getContext.
     */
    public static TaobaoerApplication instance() {
        return sInstance;
    }

    public static DataBean getDataBean() {
        return sDataBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the initialisers below, and anything they call, can already use
        // getContext.
        sInstance = this;
        LitePal.initialize(this);
        TbHelper.INSTANCE.init(this);
        // Registered in onCreate, before any Activity is created, so the list sees every Activity
        // in the process.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        mApplicationComponent = DaggerApplicationComponent.builder()
                .networkModule(new NetworkModule(this))
                .build();
        Config analytics = new Config();
        analytics.writeKey = "YOUR_ANALYTICS_WRITE_KEY";
        try {
            Analytics.getInstance().init(this, analytics);
        } catch (IllegalArgumentException initialisedBefore) {
            // once per process; a host that makes the Application again (Robolectric) keeps the first
        }
        TrackEventUtil.init(this);
        KefuChatHelper.getInstance().init(this);
    }

    /** The app-wide graph, which the screens build their own on. */
    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * Compares fully qualified names from getName, so a simple name such as "MainActivity" never
     * matches; it returns true as soon as one instance is found.
     */
    public boolean isActivityExist(String className) {
        for (Activity activity : mActivities) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(String className) {
        // Loops over a copy, so onActivityDestroyed removing entries can't disturb the loop; every
        // live instance of that class is finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    /**
     * Null until setOrderSchemeUrl is called.
     */
    public String getOrderSchemeUrl() {
        return orderSchemeUrl;
    }

    public void setOrderSchemeUrl(String orderSchemeUrl) {
        this.orderSchemeUrl = orderSchemeUrl;
    }

    /** App-wide data the screens leave for each other. */
    public static class DataBean {
        private String mGroupJumpData;

        public void setmGroupJumpData(String mGroupJumpData) {
            this.mGroupJumpData = mGroupJumpData;
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Drops the destroyed Activity, so the list holds only activities that were created
            // and not yet destroyed.
            mActivities.remove(activity);
        }

        /**
         * The other lifecycle events don't affect the list.
         */
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    }
}
