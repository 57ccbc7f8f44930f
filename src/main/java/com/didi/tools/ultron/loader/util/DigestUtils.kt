/*
 * Computes MD5 digests of whole byte arrays or of streams read in chunks, and renders a digest as
 * lowercase hex text. md5Hex feeds the streaming digest into encodeHex with HEX_DIGITS.
 */
package com.didi.tools.ultron.loader.util

import java.io.InputStream
import java.security.MessageDigest

object DigestUtils {

    /**
     * Used to build output as Hex
     */
    @JvmField
    val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'a', 'b',
        'c', 'd', 'e', 'f'
    )


    fun encodeHex(data: ByteArray, toDigits: CharArray): CharArray {

        val l = data.size
        // Each byte becomes two characters (l shl 1 is l times 2), so a 16-byte MD5 digest yields
        // 32 characters.
        val out = CharArray(l shl 1)
        // two characters form the hex value.
        var i = 0
        var j = 0
        while (i < l) {
            // Masking before the shift drops the sign bits of the widened byte: byte -1 gives 0xF0
            // after the mask, shifted to 15, which maps to 'f'.
            out[j++] = toDigits[(0xF0 and data[i].toInt()) ushr 4]
            out[j++] = toDigits[0x0F and data[i].toInt()]
            i++
        }

        return out

    }


    /**
     *
     * 内存占用低 流式计算
     */
    fun md5FromStream(inputStream: InputStream): ByteArray {
        val bytes = ByteArray(1024)
        var len = -1

        val messageDigest = MessageDigest.getInstance("MD5")

        // Reads up to 1024 bytes per pass until read returns -1. The stream is left open, so the
        // caller keeps ownership of it.
        do {
            len = inputStream.read(bytes, 0, bytes.size)
            if (len != -1) {
                messageDigest.update(bytes, 0, len)
            }
        } while (len != -1)

        return messageDigest.digest()
    }


    /**
     * Digests the whole array in one update, so it needs the full data in memory.
     */
    fun md5(data: ByteArray): ByteArray = MessageDigest.getInstance("MD5").apply { update(data) }.digest()

    /**
     *
     * 内存占用低 流式计算
     */
    fun md5Hex(inputStream: InputStream): String = String(encodeHex(md5FromStream(inputStream), HEX_DIGITS))
}
