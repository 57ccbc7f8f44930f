/*
 * Answer object for a JavaScript dialog, with confirm or cancel.
 */
package com.didi.onehybrid.api.wrapper

interface IJsResult: IOrigin {
    /**
     * 通过选择取消向页面发出信号。
     */
    fun cancel()
    /**
     * 通过选择确认向页面发出信号。
     */
    fun confirm()

}
