/*
 * Titled dialog with a button and a list whose height adapts to the item count. init inflates the
 * layout, fixes the width at 85% of the screen and gives the list its maximum height. show then
 * calls updateListHeight. Once setItemHeight has supplied a non-zero row height, that method fits
 * the list to its rows within the minimum and maximum heights.
 */
package cn.gardelin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

public class ListDialog extends Dialog {
    private Resources resources;
    private LayoutInflater inflater; // 视图管理(解析布局文件)
    private View rootView;
    private LinearLayout container;
    private ListView listView;
    private TextView titleView;
    private Button button;
    private Context context;

    private int maxHeight;   // 对话框最大高度
    private int minHeight = 0;   // 对话框最小高度

    private int dialogWidth;
    private int itemHeight=0;

    // 显示列表的对话框
    public ListDialog(Context context) {
        super(context, R.style.mdailog);
        this.context = context;
        init();
    }

    private void init() {
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.dialog_list, null);
        container = rootView.findViewById(R.id.mDialogContainer);
        titleView = rootView.findViewById(R.id.mTvTitle);
        button = rootView.findViewById(R.id.mButton);
        listView = rootView.findViewById(R.id.mListView);

        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
        dialogWidth = (int) (dm.widthPixels * 0.85f); // 弹出框宽度为屏幕宽度的85%
        // For example, a 1920 px tall screen at density 3 gives 1344 - 135 = 1209 px.
        maxHeight = (int) (dm.heightPixels * 0.70f - DensityUtils.dp2px(context, 45f));// 因为这里布局是按照标题高45单位来计算的，所以最大屏高上应当减去标题的高度，否则弹框会超出70%高
        minHeight = DensityUtils.dp2px(context, 120f);

        LinearLayout.LayoutParams containerlp = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerlp);

        // The list starts at the maximum height, which stays in effect while no item height is
        // set.
        LinearLayout.LayoutParams listlp = new LinearLayout.LayoutParams(dialogWidth, maxHeight);
        listView.setLayoutParams(listlp);

        setContentView(rootView);
    }

    // 设置弹出框标题
    public void setTitle(String title) {
        titleView.setText(title);
    }

    // 获取确定按钮视图
    public Button getButton() {
        return this.button;
    }

    // 设置列表项的高度
    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    /**
     * 设置列表数据源.
     */
    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is stored but not passed on, so the ListView keeps whatever adapter it
        // had.
        this.adapter = adapter;
        if (this.adapter != null) {
            listView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据列表项的高度，调整弹出框的大小.
     */
    public void show() {
        updateListHeight();
        super.show();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    private BaseAdapter adapter;
    private Object tag;

    // 根据列表项数量以及列表项的高度，调整弹出框的高度
    protected void updateListHeight() {
        // Item height 0 leaves the list at its current height; with a non-zero height an adapter
        // must already be set, since its count is read here without a null check.
        if (itemHeight != 0) {
            int listHeight = adapter.getCount() * (itemHeight + 1); // +1 px列表为分割线
            // Clamped between minHeight and maxHeight: 5 rows of 100 px give 505 px, above the 360
            // px minimum at density 3, so 505 is used, while 2 rows (202 px) are raised to 360.
            if (listHeight < maxHeight) {
                if (listHeight < minHeight) {
                    listHeight = minHeight;
                }

                LinearLayout.LayoutParams listlp = new LinearLayout.LayoutParams(dialogWidth, listHeight);
                listView.setLayoutParams(listlp);
                rootView.invalidate();
            } else {
                LinearLayout.LayoutParams listlp = new LinearLayout.LayoutParams(dialogWidth, maxHeight);
                listView.setLayoutParams(listlp);
                rootView.invalidate();
            }
        }
    }
}
