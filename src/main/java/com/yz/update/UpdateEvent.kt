package com.yz.update

/**
 * An event of the update flow: 145 show the dialog again, 146 accepted, 147 permission result
 * (data Boolean), 148 progress (data Int percent), 149 downloaded, 150 failed.
 */
class UpdateEvent<T>(val data: T?, val updateEventType: Int)
