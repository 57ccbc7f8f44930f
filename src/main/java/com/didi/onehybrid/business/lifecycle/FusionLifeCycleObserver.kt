package com.didi.onehybrid.business.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didi.onehybrid.business.assemble.WebAssembler
import com.didi.onehybrid.business.indicator.DefaultWebIndicator
import com.didi.onehybrid.util.removeFormParent

/**
 * Follows the page's host (activity or fragment): the web view pauses and resumes with it, and is
 * destroyed with it; its loading bar then goes back to the bars' pool.
 */
class FusionLifeCycleObserver(private val assembler: WebAssembler) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        assembler.mWebView?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        assembler.mWebView?.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        assembler.mWebView?.onDestroy()
        val indicator = assembler.mIndicator
        if (indicator is DefaultWebIndicator) {
            indicator.removeFormParent()
            indicator.reset()
            DefaultWebIndicator.pool.release(indicator)
        }
    }
}
