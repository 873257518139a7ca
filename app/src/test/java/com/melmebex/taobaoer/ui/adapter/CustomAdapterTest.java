/*
 * Checks, under Robolectric, that CustomAdapter passes its rows' taps and long presses to the
 * listeners set on it, along with each row's item id. An anonymous adapter with two rows, whose
 * ids are 100 plus the position, is attached to a CustomListView, which then holds the rows as its
 * children.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmebex.taobaoer.widget.CustomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

/** The list that builds every row as a child: its rows' taps and long presses. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdapterTest {

    @Test
    public void aTapBeforeAListenerIsSetDoesNothingAndTheListenersGetTheRowsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomListView list = new CustomListView(activity);
        CustomAdapter adapter = new CustomAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public long getItemId(int position) {
                return 100 + position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new TextView(activity);
            }
        };
        adapter.setMyCustomListView(list);
        // Tapping row 1 before any listener is set must not throw; the ids array does not exist
        // yet, so this tap cannot record anything.
        list.getChildAt(1).performClick();

        long[] ids = new long[2];
        // The listeners are set after the rows were built, yet they must still hear the rows'
        // taps.
        adapter.setOnItemClickListener((parent, view, position, id) -> ids[0] = id);
        adapter.setOnItemLongClickListener((parent, view, position, id) -> {
            ids[1] = id;
            return true;
        });
        list.getChildAt(1).performClick();
        list.getChildAt(1).performLongClick();
        // Row 1's id is 100 + 1 = 101, and both the click listener and the long-click listener
        // must report it.
        assertArrayEquals(new long[]{101, 101}, ids);
    }
}
