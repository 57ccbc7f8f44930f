package com.didi.ladder.multistage.config

/**
 * How the panel settles after a drag ends.
 */
enum class LAStageMoveStyle {
    /**
     * 只根据触摸移动
     */
    Touch,
    /**
     * 释放判断当前状态值到达哪个状态，回弹到对应状态
     */
    Release,
    /**
     * 始终无条件回弹到当前 layout 对应的状态
     */
    MoveToCurrent,
    /**
     * 始终无条件到达下一个目标状态
     */
    MoveToNextStage;
}
