/*
 * Adds nothing to BaseDialog and passes the context and content view straight to it.
 */
package cn.gardelin.view.dialog;

import android.content.Context;
import android.view.View;

public class UIDialog extends BaseDialog {
    public UIDialog(Context context, View contentView) {
        super(context, contentView);
    }
}
