/*
 * Offers one shared instance that declares no overrides of its own. OthersItem uses this type to
 * recognise the default delegate.
 */
package com.didi.onehybrid.business.defaultimpl

import com.didi.onehybrid.api.delegate.AppRuntimeInfoDelegate

/**
 * 提供默认的实现
 */
internal class DefaultAppRuntimeInfoDelegate : AppRuntimeInfoDelegate {
    companion object {
        @JvmStatic
        val instance: DefaultAppRuntimeInfoDelegate = DefaultAppRuntimeInfoDelegate()
    }
}
