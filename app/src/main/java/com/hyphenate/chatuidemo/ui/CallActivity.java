/*
 * Shows the caller from the from extra, when it is non-empty, and closes on hang-up. While the
 * screen exists it sets KefuChatHelper's isVideoCalling flag, which onDestroy clears.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jimiws.gtq.R;
import com.melmebex.taobaoer.utils.kefu.KefuChatHelper;

/**
 * The video call screen (the kefu call arrives through CallReceiver): shows who calls; hanging up
 * closes it. While it shows, the service's notifications open it instead of the chat.
 */
public class CallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_call);
        String from = getIntent().getStringExtra("from");
        // A missing or empty from leaves the layout's default caller text.
        if (!TextUtils.isEmpty(from)) {
            ((TextView) findViewById(R.id.tvCallFrom)).setText(getString(R.string.chat_video_call) + ": " + from);
        }
        findViewById(R.id.btnHangUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set at creation and cleared in onDestroy, so the flag covers the whole life of the
        // screen, including hang-up through finish.
        KefuChatHelper.getInstance().isVideoCalling = true;
    }

    @Override
    protected void onDestroy() {
        KefuChatHelper.getInstance().isVideoCalling = false;
        super.onDestroy();
    }
}
