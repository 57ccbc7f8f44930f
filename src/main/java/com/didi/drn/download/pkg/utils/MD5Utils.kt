/*
 * Streams a file through an MD5 digest and returns a pair whose first value marks success and
 * whose second value holds either the hex hash or the error message.
 */
package com.didi.drn.download.pkg.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import kotlin.Pair

class MD5Utils {

    companion object {
        // 计算文件MD5
        fun computeFileMD5(file: File):Pair<Boolean,String?>{
            try{
                val inputStream = FileInputStream(file)
                val buffer = ByteArray(1024)
                var bytesRead: Int
                val messageDigest: MessageDigest
                try {
                    messageDigest = MessageDigest.getInstance("MD5")

                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        messageDigest.update(buffer, 0, bytesRead)
                    }
                } finally {
                    inputStream.close()
                }
                val digestBytes = messageDigest.digest()

                val builder = StringBuilder()
                for (b in digestBytes) {
                    // Each of the 16 digest bytes becomes two lowercase hex digits, which gives 32
                    // characters; a byte of -1 formats as "ff".
                    builder.append(String.format("%02x", b))
                }

                return Pair(true, builder.toString())
            } catch (e: Exception) {
                // Any failure, such as a missing file, returns false with the exception message,
                // which may be null, in the second slot.
                e.printStackTrace()
                val errorThrow = e.message
                LogUtils.logErrorWithTag("zip-MD5",errorThrow.toString())
                return Pair(false,errorThrow)
            }
        }
    }

}
