/*
 * Picker tree root: days become the first column's options via timeData, with latestAvailable kept
 * alongside.
 */
package com.didi.skeleton.timestrategy.model

import java.util.Calendar

class SKTimeResult : ISKTimeModel {

    //"latestAvailable":1598607947000
    var latestAvailable: Calendar? = null

    //"days":[ * SKTimeDay]
    var days: List<SKTimeDay>? = null

    override val timeData: List<ISKTimeModel>?
        get() = days
}
