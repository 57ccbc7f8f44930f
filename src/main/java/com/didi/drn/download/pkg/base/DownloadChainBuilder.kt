package com.didi.drn.download.pkg.base

/**
 * DownloadChain构造器
 */
class DownloadChainBuilder {

    private var head: IBundleDownloadChain? = null

    //链接下一个chain
    fun append(chain: IBundleDownloadChain): DownloadChainBuilder {
        val node = head
        if (node == null) {
            head = chain
        } else {

            var next = node
            // Walks from the head to the last link on each append, so appending n links costs
            // O(n²) steps in total.
            while (next?.next != null) {
                next = next.next
            }
            next?.setNext(chain)
        }
        return this
    }

    //输出第一个chain
    fun build(): IBundleDownloadChain {
        // Fails if append was never called.
        return head ?: throw IllegalStateException("没有下载链.")
    }
}
