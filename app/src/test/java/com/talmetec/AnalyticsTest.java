package com.talmetec;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonElement;
import com.jimiws.gtq.stub.AnalyticsHandler;
import com.jimiws.gtq.stub.StubServer;
import com.talmetec.config.Config;
import com.talmetec.model.AnalyticsEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AnalyticsHandler.refuse = false;
    }

    private static Config config() {
        Config config = new Config();
        config.writeKey = "test-key";
        config.flushInterval = 3600;
        return config;
    }

    /** The process-wide Analytics, initialised once per test run (the app does it once per process). */
    private Analytics analytics() {
        try {
            Analytics.getInstance().init(app, config());
        } catch (IllegalArgumentException initialisedByAnEarlierTest) {
        }
        return Analytics.getInstance();
    }

    /** Flushes until the server has recorded a batch_events post that holds the event with that attr1 and answer. */
    private static AnalyticsHandler.Post awaitBatch(Analytics analytics, String attr1, int status, int after)
            throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            java.util.List<AnalyticsHandler.Post> posts = AnalyticsHandler.posts();
            for (AnalyticsHandler.Post post : posts.subList(Math.min(after, posts.size()), posts.size())) {
                if (!post.kind.equals("batch_events") || post.status != status) continue;
                for (JsonElement event : post.body.getAsJsonArray("eventList")) {
                    if (attr1.equals(event.getAsJsonObject().get("attr1").getAsString())) return post;
                }
            }
            analytics.flush();
            Thread.sleep(100);
        }
        throw new AssertionError("no batch with " + attr1 + " answered " + status);
    }

    @Test
    public void trackedEventStaysQueuedWhileRefusedAndReachesServerAfterRestart() throws Exception {
        AnalyticsHandler.refuse = true;
        AnalyticsEvent event = new AnalyticsEvent();
        event.setEvent("UDE_1TKK2LR9V");
        event.setAttr1("banner-7");
        analytics().track(event);

        int first = AnalyticsHandler.posts().indexOf(awaitBatch(Analytics.getInstance(), "banner-7", 503, 0));
        awaitBatch(Analytics.getInstance(), "banner-7", 503, first + 1);
        Thread.sleep(500); // a flush still under way meets the refusal too

        AnalyticsHandler.refuse = false;
        Analytics restarted = new Analytics();
        restarted.init(app, config());
        AnalyticsHandler.Post sent = awaitBatch(restarted, "banner-7", 200, first + 1);
        assertEquals("test-key", sent.token);
    }
}
