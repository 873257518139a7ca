/*
 * One shared instance. Its init checks only for a context, an appkey and a tenant, then keeps the
 * options and builds the call manager from the package name. callManager() is null until such an
 * init succeeds, and isConsoleLog reads false until then.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stands in for the kefu SDK's ChatClient: init keeps the options and the context and succeeds when an
 * appkey and a tenant are set; it holds one chat manager and one call manager. Nothing is connected.
 */
public class ChatClient {

    /** The connection's listener: the app keeps a field of this type only, and nothing is connected here. */
    public interface ConnectionListener {
    }

    public static class Options {
        private String appkey;
        private String tenantId;
        private boolean consoleLog;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        /** The chat UI's options (agent typing, queue length, message preview): nothing here shows them. */
        public Options showAgentInputState() {
            return this;
        }

        public Options showVisitorWaitCount() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }

        /** Pushes come through the app's FirebaseMessagingService, so the flag changes nothing here. */
        public void setUseFCM(boolean useFCM) {
        }

        /** MiPush is not part of this stand-in; the values are accepted and left unused. */
        public void setMipushConfig(String appId, String appKey) {
        }

        public void setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
        }
    }

    public static class CallManager {
        private final String packageName;

        CallManager(String packageName) {
            this.packageName = packageName;
        }

        /** The broadcast action an incoming video call is announced with. */
        public String getIncomingCallBroadcastAction() {
            return packageName + ".action.incomingvideocall";
        }
    }

    private static final ChatClient INSTANCE = new ChatClient();
    private final ChatManager chatManager = new ChatManager();
    private CallManager callManager;
    private Options options;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, Options options) {
        if (context == null || options == null || TextUtils.isEmpty(options.appkey) || TextUtils.isEmpty(options.tenantId)) {
            return false;
        }
        this.options = options;
        callManager = new CallManager(context.getPackageName());
        return true;
    }

    public boolean isConsoleLog() {
        return options != null && options.consoleLog;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public CallManager callManager() {
        return callManager;
    }
}
