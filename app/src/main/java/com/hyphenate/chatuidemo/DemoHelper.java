package com.hyphenate.chatuidemo;

import com.hyphenate.easeui.model.EaseNotifier;
import com.melmebex.taobaoer.TaobaoerApplication;

/** The chat part's helper: holds the notifier that pushes and chat messages are shown through. */
public class DemoHelper {
    private static DemoHelper instance;
    private EaseNotifier notifier;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public synchronized EaseNotifier getNotifier() {
        if (notifier == null) {
            notifier = new EaseNotifier(TaobaoerApplication.getContext());
        }
        return notifier;
    }
}
