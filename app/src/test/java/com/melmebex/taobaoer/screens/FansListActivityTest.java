/*
 * Checks the agents screen against the test server, using a token stored under "token" in shared
 * preferences. The list should load 20 agents and then 23, show the number of invites left, and
 * open a chat when an invite is tapped. The invites-left number is read straight from the server
 * with getFansList before and after the tap, so the test can show that the tap uses up one invite.
 * A second test cuts the network while the next page is loading and checks that scrolling down
 * again asks for that page once more.
 */
package com.melmebex.taobaoer.screens;

import com.jimiws.gtq.MainLooper;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jimiws.gtq.R;
import com.melmebex.taobaoer.ui.activity.FansListActivity;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;
import com.melmebex.taobaoer.widget.RefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the agents list pages and shows the invites left; an invite opens the chat with that agent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FansListActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Ppx.server();
    }

    @Test
    public void theListPagesAndAnInviteOpensTheChat() throws Exception {
        String token = Ppx.login("13800000001", "secret1");
        // One row of type 3 is asked for only to read surplusNum from the data object, and the
        // screen's label must show that same number.
        int left = Ppx.call("getFansList", token, "{\"page\":1,\"pagesize\":1,\"type\":3}")
                .getAsJsonObject("data").get("surplusNum").getAsInt();
        // The token is stored before the screen is built; the screen is given no other token.
        SharePrenerceUtil.INSTANCE.saveStrData(RuntimeEnvironment.getApplication(), "token", token);
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        TextView invites = activity.findViewById(R.id.mTvInviteNum);

        MainLooper.until("a full first page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("剩余次数：" + left, invites.getText().toString());
        Views.scrollToEnd(list);
        // A count of 23 means a second page of 3 agents followed the first 20.
        MainLooper.until("the next page", () -> list.getAdapter().getItemCount() == 23);

        Views.item(list, 0).findViewById(R.id.tvFansInvite).performClick();
        // peekNextStartedActivity leaves the intent in place, so it can then be taken with
        // getNextStartedActivity.
        MainLooper.until("the chat opens", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The invite on row 0 belongs to the agent whose chat user id is "im_f100".
        assertEquals("im_f100", chat.getStringExtra("userId"));
        // The id ends with the count read before the tap; for example, a left of 5 gives
        // "invite-F100-5".
        assertEquals("invite-F100-" + left, chat.getStringExtra("id"));
        // The server's count must drop by exactly one; for example, 5 becomes 4.
        assertEquals(left - 1, Ppx.call("getFansList", token, "{\"page\":1,\"pagesize\":1,\"type\":3}")
                .getAsJsonObject("data").get("surplusNum").getAsInt());
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() throws Exception {
        SharePrenerceUtil.INSTANCE.saveStrData(RuntimeEnvironment.getApplication(), "token", Ppx.login("13800000001", "secret1"));
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class).setup().get();
        RefreshRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        MainLooper.until("a full first page", () -> list.getAdapter().getItemCount() == 20);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The saved NetworkInfo is restored once the failed request has ended.
        shadowOf(network).setActiveNetworkInfo(null);
        Views.scrollToEnd(list);
        // isLoadingMore turning false marks the end of the failed page-2 request.
        MainLooper.until("the failure", () -> !list.isLoadingMore());
        shadowOf(network).setActiveNetworkInfo(online);

        list.scrollToPosition(0); // back up, and down again
        Views.scrollToEnd(list);
        // Reaching 23 shows that the failed page 2 was asked for again rather than skipped.
        MainLooper.until("the next page", () -> list.getAdapter().getItemCount() == 23);
    }
}
