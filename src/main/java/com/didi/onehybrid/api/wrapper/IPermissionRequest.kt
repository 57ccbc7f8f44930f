package com.didi.onehybrid.api.wrapper

import android.net.Uri

/**
 * Grant only a subset of getResources(), or call deny(); leaving the request unsettled keeps it
 * pending.
 */
interface IPermissionRequest: IOrigin {

    /**
     * 返回此请求的来源。
     * @return 原点的Uri。
     */
    fun getOrigin(): Uri?

    /**
     * 授予所请求的权限。
     * @param resources 要授予的权限。
     */
    fun grant(resources: Array<String>?)

    /**
     * 返回此请求应用的资源。
     * @return 允许的客户资源列表。
     */
    fun getResources(): Array<String>?

    /**
     * 拒绝此处所做的所有权限请求。
     */
    fun deny()

}
