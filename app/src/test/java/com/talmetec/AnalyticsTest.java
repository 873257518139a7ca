/*
 * Tests the analytics SDK against a stub HTTP server whose AnalyticsHandler records every post
 * (its kind, token, status and JSON body) and can be told to refuse. Tests build extra Analytics
 * instances with their own write keys through started, trigger events, and then search the
 * recorded posts with awaitEvent. awaitEvent keeps flushing until a matching batch_events post
 * appears, giving up after about ten seconds. Each test counts the posts before it acts and
 * searches only the newer ones, and the refusal flag is reset after every test.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jimiws.gtq.stub.AnalyticsHandler;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.utils.TrackEventUtil;
import com.talmetec.config.Config;
import com.talmetec.model.AnalyticsEvent;
import com.talmetec.model.UserProfile;
import com.talmetec.util.SharedPrefStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Analytics is a process-wide singleton that the Application initialises once, so it stays bound to the
 * first Application of a sandbox: this class runs in a sandbox of its own (the instrumentedPackages setting
 * makes one) and its first test (by name) is the one that needs that binding.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.talmetec")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsTest {

    /**
     * This is the token on posts made for the Application's own Analytics; tests match it while
     * flushing Analytics.getInstance().
     */
    private static final String APP_KEY = "YOUR_ANALYTICS_WRITE_KEY";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    @After
    public void accept() {
        // The flag is static, so it is reset here even when a test fails midway; otherwise later
        // tests would keep getting refused.
        AnalyticsHandler.refuse = false;
    }

    /**
     * Builds and initialises a fresh Analytics on the test's Application with only a write key
     * set. That key becomes the token on its posts, which lets a test tell this instance's posts
     * apart from the app's.
     */
    private Analytics started(String writeKey) {
        Config config = new Config();
        config.writeKey = writeKey;
        Analytics analytics = new Analytics();
        analytics.init(app, config);
        return analytics;
    }

    /** Flushes until a batch_events post with that token and answer, from index from on, holds an event with key=value. */
    private static JsonObject awaitEvent(Analytics analytics, String token, int status, int from, String key, String value)
            throws InterruptedException {
        // Polls up to 100 times, about 100 ms apart, and re-reads the list each round because
        // posts keep arriving while it waits.
        for (int i = 0; i < 100; i++) {
            List<AnalyticsHandler.Post> posts = AnalyticsHandler.posts();
            // Math.min keeps subList valid when from is past the end; for example, from 5 with 3
            // posts searches the empty range 3..3.
            for (AnalyticsHandler.Post post : posts.subList(Math.min(from, posts.size()), posts.size())) {
                // Only event batches with exactly this token and status count; identify posts and
                // answers with any other status are skipped.
                if (!post.kind.equals("batch_events") || post.status != status || !post.token.equals(token)) continue;
                for (JsonElement event : post.body.getAsJsonArray("eventList")) {
                    JsonElement found = event.getAsJsonObject().get(key);
                    // Values are compared as strings, so a numeric field matches its decimal text.
                    if (found != null && value.equals(found.getAsString())) return event.getAsJsonObject();
                }
            }
            // The flush happens only after a miss, so a match that is already recorded returns
            // without sending anything more.
            analytics.flush();
            Thread.sleep(100);
        }
        throw new AssertionError("no batch holding " + key + "=" + value + " answered " + status);
    }

    /**
     * Its name sorts first, as the class comment requires, because it uses the app's Analytics
     * through TrackEventUtil. While the server refuses, the event must appear in two refused
     * posts, so it is kept after the first failure. A new instance with another key then sends it.
     */
    @Test
    public void aTrackedEventStaysQueuedWhileRefusedAndReachesServerAfterRestart() throws Exception {
        AnalyticsHandler.refuse = true;
        int before = AnalyticsHandler.posts().size();
        TrackEventUtil.clickSku(app, "goods-9");

        // The first refused batch must hold the event, which is found by its attr2 value.
        awaitEvent(Analytics.getInstance(), APP_KEY, 503, before, "attr2", "goods-9");
        int refused = AnalyticsHandler.posts().size();
        // Searching only from refused onward shows that the event was sent again after the first
        // 503 rather than dropped.
        awaitEvent(Analytics.getInstance(), APP_KEY, 503, refused, "attr2", "goods-9");
        Thread.sleep(500); // a flush still under way meets the refusal too

        AnalyticsHandler.refuse = false;
        // A new instance with another key must send the still-queued event under its own token, so
        // the queue outlives the instance that failed.
        JsonObject event = awaitEvent(started("restarted"), "restarted", 200, refused, "attr2", "goods-9");
        // The event name that clickSku's event carries is compared exactly as it stands.
        assertEquals("UDE_1ILAZ05RO", event.get("event").getAsString());
    }

    /**
     * A bare activity whose only content is one button labelled Buy, which gives the tracker a
     * page and a clickable view with known text and class.
     */
    public static class Page extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button buy = new Button(this);
            buy.setText("Buy");
            setContentView(buy);
        }
    }

    @Test
    public void pagesAndClicksAreTracked() throws Exception {
        started("pages"); // its tracker hands the events to the app's Analytics
        int before = AnalyticsHandler.posts().size();
        ActivityController<Page> page = Robolectric.buildActivity(Page.class).setup();
        // Runs the work posted during setup before the click is made.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Pausing and stopping the page gives the hide event that is checked last; the page is not
        // destroyed.
        page.pause().stop();

        String name = Page.class.getCanonicalName();
        Analytics analytics = Analytics.getInstance();
        // The show event carries the page's class name in attr4, the session's launch time in
        // attr3, and the network type. Every await searches from before, so the order of these
        // events among the posts does not matter.
        JsonObject show = awaitEvent(analytics, APP_KEY, 200, before, "event", "UDC__APP_SHOW");
        assertEquals(name, show.get("attr4").getAsString());
        assertTrue(Long.parseLong(show.get("attr3").getAsString()) > 0); // the session, by its launch time
        // Robolectric's default active network is mobile, so networkType must be TYPE_MOBILE's
        // number as text.
        assertEquals(String.valueOf(ConnectivityManager.TYPE_MOBILE), show.get("networkType").getAsString());
        assertEquals(name, awaitEvent(analytics, APP_KEY, 200, before, "event", "UDC__APP_PAGE_SHOW").get("attr2").getAsString());
        // The click event is found by the button's text in attr2 and carries the view's simple
        // class name in attr3.
        assertEquals("Button", awaitEvent(analytics, APP_KEY, 200, before, "attr2", "Buy").get("attr3").getAsString());
        assertEquals(name, awaitEvent(analytics, APP_KEY, 200, before, "event", "UDC__APP_HIDE").get("attr2").getAsString());
    }

    /**
     * A stored pending identity must make the first page launch post an activate event. It is
     * awaited under the app's key, not under early's.
     */
    @Test
    public void theFirstLaunchAfterAnIdentitySetBeforeItActivates() throws Exception {
        // what setIdentity stores before any launch
        new SharedPrefStore(app).putValue("com.linkflowtech.analytics.storage.context", "{\"toSendIdentity\":true}");
        int before = AnalyticsHandler.posts().size();
        started("early");
        Robolectric.buildActivity(Page.class).setup();
        awaitEvent(Analytics.getInstance(), APP_KEY, 200, before, "event", "UDC__APP_ACTIVATE");
    }

    /**
     * Builds an event with only attr2, used to find it among the batches, and an externalId, where
     * null means the event has none of its own.
     */
    private static AnalyticsEvent event(String attr2, String externalId) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAttr2(attr2);
        event.setExternalId(externalId);
        return event;
    }

    /**
     * An event one instance left queued must be sent by a later instance after setIdentity, and
     * the first post under the new key must be the identify call. An event's own externalId is
     * kept, while events without one get the identity's.
     */
    @Test
    public void theFirstLoginAfterARestartKeepsTheQueueAndIdentityGoesFirst() throws Exception {
        int before = AnalyticsHandler.posts().size();
        Analytics anonymous = started("anonymous");
        anonymous.track(event("sent", null));
        awaitEvent(anonymous, "anonymous", 200, before, "attr2", "sent");
        Thread.sleep(500); // its last flush is over
        // It is tracked after the last flush, so it is still queued when the next instance starts.
        anonymous.track(event("queued", null));

        Analytics restarted = started("login");
        UserProfile user = new UserProfile();
        user.setExternalId("user-1");
        restarted.setIdentity(user);
        restarted.track(event("own", "phone-2"));
        restarted.track(event("plain", null));

        // queued was tracked by the anonymous instance, yet it must arrive under login's token.
        awaitEvent(restarted, "login", 200, before, "attr2", "queued");
        assertEquals("phone-2", awaitEvent(restarted, "login", 200, before, "attr2", "own").get("externalId").getAsString());
        assertEquals("user-1", awaitEvent(restarted, "login", 200, before, "attr2", "plain").get("externalId").getAsString());
        AnalyticsHandler.Post identify = null;
        // Takes the first post with login's token, in the order the server recorded them.
        for (AnalyticsHandler.Post post : AnalyticsHandler.posts().subList(before, AnalyticsHandler.posts().size())) {
            if (identify == null && post.token.equals("login")) identify = post;
        }
        // The identify post came before any of login's batches and carries the profile's
        // externalId.
        assertEquals("identify", identify.kind);
        assertEquals("user-1", identify.body.get("externalId").getAsString());
    }
}
