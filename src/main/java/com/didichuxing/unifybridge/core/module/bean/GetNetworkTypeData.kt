package com.didichuxing.unifybridge.core.module.bean

/**
 * 数据 Model
 */
interface GetNetworkTypeData {
    /** The network the device is on (WIFI, 4G ...), "UNKNOWN" when it can't be told. */
    data class Result(val networkType: String)
}
