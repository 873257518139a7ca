package com.calsatro.mall.model.event

/**
 * An EventBus message to WebActivity: event "load" loads url.
 */
class WebViewEvent(var event: String?, var url: String?)
