package com.didi.skeleton.banner.config

import android.graphics.Color
import com.didi.skeleton.util.intDpToPx

/**
 * How a banner's page indicator looks and where it sits: the page count and the selected page,
 * the size and colour of a normal and of the selected item (px), the space between them, and,
 * when it is attached to the banner, its bottom corner ([gravity], one of [Direction]'s values)
 * and margins.
 */
class SKBannerIndicatorConfig {

    enum class Direction(val value: Int) {
        LEFT(0),
        CENTER(1),
        RIGHT(2)
    }

    class Margins(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = intDpToPx(8))

    var indicatorSize: Int = 0

    var currentPosition: Int = 0

    var gravity: Int = Direction.CENTER.value

    var isAttachToBanner: Boolean = true

    var margins: Margins = Margins()

    var normalColor: Int = Color.parseColor("#88FFFFFF")

    var selectedColor: Int = Color.WHITE

    var normalWidth: Int = intDpToPx(5)

    var selectedWidth: Int = intDpToPx(10)

    var height: Int = intDpToPx(3)

    var radius: Int = intDpToPx(2)

    var indicatorSpace: Int = intDpToPx(4)
}
