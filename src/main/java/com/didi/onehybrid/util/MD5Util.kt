package com.didi.onehybrid.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * MD5 of a text (UTF-8), as 32 lower-case hex digits: the key of a cached resource.
 */
object MD5Util {

    @JvmStatic
    fun getMD5(text: String?): String? {
        if (text == null) {
            return null
        }
        return try {
            val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            val hex = StringBuilder(digest.size * 2)
            for (b in digest) {
                hex.append(String.format("%02x", b.toInt() and 0xff))
            }
            hex.toString()
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }
}
