/*
 * A title-less confirmation dialog with two text buttons. Tapping the back-to-detail button or the
 * cancel button dismisses the dialog and then reports true or false to an optional AlertDialogUser
 * callback. Touching outside also closes it, but goes through the dialog's own cancel and never
 * calls the callback.
 */
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseShareSuccessDialog extends Dialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed);
    }

    private AlertDialogUser user;

    public EaseShareSuccessDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, because Android
        // throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_share_success_dialog);

        TextView tvCancel = findViewById(R.id.tvCancel);
        TextView tvBackToDetail = findViewById(R.id.tvbackToDetail);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and dispatches on the clicked view's id.
                if (v.getId() == R.id.tvbackToDetail) {
                    onOk(v);
                } else if (v.getId() == R.id.tvCancel) {
                    onCancel(v);
                }
            }
        };

        tvCancel.setOnClickListener(listener);
        tvBackToDetail.setOnClickListener(listener);
    }

    public void onOk(View view) {
        dismiss();
        if (user != null) {
            user.onResult(true);
        }
    }

    public void onCancel(View view) {
        dismiss();
        if (user != null) {
            user.onResult(false);
        }
    }

}
