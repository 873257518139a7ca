package com.talmetec;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jimiws.gtq.stub.AnalyticsHandler;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.utils.TrackEventUtil;
import com.talmetec.config.Config;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Analytics is a process-wide singleton that the Application initialises once; this class runs in a sandbox
 * of its own (the instrumentedPackages setting makes one) so that its Application is the first there.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.talmetec")
public class AnalyticsTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    @After
    public void accept() {
        AnalyticsHandler.refuse = false;
    }

    /** Flushes until the server has a batch_events post with that token and answer holding an event with attr2=value. */
    private static JsonObject awaitEvent(Analytics analytics, String token, int status, int from, String value)
            throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<AnalyticsHandler.Post> posts = AnalyticsHandler.posts();
            for (AnalyticsHandler.Post post : posts.subList(Math.min(from, posts.size()), posts.size())) {
                if (!post.kind.equals("batch_events") || post.status != status || !post.token.equals(token)) continue;
                for (JsonElement event : post.body.getAsJsonArray("eventList")) {
                    if (value.equals(event.getAsJsonObject().get("attr2").getAsString())) return event.getAsJsonObject();
                }
            }
            analytics.flush();
            Thread.sleep(100);
        }
        throw new AssertionError("no batch holding " + value + " answered " + status);
    }

    @Test
    public void trackedEventStaysQueuedWhileRefusedAndReachesServerAfterRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsHandler.refuse = true;
        int before = AnalyticsHandler.posts().size();
        TrackEventUtil.clickSku(app, "goods-9");

        String appKey = "YOUR_ANALYTICS_WRITE_KEY";
        awaitEvent(Analytics.getInstance(), appKey, 503, before, "goods-9");
        int refused = AnalyticsHandler.posts().size();
        awaitEvent(Analytics.getInstance(), appKey, 503, refused, "goods-9");
        Thread.sleep(500); // a flush still under way meets the refusal too

        AnalyticsHandler.refuse = false;
        Config config = new Config();
        config.writeKey = "restarted";
        Analytics restarted = new Analytics();
        restarted.init(app, config);
        JsonObject event = awaitEvent(restarted, "restarted", 200, refused, "goods-9");
        assertEquals("UDE_1ILAZ05RO", event.get("event").getAsString());
    }
}
