/*
 * Runs PPXPresenter calls against the stub server through a test view that records each onSuccess
 * bean and each onError throwable in a list. Each test waits on the main looper until one list
 * fills, then checks which path the answer took: an HTTP 404 reaches onError, while a refused
 * request still arrives at onSuccess as a bean marked failed.
 */
package com.melmebex.taobaoer;

import com.jimiws.gtq.MainLooper;

import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.base.IPPXView;
import com.melmebex.taobaoer.bean.BaseBean;
import com.melmebex.taobaoer.bean.UserBean;
import com.melmebex.taobaoer.presenter.PPXPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.BehaviorSubject;
import retrofit2.HttpException;

import static com.melmebex.taobaoer.utils.UtilsKt.getRequestJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PPXPresenterTest {

    private final List<BaseBean> replies = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();
    private TaobaoerApplication app;
    private PPXPresenter presenter;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    @Before
    public void attach() {
        app = (TaobaoerApplication) RuntimeEnvironment.getApplication();
        presenter = new PPXPresenter(app.getApplicationComponent().getPPXApi());
        presenter.setMView(new IPPXView() {
            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                // Binds to a fresh BehaviorSubject that never emits, so lifecycle binding never
                // cuts a call short.
                return RxLifecycle.bind(BehaviorSubject.create());
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                replies.add(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }
        });
    }

    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        // Reads alternating key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) params.put((String) pairs[i], pairs[i + 1]);
        return params;
    }

    @Test
    public void aFailedCallReachesTheErrorPath() throws Exception {
        presenter.upload(getRequestJson(app, params("a", 1)));
        // Either list filling ends the wait, so a reply on the other path makes the following
        // index or cast fail instead of hanging.
        MainLooper.until("an answer", () -> !replies.isEmpty() || !errors.isEmpty());
        assertEquals(404, ((HttpException) errors.get(0)).code());
    }

    @Test
    public void aRefusalComesBackAsAFailedBean() throws Exception {
        presenter.getUserInfo(getRequestJson(app, params("needExtend", 1)));
        MainLooper.until("an answer", () -> !replies.isEmpty() || !errors.isEmpty());
        // The refusal comes through onSuccess, so the bean's own failure flag is what marks it.
        assertTrue(((UserBean) replies.get(0)).isResponseFailed());
    }
}
