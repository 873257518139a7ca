/*
 * Exercises the mall home inside MainActivity against the stub server. It covers the home list's
 * block order and paging, channel tabs, cached replies that do not parse, a reply that arrives
 * after the view is gone, float messages across a detach and attach, and the category drawer in
 * MainActivity and MallHomeHost. Home and channel pages are found among MallIndexFragment's child
 * fragments by type. List contents are read through HomeRecyclerAdapter's HomeDataEntity rows,
 * where view model 9 marks a goods. Private members (buildChannelTabs, floatHandler and the
 * drawer's list) are reached by reflection, so renaming them breaks these tests.
 */
package com.calsatro.mall.view.fragment;

import com.jimiws.gtq.MainLooper;
import com.jimiws.gtq.MallHomeHost;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calsatro.mall.model.entity.ChannelEntity;
import com.calsatro.mall.model.entity.HomeDataEntity;
import com.calsatro.mall.model.entity.MallCategoryEntity;
import com.calsatro.mall.view.adapter.HomeRecyclerAdapter;
import com.jimiws.gtq.R;
import com.jimiws.gtq.stub.StubServer;
import com.melmebex.taobaoer.TaobaoerApplication;
import com.melmebex.taobaoer.constant.Constant;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.SearchsActivity;
import com.melmebex.taobaoer.utils.SharePrenerceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3, the mall home: blocks and goods, the next page, a channel tab, the category drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaobaoerApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MallHomeTest {

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    /**
     * Reads the adapter from the page's current view, so it throws for a page without a view.
     * Callers pass only pages returned by page, which requires one.
     */
    private static HomeRecyclerAdapter adapterOf(Fragment page) {
        return (HomeRecyclerAdapter) ((RecyclerView) page.getView().findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /**
     * Lists each row's view model in adapter order, for checking which kinds of block lead the
     * list.
     */
    private static List<Integer> kinds(HomeRecyclerAdapter adapter) {
        List<Integer> kinds = new ArrayList<>();
        for (HomeDataEntity entity : adapter.getData()) kinds.add(entity.getViewModel());
        return kinds;
    }

    /**
     * Counts the goods rows, view model 9. Every other kind is a block around the goods.
     */
    private static int goods(HomeRecyclerAdapter adapter) {
        int count = 0;
        for (HomeDataEntity entity : adapter.getData()) if (entity.getViewModel() == 9) count++;
        return count;
    }

    /**
     * Returns the first child fragment of the given type that has a view, or null. Waits can
     * therefore poll until the page exists and is laid out.
     */
    private static <T extends Fragment> T page(MallIndexFragment index, Class<T> type) {
        for (Fragment fragment : index.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void homeShowsBlocksAndGoodsLoadsTheNextPageAndAChannelTabShowsItsBlocks() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallIndexFragment index = (MallIndexFragment) host.getSupportFragmentManager().findFragmentByTag("mall");
        // Page existence and the presence of goods share one condition, since both arrive after
        // setup and the second cannot be read without the first.
        MainLooper.until("the home goods", () -> page(index, MallHomeFragment.class) != null && goods(adapterOf(page(index, MallHomeFragment.class))) > 0);
        HomeRecyclerAdapter home = adapterOf(page(index, MallHomeFragment.class));
        // ads, the buttons, the goods title, then the first goods
        assertEquals(Integer.valueOf(1), kinds(home).get(0));
        assertEquals(Integer.valueOf(15), kinds(home).get(1));
        // Index 2 is the goods title block, and its title is read from the JSON returned by
        // getSpecialTitle.
        assertEquals("为你推荐", home.getData().get(2).getSpecialTitle().getString("title"));
        // The first page's goods count is kept so the next page is detected by growth rather than
        // by a fixed number.
        int firstPage = goods(home);

        RecyclerView list = page(index, MallHomeFragment.class).getView().findViewById(R.id.mRecyclerView);
        list.scrollBy(0, 100000); // a fling to the end
        MainLooper.until("the next page", () -> goods(adapterOf(page(index, MallHomeFragment.class))) > firstPage);

        // the channel tabs follow the server's channels; the first channel's tab shows its blocks
        ViewGroup tabs = host.findViewById(R.id.mLayoutTabs);
        // Three tabs means the home tab plus the server's two channels, so index 1 is the first
        // channel.
        MainLooper.until("the channel tabs", () -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        MainLooper.until("the channel goods", () -> page(index, ChannelFragment.class) != null && goods(adapterOf(page(index, ChannelFragment.class))) > 0);
        HomeRecyclerAdapter channel = adapterOf(page(index, ChannelFragment.class));
        assertEquals(Integer.valueOf(1), kinds(channel).get(0));
        // In a channel, index 1 carries the channel's name as its title, where the home list has
        // the buttons row.
        assertEquals("美食", channel.getData().get(1).getSpecialTitle().getString("title"));
        // the channel's own goods (美食: 101 to 104) come first
        List<String> ids = new ArrayList<>();
        for (HomeDataEntity entity : channel.getData()) {
            if (entity.getViewModel() == 9) ids.add(entity.getGoodsBean().getGoods_commonid());
        }
        // Only the first four goods are compared. Goods after them are not checked.
        assertEquals(java.util.Arrays.asList("101", "102", "103", "104"), ids.subList(0, 4));

        // Drains the activities the main screen started on its own, so the next Intent read is the
        // one the search click starts.
        while (shadowOf(host).getNextStartedActivity() != null) { } // what the main screen opened itself
        host.findViewById(R.id.mLayoutSearch).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchsActivity.class.getName(), search.getComponent().getClassName());
        // The search must open in mall mode, carried by the isMall boolean extra.
        assertTrue(search.getBooleanExtra("isMall", false));
    }

    @Test
    public void homeStopsAskingForPagesOnceTheServerHasNoMore() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallIndexFragment index = (MallIndexFragment) host.getSupportFragmentManager().findFragmentByTag("mall");
        MainLooper.until("the home goods", () -> page(index, MallHomeFragment.class) != null && goods(adapterOf(page(index, MallHomeFragment.class))) > 0);
        RecyclerView list = page(index, MallHomeFragment.class).getView().findViewById(R.id.mRecyclerView);
        String noMore = "没有更多数据了!";
        // Scrolls to the end up to six times and stops once the end-of-list toast shows. Each
        // round waits for more goods than before or for that toast, whichever comes first.
        for (int i = 0; i < 6 && !noMore.equals(ShadowToast.getTextOfLatestToast()); i++) {
            final int before = goods(adapterOf(page(index, MallHomeFragment.class)));
            list.scrollBy(0, 100000);
            MainLooper.until("the next page or its end", () -> goods(adapterOf(page(index, MallHomeFragment.class))) > before || noMore.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        // page 1 of four goods inline, then pages 2 and 3; page 4 answers 400: each of the twelve goods once
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (HomeDataEntity entity : adapterOf(page(index, MallHomeFragment.class)).getData()) {
            if (entity.getViewModel() == 9) ids.add(entity.getGoodsBean().getGoods_commonid());
        }
        assertEquals(12, ids.size());
        assertEquals(12, goods(adapterOf(page(index, MallHomeFragment.class))));
    }

    @Test
    public void aCachedReplyThatFailsToParseIsPassedOverAndChannelsReloadedFewerThenMoreAreRebuilt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // replies without index_list, cached by an earlier start
        SharePrenerceUtil.INSTANCE.saveStrData(app, Constant.INSTANCE.getMallHomeData(), "{}");
        SharePrenerceUtil.INSTANCE.saveStrData(app, Constant.INSTANCE.getMallChannelData() + "21", "{}");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallIndexFragment index = (MallIndexFragment) host.getSupportFragmentManager().findFragmentByTag("mall");
        MainLooper.until("the home goods", () -> page(index, MallHomeFragment.class) != null && goods(adapterOf(page(index, MallHomeFragment.class))) > 0);
        ViewGroup tabs = host.findViewById(R.id.mLayoutTabs);
        MainLooper.until("the channel tabs", () -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        MainLooper.until("the channel goods", () -> page(index, ChannelFragment.class) != null && goods(adapterOf(page(index, ChannelFragment.class))) > 0);

        // the channels come back as one, then as the server's two again
        ChannelEntity food = new ChannelEntity();
        food.setChannel_name("美食");
        food.setChannel_content("21");
        // buildChannelTabs is private and is called with a one-channel list to shrink the tabs to
        // two, home plus that channel. reloadChannels must then rebuild all three from the server.
        Method build = MallIndexFragment.class.getDeclaredMethod("buildChannelTabs", ArrayList.class);
        build.setAccessible(true);
        build.invoke(index, new ArrayList<>(Collections.singletonList(food)));
        assertEquals(2, tabs.getChildCount());
        index.reloadChannels();
        MainLooper.until("the two channel tabs again", () -> tabs.getChildCount() == 3);
    }

    @Test
    public void aHomeReplyAfterTheHomeViewIsGoneIsDropped() {
        Bundle tag = new Bundle();
        tag.putString("method", "getHomeData");
        // A fragment that was never attached has no view. A getHomeData reply delivered to it must
        // be dropped without throwing, and that is the whole check.
        new MallHomeFragment().response(0, "", null, tag);
    }

    @Test
    public void theHomeViewRebuiltWhileAFloatIsDueShowsTheFloatsOneAtATime() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallIndexFragment index = (MallIndexFragment) host.getSupportFragmentManager().findFragmentByTag("mall");
        MainLooper.until("the home page", () -> page(index, MallHomeFragment.class) != null);
        MallHomeFragment home = page(index, MallHomeFragment.class);
        // floatHandler is private. The test waits for a SHOW_FLOAT_VIEW message queued on it, so a
        // float is due at the moment the view is torn down.
        Field field = MallHomeFragment.class.getDeclaredField("floatHandler");
        field.setAccessible(true);
        Handler floats = (Handler) field.get(home);
        MainLooper.until("the first float due", () -> floats.hasMessages(MallHomeFragment.SHOW_FLOAT_VIEW));

        // Detach then attach, each with commitNow, destroys and recreates the view at once while
        // that message is still pending.
        index.getChildFragmentManager().beginTransaction().detach(home).commitNow();
        index.getChildFragmentManager().beginTransaction().attach(home).commitNow();
        // Thread.sleep passes real time only, so the reply can land without any scheduled message
        // running. idle then delivers what was posted, and idleFor advances the clock five seconds
        // so the pending float fires.
        Thread.sleep(3000); // the new view's float data arrives, the clock standing
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The text is read from the rebuilt view, which shows that the float reached the new view
        // rather than the detached one.
        assertEquals("用户138****0001 刚刚购买了坚果礼盒", ((TextView) home.getView().findViewById(R.id.mTvFloatText)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static List<MallCategoryEntity> rows(MallIndexLeftFragment drawer) throws Exception {
        Field field = MallIndexLeftFragment.class.getDeclaredField("list");
        field.setAccessible(true);
        return (List<MallCategoryEntity>) field.get(drawer);
    }

    @Test
    public void drawerListsThreeLevelsAndAKeywordSearchKeepsTheMatchingCategories() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallIndexLeftFragment drawer = (MallIndexLeftFragment) host.getSupportFragmentManager().findFragmentById(R.id.mLeftLayout);
        // hasData gates reading the rows, which come from the server after setup.
        MainLooper.until("the categories", drawer::hasData);
        List<MallCategoryEntity> rows = rows(drawer);
        // Rows are flattened with a level per view model: 0 for a top class, 1 for its subclass,
        // and 2 for a row whose array holds the third-level categories.
        assertEquals(0, rows.get(0).getViewModel());
        assertEquals("食品", rows.get(0).getName());
        assertEquals(1, rows.get(1).getViewModel());
        assertEquals("休闲零食", rows.get(1).getName());
        assertEquals(2, rows.get(2).getViewModel());
        assertEquals("饼干糕点", rows.get(2).getArray().get(0).getName());
        assertEquals(4, ((ViewGroup) drawer.getView().findViewById(R.id.mTabView)).getChildCount()); // 全部 + three classes

        EditText keyword = drawer.getView().findViewById(R.id.mEditKeyword);
        keyword.setText("茶");
        // The search runs on the editor action and no wait follows, so the filter must act on the
        // loaded rows synchronously.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows = rows(drawer);
        // Only the branch holding the match survives, trimmed to the one matching category, and
        // the list's adapter shows that single row.
        assertEquals(1, rows.size());
        assertEquals("茶叶", rows.get(0).getArray().get(0).getName());
        assertEquals(1, rows.get(0).getArray().size());
        RecyclerView list = drawer.getView().findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Opens MallHomeHost with the "left" extra, so the drawer is its content fragment, found by
     * android.R.id.content. Returns only after the categories have loaded.
     */
    private static MallHomeHost drawerHost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallHomeHost.class).putExtra("left", "1");
        MallHomeHost host = Robolectric.buildActivity(MallHomeHost.class, intent).setup().get();
        MainLooper.until("the categories", () -> ((MallIndexLeftFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content)).hasData());
        return host;
    }

    @Test
    public void theDrawerOnANewViewChecksTheTabTapped() {
        MallHomeHost host = drawerHost();
        MallIndexLeftFragment drawer = (MallIndexLeftFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detach and attach recreate the drawer's view, so the four tabs are rebuilt on a new
        // view. A tap on the second tab must check it and leave the first unchecked.
        host.getSupportFragmentManager().beginTransaction().detach(drawer).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(drawer).commitNow();
        ViewGroup tabs = drawer.getView().findViewById(R.id.mTabView);
        MainLooper.until("the tabs on the new view", () -> tabs.getChildCount() == 4);
        tabs.getChildAt(1).findViewById(R.id.mTabLayout).performClick();
        assertTrue(((CheckBox) tabs.getChildAt(1).findViewById(R.id.mCheckBoxTabName)).isChecked());
        assertFalse(((CheckBox) tabs.getChildAt(0).findViewById(R.id.mCheckBoxTabName)).isChecked());
    }

    @Test
    public void theDrawerRemovedLeavesNoLayoutListenerBehind() {
        MallHomeHost host = drawerHost();
        // After the drawer is removed, a global layout dispatched on the window's decor view must
        // not reach anything the drawer registered. Completing without an exception is the check.
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        host.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }
}
