/*
 * Collects fatal errors in a thread-safe copy-on-write list; readers get a read-only view that
 * still reflects later adds and clears.
 */
package com.didi.drn.debugpanel.store

import com.didi.drn.debugpanel.model.FatalErrorInfo
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

object ErrorInfoStore {
    private val errorInfos = CopyOnWriteArrayList<FatalErrorInfo>()

    fun addErrorInfo(errorInfo: FatalErrorInfo) {
        errorInfos.add(errorInfo)
    }

    fun clearErrorInfos() {
        errorInfos.clear()
    }

    fun getErrorInfos(): List<FatalErrorInfo> {
        return Collections.unmodifiableList(errorInfos)
    }
}
