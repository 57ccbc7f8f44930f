/*
 * Single-method reply the storage quota callbacks use to set a new Long limit.
 */
package com.didi.onehybrid.api.wrapper

interface IQuotaUpdater: IOrigin {
    fun updateQuota(newQuota: Long)
}
