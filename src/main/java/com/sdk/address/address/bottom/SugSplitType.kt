package com.sdk.address.address.bottom

/**
 * 推荐列表分隔类型。
 *
 * - [DEFAULT] — 普通分隔
 * - [DISTANCE_TIP] — 距离提示分隔
 *
 * @param type 类型值
 */
enum class SugSplitType(val type: Int) {
    /** 普通分隔 */
    DEFAULT(0),

    /** 距离提示分隔 */
    DISTANCE_TIP(1),
}
