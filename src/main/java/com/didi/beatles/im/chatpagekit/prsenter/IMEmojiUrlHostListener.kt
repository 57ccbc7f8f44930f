/*
 * After the emoji list loads, the first entry's host is stored as the shared emoji prefix; a null
 * or empty list leaves the prefix untouched.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.access.utils.ConfigLoadListener
import com.didi.beatles.im.data.IMInnerData
import com.didi.beatles.im.module.IMEmojiModule

/**
 * 表情列表加载完成后设置表情地址前缀
 */
object IMEmojiUrlHostListener : ConfigLoadListener.IMGetEmojiListCallback {
    override fun finishLoad(emojiList: ArrayList<IMEmojiModule>?) {
        if (emojiList?.isNotEmpty() == true) {
            IMInnerData.getInstance().emojiPrefix = emojiList[0].host
        }
    }
}
