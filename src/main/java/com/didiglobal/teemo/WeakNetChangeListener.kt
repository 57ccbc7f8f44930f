/*
 * Callback contract for the type changes that notifyWeakNetChange pushes.
 */
package com.didiglobal.teemo

interface WeakNetChangeListener {
    /**
     * 弱网状态更新接口
     */
    fun onWeakNetChanged(type: Type)
}
