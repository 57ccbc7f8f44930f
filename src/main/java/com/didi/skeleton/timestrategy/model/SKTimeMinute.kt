/*
 * Leaf minute node: text is its label and tag is shown as the right-side tip, with no children.
 */
package com.didi.skeleton.timestrategy.model

import androidx.annotation.Keep

@Keep
class SKTimeMinute : ISKTimeModel {

    //"tag":"繁忙"
    var tag: String? = null

    //"text":"09"
    var text: String? = null

    //"value":1
    var value: Int = 0

    override val rightTips: String?
        get() = tag

    override val simpleData: String?
        get() = text

}
