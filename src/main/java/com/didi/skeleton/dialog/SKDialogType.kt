/*
 * Enumerates the four presentation styles a skeleton dialog can take.
 */
package com.didi.skeleton.dialog

/**
 * SK弹窗类型
 */
enum class SKDialogType {
    ALERT,
    POPUP,
    MULTIPLE,
    FULL_ALERT
}
