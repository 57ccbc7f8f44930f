package com.didi.unifylogin.config

/**
 * 当前可选取的实验类型, 主要用于控制实验组VS对照组
 *
 * 原始组、控制组、实验组
 */
enum class ConfigType {
    ORIGINAL,
    CONTROL,
    TREATMENT,
}
