/*
 * Drives WebActivity and PlayVedioActivity through Robolectric shadows. The first test pushes each
 * loaded page into the ShadowWebView's history by hand and loads a second page through a sticky
 * WebViewEvent. It then taps the title bar's refresh icon and presses back twice. The second test
 * asks the activity's WebViewClient about a page link and a video link, builds the video screen
 * from the intent it started, and fires the prepared listener itself. Both build their URLs from
 * the server address captured once for the class.
 */
package com.melmebex.taobaoer.screens;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.calsatro.mall.model.event.WebViewEvent;
import com.jimiws.gtq.R;
import com.melmebex.taobaoer.ui.activity.PlayVedioActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.widget.ProgressWebView;
import com.melmebex.taobaoer.widget.TitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: a web page opens, refreshes and goes back through its history; a video link in it plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebAndVideoTest {

    /**
     * Set once in server(), and both tests build their URLs from it.
     */
    private static String server;

    @BeforeClass
    public static void server() throws Exception {
        server = Ppx.server();
    }

    /** The "back_shuaxin" bar's one action, on its right: the refresh icon. */
    private static View refreshAction(TitleBar bar) {
        // Expects TitleBar's last child to be a ViewGroup whose first child is the refresh icon. A
        // different layout gives a ClassCastException or a wrong view.
        return ((android.view.ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void aPageOpensRefreshesAndGoesBackThroughItsHistory() {
        String first = server + "/mobile/index.php?act=page&op=first";
        String second = server + "/mobile/index.php?act=page&op=second";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", first).putExtra("title", "活动");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.webView);
        assertTrue(web instanceof ProgressWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(first, shadow.getLastLoadedUrl());
        // Each page is pushed by hand, so the history holds two entries once the second page
        // loads. That is what lets the first back press go back instead of finishing.
        shadow.pushEntryToHistory(first); // the page loaded: the browser keeps it in the history

        // A sticky post also reaches a subscriber that registers later. Idling the main looper
        // lets the delivery and loadUrl run before the check.
        EventBus.getDefault().postSticky(new WebViewEvent("load", second));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(second, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(second);

        refreshAction(activity.findViewById(R.id.title_bar)).performClick();
        // The refresh reloads once and pushes nothing, so the history still holds both pages.
        assertEquals(1, shadow.getReloadInvocations());

        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After one goBack, this second press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Job: a link to a video in the web page plays in PlayVedioActivity; another link stays in the page. */
    @Test
    public void aVideoLinkInThePagePlays() {
        String url = server + "/video/intro.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", server + "/mobile/index.php?act=page&op=first").putExtra("title", "活动");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false: the WebView goes on to load the ordinary page link itself.
        assertFalse(client.shouldOverrideUrlLoading(web, server + "/mobile/index.php?act=page&op=second"));

        // true: the client handled the video URL by starting another activity, whose url extra
        // carries the URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(web, url)); // the link tapped
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(url, opened.getStringExtra("url"));
        PlayVedioActivity activity = Robolectric.buildActivity(PlayVedioActivity.class, opened).setup().get();
        VideoView video = activity.findViewById(R.id.playvedio);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(url, shadow.getVideoURIString());
        // Playback starts during setup, and the progress view stays visible until onPrepared. The
        // test fires onPrepared with a null player, so that path does not dereference its
        // argument.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
