/*
 * A callback that accepts any call and sends nothing back to JS.
 */
package com.didi.onehybrid.jsbridge

/**
 * 给JS返回结果函数一个空对象
 */
class DummyCallbackToJS : CallbackFunction {
    override fun call(vararg args: Any?) {

    }
}
