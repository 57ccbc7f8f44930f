package com.didiglobal.lolly.utils

/** The first [limit] elements as JSON, with the count of the rest, for the logs. */
fun Collection<*>.toJson(limit: Int): String {
    val shown = GsonUtil.GSON.toJson(take(limit))
    return if (size > limit) "$shown (+${size - limit})" else shown
}
