package com.didi.ladder.multistage.config

/**
 * A stage range; currentStage must stay between startStage and endStage.
 */
class StageBean() {
    /**
     * 起始阶段状态坐标
     */
    var startStage: Int = 0

    /**
     * 当前位置, 该值必须在 startStage 和 endStage 之间
     */
    var currentStage: Int = 0

    /**
     * 终止阶段状态坐标
     */
    var endStage: Int = 0
}
