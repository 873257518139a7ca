/*
 * Builds small UI pieces from a Context: a one-button alert, a full-screen loading popup, centered
 * toasts, and height measurements for views, list views and grid views. Every toast goes through
 * showCustomToast, which inflates the icon-less hint layout. The height helpers create adapter
 * item views afresh and measure them outside any parent.
 */
package cn.gardelin.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.gardelin.R;
import cn.gardelin.io.DebugLog;
import cn.gardelin.view.dialog.MessageDialog;

public class UiUtils {

    /**
     * The single positive button only dismisses the dialog; nothing is reported back to the
     * caller.
     */
    public static void showAlert(Context context, String strMsg) {
        MessageDialog dlg = new MessageDialog(context);
        dlg.setTitle("提示");
        dlg.setMessage(strMsg);
        dlg.addPositiveButton("确定", new MessageDialog.DialogButtonListener() {
            @Override
            public void onClick(MessageDialog dialog, Button but, int iResultCode) {
                dialog.dismissIfShowing();
            }
        });
        dlg.show();
    }

    /**
     * The popup is focusable and fills the screen of cxt, which must be an Activity. The caller
     * must dismiss the returned window.
     */
    public static PopupWindow showLoadingPopup(Context cxt, String txt) {
        LayoutInflater inflater = LayoutInflater.from(cxt);
        // The load layout must contain a TextView with id txt_load, or setText fails on null.
        View view = inflater.inflate(R.layout.load, null);
        TextView text = view.findViewById(R.id.txt_load);
        text.setText(txt);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(((Activity) cxt).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    public static void showToast(Context cxt, String strHint, int iDuration) {
        // A null or empty hint shows no toast.
        if (!TextUtils.isEmpty(strHint))
            showCustomToast(cxt, strHint, iDuration, Toast.LENGTH_SHORT, true);
    }

    public static void showShortToast(Context cxt, String strHint) {
        if (!TextUtils.isEmpty(strHint))
            showCustomToast(cxt, strHint, 0, Toast.LENGTH_SHORT, false);
    }

    /**
     * Shows a toast centered on screen; iDuration goes straight to Toast.setDuration.
     */
    public static void showCustomToast(Context cxt, String strHint, int iResultCode, int iDuration, boolean bHasIcon) {
        Toast toast = new Toast(cxt);

        LayoutInflater inflater = LayoutInflater.from(cxt);
        View view;
        view = inflater.inflate(R.layout.lay_hint_notify_no_icon, null);
        TextView text = view.findViewById(R.id.txt_hint);

        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // A null or empty hint is replaced by fixed fallback text, so the toast is never blank.
        if (strHint != null && strHint.length() > 0)
            text.setText(strHint);
        else
            text.setText("提示信息不能为空");

        toast.setDuration(iDuration);
        toast.show();
    }

    /**
     * 测量一个View
     */
    public static void measureView(View view) {
        // Views without layout params are measured as if match_parent wide and wrap_content high.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a parent spec of 0 (UNSPECIFIED, size 0), a fixed width such as 200 gives EXACTLY
        // 200, while match_parent or wrap_content give UNSPECIFIED, so the view picks its own
        // width.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
        // Only a positive fixed height is imposed: 120 gives EXACTLY 120, while wrap_content (-2),
        // match_parent (-1) or 0 leave the height unspecified.
        if (tempHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    /**
     * 获取一个listview的实际高度
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each item is created with no convertView and measured with 0 specs, meaning
                // unspecified width and height, so the sum is each item's preferred height.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // Dividers sit only between items. For example, 3 items of 50 px with a 2 px divider
            // give 154, and no items give 0.
            totalHeight += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        }
        return totalHeight;
    }

    /**
     * 计算GridView的高度
     *
     * @param gridView
     * @param columNum 列数
     * @param marginTop 行间距
     */
    public static int getGridViewHeight(GridView gridView, int columNum, int marginTop) {
        int height = 0;
        ListAdapter gridAdapter = gridView.getAdapter();
        if (gridAdapter != null && gridAdapter.getCount() > 0) {
            // A missing or empty adapter gives 0. Only the first item is measured, and every row
            // is taken to have its height.
            View oItem = gridAdapter.getView(0, null, gridView);
            oItem.measure(0, 0);
            int perRowHeight = oItem.getMeasuredHeight();
            DebugLog.logTagged("TAG", "itemHeight-->" + perRowHeight);
            // Adds one row height per started row, so columNum must be positive. Example: 7 items
            // in 3 columns, 40 px items and marginTop 10 step i through 0, 3 and 6 for 120. Then
            // rows = ceil(7/3) = 3 adds 2 * 10, for 140.
            for (int i = 0; i < gridAdapter.getCount(); i += columNum) {
                height += perRowHeight;
            }

            int rows = (int) (Math.ceil((double) gridAdapter.getCount() / columNum));
            int totalTopSpace = (rows - 1) * marginTop;
            height += totalTopSpace;
        }

        return height;
    }

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
}
