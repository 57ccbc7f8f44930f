/*
 * Read-only history view that gives the size, the current index and item, and items by index.
 */
package com.didi.onehybrid.api.wrapper

interface IWebBackForwardList: IOrigin {
    fun getItemAtIndex(index: Int): IWebHistoryItem?
    fun getSize(): Int
    fun getCurrentItem(): IWebHistoryItem?
    fun getCurrentIndex(): Int

}
