/*
 * Supplies stat flag header entries: an extension puts business info into a header map and returns
 * the same map for chaining, and the pair factories give the skip and trans-tag keys, with "1" for
 * on and "0" for off.
 */
package com.didiglobal.rabbit.stat

object RabbitHeadersUtil {
    // ----------header------------
    const val omgNpBusinessInfoKey = "rabbit_stat_key_omg_np_business_info"
    const val useTransTagKey = "rabbit_stat_key_use_trans_tag"
    internal const val skip101Key = "rabbit_stat_key_skip_101"


    fun HashMap<String, String>.setOmgNpBusinessInfo(value: String): HashMap<String, String> {
        put(omgNpBusinessInfoKey, value)
        return this
    }

    fun skip101Pair():Pair<String,String>{
        return Pair(skip101Key,"1")
    }


    fun useTransTagOnPair() :Pair<String,String>{
        return Pair(useTransTagKey, "1")
    }

    fun useTransTagOffPair() :Pair<String,String>{
        return Pair(useTransTagKey, "0")
    }

}
