/*
 * Helpers the screen tests use to find and drive views. They cover a depth-first search for shown
 * text, forcing a RecyclerView through measure and layout before reading or scrolling it, and
 * firing a SwipeRefreshLayout's listener directly. They also wait for a started activity of a
 * given class and read goods ids out of a mall list. They keep no state of their own, and the only
 * wait goes through MainLooper.until.
 */
package com.melmebex.taobaoer.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsatro.mall.model.entity.HomeDataEntity;
import com.calsatro.mall.view.adapter.HomeRecyclerAdapter;
import com.jimiws.gtq.MainLooper;
import com.jimiws.gtq.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Finding what the user sees and taps. */
public final class Views {
    private Views() {
    }

    /**
     * Pre-order, depth-first: the view is checked before its children, and children in index
     * order, so the first shown match wins. Returns null when nothing matches. isShown also needs
     * every ancestor to be visible.
     */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The item view at [position], laid out first. */
    static View item(RecyclerView list, int position) {
        // Scrolls first, then forces measure and layout at the list's current size, so the holder
        // for position is bound now. Without the layout pass, findViewHolderForAdapterPosition
        // would still see the old children. Returns null if position has no holder after that.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls the list to its end, as the user does to see the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Same forced layout, so scrollBy has laid-out children to move. A 100000 px scroll is
        // clamped by the layout at the last item.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.scrollBy(0, 100000);
    }

    /** A pull let go past the spinner: the layout spins and calls its refresh listener, as at the end of the pull. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // mListener has no getter, so it is read by reflection. The refresh state is set before
        // onRefresh, as after a real pull. A missing field throws NoSuchFieldException, and an
        // unset listener throws NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The next screen of that class that [from] starts, awaited (screens of other classes it started before are passed over). */
    public static Intent started(Activity from, Class<?> type) {
        // One-element array, so the lambda can hand the intent out.
        Intent[] found = new Intent[1];
        MainLooper.until(type.getSimpleName() + " started", () -> {
            // Each poll drains queued intents until it finds a match, dropping those of other
            // classes. Intents queued after the match stay for later calls.
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The ids of the goods a mall screen lists in its mRecyclerView. */
    public static List<String> goodsIds(Activity screen) {
        List<String> ids = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // The adapter must be a HomeRecyclerAdapter, and ids come back in adapter order.
        for (HomeDataEntity row : ((HomeRecyclerAdapter) list.getAdapter()).getData()) ids.add(row.getGoodsBean().getGoods_commonid());
        return ids;
    }
}
