/*
 * Chat row for an application-acceptance message. Received messages get a layout with a title, a
 * code and an accept button, while sent messages reuse the plain sent-text layout. Binding reads
 * the message's ext map, and the accept button posts the code through EventBus to subscribers of
 * JSONObject events.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EasePreferenceManager;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseChatRowAcceptApply extends EaseChatRowText {

    private TextView tvTitle, tvCode, tvAccept;

    public EaseChatRowAcceptApply(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }


    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_accept_apply : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        percentageView = findViewById(R.id.percentage);
        tvTitle = findViewById(R.id.tvTitle);
        // The sent layout has no tvTitle, so the title goes into the ordinary chat-content text
        // view instead. tvCode and tvAccept stay null there, and the null checks in onSetUpView
        // rely on that.
        if(tvTitle==null){
            tvTitle = findViewById(R.id.tv_chatcontent);
        }
        tvCode = findViewById(R.id.tvCode);
        tvAccept = findViewById(R.id.tvAccept);
    }

    @Override
    public void onSetUpView() {
        // An empty ext map leaves the inflated views untouched.
        if (message.ext().isEmpty()) return;

        if (message.ext().get("title") != null) {
            String title = message.ext().get("title").toString();
            // When the local preference reports isBand, the shown title is built from the
            // message's userName plus a fixed suffix. In that case the ext title only decides
            // whether any text is set.
            tvTitle.setText(EasePreferenceManager.getInstance().isBand() ? message.ext().get("userName") + "的邀请码/吉祥码" : title);
        }

        if (tvCode != null && message.ext().containsKey("code")) {
            if (message.ext().get("code") != null) {
                tvCode.setText(message.ext().get("code").toString());
            }
        }

        if(tvAccept != null) {
            tvAccept.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code is read from the message when clicked, not at bind time.
                    // Subscribers receive it as a JSONObject, without "code" when it is null.
                    JSONObject data = new JSONObject();
                    try {
                        data.put("code", message.ext().get("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(data);
                }
            });
        }
    }

}
