package com.yz.net.bean.event

/**
 * Posted on EventBus. eventType 1 = signed in, 2 = signed out, 3 = learning-plan tab chosen or
 * default class changed.
 */
class EventBean(val eventType: Int)
