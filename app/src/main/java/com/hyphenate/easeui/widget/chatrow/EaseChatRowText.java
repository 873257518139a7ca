/*
 * A base chat row built in a fixed order. The constructor stores the message, position and
 * adapter. It inflates the received or sent layout into itself, chosen by the message's direction,
 * then finds the shared time label and lets onFindViewById find the rest. setUpView points the row
 * at another message, shows or hides the time label by comparing with the previous adapter item,
 * and then calls onSetUpView. The hooks run from this constructor, so a subclass's field
 * initializers haven't run yet when its overrides are called.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.TimeUtils;

import java.util.Date;

/**
 * The easeui chat row the app's own rows extend: the constructor inflates the row (onInflateView) and
 * finds its views (onFindViewById); setUpView binds a message (the time label, then onSetUpView).
 * As it stands, the row shows a text message in a bubble.
 */
public class EaseChatRowText extends LinearLayout {

    /** Messages closer than this share one time label. */
    private static final long TIME_LABEL_GAP = 60 * 1000;

    /**
     * Protected so subclasses can inflate into, and bind against, the same state.
     */
    protected LayoutInflater inflater;
    protected Activity activity;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected TextView percentageView;
    protected TextView timeStampView;
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        // The context must be an Activity, or this cast throws.
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        // Inflation has to come before the findViewById calls, which search the views inflated
        // into this row.
        onInflateView();
        // May be null if the inflated layout has no timestamp view; setUpView checks for that.
        timeStampView = findViewById(R.id.timestamp);
        onFindViewById();
    }

    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        if (timeStampView != null) {
            // The first row has no previous message, so it always shows its time label; the
            // adapter's items must be EMMessage for this cast.
            EMMessage previous = position == 0 ? null : (EMMessage) adapter.getItem(position - 1);
            // The gap is strict: a previous message at 10:00:00 and this one at 10:00:45 (45000
            // ms) share one label; at 10:01:30 (90000 ms, over 60000) this row gets its own label.
            // Exactly 60 s apart also shares.
            if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_LABEL_GAP) {
                timeStampView.setText(TimeUtils.getTimestampStringForChatRow(new Date(message.getMsgTime())));
                timeStampView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden label takes no space in the vertical
                // layout.
                timeStampView.setVisibility(View.GONE);
            }
        }
        // Called last, so subclasses see the message and position already updated.
        onSetUpView();
    }

    protected void onInflateView() {
        // The layout is chosen once, from the message held at construction time.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    protected void onFindViewById() {
        // Found here for subclasses; this class never sets its text.
        percentageView = findViewById(R.id.percentage);
        contentView = findViewById(R.id.tv_chatcontent);
    }

    protected void onSetUpView() {
        // Only text bodies are written; for other body types the content view is left as it was.
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
    }
}
