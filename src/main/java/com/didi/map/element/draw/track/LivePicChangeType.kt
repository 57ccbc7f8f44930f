/*
 * Two ways the picture roller changes, each carrying a string code.
 */
package com.didi.map.element.draw.track

enum class LivePicChangeType(val value:String) {
    ROLLER("roller"), // 滑动卡片
    CLICKRECS("clickrecs") // 卡片底下点击
}
