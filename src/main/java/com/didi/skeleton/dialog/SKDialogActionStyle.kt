package com.didi.skeleton.dialog

/**
 * @param TEXT 纯文本样式
 * @param STRONG 强化按钮样式，红底白字
 * @param WEAK 白弱化按钮，黑字白底
 */
enum class SKDialogActionStyle{
    /**
     * Visual style of a single dialog button.
     */
    TEXT,
    STRONG,
    WEAK
}
