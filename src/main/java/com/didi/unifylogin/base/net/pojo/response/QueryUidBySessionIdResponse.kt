/*
 * Gson-parsed reply holding a single uid, left at 0 when absent.
 */
package com.didi.unifylogin.base.net.pojo.response

class QueryUidBySessionIdResponse : BaseResponse() {

    var uid: Long = 0
}
