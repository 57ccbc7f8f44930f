/*
 * Extends a web response with a source number and a raw byte body.
 */
package com.didi.onehybrid.business.function.cache.resource

import com.didi.onehybrid.api.wrapper.IWebResourceResponse

interface ICacheWebResource : IWebResourceResponse {

    fun getSource(): Int

    fun setSource(from: Int)

    fun setBytes(bytes: ByteArray)

    fun getBytes(): ByteArray?
}
