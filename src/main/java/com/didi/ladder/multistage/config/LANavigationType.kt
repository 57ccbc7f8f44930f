/*
 * Two hint styles, fade or whole move; LAStageFollowConfig defaults to Alpha.
 */
package com.didi.ladder.multistage.config

enum class LANavigationType {
    /**
     * 淡入淡出作为提示方案
     */
    Alpha,
    /**
     * 整体移动作为提示方案
     */
    Move;
}
