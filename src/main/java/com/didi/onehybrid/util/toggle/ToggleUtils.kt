package com.didi.onehybrid.util.toggle

import com.didichuxing.apollo.sdk.Apollo

/**
 * Apollo实验开关配置
 */
object ToggleUtils {
    /**
     * 获取指定的实验配置的值，并判断指定值是否符合条件。
     * 获取不到则返回false
     *
     * @param toggleKey 开关key
     * @param experimentKey 实验key
     * @param defaultExperimentValue 实验value的默认值
     * @param exactExperimentValue  待校验的实验value
     * @return 是否符合实验条件，默认false
     */
    fun isExactExperimentValue(
        toggleKey: String?,
        experimentKey: String?,
        defaultExperimentValue: Int,
        exactExperimentValue: Int,
    ): Boolean {
        var isValTrue = false
        // True only when a() holds and the value from b(...) equals exactExperimentValue. Any
        // other case returns false.
        val toggle = Apollo.o(toggleKey)
        if (toggle.a()) {
            val paramValue = toggle.c().b(experimentKey, defaultExperimentValue)
            if (paramValue != null && paramValue == exactExperimentValue) {
                isValTrue = true
            }
        }
        return isValTrue
    }

    /**
     * 获取指定的实验配置的值
     * 获取不到则返回默认值
     *
     * @param toggleKey 开关key
     * @param experimentKey 实验key
     * @param defaultExperimentValue 实验value的默认值
     * @return 实验配置的值，默认实验value的默认值
     */
    fun getExperimentInt(toggleKey: String?, experimentKey: String?, defaultExperimentValue: Int): Int {
        var paramValue = defaultExperimentValue
        val toggle = Apollo.o(toggleKey)
        if (toggle != null && toggle.a()) {
            paramValue = toggle.c().b(experimentKey, defaultExperimentValue)
        }
        return paramValue
    }

    /**
     * 获取指定的实验配置
     *
     * @param toggleKey 开关key
     * @param paramKey 实验key
     * @param defaultValue 实验默认值
     * @return 实验value
     */
    fun <T> getExperimentValue(toggleKey: String?, paramKey: String?, defaultValue: T): T {
        // Does not check a(), so the value comes from c().b(...) whatever a() returns.
        return Apollo.o(toggleKey).c().b(paramKey, defaultValue)
    }

    /**
     * 获取指定的实验配置的值
     * 开关未开启时返回空字符串
     *
     * @param toggleKey 开关key
     * @param paramKey 实验key
     * @param defaultExperimentValue 实验value的默认值
     * @return 实验配置的值，开关未开启时为空字符串
     */
    fun getExperimentString(toggleKey: String?, paramKey: String?, defaultExperimentValue: String): String {
        // Falls back to an empty string, not defaultExperimentValue, when the toggle is null or
        // a() is false.
        var paramValue = ""
        val toggle = Apollo.o(toggleKey)
        if (toggle != null && toggle.a()) {
            paramValue = toggle.c().g(paramKey, defaultExperimentValue)
        }
        return paramValue
    }

    fun isToggleOn(key: String?): Boolean {
        return isToggleOnWithDefault(key, false)
    }

    fun isToggleOnWithDefault(key: String?, defaultStatus: Boolean): Boolean {
        return Apollo.p(key, defaultStatus).a()
    }

    /**
     * 判断是否为对照组
     *
     * @param toggleKey 开关名称
     * @return 是否为对照组
     */
    fun isControlGroup(toggleKey: String?): Boolean {
        var isControlGroup = false
        val toggle = Apollo.o(toggleKey)
        if (toggle != null && toggle.a() && toggle.c() != null) {
            val experiment = toggle.c()
            // Putting the constant first keeps the comparison false instead of throwing when f()
            // returns null.
            isControlGroup = "control_group" == experiment.f()
        }
        return isControlGroup
    }
}
