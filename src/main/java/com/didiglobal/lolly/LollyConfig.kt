package com.didiglobal.lolly

import okhttp3.OkHttpClient

/**
 * @param apolloName Apollo 配置名称
 * @param uid 当前登录用户的 UID
 */
public abstract class LollyConfig(
    val apolloName: String = "",
    val uid: String = "",
    val preHost: List<String> = mutableListOf(),
    val okHttpClient: OkHttpClient) {

    /**
     * Returns the VIP and local host configuration string, which init passes to
     * VipAndLocal.updateHost before the manager is initialized.
     */
    public abstract fun getVipAndLocalConfig(): String
}
