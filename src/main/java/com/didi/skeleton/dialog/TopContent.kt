package com.didi.skeleton.dialog

/**
 * 顶部内容（标题+衍生标题）
 */
data class TopContent(
    var title: String? = null,
    var titleAttr: CharSequence? = null,
    var subTitle: String? = null,
    var subTitleAttr: CharSequence? = null
)
