/*
 * Holds fixed message texts about activity startup and instance-config problems.
 */
package com.didi.drn.util

/**
 * 存储一些常量和描述
 */
object StringConst {
    const val INSTANCE_CONFIG_NULL = "DRNInstanceConfig is null"
    const val ACTIVITY_ERROR = "DRNActivity is error"
    const val ON_CREATE_MESSAGE = "DRNActivity onCreate"
    const val INSTANCE_CONFIG_NOT_SET = "DRNInstanceConfig is not set"
}
