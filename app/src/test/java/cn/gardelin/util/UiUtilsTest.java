/*
 * Checks that UiUtils.getListViewHeight returns 0 for a list with no rows, even when a divider
 * height is set.
 */
package cn.gardelin.util;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

    @Test
    public void anEmptyListMeasuresNothing() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
        list.setDividerHeight(2);
        assertEquals(0, UiUtils.getListViewHeight(list));
    }
}
