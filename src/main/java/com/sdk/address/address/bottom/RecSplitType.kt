package com.sdk.address.address.bottom

/**
 * 推荐分隔类型。
 *
 * 出发地三块：
 * - [DEPARTURE_PICKUP]
 * - [DEPARTURE_HISTORY]
 * - [DEPARTURE_NEARBY]
 *
 * 目的地三块：
 * - [DESTINATION_HISTORY]
 * - [DESTINATION_HOT]
 * - [DESTINATION_NEARBY]
 *
 * @param type 类型值
 */
enum class RecSplitType(val type: Int) {

    /** 出发地推荐 — 上车点 */
    DEPARTURE_PICKUP(0),

    /** 出发地推荐 — 历史 */
    DEPARTURE_HISTORY(1),

    /** 出发地推荐 — 附近 */
    DEPARTURE_NEARBY(2),

    /** 目的地推荐 — 历史 */
    DESTINATION_HISTORY(3),

    /** 目的地推荐 — 热门地点 */
    DESTINATION_HOT(4),

    /** 目的地推荐 — 附近 */
    DESTINATION_NEARBY(5),
}
