/*
 * Wraps a platform WebBackForwardList behind IWebBackForwardList. Size and current index are read
 * straight from the wrapped list. getOriginal hands back the platform list itself.
 */
package com.didi.onehybrid.business.defaultimpl

import android.webkit.WebBackForwardList

import com.didi.onehybrid.api.wrapper.IWebBackForwardList
import com.didi.onehybrid.api.wrapper.IWebHistoryItem

class DefaultWebBackForwardList(private val delegate: WebBackForwardList):IWebBackForwardList {
    override fun getOriginal(): Any? {
        return delegate
    }

    override fun getItemAtIndex(index: Int): IWebHistoryItem? {
        // A null platform entry stays null. Each call builds a fresh DefaultWebHistoryItem, so two
        // calls never return the same wrapper object.
        return delegate.getItemAtIndex(index)?.let { DefaultWebHistoryItem(it) }
    }

    override fun getSize(): Int {
        return delegate.size
    }

    override fun getCurrentItem(): IWebHistoryItem? {
        return delegate.currentItem?.let { DefaultWebHistoryItem(it) }
    }

    override fun getCurrentIndex(): Int {
        return delegate.currentIndex
    }
}
