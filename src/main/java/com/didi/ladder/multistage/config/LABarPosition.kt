/*
 * Two drag-bar placements; LABarConfig defaults to CONTENT.
 */
package com.didi.ladder.multistage.config

enum class LABarPosition {
    /**
     * 拖拽栏位于内容区顶部
     */
    UP,
    /**
     * 拖拽栏位置接近底部
     */
    CONTENT;
}
