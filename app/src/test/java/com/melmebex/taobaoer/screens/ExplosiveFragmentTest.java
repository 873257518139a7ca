package com.melmebex.taobaoer.screens;

import com.jimiws.gtq.MainLooper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jimiws.gtq.R;
import com.melmebex.taobaoer.ui.activity.ExplosiveActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 3: the hot sellers of a type show and page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExplosiveFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        Ppx.server();
    }

    @Test
    public void theHotSellersShowAndPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplosiveActivity.class).putExtra("type", "1");
        ExplosiveActivity activity = Robolectric.buildActivity(ExplosiveActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.explosiveListView);
        MainLooper.until("a full first page", () -> list.getAdapter().getItemCount() == 20);
        Views.scrollToEnd(list);
        MainLooper.until("the next page", () -> list.getAdapter().getItemCount() == 25);
    }
}
