package com.calsatro.mall.model.event

/**
 * An EventBus message to MainActivity ("getChannelList", "showCategory").
 */
class MainEvent(var event: String?)
