/*
 * Three ways the picture roller closes, each carrying a string code.
 */
package com.didi.map.element.draw.track

enum class LivePicCloseType(val value:String) {
    CANCEL("cancel"), // 取消
    CONFIRM("confirm"), // 确认
    DRAGMAP("dragmap") // 拖动地图
}
