/*
 * Day node of the picker tree: its text labels the first column, and its hours become the second
 * column's options through timeData.
 */
package com.didi.skeleton.timestrategy.model

import androidx.annotation.Keep

@Keep
class SKTimeDay : ISKTimeModel {

    //"date":1598803200000
    //"date":1598803200000
    var date: Long? = null

    //"text":"8月31日"
    //"text":"明天"
    var text: String? = null

    //"hours":[ *SKTimeHour]
    var hours: List<SKTimeHour>? = null

    override val simpleData: String?
        get() = text

    override val timeData: List<ISKTimeModel>?
        get() = hours
}
