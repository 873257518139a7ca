/*
 * Covers three search paths: the mall search opened from MainActivity's search bar and run with
 * several keywords, paging on after the keyword field was edited, and the clipboard offer
 * MainActivity shows at start, which leads through SearchsActivity to GoodsListActivity. Screens
 * are chained by building each activity from the intent the previous one started, found with
 * Views.started. Results are read from adapters, and the requests the app sent are read back from
 * its HttpConfig log lines.
 */
package com.melmebex.taobaoer.ui.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calsatro.mall.controller.activity.GoodsDetailActivity;
import com.jimiws.gtq.MainLooper;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.screens.Views;
import com.melmebex.taobaoer.widget.RefreshRecyclerView;

import okhttp3.HttpUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Search: the mall's search from the mall home's search bar, and the app's search from the clipboard offer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchsActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    @Test
    public void mallSearchListsTheGoodsNamedByEachKeywordAndNothingForNoMatchOrNoKeyword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mLayoutSearch).performClick();
        // Built from the intent MainActivity actually started, so the extras the search bar set
        // reach the screen.
        SearchsActivity search = Robolectric.buildActivity(SearchsActivity.class, Views.started(main, SearchsActivity.class)).setup().get();
        EditText keyword = search.findViewById(R.id.mEditKeyword);

        keyword.setText("干");
        // The keyboard's search action and the search button both run a search. The first keyword
        // goes through the action, the later ones through the button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list must hold exactly 102 and then 103, so leftovers from a previous search would
        // also fail the wait.
        MainLooper.until("goods named 干", () -> Views.goodsIds(search).equals(Arrays.asList("102", "103")));

        keyword.setText("杯");
        search.findViewById(R.id.mBtnSearch).performClick();
        MainLooper.until("goods named 杯", () -> Views.goodsIds(search).equals(Arrays.asList("106")));

        keyword.setText("手机");
        search.findViewById(R.id.mBtnSearch).performClick();
        MainLooper.until("no goods named 手机", () -> Views.goodsIds(search).isEmpty());
        // An empty result clears the earlier goods and shows a toast.
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());

        keyword.setText(" ");
        search.findViewById(R.id.mBtnSearch).performClick();
        // A blank keyword is turned away at once, with no wait: the toast is already there when
        // the button click returns.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        keyword.setText("杯");
        search.findViewById(R.id.mBtnSearch).performClick();
        // Only the size is awaited, since the single id is the same as before. The row then needs
        // a holder, which exists only after layout.
        MainLooper.until("goods named 杯 again", () -> Views.goodsIds(search).size() == 1);
        RefreshRecyclerView list = search.findViewById(R.id.mRecyclerView);
        MainLooper.until("its row laid out", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail screen receives the row's goods id as goods_id.
        assertEquals("106", Views.started(search, GoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void theNextPageAsksForTheSearchedKeywordNotTheEditedOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The isMall and keyword extras start a mall search directly, without going through the
        // search bar.
        Intent intent = new Intent(main, SearchsActivity.class).putExtra("isMall", true).putExtra("keyword", "干");
        SearchsActivity search = Robolectric.buildActivity(SearchsActivity.class, intent).setup().get();
        MainLooper.until("goods named 干", () -> Views.goodsIds(search).size() == 2);
        ((EditText) search.findViewById(R.id.mEditKeyword)).setText("杯");
        ((RefreshRecyclerView) search.findViewById(R.id.mRecyclerView)).beginLoadMore();
        // Editing the field without searching must leave the query alone. The load-more request,
        // page=2, still carries the keyword from the last search.
        MainLooper.until("the next page asked for", () -> "2".equals(lastSearch().queryParameter("page")));
        assertEquals("干", lastSearch().queryParameter("keyword"));
    }

    /** The last mall search the app's client sent, as its log (HttpConfig) tells. */
    private static HttpUrl lastSearch() {
        // Starts from a URL with no query, so queryParameter gives null until a match is found.
        // The last indexSearchGoods line in log order wins.
        HttpUrl last = HttpUrl.get("http://none/");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpConfig")) {
            // The URL is taken to be the second space-separated word of the message, and parse
            // returns null for anything else. A message with no space throws
            // ArrayIndexOutOfBoundsException.
            HttpUrl url = HttpUrl.parse(item.msg.split(" ")[1]);
            if (url != null && "indexSearchGoods".equals(url.queryParameter("op"))) last = url;
        }
        return last;
    }

    @Test
    public void theClipboardOfferSearchesThePpxGoodsForTheCopiedText() {
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "shirt"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("shirt", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainLooper.runFor(100); // the dialog hands the click on through the looper

        SearchsActivity search = Robolectric.buildActivity(SearchsActivity.class, Views.started(main, SearchsActivity.class)).setup().get();
        // SearchsActivity passes the copied text on to GoodsListActivity as its title.
        Intent list = Views.started(search, GoodsListActivity.class);
        assertEquals("shirt", list.getStringExtra("title"));
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, list).setup().get();
        RefreshRecyclerView grid = goods.findViewById(R.id.goodsListView);
        // The count comes from the grid's adapter: all four goods the server returns for this
        // text.
        MainLooper.until("the four shirts", () -> grid.getAdapter().getItemCount() == 4);
    }
}
