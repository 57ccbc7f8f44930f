/*
 * One call's timing and status; state starts at -1, and copy snapshots all five fields.
 */
package com.didiglobal.teemo

class CallRecord(
    val id: String,
    val startTime: Long,
) {
    var state: Int = -1
    var endTime: Long = 0
    var finished = false

    internal fun copy() = CallRecord(id, startTime).also {
        it.state = state
        it.endTime = endTime
        it.finished = finished
    }
}
