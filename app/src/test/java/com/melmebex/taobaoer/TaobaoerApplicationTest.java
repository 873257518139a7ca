package com.melmebex.taobaoer;

import com.melmebex.taobaoer.component.ApplicationComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TaobaoerApplicationTest {

    @Test
    public void theAppStartsWithOneGraph() {
        TaobaoerApplication app = (TaobaoerApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TaobaoerApplication.getInstance());
        ApplicationComponent graph = app.getApplicationComponent();
        assertSame(graph.getPPXApi(), graph.getPPXApi());
    }
}
