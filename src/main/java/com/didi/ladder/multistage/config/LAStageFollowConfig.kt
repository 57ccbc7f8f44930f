/*
 * Mutable layout and behavior settings for the follow icon: its size, its margins, the content
 * padding, the hint style (defaulting to Alpha), visibility (off by default) and the left, top and
 * right starting coordinates for a move. reset puts the object back to its defaults so it can be
 * reused.
 */
package com.didi.ladder.multistage.config

class LAStageFollowConfig {
    /**
     * 跟随图标左侧外边距
     */
    var marginLeft: Int = 0;
    /**
     * 跟随图标顶部外边距
     */
    var marginTop: Int = 0;
    /**
     * 图标宽度
     */
    var width: Int = 0;
    /**
     * 图标高度
     */
    var height: Int = 0
    /**
     * 右侧外边距
     */
    var marginRight: Int = 0;
    /**
     * 底部外边距
     */
    var marginBottom: Int = 0;
    /**
     * 提示类型
     */
    var navigationType: LANavigationType = LANavigationType.Alpha;
    /**
     * 内容区域左侧内边距
     */
    var paddingLeft: Int = 0;
    /**
     * 内容区域顶部内边距
     */
    var paddingTop: Int = 0;
    /**
     * 内容区域右侧内边距
     */
    var paddingRight: Int = 0;
    /**
     * 是否可见
     */
    var isVisible: Boolean = false;

    /**
     * 移动开始坐标
     */
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    /**
     * Every field returns to the value it is declared with.
     */
    fun reset () {
        marginLeft = 0
        marginTop = 0
        width = 0
        height = 0
        marginRight = 0
        marginBottom = 0
        navigationType = LANavigationType.Alpha
        paddingLeft = 0
        paddingTop = 0
        paddingRight = 0
        isVisible = false
        left = 0
        top = 0
        right = 0
    }
}
