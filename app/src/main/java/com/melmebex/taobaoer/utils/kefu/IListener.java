/*
 * Callback for a named event carrying an untyped value, as ListenerManager delivers it.
 */
package com.melmebex.taobaoer.utils.kefu;

public interface IListener {
    public void notifyEvent(String eventName,Object value);
}
