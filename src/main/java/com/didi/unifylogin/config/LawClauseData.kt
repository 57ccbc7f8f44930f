/*
 * One agreement clause: its display text, as a string or a string resource id, plus the link url
 * and the clause name.
 */
package com.didi.unifylogin.config

import androidx.annotation.StringRes

data class LawClauseData(
    // 显示的内容
    val hint: String?,

    // 显示文案（资源id）
    @StringRes val hintResId: Int = -1,

    // 跳转的链接
    val url: String,

    // 协议名称
    val scene: String
) {
    /**
     * String form; hintResId is fixed at -1.
     */
    constructor(hint: String, url: String, name: String) : this(
        hint,
        -1,
        url,
        name
    )

    /**
     * Resource form; hint is left null.
     */
    constructor(@StringRes hintResId: Int, url: String, name: String) : this(
        null,
        hintResId,
        url,
        name
    )
}
