/*
 * Hour node whose text becomes the column label and whose minutes are exposed as its children
 * through timeData.
 */
package com.didi.skeleton.timestrategy.model

import androidx.annotation.Keep

@Keep
class SKTimeHour : ISKTimeModel {

    //"minutes":[ *SKTimeMinute]
    var minutes: List<SKTimeMinute>? = null

    //"text":"09"
    var text: String? = null

    //"value":1
    var value: Int = 0

    override val simpleData: String?
        get() = text

    override val timeData: List<ISKTimeModel>?
        get() = minutes
}
