package com.hyphenate.chatuidemo.ui;

import com.jimiws.gtq.MainLooper;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.ui.activity.IMActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    private static String server;
    private ExpandableListView list;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("gtq.server", server);
    }

    /** Signed in as the login screen leaves it: the PPX token in the app's settings. */
    @Before
    public void signInAndOpenTheContacts() throws Exception {
        String body = "{\"h\":{},\"d\":{\"phone\":\"13800000001\",\"password\":\"secret1\"}}";
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server + "/ppx/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
        String token = StubServer.GSON.fromJson(reply, JsonObject.class).getAsJsonObject("d").get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("taobaoer", 0).edit().putString("token", token).commit();

        IMActivity activity = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.lvContacts);
        awaitGroups(3);
    }

    @Test
    public void theFetchedFriendsShowInTheirGroups() {
        assertEquals(Arrays.asList("我的推荐人 1人", "我的粉丝 3人", "同城代理 1人"), groups());
        assertEquals(Arrays.asList("zhoumin", "Fan A", "Fan B", "Chen Bo", "Agent Wu"), names());
    }

    @Test
    public void theFilterNarrowsTheListAndAnEmptyOneRestoresIt() throws Exception {
        EditText filter = (EditText) list.getRootView().findViewById(R.id.etContactFilter);
        filter.setText("Fan");
        awaitGroups(1);
        assertEquals(Arrays.asList("Fan A", "Fan B"), names());

        filter.setText("");
        awaitGroups(3);
        assertEquals(5, names().size());
    }

    private void awaitGroups(int count) {
        MainLooper.until(count + " groups", () -> list.getExpandableListAdapter().getGroupCount() == count);
    }

    private List<String> groups() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View header = adapter.getGroupView(i, true, null, list);
            groups.add(((TextView) header.findViewById(R.id.buddy_listview_group_name)).getText() + " "
                    + ((TextView) header.findViewById(R.id.buddy_listview_people_num)).getText());
        }
        return groups;
    }

    private List<String> names() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                View row = adapter.getChildView(i, j, false, null, list);
                names.add(((TextView) row.findViewById(R.id.tvNickName)).getText().toString());
            }
        }
        return names;
    }
}
