package com.didi.beatles.im.access.out

/**
 * 外部依赖获取拉取单聊相关的配置 (非静态的)
 *
 */
class IMContralPullSingle(
        //true ： 可拉取
        //false : 不可以拉取
        //默认 不拉取
        var enable: Boolean = false,
        var startDelayTime: Int = 0,
        var pollDelayTime: Int = 0
) {

    /**
     * Prints every field on one line, so the enable flag and both delay values can be checked
     * together.
     */
    override fun toString(): String {
        return "IMContralPullSingle(enable=$enable, startDelayTime=$startDelayTime, pollDelayTime=$pollDelayTime)"
    }
}
