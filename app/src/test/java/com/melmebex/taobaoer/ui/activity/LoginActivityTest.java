/*
 * Checks that a refused login on LoginActivity shows the error text and keeps the screen open. It
 * also checks that neither the isLogin flag nor a token is written to SharePrenerceUtil.
 * gtq.server is pointed at a newly started StubServer once, before the activity is built.
 */
package com.melmebex.taobaoer.ui.activity;

import com.jimiws.gtq.MainLooper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Logging in through the PPX API (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndSavesNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        TextView error = login.findViewById(R.id.tvLoginError);
        // The reply arrives asynchronously, so the test waits for the error view to become visible
        // before reading its text.
        MainLooper.until("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("wrong phone or password", error.getText().toString());
        assertFalse(login.isFinishing());
        // Robolectric clears shared preferences between tests, so a stored value here could only
        // come from this failed login.
        assertFalse(SharePrenerceUtil.INSTANCE.getBolData(RuntimeEnvironment.getApplication(), "isLogin"));
        assertEquals("", SharePrenerceUtil.INSTANCE.getStrData(RuntimeEnvironment.getApplication(), "token"));
    }

}
