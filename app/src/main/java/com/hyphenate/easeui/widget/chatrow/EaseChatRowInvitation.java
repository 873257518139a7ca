/*
 * Chat row for an upgrade invitation, with separate received and sent layouts showing the
 * inviter's title, a tip chosen by the message's isBand flag, and an accept button. Clicking
 * accept posts one of two event types over EventBus. The type is chosen by the local user's isBand
 * preference, not the message's. It is either a JSONObject carrying the invite data or a String
 * map carrying only a name.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseChatRowInvitation extends EaseChatRowText {

    private TextView tvUserLevel, tvAccept,tvInviteTip;

    public EaseChatRowInvitation(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }


    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_invite_info : R.layout.ease_row_sent_invite_info, this);
    }

    @Override
    protected void onFindViewById() {
        percentageView = findViewById(R.id.percentage);
        tvUserLevel = findViewById(R.id.tvUserLevel);
        tvInviteTip = findViewById(R.id.tvInviteTip);
        tvAccept = findViewById(R.id.tvAccept);
    }

    @Override
    public void onSetUpView() {
        if (message.ext().isEmpty()) return;

        // Precondition: a non-empty ext must hold a Boolean under isBand and a value under code. A
        // missing isBand fails on unboxing, and a missing code fails on toString.
        final boolean isBand = (Boolean) message.ext().get("isBand");
        String roleName = null;
        if (message.ext().get("userTitle") != null) {
            roleName = message.ext().get("userTitle").toString();
        }

        tvUserLevel.setText(roleName);
        tvInviteTip.setText(isBand ? "向您申请升级代理，获得更多高铁券高端权益：":"邀请您升级会员，获得更多高铁券高级权益");

        final String code = message.ext().get("code").toString();
        // The role name is copied into a final local so the anonymous listener can capture it.
        final String finalRoleName = roleName;
        tvAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(EasePreferenceManager.getInstance().isBand()){
                    JSONObject data = new JSONObject();
                    try {
                        data.put("code", code);
                        data.put("isBand", isBand);
                        // inviteId is optional and is read at click time. The key is left out of
                        // the event when it is absent.
                        if(message.ext().get("inviteId")!=null){
                        data.put("inviteId", message.ext().get("inviteId").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    EventBus.getDefault().post(data);
                }else {
                    Map<String,String> data = new HashMap<>();
                    // the title has the form "label：name"; pass on the part after the full-width colon
                    if(finalRoleName!=null && finalRoleName.indexOf("：")>0 ) {
                            data.put("name",finalRoleName.split("：")[1].trim());
                    }
                    // The map is posted even when no name was extracted, so subscribers may
                    // receive an empty map.
                    EventBus.getDefault().post(data);
                }

            }
        });


    }

}
