/*
 * Orders messages by cloud unique message id; if either message or its id is null, the pair
 * compares as equal.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.module.entity.IMMessage

/**
 * 按云端消息ID排序
 */
object IMMessageCloudIdComparator : Comparator<IMMessage> {
    override fun compare(o1: IMMessage?, o2: IMMessage?): Int {
        val cloudId1 = o1?.cloudUniqueMsgId ?: return 0
        val cloudId2 = o2?.cloudUniqueMsgId ?: return 0
        return cloudId1.compareTo(cloudId2)
    }
}
