/*
 * Keeps one shared list of IListener objects without duplicates and calls each one with an event
 * name and value on sendBroadCast; KefuChatHelper uses it to pass on ticket and comment events.
 */
package com.melmebex.taobaoer.utils.kefu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {


    public static ListenerManager instance;

    /**
     * A copy-on-write list lets a listener register or unregister while sendBroadCast is
     * iterating; the loop keeps the snapshot taken when it started.
     */
    private List<IListener> iListenerList = new CopyOnWriteArrayList<>();

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public void registerListener(IListener iListener) {
        // Equality comes from the listener's equals, so adding the same listener twice keeps a
        // single entry and it is notified once per broadcast.
        if (!iListenerList.contains(iListener)) {
            iListenerList.add(iListener);
        }
    }

    public void unRegisterListener(IListener iListener) {
        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    public void sendBroadCast(String eventName, Object value) {
        for (IListener iListener :
                iListenerList) {
            iListener.notifyEvent(eventName, value);
        }
    }
}
