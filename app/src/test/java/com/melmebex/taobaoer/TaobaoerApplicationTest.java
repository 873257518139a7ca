package com.melmebex.taobaoer;

import com.melmebex.taobaoer.component.ApplicationComponent;
import com.talmetec.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TaobaoerApplicationTest {

    @Test
    public void theAppStartsWithOneGraphAndAnalytics() {
        TaobaoerApplication app = (TaobaoerApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TaobaoerApplication.getInstance());
        ApplicationComponent graph = app.getApplicationComponent();
        assertSame(graph.getPPXApi(), graph.getPPXApi());
        Analytics.getInstance().flush(); // started: without init it has no dispatcher
    }
}
