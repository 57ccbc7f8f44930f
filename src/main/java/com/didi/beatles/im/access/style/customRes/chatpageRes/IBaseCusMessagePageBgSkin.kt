package com.didi.beatles.im.access.style.customRes.chatpageRes

import androidx.annotation.ColorRes

import com.didi.beatles.im.R
import com.didi.beatles.im.access.style.customRes.IIMSkin

/**
 * 各厂商整个页面需要的颜色数据
 */
abstract class IBaseCusMessagePageBgSkin : IIMSkin {

    /**
     * 内容区背景颜色
     */
    @ColorRes
    open fun getRecyclerViewBgColorRes(): Int = R.color.white

}
